package zaltevo.v0830api00.sam;

public class VersionStamp
{
    private static String m_Version = "08.30.G5.05";
    private static String m_BuildTime = "Mon Feb 02 10:55:15 CST 2004";

    /**
     * Get the build time for this version of the application
     *
     * @return  String contains a formatted date/time string.
     */
    public static String getBuildTime()
    {
        return m_BuildTime;
    }

    /**
     * Get the version number for this version of the application
     *
     * @return  String contains the version info.
     */
    public static String getVersion()
    {
            return m_Version;
    }

}
