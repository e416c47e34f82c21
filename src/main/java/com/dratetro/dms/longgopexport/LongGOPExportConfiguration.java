/*
 * Holds fixed names for the export service (INI file name, native library names, system property
 * keys) and reads a few runtime settings from system properties. The engine gets the single
 * instance through getReference. It asks that instance whether to load the native loader shim
 * first, and which working directory to pass at initialization. isLongGOPExportConfigured checks
 * the per-user application directories for the INI file and, when it finds one, loads and saves it
 * through IniFile.
 */
package com.dratetro.dms.longgopexport;

import com.dratetro.dms.providerlib.Provider;
import com.dratetro.utils.IniFile;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

public final class LongGOPExportConfiguration
{
    public static final String APP_NAME = "Avid Interplay STP Encode";
    public static final String SERVICE_NAME = "com.dratetro.dms.longgopexport";
    public static final String INI_FILENAME = "STPEncode.ini";
    public static final String DMS_HELP_TOPIC = "IDH_STPEncode";
    public static final String PROVIDER_SETTINGS_HELP_TOPIC = "IDH_Broker";
    public static final String DONGLE_KEY_NAME = "com.dratetro.dms.dongle.STPEncode";
    public static final String NATIVE_LIB = "LongGOPExport";
    public static final String NATIVE_LIB_SHIM = "LongGOPExportLoader";
    public static final String NATIVE_LIB_DEBUG_FLAG = "com.dratetro.dms.longgopexport.debug";
    public static final String WORKING_DIR = "com.dratetro.dms.longgopexport.WorkingDir";

    // Default values
    public static final String DEFAULT_LONGGOPEXPORT_PROPERTIES = "";
    
    private static LongGOPExportConfiguration instance;

    private LongGOPExportConfiguration()
    {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call; the
     * constructor is private, so this is the only way to get one.
     */
    public static LongGOPExportConfiguration getReference()
    {
        if (instance==null) {
            instance = new LongGOPExportConfiguration();
        }
        return instance;
    }

    public boolean isUsingDebugNativeLib() {
        // Boolean.valueOf yields true only for the text "true" in any letter case. An unset
        // property falls back to "false", and values such as "yes" or "1" also give false.
        return Boolean.valueOf(System.getProperty(NATIVE_LIB_DEBUG_FLAG, "false"));
    }

    public static boolean isLongGOPExportConfigured()
    {
        String userOldApplicationDir = Provider.getOldUserApplicationPath(APP_NAME);
        // The file name is appended straight to the directory string with no separator added, so
        // the result depends on the exact path returned by Provider.
        File oldINI = new File(userOldApplicationDir+INI_FILENAME);
        if (!oldINI.exists()) return false;
        String userApplicationDir = Provider.getUserApplicationPath(APP_NAME);
        // When the current user path is null or empty, the INI is never loaded and the method
        // still reports true, because the old INI was found.
        if (null != userApplicationDir && userApplicationDir.length() > 0) {
            IniFile iniFile = new IniFile(userApplicationDir+INI_FILENAME,userOldApplicationDir+INI_FILENAME,"");
            // A missing file at the current location makes the method report not configured, even
            // though the old INI exists.
            if (!iniFile.Exists()) return false;
            iniFile.Load();
            HashMap<String, String> propertiesTable = new HashMap<String, String>();
			HashMap<String, String> defaultProperties = new HashMap<String, String>();

            Iterator iter = propertiesTable.keySet().iterator();
            while (iter.hasNext()) {
                Object key = iter.next();
                if (propertiesTable.get(key) == null) {
                    iniFile.SetValue(key.toString(), defaultProperties.get(key).toString());
					propertiesTable.put(key.toString(), defaultProperties.get(key).toString());
                }
            }
            iniFile.Save();
        }
        return true;
    }

    static public String dump()
    {
        StringBuffer b = new StringBuffer();
        b.append("\nLongGOPExport Configuration Settings:");
        
        return b.toString();
    }
    
    public static String getWorkingDir()
    {
        String workingDir = System.getProperty(WORKING_DIR);
        // An unset property gives an empty string rather than null, so init passes an empty
        // working directory to InitAPI2 in that case.
        return (workingDir != null) ? workingDir : "";
    }
}
