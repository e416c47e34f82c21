/*
 * Stand-in for the loader shim that is loaded before the native encode engine when
 * -Dcom.dratetro.dms.longgopexport.debug=true is set. As a stand-in it loads nothing.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    return JNI_VERSION_1_8;
}
