/*
 * Chooses soft caps on volume and mirror counts from the board ID of the array's first controller.
 * Both getters run the same check: a board ID equal to "4774" gives fixed caps of 512 volumes and
 * 8 mirrors, while any other ID gives Integer.MAX_VALUE, meaning no cap.
 */
package zaltevo.v0834api00.sam.util;

import zaltevo.v0834api00.sam.jal.StorageArrayInfo;

/**
 * Volume and mirror limit checker class.
 */
public class VolumeLimitChecker {

    private static final String BOARDID_4774 = "4774";

    private static final int SOFTLIMIT_4774 = 512;
    private static final int NOSOFTLIMIT = Integer.MAX_VALUE;

    private static final int SOFTLIMIT_MIRRORS_4774 = 8;

    private StorageArrayInfo m_SaInfo = null;

    public VolumeLimitChecker(StorageArrayInfo saInfo) {
        m_SaInfo = saInfo;
    }

    public int getLimit() {
        // Only controller index 0 is read, so an empty controller array throws, and so does a null
        // board ID.
        if (m_SaInfo.getControllerInfos()[0].getBoardID().compareTo(BOARDID_4774) == 0) {
            return SOFTLIMIT_4774;
        } else {
            return NOSOFTLIMIT;
        }
    }

    public int getLimitMirrors() {
        if (m_SaInfo.getControllerInfos()[0].getBoardID().compareTo(BOARDID_4774) == 0) {
            return SOFTLIMIT_MIRRORS_4774;
        } else {
            return NOSOFTLIMIT;
        }
    }

}
