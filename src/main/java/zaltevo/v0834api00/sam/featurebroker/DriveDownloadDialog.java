/*
 * Shows the storage array's drives in a sortable table and lets the user pick drives and a file,
 * then sends that file to each picked drive as firmware or as a mode page. The user selects rows
 * that share one manufacturer and names a file, then confirms. The download then runs one drive
 * after another in a background task. That task posts status and label changes back to the event
 * thread and finally refreshes the shown firmware revisions. The Start button doubles as Stop
 * while a download runs. A shared cancel flag is checked before each drive, and completion or
 * failure is reported through the DownloadComplete callbacks.
 */
package zaltevo.v0834api00.sam.featurebroker;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.SortableJTable;
import zaltevo.v0834api00.sam.SortableTableModel;
import zaltevo.v0834api00.sam.jal.DriveInfo;
import zaltevo.v0834api00.sam.jal.ManagementObjectReference;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayEvent;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayListener;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;

import java.awt.BorderLayout;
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
import javax.swing.table.AbstractTableModel;

/**
 * Acts as its own listener for buttons, the file field, the confirmation dialog, table selection,
 * table model changes and storage array events, so actionPerformed tells sources apart by
 * identity.
 */
public class DriveDownloadDialog extends ParentModalDialog
	implements ActionListener, ListSelectionListener, TableModelListener, StorageArrayListener {
	private Window m_Parent;
	private StorageArrayFacade m_Facade;
	private StorageArrayInfo m_SArrayInfo;
	/**
	 * Holds one Vector per shown drive, in heading order: manufacturer, product ID, firmware
	 * revision, serial number, location (a TableDriveInfo) and status string.
	 */
	private Vector m_TableData = new Vector();
	private Vector m_ColumnHeadings = new Vector();
	private BackgroundTask m_DriveDownloadTask;
	private DriveTableModel m_DriveTableModel = new DriveTableModel(this);
	private SortableTableModel m_Model;
	private SortableJTable m_Table;
	private JLabel m_MessageLabel;
	private JButton m_CancelButton;
	private JButton m_StartButton;
	private JButton m_BrowseButton;
	private JButton m_SelectAllButton;
	private JTextField m_FileTextArea;
	private ConfirmationDialog m_StartDownloadConfirmDialog;
	/**
	 * Written on the event thread by Stop or window closing, and read by performDriveDownload
	 * before each drive, so a stop takes effect only between drives.
	 */
	private boolean m_DownloadCanceled;
	/**
	 * Holds the result of the last selection check and gates the Start button together with a
	 * non-empty file field.
	 */
	private boolean m_AllDrivesSameMfg = false;
	private boolean m_IsModePageDownload;
	/**
	 * Set by Browse; cleared by any key typed in the file field so that startDownload rebuilds it
	 * from the typed path.
	 */
	private File m_FirmwareFile;
	/**
	 * These column indexes match the heading order added in the constructor: firmware revision at
	 * 2, location at 4 and status at 5.
	 */
	private final int COL_STATUS = 5;
	private final int COL_LOCATION = 4;
	private final int COL_VERSION = 2;
	
	/**
	 * Builds the button row, the drive table and the file panel, fills the table once from the
	 * facade's current drive list, and registers for storage array events. The isModePage flag
	 * picks the help topic, the title and the flag passed to the facade's download call.
	 */
	public DriveDownloadDialog(Window parent, StorageArrayFacade facade, HelpBroker hBroker, boolean isModePage) {
		super(parent);
		JPanel panel;
		JScrollPane scrollPane = new JScrollPane();
		m_Parent = parent;
		m_Facade = facade;
		m_SArrayInfo = m_Facade.getStorageArrayInfo();
		m_IsModePageDownload = isModePage;

		Trace.println(45, "Creating drive firmware download dialog.");
		this.getContentPane().setLayout(new BorderLayout());
		this.setVisible(false);
		this.setSize(650, 400);
		this.setResizable(true);

		panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
		this.getContentPane().add("South", panel);

		m_StartButton = new JButton();
		m_StartButton.setText(Resource.getString("START_BUTTON_TEXT"));
		m_StartButton.setMnemonic(Resource.getChar("START_BUTTON_MNEUMONIC"));
		// Start stays off until a same-manufacturer selection and a file name both exist, as
		// valueChanged, Browse and the field's key listener check.
		m_StartButton.setEnabled(false);
		panel.add(m_StartButton);
		m_StartButton.addActionListener(this);

		m_SelectAllButton = new JButton();
		m_SelectAllButton.setText(Resource.getString("SELECT_ALL_BUTTON_TEXT"));
		m_SelectAllButton.setMnemonic(Resource.getChar("SELECT_ALL_BUTTON_MNEUMONIC"));
		panel.add(m_SelectAllButton);
		m_SelectAllButton.addActionListener(this);

		m_CancelButton = new JButton();
		m_CancelButton.setText(SamResource.getGlobalString("CANCEL"));
		panel.add(m_CancelButton);
		m_CancelButton.addActionListener(this);

		// Help button
		JButton tmpButton;

		tmpButton = new JButton();
		tmpButton.setText(SamResource.getGlobalString("HELP"));
		tmpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));

		// Help is wired only when a broker is given; without one the Help button is still added
		// but does nothing.
		if (hBroker != null) {
			if (m_IsModePageDownload) {
				hBroker.enableHelpKey(this.getRootPane(), "download_mode_page", null);
				hBroker.enableHelpOnButton(tmpButton, "download_mode_page", null);
			} else {
				hBroker.enableHelpKey(this.getRootPane(), "drive_firmware", null);
				hBroker.enableHelpOnButton(tmpButton, "drive_firmware", null);
			}
		}

		panel.add(tmpButton);

		panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		this.getContentPane().add("Center", panel);

		// Create the column headings
		m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_MANUFACTURER"));
		m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_PRODUCT_ID"));
		m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_FIRMWARE_REV"));
		m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_SERIAL_NUM"));
		m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_LOCATION"));
		m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_STATUS"));

		// Get the data for the table
		m_TableData = populateTable();

		// Create a model and add listeners
		m_Model = new SortableTableModel(m_DriveTableModel);
		m_Model.sortOnUpdateEvent(false);

		m_Table = new DriveTable(m_Model);

		m_Table.setColumnSelectionAllowed(false);
		m_Table.setRowSelectionAllowed(true);
		m_Table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// Selection changes recheck the manufacturer rule, and model changes clear the selection.
		m_Table.getSelectionModel().addListSelectionListener(this);
		m_Model.addTableModelListener(this);

		m_Table.addKeyListener(new DriveTableEscapeKeyListener(this));

		tmpButton.setNextFocusableComponent(m_Table);

		scrollPane.setPreferredSize(new Dimension(600, 200));
		scrollPane.setMinimumSize(new Dimension(600, 200));

		scrollPane.getViewport().add(m_Table);
		scrollPane.setBorder(new TitledBorder(Resource.getString("DRIVE_TABLE_BORDER_LABEL")));

		panel.add(scrollPane);

		// Scroll pane constraints
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 3.0;
		gbc.insets = new Insets(10, 20, 5, 20);
		((GridBagLayout) panel.getLayout()).setConstraints(scrollPane, gbc);

		// Create a panel to contain the file selection field
		JPanel panel2 = new JPanel();
		panel2.setLayout(new GridBagLayout());
		panel2.setPreferredSize(new Dimension(600, 60));
		panel2.setBorder(new TitledBorder(Resource.getString("FILE_SELECTION_BORDER_LABEL")));

		panel.add(panel2);

		// Panel constraints
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(5, 20, 5, 20);
		((GridBagLayout) panel.getLayout()).setConstraints(panel2, gbc);

		// File selection text field
		m_FileTextArea = new JTextField();
		m_FileTextArea.setPreferredSize(new Dimension(100, 30));
		m_FileTextArea.addActionListener(this);
		m_FileTextArea.addKeyListener(new TextFieldListener(this));

		panel2.add(m_FileTextArea);

		// Text area constraints
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 5.0;
		gbc.insets = new Insets(5, 10, 10, 20);
		((GridBagLayout) panel2.getLayout()).setConstraints(m_FileTextArea, gbc);

		// Browse button
		m_BrowseButton = new JButton(Resource.getString("BROWSE_BUTTON_TEXT"));
		m_BrowseButton.setMnemonic(Resource.getChar("BROWSE_BUTTON_MNEUMONIC"));
		m_BrowseButton.addActionListener(this);
		panel2.add(m_BrowseButton);

		// Button constraints
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 20, 10, 15);
		((GridBagLayout) panel2.getLayout()).setConstraints(m_BrowseButton, gbc);

		// Create the progress label
		m_MessageLabel = new JLabel();
		panel.add(m_MessageLabel);

		// label constraints
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 25, 0, 20);
		((GridBagLayout) panel.getLayout()).setConstraints(m_MessageLabel, gbc);
		// Asks the user to select drives and a file, and is restored whenever those conditions
		// stop holding.
		m_MessageLabel.setText(Resource.getString("INITIAL_MESSAGE"));

		// Set the button focus
		setInitialFocusTo(m_Table);

		// Register as a storage array listener
		m_Facade.addStorageArrayListener(this);

		// Set the title
		if (m_IsModePageDownload) {
			this.setTitle(Resource.getString("DRIVE_MODE_PAGE_DIALOG_TITLE"));
		} else {
			this.setTitle(Resource.getString("DRIVE_DOWNLOAD_DIALOG_TITLE"));
		}
	}

	/**
	 * Gives code outside this class read access to the firmware file chosen or typed for the
	 * download.
	 */
	static File access$3(DriveDownloadDialog dialog) {
		return dialog.m_FirmwareFile;
	}
	
	/**
	 * Handles every button and the file field, and also the confirmation dialog, which reports
	 * back through this listener. The Start button's current text decides whether a click means
	 * start or stop.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		getCursor();

		if (source == m_CancelButton) {
			// Sends a closing event instead of disposing directly, so processWindowEvent can turn
			// a close into a stop request while a download runs.
			this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		} else if (source == m_StartButton) {
			// Start or stop?
			if (m_StartButton.getText().equals(Resource.getString("START_BUTTON_TEXT"))) {
				startDownload();
			} else {
				// Stopping only sets the flag and disables the button; the drive being written
				// finishes, and later drives are marked canceled by the loop.
				m_DownloadCanceled = true;
				m_MessageLabel.setText(Resource.getString("DOWNLOAD_CANCELING_MESSAGE"));
				m_StartButton.setEnabled(false);
				m_StartButton.setText(Resource.getString("START_BUTTON_TEXT"));
			}
		} else if (source == m_BrowseButton) {
			JFileChooser jFileChooser = new JFileChooser();
			jFileChooser.setDialogTitle(Resource.getString("FILE_CHOOSER_TITLE_DRIVE"));
			jFileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
			jFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

			if (jFileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				// A browsed file replaces the typed path, and startDownload uses it as is.
				m_FirmwareFile = jFileChooser.getSelectedFile();
				m_FileTextArea.setText(m_FirmwareFile.getAbsolutePath());

				// Only change the status text area if the drives were all of the
				// same make & model
				if (m_AllDrivesSameMfg == true) {
					// Start is enabled here only if the current selection already passed the
					// manufacturer check; otherwise a later selection change enables it.
					m_StartButton.setEnabled(true);
					m_MessageLabel.setText(Resource.getString("SELECT_START_MESSAGE"));
				}
			}
		} else if (source == m_SelectAllButton) {
			m_Table.selectAll();
		} else if (source == m_FileTextArea) {// See if they want to start the download
			// Enter in the file field acts like pressing Start, but only when the button is in its
			// start state, so Enter never stops a running download.
			if (m_StartButton.getText().equals(Resource.getString("START_BUTTON_TEXT"))) {
				m_StartButton.doClick();
			}
		} else if (source == m_StartDownloadConfirmDialog) {
			// Only a confirmed dialog starts the task; Cancel and Select All are disabled so
			// neither the selection nor the window can change mid-run.
			this.requestFocus();

			if (e.getActionCommand() == "Confirmed") {
				m_StartButton.setText(Resource.getString("STOP_BUTTON_TEXT"));
				m_DownloadCanceled = false;
				m_CancelButton.setEnabled(false);
				m_SelectAllButton.setEnabled(false);

				// Clear any old status message
				m_DriveTableModel.clearStatusColumn();

				// Go ahead and start the download
				m_DriveDownloadTask = new DriveDownloadTask(this, new DownloadComplete());
				// The task gets a DownloadComplete, whose done or handleException resets the
				// buttons when the run ends.
				m_DriveDownloadTask.start();
			}
		}
	}

	/**
	 * The selected rows must all be the drives of the same mfg
	 */
	private boolean areSelectedDrivesSameMfg(int[] selectedRows) {
		// Compares the manufacturer of each selected row to the first one, ignoring case, after
		// mapping view rows to model rows through the sortable model. No selection gives false,
		// and one row gives true. For example, two rows whose manufacturer column holds "abc" and
		// "ABC" pass, but "abc" and "xyz" fail at the second row.
		boolean sameMfg = false;

		if (selectedRows.length < 1) {
			return sameMfg;
		}

		// Get the mfg of the first selected row to compare with
		String lastManu = (String) m_DriveTableModel.getValueAt(m_Model.getTrueRowIndex(selectedRows[0]), 0);
		String newManu;
		// Starts at index 1 because index 0 supplies the value that all others are compared
		// against.
		for (int i = 1; i < selectedRows.length; i++) {
			// Have to do the sortable magic to make sure we have the right row
			newManu = (String) m_DriveTableModel.getValueAt(m_Model.getTrueRowIndex(selectedRows[i]), 0);
			if (!lastManu.equalsIgnoreCase(newManu)) {
				return sameMfg;
			}
		}

		sameMfg = true;
		return sameMfg;
	}
	
	/**
	 * Only events of type 0 lead to a revision refresh; any other event type is ignored.
	 */
	public void notify(StorageArrayEvent event) {
		if (event.getEventType() == 0) {
			Trace.println(45, "Storage array refresh event received in drive download.");
			updateFwVer();
		}
	}
	
	/**
	 * Sends the file to each selected drive in turn and throws on the first failure. Every table
	 * and label change is posted with invokeLater, so Swing state is touched only on the event
	 * thread while the facade calls block this thread. With two drives selected and a failure on
	 * the first, row one becomes failed, row two becomes canceled, and the exception goes to the
	 * caller.
	 */
	final void performDriveDownload() throws Exception {
		Object[] driveLoc = new Object[1];
		FileInputStream inputStream;
		int binaryFileSize, i;

		// View rows are turned into model rows once, up front, and the loops use only this
		// snapshot, so later selection clearing or re-sorting does not change which drives are
		// written.
		int[] selectedRows = m_Table.getSelectedRows();
		int[] trueRows = new int[selectedRows.length];
		// Need to track the correct row in case of sorting
		for (i = 0; i < selectedRows.length; i++) {
			trueRows[i] = m_Model.getTrueRowIndex(selectedRows[i]);
		}

		// Mark the drives as pending
		for (i = 0; i < trueRows.length; i++) {
			// Every selected row shows pending first, so the user sees the whole queue before the
			// first drive starts.
			SwingUtilities.invokeLater(new TableUpdater(Resource.getString("STATUS_PENDING"), trueRows[i], COL_STATUS));
		}

		for (i = 0; i < trueRows.length; i++) {
			// The flag is checked per drive: a stop during drive one lets it complete, and every
			// later drive is marked canceled without being opened.
			if (m_DownloadCanceled != true) {
				// Get file, convert to inputStream, get file size
				inputStream = new FileInputStream(m_FirmwareFile);
				binaryFileSize = (int) m_FirmwareFile.length();

				// Set the row to downloading status
				SwingUtilities.invokeLater(new TableUpdater(Resource.getString("STATUS_DOWNLOADING"), trueRows[i], COL_STATUS));
				TableDriveInfo tableDriveInfo = (TableDriveInfo) m_DriveTableModel.getValueAt(trueRows[i], COL_LOCATION);
				driveLoc[0] = tableDriveInfo;
				SwingUtilities.invokeLater(new LabelUpdater(MessageFormat.format(Resource.getString("DOWNLOADING_DRIVE_AT_MESSAGE"), driveLoc)));
				Trace.printf(45, "Beginning download to drive at %s.", driveLoc[0]);

				// Do the download
				try {
					// The stored DriveInfo from the location column identifies the target drive,
					// and the mode-page flag from the constructor picks the kind of download.
					m_Facade.downloadDriveFirmware(tableDriveInfo.getDriveInfo(), inputStream, binaryFileSize, m_IsModePageDownload);
				} catch (Exception e) {
					// Marks this row failed and all rows after it canceled before rethrowing, so
					// no drive stays at pending or downloading.
					SwingUtilities.invokeLater(new TableUpdater(Resource.getString("STATUS_FAILED"), trueRows[i], COL_STATUS));
					// Mark the rest as canceled
					for (int j = i + 1; j < trueRows.length; j++) {
						SwingUtilities.invokeLater(new TableUpdater(Resource.getString("STATUS_CANCELED"), trueRows[j], COL_STATUS));
					}
					throw e;
				}

				// Set the row to complete status
				SwingUtilities.invokeLater(new TableUpdater(Resource.getString("STATUS_COMPLETE"), trueRows[i], COL_STATUS));
			} else {
				// Set the row to canceled
				SwingUtilities.invokeLater(new TableUpdater(Resource.getString("STATUS_CANCELED"), trueRows[i], COL_STATUS));
			}
		}

		// Get a refresh so the new firmware rev can be displayed
		Thread.sleep(10000);
		// The blocking pause and refresh run on the background thread after the loop, even if
		// every drive was canceled, so new revisions are fetched before the table is updated.
		m_Facade.refresh();

		// Make sure the used firmware rev is updated
		updateFwVer();
		SwingUtilities.invokeLater(new LabelUpdater(Resource.getString("DOWNLOAD_COMPLETE_MESSAGE")));
	}
	
	/**
	 * Builds one six-element row per usable drive from the array snapshot taken in the
	 * constructor. The table is not rebuilt later; only the revision and status cells change.
	 */
	private Vector populateTable() {
		DriveInfo[] driveInfo = m_SArrayInfo.getDriveInfos();
		Vector tableData = new Vector();
		Vector rowVector;
		DriveInfo nextDrive;

		for (int i = 0; i < driveInfo.length; i++) {
			// Skips null entries, drives flagged removed and drives whose status value is 2.
			if (driveInfo[i] != null && !driveInfo[i].getRemoved() && driveInfo[i].getStatus().getValue() != 2) {
				// Create the row vector
				rowVector = new Vector();

				nextDrive = driveInfo[i];

				// Add the mfg, product ID, firmware rev and serial number
				rowVector.addElement(nextDrive.getManufacturer());
				rowVector.addElement(nextDrive.getProductID());
				rowVector.addElement(nextDrive.getSoftwareVersion());
				rowVector.addElement(nextDrive.getSerialNumber());

				// Add the drive location
				TableDriveInfo tableDriveInfo = new TableDriveInfo(nextDrive);
				rowVector.addElement(tableDriveInfo);

				// Add an empty status
				rowVector.addElement("");

				tableData.addElement(rowVector);
			}
		}

		return tableData;
	}
	
	/**
	 * A close request while the download task is alive is turned into a stop request and the
	 * window stays open. Otherwise the default close handling runs.
	 */
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			if (m_DriveDownloadTask != null && m_DriveDownloadTask.isAlive()) {
				Trace.println(45, "Drive download canceled by user action.");
				m_DownloadCanceled = true;
				m_MessageLabel.setText(Resource.getString("DOWNLOAD_CANCELING_MESSAGE"));
				m_StartButton.setEnabled(false);
				m_StartButton.setText(Resource.getString("START_BUTTON_TEXT"));
			} else {
				super.processWindowEvent(e);
			}
		} else {
			super.processWindowEvent(e);
		}
	}
	
	/**
	 * A private inner class to support drive location and user friendly output
	 */
	private class TableDriveInfo {
		/**
		 * Keeps the drive object for the download call, and a formatted tray and slot text that
		 * the table and the progress message show through toString.
		 */
		DriveInfo m_DriveInfo;
		String m_Location;

		public TableDriveInfo(DriveInfo info) {
			m_DriveInfo = info;

			// Both numbers are passed as strings, so MessageFormat inserts them without locale
			// grouping.
			Object[] driveLoc = { Integer.toString(info.getLocationInfo().getTrayInfo().getTrayId()),
								  Integer.toString(info.getLocationInfo().getSlot()) };

			m_Location = MessageFormat.format(Resource.getString("DRIVE_LOCATION"), driveLoc);
		}

		public DriveInfo getDriveInfo() {
			return m_DriveInfo;
		}

		public String toString() {
			return m_Location;
		}
	}

	/**
	 * Serves the dialog's row and heading vectors directly, so any change to those vectors is what
	 * the table shows.
	 */
	private static class DriveTableModel extends AbstractTableModel {
		
		private final DriveDownloadDialog dialog;
		
		DriveTableModel(DriveDownloadDialog dialog){
			this.dialog = dialog;
		}
		
		/**
		 * Blanks the status of every row before a new run. It writes straight into the row vectors
		 * and fires no event itself.
		 */
		public void clearStatusColumn() {
			Enumeration e = dialog.m_TableData.elements();
			Vector currentRow;
			while (e.hasMoreElements()) {
				currentRow = (Vector) e.nextElement();
				currentRow.setElementAt("", dialog.COL_STATUS);
			}
		}

		public int getColumnCount() {
			return dialog.m_ColumnHeadings.size();
		}

		public String getColumnName(int col) {
			return (String) dialog.m_ColumnHeadings.elementAt(col);
		}

		public int getRowCount() {
			return dialog.m_TableData.size();
		}

		/**
		 * Takes model row indexes; callers with view indexes map them through the sortable model
		 * first.
		 */
		public Object getValueAt(int row, int col) {
			return ((Vector) dialog.m_TableData.elementAt(row)).elementAt(col);
		}


		/**
		 * Fires a row update so the sortable model and the dialog's tableChanged hear of each
		 * status or revision change.
		 */
		public void setValueAt(Object newValue, int row, int col) {
			((Vector) dialog.m_TableData.elementAt(row)).setElementAt(newValue, col);
			this.fireTableRowsUpdated(row, row);
		}
		
	}
	
	private static class TextFieldListener extends KeyAdapter {
		
		private final DriveDownloadDialog dialog;
		
		TextFieldListener(DriveDownloadDialog dialog){
			this.dialog = dialog;
		}
		
		/**
		 * Re-evaluates Start on every key release, after forgetting any browsed file so
		 * startDownload will use the typed path.
		 */
		public void keyReleased(KeyEvent e) {
			dialog.m_FirmwareFile = null;	//clear any file that might have previously been specified

			// Don't enable the button unless the drives match and a file is specified
			if (dialog.m_StartButton.getText().equals(Resource.getString("START_BUTTON_TEXT"))
					&& (dialog.m_AllDrivesSameMfg == false || dialog.m_FileTextArea.getText().length() == 0)) {
				dialog.m_StartButton.setEnabled(false);
				dialog.m_MessageLabel.setText(Resource.getString("INITIAL_MESSAGE"));
			} else {
				// Reached while a download runs, whatever was typed, which keeps the Stop button
				// enabled; the start message is shown only in the start state.
				dialog.m_StartButton.setEnabled(true);

				// They may have typed over the browse file
				if (dialog.m_StartButton.getText().equals(Resource.getString("START_BUTTON_TEXT"))) {
					dialog.m_MessageLabel.setText(Resource.getString("SELECT_START_MESSAGE"));
				}
			}
		}
		
	}
	
	/**
	 * Resets the dialog after the background task ends: the label shows the outcome, Cancel and
	 * Select All come back, and Start returns to its start text but stays disabled until a new
	 * selection or file edit enables it.
	 */
	private class DownloadComplete implements BackgroundTaskComplete {
		
		DownloadComplete() {
		}

		/**
		 * The final message depends only on the cancel flag, so a run stopped after some drives
		 * finished still reports canceled.
		 */
		public void done() {
			// Update the status field
			if (m_DownloadCanceled) {
				m_MessageLabel.setText(Resource.getString("DOWNLOAD_CANCELED_MESSAGE"));
			} else {
				m_MessageLabel.setText(Resource.getString("DOWNLOAD_COMPLETE_MESSAGE"));
			}

			// Disable the stop/start button
			m_StartButton.setEnabled(false);

			// Re-enable the buttons
			m_SelectAllButton.setEnabled(true);
			m_CancelButton.setEnabled(true);

			// Change the start button back to its original label
			m_StartButton.setText(Resource.getString("START_BUTTON_TEXT"));
		}

		/**
		 * Chooses the message by exception type: management failures show the text for their
		 * return code, file errors show a read error, and anything else is only traced with its
		 * stack.
		 */
		public void handleException(Exception e) {
			// Update the status field
			m_MessageLabel.setText(Resource.getString("DOWNLOAD_FAILED_MESSAGE"));
			Trace.println(45, new StringBuffer("Download drive operation failed. Exception = ").append(e).toString());

			if (e instanceof ManagementOperationFailedException) {
				String completedMsg = SamResource.getErrorString(
					((ManagementOperationFailedException) e).getJALReturnCode());
				int lineWidth = 10;
				int iconType = 18;
				int buttons = 4;

				MessageBox dialog = new MessageBox(DriveDownloadDialog.this, Resource.getString("FAILURE_DIALOG_TITLE"),
					completedMsg, iconType, buttons, lineWidth, true);
				dialog.setVisible(true);
			} else if (e instanceof IOException || e instanceof FileNotFoundException) {
				// Uses the same icon, button and width arguments as the management-failure box
				// above.
				MessageBox dialog =
					new MessageBox(DriveDownloadDialog.this, Resource.getString("FILE_READ_ERROR_TITLE"),
										 Resource.getString("FILE_READ_ERROR"), 18,
										 4, 10, true);
				dialog.setVisible(true);
			} else {
				Trace.printStackTrace(45, e);
			}

			// Disable the stop/start button
			m_StartButton.setEnabled(false);

			// Re-enable the buttons
			m_SelectAllButton.setEnabled(true);
			m_CancelButton.setEnabled(true);

			// Change the start button back to its original label
			m_StartButton.setText(Resource.getString("START_BUTTON_TEXT"));
		}
	}
	
	/**
	 * Carries one label text into invokeLater so the background loop can update the message on the
	 * event thread.
	 */
	private class LabelUpdater implements Runnable {
		String m_Label;
		public LabelUpdater(String label) {
			m_Label = label;
		}
		public void run() {
			m_MessageLabel.setText(m_Label);
		}
	}
	
	/**
	 * Carries one cell change into invokeLater; the row is a model row index, and setValueAt fires
	 * the update event.
	 */
	private class TableUpdater implements Runnable {
		String m_Status;
		int m_Row;
		int m_Col;

		public TableUpdater(String status, int row, int column) {
			m_Status = status;
			m_Row = row;
			m_Col = column;
		}

		public void run() {
			m_DriveTableModel.setValueAt(m_Status, m_Row, m_Col);
		}
	}
	

	/**
	 * Uses the browsed file, or else builds one from the field text. A file is accepted only if it
	 * exists, is a regular file and is non-empty. For example, an empty field names no existing
	 * file and gives the file selection error box instead of the confirmation.
	 */
	private void startDownload() {
		if (m_FirmwareFile == null) {
			m_FirmwareFile = new File(m_FileTextArea.getText());
		}

		// Make sure the file exists
		if (m_FirmwareFile.exists() && m_FirmwareFile.isFile() && m_FirmwareFile.length() != 0) {
			// The confirmation dialog calls back into actionPerformed, which starts the task only
			// on confirmation.
			m_StartDownloadConfirmDialog = new ConfirmationDialog(this,
				Resource.getString("CONFIRM_DOWNLOAD_TITLE"), Resource.getString("CONFIRM_DOWNLOAD_MESSAGE"),
				Resource.getString("CONFIRMATION_CONFIRM_MSG"),
				UIManager.getIcon("OptionPane.warningIcon"));
			m_StartDownloadConfirmDialog.setActionListener(this);

			// Show the confirmation dialog - it will notify us if OK'd to start
			m_StartDownloadConfirmDialog.setVisible(true);
		} else {
			MessageBox dialog = new MessageBox(this, Resource.getString("FILE_SELECTION_ERROR_TITLE"),
											   Resource.getString("FILE_SELECTION_ERROR"), 2,
											   4, 10, true);
			dialog.setVisible(true);
		}
	}

	// TableModelListener methods
	public void tableChanged(TableModelEvent e) {
		// Any model change clears the selection, so valueChanged reruns with nothing selected.
		// This turns Start off in its start state, while this method keeps Stop enabled during a
		// run.
		this.m_Table.clearSelection();
		// Keep the stop button enabled while a download is running
		if (m_StartButton.getText().equals(Resource.getString("STOP_BUTTON_TEXT")))
			m_StartButton.setEnabled(true);
	}

	/**
	 * Fetches the current drive list and, for each table row, finds the drive with the same
	 * reference and posts its new revision string if it differs from the stored one. Rows whose
	 * drive is no longer listed are left unchanged.
	 */
	private void updateFwVer() {
		m_SArrayInfo = m_Facade.getStorageArrayInfo();

		DriveInfo[] driveInfos = m_SArrayInfo.getDriveInfos();

		// Make sure the displayed firmware revision is updated
		for (int i = 0; i < m_TableData.size(); i++) {
			DriveInfo currentDrive = ((TableDriveInfo) ((Vector) m_TableData.elementAt(i)).elementAt(COL_LOCATION)).getDriveInfo();
			ManagementObjectReference currentRef = currentDrive.getReference();
			// Now see if that ref can be found in the drive array
			for (int j = 0; j < driveInfos.length; j++) {
				// The stored reference is the key, so a row matches its drive even if the drive
				// list is ordered differently.
				if (currentRef.equals(driveInfos[j].getReference())) {
					String oldVer = currentDrive.getSoftwareVersion();
					String newVer = driveInfos[j].getSoftwareVersion();
					// For example, a stored revision of "A1" and a refreshed "A2" post "A2" into
					// column 2 of that row; equal strings post nothing.
					if (!oldVer.equals(newVer)) {
						Trace.printf(45, "Updating firmware revision for drive at row %d.", new Integer(i));
						SwingUtilities.invokeLater(new TableUpdater(newVer, i, COL_VERSION));
					}
					break;
				}
			}
		}
	}

	//ListSelectionListener methods
	public void valueChanged(ListSelectionEvent e) {
		// Only events from the table's own selection model are handled.
		if (e.getSource() == m_Table.getSelectionModel()) {
			m_AllDrivesSameMfg = areSelectedDrivesSameMfg(m_Table.getSelectedRows());

			// Both conditions must hold: same-manufacturer rows and some file text, browsed or
			// typed.
			if (m_AllDrivesSameMfg == true && m_FileTextArea.getText().length() != 0) {
				this.m_StartButton.setEnabled(true);
				m_MessageLabel.setText(Resource.getString("SELECT_START_MESSAGE"));
			} else if (m_StartButton.getText().equals(Resource.getString("START_BUTTON_TEXT"))) {
				// Runs only in the start state, so a selection change during a download never
				// disables Stop.
				this.m_StartButton.setEnabled(false);
				m_MessageLabel.setText(Resource.getString("INITIAL_MESSAGE"));
			}
		}
	}
	
}
