/*
 * Shows the properties dialog for a snapshot repository volume and applies changes to its
 * repository-full warning threshold and full policy. Showing the dialog first fetches repository
 * utilization in a BackgroundTask behind a busy window; done() then builds the base and capacity
 * tabs and makes the dialog visible. Pressing OK runs modifyVolumes() in a second BackgroundTask,
 * and done() closes the dialog once it finishes. Failures from either task go to
 * handleException(). Both tasks share m_Snapshot, m_BusyWindow and m_RepositoryUtilList, and the
 * utilization must be fetched before buildDialog() runs.
 */
package zaltevo.v0834api00.sam.configuration;

import zaltevo.v0834api00.sam.BusyWindow;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.Profile;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0834api00.sam.util.TextAreaNoFocus;
import zaltevo.v0834api00.symbol.RepositoryFullPolicy;
import zaltevo.v0834api00.symbol.RepositoryUtilization;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

public class RepositoryVolumeProperties extends VolumeProperties implements ActionListener, BackgroundTaskComplete
{
	private static final int INIT_HEIGHT = 420;
	/**
	 * Set only after setSnapshotParams returns in modifyVolumes(); handleException() uses it to
	 * pick the error title and add extra text.
	 */
	private boolean					m_ModifiedAParameter	= false;

	private int						m_PercentComplete		= DEFAULT_PROGRESS;
	/**
	 * Busy window shown while a background task runs; replaced on each task and closed by
	 * closeBusyWindow().
	 */
	private BusyWindow				m_BusyWindow			= null;
	private CapacitySettingsPanel	m_CapacitySettingsPanel;
	private HelpBroker				m_HelpBroker;

	private JButton					m_OKButton;
	private JButton					m_CancelButton;
	/**
	 * Filled by retrieveRepositoryUtilization() for the single snapshot queried; buildDialog()
	 * reads only element 0.
	 */
	private RepositoryUtilization[]	m_RepositoryUtilList;
	/**
	 * Snapshot linked to this repository volume; may be null if the array has none, which
	 * setVisible(true) checks before doing any work.
	 */
	private SnapshotVolumeInfo		m_Snapshot;
	/**
	 * Owner for the first busy window and the missing-snapshot message, used because this dialog
	 * is not yet shown at that point.
	 */
	private Window					m_Parent;

	public RepositoryVolumeProperties(Window parent, StorageArrayFacade array, VolumeInfo volume, HelpBroker helpBroker)
	{
		super(parent, array, volume);
		m_Parent = parent;
		m_HelpBroker = helpBroker;

		// get the snapshot information for this volume
		m_Snapshot = m_Array.getStorageArrayInfo().getSnapshotVolumeInfoFor(m_Volume.getVolumeRef());
	}

	/**
	 * OK runs modifyVolumes() off the event thread behind a busy window. Cancel, and any other
	 * source that has this as a listener, calls done() directly, which closes the dialog because
	 * it is already visible.
	 */
	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == m_OKButton)
		{
			// Owned by this dialog rather than m_Parent, since the dialog is on screen by now.
			m_BusyWindow = new BusyWindow(this);
			m_BusyWindow.setVisible(true);
			m_BusyWindow.toFront();

			new BackgroundTask(this)
			{
				public void performOp() throws ManagementOperationFailedException
				{
					modifyVolumes();
				}
			}.start();
		}

		else
		{
			done();
		}
	}

	protected JPanel buildBasePanel()
	{
		GridBagConstraints elementGBC;
		GridBagLayout elementGBL;
		// One-element argument array reused for each formatted label, so each assignment must come
		// right before its addJLabel call.
		Object[] objs = new Object[1];
		JPanel myPanel;												// The panel to return
		Object baseVolume;

		elementGBL = new GridBagLayout();

		// put the border at the top
		myPanel = new JPanel();
		myPanel.setLayout(new BoxLayout(myPanel, BoxLayout.Y_AXIS));
		myPanel.add(Box.createVerticalStrut(PROPERTIES_TOP_MARGIN));

		// base volume name (and other various properties!)
		m_BaseProperties = new JPanel();
		m_BaseProperties.setLayout(elementGBL);

		objs[0] = m_Volume.getUserAssignedLabel();
		addJLabel(m_BaseProperties, "VOLUME_BASE_VOLUME_NAME", objs);

		Vector baseProperties = Profile.getVolumeBaseProperties(m_Volume);
		for (int i = 0, length = baseProperties.size(); i < length; i++)
		{
			addJLabel(m_BaseProperties, baseProperties.elementAt(i).toString(), null);
		}

		Vector additionalProperties = Profile.getAdditionalVolumeProperties(m_Volume);
		for (int i = 0, length = additionalProperties.size(); i < length; i++)
		{
			addJLabel(m_BaseProperties, additionalProperties.elementAt(i).toString(), null);
		}

		// The base volume may be a real VolumeInfo, a GhostVolumeInfo, or some other type. Each
		// case gets its own label text.
		baseVolume = m_Snapshot.getBaseVolumeInfo();
		if (baseVolume instanceof VolumeInfo)
		{
			objs[0] = ((VolumeInfo) baseVolume).getUserAssignedLabel();		// if GhostVolumeInfo, use a
																			// given value
		}
		else if (baseVolume instanceof GhostVolumeInfo)
		{
			objs[0] = SamResource.getGlobalString("GHOST_VOLUME");
		}
		else
		{
			objs[0] = Resource.getString("UNKNOWN");
		}
		addJLabel(m_BaseProperties, "REPOSITORY_VOLUME_BASE_VOLUME", objs);

		objs[0] = m_Snapshot.getUserAssignedLabel();
		addJLabel(m_BaseProperties, "REPOSITORY_VOLUME_SNAPSHOT_VOLUME", objs);

		// The progress indicator panel.
		m_ProgressPanel = new JPanel();
		m_ProgressPanel.setLayout(new BorderLayout());
		m_ProgressBar = new JProgressBar();
		m_ProgressBar.setMinimum(0);
		m_ProgressBar.setMaximum(100);
		m_ProgressPanel.add("North", m_ProgressBar);
		Container vbox = new Box(BoxLayout.Y_AXIS);

		vbox.add(Box.createVerticalStrut(MARGIN_RIGHT_LEFT));

		m_ProgressPanel.add("Center", vbox);

		// add the note.
		TextAreaNoFocus noteArea = new TextAreaNoFocus();
		noteArea.setText(Resource.getString("VOLUME_PROP_PROGRESS_NOTE"));
		noteArea.setLineWrap(true);
		noteArea.setWrapStyleWord(true);
		noteArea.setEditable(false);
		noteArea.setFont((Font) UIManager.get("Label.font"));
		noteArea.setBackground(m_ProgressPanel.getBackground());
		noteArea.setSize(getPreferredSize());
		m_ProgressPanel.add("South", noteArea);

		elementGBC = new GridBagConstraints();
		elementGBC.gridx = GridBagConstraints.RELATIVE;		// The label of the UI elements
		elementGBC.weightx = 1.0;								// Nice looking when left justified
		elementGBC.weighty = 0.0;
		elementGBC.fill = GridBagConstraints.HORIZONTAL;
		elementGBC.anchor = GridBagConstraints.WEST;
		elementGBC.gridwidth = GridBagConstraints.REMAINDER;
		elementGBC.insets = m_Insets;
		elementGBL.setConstraints(m_ProgressPanel, elementGBC);
		m_BaseProperties.add(m_ProgressPanel);
		// The progress panel is built and laid out now but stays hidden until it is needed.
		m_ProgressPanel.setVisible(false);						// would normally be invisible for now
		updateProgressBar();

		myPanel.add(m_BaseProperties);
		return myPanel;
	} // buildBasePanel()

	/**
	 * OK and Cancel report to actionPerformed(). Help is wired in done() through the help broker
	 * and CSH, not through an action listener.
	 */
	protected JPanel buildButtonPanel()
	{
		JPanel myPanel;

		myPanel = new JPanel();
		myPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));

		m_OKButton = new JButton(Resource.getString("OK"));
		m_OKButton.addActionListener(this);
		myPanel.add(m_OKButton);

		m_CancelButton = new JButton(Resource.getString("CANCEL"));
		m_CancelButton.addActionListener(this);

		myPanel.add(m_CancelButton);

		m_HelpButton = new JButton(Resource.getString("HELP"));
		m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
		myPanel.add(m_HelpButton);

		return myPanel;
	}

	/**
	 * buildDialog - builds the base and capacity tabbed panels for this dialog. Must be called after
	 * retrieveRepositoryUtilization() as the capacity tab uses the repository utilization read there.
	 */
	protected void buildDialog()
	{
		setTitle(Resource.getString("REPOSITORY_VOLUME_TITLE"));

		GridBagConstraints gbc;
		GridBagLayout gbl;

		getContentPane().setLayout(new BorderLayout());
		Container tabContainer = new JPanel(); // holds the tabbed pane
		gbl = new GridBagLayout();
		tabContainer.setLayout(gbl);

		gbc = new GridBagConstraints();
		gbc.gridx = -1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(MARGIN_RIGHT_LEFT, MARGIN_RIGHT_LEFT, MARGIN_RIGHT_LEFT, MARGIN_RIGHT_LEFT);
		gbl.setConstraints(getTabbedPane(), gbc);
		tabContainer.add(getTabbedPane());

		JPanel basePanel = buildBasePanel();
		getTabbedPane().addTab(Resource.getString("VOLUME_PROP_BASE_TITLE"), basePanel);
		// Seeds the capacity tab with the volume capacity, the first utilization entry's usage,
		// and the snapshot's current threshold and policy. modifyVolumes() later compares against
		// these same snapshot values.
		m_CapacitySettingsPanel = new CapacitySettingsPanel(m_Volume.getCapacity(), m_RepositoryUtilList[0]
				.getRepositoryUsage(), m_Snapshot.getFullWarnThreshold(), m_Snapshot.getRepFullPolicy());
		getTabbedPane().addTab(Resource.getString("CAPACITY_CAPACITY"), m_CapacitySettingsPanel);

		getContentPane().add("North", tabContainer); // add to dialog

		// add in the center button panel
		JPanel buttonPanel = buildButtonPanel();
		getContentPane().add("South", buttonPanel);

		adjustDialogSize(); // unless otherwise put into the tabbed panes, resize
		// to preferred size
	}

	/**
	 * Sends WINDOW_CLOSING instead of hiding the window, so the busy window's own close handling
	 * runs.
	 */
	private void closeBusyWindow()
	{
		if (m_BusyWindow != null)
		{
			m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
		}
	}

	/**
	 * Serves both background tasks, and visibility tells them apart. Example: after the
	 * utilization fetch the dialog is hidden, so it is built and shown. After OK it is visible, so
	 * a WINDOW_CLOSING event closes it.
	 */
	public void done()
	{
		closeBusyWindow();

		if (!isVisible())
		{
			buildDialog();
			// Registered only once, on the path that first shows the dialog.
			m_Array.addStorageArrayListener(this);
			addWindowListener(new WindowCloseListener(this));
			if (m_HelpBroker != null)
			{
				m_HelpBroker.enableHelpKey(getRootPane(), "rep_vol_properties", null);
				m_HelpBroker.enableHelpOnButton(m_HelpButton, "rep_vol_properties", null);
			}
			CSH.setHelpIDString(m_HelpButton, "rep_vol_properties");

			super.setInitialFocusTo(m_OKButton);
			super.setVisible(true);
		}
		else
		{
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
	}

	/**
	 * Array failures are shown through the message for their JAL return code. Any other exception
	 * is shown through its toString().
	 */
	public void handleException(Exception e)
	{
		String msg;
		String title;

		closeBusyWindow();

		if (e instanceof ManagementOperationFailedException)
		{
			ManagementOperationFailedException opException = (ManagementOperationFailedException) e;
			msg = SamResource.getErrorString(opException.getJALReturnCode());
		}
		else
		{
			msg = e.toString();
		}

		// When a parameter was already written, the message gets the extra error text and a
		// different title.
		if (m_ModifiedAParameter)
		{
			title = Resource.getString("VOLUME_MB_ERROR_TITLE");
			msg = msg + Resource.getString("VOLUME_MB_ERROR_TEXT");
		}
		else
		{
			title = Resource.getString("ERROR");
		}

		MessageBox messageBox = new MessageBox(this, title, msg, 18, 4, 10);
		messageBox.setVisible(true);
	}

	/**
	 * modifyVolumes - applies the repository full warning threshold and full policy from the capacity tab to the
	 * snapshot when either one was changed.
	 */
	final void modifyVolumes() throws ManagementOperationFailedException
	{
		// Changes are sent only when the threshold or the policy value differs from the snapshot's
		// current one. Policies are compared by getValue(), not by reference.
		RepositoryFullPolicy snapshotRepFullPolicy = m_Snapshot.getRepFullPolicy();

		// Reset on each run so a flag left over from an earlier OK does not change the error
		// title.
		m_ModifiedAParameter = false;

		// check for percent full (warning) value and/or full policy
		if ((m_Snapshot.getFullWarnThreshold() != m_CapacitySettingsPanel.getRepositoryPercentFull())
				|| (snapshotRepFullPolicy.getValue() != m_CapacitySettingsPanel.getRepositoryFullPolicy().getValue()))
		{
			// Extent start, extent size and rollback priority are passed back unchanged, so only
			// the threshold and the full policy change.
			m_Array.setSnapshotParams(m_Snapshot, m_CapacitySettingsPanel.getRepositoryPercentFull(), m_Snapshot
					.getExtentStart(), m_Snapshot.getExtentSize(),
					m_CapacitySettingsPanel.getRepositoryFullPolicy(), m_Snapshot.getRollbackPriority());
			m_ModifiedAParameter = true;
		}
	} // modifyVolumes()

	/**
	 * Queries the array with a one-element array holding this snapshot. It runs inside the
	 * background task started by setVisible(true).
	 */
	final void retrieveRepositoryUtilization() throws ManagementOperationFailedException
	{
		// retrieve repository utilization information
		SnapshotVolumeInfo[] volArray =
		{ m_Snapshot };
		m_RepositoryUtilList = m_Array.getRepositoryUtilization(volArray).getUtilization();
	}

	/**
	 * Overridden so callers never show the dialog directly. Showing it starts the utilization
	 * fetch, and done() later calls super.setVisible(true).
	 */
	public void setVisible(boolean b)
	{
		if (b)
		{
			// Without a snapshot there is nothing to fetch, so the user gets an error and the
			// dialog closes without ever being built.
			if (m_Snapshot != null)
			{
				// Show the wait cursor
				m_BusyWindow = new BusyWindow(m_Parent);
				m_BusyWindow.setVisible(true);
				m_BusyWindow.toFront();

				new BackgroundTask(this)
				{
					public void performOp() throws ManagementOperationFailedException
					{
						retrieveRepositoryUtilization();
					}
				}.start();
			}
			else
			{
				MessageBox messageBox = new MessageBox(m_Parent, Resource.getString("MISSING_ERROR"), Resource
						.getString("SNAPSHOT_FIND_ERROR"), 18, 4, 10);
				messageBox.setVisible(true);
				dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
				return;
			}
		}
		else
		{
			// Hiding goes straight to the superclass, with no background work.
			super.setVisible(false);
		}
	} // setVisible
} // class RepositoryVolumeProperties
