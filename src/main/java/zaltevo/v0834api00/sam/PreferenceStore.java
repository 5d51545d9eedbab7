/*
 * Wraps a caller-supplied Hashtable of preferences, plus a nested Hashtable found in it under
 * APPLICATION_PREFERENCES_KEY, and offers get and put on each. The constructor looks up the nested
 * table once. If a new table is later put under that key through put, the application-preference
 * methods keep using the old one. The directory-key constants are string keys that callers can
 * pass to get and put.
 */
package zaltevo.v0834api00.sam;

import java.util.Hashtable;

/**
 * This is the class as used for preferences. It wraps a hashtable.
 */
public class PreferenceStore 
{
    public static final String APPLICATION_PREFERENCES_KEY = "Application_Preferences";
    public static final String FIRMWAREDOWNLOAD_DIR_KEY = "zaltevo.v0834api00.sam.controllerdownload.FirmwareDownload_DIR";
    public static final String NVSRAMDOWNLOAD_DIR_KEY = "zaltevo.v0834api00.sam.controllerdownload.NVSRAMDownload_DIR";
    public static final String FEATUREENABLEFILECHOOSER_DIR_KEY = "zaltevo.dmv.versioned.sam.main.FeatureEnableFileChooser_DIR";
    public static final String SAVECONFIGUI_DIR_KEY = "zaltevo.v0834api00.sam.saveconfig.SaveConfigUI_DIR";
    public static final String SAVEPERFORMANCEDATA_DIR_KEY = "zaltevo.v0834api00.sam.performancemonitor.SavePerformanceData_DIR";
    public static final String RUNTIMEDIAG_DIR_KEY = "zaltevo.v0834api00.sam.eventviewer.RunTimeDiagJDialog_DIR";
    public static final String RECGURUJFRAMESAVE_DIR_KEY = "zaltevo.v0834api00.sam.recoveryguru.RecGuruJFrameSave_DIR";
    public static final String EVENTVIEWERSAVE_DIR_KEY = "zaltevo.v0834api00.sam.eventviewer.EventViewerJDialogSave_DIR"; 
    public static final String PROFILEDIALOGSAVE_DIR_KEY = "zaltevo.v0834api00.sam.main.ProfileDialogSave_DIR";
    public static final String DISPLAY_DEFAULT_HOST_TYPE_DIALOG_FOR_CV = "zaltevo.v0834api00.sam.volume.CreateVolumeWizard_HOST_DIALOG";         
    public static final String ESM_FIRMWAREDOWNLOAD_DIR_KEY = "zaltevo.v0834api00.sam.featurebroker.ESMDownload_DIR";

    /**
     * This is the caller's own table, not a copy, so every put here is visible to whoever else
     * holds it.
     */
    private Hashtable m_Preferences = null;
    private PreferenceStore m_PreferenceStore = null;
    private Hashtable m_ApplicationPreferences = null;
    
    //private constructor so they must pass in a table if they want to do anything on it...
    private PreferenceStore(){
    }
    
    public PreferenceStore(Hashtable preferences) {
        m_Preferences = preferences;
        // This is null when the outer table has no entry under APPLICATION_PREFERENCES_KEY, and
        // then both application-preference methods throw NullPointerException. An entry of any
        // other type throws ClassCastException here, and a null preferences argument throws
        // NullPointerException.
        m_ApplicationPreferences = (Hashtable) m_Preferences.get(APPLICATION_PREFERENCES_KEY);
    }

    public Object get(Object key) {
        return m_Preferences.get(key);
    }

    public Object getApplicationPreference(Object key) {
        return m_ApplicationPreferences.get(key);
    }
    
    /**
     * Returns the previous value for the key, or null if there was none. Hashtable throws
     * NullPointerException for a null key or value, and the same holds for
     * putApplicationPreference.
     */
    public Object put(Object key, Object value) {
        return m_Preferences.put(key, value);
    }
    
    public Object putApplicationPreference(Object key, Object value) {
        return m_ApplicationPreferences.put(key,value);
    }
}
