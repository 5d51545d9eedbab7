/*
 * Shows a read-only modal table of the storage array's host ports, with each port's ID in hex, its
 * label and its host type. The constructor turns the array's host port types into display labels
 * and builds the table layout. Calling setVisible(true) does not show the dialog at once: it shows
 * a busy window and starts a background task that fills m_Choices with the named ports followed by
 * the unnamed ones. The completion callbacks then finish the job: done() shows the dialog, closes
 * the busy window and refreshes the table, while handleException() closes the busy window, may
 * show an error box, and closes the dialog.
 */
package zaltevo.v0834api00.sam.mapping;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.BusyWindow;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.Convert;
import zaltevo.v0834api00.sam.jal.HostPortInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0834api00.sam.util.HostTypeLabelTranslator;
import zaltevo.v0834api00.symbol.HostPortName;
import zaltevo.v0834api00.symbol.StorageArray;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

class HostPortInfoDialog extends ParentModalDialog implements BackgroundTaskComplete, ActionListener {

   /**
    * Column indices used by getValueAt; any column other than the ID and label columns returns the
    * port type.
    */
   static final int PORT_ID_COLUMN        = 0;
   static final int PORT_LABEL_COLUMN     = 1;
   static final int PORT_TYPE_COLUMN      = 2;
   private JScrollPane m_ScrollPane;   
   private JButton     m_CloseButton;
   private HostPortTableModel m_TableModel;
   private JTable m_Table;
   /**
    * Stays null until the background task builds it; the table model reports zero rows while it is
    * null.
    */
   HostPortChoice[] m_Choices;
   private Window m_Window;   
   private BusyWindow m_BusyWindow;
   StorageArrayFacade m_Facade;
   /**
    * Indexed by each named port's host port type index, so its order follows the array's host port
    * type list.
    */
   String[] m_HostTypeChoices;

   /**
    * Heading order must match the *_COLUMN indices, since the model uses their count as the column
    * count.
    */
   private String[] m_ColumnHeadings = 
    {Resource.getString("SHOW_PORT_DIALOG_PORT_ID_COLUMN"),
     Resource.getString("SHOW_PORT_DIALOG_PORT_LABEL_COLUMN"),
     Resource.getString("SHOW_PORT_DIALOG_PORT_TYPE_COLUMN")};

   public HostPortInfoDialog(Window window, StorageArrayFacade facade, HelpBroker broker) 
   {
      super(window);
      m_Facade = facade;
      m_Window = window;
      StorageArray array = m_Facade.getStorageArrayInfo();
      
      // The set counts as empty when every type value has zero length, which includes having no
      // types at all.
      boolean isEmpty = true; // Assume it is empty until proven otherwise.
      m_HostTypeChoices = new String[array.getHostPortType().length];
      for(int i1 = 0; i1 < array.getHostPortType().length; i1++) {
          m_HostTypeChoices[i1] = HostTypeLabelTranslator.getTranslatedLabel(
              array.getHostPortType()[i1].getValue());
          // If any host port type is defined, then the collection of host port types is not empty.
          if(array.getHostPortType()[i1].getValue().length > 0) {
              isEmpty = false;
          }
      }
      // If no host port type is defined, we will default to a single string with the default host port type.
      if(isEmpty) {
          m_HostTypeChoices = new String[1];
          m_HostTypeChoices[0] = Resource.getString("SHOW_PORT_DEFAULT_HOST_TYPE");
      }
      setTitle(Resource.getString("SHOW_PORT_DIALOG_TITLE"));

      getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));
      getContentPane().add(Box.createHorizontalStrut(10));
      Box margin = Box.createVerticalBox();
      margin.add(Box.createVerticalStrut(10));

      JPanel jp = new JPanel();
      jp.setBackground(Color.white);
      
      jp.setLayout(new GridLayout());
      m_TableModel = new HostPortTableModel(this);
      m_Table = new JTable(m_TableModel);
      m_Table.setRowSelectionAllowed(false);

      // Renders the first heading as a cell to measure it, then sizes the viewport to four such
      // widths by seven such heights.
      Component tableRenderer = m_Table.getCellRenderer(0, 0).
            getTableCellRendererComponent(m_Table, m_ColumnHeadings[0], false, false, 0, 0);
      Dimension cellSize = tableRenderer.getPreferredSize();
      m_Table.setPreferredScrollableViewportSize(new Dimension(cellSize.width *4, cellSize.height*7));
      m_Table.setBackground(Color.white);
      m_Table.setShowGrid(false);
      // Disabling the table, along with turning off row selection, keeps it display-only.
      m_Table.setEnabled(false);


      m_ScrollPane = new JScrollPane(m_Table);
      jp.add(m_ScrollPane);

      margin.add(jp);
      margin.add(Box.createVerticalStrut(10));

      Box bottomBox = Box.createHorizontalBox();
      m_CloseButton = new JButton(Resource.getString("CLOSE"));
      m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
      m_CloseButton.addActionListener(this);
      bottomBox.add(Box.createHorizontalStrut(10));
      bottomBox.add(m_CloseButton);
      margin.add(bottomBox);
      margin.add(Box.createVerticalStrut(10));
      getContentPane().add(margin);
      getContentPane().add(Box.createHorizontalStrut(10));
      setSize(getPreferredSize());
   }


   public void actionPerformed(ActionEvent event)
   {
      // Sends a window-closing event rather than hiding directly, so the close button goes through
      // the same handling as the window's own close control.
      if (event.getSource() == m_CloseButton) dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
   }

   private void closeBusyWindow()
   {
      if (m_BusyWindow != null)
         m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
   }

   public void done()
   {
      // Calls the superclass method because this class's setVisible(true) would start another
      // background load instead of showing the dialog.
      if(!isVisible())
         super.setVisible(true);

      closeBusyWindow();
      m_TableModel.loadChoices();
      super.setInitialFocusTo(m_CloseButton);
   }

   public void handleException(Exception e)
   {
      // The busy window is closed first, so any error box is not shown behind it.
      closeBusyWindow();
      
      if (e instanceof ManagementOperationFailedException)
      {
         ManagementOperationFailedException moe = (ManagementOperationFailedException) e;

         // An error box appears for any return code other than 14, and for any other kind of
         // exception; in every case the dialog is then closed.
         if (moe.getJALReturnCode().getValue() != 14)
         {
            new MessageBox(m_Window, SamResource.getGlobalString("ERROR"), SamResource.getErrorString(moe.getJALReturnCode()), 18, 4, 10).setVisible(true);
         }
      }
      else
      {
         Trace.println(17, "Exception occurred while populating host port table");
         Trace.printStackTrace(17, e);
         new MessageBox(m_Window, SamResource.getGlobalString("ERROR"), e.toString(), 18, 4, 10).setVisible(true);
      }

      dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
   }


   public void setVisible(boolean visible) 
   {
       // Returns without showing the dialog; it appears only when done() runs after the task
       // succeeds.
       if(visible) {
          showBusyWindow();

          BackgroundTask populator = new BackgroundTask(this) {
             public void performOp() throws ManagementOperationFailedException
             {
                HostPortInfo[] choices = m_Facade.getStorageArrayInfo().getHostPortInfos();
                HostPortName[] unnamedPorts;
                
                unnamedPorts = m_Facade.getUnnamedHostPortIDs(); 
                //concatenate the two arrays into the full set of choices
                m_Choices = new HostPortChoice[choices.length + unnamedPorts.length];
                Trace.println(17, new StringBuffer("choices has ")
                .append(choices.length).append(" elements.").toString());
                Trace.println(17, new StringBuffer("m_Choices has ").append(m_Choices.length).append(" elements.").toString());
                Trace.println(17, new StringBuffer("unnamedPorts has ").append(unnamedPorts.length).append(" elements.").toString());
                for(int i = 0; i < choices.length; i++) {
                    m_Choices[i] = new HostPortChoice(
                          Convert.toHexNoSpaces(choices[i].getHostPortName().getValue()),
                          choices[i].getHostPortLabel(),
                          m_HostTypeChoices[choices[i].getHostPortTypeIndex()]);
                }
                for(int i = 0; i < unnamedPorts.length; i++) {
                    // Unnamed ports have no label or type, so both columns show the undefined
                    // text.
                    m_Choices[i + choices.length] = new HostPortChoice(
                          Convert.toHexNoSpaces(unnamedPorts[i].getValue()),
                          Resource.getString("SHOW_PORT_DIALOG_UNDEFINED"),
                          Resource.getString("SHOW_PORT_DIALOG_UNDEFINED"));
                }
                //concatenation complete
             }
          };
          populator.start();
          return;
       }
       super.setVisible(false);
   }
   
   void showBusyWindow() 
   {
      // The busy window is created once and reused on later loads; its owner is the parent window
      // when one was given, otherwise this dialog.
      if (m_BusyWindow == null)
      {
         if (m_Window != null)
            m_BusyWindow = new BusyWindow(m_Window);
         else
            m_BusyWindow = new BusyWindow(this);
      }

      // Brought to the front so it sits above other windows while the task runs.
      m_BusyWindow.setVisible(true);
      m_BusyWindow.toFront();
   }


  /**
   * Reads rows straight from the dialog's m_Choices, so changes to that array show up only after
   * loadChoices() fires a change event.
   */
  static class HostPortTableModel extends AbstractTableModel
   {
      private final HostPortInfoDialog dialog;
      HostPortTableModel(HostPortInfoDialog dialog) {
         this.dialog = dialog;
      }

      public int getColumnCount()
      {
         return this.dialog.m_ColumnHeadings.length;
      }

      public String getColumnName(int i)
      {
         return this.dialog.m_ColumnHeadings[i];
      }


      public int getRowCount()
      {
         if(this.dialog.m_Choices == null)
             return 0;
         return this.dialog.m_Choices.length;
      }


      public Object getValueAt(int row, int column)
      {
         // Column 0 gives the hex port ID and column 1 the label; any other column falls through
         // to the type.
         if(column == PORT_ID_COLUMN) {
             return this.dialog.m_Choices[row].portId;
         } else if(column == PORT_LABEL_COLUMN) {
         	return dialog.m_Choices[row].portLabel;
         } else {
             return dialog.m_Choices[row].portType;
         }
      }


      public void loadChoices()
      {
         // Tells the table to requery row count and values, which picks up the m_Choices array
         // built by the task.
         fireTableDataChanged();
      }

   }
   /**
    * One table row's display strings, all already formatted for showing.
    */
   class HostPortChoice {
       String portId;
       String portLabel;
       String portType;
       
       public HostPortChoice(String portId, String portLabel, String portType) {
           this.portId = portId;
           this.portLabel = portLabel;
           this.portType = portType;
       }
   }
}
