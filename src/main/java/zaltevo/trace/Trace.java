/*
 * Collects trace lines in one static, bounded buffer that the trace dialog reads. isTracing
 * filters by the levels named in the system property, and println indents each line by the current
 * group depth, prefixes the thread name and level, stores it and echoes it to standard error when
 * the property is set. The printf overloads turn byte arrays into hex and format with
 * String.format before passing on to println. startGroup and endGroup share a single indent across
 * all threads, and getLines returns a snapshot copy.
 */
package zaltevo.trace;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

/**
 * Trace
 * Keeps the most recent trace lines of the program for the trace dialog.
 * The system property <code>zaltevo.trace</code> selects the levels that are
 * traced ("all", or a comma separated list of level numbers) and also
 * copies the traced lines to the standard error stream; without it every
 * level is kept, and nothing is printed.
 **/

public class Trace
{
    private static final int    MAX_LINES = 2000;

    private static Vector       m_Lines   = new Vector();

    private static String       m_Levels  = System.getProperty("zaltevo.trace");

    private static int          m_Indent  = 0;

    public static boolean isTracing(int level)
    {
        if (m_Levels == null || m_Levels.equals("all"))
        {
            return true;
        }

        // Wrapping both the list and the level in commas matches only whole entries: with the
        // property set to "1, 12" the list becomes ",1,12,", so level 2 looks for ",2," and is not
        // traced while level 12 is.
        return ("," + m_Levels.replace(" ", "") + ",").indexOf("," + level + ",") >= 0;
    }

    public static synchronized void println(int level, String line)
    {
        if (!isTracing(level))
        {
            return;
        }

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < m_Indent; i++)
        {
            sb.append("  ");
        }

        sb.append(Thread.currentThread().getName()).append(" [").append(level).append("] ").append(line);

        m_Lines.addElement(sb.toString());

        // Removing the oldest line after each add keeps at most MAX_LINES lines.
        if (m_Lines.size() > MAX_LINES)
        {
            m_Lines.removeElementAt(0);
        }

        if (m_Levels != null)
        {
            System.err.println(sb.toString());
        }
    }

    public static void printf(int level, String format, Object arg)
    {
        printf(level, format, new Object[] { arg });
    }

    public static void printf(int level, String format, Object arg1, Object arg2)
    {
        printf(level, format, new Object[] { arg1, arg2 });
    }

    public static void printf(int level, String format, Object arg1, Object arg2, Object arg3)
    {
        printf(level, format, new Object[] { arg1, arg2, arg3 });
    }

    private static void printf(int level, String format, Object[] args)
    {
        if (!isTracing(level))
        {
            return;
        }

        // The array changed here is always the one built by a public overload, so the callers'
        // arguments are not touched.
        for (int i = 0; i < args.length; i++)
        {
            if (args[i] instanceof byte[])
            {
                args[i] = bytesToString((byte[]) args[i]);
            }
        }

        String line = null;

        try
        {
            line = String.format(format, args);
        }
        catch (RuntimeException e)
        {
            // A format that does not fit its arguments throws, so the raw format string is traced
            // instead of losing the line.
            line = format;
        }

        println(level, line.trim());
    }

    public static void printStackTrace(int level, Throwable t)
    {
        if (!isTracing(level))
        {
            return;
        }

        StringWriter sw = new StringWriter();

        // The whole stack trace, newlines included, is stored as a single kept line.
        t.printStackTrace(new PrintWriter(sw));
        println(level, sw.toString());
    }

    public static synchronized void startGroup(int level)
    {
        // The level is ignored: nesting is one counter shared by every thread and level.
        m_Indent++;
    }

    public static synchronized void endGroup(int level)
    {
        // An extra endGroup cannot drive the indent below zero.
        if (m_Indent > 0)
        {
            m_Indent--;
        }
    }

    public static String bytesToString(byte[] bytes)
    {
        StringBuffer sb = new StringBuffer();

        if (bytes == null)
        {
            return "null";
        }

        for (int i = 0; i < bytes.length; i++)
        {
            // Masking with 0xff turns a negative byte into 0..255, and the padding gives two
            // digits per byte: byte -1 becomes "ff" and 5 becomes "05".
            String hex = Integer.toHexString(bytes[i] & 0xff);

            if (hex.length() < 2)
            {
                sb.append('0');
            }

            sb.append(hex);
        }

        return sb.toString();
    }

    public static synchronized String[] getLines()
    {
        String[] lines = new String[m_Lines.size()];

        m_Lines.copyInto(lines);

        return lines;
    }
}
