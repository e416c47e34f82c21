/*
 * Stand-in for the native long-GOP encode engine, an outside program that can't be had here. It
 * encodes nothing: it keeps the job's parameters, and each GetPercentCompleted moves a pretend
 * encode on by a fixed step until it completes with a result made from the job's MobID or Moniker.
 * One engine per process.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define NATIVE(name) JNICALL Java_com_dratetro_dms_longgopexport_LongGOPExportEngine_##name
#define STEP 25

enum { STOPPED = 0, PROCESSING = 2, COMPLETE = 4, NOT_INITIALIZED = 100, INIT_COMPLETE = 102, INIT_FAILED = 103 };
enum { NO_ERROR = 0, NO_SOURCE = 1 };

struct param { char *key, *value; struct param *next; };

static struct param *params = NULL;
static int state = NOT_INITIALIZED, percent = 0, lastError = NO_ERROR;

static const char *find(const char *key)
{
    for (struct param *p = params; p; p = p->next)
        if (strcmp(p->key, key) == 0)
            return p->value;
    return "";
}

/* takes both strings; a later value of a key replaces the earlier one */
static void set(char *key, char *value)
{
    struct param *p = params;
    while (p && strcmp(p->key, key) != 0)
        p = p->next;
    if (p) {
        free(key);
        free(p->value);
    } else {
        p = malloc(sizeof *p);
        p->key = key;
        p->next = params;
        params = p;
    }
    p->value = value;
}

static void forget(void)
{
    while (params) {
        struct param *next = params->next;
        free(params->key);
        free(params->value);
        free(params);
        params = next;
    }
}

/* a copy of the string; null counts as empty */
static char *copy(JNIEnv *env, jstring s)
{
    if (s == NULL)
        return strdup("");
    const char *utf = (*env)->GetStringUTFChars(env, s, NULL);
    char *c = strdup(utf);
    (*env)->ReleaseStringUTFChars(env, s, utf);
    return c;
}

JNIEXPORT void NATIVE(InitAPI2)(JNIEnv *env, jobject self, jstring workgroup, jstring workingDir)
{
    char *name = copy(env, workgroup);
    state = name[0] ? INIT_COMPLETE : INIT_FAILED;
    free(name);
}

JNIEXPORT void NATIVE(Destroy)(JNIEnv *env, jobject self)
{
    forget();
    state = NOT_INITIALIZED;
}

JNIEXPORT jint NATIVE(Start)(JNIEnv *env, jobject self)
{
    if (!find("MobID")[0] && !find("Moniker")[0])
        return lastError = NO_SOURCE;
    percent = 0;
    state = PROCESSING;
    return lastError = NO_ERROR;
}

JNIEXPORT jint NATIVE(Delete)(JNIEnv *env, jobject self)
{
    forget();
    state = STOPPED;
    return 0;
}

JNIEXPORT jint NATIVE(Stop)(JNIEnv *env, jobject self)
{
    state = STOPPED;
    return 0;
}

JNIEXPORT jint NATIVE(GetState)(JNIEnv *env, jobject self)
{
    return state;
}

JNIEXPORT jint NATIVE(GetPercentCompleted)(JNIEnv *env, jobject self)
{
    if (state == PROCESSING && (percent += STEP) >= 100) {
        const char *source = find("MobID")[0] ? find("MobID") : find("Moniker");
        char *result = malloc(strlen(source) + 16);
        sprintf(result, "%s.longgop.mxf", source);
        set(strdup("Result"), result);
        percent = 100;
        state = COMPLETE;
    }
    return percent;
}

JNIEXPORT jint NATIVE(SetParam)(JNIEnv *env, jobject self, jstring key, jstring value)
{
    set(copy(env, key), copy(env, value));
    return 0;
}

JNIEXPORT jstring NATIVE(GetParam)(JNIEnv *env, jobject self, jstring key)
{
    char *k = copy(env, key);
    jstring value = (*env)->NewStringUTF(env, find(k));
    free(k);
    return value;
}

JNIEXPORT jint NATIVE(GetLastError)(JNIEnv *env, jobject self)
{
    return lastError;
}

JNIEXPORT jstring NATIVE(GetErrorString)(JNIEnv *env, jobject self, jint code)
{
    return (*env)->NewStringUTF(env, code == NO_ERROR ? "" : code == NO_SOURCE ? "the job names neither a MobID nor a Moniker" : "unknown error");
}
