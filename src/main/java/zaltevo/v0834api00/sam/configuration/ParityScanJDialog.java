package zaltevo.v0834api00.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.SortableJTable;
import zaltevo.v0834api00.sam.SortableTableModel;
import zaltevo.v0834api00.sam.jal.JALReturnCode;
import zaltevo.v0834api00.sam.jal.ManagementObjectReference;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

/**
 *  This class implements the Parity scan modal dialog box.  This dialog box
 *  checks for parity errors on all volumes associated with the RAID group.
 */
public class ParityScanJDialog extends ParentModalDialog {

	
	private StorageArrayFacade m_Facade;
	private StorageArrayInfo m_SArrayInfo;
	private VolumeGroupInfo m_VolumeGroup;
	private SortableTableModel m_Model;
	private SortableJTable m_Table;
	private Vector m_TableData = new Vector();
	private Vector m_ColumnHeadings = new Vector();
	private BackgroundTask m_ParityScanTask;
	private ParityTableModel m_ParityTableModel = new ParityTableModel(this);
	private JLabel m_VolumeNameLabel;
	private JPanel m_ButtonsPanel;
	private JButton m_CancelButton; 	// Cancel button
	private JButton m_StartButton;	// Start parity scan button
	private JButton m_HelpButton;	// help button.
	private JProgressBar m_ProgressBar;
	private JPanel m_GridBagPanel;
	private JScrollPane m_TableScrollPane = new JScrollPane();
	private TitledBorder m_ProgressBarBorder;
	/** This is the listener that performs actions when the dialog buttons are pressed*/
	private ButtonListener m_ButtonListener = new ButtonListener(); 
	private Window m_Parent;
	
	private class TableVolumeInfo
	{
		VolumeInfo  m_VolumeInfo;
		
		public TableVolumeInfo(VolumeInfo volumeInfo)
		{
			m_VolumeInfo = volumeInfo;
		}
		
		public VolumeInfo getVolumeInfo()
		{
			return m_VolumeInfo;
		}
		
		public String toString()
		{
			return m_VolumeInfo.getUserAssignedLabel();
		}
	}
		
	/**
	 * This internal class listens for the dialog closing.  When the dialog is closing
	 * it stops a running parity check.
	 */
	private static class CancelDialogListener extends WindowAdapter
	{
		private final ParityScanJDialog dialog;

		CancelDialogListener(ParityScanJDialog dialog)
		{
			this.dialog = dialog;
		}

		public void windowClosing(WindowEvent e)
		{
			if (dialog.m_ParityScanTask != null)
			{
				if (dialog.m_ParityScanTask.isAlive())
				{
					// stop any outstanding background task
					dialog.m_ParityScanTask.stop();
				}
			}
		}
	}

	/**
	* Creates the dialog.  The created dialog is not made visible by this
	* method.
	* @param parent The window that created this dialog.
	* @param facade The Storage Array Facade object tied to the RAID group.
	* @param volumeGroup The volume group object tied to the RAID group.
	*/
	public ParityScanJDialog(Window parent,
		StorageArrayFacade facade,
		VolumeGroupInfo volumeGroup,
		HelpBroker broker)
	{
		super(parent);
		int gapAllAround = 15;
		m_Parent = parent;
		m_VolumeGroup = volumeGroup;
		m_Facade = facade;
		m_SArrayInfo = m_Facade.getStorageArrayInfo();

		Trace.println(8, "Creating ParityScanJDialog.");

		this.getContentPane().setLayout(new BorderLayout());
		this.setVisible(false);
		this.setSize(400, 300);
		this.setResizable(false);
		
		// on-line help
		
		if (broker != null)
		{
			broker.enableHelpKey(this.getRootPane(), "check_redundancy" ,null);
		}
		
		m_ButtonsPanel = new JPanel();
		m_ButtonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
		this.getContentPane().add("South", m_ButtonsPanel);

		m_StartButton = new JButton();
		m_StartButton.setText(Resource.getString("REDUNDANCY_CHECK_START_BUTTON"));
		m_StartButton.setMnemonic(Resource.getChar("REDUNDANCY_CHECK_START_BUTTON_MNEUMONIC"));
		m_ButtonsPanel.add(m_StartButton);
		m_StartButton.addActionListener(m_ButtonListener);

		m_CancelButton = new JButton();
		m_CancelButton.setText(SamResource.getGlobalString("CANCEL"));
		m_ButtonsPanel.add(m_CancelButton);
		m_CancelButton.addActionListener(m_ButtonListener);

		m_HelpButton = new JButton();
		m_HelpButton.setText(SamResource.getGlobalString("HELP"));
		m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
		if (broker != null)
		{
			broker.enableHelpOnButton(m_HelpButton, "check_redundancy", null);
		}
		CSH.setHelpIDString(m_HelpButton, "check_redundancy");
		m_ButtonsPanel.add(m_HelpButton);
		

		m_GridBagPanel = new JPanel();
		
		m_GridBagPanel.setLayout(new GridBagLayout());
		this.getContentPane().add("Center", m_GridBagPanel);
		
		// Add the table
		m_ColumnHeadings.addElement(Resource.getString("REDUNDANCY_CHECK_COL_VOLUME"));
		m_ColumnHeadings.addElement(Resource.getString("REDUNDANCY_CHECK_COL_STATUS"));
		
		m_TableData = populateTable(m_VolumeGroup);
		
		m_Model = new SortableTableModel(m_ParityTableModel);
		m_Table = new SortableJTable(m_Model);
		m_Table.setColumnSelectionAllowed(false);
		m_Table.setRowSelectionAllowed(false);
		
		// if user hits escape, close the dialog
		super.addEscapeListener(m_Table);
		m_HelpButton.setNextFocusableComponent(m_Table);
		
		m_TableScrollPane.setPreferredSize(new Dimension(300, 160));
		m_TableScrollPane.setMinimumSize(new Dimension(300, 160));
		m_TableScrollPane.setMaximumSize(new Dimension(300, 160));
		m_TableScrollPane.getViewport().add(m_Table);
		m_GridBagPanel.add(m_TableScrollPane); 
		GridBagConstraints scrollPaneConstraints = new GridBagConstraints();
		scrollPaneConstraints.gridx = GridBagConstraints.RELATIVE;
		scrollPaneConstraints.gridwidth = GridBagConstraints.REMAINDER;
		scrollPaneConstraints.fill = GridBagConstraints.BOTH;
		scrollPaneConstraints.weightx = 1.0;
		scrollPaneConstraints.weighty = 3.0;		
		scrollPaneConstraints.insets = new Insets(10, 20, 5, 20);
		((GridBagLayout)(m_GridBagPanel.getLayout())).setConstraints(m_TableScrollPane,
			scrollPaneConstraints);

		// Add the volume name label
		m_VolumeNameLabel = new WorkaroundJLabel();
		m_GridBagPanel.add(m_VolumeNameLabel);
		GridBagConstraints labelSpecs = new GridBagConstraints();
		labelSpecs.gridx = GridBagConstraints.RELATIVE;
		labelSpecs.gridwidth = GridBagConstraints.REMAINDER;
		labelSpecs.fill = GridBagConstraints.BOTH;
		labelSpecs.weightx = 0.0;
		labelSpecs.weighty = 1.0;
		labelSpecs.insets = new Insets(10, 20, 0, 20);		
		((GridBagLayout)(m_GridBagPanel.getLayout())).setConstraints(m_VolumeNameLabel,
			labelSpecs);

		// Add the progress bar	
		m_ProgressBar = new JProgressBar();
		m_ProgressBar.setMinimum(0);
		m_ProgressBar.setMaximum(100);
		m_ProgressBar.setValue(0);
		m_ProgressBar.setPreferredSize(new Dimension(100,38));
		
		m_ProgressBarBorder = new TitledBorder(Resource.getString("REDUNDANCY_CHECK_PROGRESS_BAR_LABEL"));
		m_ProgressBarBorder.setTitlePosition(TitledBorder.TOP);
    	m_ProgressBarBorder.setTitleJustification(TitledBorder.LEFT);
    	m_ProgressBarBorder.setTitleColor(Color.black);
    	m_ProgressBar.setBorder(m_ProgressBarBorder);
    	
    	Dimension minsize = m_ProgressBarBorder.getMinimumSize(m_ProgressBar);
		Dimension prefsize = m_ProgressBar.getPreferredSize();
		if (prefsize.width < minsize.width + 30 / 2) {
		    // make it a little wider than the border title needs
		    prefsize.width = minsize.width + 30 / 2;
		    m_ProgressBar.setPreferredSize(prefsize);
		}
	
		
		m_GridBagPanel.add(m_ProgressBar);
		GridBagConstraints progressBarSpecs = new GridBagConstraints();
		progressBarSpecs.gridx = GridBagConstraints.RELATIVE;
		progressBarSpecs.gridwidth = GridBagConstraints.REMAINDER;
		progressBarSpecs.fill = GridBagConstraints.BOTH;
		progressBarSpecs.weightx = 0.0;
		progressBarSpecs.weighty = 1.0;
		progressBarSpecs.insets = new Insets(5, 20, 5, 20);		
		((GridBagLayout)(m_GridBagPanel.getLayout())).setConstraints(m_ProgressBar,
			progressBarSpecs);
		this.addWindowListener(new CancelDialogListener(this));

			
		this.setTitle(Resource.getString("REDUNDANCY_CHECK_WINDOW_TITLE"));
		this.setSize(this.getPreferredSize());
	}
	
	/**
	* Method responsible for actually conducting the parity scan.
	*/
	final void performParityScan() throws ManagementOperationFailedException, ParityScanInterruptedException
	{
		int row = 0;
		while(row < m_ParityTableModel.getRowCount())
		{
			int rc;
			int numCheckingPriorToScan = 0;
			int percentComplete = 1;
			TableVolumeInfo volInfo = (TableVolumeInfo) m_ParityTableModel.getValueAt(row, 0);
			VolumeInfo volumeInfo = volInfo.getVolumeInfo();
			Trace.printf(8, "Starting parity scan on volume %s.", volInfo.toString());
			m_Facade.startVolumeParityCheck(volumeInfo);
			TableUpdater tableUpdater = new TableUpdater(Resource.getString("REDUNDANCY_CHECK_STATUS_CHECKING"), row);
			SwingUtilities.invokeLater(tableUpdater);
			LabelUpdater labelUpdater = new LabelUpdater(Resource.getString("REDUNDANCY_CHECK_CHECKING_LABEL") + volumeInfo.getUserAssignedLabel());
			SwingUtilities.invokeLater(labelUpdater);
			ProgressBarUpdater progressBarUpdater = new ProgressBarUpdater(percentComplete);
			SwingUtilities.invokeLater(progressBarUpdater);
			while (true)
			{
				try
				{
					Thread.sleep(5000L);
				}
				catch(InterruptedException nonCriticalException)
				{
				}
				Trace.printf(8, "Checking parity scan progress on volume %s.", volInfo.toString());
				rc = m_Facade.getParityCheckProgress(volumeInfo);
				Trace.printf(8, "Parity scan progress - %d.", new Integer(rc));
				if ((rc < 0) || (rc > 100))
				{
					if (rc == -1)
					{
						// parity scan passed
						Trace.printf(8, "Parity scan passed on volume %s.", volInfo.toString());
						SwingUtilities.invokeLater(new ProgressBarUpdater(100));
						tableUpdater = new TableUpdater(Resource.getString("REDUNDANCY_CHECK_STATUS_PASSED"), row);
						SwingUtilities.invokeLater(tableUpdater);
						row++;
						break;
					}
					else if (rc == -2)
					{
						// parity scan failed
						Trace.printf(8, "Parity mismatch detected on volume %s.", volInfo.toString());
						tableUpdater = new TableUpdater(Resource.getString("REDUNDANCY_CHECK_STATUS_FAILED"), row);
						SwingUtilities.invokeLater(tableUpdater);
						row++;
						break;
					}
					else if (rc == -3)
					{
						// parity scan encountered an error
						Trace.printf(8, "Error checking parity on volume %s.", volInfo.toString());
						tableUpdater = new TableUpdater(Resource.getString("REDUNDANCY_CHECK_STATUS_ERROR"), row);
						SwingUtilities.invokeLater(tableUpdater);
						row++;
						break;
					}
					else if (rc == -4)
					{
						// parity scan isn't running, restart it
						Trace.printf(8, "Parity scan not running on volume %s.", volInfo.toString());
						numCheckingPriorToScan = 0;
						tableUpdater = new TableUpdater(Resource.getString("REDUNDANCY_CHECK_STATUS_CHECKING"), row);
						Trace.printf(8, "Restarting parity scan on volume %s.", volInfo.toString());
						m_Facade.startVolumeParityCheck(volumeInfo);
					}
					else if (rc == -5)
					{
						// parity scan was interrupted
						Trace.printf(8, "Parity scan interrupted on volume %s.", volInfo.toString());
						SwingUtilities.invokeLater(new TableUpdater(Resource.getString("REDUNDANCY_CHECK_STATUS_ERROR"), row));
						throw new ParityScanInterruptedException(this);
					}
					else
					{
						// Unknown return value
						Trace.printf(8, "Unknown return value(%d) from getParityCheckProgress on volume %s.", new Integer(rc), volInfo.toString());
						tableUpdater = new TableUpdater(Resource.getString("REDUNDANCY_CHECK_STATUS_UNKNOWN"), row);
						SwingUtilities.invokeLater(tableUpdater);
						row++;
						break;
					}
				}
				else
				{
					// update the progress bar
					SwingUtilities.invokeLater(new ProgressBarUpdater(rc));
				}
				SwingUtilities.invokeLater(tableUpdater);
			}
		}
	}
	
	/**
	* Builds the m_Table JTable data object.  The volumes come from the storage array
	* information; each volume of the given volume group is translated into a
	* vector for one row.
	*
	* @param volumeGroupData The volume group whose volumes are listed
	* @return The Vector representing the table rows.
	*/
	private Vector populateTable(VolumeGroupInfo volumeGroupData)
	{
		Vector vRow = null;
		VolumeInfo volData = null;

		VolumeInfo[] volumes = m_SArrayInfo.getVolumeInfos();
		Vector vTable = new Vector();
		ManagementObjectReference volumeGroup = volumeGroupData.getReference();

		for (int i = 0; i < volumes.length; i++)
		{
			if (volumeGroup.equals(volumes[i].getVolumeGroupInfo().getReference()) == true)
			{
				Trace.printf(8, "Adding volume %s to table.", volumes[i].getUserAssignedLabel());
				// This is a volume associated with this volume group.
				vRow = new Vector();
				vRow.addElement(new TableVolumeInfo(volumes[i]));
				vRow.addElement(Resource.getString("REDUNDANCY_CHECK_STATUS_PENDING"));
				vTable.addElement((Vector) vRow);
			}
		}
		return vTable;
	}

	public void setVisible(boolean state)
	{
		super.setVisible(state);

		if (state)
		{
			// give the Start button the initial focus
			m_StartButton.requestFocus();
		}
	}
	
	/**
	 * Class defines the return table data.
	 */
	private static class ParityTableModel extends AbstractTableModel
	{
		private final ParityScanJDialog dialog;

		ParityTableModel(ParityScanJDialog dialog)
		{
			this.dialog = dialog;
		}

		/**
		 * Return the column count.
		 */
		public int getColumnCount()
		{
			return dialog.m_ColumnHeadings.size();
		}
		
		public String getColumnName(int column){
			
			return (String)dialog.m_ColumnHeadings.elementAt(column);
		}

		/**
		 * Return the table row count.
		 */
		public int getRowCount()
		{
			return dialog.m_TableData.size();
		}

		/**
		* Return the object at the coordinate row, column.
		*/
		public Object getValueAt(int row, int column)
		{
			Vector vRow = (Vector)(dialog.m_TableData.elementAt(row));

			return vRow.elementAt(column);
		}

		/**
		 * Set the object in the table at the coordinate row, column.
		 */
		public void setValueAt(Object value, int row, int column)
		{
			Vector vRow = (Vector)(dialog.m_TableData.elementAt(row));
			vRow.setElementAt(value, column);
			fireTableRowsUpdated(row, row);
		}
	}
	
	/**
	* This class listens to the user performing an action that requires the dialog to respond, e.g. clicking a button.
	*/
	class ButtonListener implements ActionListener 
	{
		/**
		* Called when a user clicks on one of the buttons in the dialog.
		* @param event The event representing the button clicked on by the user.
		*/
		public void actionPerformed(ActionEvent event) 
		{
			Object source = event.getSource();
			if (source == m_CancelButton)
			{
				ParityScanJDialog.this.dispatchEvent(new WindowEvent(ParityScanJDialog.this, WindowEvent.WINDOW_CLOSING));
			}
			else if (source == m_StartButton)
			{
				if (m_StartButton.getText().equals(Resource.getString("REDUNDANCY_CHECK_START_BUTTON")))
				{
					m_StartButton.setEnabled(false);
					m_ParityScanTask = new BackgroundTask(new ParityScanComplete())
					{
						public void performOp() throws ManagementOperationFailedException
						{
							performParityScan();
						}
					};
					m_ParityScanTask.start();
				}
				else
				{
					ParityScanJDialog.this.dispatchEvent(new WindowEvent(ParityScanJDialog.this, WindowEvent.WINDOW_CLOSING));
				}
			}
		}
	}

	/** Class that handles updating the progress bar UI component via the
	 *  swing event queue in a safe manner.
	 */
	private class ProgressBarUpdater implements Runnable
	{
		/** The value of the progress bar from 0 to 100 */
		int m_Progress;

		/** Constructor.  */
		public ProgressBarUpdater(int progress)
		{
			m_Progress = progress;
		}

		public void run()
		{
			m_ProgressBar.setValue(m_Progress);
		}
	}

	/** Class that handles updating the volume status label UI component via the
	 *  swing event queue in a safe manner.
	 */
	private class LabelUpdater implements Runnable
	{
		/** The String to set as the label */
		String m_Label;

		/** Constructor.  */
		public LabelUpdater(String label)
		{
			m_Label = label;
		}

		public void run()
		{
			m_VolumeNameLabel.setText(m_Label);
		}
	}

	/** Class that handles updating the table UI component via the
	 *  swing event queue in a safe manner.
	 */
	private class TableUpdater implements Runnable
	{
		/** The String status */
		String m_Status;
		/** the row to update */
		int m_Row;

		/** Constructor.  */
		public TableUpdater(String status, int row)
		{
			m_Status = status;
			m_Row = row;
		}

		public void run()
		{
			m_ParityTableModel.setValueAt(m_Status, m_Row, 1);
		}
	}

	/** This class implements the BackgroundTaskComplete interface, so
	 *  that we can be notified when the background parity scan task has
	 *  been completed.
	 */
	class ParityScanComplete implements BackgroundTaskComplete
	{
		/** Called when the parity scan task has been completed */
		public void done()
		{
			// The parity scan completed.
			// update the progress bar title, clear the label and turn the
			// start button into an OK button.
			m_ProgressBarBorder.setTitle(Resource.getString("REDUNDANCY_CHECK_PROGRESS_BAR_LABEL2"));
			m_VolumeNameLabel.setText("");
			m_StartButton.setText(Resource.getString("REDUNDANCY_CHECK_OK_BUTTON"));
			m_StartButton.setEnabled(true);
			m_StartButton.requestFocus();
		}
		
		/**
		*  If an expception is encountered, their is an error so this method handles
		*  that cirmcumstance by updating the messagebox to the end user.
		*	@param e The exception that was thrown
		*/
		public void handleException(Exception e)
		{
			if (e instanceof ParityScanInterruptedException)
			{
				MessageBox mbDialog = new MessageBox(ParityScanJDialog.this,
					Resource.getString("REDUNDANCY_CHECK_WINDOW_TITLE"),
					e.getMessage(),
					18,
					4,
					10);
				mbDialog.addWindowListener(new WindowAdapter()
				{
					public void windowClosed(WindowEvent e)
					{
						ParityScanJDialog.this.dispatchEvent(new WindowEvent(ParityScanJDialog.this, WindowEvent.WINDOW_CLOSING));
					}
				});
				mbDialog.setVisible(true);
				return;
			}
			else if (e instanceof ManagementOperationFailedException)
			{
				String messageText =
					SamResource.getErrorString(((ManagementOperationFailedException)e).getJALReturnCode());
				MessageBox mbDialog = new MessageBox(ParityScanJDialog.this,
					Resource.getString("REDUNDANCY_CHECK_WINDOW_TITLE"),
					messageText,
					18,
					4,
					10,
					true);
				mbDialog.setVisible(true);
			}
			else
			{
				Trace.println(8, "Non-mof excpetion: " + e);
			}
			m_StartButton.setEnabled(true);
			m_StartButton.requestFocus();
		}
	}

	/** Class to describe parity scan interrupted exception */
	private static class ParityScanInterruptedException extends ManagementOperationFailedException
	{
		private final ParityScanJDialog dialog;

		/** Constructor */
		public ParityScanInterruptedException(ParityScanJDialog dialog)
		{
			super(new JALReturnCode(18),
				Resource.getString("REDUNDANCY_CHECK_INTERRUPTED_ERROR"));
			this.dialog = dialog;
		}
	}
}
