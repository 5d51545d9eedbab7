package zaltevo.v0834api00.sam.eventviewer;

import zaltevo.v0834api00.sam.util.EventResource;
import zaltevo.v0834api00.symbol.MelEntry;
import zaltevo.v0834api00.symbol.MelPriority;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;

import javax.swing.JTextPane;

/**
 * Turns major event log entries into text: the columns of the event table,
 * the detail view, and the text and comma-delimited forms saved to files.
 *
 * An entry's event type, category and component type are numbers; their
 * texts are the bundle keys EV_EVENT_ + the event type as four hex digits,
 * EV_CATEGORY_ + the category and EV_COMPONENT_TYPE_ + the component type.
 * The time stamp is in seconds since 1 January 1970 (UTC).
 */
public class EventDecoder
{
    /** Table column of the date and time (a java.util.Date). */
    private static final int COLUMN_DATE_TIME = 0;

    /** Table column of the priority. */
    private static final int COLUMN_PRIORITY = 1;

    /** Table column of the component type. */
    private static final int COLUMN_COMPONENT_TYPE = 2;

    /** Table column of the component location. */
    private static final int COLUMN_COMPONENT_LOCATION = 3;

    /** Table column of the description. */
    private static final int COLUMN_DESCRIPTION = 4;

    private static final int MILLISECONDS = 1000;

    private static final int RAW_DATA_BYTES_PER_LINE = 16;

    private static final String HEX_DIGITS = "0123456789ABCDEF";

    private static final char FIELD_DELIMITER = ',';

    private static final char QUOTE = '"';

    private JTextPane m_DetailPane;

    /**
     * Constructor
     * @param detailPane the text pane that shows the details of the selected event
     */
    public EventDecoder(JTextPane detailPane)
    {
        m_DetailPane = detailPane;
    }

    /**
     * Shows the details of an event in the detail pane; clears it for null.
     */
    public void displayDetails(MelEntry entry)
    {
        if (entry == null)
        {
            m_DetailPane.setText("");
            return;
        }
        StringWriter text = new StringWriter();
        PrintWriter writer = new PrintWriter(text);
        printDetails(entry, writer);
        writer.flush();
        m_DetailPane.setText(text.toString());
        m_DetailPane.setCaretPosition(0);
    }

    /**
     * Returns the value of an event in a column of the event table.
     */
    public Object getColumnObject(MelEntry entry, int column)
    {
        switch (column)
        {
        case COLUMN_DATE_TIME:
            return getDate(entry);
        case COLUMN_PRIORITY:
            return getPriorityString(entry);
        case COLUMN_COMPONENT_TYPE:
            return getComponentTypeString(entry);
        case COLUMN_COMPONENT_LOCATION:
            return getComponentLocation(entry);
        case COLUMN_DESCRIPTION:
            return getDescription(entry);
        default:
            return "";
        }
    }

    /**
     * Writes an event as text, followed by an empty line.
     */
    public static void print(MelEntry entry, PrintWriter writer)
    {
        printDetails(entry, writer);
        writer.println();
    }

    /**
     * Writes the heading line of the comma-delimited form.
     */
    public static void print_header(PrintWriter writer)
    {
        writer.println(EventResource.getString("EV_COMMA_DELIMITED_HEADER"));
    }

    /**
     * Writes an event as one comma-delimited line.
     */
    public static void PrintCommaDelimit(MelEntry entry, PrintWriter writer)
    {
        String[] fields = new String[9];
        fields[0] = formatDate(entry);
        fields[1] = Long.toString(entry.getSequenceNumber());
        fields[2] = getEventTypeString(entry);
        fields[3] = getDescription(entry);
        fields[4] = getCategoryString(entry);
        fields[5] = getPriorityString(entry);
        fields[6] = getComponentTypeString(entry);
        fields[7] = getComponentLocation(entry);
        fields[8] = getRawData(entry, " ");

        StringBuffer line = new StringBuffer();
        for (int i = 0; i < fields.length; i++)
        {
            if (i > 0)
            {
                line.append(FIELD_DELIMITER);
            }
            line.append(quoteIfNeeded(fields[i]));
        }
        writer.println(line.toString());
    }

    private static void printDetails(MelEntry entry, PrintWriter writer)
    {
        printLine(writer, "EV_DETAIL_DATE_TIME", formatDate(entry));
        printLine(writer, "EV_DETAIL_SEQUENCE_NUMBER", Long.toString(entry.getSequenceNumber()));
        printLine(writer, "EV_DETAIL_EVENT_TYPE", getEventTypeString(entry));
        printLine(writer, "EV_DETAIL_DESCRIPTION", getDescription(entry));
        printLine(writer, "EV_DETAIL_CATEGORY", getCategoryString(entry));
        printLine(writer, "EV_DETAIL_PRIORITY", getPriorityString(entry));
        printLine(writer, "EV_DETAIL_COMPONENT_TYPE", getComponentTypeString(entry));
        printLine(writer, "EV_DETAIL_COMPONENT_LOCATION", getComponentLocation(entry));
        writer.println(EventResource.getString("EV_DETAIL_RAW_DATA"));
        byte[] data = entry.getEventData();
        if (data != null)
        {
            for (int offset = 0; offset < data.length; offset += RAW_DATA_BYTES_PER_LINE)
            {
                int end = Math.min(offset + RAW_DATA_BYTES_PER_LINE, data.length);
                StringBuffer line = new StringBuffer();
                for (int i = offset; i < end; i++)
                {
                    if (i > offset)
                    {
                        line.append(' ');
                    }
                    appendHex(line, data[i]);
                }
                writer.println(line.toString());
            }
        }
    }

    private static void printLine(PrintWriter writer, String labelKey, String value)
    {
        writer.println(EventResource.getString(labelKey) + " " + value);
    }

    private static Date getDate(MelEntry entry)
    {
        return new Date(entry.getTimeStamp() * MILLISECONDS);
    }

    private static String formatDate(MelEntry entry)
    {
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(getDate(entry));
    }

    private static String getEventTypeString(MelEntry entry)
    {
        String hex = Integer.toHexString(entry.getEventNumber()).toUpperCase();
        while (hex.length() < 4)
        {
            hex = "0" + hex;
        }
        return hex;
    }

    private static String getDescription(MelEntry entry)
    {
        return lookUp("EV_EVENT_" + getEventTypeString(entry), "EV_EVENT_UNKNOWN", getEventTypeString(entry));
    }

    private static String getCategoryString(MelEntry entry)
    {
        return lookUp("EV_CATEGORY_" + entry.getCategory(), "EV_CATEGORY_UNKNOWN",
                Integer.toString(entry.getCategory()));
    }

    private static String getComponentTypeString(MelEntry entry)
    {
        return lookUp("EV_COMPONENT_TYPE_" + entry.getComponentType(), "EV_COMPONENT_TYPE_UNKNOWN",
                Integer.toString(entry.getComponentType()));
    }

    private static String getPriorityString(MelEntry entry)
    {
        if (entry.getPriority().getValue() == MelPriority.MEL_PRIORITY_CRITICAL)
        {
            return EventResource.getString("EV_PRIORITY_CRITICAL");
        }
        return EventResource.getString("EV_PRIORITY_INFORMATIONAL");
    }

    private static String getComponentLocation(MelEntry entry)
    {
        if (entry.getComponentLocation() == null)
        {
            return "";
        }
        return entry.getComponentLocation();
    }

    private static String getRawData(MelEntry entry, String separator)
    {
        byte[] data = entry.getEventData();
        StringBuffer text = new StringBuffer();
        if (data != null)
        {
            for (int i = 0; i < data.length; i++)
            {
                if (i > 0)
                {
                    text.append(separator);
                }
                appendHex(text, data[i]);
            }
        }
        return text.toString();
    }

    private static void appendHex(StringBuffer text, byte b)
    {
        text.append(HEX_DIGITS.charAt((b >> 4) & 0x0f));
        text.append(HEX_DIGITS.charAt(b & 0x0f));
    }

    /**
     * Returns the text of a key; for a number the bundle does not know, the
     * fallback text with the number.
     */
    private static String lookUp(String key, String fallbackKey, String number)
    {
        String text = EventResource.getStringIfPresent(key);
        if (text == null)
        {
            Object[] args = new Object[1];
            args[0] = number;
            text = MessageFormat.format(EventResource.getString(fallbackKey), args);
        }
        return text;
    }

    // A field holding a delimiter, a quote or a line break is quoted, with its quotes doubled.
    private static String quoteIfNeeded(String field)
    {
        if (field.indexOf(FIELD_DELIMITER) < 0 && field.indexOf(QUOTE) < 0
                && field.indexOf('\n') < 0 && field.indexOf('\r') < 0)
        {
            return field;
        }
        StringBuffer quoted = new StringBuffer(field.length() + 2);
        quoted.append(QUOTE);
        for (int i = 0; i < field.length(); i++)
        {
            char c = field.charAt(i);
            if (c == QUOTE)
            {
                quoted.append(QUOTE);
            }
            quoted.append(c);
        }
        quoted.append(QUOTE);
        return quoted.toString();
    }
}
