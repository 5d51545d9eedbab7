package zaltevo.v0834api00.sam;

public interface PreferenceStoreProvider {
    /*
     * Returns the preference store a user uses 
     */
    public PreferenceStore getPreferenceStore();
}
