/*
 * Builds a modal Swing dialog that lists each storage-array tray with usable ESM cards, lets the
 * user pick rows and a firmware file, and then downloads that file to each chosen tray in turn on
 * a background task. All rows live in one Vector of row Vectors, which the inner table model reads
 * directly and a sortable wrapper displays. The selection listener, the text-field key listener
 * and the file chooser all set the Start and Browse buttons from the same flags: same
 * manufacturer, same max data rate and a non-empty path. Start passes through a filename-prefix
 * warning and a confirmation dialog before the task runs performESMDownload, which sends per-row
 * status and label text back to the event thread as queued Runnables. The completion callbacks
 * restore the buttons, and refresh events from the facade update the revision cells in place.
 */
package zaltevo.v0834api00.sam.featurebroker;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.PreferenceStoreProvider;
import zaltevo.v0834api00.sam.Profile;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.SortableJTable;
import zaltevo.v0834api00.sam.SortableTableModel;
import zaltevo.v0834api00.sam.jal.ComponentInfo;
import zaltevo.v0834api00.sam.jal.ManagementObjectReference;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayEvent;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayListener;
import zaltevo.v0834api00.sam.jal.TrayInfo;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;
import zaltevo.v0834api00.sam.util.MultiLineTableRenderer;
import zaltevo.v0834api00.symbol.ESMInfo;
import zaltevo.v0834api00.symbol.TrayRef;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;

/**
 * Acts as the action, selection, table-model and storage-array listener for its own widgets, so
 * each callback tells its sources apart by comparing the event source.
 */
public class ESMDownloadDialog extends ParentModalDialog implements ActionListener, ListSelectionListener, TableModelListener, StorageArrayListener
{
	//Used to determine what columns we have

	private final int COL_STATUS =                          7;

	/**
	 * Column indexes into each row Vector. They must match both the order of the headings added in
	 * the constructor and the order of the cells added in populateTable: 0 location, 1 max data
	 * rate, 2 manufacturer, 3 revision A, 4 part A, 5 revision B, 6 part B, 7 status.
	 */
	private final int COL_LOCATION             =	0;

	private final int COL_VERSIONA             =	3;
	private final int COL_VERSIONB             =	5;

	private final int COL_MANUFACTURER   =	2;
	
	private final int COL_MAX_DATA_RATE        =    1;

	private StorageArrayFacade m_Facade;

	private StorageArrayInfo 		m_SArrayInfo;
	
	/**
	 * Holds one Vector per listed tray, each with eight cells in column order, the first being a
	 * TableTrayInfo. Indexes into it are model (unsorted) row indexes, not view rows.
	 */
	private Vector					m_TableData				= new Vector();
	/**
	 * The heading strings, whose count is the column count and which also serve as column
	 * identifiers for getColumn.
	 */
	private Vector				m_ColumnHeadings    = new Vector();

	/**
	 * Stays null until the first confirmed start. processWindowEvent checks whether it is still
	 * alive to decide if a close request should only cancel.
	 */
	private BackgroundTask m_ESMDownloadTask;

	/**
	 * Created at field initialization so it exists before the constructor body wraps it. It reads
	 * m_TableData on every call instead of copying it.
	 */
	private ESMTableModel	m_ESMTableModel = new ESMTableModel(this);

	/**
	 * Sorting wrapper shown by the table; getTrueRowIndex maps a view row back to its row in
	 * m_TableData.
	 */
	private SortableTableModel m_Model;

	private SortableJTable m_Table;	


	private JButton m_CancelButton;
	private JButton m_BrowseButton;
	private JButton m_SelectAllButton;
	

	private Window m_Parent;

	private MessageBox m_ConfirmationBox;

	/**
	 * Written on the event thread and read by the download loop before each tray, so a tray whose
	 * download is already under way still finishes. It is reset to false only when a download is
	 * confirmed.
	 */
	private boolean m_DownloadCanceled;
	
	//Boolean to check whether all ESM's in the table provide the same Maximun 
	//Data Rate, used for setting select all button
	private boolean  m_AllEsmsSameMaxDataRate=false;
	
	/**
	 * A new chooser is built on every Browse click, so it always filters on the version of the
	 * current selection.
	 */
	private FileChooserJDialog m_FileChooserJDialog;

	//Firmware version of the selected ESMs
	private String m_ESMVersion="";


	/**
	 * Kept so that actionPerformed can recognize this dialog's answer by comparing event sources.
	 */
	ConfirmationDialog m_StartDownloadConfirmDialog;

	/**
	 * Set from the text field in startDownload and cleared to null by both completion callbacks.
	 */
	protected File m_FirmwareFile = null;

	protected JLabel m_MessageLabel;

	protected JTextField m_FileTextArea;	
	
	/**
	 * Despite its name, reflects only the currently selected rows; valueChanged recomputes it, and
	 * it is false when nothing is selected.
	 */
	protected boolean m_AllEsmsSameMfg=false;
	//States whether or not the current selection has all ESM's with the
	//same max Data Rate.
	protected boolean m_SelectedEsmsSameMaxDataRate=false;

	protected JButton m_StartButton;

	/**
	 * While true, startDownload skips the filename-prefix warning. It is set by a confirmation and
	 * by the chooser's warning, and cleared on every selection change and on a declined
	 * confirmation.
	 */
	protected boolean m_DisplayedWarningMessage = false; //no warning message has been shown

	/**
	 * The label's normal foreground, used to undo the red used for the mixed-rate warning.
	 */
	protected Color m_TextColor;


	/**
	 * Builds the button row, the ESM table, the file panel and the message label, then registers
	 * for array events. The table must exist before areAllESMsSameMaxDataRate runs, because that
	 * method reads through m_Table.
	 */
	public ESMDownloadDialog(java.awt.Window parent, StorageArrayFacade facade, HelpBroker helpBroker)
	{
		super(parent);
		
		JScrollPane tableScrollPane  = new JScrollPane();
		this.m_Parent = parent;
		
		m_Facade = facade;
	
		// Snapshot read by populateTable and getESMComponents; notify replaces it on each refresh
		// event.
		m_SArrayInfo = m_Facade.getStorageArrayInfo();

		Trace.println(45, "Creating ESM firmware download dialog.");
		getContentPane().setLayout(new BorderLayout());
		setVisible(false);
		setSize(670,390);
		setResizable(false);

		Container buttonPanel = new JPanel();
		buttonPanel.setLayout( new FlowLayout(FlowLayout.CENTER, 20, 12) );
		getContentPane().add(BorderLayout.SOUTH, buttonPanel);

		m_StartButton = new JButton();
		m_StartButton.setText( Resource.getString("START_BUTTON_TEXT") );
		m_StartButton.setMnemonic( Resource.getChar("START_BUTTON_MNEUMONIC") );
		// Start stays disabled until a selection and a file path satisfy the checks in
		// valueChanged, the key listener or the file chooser.
		m_StartButton.setEnabled(false);
		buttonPanel.add(m_StartButton);
		m_StartButton.addActionListener(this);
		
		m_SelectAllButton = new JButton();
		m_SelectAllButton.setText(Resource.getString("SELECT_ALL_BUTTON_TEXT"));
		m_SelectAllButton.setMnemonic(Resource.getChar("SELECT_ALL_BUTTON_MNEUMONIC"));
		// Enabled below only when every row shares one max data rate.
		m_SelectAllButton.setEnabled(false);
		buttonPanel.add(m_SelectAllButton);
		m_SelectAllButton.addActionListener(this);

		m_CancelButton = new JButton();
		m_CancelButton.setText( SamResource.getGlobalString("CANCEL") );
		buttonPanel.add(m_CancelButton);
		m_CancelButton.addActionListener(this);

		JButton helpButton = new JButton();
		helpButton.setText(SamResource.getGlobalString("HELP"));
		helpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
		// Help bindings are made only when a broker is supplied; the Help button is added either
		// way.
		if (helpBroker != null){
			helpBroker.enableHelpKey(getRootPane(), "ESM_firmware", null);
			helpBroker.enableHelpOnButton(helpButton, "ESM_firmware", null);}

		buttonPanel.add(helpButton);

		Container centerPanel = new JPanel();
		centerPanel.setLayout( new GridBagLayout() );
		getContentPane().add(BorderLayout.CENTER, centerPanel);

		//Get the table headings in a vector instead for sorting

		m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_TRAY_ID"));
		m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_MAX_DATA_RATE"));
		m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_CARD_MANUFACTURER"));
		m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_FIRMWARE_REV_A"));
		m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_PRODUCT_ID_A"));
		m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_FIRMWARE_REV_B"));
		m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_PRODUCT_ID_B"));
		m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_STATUS"));

		// Must run before the model is wrapped, since ESMTableModel reads m_TableData for row
		// counts and values.
		m_TableData = populateTable();
		m_Model = new SortableTableModel(m_ESMTableModel);
		m_Model.sortOnUpdateEvent(false);
		m_Table = new ESMTable(m_Model);

		m_Table.setColumnSelectionAllowed(false);
		m_Table.setRowSelectionAllowed(true);
		m_Table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		m_Table.getSelectionModel().addListSelectionListener(this);

		MultiLineTableRenderer renderer = new MultiLineTableRenderer();
		// The heading strings double as column identifiers here, so two equal headings would make
		// getColumn return the same column twice.
		for(int i=0;i<m_ColumnHeadings.size();i++)
		{
			m_Table.getColumn(m_ColumnHeadings.elementAt(i)).setHeaderRenderer(renderer);
		}
		// Initial sort on the max data rate column, so trays with equal rates sit next to each
		// other.
		m_Table.sortOnColumn(1);
		//Used internal TableModelListener which listens to the TM.
		m_Model.addTableModelListener(this);

		//Check if all ESM's have the same Max Data Rate. If they are, enable the SELECT ALL button
	        m_AllEsmsSameMaxDataRate=areAllESMsSameMaxDataRate();
		
		// Selecting every row is only offered when that selection would already pass the same-rate
		// check.
		if(m_AllEsmsSameMaxDataRate)
		{
			m_SelectAllButton.setEnabled(true);
		}

		m_Table.addKeyListener(new ESMTableEscapeKeyListener(this));
		

		helpButton.setNextFocusableComponent(m_Table);
		tableScrollPane.setPreferredSize(new Dimension(600, 200));
		tableScrollPane.setMinimumSize(new Dimension(600, 200));
		tableScrollPane.getViewport().add(m_Table);
		tableScrollPane.setBorder(new TitledBorder(Resource.getString("ESM_TABLE_BORDER_LABEL")));
		centerPanel.add(tableScrollPane);

		GridBagConstraints gcon = new GridBagConstraints();
		gcon.gridx = GridBagConstraints.RELATIVE;
		// A gridwidth of 0 equals GridBagConstraints.REMAINDER, so each centre component ends its
		// grid row and the three are stacked vertically.
		gcon.gridwidth = 0;
		gcon.fill = GridBagConstraints.BOTH;
		gcon.weightx = 1.0;
		// With the file panel at weighty 1.0, extra vertical space is split 3 to 1 in favour of
		// the table.
		gcon.weighty = 3.0;
		gcon.insets = new Insets(10,20,5,20);
		((GridBagLayout)centerPanel.getLayout()).setConstraints(tableScrollPane, gcon);

		JPanel fileSelectionPanel = new JPanel();
		fileSelectionPanel.setLayout(new GridBagLayout() );
		fileSelectionPanel.setPreferredSize( new Dimension(600, 60));
		fileSelectionPanel.setBorder(new TitledBorder(Resource.getString("FILE_SELECTION_BORDER_LABEL")));
		centerPanel.add(fileSelectionPanel);

		gcon = new GridBagConstraints();
		gcon.gridx = GridBagConstraints.RELATIVE;
		gcon.gridwidth = 0;
		gcon.fill = GridBagConstraints.HORIZONTAL;
		gcon.weighty = 1.0;
		gcon.insets = new Insets(5,20,5,20);
		((GridBagLayout)centerPanel.getLayout()).setConstraints(fileSelectionPanel, gcon);

		m_FileTextArea = new JTextField();
		m_FileTextArea.setPreferredSize(new Dimension(100,30));
		// Pressing Enter in the field fires actionPerformed, which clicks Start when the dialog is
		// idle.
		m_FileTextArea.addActionListener(this);
		// Rechecks whether Start may be enabled after each keystroke in the path field.
		m_FileTextArea.addKeyListener(new TextFieldListener(this));
		fileSelectionPanel.add(m_FileTextArea);

		gcon = new GridBagConstraints();
		gcon.gridx = GridBagConstraints.RELATIVE;
		gcon.fill = GridBagConstraints.HORIZONTAL;
		gcon.weightx = 5.0;
		gcon.insets = new Insets(5,10,10,20);
		((GridBagLayout)fileSelectionPanel.getLayout()).setConstraints(m_FileTextArea, gcon);

		m_BrowseButton = new JButton( Resource.getString("BROWSE_BUTTON_TEXT") );
		m_BrowseButton.setMnemonic( Resource.getChar("BROWSE_BUTTON_MNEUMONIC") );
		m_BrowseButton.addActionListener(this);
		// Enabled by valueChanged only when the selected rows share one max data rate.
		m_BrowseButton.setEnabled(false);
		fileSelectionPanel.add(m_BrowseButton);

		gcon = new GridBagConstraints();
		gcon.gridx = GridBagConstraints.RELATIVE;
		gcon.fill = GridBagConstraints.NONE;
		gcon.insets = new Insets(5,20,10,15);
		((GridBagLayout)fileSelectionPanel.getLayout()).setConstraints(m_BrowseButton, gcon);

		m_MessageLabel = new JLabel();
		// Read before any warning can turn the label red, so the normal colour can be restored
		// later.
		m_TextColor = m_MessageLabel.getForeground(); //get foreground color before we change it
		centerPanel.add(m_MessageLabel);

		gcon = new GridBagConstraints();
		gcon.gridx = GridBagConstraints.RELATIVE;
		gcon.gridwidth = GridBagConstraints.REMAINDER;
		gcon.fill = GridBagConstraints.HORIZONTAL;
		gcon.insets = new Insets(5,25,0,20);
		((GridBagLayout)centerPanel.getLayout()).setConstraints(m_MessageLabel, gcon);

		m_MessageLabel.setText( Resource.getString("ESM_INITIAL_MESSAGE") );

		setInitialFocusTo(m_Table);
		// From here on, array refresh events reach notify.
		m_Facade.addStorageArrayListener(this);

		setTitle(Resource.getString("ESM_DOWNLOAD_DIALOG_TITLE"));
	} //End of Constructor

	/**
	 * The first chain handles the buttons. The second, separate chain handles Enter in the path
	 * field and the confirmation dialog's answer, whose source is not a button.
	 */
	public void actionPerformed(ActionEvent event){
		Object eventSource = event.getSource();
		getCursor();

		// Cancel sends a closing event instead of disposing directly, so processWindowEvent can
		// turn it into a cancel while a download runs.
		if (eventSource == m_CancelButton)
			dispatchEvent(new WindowEvent(this,WindowEvent.WINDOW_CLOSING));
		else if (eventSource == m_StartButton)
		{
			// The button's label holds the state: the Start text means idle, and anything else
			// means a download is running and the button acts as Stop.
			if( m_StartButton.getText().equals(Resource.getString("START_BUTTON_TEXT")) )
			{
				startDownload();
			}
			else //Button says Stop
			{
				// Stopping only raises the flag. The task notices it before the next tray, and the
				// remaining trays are marked canceled. The button is disabled so Stop cannot be
				// pressed twice.
				m_DownloadCanceled = true;
				m_MessageLabel.setText(Resource.getString("DOWNLOAD_CANCELING_MESSAGE"));
				m_MessageLabel.setForeground(m_TextColor);
				m_StartButton.setEnabled(false);
				m_StartButton.setText(Resource.getString("START_BUTTON_TEXT"));
			}
		}
		else if (eventSource == m_BrowseButton)
		{
				// The parent window is passed on as the preference store provider and is cast to
				// PreferenceStoreProvider inside the chooser, so it must implement that interface.
				CompatibleESMFilter compatibleEsmFilter = new CompatibleESMFilter(this, m_ESMVersion);
				m_FileChooserJDialog = new FileChooserJDialog(this, this, m_Parent, compatibleEsmFilter);

			m_FileChooserJDialog.setLocationRelativeTo(this);
			m_FileChooserJDialog.setVisible(true);
		}
		else if (eventSource == m_SelectAllButton)
		{
			// selectAll fires valueChanged, which recomputes the flags and the Start and Browse
			// buttons.
			m_Table.selectAll();
			//Selecting all could change start button status
		}

		if (eventSource == m_FileTextArea )
		{
			// Only when idle; doClick routes through the Start branch and therefore through
			// startDownload's checks.
			if(m_StartButton.getText().equals(Resource.getString("START_BUTTON_TEXT")))
			{
				m_StartButton.doClick();
			}
		}
		else if( event.getSource() == m_StartDownloadConfirmDialog)
		{
			requestFocus();
			// A confirmed answer switches the button to Stop and starts the task. Cancel and
			// Select All are disabled for the run, so closing the window becomes the other way to
			// cancel.
			if(event.getActionCommand() == "Confirmed")
			{
				m_DisplayedWarningMessage = true;
				m_StartButton.setText( Resource.getString("STOP_BUTTON_TEXT") );
				m_DownloadCanceled = false; //Start with false
				m_CancelButton.setEnabled(false);
				m_SelectAllButton.setEnabled(false);
				// The task receives DownloadComplete, whose callbacks restore the controls when
				// the run ends or fails.
				m_ESMDownloadTask = new ESMDownloadTask(this, new DownloadComplete());
				m_ESMDownloadTask.start();
			}
			else
			{
				// After a decline, the next Start repeats the prefix warning if the file name does
				// not match.
				m_DisplayedWarningMessage = false;
			}
		}   
		
	} //End of ActionPerformed
	/**
	* Returns true if all ESM's have the same Max Data Rate, 
	* otherwise will return false.
	*/ 
	private boolean areAllESMsSameMaxDataRate()
	{
		String compareString;
		if(m_Table.getRowCount()==0)
		{
			Trace.println(45, "Table has no row.");
			return false;
		}
		
		compareString = (String)m_Table.getValueAt(0, COL_MAX_DATA_RATE);  //Check all rows against the first row's Max Data Rate        
		for(int i=1; i < m_Table.getRowCount(); i++)
		{
			if(! compareString.equalsIgnoreCase((String)m_Table.getValueAt(i, COL_MAX_DATA_RATE)))
			{
				return false;
			}
		}		
		return true;
	}
	/**
	* Returns true if all ESM's in current selection have same Max Data Rate,
	* otherwise returns false.	
	*/
	private boolean areSelectedESMsSameMaxDataRate(int[] selectedRows)
	{
		if(selectedRows.length < 1)
			return false;
		String compareString = (String)m_Table.getValueAt(selectedRows[0], COL_MAX_DATA_RATE);  //Check current ESM Max Data Rate selection        
		for(int i=1; i< selectedRows.length; i++)
		{
			if(! compareString.equalsIgnoreCase((String)m_Table.getValueAt(selectedRows[i], COL_MAX_DATA_RATE)))
			{
				return false;
			}
		}		
		return true;
	}

	/**
	 * Same test as the rate check, but on the manufacturer column; false on an empty selection.
	 */
	private boolean areSelectedTraysSameMfg( int[] rows )
	{
		if(rows.length < 1)
			return false;
		String compareString = (String)m_Table.getValueAt(rows[0], COL_MANUFACTURER);		
		for(int i=1; i< rows.length; i++)
		{
			if(! compareString.equalsIgnoreCase((String)m_Table.getValueAt(rows[i], COL_MANUFACTURER)))
				return false;
		}		
		return true;
	}

	/**
	 * Scans every component in the current snapshot for each tray, keeping matches in
	 * component-array order. That order decides which card populateTable and notify treat as A
	 * (index 0) and which as B (index 1).
	 */
	private ComponentInfo[] getESMComponents(ManagementObjectReference trayRef)
	{
		ComponentInfo[] compInfos = m_SArrayInfo.getComponentInfos();
		Vector foundEsms = new Vector();
		for(int i=0;i<compInfos.length;i++)
		{
			TrayRef tr = compInfos[i].getPhysicalLocation().getTrayRef();
			int type = compInfos[i].getComponentData().getComponentType().getValue();
			//Component type 5 is an ESM card
			if( trayRef.equals(tr) && (type == 5) )
			{
				foundEsms.addElement(compInfos[i]);
			}
		}
		ComponentInfo[] esmCompInfos = new ComponentInfo[foundEsms.size()];
		foundEsms.copyInto(esmCompInfos);
		return esmCompInfos;
	}

	/**
	 * Parallel to getESMComponents, returning the ESM data of each matching component, or an empty
	 * array when the tray has none.
	 */
	public ESMInfo[] getESMInfos(ManagementObjectReference trayRef)
	{
		ComponentInfo[] esmInfos = getESMComponents(trayRef);
		ESMInfo[] esms = new ESMInfo[esmInfos.length];

		for(int i=0;i<esmInfos.length;i++)
		{
			esms[i] = esmInfos[i].getComponentData().getEsm();
		}

		return esms;
	}

	/**
	 * Takes the version from the first selected row only. Revision A is used, with a fallback to
	 * revision B when A is empty, and "" is returned when nothing is selected. Both filters and
	 * startDownload use the first two characters of the result.
	 */
	private String getSelectedESMsVersion(int[] rows)
	{
		//Check each ESM for its firmware revision
		if(rows.length < 1)
			return "";

		//Now we know there are selected rows so check if there are ESMs
		String esmVersion = (String)m_Table.getValueAt(rows[0], COL_VERSIONA); 		

		if(esmVersion.length()==0)
		{
			esmVersion = (String)m_Table.getValueAt(rows[0], COL_VERSIONB);
		}

		//Return ESM version
		return esmVersion;
	}

	/**
	 * On a refresh it takes a fresh snapshot, matches each listed tray to the snapshot by
	 * reference, and queues a TableUpdater for each revision cell whose text changed. Cells are
	 * written later on the event thread via invokeLater, not directly from this callback.
	 */
	public void notify(StorageArrayEvent event){
		//Event type 0 is a refresh
		if(event.getEventType() == 0 )
		{
			Trace.println(45, "Storage array refresh event received in ESM download.");

			//Refresh the info in the table
			m_SArrayInfo = m_Facade.getStorageArrayInfo();

			TrayInfo[] trays = m_SArrayInfo.getTrayInfos();

			for(int i=0;i<m_TableData.size();i++)
			{
				// The first cell of every row is the TableTrayInfo that holds the tray reference.
				ManagementObjectReference trayRef = ((TableTrayInfo)((Vector)m_TableData.elementAt(i)).elementAt(0)).getTrayInfo().getReference();

				for(int j=0;j<trays.length;j++)
				{
					if( trayRef.equals( trays[j].getReference() ) )
					{
						//Compare all data
						ESMInfo[] esmInfos = getESMInfos( trays[j].getReference() );

						for(int k=0;k<esmInfos.length;k++)
						{
							String revText = esmInfos[k].getSoftwareVersion();
							
							// The card at index 0 feeds revision A and the card at index 1 feeds
							// revision B; any further card is not compared.
							if(k == 0)
							{
								if( !((String)m_Table.getValueAt(i, COL_VERSIONA)).equals(revText) )
								{
									//need to update
									Trace.printf(45, "Updating firmware revision for ESM A in tray at row %d.", new Integer(i) );
									SwingUtilities.invokeLater( new TableUpdater(revText, i, COL_VERSIONA) );
								}
								
							}
							else if(k == 1)
							{


								if( !((String)m_Table.getValueAt(i, COL_VERSIONB)).equals(revText) )
								{
									//need to update
									Trace.printf(45, "Updating firmware revision for ESM B in tray at row %d.", new Integer(i) );
	
									SwingUtilities.invokeLater( new TableUpdater(revText, i, COL_VERSIONB) );
								}
								
							}
						}
					
						// Each tray reference matches at most one snapshot tray, so the search for
						// this row stops at the first hit.
						break; //from for(int j=0...)
					}
				}
			}
		} //End if on type of change
	} //End notify

	/**
	 * Maps the selection to model rows first, because TableUpdater writes through m_ESMTableModel,
	 * which is unsorted. For example, view row 0 after sorting may be model row 2. All table and
	 * label changes go through invokeLater.
	 */
	final void performESMDownload() throws Exception
	{
		Object[] args = new Object[1];

		// The selection is read once, so changing it during the run does not change which trays
		// are processed.
		int[] selected = m_Table.getSelectedRows();
		
		int[] selectedRows = new int[selected.length];
		
		for(int i=0 ; i<selected.length ; i++)
			selectedRows[i] = m_Model.getTrueRowIndex(selected[i]);

		// Set all of the selected rows to pending
		for(int i=0 ; i<selectedRows.length ; i++)
		{
			// Every selected row is marked pending before the first transfer begins.
			SwingUtilities.invokeLater( new TableUpdater(Resource.getString("STATUS_PENDING"), selectedRows[i], COL_STATUS) );
		}

		//Now loop through all selected rows and start downloading
		for(int i=0 ; i<selectedRows.length ; i++)
		{
			//Check if we should cancel
			if( !m_DownloadCanceled )
			{
				// A new stream is opened for each tray. The file length is cast to int and passed
				// as the byte count.
				FileInputStream firmwareStream = new FileInputStream(m_FirmwareFile);
				int numBytes = (int)m_FirmwareFile.length();
				//Update progress, starting ...
				SwingUtilities.invokeLater( new TableUpdater(Resource.getString("STATUS_DOWNLOADING"), selectedRows[i], COL_STATUS) );
				// Reads the location straight from the unsorted model, using the mapped row index.
				TableTrayInfo location = (TableTrayInfo)m_ESMTableModel.getValueAt(selectedRows[i], COL_LOCATION);
				args[0] = location;
				SwingUtilities.invokeLater( new LabelUpdater(MessageFormat.format(Resource.getString("DOWNLOADING_TRAY_AT_MESSAGE"), args)) );
				Trace.printf(45, "Beginning download to %s.", args[0]);
				//NOTE: Throw the exception up !		
				try
				{
					// On failure the current row is marked failed and every later selected row is
					// marked canceled without being attempted. The exception is rethrown so the
					// task's handleException can report it.
					m_Facade.downloadESMFirmware( location.getTrayInfo(), firmwareStream, numBytes );
				}
				catch(Exception e)
				{
					//Mark this row failed and set the rest of the pending tasks to canceled
					SwingUtilities.invokeLater( new TableUpdater(Resource.getString("STATUS_FAILED"), selectedRows[i], COL_STATUS) );
					for(int x=(i+1); x<selectedRows.length; x++)
					{
						SwingUtilities.invokeLater( new TableUpdater(Resource.getString("STATUS_CANCELED"), selectedRows[x], COL_STATUS) );
					}
					throw e;
				}
				//Update progress, done ...
				SwingUtilities.invokeLater( new TableUpdater(Resource.getString("STATUS_COMPLETE"), selectedRows[i], COL_STATUS) );
			}
			else //Already canceled
			{
				//Update progress, canceled ...
				SwingUtilities.invokeLater( new TableUpdater(Resource.getString("STATUS_CANCELED"), selectedRows[i], COL_STATUS) );
			}
		}
		SwingUtilities.invokeLater( new LabelUpdater(Resource.getString("DOWNLOAD_COMPLETE_MESSAGE")) );
	}

	/**
	 * Builds one row per tray that has at least one ESM and passes the status checks. A tray is
	 * skipped when it reports non-redundant access with neither of its first two cards removed, or
	 * when either of its first two cards is failed. The rate and manufacturer come from the chosen
	 * card, but the revision and part columns always come from indexes 0 and 1. For example, with
	 * two cards and the first removed, the rate is the second card's while revision A still shows
	 * the first card's version.
	 */
	private Vector populateTable()
	{
		TrayInfo[] trays = m_SArrayInfo.getTrayInfos();

		Vector row = new Vector();
		Vector tableData = new Vector();
		//Lookup TrayInfo using ESMInfo's tray ref
		for(int i=0;i<trays.length;i++)
		{
			TrayInfo tray = trays[i];
			ComponentInfo[] esmInfos = getESMComponents( tray.getReference() );
			ESMInfo[] esms = new ESMInfo[esmInfos.length];
			int[] esmStats = new int[esmInfos.length];
			for(int j=0;j<esmInfos.length;j++)
			{
				esms[j] = esmInfos[j].getComponentData().getEsm();
				esmStats[j] = esmInfos[j].getStatus().getValue();
			}
		
			if(esms.length!=0)
			{
				//loss of redundancy condition (status 7 is removed, status 5 is failed)
				if(tray.getNonRedundantAccess() && esms.length >= 2 && esmStats[0] != 7 && esmStats[1] != 7)
					Trace.println(45, "Tray loss of redundancy, both ESMs available.");
				else if (esmStats[0] == 5 || (esms.length >= 2 && esmStats[1] == 5))
					Trace.println(45, "One of the ESMs fails");
				else
				{
					//Determine which ESM to use (non removed)
					ESMInfo esm;
					if( esmStats[0] == 7 && esms.length >= 2 )
					{
						Trace.println(45, "ESM[0] is removed.");
						esm = esms[1];
					}
					else
					{
						esm = esms[0];
					}
					// A new Vector for each tray, so rows never share storage.
					row=new Vector();
					row.addElement(new TableTrayInfo(tray));
					row.addElement(Profile.getInterfaceSpeedString(esm.getMaxSpeed().getValue()));
					row.addElement(esm.getManufacturer());
					row.addElement(esms[0].getSoftwareVersion());
					row.addElement(esms[0].getPartNumber());
					if(esms.length>=2) //The dual ESM case
					{
						row.addElement(esms[1].getSoftwareVersion());
						row.addElement(esms[1].getPartNumber());
					}
					else //Single ESM case
					{
						// With a single card, the B revision and part cells hold the not-available
						// text instead of card data.
						row.addElement(Resource.getString("ESM_DATA_NA"));
						row.addElement(Resource.getString("ESM_DATA_NA"));
					}
					// The status cell starts empty and is filled by TableUpdater during a
					// download.
					row.addElement("");
					tableData.addElement(row);
				}
			}
		}
		return tableData;
	}

	/**
	 * While the download task is alive, a close request only starts a cancel and is swallowed, so
	 * the dialog stays open until the run ends. Otherwise the event closes the dialog normally.
	 */
	protected void processWindowEvent(WindowEvent e)
	{
		if(e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			if(m_ESMDownloadTask != null && m_ESMDownloadTask.isAlive())
			{
				Trace.println(45, "ESM download canceled by user action.");
				//set to true so that download thread knows that canceling is in progress
				m_DownloadCanceled = true;
				m_MessageLabel.setText(Resource.getString("DOWNLOAD_CANCELING_MESSAGE"));
				m_MessageLabel.setForeground(m_TextColor);
				m_StartButton.setEnabled(false);
				m_StartButton.setText(Resource.getString("START_BUTTON_TEXT"));
				//Don't let the window event propigate
			}
			else
				super.processWindowEvent(e);
		}
		else
			super.processWindowEvent(e);
	}

	/**
	 * Validates the typed path first: it must exist, be a regular file and be non-empty, otherwise
	 * an error box is shown and nothing else happens. A matching or already-accepted name goes on
	 * to the confirmation dialog.
	 */
	private void startDownload()
	{
		//We are starting the download
		m_FirmwareFile = new File(m_FileTextArea.getText());
		
		if( m_FirmwareFile.exists() && m_FirmwareFile.isFile() && m_FirmwareFile.length() != 0 )
		{
			/**
			  * Compare the filename with the compatible ESM firmware file prefix.
			  * If filename doesn't match the compatible ESM prefix and if the user hasn't already
			  * been warned then ask them to change the file or proceed with the download.
			  ***/
			if( !(m_DisplayedWarningMessage) && 
				!m_FirmwareFile.getName().startsWith(Resource.getString("ESM_FIRMWARE_FILE") + m_ESMVersion.substring(0, 2)))
			{
				MessageBox confirmationBox = new MessageBox(this, 
								   Resource.getString("FILE_FILTER_WARNING_TITLE"),
								   Resource.getString("FILE_FILTER_WARNING_MESSAGE"), 
								   2, 
								   7,
								   10);				
				
				confirmationBox.addWindowListener(new StartDownloadWarningListener(this));
				confirmationBox.setVisible(true);
				// Returns without showing the confirmation, so a mismatched name is confirmed only
				// after the user answers the warning box.
				return;
			}
			
			//User has either not been warned yet,selected esm files, or has been warned and chosen to download.
			m_StartDownloadConfirmDialog = new ConfirmationDialog( this, Resource.getString("CONFIRM_DOWNLOAD_TITLE"),
				Resource.getString("CONFIRM_ESM_DOWNLOAD_MESSAGE"), Resource.getString("CONFIRMATION_CONFIRM_MSG"),
					UIManager.getIcon("OptionPane.warningIcon")
			);
			// The confirmation reports back through actionPerformed, which starts the task on a
			// "Confirmed" command.
			m_StartDownloadConfirmDialog.setActionListener(this);
			m_StartDownloadConfirmDialog.setVisible(true);
		}
		else
		{
			MessageBox messageBox = new MessageBox(this, 
							       Resource.getString("FILE_SELECTION_ERROR_TITLE"), 
							       Resource.getString("FILE_SELECTION_ERROR"), 
							       2, 
							       4,
							       10,
							       true);
			messageBox.setVisible(true);
		}
	} //End startDownload

	/**
	 * Any model change, including each status update during a run, clears the selection. That
	 * clearing fires valueChanged, which resets the warning flag and disables Browse. During a
	 * run, the Stop-labelled button is re-enabled here so it can still be pressed.
	 */
	public void tableChanged(TableModelEvent evt)
	{
		m_Table.clearSelection();
		
		if(m_StartButton.getText().equals(Resource.getString("STOP_BUTTON_TEXT")))
			m_StartButton.setEnabled(true);
	} 


	/**
	 * Ignores events from any other selection model. Start is enabled only for a selection with
	 * one manufacturer, one max rate and a non-empty path. When those checks fail while idle,
	 * Start is disabled and the initial message restored; during a run the button is left alone.
	 */
	public void valueChanged(ListSelectionEvent evt)
	{
		if(evt.getSource() == m_Table.getSelectionModel())
		{
			m_DisplayedWarningMessage = false;
			int[] selRows = m_Table.getSelectedRows();
			m_AllEsmsSameMfg = areSelectedTraysSameMfg(selRows);
			m_SelectedEsmsSameMaxDataRate = areSelectedESMsSameMaxDataRate(selRows);
			if(m_AllEsmsSameMfg && (m_FileTextArea.getText().length() != 0) && m_SelectedEsmsSameMaxDataRate)
			{
				m_StartButton.setEnabled(true);
				m_MessageLabel.setText(Resource.getString("SELECT_START_MESSAGE"));
				m_MessageLabel.setForeground(m_TextColor);
			}
			else if ( m_StartButton.getText().equals(Resource.getString("START_BUTTON_TEXT")) )
			{
				m_StartButton.setEnabled(false);
				m_MessageLabel.setText(Resource.getString("ESM_INITIAL_MESSAGE"));
				m_MessageLabel.setForeground(m_TextColor);
			}

			//Sets up the ESM Version String
			m_ESMVersion = getSelectedESMsVersion(selRows);

			//Enable or disable browse button based on Max Data Rates of the current selected ESM's. Disable
			//button if any ESM is selected without being of the same Max Data Rate in the current selection.
			if(m_SelectedEsmsSameMaxDataRate && selRows.length > 0)
			{
				m_BrowseButton.setEnabled(true);
			}
			//Selection mixes Max Data Rates: disable the browse button and show a warning.
			else if(!m_SelectedEsmsSameMaxDataRate && selRows.length > 0)
			{
				m_BrowseButton.setEnabled(false);
				m_MessageLabel.setText(Resource.getString("SELECT_TRAYS_SAME_MAX_DATA_RATE"));
				// Saves the current colour before painting the mixed-rate warning red, so later
				// messages can restore it.
				m_TextColor = m_MessageLabel.getForeground(); //get foreground color before we change it
				m_MessageLabel.setForeground(Color.red);
			}
			else
				m_BrowseButton.setEnabled(false);
		}
	}
	
	/**
	 * Location cell of a row, which the table displays through toString.
	 */
	private class TableTrayInfo
	{
		TrayInfo m_TrayInfo;
		String m_Location;
		public TableTrayInfo(TrayInfo trayInfo)
		{
			m_TrayInfo = trayInfo;
			//Format the string for location
			Object[] parms = new Object[1];
			// Integer.toString avoids the digit grouping MessageFormat would apply to a number, so
			// tray 1000 shows as "1000" and not "1,000".
			parms[0] = Integer.toString(trayInfo.getTrayId());
			m_Location = MessageFormat.format( Resource.getString("TRAY_LOCATION"), parms );
		}
		public TrayInfo getTrayInfo()
		{
			return m_TrayInfo;
		}
		public String toString()
		{
			return m_Location;
		}
	}

	/**
	 * Static model that reaches the dialog's vectors through an explicit reference, so it always
	 * sees the current m_TableData and heading list.
	 */
	private static class ESMTableModel extends AbstractTableModel
	{
		private final ESMDownloadDialog dialog;
		ESMTableModel(ESMDownloadDialog d)
		{
			dialog = d;
		}

		/**
		 * Blanks every status cell in place without firing a table event.
		 */
		public void clearStatusColumn()
		{
			Vector v;
			Enumeration temp = dialog.m_TableData.elements();
			while( temp.hasMoreElements() )
			{
				v = (Vector)temp.nextElement();
				v.setElementAt("", dialog.COL_STATUS);
			}
		}

		public int getColumnCount()
		{
			return dialog.m_ColumnHeadings.size();
		}
			public String getColumnName(int column)
			{
				return (String)dialog.m_ColumnHeadings.elementAt(column);

			}
		
		public int getRowCount()
		{
			return dialog.m_TableData.size();
		}
		/**
		 * Row and column are model indexes into the row Vectors, unaffected by sorting.
		 */
		public Object getValueAt(int row, int column)
		{
			return ((Vector)dialog.m_TableData.elementAt(row)).elementAt(column);
		}
		public void setValueAt(Object value, int row, int column)
		{
			((Vector)dialog.m_TableData.elementAt(row)).setElementAt(value, column);
			//A row updated event supports having that row remain selected
			fireTableRowsUpdated(row, row);
		}
	} //End ESMTableModel

	//Enables the start button only when a file name is entered and the selected ESMs match
	private static class TextFieldListener extends KeyAdapter
	{
		private final ESMDownloadDialog dialog;
		TextFieldListener(ESMDownloadDialog d)
		{
			dialog = d;
		}

		/**
		 * When idle and any check fails (different manufacturers, mixed rates or an empty path),
		 * Start is disabled and the initial message shown. For example, deleting the last
		 * character of a valid path disables Start. During a run the early return is skipped, so
		 * Start, acting as Stop, stays enabled and the label is untouched.
		 */
		public void keyReleased(KeyEvent keyEvent)
		{
			if( dialog.m_StartButton.getText().equals(Resource.getString("START_BUTTON_TEXT")) &&
				( !dialog.m_AllEsmsSameMfg || !dialog.m_SelectedEsmsSameMaxDataRate || dialog.m_FileTextArea.getText().length() == 0 ) )
			{
				dialog.m_StartButton.setEnabled(false);
				dialog.m_MessageLabel.setText(Resource.getString("ESM_INITIAL_MESSAGE"));
				dialog.m_MessageLabel.setForeground(dialog.m_TextColor);
				return;
			}
			dialog.m_StartButton.setEnabled(true);
			if( dialog.m_StartButton.getText().equals(Resource.getString("START_BUTTON_TEXT")) )
			{
				dialog.m_MessageLabel.setText(Resource.getString("SELECT_START_MESSAGE"));
				dialog.m_MessageLabel.setForeground(dialog.m_TextColor);
			}
		}
	} //End TextFieldListener


	/*
	 * Dialog for choosing the ESM firmware file. Offers a filter for compatible ESM
	 * firmware files and one for all ESM firmware files.
	 */

	public static class FileChooserJDialog extends ParentModalDialog implements ActionListener
	{
        private final ESMDownloadDialog dialog;
        static final int FILE_FILTER_1G = 1;
		static final int FILE_FILTER_2G = 2;
		static final int FILE_FILTER_ALL = 3;

		private Window m_PrefStoreProvider;

		private JFileChooser m_FileChooser;

		/**
		 * The owner parameter named m_Facade is the window that owns this chooser.
		 * prefStoreProvider is cast to PreferenceStoreProvider both here and when saving, and its
		 * stored directory becomes the chooser's starting folder.
		 */
		public FileChooserJDialog(final ESMDownloadDialog dialog, Window m_Facade, Window prefStoreProvider, CompatibleESMFilter compatibleEsmFilter)
		{
            super(m_Facade);
            this.dialog = dialog;
			m_PrefStoreProvider = prefStoreProvider;

			JPanel contentPanel = new JPanel();

			m_FileChooser = new JFileChooser( (File)((PreferenceStoreProvider)m_PrefStoreProvider).getPreferenceStore().getApplicationPreference("zaltevo.v0834api00.sam.featurebroker.ESMDownload_DIR") );
			m_FileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
			m_FileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

			// Compatible ESM filter
			m_FileChooser.addChoosableFileFilter( compatibleEsmFilter );

			// All ESM filter
			m_FileChooser.addChoosableFileFilter( new AllESMFilter(dialog) );
			
			//Sets the compatible filter as the default
			m_FileChooser.setFileFilter( compatibleEsmFilter );

			m_FileChooser.addActionListener(this);

			contentPanel.add(m_FileChooser);

			getContentPane().add( contentPanel );

			setSize(contentPanel.getPreferredSize());

			setTitle(Resource.getString("FILE_CHOOSER_TITLE_ESM"));
		}

		/**
		 * On approve, a file the active filter rejects gets an error box. A file accepted by any
		 * filter other than the compatible one gets a warning, and the warning flag is set so
		 * startDownload will not warn again. Otherwise the path is stored and the chooser closes.
		 * Cancel sends a closing event.
		 */
		public void actionPerformed(ActionEvent evt)
		{
			//Determine which button was pressed
			String s   = evt.getActionCommand();
			JFileChooser filechooser = (JFileChooser)evt.getSource();
			// user has chosen to open the selected file
			if( s.equals(JFileChooser.APPROVE_SELECTION) )
			{ 
				// check that the selected file passes the current filter
				if ( filechooser.getFileFilter().accept(filechooser.getSelectedFile()) )
				{
					// The compatible filter is recognized by its description text, so the two
					// filters' descriptions must differ.
					if ( !filechooser.getFileFilter().getDescription().equals(Resource.getString("COMPATIBLE_FIRMWARE_FILES")) )
					{
						MessageBox messageBox;
						messageBox = new MessageBox(this, 
									    Resource.getString("FILE_FILTER_WARNING_TITLE"),
									    Resource.getString("FILE_FILTER_WARNING_MESSAGE"), 
									    2, 
									    7,
									    10);

						messageBox.addWindowListener(new FileChooserWarningListener(this));
						messageBox.setVisible(true);
						//User prompt's set to true
                                                dialog.m_DisplayedWarningMessage = true;
					}
					else    // else no warning is necessary
					{
						setMembersAndCloseFileChooser();
					}
				}
				else	// else user filter selection is invalid
				{
					MessageBox messageBox;
					messageBox = new MessageBox(this, 
								    Resource.getString("FILE_SELECTION_ERROR_TITLE"),
								    Resource.getString("FILE_SELECTION_ERROR"), 
								    2, 
								    4,
								    10);
					messageBox.setVisible(true);
				}
			}
			else if( s.equals(JFileChooser.CANCEL_SELECTION) ) // user has canceled dialog
			{
				dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
			}
					

		} //End actionPerformed

		// set ESM download dialog text box with filepath and close file chooser
		final void setMembersAndCloseFileChooser()
		{
            // Writes the absolute path, saves the current directory for the next chooser, and
            // enables Start only if the selection flags hold. The path check is not needed here
            // because the path was just set.
            dialog.m_FileTextArea.setText(m_FileChooser.getSelectedFile().getAbsolutePath());
			((PreferenceStoreProvider)m_PrefStoreProvider).getPreferenceStore().putApplicationPreference("zaltevo.v0834api00.sam.featurebroker.ESMDownload_DIR", m_FileChooser.getCurrentDirectory());
			
			if(dialog.m_AllEsmsSameMfg && dialog.m_SelectedEsmsSameMaxDataRate)
			{
                dialog.m_StartButton.setEnabled(true);
                dialog.m_StartButton.requestFocus();
                dialog.m_MessageLabel.setText(Resource.getString("SELECT_START_MESSAGE"));
                dialog.m_MessageLabel.setForeground(dialog.m_TextColor);
			}
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
		
	} //End FileChooserJDialog

	//Class to set the status of a table row
	private class TableUpdater implements Runnable
	{
		String m_Status;
		int m_Row;
		int m_Col;
		public TableUpdater(String status, int row, int col)
		{
			m_Status = status;
			m_Row = row;
			m_Col = col;
		}
		/**
		 * Writes through the unsorted model, so callers must pass m_TableData row indexes.
		 * setValueAt fires a row-updated event.
		 */
		public void run()
		{
			m_ESMTableModel.setValueAt(m_Status, m_Row, m_Col);
		}
	}

	private class LabelUpdater implements Runnable
	{
		String m_Label;
		public LabelUpdater(String label)
		{
			m_Label = label;
		}
		/**
		 * Also restores the normal label colour in case a red warning was showing.
		 */
		public void run()
		{
			m_MessageLabel.setText(m_Label);
			m_MessageLabel.setForeground(m_TextColor);
		}
	}

	private class DownloadComplete implements BackgroundTaskComplete
	{
		/**
		 * Runs after a run that ended without an exception, whether it finished or was canceled.
		 * The path and the file are cleared, so a new file must be chosen or typed before Start
		 * can be enabled again.
		 */
		public void done()
		{
			//Download was canceled
			if( m_DownloadCanceled )
			{
				m_MessageLabel.setText( Resource.getString("DOWNLOAD_CANCELED_MESSAGE") );
				m_MessageLabel.setForeground(m_TextColor);
			}
			else //All data downloaded successfully
			{
				m_MessageLabel.setText( Resource.getString("DOWNLOAD_COMPLETE_MESSAGE") );
				m_MessageLabel.setForeground(m_TextColor);
			}
			m_StartButton.setEnabled(false);
			if(m_AllEsmsSameMaxDataRate)
			{
				m_SelectAllButton.setEnabled(true);
			}
			m_CancelButton.setEnabled(true);
			m_StartButton.setText(Resource.getString("START_BUTTON_TEXT"));
			m_FileTextArea.setText("");
			m_FirmwareFile = null;
		}
		
		
		/**
		 * Reports the failure by type: an operation failure gets text looked up from its return
		 * code, an IOException gets the file-read message, and anything else is only traced.
		 * FileNotFoundException is a subclass of IOException, so the first test of the second
		 * branch already covers it. The controls are then reset as in done.
		 */
		public void handleException(Exception e)
		{
			m_MessageLabel.setText( Resource.getString("DOWNLOAD_FAILED_MESSAGE") );
			m_MessageLabel.setForeground(m_TextColor);
			Trace.println(45, "Download ESM operation failed. Exception = " + e);
			//NOTE: Handle exceptions
			//ManagementOperationFailedException, IOException, FileNotFoundException
			if( e instanceof ManagementOperationFailedException )
			{
				int ret = ((ManagementOperationFailedException)e).getJALReturnCode().getValue();

				String reason = SamResource.getErrorString( ret );

				MessageBox errorDialog = new MessageBox( ESMDownloadDialog.this, 
									 Resource.getString("FAILURE_DIALOG_TITLE"),
									reason, 
									18, 
									4,
									10,
									true );
				errorDialog.setVisible(true);
			} 
			else if( e instanceof IOException || e instanceof FileNotFoundException )
			{
				MessageBox errorDialog = new MessageBox( ESMDownloadDialog.this, 
									 Resource.getString("FILE_READ_ERROR_TITLE"),
									Resource.getString("FILE_READ_ERROR"), 
									18, 
									4,
									10,
									true );
				errorDialog.setVisible(true);
			}
			else
			{
				Trace.printStackTrace(45, e);
			}
			m_StartButton.setEnabled(false);
			if(m_AllEsmsSameMaxDataRate)
			{
				m_SelectAllButton.setEnabled(true);
			}
			m_CancelButton.setEnabled(true);
			m_StartButton.setText(Resource.getString("START_BUTTON_TEXT"));
			m_FileTextArea.setText("");
			m_FirmwareFile = null;
		}
		
	}


	/*** A FileFilter used to filter compatible ESM types for Compatible ESM dialog ***/	
	public static class CompatibleESMFilter extends FileFilter
	{
        private final ESMDownloadDialog dialog;
        String m_FileName = null;

		/**
		 * The string passed in is the selected ESM version, and accept uses its first two
		 * characters.
		 */
		public CompatibleESMFilter(final ESMDownloadDialog dialog, String fileName)
		{
            this.dialog = dialog;
            m_FileName = fileName;
		}
    
		/**
		 * Directories are always accepted so the user can navigate. A file must start with the
		 * firmware-file resource text plus the first two version characters and have the resource
		 * extension. Because getExtension lowercases, the extension resource must be lowercase to
		 * ever match.
		 */
		public boolean accept(File f) 
		{
			String extension = null;
			FileFilter filter = null;

			if(f.isDirectory())
			{
				return true;
			}
	
			String filename = ((File)f).getName();
			extension = ESMFilterUtil.getExtension(f);
    
			if ((extension != null) && (filename != null))
			{
				if( ( filename.startsWith(Resource.getString("ESM_FIRMWARE_FILE") + m_FileName.substring(0, 2)) ) &&
				    ( extension.equals(Resource.getString("ESM_FILE_EXTENSION")) )
				)
					return true;
			}

			return false;
		} //End accept(File f)

		public String getDescription() 
		{
			return Resource.getString("COMPATIBLE_FIRMWARE_FILES");
		} //End getDescription
	} //End class CompatibleESMFilter


	/*** A FileFilter used to filter all ESM types for Compatible ESM dialog ***/	
	public static class AllESMFilter extends FileFilter
	{
        private final ESMDownloadDialog dialog;

        //Accept all directories and all ESM files.
		public AllESMFilter(final ESMDownloadDialog dialog)
		{
            this.dialog = dialog;
        }

		/**
		 * Same test as the compatible filter but without the version part, so any
		 * firmware-prefixed file with the right extension passes.
		 */
		public boolean accept(File f) 
		{
			String type = null;
			String extension = null;
			FileFilter filter = null;

			if(f.isDirectory())
			{
				return true;
			}
	
			String filename = ((File)f).getName();
			extension = ESMFilterUtil.getExtension(f);
    
			if ((extension != null) && (filename != null))
			{
				if( ( filename.startsWith(Resource.getString("ESM_FIRMWARE_FILE")) ) &&
				    ( extension.equals(Resource.getString("ESM_FILE_EXTENSION")) )  
				)
					return true;
			}

			return false;
		} //End accept(File f)

		public String getDescription() 
		{
			return Resource.getString("ALL_FIRMWARE_FILES");
		} //End getDescription
	} //End class AllESMFilter

	// Utilities
        public static class ESMFilterUtil {
    
	    /**
	     * Returns the lowercased text after the last dot, or null when there is no dot, the dot is
	     * the first character, or the dot is last. For example, "Fw.DLP" gives "dlp", while ".dlp"
	     * and "fw." both give null.
	     */
	    public static String getExtension(File f) {
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');
    
		if (i > 0 &&  i < s.length() - 1) {
		    ext = s.substring(i+1).toLowerCase();
		}
		return ext;
	    }
	} //End class ESMFilterUtil


} //End ESMDownloadDialog
