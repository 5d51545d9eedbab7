/*
 * Holds a fixed build time and version string, exposed read-only through two static getters.
 */
package zaltevo.v0833api00.sam;

public class VersionStamp {
    static private String m_BuildTime = "Tue Dec 02 23:34:44 CST 2003";
    static private String m_Version = "08.33.G5.05";

    static public String getBuildTime() {
        return m_BuildTime;
    }

    static public String getVersion() {
        return m_Version;
    }
}
