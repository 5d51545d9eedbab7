package zaltevo.v0834api00.sam.util;

import zaltevo.trace.Trace;

import java.util.Enumeration;
import java.util.Vector;

///////////////////////////////////////////////////////////////////////////////

/**
 * Builds and prints a Table of data.
 * Keep track of the maximum length of each data row.
 * Column headers are not a part of the data grid, so the two should
 * be viewed separately.
 **/
public class TextTablePrinter {
    private String[] m_ColumnHeads; // array of the column headers
    private int m_InterColumnSpaces; // number of spaces between columns
    private int m_Indentation = 0; // number of spaces on left of each row before data begins
    private int[] m_MaxColumnWidths; // max column widths allowed
    private int[] m_ColumnHeadWidths; // actual widths of column headers
    private Vector m_ColumnData; // contains all column data for the table
    private boolean m_IsHeaderRendered; // tracks if column headers were called for

    // since headers aren't added in until after the table is populated, widths coul have changed afterwards
    // once headers are added subsequent column additions will have lock fixed widths

    // state float is to enlargen the max column width by whatever this constant is multiplied by the width of the header
    // it defaults to 1.15 which gives a 15% increase in space for colunm widths
    static final float DEFAULT_COLUMN_WIDTH_PERCENT = 1.15f;

    private static final String m_NewLine = System.getProperty("line.separator");
    private static final String SPACE = " ";

    // constructor with column header labels
    public TextTablePrinter(String[] colHeads) {
        String[] newheads = new String[colHeads.length];

        // clear() resets the head array, so the heads are copied only after it runs.
        clear();

        System.arraycopy(colHeads, 0, newheads, 0, colHeads.length);
        m_ColumnHeads = newheads;
    }

    // add an additional column head
    public void addColHead(String s) {
        int i;
        String[] newList = new String[m_ColumnHeads.length + 1];

        for (i = 0; i < m_ColumnHeads.length; i++) {
            newList[i] = m_ColumnHeads[i];
        }

        newList[i] = s;
        m_ColumnHeads = newList;

    }

    /**
    *  add a the column data.  The length of this array must match
    * the length of the column head array or an exception is thrown
    * any string which is larger the the maximum column width
    * will be truncated before storage
    * @param row new row of column data to add
    **/
    public void addRowData(String[] row) throws IndexOutOfBoundsException {
        String[] newRow = new String[row.length];
        int i, len;

        // if the column widths have yet to be calculated do it
        calcColHeadWidths();

        if (row.length != m_ColumnHeads.length) {
            Trace.println(7, "Error occured in addRowData, columns length different from column headers length");
            throw new IndexOutOfBoundsException(Resource.getString("ERROR_INVALID_COLUMN_HEADER_ARRAY_LENGTH"));
        }

        if (row.length != m_MaxColumnWidths.length) {
            Trace.println(7, "Error occured in addRowData, columns length different from max column widths length");
            throw new IndexOutOfBoundsException(Resource.getString("ERROR_INAVLID_MAX_COLUMN_ARRAY_LENGTH"));
        }

        // The stored row is a copy, so later changes to the caller's array do not reach the table.
        System.arraycopy(row, 0, newRow, 0, row.length);

        // adjust the column width sizes to the data
        for (i = 0; i < newRow.length; i++) {
            // A null entry in the row throws NullPointerException here.
            len = newRow[i].length();
            // if column exceeds default and the header has not been rendered yet bump it up here
            if (len > m_ColumnHeadWidths[i] && len <= m_MaxColumnWidths[i] && m_IsHeaderRendered == false) {
                m_ColumnHeadWidths[i] = len;
            }
            // create a new string and truncate it if it exceeds maximum width specified
            if (len > m_MaxColumnWidths[i]) {
                StringBuffer tmpbuff = new StringBuffer(newRow[i]);

                tmpbuff.setLength(m_MaxColumnWidths[i]);
                newRow[i] = tmpbuff.toString();

                // max width was exceeded, make this the new column width
                m_ColumnHeadWidths[i] = m_MaxColumnWidths[i];
            }
        }
        m_ColumnData.addElement(newRow);
    }

    // if the column header width hasnt been calculated do it now
    private void calcColHeadWidths() {
        // Widths are worked out only once, on the first addRowData or getColHeader. Heads or
        // maximum widths set later do not change them.
        if (m_ColumnHeadWidths.length > 0) {
            return;
        }

        // default all column widths
        if (m_MaxColumnWidths.length == 0 || (m_ColumnHeads.length > m_MaxColumnWidths.length)) {
            calcDefaultMaxColWidths();
        }

        m_ColumnHeadWidths = new int[m_ColumnHeads.length];

        for (int i = 0; i < m_ColumnHeads.length; i++) {
            m_ColumnHeadWidths[i] =
                (m_ColumnHeads[i].length() > m_MaxColumnWidths[i]) ? m_MaxColumnWidths[i] : m_ColumnHeads[i].length();
        }
    }

    // creates or enlarges the max column widths
    // if less widths were dfeefined than columns are show, default widths will be set for unspecified values
    private void calcDefaultMaxColWidths() {
        int[] newMaxWidths;
        int startIndex = 0;
        boolean addToExistingColMax = true;

        newMaxWidths = new int[m_ColumnHeads.length];

        if (m_MaxColumnWidths.length == 0) {
            m_MaxColumnWidths = new int[m_ColumnHeads.length];
            addToExistingColMax = false;
        }

        // first set any columns that were assigned a value by setMaxColWidths
        if (addToExistingColMax) {
            for (int i = 0; i < m_MaxColumnWidths.length; i++) {
                newMaxWidths[i] = m_MaxColumnWidths[i];
            }
            startIndex = m_MaxColumnWidths.length;
        }

        for (int i = startIndex; i < m_ColumnHeads.length; i++) {
            // The default is the header length times 1.15, rounded down. For example, a
            // 10-character header gives 11 and a 4-character header gives 4.
            newMaxWidths[i] = (int) (m_ColumnHeads[i].length() * DEFAULT_COLUMN_WIDTH_PERCENT);
        }

        m_MaxColumnWidths = newMaxWidths;
    }

    /**
    * resets all of the table data to empty.
    * Should be called before reusing class to populate table
    **/
    public void clear() {
        // Indentation is not reset here and carries over to the refilled table.
        m_ColumnHeads = new String[0];
        m_InterColumnSpaces = 2; // default to two spaces between columns
        m_MaxColumnWidths = new int[0];
        m_ColumnHeadWidths = new int[0];
        m_IsHeaderRendered = false;
        m_ColumnData = new Vector();
    }

    /**
     * Creates a string containing the column headers, each truncated to its
     * maximum width and padded with spaces to its column width.
     * After this call, column widths no longer grow with newly added rows.
     * @return string representing the column header line
     **/
    public String getColHeader() {
        int i;
        StringBuffer tmpbuf = null;
        StringBuffer header = null;

        // if the column widths have yet to be calculated do it
        calcColHeadWidths();

        header = new StringBuffer(256);
        tmpbuf = new StringBuffer(50);

        // add any specified indentations first...
        for (i = 0; i < m_Indentation; i++) {
            header.append(SPACE);
        }

        for (i = 0; i < m_ColumnHeads.length; i++) {
            if (m_ColumnHeads[i].length() > m_MaxColumnWidths[i]) {
                tmpbuf.append(m_ColumnHeads[i]);
                tmpbuf.setLength(m_MaxColumnWidths[i]);
                header.append(tmpbuf.toString());
                // The buffer is emptied so that it can be reused for the next truncated header.
                tmpbuf.setLength(0);
            } else {
                header.append(m_ColumnHeads[i]);
            }
            // fill out the remaining space in the column with spaces
            header.append(spaceFillForColumn(i, m_ColumnHeads[i].length()));

        }

        // set flag cutting off future adjustments to column widths
        m_IsHeaderRendered = true;

        // No line separator is appended to the header, unlike each row in getTableData.
        return header.toString();
    }

    /**
     * Creates an string containing all the table data with spaces
     * seperating the columns based the largest row in each column.  However
     * no column names are added to the list
     * @return string representing the fully populated data grid
     **/
    public String getTableData() {
        Enumeration e;
        String[] tmp = null;
        StringBuffer table = new StringBuffer(2048);
        int i, ii;

        e = m_ColumnData.elements();

        while (e.hasMoreElements()) {
            for (ii = 0; ii < m_Indentation; ii++) {
                table.append(SPACE);
            }

            tmp = (String[]) e.nextElement();

            // output each row item and then fill out the remaining space
            for (i = 0; i < tmp.length; i++) {
                table.append(tmp[i]);
                table.append(spaceFillForColumn(i, tmp[i].length()));
            }
            // Every row ends with the platform line separator, including the last one.
            table.append(m_NewLine);
        }
        return table.toString();
    }

    /**
    * called to indent entire table from left edge of screen by this number of spaces
    **/
    public void setIndentation(int spaces) {
        m_Indentation = spaces;
    }

    /**
     * Changes the number of spaces column are seperated by
     * @param num act as a buffer between columns; 2 is default
     **/
    public void setInterColSpaces(int num) {
        // Negative values are ignored, and the previous gap is kept.
        if (num > -1) {
            m_InterColumnSpaces = num;
        }
    }

    /**
     * if a column will always be relatively stable makes default sizing
     * more accurate and potentiall more readable
     * @param displayWidths array of column widths in order with 0 being the length reserved for first column, etc...
     **/
    public void setMaxColWidths(int[] displayWidths) {
        // The caller's array itself is stored, not a copy.
        m_MaxColumnWidths = displayWidths;
    }

    // outputs spaces to fill out white space by using the length of the header
    // or column width and subtracting the length of the text that is passed in
    private String spaceFillForColumn(int column, int textLength) {
        int spaceLength, i;
        StringBuffer tmpbuf = new StringBuffer(35);

        // if column doesnt have a header it can be ignored. No headers are placed inbetween columns
        if (column >= m_ColumnHeadWidths.length) {
            return "";
        }

        // For example, width 8, text length 5 and the default gap of 2 give 5 spaces.
        spaceLength = m_ColumnHeadWidths[column] - textLength;

        // pad to the column width and add the gap between columns
        if (spaceLength > 0) {
            spaceLength += m_InterColumnSpaces;
        } else {
            // Text at or over the column width, such as an untruncated header length, gets only
            // the gap between columns.
            spaceLength = m_InterColumnSpaces;
        }

        for (i = 0; i < spaceLength; i++) {
            tmpbuf.append(SPACE);
        }

        return tmpbuf.toString();
    }
}
