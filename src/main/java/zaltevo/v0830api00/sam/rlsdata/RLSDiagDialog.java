/*
 * Fetches read link status diagnostics from a storage array through the facade, lists them in a
 * table and offers actions to refetch, set a baseline and save the data as a CSV file. The
 * constructor builds the buttons, table and labels, then starts the first fetch at once. A fetch
 * shows the busy window, clears the table and starts a BackgroundTask whose performOp calls
 * getRLSResults; that method turns each RLSRowData into a Vector of display strings in
 * m_RLSTableData and updates the sample time label. RLSDiagTaskComplete then hides the busy window
 * and reports a baseline or a failure. The static table model and renderer read the dialog's
 * fields directly, so m_RLSTableData, m_ColumnHeadings and m_OrigRLSDataInfo must stay aligned by
 * row and column index.
 */
package zaltevo.v0830api00.sam.rlsdata;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.BusyWindow;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0834api00.sam.util.ExtensionFileFilter;
import zaltevo.v0834api00.sam.util.RLSCSVWriter;
import zaltevo.v0834api00.sam.util.RLSInfo;
import zaltevo.v0834api00.sam.util.RLSRowData;
import zaltevo.v0834api00.sam.util.SamUtilities;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;
import zaltevo.v0834api00.symbol.RLSResults;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.TableModelEvent;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class RLSDiagDialog extends ParentModalDialog implements ActionListener
{
   /**
    * Preferred pixel widths, indexed in the same order that setColumnHeadings adds headings; the
    * constructor indexes this array by column, so more than nine headings would run past its end.
    */
   private final static int[] COL_WIDTHS = new int[]{116, 100, 72, 20, 20, 20, 20, 20, 20};
   /**
    * Package-visible because the fetch and the CSV data both come through it.
    */
   StorageArrayFacade m_Facade;

   private Window m_Parent;
   private ParentModalDialog m_FileSelectionDialog;
   private String m_DefaultExtension;
   /**
    * Rebuilt on every fetch; each element is one row's Vector of display strings, later copied
    * into m_RLSTableData.
    */
   private Vector m_RLSDataVector = new Vector();
   /**
    * The RLSRowData objects from the last fetch, in table row order; the renderer looks up row N
    * here to pick the icon for column 0.
    */
   private Vector m_OrigRLSDataInfo = new Vector();
   private BusyWindow m_BusyWindow;
   private Icon m_RLSIcon;
   private RLSInfo m_RLSInfo;
   RLSTableModel m_RLSTableModel;
   /**
    * Backing rows of the table model: emptied by clearRLSTable and appended to by getRLSResults.
    */
   private Vector m_RLSTableData = new Vector();
   private JTable m_RLSTable;
   private JButton m_RunButton;
   private JButton m_SetBaselineButton; 
   private JButton m_SaveAsButton;
   private JButton m_CloseButton;
   private JButton m_HelpButton;
   /**
    * Filled once by setColumnHeadings before the JTable is built; its order fixes the column order
    * and the COL_WIDTHS index.
    */
   private Vector m_ColumnHeadings = new Vector();
   private JLabel m_DataGatheredTime;
   private JPanel m_DataGatheredPanel;
   private JTextArea m_TextArea;
   /**
    * When true at task completion, done() clears the table and shows the baseline success message;
    * both done() and handleException reset it to false.
    */
   boolean m_RLSSetBaseline = false;
   


   /**
    *
    * @param parent  Parent's frame
    * @param facade  The facade to communicate with the array
    * @param helpBroker The help system
    */
   public RLSDiagDialog(Window parent, StorageArrayFacade facade, HelpBroker helpBroker )
   {
      super(parent);
      TableColumn column = null;
      Object[] parameter = new Object[1];
      int rlsRowHeight = 0;

      Trace.println(62, "Entering RLSDiagDialog dialog.");

      m_Parent = parent;
      m_Facade = facade;
      setTitle(Resource.getString("RLS_DIAGNOSTICS"));
      getContentPane().setLayout(new BorderLayout());
      setSize(725, 400);

      // Create the controls and set their actions
      JPanel buttonsPanel = new JPanel();
      buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
      getContentPane().add("South", buttonsPanel);

      // Create the run button
      m_RunButton = new JButton();
      m_RunButton.setText(Resource.getString("RUN_BUTTON_TEXT"));
      m_RunButton.setMnemonic(Resource.getChar("RUN_BUTTON_MNEUMONIC"));
      m_RunButton.setEnabled(true);
      buttonsPanel.add(m_RunButton);
      m_RunButton.addActionListener(this);

      // Set the default button for this dialog to be the Run button
      setInitialFocusTo(m_RunButton);


      // Create the "Set Baseline" button
      m_SetBaselineButton = new JButton();
      m_SetBaselineButton.setText(Resource.getString("SET_BASELINE_BUTTON_TEXT"));
      m_SetBaselineButton.setMnemonic(Resource.getChar("SET_BASELINE_BUTTON_MNEUMONIC"));
      m_SetBaselineButton.setEnabled(true);
      buttonsPanel.add(m_SetBaselineButton);
      m_SetBaselineButton.addActionListener(this);

      // Create the SaveAs Button
      m_SaveAsButton = new JButton();
      m_SaveAsButton.setText(Resource.getString("SAVE_AS_BUTTON_TEXT"));
      m_SaveAsButton.setMnemonic(Resource.getChar("SAVE_AS_BUTTON_MNEUMONIC"));
      // Stays disabled until getRLSResults has put at least one row in the table, since saving
      // needs fetched data.
      m_SaveAsButton.setEnabled(false);
      buttonsPanel.add(m_SaveAsButton);
      m_SaveAsButton.addActionListener(this);

      // Create the close button
      m_CloseButton = new JButton();
      m_CloseButton.setText(Resource.getString("CLOSE_BUTTON_TEXT"));
      m_CloseButton.setMnemonic(Resource.getChar("CLOSE_BUTTON_MNEUMONIC"));
      m_CloseButton.setEnabled(true);
      buttonsPanel.add(m_CloseButton);
      m_CloseButton.addActionListener(this);

      // Create the Help Button
      m_HelpButton = new JButton();
      m_HelpButton.setText(SamResource.getGlobalString("HELP"));
      m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
      // Tabbing out of Help wraps focus back to Run.
      m_HelpButton.setNextFocusableComponent(m_RunButton);
      // The help key and the Help button are bound to the help topic only when a broker is
      // supplied; actionPerformed does not handle this button.
      if (helpBroker != null)
      {
         helpBroker.enableHelpKey(getRootPane(), "run_readlink_diagnostic", null );
         helpBroker.enableHelpOnButton(m_HelpButton, "run_readlink_diagnostic", null );
      }
      buttonsPanel.add(m_HelpButton);

      // Set up the panel to hold the table
      JPanel rlsTablePanel;
      rlsTablePanel = new JPanel(new BorderLayout());
      rlsTablePanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
      getContentPane().add("Center", rlsTablePanel);

      // Set up the panel holding the description and the sample time
      m_DataGatheredPanel = new JPanel(new BorderLayout());
      m_DataGatheredPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 2));

      // Set up Data gathered text area
      m_TextArea = new JTextArea();
      m_TextArea.setLineWrap(true);
      m_TextArea.setWrapStyleWord(true);
      m_TextArea.setEditable(false);
      // Matching the panel's background and font makes the read-only text area look like a label.
      m_TextArea.setBackground(rlsTablePanel.getBackground());
      m_TextArea.setFont(rlsTablePanel.getFont());
      m_TextArea.setText(Resource.getString("RLS_MAIN_SCREEN_TEXT"));
      m_DataGatheredPanel.add("Center", m_TextArea);

      // Set up the data gathered label
      parameter[0] = " ";
      String dataGatheredString = MessageFormat.format(Resource.getString("RLS_SAMPLE_TIME_TEXT"), parameter);
      m_DataGatheredTime = new WorkaroundJLabel(dataGatheredString);

      m_DataGatheredTime.setBorder(BorderFactory.createEmptyBorder(16, 0, 0, 0));
      m_DataGatheredPanel.add("South", m_DataGatheredTime);
      getContentPane().add("North", m_DataGatheredPanel);

      // Set up the RLS Table and model
      m_RLSTableModel = new RLSTableModel(this);
      // Headings must exist before the JTable is created, because the table builds its columns
      // from getColumnCount and getColumnName when it is constructed.
      m_RLSTableModel.setColumnHeadings();
      m_RLSTable = new JTable(m_RLSTableModel)
      {
         public boolean isManagingFocus()
         {
            // Not interested in having JTable re-implement cell based navigation
            return false;
         }
      };

      m_RLSTable.setShowGrid(false);
      m_RLSTable.setColumnSelectionAllowed(false);
      // With both selection kinds turned off, rows are display-only.
      m_RLSTable.setRowSelectionAllowed(false);

      // Find the largest RLS Icon and set the row height to that
      m_RLSIcon = Resource.getIcon(this.getClass(), "RLS_ESM_LABEL_ICON");
      // Row height is the tallest of the three type icons plus 2; for example icons of 16, 18 and
      // 20 pixels give rows of 22. m_RLSIcon is left holding the drive icon afterwards.
      rlsRowHeight = Math.max(rlsRowHeight, m_RLSIcon.getIconHeight());
      m_RLSIcon = Resource.getIcon(this.getClass(), "RLS_CONTROLLER_LABEL_ICON");
      rlsRowHeight = Math.max(rlsRowHeight, m_RLSIcon.getIconHeight());
      m_RLSIcon = Resource.getIcon(this.getClass(), "RLS_DRIVE_LABEL_ICON");
      rlsRowHeight = Math.max(rlsRowHeight, m_RLSIcon.getIconHeight());

      m_RLSTable.setRowHeight( rlsRowHeight+2);
      m_RLSTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
      for (int col = 0; col < m_ColumnHeadings.size(); col++)
      {
         // Columns are looked up by their heading text, which the JTable uses as the column
         // identifier.
         column = m_RLSTable.getColumn(m_ColumnHeadings.elementAt(col));
         column.setPreferredWidth(COL_WIDTHS[col]);
         column.sizeWidthToFit();
      }

      // Locate all the columns and set the cell renderer for them
      for (Enumeration rlsTableColumns = m_RLSTable.getColumnModel().getColumns(); rlsTableColumns.hasMoreElements();)
      {
         ((TableColumn)rlsTableColumns.nextElement()).setCellRenderer(new RLSTableDataRenderer(this));
      }

      // Scroll panel for the table
      JScrollPane tableScrollPane = new JScrollPane(m_RLSTable);
      rlsTablePanel.add("Center", tableScrollPane);
      getContentPane().add("Center",rlsTablePanel);
      // The first fetch starts as soon as the dialog is built, so it opens with the busy window up
      // and data loading.
      doRunButtonAction();
   }

   /**
    * This method deals with user events
    * 
    * @param event dealing with the event registered
    */
   public void actionPerformed(ActionEvent event)
   {
      // Dispatches on the button that fired; Help is not handled here because the help broker
      // binds it.
      Object object = event.getSource();

      if(object == m_RunButton)
      {
         doRunButtonAction();
      }
      else if (object == m_SetBaselineButton)
      {
         setRLSBaseline();
      }
      else if(object == m_SaveAsButton)
      {
         setupRLSDataCSVFormat();
      }
      else if(object == m_CloseButton)
      {
         // Sending WINDOW_CLOSING closes the dialog through the same path as the title-bar close
         // button.
         dispatchEvent(new WindowEvent(this,WindowEvent.WINDOW_CLOSING));
      }
   }

   /**
    * Called via actionPerformed when a user hits the run button
    */
   public void doRunButtonAction()
   {
      // put up a busy cursor & progress bar
      showBusyWindow();
      // Set the table to empty
      m_RLSTableModel.clearRLSTable();

      // Call RLS fetch RLS method via the BackgroundTask
      BackgroundTask backgroundTask = new BackgroundTask(new RLSDiagTaskComplete() )
      {
         // Any ManagementOperationFailedException from getRLSResults leaves performOp and goes to
         // the task; RLSDiagTaskComplete hides the busy window in both its success and failure
         // methods.
         public void performOp() throws ManagementOperationFailedException
         {
            getRLSResults();
         }
      };
      backgroundTask.start();
   }

   // If the user hits the Set Baseline Button
   public void doSetBaselineButtonAction()
   {
      // Reuses RLSDiagTaskComplete, so its done() can see m_RLSSetBaseline and show the baseline
      // result instead of leaving data on screen.
      new SetBaselineTask(this, new RLSDiagTaskComplete()).start();
   }

   /**
    * Runs as the background task's operation. It expects m_RLSTableData to have been emptied
    * first, since rows are appended, not replaced.
    */
   final void getRLSResults() throws ManagementOperationFailedException
   {
      RLSResults RLSDiagResults = new RLSResults();
      Object[] parameter = new Object[1];

      // Fetch the RLS diagnostics from the array
      RLSDiagResults = m_Facade.getReadLinkStatusDiagnostics();

      Trace.println(62, "Overall RLS Time is " + RLSDiagResults.getOverallRLSTime());
      m_RLSDataVector  = new Vector();
      // RLSInfo combines the diagnostics with the array info; it is kept in m_RLSInfo because
      // writeRLSDataToFile writes from it later.
      m_RLSInfo = new RLSInfo(RLSDiagResults,m_Facade.getStorageArrayInfo());
      Trace.println(62,"Getting RLS Info");
      // Replaced on each fetch; the renderer reads it by the same row index as m_RLSTableData.
      m_OrigRLSDataInfo = m_RLSInfo.getRLSData();
      Trace.println(62,"Size of RLS Data Vector is " + m_OrigRLSDataInfo.size());

      for ( int i = 0; i < m_OrigRLSDataInfo.size(); i ++ )
      {
         RLSRowData[] devicesWithRLSData = new RLSRowData[m_OrigRLSDataInfo.size()];
         Vector rlsRowStrings = new Vector();
         // Loops through all new rows and adds the data to each row
         devicesWithRLSData[i] = (RLSRowData)(m_OrigRLSDataInfo.elementAt(i));
         // Each row's strings become one table row; getValueAt indexes them by column, so every
         // row needs at least as many strings as there are headings.
         String [] tmpRowStringArray = devicesWithRLSData[i].getDisplayData();

         for (int j = 0; j < tmpRowStringArray.length; j++)
         {
            rlsRowStrings.addElement(tmpRowStringArray[j]);
         }
         // Now we can add the row to the entire vector of RLS Data
         m_RLSDataVector.addElement(rlsRowStrings);
      }

      // The overall time is taken as seconds since the epoch; multiplying by 1000L turns it into
      // milliseconds for Date in long arithmetic, so 1,700,000,000 seconds becomes
      // 1,700,000,000,000 ms without int overflow. It is shown as a short date with a medium time.
      parameter[0] = (DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM)).format(new Date(RLSDiagResults.getOverallRLSTime() * 1000L));
      String dataGatheredString = MessageFormat.format(Resource.getString("RLS_SAMPLE_TIME_TEXT"), parameter);
      m_DataGatheredTime.setText(dataGatheredString);
      //Add all RLSData Vector elements to the RLSTableData vector
      for (int i = 0; i < m_RLSDataVector.size(); i++)
      {
         m_RLSTableData.addElement(m_RLSDataVector.elementAt(i));
      }
      // An event built only from the model tells the JTable that all row data changed, so it asks
      // again for the row count and every value.
      m_RLSTableModel.fireTableChanged(new TableModelEvent(m_RLSTableModel));
      // An empty result leaves Save As disabled, as clearRLSTable left it.
      if (m_RLSTable.getRowCount() != 0)
         m_SaveAsButton.setEnabled(true);
   }

   /**
    * The busy window is created lazily in showBusyWindow, so it may still be null here; it is
    * hidden but kept for reuse.
    */
   private void hideBusyWindow()
   {
      if (m_BusyWindow != null)
      {
         m_BusyWindow.setVisible(false);
      }
   }

   private void setRLSBaseline()
   {
      Object[] arg = new Object[1];
      // Only asks for confirmation; SetBaselineConfirmationListener gets this dialog and reacts
      // once the box is answered. m_FileSelectionDialog is the owner and stays null until Save As
      // has been used once.
      MessageBox setRLSBaselineConfirmation = new MessageBox(  m_FileSelectionDialog, 
                                                               Resource.getString("RLS_SET_BASELINE_CONFIRM_HDR"),
                                                               MessageFormat.format( Resource.getString("RLS_SET_BASELINE_CONFIRM_MSG"), 
                                                               arg), 2, 8, 11);
      setRLSBaselineConfirmation.addWindowListener(new SetBaselineConfirmationListener(this));
      setRLSBaselineConfirmation.setVisible(true);
   }

   /**
    * This method sets up the Save As dialog to save RLS data to a CSV format
    */

   private void setupRLSDataCSVFormat()
   {
      JFileChooser fileChooser = new JFileChooser();
      FileFilter rlsFileFilter;
      // This local variable shadows the field of the same name, so the field is not set here;
      // FileChooserActionListener sets the field itself.
      String m_DefaultExtension = Resource.getString("RLS_FILE_DEFAULT_EXTENSION");
      String description = Resource.getString("RLS_FILE_FILTER_DESCRIPTION");
      rlsFileFilter = new ExtensionFileFilter(m_DefaultExtension, description);

      // Set the dialog button text
      fileChooser.setApproveButtonText(Resource.getString("RLS_FILE_SELECTION_DIALOG_APPROVE_BUTTON_TEXT"));
      fileChooser.setApproveButtonMnemonic(Resource.getChar("RLS_FILE_SELECTION_DIALOG_APPROVE_BUTTON_MNEMONIC"));
      fileChooser.setApproveButtonToolTipText(Resource.getString("RLS_FILE_SELECTION_DIALOG_APPROVE_BUTTON_TOOL_TIP"));

      // Set up the dialog and allow file choosing
      m_FileSelectionDialog = new ParentModalDialog(this);
      m_FileSelectionDialog.getContentPane().setLayout(new BorderLayout());
      m_FileSelectionDialog.setTitle(Resource.getString("RLS_FILE_SELECTION_DIALOG_TITLE"));

      fileChooser.addChoosableFileFilter(rlsFileFilter);
      fileChooser.setFileFilter(rlsFileFilter);
      // With the accept-all filter removed, the chooser offers only files with the RLS extension.
      fileChooser.removeChoosableFileFilter(fileChooser.getAcceptAllFileFilter());

      //  Add the action listener to the dialog save button
      fileChooser.addActionListener(new FileChooserActionListener());
      m_FileSelectionDialog.getContentPane().add("Center", fileChooser);
      m_FileSelectionDialog.setSize(fileChooser.getPreferredSize());
      m_FileSelectionDialog.setLocationRelativeTo(m_Parent);
      m_FileSelectionDialog.setVisible(true);
      fileChooser.removeActionListener(this);
   }

   /**
    * Creates the busy window once, owned by the parent window, and reuses it; toFront keeps it
    * above this dialog.
    */
   final void showBusyWindow()
   {
      if(m_BusyWindow == null)
      {
         m_BusyWindow = new BusyWindow(m_Parent);
      }
      m_BusyWindow.setVisible(true);
      m_BusyWindow.toFront();
   }

   /**
    * This method is called when valid file name input has been given and will
    * write the RLS data to a file using the RLSCSVWriter class
    * @param selectedFile file to which the RLS data is written to
    */
   final void writeRLSDataToFile(File selectedFile)
   {
      Object[] argument = new Object[1];
      argument[0] = selectedFile.getAbsolutePath();
      boolean error = false;
      // A wait cursor shows on the file dialog while the CSV is being written.
      m_FileSelectionDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      try
      {
         // Writes from the RLSInfo of the last successful fetch; Save As is only enabled after a
         // fetch that produced rows.
         new RLSCSVWriter(m_RLSInfo, selectedFile).write();
      }
      catch (Exception e)
      {
         // Any exception from building or running the writer ends in one generic error box owned
         // by the parent window.
         new MessageBox( m_Parent,
                         Resource.getString("RLS_ERROR_CREATING_WRITER_DIALOG_TITLE"),
                         Resource.getString("RLS_ERROR_CREATING_WRITER_MESSAGE"), 
                         2, 
                         4, 10).setVisible(true);
      }
      // The file dialog is closed whether the write succeeded or failed.
      m_FileSelectionDialog.dispatchEvent(new WindowEvent(m_FileSelectionDialog,WindowEvent.WINDOW_CLOSING));

   }

   /**
    * Shared completion handler for both the run task and the baseline task.
    */
   public class RLSDiagTaskComplete implements BackgroundTaskComplete
   {
      public void done()
      {
         Object[] arg = new Object[1];
         hideBusyWindow();

         // After a baseline the table is cleared so counts from before the baseline are not shown,
         // and the message tells the user to run again.
         if (m_RLSSetBaseline)
         {
            m_RLSTableModel.clearRLSTable();
            m_RLSSetBaseline = false;
            //Set Info Box indicating to user the Set Baseline was sucessful and rescan can be run
            new MessageBox(  m_FileSelectionDialog, Resource.getString("RLS_SET_BASELINE_CONFIRM_HDR"), 
                             MessageFormat.format( Resource.getString("RLS_SET_BASELINE_SUCCESS_MSG"), 
                             arg), 
                             2, 
                             4, 
                             11).setVisible(true);
         }
      }

      /**
       * Any failure empties the table and clears the baseline flag; the user sees a fixed failure
       * message, not the exception's text.
       */
      public void handleException(Exception e)
      {
         Object[] parameter = new Object[1];
         hideBusyWindow();
         // Set table to be empty
         m_RLSTableModel.clearRLSTable();
         m_RLSSetBaseline = false;

         new MessageBox(m_FileSelectionDialog,
                        Resource.getString("RLS_FETCH_RLSDIAG_HDR"), 
                        MessageFormat.format(Resource.getString("RLS_FETCH_RLSDIAG_FAILED_MSG"), 
                        parameter), 2, 4, 11).setVisible(true);
      }
   } // End of RLSDiagTaskComplete


   /**
    * This class declares what to do with the JFile Chooser events
    */
   class FileChooserActionListener implements ActionListener
   {
      /**
       * Refers to the enclosing dialog instance.
       */
      final RLSDiagDialog dialog = RLSDiagDialog.this;

      public void actionPerformed(ActionEvent e)
      {
         File selectedFile;
         Object[] argument = new Object[1];
         JFileChooser chooser = (JFileChooser)e.getSource();
         String result = e.getActionCommand();
         // Read on every event so the extension is known before the selected path is built.
         m_DefaultExtension = Resource.getString("RLS_FILE_DEFAULT_EXTENSION");

         // ApproveSelection indicates that user clicked "Save" on the file
         if(e.getActionCommand().equals(JFileChooser.APPROVE_SELECTION))
         {
            File tempFile = chooser.getSelectedFile();
            // With no file selected nothing happens and the chooser stays open.
            if (tempFile != null)
            {
               // The path goes through SamUtilities.addExtensionIfNeeded with the default
               // extension, and the checks below use that resulting path.
               selectedFile = new File(SamUtilities.addExtensionIfNeeded(chooser.getSelectedFile().getAbsolutePath(), m_DefaultExtension));

               // Check to see if a file of this name already exists
               if(selectedFile.exists())
               {
                  argument[0] = selectedFile.getAbsolutePath();
                  // Check to see if this file is writable
                  if(selectedFile.canWrite())
                  {
                     // An existing writable file needs confirmation; OverwriteConfirmationListener
                     // gets the file and this listener so it can act on the answer.
                     MessageBox overwriteConfirmation = new MessageBox( m_FileSelectionDialog, Resource.getString("RLS_OVERWITE_FILE_DIALOG_TITLE"),
                                                        MessageFormat.format(Resource.getString("RLS_OVERWITE_FILE_DIALOG_MESSAGE"), argument), 2, 8, 11);
                     overwriteConfirmation.addWindowListener(new OverwriteConfirmationListener(selectedFile, this));
                     overwriteConfirmation.setVisible(true);
                  }
                  else // This file is not writable
                  {
                     // This file is not wriatble to this user
                     new MessageBox(  m_FileSelectionDialog,
                                      Resource.getString("RLS_WRITE_PERMISSION_ERROR_DIALOG_TITLE"),
                                         MessageFormat.format(Resource.getString("RLS_WRITE_PERMISSION_ERROR_DIALOG_MESSAGE"),
                                         argument), 2, 4, 10).setVisible(true);
                  }
               }
               else // This file does not exist
                  writeRLSDataToFile(selectedFile);
               }
            }
         else    // User clicked CANCELED on the fileSelection Dialog
         {
            m_FileSelectionDialog.dispatchEvent(new WindowEvent(m_FileSelectionDialog,WindowEvent.WINDOW_CLOSING));
         }
      }
   } // End of FileChooserActionListener


// Class RLSTableModel used for Displaying the Table
// Subclassed from AbstractTableModel
   static class RLSTableModel extends AbstractTableModel
   {
      /**
       * Every model method reads the dialog's vectors through this reference; the model has no
       * rows of its own.
       */
      private final RLSDiagDialog dialog;
      RLSTableModel(RLSDiagDialog dialog) {
         this.dialog = dialog;
      }

      /**
       * Resets the sample time label with an empty parameter, disables Save As, empties the rows
       * and tells the table to requery.
       */
      public void clearRLSTable()
      {
         Object[] o = { "" };
         String s = MessageFormat.format(
            Resource.getString("RLS_SAMPLE_TIME_TEXT"), o);
         dialog.m_DataGatheredTime.setText(s);
         dialog.m_SaveAsButton.setEnabled(false);
         dialog.m_RLSTableData.removeAllElements();
         fireTableChanged(new TableModelEvent(this));
      }

      /**
       * The column class is taken from row 0's value, and is null on an empty table. Each column
       * has its own renderer set in the constructor, so the JTable does not look up a default
       * renderer by this class.
       */
      public Class getColumnClass(int columnIndex)
      {
         if (dialog.m_RLSTableData.size() != 0)  // Make sure we actually have data in the table
            return getValueAt(0, columnIndex).getClass();

         return null;
      }

      public int getColumnCount()
      {
         return dialog.m_ColumnHeadings.size();
      }


      public String getColumnName(int column)
      {
         return  (String)dialog.m_ColumnHeadings.elementAt(column);
      }


      public int getRowCount()
      {
         return dialog.m_RLSTableData.size();
      }


      public Object getValueAt(int row, int column)
      {
         // Each row is a Vector of display strings built in getRLSResults.
         Vector rowData = (Vector)dialog.m_RLSTableData.elementAt(row);
         return rowData.elementAt(column);
      }

      //
      // Sets the column headings for the RLSTable
      //
      public void setColumnHeadings()
      {
         // The order of these calls sets the column order and must match COL_WIDTHS and
         // getDisplayData; calling this a second time would add the headings again.
         dialog.m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_DEVICES"));
         dialog.m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_BASELINE_TIME"));
         dialog.m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_SAMPLING_INTERVAL"));
         dialog.m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_ITW"));
         dialog.m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_LF"));
         dialog.m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_LOS"));
         dialog.m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_LOSG"));
         dialog.m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_PSP"));
         dialog.m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_ICRC"));
      }

      /**
       * Replaces one cell in its row Vector and repaints only that row. AbstractTableModel makes
       * cells non-editable by default, so only code calls this.
       */
      public void setValueAt(Object newValue, int row, int column)
      {
         Vector rowData = (Vector)dialog.m_RLSTableData.elementAt(row);
         rowData.setElementAt(newValue, column);
         fireTableRowsUpdated(row,row);
      }

   } // End of RLSTABLEMODEL


   /**
    * Formats the Table for displaying RLSData
    *
    */
   static class RLSTableDataRenderer extends DefaultTableCellRenderer
   {
      /**
       * One renderer instance is created for each column in the constructor.
       */
      private final RLSDiagDialog dialog;
      RLSTableDataRenderer(RLSDiagDialog dialog) {
         this.dialog = dialog;
      }

      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                  int row, int column)
      {
         RLSRowData data;
         int myType;

         // Passing false for hasFocus keeps the focused cell from drawing a focus border.
         super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

         // Only column 0 gets an icon, chosen from the row's type in m_OrigRLSDataInfo at the same
         // row index, which holds because getRLSResults builds both vectors in one order.
         if (column == 0)
         {
            data = (RLSRowData)dialog.m_OrigRLSDataInfo.elementAt(row);
            myType = data.getType();
            // Row type: 0 = drive, 1 = ESM, 2 = controller
            switch (myType)
            {
               case 0:
                  // The icon is loaded again on each paint and also stored in the dialog's
                  // m_RLSIcon.
                  dialog.m_RLSIcon = Resource.getIcon(this.getClass(), "RLS_DRIVE_LABEL_ICON");
                  setIcon(dialog.m_RLSIcon);
                  break;
               case 1:
                  dialog.m_RLSIcon = Resource.getIcon(this.getClass(), "RLS_ESM_LABEL_ICON");
                  setIcon(dialog.m_RLSIcon);
                  break;

               case 2:
                  // This lookup uses the dialog's class, while the other two cases use the
                  // renderer's class.
                  dialog.m_RLSIcon = Resource.getIcon(dialog.getClass(), "RLS_CONTROLLER_LABEL_ICON");
                  setIcon(dialog.m_RLSIcon);
                  break;

               // Any other row type is shown in bold with no icon.
               default:
                  Font oldFont = this.getFont();
                  Font newFont = new Font(oldFont.getName(), Font.BOLD, oldFont.getSize());
                  this.setFont(newFont);
                  setIcon(null);
                  break;
            }
            // Device names in column 0 are left-aligned.
            setHorizontalAlignment(JLabel.LEFT);
         }

         else
         {
            // All other columns, holding times and counts, are right-aligned.
            setHorizontalAlignment(JLabel.RIGHT);
         }

         return this;
      }

   }
}
