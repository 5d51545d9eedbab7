/*
 * Shows a modal dialog that lists every mirror relationship in the facade's storage array info,
 * lets the user select rows, and after confirmation hands the selected mirror proxies to a
 * background volume operation. The constructor fills m_TableData with one MirrorRelationship per
 * proxy, adding location suffixes where name pairs collide, and only then builds the Swing layout,
 * whose MirrorTableModel copies names from that vector. Showing the dialog sorts on the primary
 * column and preselects the row of the volume passed in. OK opens a confirmation MessageBox; when
 * it closes with response 14, startRemoveMirrors maps view rows back to model rows, closes this
 * dialog and opens a progress dialog whose opening starts the operation thread.
 */
package zaltevo.v0834api00.sam.volume;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.SortableJTable;
import zaltevo.v0834api00.sam.SortableTableModel;
import zaltevo.v0834api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0834api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0834api00.sam.util.VolumeOperationThread;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Serves as its own listener for the buttons and for the table's selection model, so
 * actionPerformed and valueChanged react directly to user input.
 */
public class RemoveMirrorRelationshipDialog
	extends 	ParentModalDialog
	implements 	ActionListener,
				ListSelectionListener{
	//Constants
	private static final int COMPONENT_SPACING = 10;
	/**
	 * Bounds for the scroll pane's preferred size in buildDialog: width is raised to at least 250,
	 * height is clamped into 180..290.
	 */
	private static final int MIN_MIRROR_TABLE_WIDTH = 250;
	private static final int MAX_MIRROR_TABLE_HEIGHT = 290;
	private static final int MIN_MIRROR_TABLE_HEIGHT = 180;

	//Swing Variables
	private JButton m_SelectAllButton;
	private JButton m_OkButton;
	private JButton m_CancelButton;
	private JButton m_HelpButton;
	/**
	 * Three layers: m_MirrorTableModel holds rows in model order, m_TableSorter wraps it and maps
	 * between view and model indices, m_MirrorTable displays the sorter; row indices read from the
	 * table are view indices.
	 */
	private SortableJTable m_MirrorTable;
	private SortableTableModel m_TableSorter;
	private MirrorTableModel m_MirrorTableModel;

	//Data Members
	private Vector m_TableData;
	private MirrorProxyVolumeInfo m_SelectedVolume;
	/**
	 * Model index of m_SelectedVolume in m_TableData, or -1 if no proxy matched; buildTableData
	 * appends one element per array entry, so the array index equals the model index.
	 */
	private int m_SelectedVolumeIndex = -1;
	private StorageArrayFacade m_Facade;
	private HelpBroker m_HelpBroker;
	private Window m_Parent;
	/**
	 * Both are created only in startRemoveMirrors, after the user confirms.
	 */
	private VolumeOperationProgressDialog m_Dialog;
	private VolumeOperationThread m_Task;
	/**
	 * Cached String class, filled lazily by MirrorTableModel.getColumnClass.
	 */
	static Class stringClass;

	public RemoveMirrorRelationshipDialog(final Window parent,
										  final StorageArrayFacade facade,
										  final MirrorProxyVolumeInfo volume,
										  final HelpBroker helpBroker){
		super(parent);
		m_Parent = parent;
		m_Facade = facade;
		m_SelectedVolume = volume;
		m_HelpBroker = helpBroker;
		m_TableData = new Vector();
        // Table data must exist before buildDialog, because the MirrorTableModel copies the
        // display names from it when constructed.
        buildTableData();
		buildDialog();
	}

	public void actionPerformed(ActionEvent e){
		Object source = e.getSource();
		if(source == m_SelectAllButton){
			m_MirrorTable.selectAll();
		}else if (source == m_OkButton){
			removeMirrorRelationships();
		}else if (source == m_CancelButton){
			// Cancel sends a closing event instead of calling dispose, so it takes the same
			// window-closing path as the window's close control.
			dispatchEvent(new WindowEvent(this,WindowEvent.WINDOW_CLOSING));
		}
	}

	private void buildDialog(){

		getContentPane().setLayout(new BorderLayout());
		setTitle(Resource.getString("REMOVE_MIRROR_RELATIONSHIP_TITLE"));

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel,BoxLayout.Y_AXIS));
		topPanel.setBorder( BorderFactory.createTitledBorder(Resource.getString("REMOVE_MIRROR_RELATIONSHIP_BORDER")) );
        m_MirrorTableModel = new MirrorTableModel(this,m_TableData);
		m_TableSorter = new SortableTableModel(m_MirrorTableModel);
		//the table does not manage focus, so focus traversal keys leave it
		m_MirrorTable = new SortableJTable(m_TableSorter){
			public boolean isManagingFocus(){
				return false;
			}
		};
		m_MirrorTable.setShowGrid(false);
        m_MirrorTable.setCellSelectionEnabled(false);
        m_MirrorTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        m_MirrorTable.setSelectionMode(
        	ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_MirrorTable.setRowSelectionAllowed(true);
		m_MirrorTable.setBackground(Color.white);
		m_MirrorTable.getSelectionModel().addListSelectionListener(this);

  		//add key listener to table
  		m_MirrorTable.registerKeyboardAction(new ActionListener(){
  			// Enter on the focused table goes through the OK button, so it reaches the same
  			// confirmation as a mouse click.
  			public void actionPerformed(ActionEvent ae){
  				m_OkButton.doClick();
  			}
  		},KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0,false),JComponent.WHEN_FOCUSED);

		//add escape listener to trigger parentmodaldialog escape listener
	  	addEscapeListener(m_MirrorTable);

		JScrollPane scroll = new JScrollPane(m_MirrorTable);
  		// For example, a preferred height of 400 becomes 290 and one of 100 becomes 180, while a
  		// width of 200 is raised to 250.
  		int width = Math.max(MIN_MIRROR_TABLE_WIDTH,
  							 scroll.getPreferredSize().width);
  		int height = scroll.getPreferredSize().height;
  		if(height < MIN_MIRROR_TABLE_HEIGHT){
  			height = MIN_MIRROR_TABLE_HEIGHT;
  		}else if(height>MAX_MIRROR_TABLE_HEIGHT){
  			height = MAX_MIRROR_TABLE_HEIGHT;
  		}
  		scroll.setPreferredSize(new Dimension(width,height));

  		JPanel scrollPanel = new JPanel(new BorderLayout());
      	scrollPanel.add(scroll,BorderLayout.CENTER);
		scrollPanel.setBackground(Color.white);
  		topPanel.add(scrollPanel);

		topPanel.add(Box.createVerticalStrut(COMPONENT_SPACING));
		m_SelectAllButton = new JButton(
			Resource.getString("REMOVE_MIRROR_RELATIONSHIP_SELECT_ALL"));
		m_SelectAllButton.setMnemonic(Resource.getChar("REMOVE_MIRROR_RELATIONSHIP_SELECT_ALL_MNEMONIC"));
		m_SelectAllButton.addActionListener(this);
		JPanel selectAllPanel = new JPanel();
		selectAllPanel.add(m_SelectAllButton);
		topPanel.add(selectAllPanel);

        JPanel bottomPanel = new JPanel();
		m_OkButton = new JButton(SamResource.getGlobalString("OKDOT"));
		m_OkButton.addActionListener(this);
		bottomPanel.add(m_OkButton);

		m_CancelButton = new JButton(SamResource.getGlobalString("CANCEL"));
		m_CancelButton.addActionListener(this);
		bottomPanel.add(m_CancelButton);

		m_HelpButton = new JButton(SamResource.getGlobalString("HELP"));
        m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
		bottomPanel.add(m_HelpButton);

		// Tab from Help returns to the table, closing the focus cycle of the dialog.
		m_HelpButton.setNextFocusableComponent(m_MirrorTable);

		// Help is wired only when a broker was supplied; without one the Help button has no
		// listener.
		if(m_HelpBroker != null){
			m_HelpBroker.enableHelpOnButton(m_HelpButton, "remove_mirror", null);
			m_HelpBroker.enableHelpKey(getRootPane(), "remove_mirror", null);
		}
        //Put it together
		getContentPane().add(topPanel,BorderLayout.CENTER);
		getContentPane().add(bottomPanel,BorderLayout.SOUTH);

		// The dialog width comes from the top panel alone, the height from both panels stacked.
		int preferredHeight = topPanel.getPreferredSize().height +
			bottomPanel.getPreferredSize().height;
		setSize( topPanel.getPreferredSize().width, preferredHeight);
	}

    /**
     * Builds one MirrorRelationship per mirror proxy in array order and records which index holds
     * the volume to preselect.
     */
    private void buildTableData(){

		MirrorProxyVolumeInfo[] mirrorProxyInfoArray =
			m_Facade.getStorageArrayInfo().getMirrorProxyVolumeInfos();
		// A null or empty array leaves the table empty and is only traced.
		if(mirrorProxyInfoArray == null || mirrorProxyInfoArray.length == 0){
			Trace.println(64,"Remove Mirror - no MirrorProxyInfos got from StorageArrayInfo.");
		}else{
			for(int i=0;i<mirrorProxyInfoArray.length;++i) {
				MirrorRelationship relationship = new MirrorRelationship(mirrorProxyInfoArray[i]);
				//if this relationship's primary name is the same as
				//another primary and the secondaries have the same name,
				//the names are ambiguous and require the appending of
				//"(Local/Remote)" to the end of the display name
				for(int j=0;j<i;++j){
					// Elements 0..i-1 were added in earlier iterations, so index j is valid; each
					// new relationship is compared only with earlier ones, and on the first match
					// both get location suffixes and the scan stops.
					MirrorRelationship previous = (MirrorRelationship)m_TableData.elementAt(j);
					if(previous.getPrimaryDisplayName().equals(relationship.getPrimaryDisplayName()) &&
					   previous.getSecondaryDisplayName().equals(relationship.getSecondaryDisplayName())){
						previous.appendLocationToNames();
						relationship.appendLocationToNames();
						break;
					}
				}
				//Check for the selected mirrored volume
				if(m_SelectedVolume.equals(mirrorProxyInfoArray[i])){
					m_SelectedVolumeIndex = i;
				}
				m_TableData.addElement(relationship);
			}
		}
	}

	/**
	 * Converts the checked ClassNotFoundException into NoClassDefFoundError, an Error, so callers
	 * need no throws clause.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Removes the Enter binding registered in buildDialog before the window is disposed.
	 */
	public void dispose(){
		m_MirrorTable.unregisterKeyboardAction(
			KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0,false));
		super.dispose();
	}

	/**
	 * The answer is not handled here: MessageBoxWindowListener reads the response when the box
	 * closes and only then calls startRemoveMirrors.
	 */
	private void removeMirrorRelationships() {
		String title = Resource.getString("REMOVE_MIRROR_RELATIONSHIP_CONFIRM");
		String message = Resource.getString("REMOVE_MIRROR_RELATIONSHIP_CONFIRM_TEXT");
		MessageBox messageBox = new MessageBox(this, title, message, 2, 8, 11);
		messageBox.addWindowListener(new MessageBoxWindowListener(this));
		messageBox.setVisible(true);
	}
	
	public void setVisible(boolean visible){
		super.setVisible(visible);
		//Sort on the first column and select the selected 
		//mirror relationship
		if(visible){
			m_MirrorTable.sortOnColumn(MirrorTableModel.PRIMARY_COLUMN);
			if(m_SelectedVolumeIndex>=0){
				// m_SelectedVolumeIndex is a model index and must be converted to the current view
				// row; if model row 3 sorts to the top, view row 0 is selected, which through
				// valueChanged enables OK.
				int viewIndex = m_TableSorter.getViewRowIndex(m_SelectedVolumeIndex);
				m_MirrorTable.setRowSelectionInterval(viewIndex,viewIndex); 
			}
		}
	}

	/**
	 * Runs after confirmation: gathers the selected relationships, closes this dialog and launches
	 * the removal with a progress dialog.
	 */
	private void startRemoveMirrors(){

		//Build vector of selected mirrors to remove
		Vector selectedMirrors = new Vector();
		int [] viewRows = m_MirrorTable.getSelectedRows();
		int [] selectedRows = new int[viewRows.length];
		//Convert view rows to true rows
		for(int i=0;i<viewRows.length;++i){
			// After sorting, view row 0 may be model row 2, so each selected view row is mapped
			// back through the sorter before reading the model.
			selectedRows[i] = m_TableSorter.getTrueRowIndex(viewRows[i]);
		}
		//Get the MirrorRelationships at these true row indcies
		for(int i=0;i<selectedRows.length;++i){
			selectedMirrors.addElement(
				m_MirrorTableModel.getMirrorRelationshipAt(selectedRows[i]));
		}
		MirrorProxyVolumeInfo [] mirrorProxyArray =
			new MirrorProxyVolumeInfo[selectedMirrors.size()];

	    String [] displayNameArray = new String[selectedMirrors.size()];
		//Copy the MirrorProxyInfos and display names out of the vector
		//into an array so they can be passed to the VolumeOperationThread
		for(int i=0;i<selectedMirrors.size();++i){
			// A local role value of 0 picks the primary name, any other value the secondary;
			// buildDisplayNames uses the same test to place the local base volume's name, so the
			// name passed is always that of the local volume.
			mirrorProxyArray[i] =
				((MirrorRelationship)selectedMirrors.elementAt(i)).getMirrorProxy();

			//If the volume's role is primary, pass
			//primary's display name along, otherwise
			//the secondary's display name.
			if( mirrorProxyArray[i].getLocalRole().getValue() == 0){
				displayNameArray[i] = ((MirrorRelationship)selectedMirrors.elementAt(i)).getPrimaryDisplayName();
			}else{
				displayNameArray[i] = ((MirrorRelationship)selectedMirrors.elementAt(i)).getSecondaryDisplayName();
			}
		}

        // This dialog closes first; the progress dialog is parented to m_Parent, not to this
        // dialog.
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));

		m_Dialog = new VolumeOperationProgressDialog(
			m_Parent,
			selectedMirrors.size(),
			8,
			false);
		m_Task = new VolumeOperationThread(
			8,
			m_Facade, displayNameArray, mirrorProxyArray, m_Dialog);
		// The thread is not started here: ThreadStartWindowListener starts it when the progress
		// dialog opens, so the dialog the task reports to is showing before work begins.
		m_Dialog.setTask(m_Task);
		m_Dialog.addWindowListener(new ThreadStartWindowListener(this,m_Task));
		m_Dialog.setVisible(true);
	}

	/**
	 * Keeps OK enabled only while at least one row is selected; the isEnabled check skips
	 * redundant setEnabled calls.
	 */
	public void valueChanged(ListSelectionEvent e){
		if(((ListSelectionModel)e.getSource()).isSelectionEmpty()){
			m_OkButton.setEnabled(false);
		}else{
			if(!m_OkButton.isEnabled()){
				m_OkButton.setEnabled(true);
			}
		}
	}
	/**
	 * One table row: the mirror proxy plus primary and secondary display names held in
	 * StringBuffers, so appendLocationToNames can extend them after construction.
	 */
	class MirrorRelationship{
		private MirrorProxyVolumeInfo m_MirrorProxyInfo;
		private StringBuffer m_PrimaryVolName;
		private StringBuffer m_SecondaryVolName;
		/**
		 * 0 when the proxy's local role value is 0, meaning the local volume fills the primary
		 * name; 1 otherwise.
		 */
		private int m_LocalMirrorRole;
		public MirrorRelationship(MirrorProxyVolumeInfo info){
			m_MirrorProxyInfo = info;
			m_PrimaryVolName = new StringBuffer("");
			m_SecondaryVolName = new StringBuffer("");
			buildDisplayNames();
		}
		/**
		 * Role 0 appends the local suffix to the primary name and the remote suffix to the
		 * secondary; otherwise the suffixes are swapped. Each call appends again.
		 */
		public void appendLocationToNames(){
			if(m_LocalMirrorRole == 0){
 			  m_PrimaryVolName.append(Resource.getString("REMOVE_MIRROR_RELATIONSHIP_LOCAL"));
   		      m_SecondaryVolName.append(Resource.getString("REMOVE_MIRROR_RELATIONSHIP_REMOTE"));
			}else{
 			  m_PrimaryVolName.append(Resource.getString("REMOVE_MIRROR_RELATIONSHIP_REMOTE"));
   		      m_SecondaryVolName.append(Resource.getString("REMOVE_MIRROR_RELATIONSHIP_LOCAL"));
			}

		}
		/**
		 * The local side's name is the worldwide name string for a GhostVolumeInfo base volume and
		 * the user-assigned label otherwise; the remote side always uses the proxy's remote user
		 * label.
		 */
		private void buildDisplayNames(){
			Object baseVolInfo = m_MirrorProxyInfo.getBaseVolumeInfo();
			if(m_MirrorProxyInfo.getLocalRole().getValue() == 0){
				m_LocalMirrorRole = 0;
			    if (baseVolInfo instanceof GhostVolumeInfo){
					m_PrimaryVolName.append(( (GhostVolumeInfo) baseVolInfo).getWorldWideNameString());
			    }
			    else{
					VolumeInfo volInfo = (VolumeInfo)baseVolInfo;
					m_PrimaryVolName.append(volInfo.getUserAssignedLabel());
			    }
			    m_SecondaryVolName.append(m_MirrorProxyInfo.getRemoteUserLabel());
			}else{
				m_LocalMirrorRole = 1;
			    m_PrimaryVolName.append(m_MirrorProxyInfo.getRemoteUserLabel());
			    if (baseVolInfo instanceof GhostVolumeInfo){
					m_SecondaryVolName.append(( (GhostVolumeInfo) baseVolInfo).getWorldWideNameString());
			    }
			    else{
					VolumeInfo volInfo = (VolumeInfo)baseVolInfo;
					m_SecondaryVolName.append(volInfo.getUserAssignedLabel());
			    }
			}
		}
		public MirrorProxyVolumeInfo getMirrorProxy(){
			return m_MirrorProxyInfo;
		}
		public String getPrimaryDisplayName() {
			return m_PrimaryVolName.toString();
		}
		public String getSecondaryDisplayName() {
			return m_SecondaryVolName.toString();
		}
	}

	/**
	 * Starts the operation thread once the progress dialog becomes visible.
	 */
	static class ThreadStartWindowListener extends WindowAdapter {
		private final RemoveMirrorRelationshipDialog owner;

		VolumeOperationThread m_Task;

		public ThreadStartWindowListener(final RemoveMirrorRelationshipDialog owner,
										 final VolumeOperationThread task){
			this.owner = owner;
			m_Task = task;
		}

		/**
		 * windowOpened fires the first time the window is made visible, so the thread is started
		 * once.
		 */
		public void windowOpened(WindowEvent we){
			m_Task.start();
		}
	}

	/**
	 * Watches the confirmation MessageBox and starts the removal only for response 14; any other
	 * response leaves this dialog open with its selection intact.
	 */
	static class MessageBoxWindowListener extends WindowAdapter {
		private final RemoveMirrorRelationshipDialog owner;
		MessageBoxWindowListener(final RemoveMirrorRelationshipDialog owner) {
			this.owner = owner;
		}
		public void windowClosed(WindowEvent we) {
			int result = ((MessageBox)we.getWindow()).getResponse();
			if (result == 14){
				Trace.println(64,"Remove Mirror - Starting remove mirrors....");
				owner.startRemoveMirrors();

			}
		}
	}

	/**
	 * Copies the display names into two parallel vectors at construction and keeps the shared
	 * relationship vector by reference for row counts and lookups; names appended to a
	 * relationship after construction would not appear in the table.
	 */
	static class MirrorTableModel extends AbstractTableModel{
		private final RemoveMirrorRelationshipDialog owner;

		public static final int NUM_COLUMNS = 2;
		public static final int PRIMARY_COLUMN = 0;
		public static final int SECONDARY_COLUMN = 1;
		private String [] m_ColumnHeadings;
		private Vector	m_PrimaryName;
		private Vector  m_SecondaryName;
		private Vector  m_MirrorRelationships;
		MirrorTableModel(final RemoveMirrorRelationshipDialog owner,
						 final Vector tableData){

			this.owner = owner;
			m_PrimaryName = new Vector();
			m_SecondaryName = new Vector();
			m_ColumnHeadings = new String[NUM_COLUMNS];
			m_ColumnHeadings[PRIMARY_COLUMN] =
				Resource.getString("REMOVE_MIRROR_RELATIONSHIP_PRIMARY");
			m_ColumnHeadings[SECONDARY_COLUMN] =
				Resource.getString("REMOVE_MIRROR_RELATIONSHIP_SECONDARY");
			m_MirrorRelationships = tableData;
			for(int i=0;i<m_MirrorRelationships.size();++i){
				MirrorRelationship relationship =
					(MirrorRelationship)m_MirrorRelationships.elementAt(i);
				m_PrimaryName.addElement(relationship.getPrimaryDisplayName());
				m_SecondaryName.addElement(relationship.getSecondaryDisplayName());
  			}
		}

		/**
		 * Both branches yield the String class, since the headings are strings, so every column
		 * reports String.
		 */
		public Class getColumnClass(int index){
			if(index>=0 && index<NUM_COLUMNS){
	    		return m_ColumnHeadings[index].getClass();
			}else{
				return (RemoveMirrorRelationshipDialog.stringClass != null) ? RemoveMirrorRelationshipDialog.stringClass : (RemoveMirrorRelationshipDialog.stringClass = RemoveMirrorRelationshipDialog.classForName("java.lang.String"));
			}
		}

		/**
		 * Always 2 after construction, because the headings array is allocated in the constructor.
		 */
		public int getColumnCount(){
			int columnCount = 0;
			if (m_ColumnHeadings != null){
				columnCount = m_ColumnHeadings.length;
			}
			return columnCount;
		}
		/**
		 * An out-of-range column gets an empty heading instead of an exception.
		 */
		public String getColumnName(int column){
			String ret = "";
			if ((column >= 0) && (column < m_ColumnHeadings.length)){
				ret = m_ColumnHeadings[column];
			}
			return ret;
		}
		/**
		 * Expects a model index, not a view index; an out-of-range row yields null.
		 */
		public MirrorRelationship getMirrorRelationshipAt(int row){
			MirrorRelationship relationship = null;
			if((row>=0) && (row<m_MirrorRelationships.size())){
				relationship = (MirrorRelationship)m_MirrorRelationships.elementAt(row);
			}
			return relationship;
		}
		public int getRowCount(){
			return m_MirrorRelationships.size();
		}
		/**
		 * A row index at or past the row count yields null; an unknown column yields an empty
		 * string.
		 */
		public Object getValueAt(int rowIndex,int columnIndex){
			Object value = null;
			if(rowIndex<m_MirrorRelationships.size()){
				switch (columnIndex){
					case PRIMARY_COLUMN:
						value = (String)m_PrimaryName.elementAt(rowIndex);
						break;
					case SECONDARY_COLUMN:
						value = (String)m_SecondaryName.elementAt(rowIndex);
						break;
					default:
						value = new String("");
  					}
  				}
			return value;
		}
	}
}
