/*
 * Runs a five-card wizard that pairs a local volume with a volume on another storage array through
 * the facade's establishMirror call, then offers to build another pairing. On the first pass, the
 * introduction card moves straight to the remote array list, which is built from the service
 * broker's devices. Choosing an array starts a background task that fetches that array's candidate
 * volumes into a sortable table, and the sync priority slider collects the last value. Finishing
 * runs a second background task, which may prompt for the remote array's password before
 * refreshing the facade. Its completion handler rebuilds the list of local volumes that can still
 * be primaries, so another pass can start from the primary volume card. Handlers, tasks and
 * completion callbacks all share the wizard's fields, and several of them rely on vectors or
 * arrays whose indexes line up with list or table rows.
 */
package zaltevo.v0834api00.sam.volume;

import zaltevo.services.sa.AddressService;
import zaltevo.services.sa.MirrorStateService;
import zaltevo.services.sa.ServiceBroker;
import zaltevo.shared.DeviceCoupler;
import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.BusyWindow;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.SortableJTable;
import zaltevo.v0834api00.sam.SortableTableModel;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.PasswordEntry;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0834api00.sam.util.PasswordEnter;
import zaltevo.v0834api00.sam.util.SamUtilities;
import zaltevo.v0834api00.sam.util.TextAreaNoFocus;
import zaltevo.v0834api00.sam.util.WizardDialog;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;
import zaltevo.v0834api00.symbol.MirrorVolumeCandidate;
import zaltevo.v0834api00.symbol.UnicodeTranslator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * The wizard listens for selection changes itself, but only for the remote array list; the two
 * tables get their own anonymous listeners.
 */
public class CreateRVMWizard extends WizardDialog 
							 implements ListSelectionListener 
{	
// Persistent Objects
	private StorageArrayFacade         m_Facade                        = null;
	private ServiceBroker      		   m_ServiceBroker                 = null;
	private Vector                     m_DeviceCouplerVector           = null;
	private AddressService			   m_SAAddressService              = null;	
	private StorageArrayInfo 		   m_SAInfo							   = null;
	
	
	/**
	 * Starts as the volume handed to the constructor and is replaced whenever a primary table row
	 * is chosen or a create-another pass reads the primary table; this is the local side given to
	 * establishMirror.
	 */
	private VolumeInfo                 m_LocalVolumeInfo 				   = null;
	private String                     m_SelectedDeviceName              = "";
	/**
	 * Filled by the secondary-candidate background task; its indexes match the model rows of the
	 * remote table because the table data is built from it in the same order.
	 */
	private MirrorVolumeCandidate[]    m_RemoteVolumeCandidates         = null;
	private MirrorVolumeCandidate      m_SelectedRemoteVolume            = null;	
	private VolumeInfo                 m_SelectedLocalVolume 			   = null;
	
	/**
	 * Rebuilt in the create-mirror completion handler and read by index through the local table
	 * sorter, so its order must stay the same as the order of m_LocalVolumeTableData.
	 */
	private Vector 					   m_PrimaryVolumeCandidatesVector   = null; 	private int                        m_SyncPriority                    = 0;
	/**
	 * This holds the device names in sorted order, and m_SortedDeviceCouplerVector holds the
	 * matching couplers; both are indexed by the remote array list's selected index.
	 */
	private Vector                     m_DeviceNameVector                = null;
	private Hashtable                  m_DeviceNameAndCouplerHashtable   = null;
	private Vector                     m_SortedDeviceCouplerVector       = null;
	private DeviceCoupler              m_CurrentDeviceCoupler            = null;
	private Window	                   m_Parent                          = null;
	private HelpBroker                 m_HelpBroker                      = null;
// Constants
	private static final String INTRODUCTION_CARD          = Resource.getString("SS_CREATE_RVM_INTRODUCTION_CARD_NAME");
	private static final String SEL_PRIMARY_VOLUME_CARD    = Resource.getString("SS_CREATE_RVM_PRIMARY_VOLUME_CARD_NAME");
	private static final String REMOTE_ARRAY_CARD          = Resource.getString("SS_CREATE_RVM_REMOTE_ARRAY_CARD_NAME");
	private static final String SECONDARY_VOLUME_CARD	   = Resource.getString("SS_CREATE_RVM_SECONDARY_VOLUME_CARD_NAME");
	private static final String SYNC_PRIORITY_CARD         = Resource.getString("SS_CREATE_RVM_SYNC_PRIORITY_CARD_NAME");


// Windows Elements
 //Cards 
	private JPanel						m_IntroductionCard = new JPanel   ();
	private JPanel                      m_RemoteStorageArrayCard = new JPanel();	
	private JPanel                      m_RemoteSecondaryVolumeCard = new JPanel();
	private JPanel                      m_SyncPriorityCard = new JPanel();
	private JPanel						m_LocalPrimaryVolumeCard = new JPanel();

	/**
	 * Holds at most one busy window at a time; closeBusyWindow nulls it so the next showBusyWindow
	 * makes a new one.
	 */
	private BusyWindow                 m_BusyWindow                   = null;
	
	private JList                      m_RemoteStorageArrayList=null;
	private SortableJTable     		   m_SecondaryVolumeCandidateTable = null;
	private SortableJTable        	   m_PrimaryVolumeCandidateTable = null;	private SortableTableModel         m_RemoteTableSorter = null;
	private SortableTableModel         m_LocalTableSorter  = null;
	
	private VolumeTableModel 		   m_RemoteVolumeTableModel     = null;	private VolumeTableModel			   m_LocalVolumeTableModel      = null;
	private Vector						m_RemoteVolumeTableData = new Vector();
	private Vector						m_LocalVolumeTableData = new Vector();
	private JSlider					   m_SyncPrioritySlider 		= null;
	
	// Variables for password entered for the remote array.
	private String                    m_RemotePassword        = "";
	private PasswordEntry             m_PasswordEntry         = null;
	/**
	 * Created on the first mirror attempt and then reused, with only its instruction text changed
	 * for each later attempt.
	 */
	private PasswordEnter             m_PasswordEnter         = null;
	private boolean                   m_IsFirstAttempt        = true;

	/**
	 * Set only while the primary volume card is showing, so that onBack can hide the Back button
	 * there; the second flag on this line stops the remote array list being rebuilt each time its
	 * card is shown.
	 */
	private boolean                   m_IsPrimaryVolumeCard   = false;	boolean							  m_IsRemoteArrayListPopulated = false;
	
	/**
	 * The four column lists mirror m_VolumeCandidates element by element, so row r of every column
	 * describes candidate r; the row count is taken from the candidate vector itself.
	 */
	static class VolumeTableModel extends AbstractTableModel 
	{
		public static final int NUM_COLUMNS       = 4;
		public static final int VOLUME_NAME_COLUMN  = 0;
		public static final int CAPACITY_COLUMN    = 1;
		public static final int RAID_LEVEL_COLUMN = 2;
		public static final int WWW_COLUMN = 3;
		private String[]        m_ColumnHeadings;
		
		private Vector             m_VolumeCandidates;
		private Vector             m_VolumeNameVector;
		private Vector             m_VolumeCapacityVector;
		private Vector             m_RaidLevelVector;
		private Vector             m_WorldWideNameVector;
		private final CreateRVMWizard wizard;
				
		/**
		 * Leaves the candidate vector null, so the row count and cell queries work only after
		 * setData has supplied data.
		 */
		VolumeTableModel( CreateRVMWizard wizard )
		{
			this.wizard = wizard;
			m_VolumeCandidates        = null;
			m_VolumeNameVector        = new Vector();
			m_VolumeCapacityVector    = new Vector();
			m_RaidLevelVector         = new Vector();
			m_WorldWideNameVector     = new Vector();
			m_ColumnHeadings = new String[4];
			m_ColumnHeadings[VOLUME_NAME_COLUMN] = Resource.getString("RVM_TABLE_COLUMN_VOLUME_NAME");
			m_ColumnHeadings[CAPACITY_COLUMN] = Resource.getString("RVM_TABLE_COLUMN_CAPACITY");
			m_ColumnHeadings[RAID_LEVEL_COLUMN] = Resource.getString("RVM_TABLE_COLUMN_RAID_LEVEL");
			m_ColumnHeadings[WWW_COLUMN] = Resource.getString("RVM_TABLE_COLUMN_WORLD_WIDE_NAME");
			m_VolumeCandidates        = null;
		}
				
		/**
		 * Keeps a reference to the caller's vector rather than a copy, so later removeAllElements
		 * calls on that vector in the wizard change this model's row count straight away.
		 */
		VolumeTableModel( CreateRVMWizard wizard, Vector volumeCandidates )
		{
			this.wizard = wizard;
			m_VolumeCandidates         = null;
			m_VolumeNameVector        = new Vector();
			m_VolumeCapacityVector    = new Vector();
			m_RaidLevelVector         = new Vector();
			m_WorldWideNameVector     = new Vector();
			m_ColumnHeadings = new String[4];
			m_ColumnHeadings[VOLUME_NAME_COLUMN] = Resource.getString("RVM_TABLE_COLUMN_VOLUME_NAME");
			m_ColumnHeadings[CAPACITY_COLUMN] = Resource.getString("RVM_TABLE_COLUMN_CAPACITY");
			m_ColumnHeadings[RAID_LEVEL_COLUMN] = Resource.getString("RVM_TABLE_COLUMN_RAID_LEVEL");
			m_ColumnHeadings[WWW_COLUMN] = Resource.getString("RVM_TABLE_COLUMN_WORLD_WIDE_NAME");

					
			m_VolumeCandidates = volumeCandidates;
			
			// Each element is cast to VolumeCandidateDisplayedInfo; an element of any other type
			// throws ClassCastException.
			for(int t= 0; t < m_VolumeCandidates.size(); t++)
			{
				VolumeCandidateDisplayedInfo curCandidate = 
								(VolumeCandidateDisplayedInfo) m_VolumeCandidates.elementAt(t);
				m_VolumeNameVector.addElement(curCandidate.getVolumeName());
				m_VolumeCapacityVector.addElement(new Double(curCandidate.getCapacity()));
				m_RaidLevelVector.addElement(new Integer(curCandidate.getRaidLevel()));
				m_WorldWideNameVector.addElement(curCandidate.getWorldWideName());				
			}	
		}	
		
		/**
		 * These column classes let the sorter and renderers treat capacity as a Double and RAID
		 * level as an Integer, so those columns compare as numbers rather than text.
		 */
		public Class getColumnClass(int columnIndex) 
		{		
			switch(columnIndex)
			{
				case VOLUME_NAME_COLUMN:
					// The Class objects are looked up once and cached in the static fields shared
					// by all models; columns 0, 3 and any unknown index all report String.
					return (stringClass!=null)?stringClass:(stringClass=classForName("java.lang.String"));
				case CAPACITY_COLUMN:
					return (doubleClass!=null)?doubleClass:(doubleClass=classForName("java.lang.Double"));
				case RAID_LEVEL_COLUMN:
					return (integerClass!=null)?integerClass:(integerClass=classForName("java.lang.Integer"));
				case WWW_COLUMN:
					return (stringClass!=null)?stringClass:(stringClass=classForName("java.lang.String"));
				default:
					return (stringClass!=null)?stringClass:(stringClass=classForName("java.lang.String"));			
			}
		}
		
		public int getColumnCount()
		{
			int retVal = 0;
			
			if( m_ColumnHeadings != null )
			{
				retVal = m_ColumnHeadings.length;
			}
			
			return( retVal );	
		}
		
		public String getColumnName( int columnNumber )
		{
			String retVal = "";
			
			// An out-of-range column number gets an empty heading instead of an exception.
			if( columnNumber >= 0 && columnNumber < m_ColumnHeadings.length )
			{
				retVal = m_ColumnHeadings[columnNumber];
			}
			
			return( retVal );
		}
		
		/**
		 * This throws NullPointerException if the model was made with the no-data constructor and
		 * setData has not yet been called.
		 */
		public int getRowCount()
		{
			return( m_VolumeCandidates.size() );
		}
				
		/**
		 * Row indexes at or past the end return a bare new Object, and unknown columns return an
		 * empty string, so callers never get null here.
		 */
		public Object getValueAt( int rowIndex, int columnIndex )
		{
			Object retVal = new Object();
			
			if( rowIndex < m_VolumeCandidates.size() )
			{
				switch( columnIndex )
				{
					case VOLUME_NAME_COLUMN:
						retVal = (String) m_VolumeNameVector.elementAt(rowIndex);
						break;
					case CAPACITY_COLUMN:
						retVal = (Double) m_VolumeCapacityVector.elementAt(rowIndex);
						break;
					case RAID_LEVEL_COLUMN:
						retVal = (Integer) m_RaidLevelVector.elementAt(rowIndex);
						break;
					case WWW_COLUMN:
						retVal = (String) m_WorldWideNameVector.elementAt(rowIndex);
						break;
					default:
						retVal = (String) new String("");
						break;			
				}	
			}	
			return( retVal );
		}
	
		/**
		 * Negative or too-large row numbers give null; callers pass the model row that the sorter
		 * has already translated, not the view row.
		 */
		public VolumeCandidateDisplayedInfo getVolumeCandidateAt( int rowIndex )
		{
			VolumeCandidateDisplayedInfo retVal = null;
			
			if( rowIndex >= 0 && rowIndex < m_VolumeCandidates.size() )
			{
				retVal = (VolumeCandidateDisplayedInfo) m_VolumeCandidates.elementAt( rowIndex );
			}
			return( retVal );
		}
	
		/**
		 * This clears the four column vectors and then rebuilds them from the given vector, which
		 * becomes this model's candidate list by reference; passing the vector the model already
		 * holds just rebuilds the columns.
		 */
		void setData( Vector data )
		{
			VolumeCandidateDisplayedInfo curVolumeCandidate = null;
						
			// Close the current data and start over.
			m_VolumeCandidates = null;
			m_VolumeNameVector.removeAllElements();
			m_VolumeCapacityVector.removeAllElements();
			m_RaidLevelVector.removeAllElements();
			m_WorldWideNameVector.removeAllElements();
			m_VolumeCandidates = data;
			
			for(int t= 0; t < m_VolumeCandidates.size(); t++)
			{
				curVolumeCandidate = 
					(VolumeCandidateDisplayedInfo) m_VolumeCandidates.elementAt(t);
				
				m_VolumeNameVector.addElement(curVolumeCandidate.getVolumeName());
				m_VolumeCapacityVector.addElement(new Double(curVolumeCandidate.getCapacity()));
				m_RaidLevelVector.addElement(new Integer(curVolumeCandidate.getRaidLevel()));
				m_WorldWideNameVector.addElement(curVolumeCandidate.getWorldWideName());				
			}			
		}
	}
		
// Maximum number of mirrors allowed on the storage array.
	private int 						m_MaxMirrorAllowed = 0;

// Column names for remote volume candidate table.
	private static String[]				m_ColumnNames = 
				{
					Resource.getString("RVM_TABLE_COLUMN_VOLUME_NAME"),
					Resource.getString("RVM_TABLE_COLUMN_CAPACITY"),
					Resource.getString("RVM_TABLE_COLUMN_RAID_LEVEL"),
					Resource.getString("RVM_TABLE_COLUMN_WORLD_WIDE_NAME")
				};

//
// This value indicates if the User will get back to the primary card.
//
	boolean                           m_IsCreateAnotherMirrorTrue = false;
     
    /**
     * The cards are added in this order: introduction, primary volume, remote array, secondary
     * volume, sync priority. The first pass skips the primary card because showedCard points the
     * introduction card straight at the remote array card.
     */
    public CreateRVMWizard( Window parent, 
							StorageArrayFacade facade, 
						    VolumeInfo localVolumeInfo, 
						    HelpBroker createRVMHelpBroker )
    {
		super( parent, 
			   Resource.getString("SS_CREATE_RVM"), 
			   createRVMHelpBroker, 
			   Resource.getString("CREATE_RVM_INTRO_HELP") );
		
		m_Facade 			  = facade;
		m_LocalVolumeInfo     = localVolumeInfo;
        m_Parent              = parent;
        m_HelpBroker          = createRVMHelpBroker;
 		// The facade must already hold array info here, because both the mirror limit and m_SAInfo
 		// are read before any card exists; the completion handler later checks the limit and the
 		// failure handler uses m_SAInfo.
 		m_MaxMirrorAllowed    = m_Facade.getStorageArrayInfo().getFeatureParameters().getMaxMirrors();
 		m_SAInfo = m_Facade.getStorageArrayInfo();				
		createIntroductionCard();
		createLocalPrimaryVolumeCard();
		createRemoteStorageArrayCard();
		createRemoteSecondaryVolumeCard();
		createSyncPriorityCard();
		setTitle( Resource.getString("SS_CREATE_RVM_INTRODUCTION_CARD_TITLE") );
    }
    
    /**
     * This turns a failed lookup into NoClassDefFoundError, so getColumnClass never returns null
     * for the three core classes it asks for.
     */
    static Class classForName(String s)
    {
		Class c = null;
		try
		{
			c = Class.forName(s);
		}
		catch (ClassNotFoundException e)
		{
		  throw new NoClassDefFoundError(e.getMessage());
		}
		return( c );
    } 
    
	static Class stringClass  = null;
	static Class doubleClass  = null;
	static Class integerClass = null;
	    
    /**
     * The busy window is closed by sending it a WINDOW_CLOSING event, so it is handled as if the
     * user had closed it; the reference is dropped so the next showBusyWindow builds a fresh one.
     */
    private void closeBusyWindow()
    {
		if ( m_BusyWindow != null )
		{
			m_BusyWindow.dispatchEvent( new WindowEvent( m_BusyWindow, 
														 WindowEvent.WINDOW_CLOSING ) );
			m_BusyWindow = null;
		}
    }
    
    
    /**
     * This card holds an icon on the west side and the wrapped introduction text in the centre.
     */
    private void createIntroductionCard()
	{
		JPanel        iconArea               = new JPanel();
		JLabel        iconLabel              = new WorkaroundJLabel();
		JTextArea     textArea               = new TextAreaNoFocus();
		
		m_IntroductionCard.setLayout(new BorderLayout());
	
		// Create the icon on the west side.
		iconLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_CREATERVM_WIZARD" ));
		iconArea.setBorder(BorderFactory.createEmptyBorder(30,0,0,10));
		iconArea.add(iconLabel); 
		m_IntroductionCard.add(iconArea, BorderLayout.WEST);		
		
		setTextArea( textArea, 
					 Resource.getString("SS_CREATE_RVM_INTRODUCTION_TEXT") );
		m_IntroductionCard.add(textArea, BorderLayout.CENTER);
		
		// Add the card to the wizard.
		addCard( m_IntroductionCard, INTRODUCTION_CARD, Resource.getString("CREATE_RVM_INTRO_HELP") );
	}

	/**
	 * This builds the primary volume table over m_LocalVolumeTableData, through a sorter, so view
	 * rows must be turned back into model rows with getTrueRowIndex before indexing
	 * m_PrimaryVolumeCandidatesVector.
	 */
	private void createLocalPrimaryVolumeCard()
	{
		JTextArea textArea = null;
		
		textArea = new TextAreaNoFocus();
		
		JScrollPane tableScrollPane = null;
		
		m_LocalPrimaryVolumeCard.setLayout(new BorderLayout());
		setTextArea(textArea, Resource.getString("SS_CREATE_RVM_LOCAL_VOLUME_TEXT"));
		
		m_LocalPrimaryVolumeCard.add(textArea, BorderLayout.NORTH);

		m_LocalVolumeTableModel = new VolumeTableModel( this, m_LocalVolumeTableData );
		m_LocalTableSorter = new SortableTableModel( m_LocalVolumeTableModel );
		m_PrimaryVolumeCandidateTable = new PrimaryVolumeCandidateTable( m_LocalTableSorter );
		
		m_PrimaryVolumeCandidateTable.setShowGrid(false);
		m_PrimaryVolumeCandidateTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
		m_PrimaryVolumeCandidateTable.setSelectionMode(  ListSelectionModel.SINGLE_SELECTION );
        m_PrimaryVolumeCandidateTable.setCellSelectionEnabled(false);
        m_PrimaryVolumeCandidateTable.setRowSelectionAllowed(true);
        m_PrimaryVolumeCandidateTable.setBackground(Color.white);
        // With automatic column creation off, the setModel calls made later in
        // populatePrimaryVolumeCandidateTable keep these columns and their preferred widths
        // instead of rebuilding them.
        m_PrimaryVolumeCandidateTable.setAutoCreateColumnsFromModel( false );
        
        // Widths are 75 for the name column, 40 each for capacity and RAID level, and 150 for the
        // world wide name; the loop assumes the column model already has the model's four columns.
        for(int t = 0; t < 4; t++)
		{
			TableColumn curColumn = m_PrimaryVolumeCandidateTable.getColumnModel().getColumn( t );
			if( t == 0 )
			{
				curColumn.setPreferredWidth(75);
			}
			else if( t == 3 )
			{
				curColumn.setPreferredWidth(150);
			}
			else
			{
				curColumn.setPreferredWidth(40);
			}
		}	
		
		m_PrimaryVolumeCandidateTable.getSelectionModel().
			addListSelectionListener(new ListSelectionListener()
									 {
										public void valueChanged(ListSelectionEvent event)
										{
											handlePrimaryVolumeTableSelectionEvent(event);
										}
									 });
		    
		addEscapeListener( m_PrimaryVolumeCandidateTable );
		
		tableScrollPane = new JScrollPane( m_PrimaryVolumeCandidateTable ); 
		m_LocalPrimaryVolumeCard.add( tableScrollPane, BorderLayout.CENTER );         
		
		addCard( m_LocalPrimaryVolumeCard, SEL_PRIMARY_VOLUME_CARD, Resource.getString("CREATE_RVM_SEL_PRIMARY_HELP") );
	}

	/**
	 * This shows the busy window before starting the task, and CreateMirrorTaskComplete closes it
	 * in either its success or its failure path.
	 */
	private void createMirror( DeviceCoupler remoteArrayCoupler,
							   byte[] remoteVolumeWWN,
							   int syncPriority,
							   String remotePassword )
	{
		showBusyWindow(this);
		
		CreateMirrorTask createMirrorTask = 
						new CreateMirrorTask( this,
											  new CreateMirrorTaskComplete(), 
							      			  m_LocalVolumeInfo, 
							      			  remoteArrayCoupler, 
							      			  remoteVolumeWWN,
											  syncPriority,
											  remotePassword );
		// Start the background processing.
		createMirrorTask.start();
	}

	
	/**
	 * The task is static and reaches the wizard through an explicit reference; it reads
	 * m_SelectedDeviceName and m_Facade and writes m_PasswordEnter and m_PasswordEntry on the
	 * wizard.
	 */
	private static class CreateMirrorTask extends BackgroundTask 
	{
		VolumeInfo 			m_LocalVolumeInfo;
		DeviceCoupler 		m_RemoteArrayCoupler;
		byte[]              m_RemoteVolumeWWN;
		int                 m_SyncPriority;
		String              m_RemotePassword; 
		private final CreateRVMWizard wizard;

		
		public CreateMirrorTask( CreateRVMWizard wizard,
								 BackgroundTaskComplete completeCallback, 
								 VolumeInfo localVolumeInfo,
								 DeviceCoupler remoteArrayCoupler,
							  	 byte[] remoteVolumeWWN,
							  	 int syncPriority,
							  	 String remotePassword )
		{
			super( completeCallback );
			this.wizard = wizard;
			m_LocalVolumeInfo      = localVolumeInfo;
			m_RemoteArrayCoupler   = remoteArrayCoupler;
			m_RemoteVolumeWWN      = remoteVolumeWWN;
			m_SyncPriority         = syncPriority;
			m_RemotePassword       = remotePassword;
		}

		/**
		 * establishMirror is retried only when it fails with return code 177; each such failure
		 * prompts for a password. Trace: the first call uses the password given (empty from
		 * onFinish); failures 1, 2 and 3 each prompt, and the fourth failure gives loopCnt 4,
		 * which is over the limit of 3 and rethrows. So there are at most four calls and three
		 * prompts. Success breaks out to the refresh.
		 */
		public void performOp() throws ManagementOperationFailedException 
		{
			int  loopCnt         = 0;
			int  maxPasswordTries = 3;
			Object args[]        = null;
			boolean firstTry     = true;
			
			args = new Object[1];
		
			args[0] = wizard.m_SelectedDeviceName;
			
			// The instruction text names the chosen remote array through MessageFormat, with
			// m_SelectedDeviceName as argument 0.
			if( wizard.m_PasswordEnter == null )
			{
				wizard.m_PasswordEnter = new PasswordEnter( 
					Resource.getString("SS_CREATE_RVM_REMOTE_PASSWORD_TITLE"),
							MessageFormat.format( Resource.getString("SS_CREATE_RVM_REMOTE_PASSWORD_TEXT"), args ),
							Resource.getString("SS_CREATE_RVM_REMOTE_PASSWORD_REENTRY_TEXT"),
							Resource.getString("SS_CREATE_RVM_REMOTE_PASSWORD_LABEL"),
							Resource.getIcon( getClass(), "ICON_CREATE_RVM_REMOTE_PASSWORD" ) );
			}
			else
			{
				// Create the instruction string.
				String instruction = MessageFormat.format( 
							 Resource.getString("SS_CREATE_RVM_REMOTE_PASSWORD_TEXT"), args );
				wizard.m_PasswordEnter.setInstruction( instruction );
			}
			
			// The prompt is made through the PasswordEntry field, which is set to the same
			// PasswordEnter object.
			wizard.m_PasswordEntry = wizard.m_PasswordEnter;
			
			// The loop ends only by the break on success or by a rethrow; the condition cannot end
			// it on its own, because a fourth count throws first.
			while( loopCnt <= maxPasswordTries ) 
			{
				try 
				{
					wizard.m_Facade.establishMirror( m_LocalVolumeInfo, 
										   m_RemoteArrayCoupler, 
										   m_RemoteVolumeWWN, 
										   m_SyncPriority, 
										   m_RemotePassword );
					break;	
				} 
				catch ( ManagementOperationFailedException e ) 
				{				
					// if operation failed because the remote password was not provided,
					// prompt the user for it.
					if ( e.getJALReturnCode().getValue() == 177 ) 
					{
						// The counter goes up only for this return code, so any other failure goes
						// straight to the completion handler's handleException without a prompt.
						loopCnt++;
						Trace.println( 64, "Password required. loopcnt = " + loopCnt );
						
						// Max out the retries.  
						if( loopCnt > maxPasswordTries )
						{
							Trace.println( 64, "Max tries for remote password reached." );
							throw e;
						}
						
						// The first prompt passes false and later prompts pass true, because
						// firstTry is cleared only at the end of a loop pass, after the first
						// prompt.
						String passwordString = wizard.m_PasswordEntry.enterPassword( !firstTry );
						
						if( passwordString != null )
						{
							// A null result means the user cancelled, and the original failure is
							// rethrown rather than trying again without a password.
							m_RemotePassword = passwordString;
						}
						else
						{
							Trace.println( 64, "User canceled password validation." );
							// User canceled password validation.
							throw e;
						}
					}
					else
					{
						// Any other exception is rethrown.
						throw e;
					}
				}
				firstTry = false;
			}
			
			// The facade is refreshed only after establishMirror succeeds and after a 3000 ms
			// pause; an interrupt just cuts the pause short.
			try
			{
				// Wait before refreshing the facade.
				Thread.sleep( 3000 );
			}
			catch( InterruptedException e )
			{
			}
			// The refresh has to happen before done runs, because done counts the mirror proxy
			// volumes and scans volume infos from the facade's array info.
			wizard.m_Facade.refresh();
			
		}
	}
	
	/**
	 * An inner class, so it reaches the wizard's fields directly; done runs after a successful
	 * establishMirror and refresh, and handleException runs on any failure.
	 */
	class CreateMirrorTaskComplete implements BackgroundTaskComplete
	{
		CreateMirrorTaskComplete()
		{
		} 
		 
		public void done()
		{
			StorageArrayInfo 	saInfo							= null;
			int 				numProxyVols                    = 0;
			int 				i                               = 0;
			VolumeInfo[]  		volumeInfos 					= null;
			boolean       		isValidPrimaryVolumeCandidates  = true;
			
			closeBusyWindow();
			
			//
			// Check if the max number of mirrors have been reached. If they have, then we pop up the dialog.
			//
			saInfo = m_Facade.getStorageArrayInfo();
			volumeInfos = saInfo.getVolumeInfos();

			// When the array already holds at least the allowed number of mirror proxy volumes, no
			// new primary can be offered. For example, with a limit of 8 and 8 proxies, only the
			// completion box is shown.
			numProxyVols = saInfo.getMirrorProxyVolumeInfos().length;
			if( numProxyVols >= m_MaxMirrorAllowed )
			{
				displayCreationCompletionMessageBox();
			}
			else
			{
				// Collect the volumes that can still be primary volume candidates.
				m_PrimaryVolumeCandidatesVector = new Vector( volumeInfos.length ); 

				// A volume stays a candidate only if its type is neither 3 nor 1, it has no
				// snapshot info and no mirror proxy, and its status value is 1. Whatever passes is
				// what the primary table will list.
				for( i = 0; i < volumeInfos.length; i++ )
				{
					if( volumeInfos[i].getVolumeType() != 3 &&
					    volumeInfos[i].getVolumeType() != 1 &&
						saInfo.getSnapshotVolumeInfoFor( volumeInfos[i].getVolumeRef() ) == null &&
						saInfo.getMirrorProxyVolumeInfoFor( volumeInfos[i] ) == null &&
						volumeInfos[i].getStatus().getValue() == 1 )
					{
						m_PrimaryVolumeCandidatesVector.add( volumeInfos[i] );
					}
				}	
				// If no volume passes the filter, the completion box is shown instead of the
				// success box.
				if( m_PrimaryVolumeCandidatesVector.size() == 0 )
				{
					isValidPrimaryVolumeCandidates = false;
				}
				
				if( isValidPrimaryVolumeCandidates == true )
				{
					MessageBox message         = null;
					String     title           = null;
					String     caption        = null;
		
					title   = Resource.getString("SS_CREATE_RVM_SUCCESSFUL_MESSAGE_TITLE");
					caption  = Resource.getString("SS_CREATE_RVM_CREATION_SUCCESSFUL_TEXT");
					
					message = new MessageBox( CreateRVMWizard.this, 
											  title, 
											  caption, 
											  3,
											  8, 
											  10 );
					
					// What happens after the success box closes is left to
					// MirrorCreatedMessageListener, which gets the wizard so it can act on it.
					message.addWindowListener( new MirrorCreatedMessageListener( CreateRVMWizard.this ) );
					
					message.setVisible(true);
				}
				else
				{
					displayCreationCompletionMessageBox();
				}
			}
		}

		/**
		 * This closes the busy window first, then picks the message: return code 1000 gets a text
		 * that names that code and the local array's label, other management failures get the text
		 * SamResource maps to their code, and any other exception shows its toString.
		 */
		public void handleException(Exception e)
		{
			String     	reason = null;
			MessageBox 	message = null;
			Object[]   	args = null;
			
			args = new Object[2];
			
			closeBusyWindow();
			
			if( e instanceof ManagementOperationFailedException )
			{
				ManagementOperationFailedException eMgmt = (ManagementOperationFailedException) e;
					
				// For code 1000, argument 0 becomes the string "1000" and argument 1 is the local
				// array's user label, filled into the resource text.
				if (eMgmt.getJALReturnCode().getValue() == 1000)
				{
					args[0] = Integer.toString(1000);
					args[1] = m_SAInfo.getUserAssignedLabel();
					
					reason = MessageFormat.format(Resource.getString("CREATE_RVM_LOCAL_SYMBOL_SERVICE_UNREACHABLE_TEXT"), args);
				}
				else
				{
					reason = SamResource.getErrorString(((ManagementOperationFailedException)e).getJALReturnCode());
				}
			}
			else
			{
				reason = e.toString();
			}
			
			message = new MessageBox( CreateRVMWizard.this, 
									  Resource.getString("SS_CREATE_CREATERVM_MOFE"), 
									  reason, 
									  18,
									  4, 
									  10 );
			
			message.addWindowListener( new CreateMirrorFailedMessageListener( CreateRVMWizard.this ) );
			
			message.setVisible(true);
		}	
	}
	
	/**
	 * Used when no further mirror can be made, either because the limit is reached or because no
	 * primary candidate is left; CreationCompleteMessageListener handles the box closing.
	 */
	final void displayCreationCompletionMessageBox()
	{
		MessageBox message        = null;
		String     title          = null;
		String     caption       = null;
		
		title =  Resource.getString("SS_CREATE_RVM_COMPLETE_MESSAGE_TITLE");
		caption = Resource.getString("SS_CREATE_RVM_CREATION_COMPLETED_TEXT");
		message = new MessageBox( this , title, caption, 3, 4, 10 );
		message.addWindowListener( new CreationCompleteMessageListener( this ) );
		
		message.setVisible( true );
	}

	/**
	 * This mirrors the primary card's setup; the model rows follow m_RemoteVolumeTableData, whose
	 * order matches m_RemoteVolumeCandidates.
	 */
	private void createRemoteSecondaryVolumeCard()
	{
		m_RemoteSecondaryVolumeCard.setLayout(new BorderLayout());

		JTextArea textArea = null;

		textArea = new TextAreaNoFocus();
		setTextArea( textArea, Resource.getString("SS_CREATE_RVM_REMOTE_VOLUME_TEXT") );

		m_RemoteSecondaryVolumeCard.add( textArea, BorderLayout.NORTH );

		m_RemoteVolumeTableModel = new VolumeTableModel( this, m_RemoteVolumeTableData );
		m_RemoteTableSorter = new SortableTableModel( m_RemoteVolumeTableModel );

		m_SecondaryVolumeCandidateTable = new SecondaryVolumeCandidateTable( m_RemoteTableSorter );

		m_SecondaryVolumeCandidateTable.setShowGrid(false);
		m_SecondaryVolumeCandidateTable.setPreferredScrollableViewportSize( new Dimension(500, 70) );
		m_SecondaryVolumeCandidateTable.setSelectionMode(  ListSelectionModel.SINGLE_SELECTION );
		m_SecondaryVolumeCandidateTable.setCellSelectionEnabled(false);
		m_SecondaryVolumeCandidateTable.setRowSelectionAllowed(true);
		m_SecondaryVolumeCandidateTable.setBackground(Color.white);
		m_SecondaryVolumeCandidateTable.setVisible(true);

		// This keeps the four columns and their widths when
		// GetSecondaryVolumeCandidatesTaskComplete later calls setModel.
		m_SecondaryVolumeCandidateTable.setAutoCreateColumnsFromModel( false );

		for( int t = 0; t < 4; t++ )
		{
			TableColumn curColumn = m_SecondaryVolumeCandidateTable.getColumnModel().getColumn( t );
			if( t == 0 )
			{
				curColumn.setPreferredWidth(75);
			}
			else if( t == 3 )
			{
				curColumn.setPreferredWidth(150);
			}
			else
			{
				curColumn.setPreferredWidth(40);
			}
		}

		m_SecondaryVolumeCandidateTable.getSelectionModel().
		addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent event)
			{
				handleSecondaryVolumeTableSelectionEvent(event);
			}
		});

		addEscapeListener( m_SecondaryVolumeCandidateTable );
		JScrollPane tableScrollPane = new JScrollPane( m_SecondaryVolumeCandidateTable );
		m_RemoteSecondaryVolumeCard.add( tableScrollPane, BorderLayout.CENTER );
		addCard( m_RemoteSecondaryVolumeCard, SECONDARY_VOLUME_CARD, Resource.getString("CREATE_RVM_SEL_SECONDARY_HELP") );
	}
	
	/**
	 * The list starts empty and is filled on the first showing of this card, through
	 * populateRemoteStorageArrayList.
	 */
	private void createRemoteStorageArrayCard()
	{	
		JTextArea textArea = null;
	
		textArea = new TextAreaNoFocus();	
		m_RemoteStorageArrayList = new JList();
		JScrollPane scrollPane = new JScrollPane( m_RemoteStorageArrayList );
	
		m_RemoteStorageArrayCard.setLayout(new BorderLayout());
		
		setTextArea(textArea, Resource.getString("SS_CREATE_RVM_REMOTE_ARRAY_TEXT"));
		
		m_RemoteStorageArrayCard.add(textArea, BorderLayout.NORTH);
		
		m_RemoteStorageArrayList.setCellRenderer( new SelectRemoteArrayRenderer( this ) );
		m_RemoteStorageArrayList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		// The wizard itself handles this list's selection changes in valueChanged, which keeps the
		// chosen name and coupler in step with the selected index.
		m_RemoteStorageArrayList.addListSelectionListener( this );
		
		m_RemoteStorageArrayList.setEnabled(true);
		m_RemoteStorageArrayCard.add( scrollPane, BorderLayout.CENTER );         
	
		addCard( m_RemoteStorageArrayCard, REMOTE_ARRAY_CARD, Resource.getString("CREATE_RVM_SEL_SA_HELP") );
	}
	
	/**
	 * The same icon, loaded once in the constructor, is drawn on every row; the base renderer
	 * supplies the text and the selection colours first.
	 */
	static class SelectRemoteArrayRenderer extends DefaultListCellRenderer
    {
		Icon mi_LabelIcon;
		private final CreateRVMWizard wizard;
		
		SelectRemoteArrayRenderer( CreateRVMWizard wizard )
		{
			this.wizard = wizard;
			mi_LabelIcon = Resource.getIcon(this.getClass(), "ICON_CREATERVM_REMOTEARRAY" );
		}
		
		public Component getListCellRendererComponent(JList list, Object obj, int pos, boolean isSelected, boolean cellHasFocus)
		{
			super.getListCellRendererComponent(list, obj, pos, isSelected, cellHasFocus);
			setIcon( mi_LabelIcon );
		
			return this;
		}
	}
		
	/**
	 * The slider runs from 0 to 4 and starts at 2; onFinish passes its value unchanged as the sync
	 * priority.
	 */
	private void createSyncPriorityCard()
	{
		JTextArea textArea = null;
		Container box      = null;
		
		textArea = new TextAreaNoFocus();
		box = new JPanel();
		
		m_SyncPriorityCard.setLayout(new BorderLayout());
		
		setTextArea(textArea, Resource.getString("SS_CREATE_RVM_SYNC_PRIORITY_TEXT"));
		
		m_SyncPriorityCard.add(textArea, BorderLayout.NORTH);
		
		m_SyncPrioritySlider = new JSlider( JSlider.HORIZONTAL, 0, 4, 2);
		m_SyncPrioritySlider.setSnapToTicks(true);
		m_SyncPrioritySlider.setValueIsAdjusting(true);
		m_SyncPrioritySlider.setPaintTicks(true);		
		m_SyncPrioritySlider.setMajorTickSpacing(1);
		m_SyncPrioritySlider.setPaintLabels(true);
		
		m_SyncPrioritySlider.setBackground(m_SyncPriorityCard.getBackground());
		
		// getLabelTable builds the standard numeric labels only because major tick spacing and
		// paint labels are already set above; without them this dictionary would be null and the
		// put calls would throw.
		Dictionary sliderMarkDictionary = m_SyncPrioritySlider.getLabelTable();
		
		// The numeric labels 0 to 4 are replaced with text labels from lowest to highest, keyed by
		// the same Integer values the slider snaps to.
		sliderMarkDictionary.put(new Integer(0), new WorkaroundJLabel( Resource.getString("SS_LOWEST") ) );
		sliderMarkDictionary.put(new Integer(1), new WorkaroundJLabel( Resource.getString("SS_LOW") ) );
		sliderMarkDictionary.put(new Integer(2), new WorkaroundJLabel( Resource.getString("SS_MIDDLE") ) );
		sliderMarkDictionary.put(new Integer(3), new WorkaroundJLabel( Resource.getString("SS_HIGH") ) );
		sliderMarkDictionary.put(new Integer(4), new WorkaroundJLabel( Resource.getString("SS_HIGHEST") ) );
		m_SyncPrioritySlider.setLabelTable(sliderMarkDictionary);
		
		// Glue above and below the slider, with its maximum size capped at 250 by 50, keeps it
		// centred vertically in the card instead of stretched.
		box.setLayout(new BoxLayout(box, BoxLayout.Y_AXIS));
		m_SyncPrioritySlider.setMaximumSize(new Dimension(250, 50));
		
		box.add(Box.createGlue());
		box.add(m_SyncPrioritySlider);
		box.add(Box.createGlue());
		
		m_SyncPriorityCard.add(box, BorderLayout.CENTER);
		addCard(m_SyncPriorityCard, SYNC_PRIORITY_CARD, Resource.getString("CREATE_RVM_SET_SYNCH_HELP") );
	}
	
	/**
	 * Events fired while the selection is still changing are ignored, so only the final selection
	 * is acted on.
	 */
	public void handlePrimaryVolumeTableSelectionEvent(ListSelectionEvent el)
	{
		int                  index       = 0,
		 					 trueRow     = 0;
		
		if(!el.getValueIsAdjusting())
		{
			index = m_PrimaryVolumeCandidateTable.getSelectedRow();
			// The view row is turned into a model row because the sorter may have reordered the
			// rows. For example, view row 0 after sorting might be model row 2, which then indexes
			// m_PrimaryVolumeCandidatesVector.
			trueRow = m_LocalTableSorter.getTrueRowIndex( index );									
			if( index < 0 ) 
			{
				m_NextFinishButton.setEnabled( false );
			}
			else
			{
				// The selected primary also becomes m_LocalVolumeInfo straight away, so the
				// secondary candidate lookup uses it.
				m_SelectedLocalVolume = (VolumeInfo)m_PrimaryVolumeCandidatesVector.elementAt(trueRow);
				m_LocalVolumeInfo = m_SelectedLocalVolume;
				m_NextFinishButton.setEnabled( true );
			}
		}
	}
	
	/**
	 * This works like the primary handler, but the model row indexes m_RemoteVolumeCandidates,
	 * which must still be the array the table was built from.
	 */
	public void handleSecondaryVolumeTableSelectionEvent(ListSelectionEvent el)
	{
		int					  index	  = 0,
							  trueRow = 0;
		
		if(!el.getValueIsAdjusting())
		{
			index = m_SecondaryVolumeCandidateTable.getSelectedRow();
			trueRow = m_RemoteTableSorter.getTrueRowIndex( index );									
			if( index < 0 ) 
			{
				m_NextFinishButton.setEnabled( false );
			}
			else
			{
				m_SelectedRemoteVolume = (MirrorVolumeCandidate)m_RemoteVolumeCandidates[trueRow];
				m_NextFinishButton.setEnabled( true );			
			}
		}
	}
	
	/**
	 * The Back button is hidden only when the primary card is showing, as flagged by showingCard;
	 * Next is then enabled only if a primary row is selected.
	 */
	protected void onBack()
	{
		super.onBack();
		if( m_IsPrimaryVolumeCard == true )
		{
			m_BackButton.setVisible( false );
		
			if( m_PrimaryVolumeCandidateTable.getSelectedRow() == -1 ) 
			{
				m_NextFinishButton.setEnabled( false );
			}
			else
			{
				m_NextFinishButton.setEnabled( true );
			}
			
			m_NextFinishButton.requestFocus();
		}
	}
	
	//
	// Repopulates the primary volume candidates and goes back to their card.
	//
	final void showPrimaryVolumeCandidatesCard()
	{
		// This rebuilds the primary table from the candidates gathered in the last completion
		// handler, then uses the back-navigation path to reach the primary card, which the forward
		// path skips.
		populatePrimaryVolumeCandidateTable();
		
		setBackCard( SEL_PRIMARY_VOLUME_CARD );
		
		onBack();
	}

	//
	// Goes back to the remote storage array card.
	//
	final void showRemoteStorageArrayCard()
	{
		// This reuses the back-navigation path to return to the array list.
		setBackCard( REMOTE_ARRAY_CARD );
		
		onBack();
	}
	
	/**
	 * In a create-another pass, both volumes are read again from the current table selections
	 * through the sorters. On the first pass the selection handlers have already stored them.
	 */
	protected void onFinish()
	{		 	
		int                  index               = 0,
							 trueRow             = 0;

		if( m_IsCreateAnotherMirrorTrue == true )
		{
		 	index = m_PrimaryVolumeCandidateTable.getSelectedRow(); 
		 	trueRow = m_LocalTableSorter.getTrueRowIndex( index );					
			m_LocalVolumeInfo = (VolumeInfo)m_PrimaryVolumeCandidatesVector.elementAt(trueRow);
		}
		index = m_SecondaryVolumeCandidateTable.getSelectedRow();
		trueRow = m_RemoteTableSorter.getTrueRowIndex( index );									
		if( m_IsCreateAnotherMirrorTrue == true)
		{
 			m_SelectedRemoteVolume = m_RemoteVolumeCandidates[trueRow];
		}
		
		// The password is reset so that each mirror attempt first calls establishMirror without
		// one and prompts only if the array answers with code 177.
		m_RemotePassword = "";
		
		if( Trace.isTracing( 64 ) )
		{
			Trace.println( 64, "Create RVM: Local Volume: " +
								      m_LocalVolumeInfo.getUserAssignedLabel() );
			Trace.println( 64, "Create RVM: Remote Array: " +
								      m_SelectedDeviceName );
			Trace.println( 64, "Create RVM: Remote Volume: " + 
									UnicodeTranslator.getString( m_SelectedRemoteVolume.getRemoteVolLabel().getValue() ) );
			Trace.println( 64, "Create RVM: Sync Priority: " + 
									m_SyncPrioritySlider.getValue() );
		}
		// The coupler is the one matched to the selected list row in valueChanged or
		// populateRemoteStorageArrayList.
		createMirror( m_CurrentDeviceCoupler,
					  m_SelectedRemoteVolume.getRemoteVolWWN(), 
					  m_SyncPrioritySlider.getValue(),
					  m_RemotePassword );
	}	
		 
    /**
     * This copies every remaining candidate into display rows in the same order as
     * m_PrimaryVolumeCandidatesVector, so model row r still names vector element r after sorting.
     */
    private void populatePrimaryVolumeCandidateTable()
    {
    	int i = 0;
    	
		m_LocalVolumeTableData.removeAllElements();
    	
		for( i = 0; i < m_PrimaryVolumeCandidatesVector.size(); i++ )
		{
			m_LocalVolumeTableData.addElement(new VolumeCandidateDisplayedInfo( ( VolumeInfo ) m_PrimaryVolumeCandidatesVector.elementAt( i ) ) );
		}
		
		// The same vector object is passed back into the model, which rebuilds its column vectors
		// from it; the sorter is then pointed at the refreshed model and set on the table again.
		m_LocalVolumeTableModel.setData( m_LocalVolumeTableData );
		m_LocalTableSorter.setTrueModel( m_LocalVolumeTableModel );
		m_PrimaryVolumeCandidateTable.setModel( m_LocalTableSorter );

		m_PrimaryVolumeCandidateTable.sortOnColumn(0);
		m_PrimaryVolumeCandidateTable.setShowGrid(false);
		
		// Row 0 is selected so that Next is enabled as soon as the card shows; this needs at least
		// one row.
		m_PrimaryVolumeCandidateTable.setRowSelectionInterval(0,0);		
    }
	
	/**
	 * Builds the remote array choices. Each device offering an address service is kept if it has
	 * no mirror state service, or one that reports mirroring active, and only if its identifier
	 * differs from the local array's world wide name.
	 */
	private void populateRemoteStorageArrayList()
	{
		DeviceCoupler[]		tmpDeviceCouplers = null;
		String				tmpDeviceName = null;
		MirrorStateService  mirrorService = null;
		
		m_ServiceBroker = m_Facade.getServiceBroker();
		//
		// Get all of the device couplers that support the address service.
		tmpDeviceCouplers = (DeviceCoupler[]) 
		    m_ServiceBroker.devicesSupportingService( "AddressService" );
		
		// The vector starts with room for every device found, though the filter may keep fewer, or
		// none.
		m_DeviceCouplerVector = new Vector( tmpDeviceCouplers.length ); 
		
		byte[] arrayWWID = m_Facade.getStorageArrayInfo().getSaInfo().getSaId().getWorldWideName();
		byte[] tempArrayWWID = null;
		for( int i = 0; i < tmpDeviceCouplers.length; i++ )
		{
			tempArrayWWID = m_ServiceBroker.getDeviceIdentifier( tmpDeviceCouplers[i] );
			mirrorService = (MirrorStateService) m_ServiceBroker.getServiceForDevice( "MirrorStateService", tmpDeviceCouplers[i] );

			/*
			 Add the coupler if the device has no mirror state service or
			 mirroring is active on it, and it is not the array this wizard
			 is connected to.
			*/
			if( (mirrorService == null || mirrorService.isMirroringActive()) && !SamUtilities.areByteArraysEqual( arrayWWID, tempArrayWWID ) )
			{
				m_DeviceCouplerVector.add( tmpDeviceCouplers[i] );
			}
		}
		
		// With no usable remote array, a message box is shown, and the populated flag stays false,
		// so the next showing of the card tries again.
		if( m_DeviceCouplerVector.size() == 0 )
		{
		    MessageBox message        = null;
		    String     title          = null;
			String     caption       = null;
			
			title =  Resource.getString("SS_CREATE_RVM_NO_REMOTE_ARRAY_TITLE");
			caption = Resource.getString("SS_CREATE_RVM_NO_REMOTE_ARRAY_MESSAGE");
			message = new MessageBox( this , title, caption, 18, 4, 10 );
			message.addWindowListener( new NoRemoteArrayMessageListener( this ) );
			
			message.setVisible(true);
		}
		else
		{
			m_DeviceNameVector = new Vector( m_DeviceCouplerVector.size() );
			//
			// Create a hash table of < DeviceName, Vector of DeviceCouplers>
			m_DeviceNameAndCouplerHashtable = new Hashtable( m_DeviceCouplerVector.size() );
			m_SortedDeviceCouplerVector = new Vector( m_DeviceCouplerVector.size() );

			for( int i = 0; i < m_DeviceCouplerVector.size(); i++ )
			{
				tmpDeviceName = m_ServiceBroker.getDeviceName( ( DeviceCoupler )
										   m_DeviceCouplerVector.elementAt( i ) );
				
				// A null name stops the build part-way and leaves the populated flag false, so the
				// list is rebuilt in full next time.
				if( tmpDeviceName == null )
				{
					Trace.println( 64, "No device name has been returned." );
					return;
				}
				// An empty name is replaced by the resource text for unnamed arrays before it is
				// used as a key, so several unnamed arrays share one key.
				if( tmpDeviceName.length() == 0 )
				{
					tmpDeviceName = Resource.getString("RVM_ARRAY_NAME_UNNAMED");
				}
				m_DeviceNameVector.add( tmpDeviceName );
				Vector couplers = ( Vector ) m_DeviceNameAndCouplerHashtable.get( tmpDeviceName );
				if( couplers == null )
				{
					couplers = new Vector();
					m_DeviceNameAndCouplerHashtable.put( tmpDeviceName, couplers );
				}
				couplers.add( m_DeviceCouplerVector.elementAt( i ) );
			}
			

			// Several couplers can share a name, so each sorted occurrence takes the first unused
			// coupler left under that name. Example: couplers A named x, B named a and C named x
			// give sorted names a, x, x and sorted couplers B, A, C.
			Collections.sort( m_DeviceNameVector );
			String deviceNameArray[] = new String[m_DeviceNameVector.size()];

			for( int i = 0; i < m_DeviceNameVector.size(); i++ )
			{
				deviceNameArray[i] = (String) m_DeviceNameVector.elementAt(i);
				// remove(0) empties each per-name vector as it goes, so every coupler is used
				// exactly once and the coupler order matches the sorted name order.
				m_SortedDeviceCouplerVector.add( ( ( Vector ) m_DeviceNameAndCouplerHashtable.get( deviceNameArray[i] ) ).remove( 0 ) );
			}
			
			// The first array is preselected, and its name and coupler are stored directly, so
			// Next works even if the user never touches the list.
			m_RemoteStorageArrayList.setListData( deviceNameArray );
			m_RemoteStorageArrayList.setSelectedIndex(0);
			m_SelectedDeviceName = (String) m_DeviceNameVector.elementAt(0);

			m_CurrentDeviceCoupler = ( DeviceCoupler ) m_SortedDeviceCouplerVector.elementAt( 0 );
			m_IsRemoteArrayListPopulated = true;
		}
	}
	
	/**
	 * Looks up the address service of the coupler currently chosen; if there is none, only a trace
	 * line is written and no candidates are fetched.
	 */
	private void populateSecondaryVolumeCandidateTable()
	{
		GetSecondaryVolumeCandidatesTask getSecondaryVolumeCandidatesTask = null;
		
		m_SAAddressService = ( AddressService )
						m_ServiceBroker.getServiceForDevice( "AddressService",
															 m_CurrentDeviceCoupler );
		
		if( m_SAAddressService != null )
		{
			Trace.println( 64, "An SA address service object has been returned" );
			
			showBusyWindow( this );
			
			getSecondaryVolumeCandidatesTask = 
										new GetSecondaryVolumeCandidatesTask( this, new GetSecondaryVolumeCandidatesTaskComplete() );
			
			getSecondaryVolumeCandidatesTask.start();
			
		}
		else
		{
			Trace.println( 64, "The SA Address Service Object did not return, exit the wizard." );
		}
	}
	
	/**
	 * The text area is made read-only and disabled, with the disabled text colour set to black, so
	 * the text stays readable while matching the introduction card's background and font.
	 */
	private void setTextArea( JTextArea textArea, String text )
	{
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setEditable(false);
		textArea.setBackground(m_IntroductionCard.getBackground());
		textArea.setFont(m_IntroductionCard.getFont());
		textArea.setText(text);
		textArea.setDisabledTextColor(Color.black);
		textArea.setEnabled(false);
	}
	
	/**
	 * An existing busy window is reused and brought to the front rather than opened a second time.
	 */
	private void showBusyWindow( Window parent )
	{
		if ( m_BusyWindow == null )
		{
			m_BusyWindow = new BusyWindow( parent );
		}
		
		m_BusyWindow.setVisible( true );
		m_BusyWindow.toFront();
	}
		
	/**
	 * After the introduction card, the next card is set to the remote array card, so the primary
	 * volume card is reached only through showPrimaryVolumeCandidatesCard.
	 */
	protected void showedCard(String card)
	{
		if( card.equals( INTRODUCTION_CARD ) )
		{
			setNextCard(REMOTE_ARRAY_CARD);
		}
		else
		{
			super.showedCard(card);
		}
	}
		
	/**
	 * The primary-card flag is cleared on every card change and set again only for the primary
	 * card, so onBack sees it only while that card shows.
	 */
	protected void showingCard(String card)
	{	
		int     index = 0;
		
		m_IsPrimaryVolumeCard = false;
		
		if( card.equals( INTRODUCTION_CARD ) )
		{
			setTitle( Resource.getString("SS_CREATE_RVM_INTRODUCTION_CARD_TITLE") );
			super.showingCard(card);
		}
		else if( card.equals( SEL_PRIMARY_VOLUME_CARD ) )
		{
			m_IsPrimaryVolumeCard = true;
			setTitle( Resource.getString("SS_CREATE_RVM_PRIMARY_VOLUME_CARD_TITLE") );
		} 
		else if( card.equals( REMOTE_ARRAY_CARD ) )
		{
			setTitle( Resource.getString("SS_CREATE_RVM_REMOTE_ARRAY_CARD_TITLE") );

			// The list is built only once; after a successful build, returning to this card keeps
			// the user's earlier choice.
			if( m_IsRemoteArrayListPopulated == false )
			{
				populateRemoteStorageArrayList();
			}
			
			index = m_RemoteStorageArrayList.getSelectedIndex();
			
			if( index < 0 ) 
			{
				m_NextFinishButton.setEnabled(false);
			}
			else
			{
				m_NextFinishButton.setEnabled(true);
			}
			// In a create-another pass, Back from the array list leads to the primary card;
			// otherwise it leads to the introduction card.
			if( m_IsCreateAnotherMirrorTrue == true )
			{
				setBackCard( SEL_PRIMARY_VOLUME_CARD );
			}
			else
			{
				setBackCard( INTRODUCTION_CARD );
			}
		} 
		else if( card.equals( SECONDARY_VOLUME_CARD ) )
		{
			setTitle( Resource.getString("SS_CREATE_RVM_SECONDARY_VOLUME_CARD_TITLE") );
			// The candidates are fetched by a background task, so the selection checked just below
			// is whatever the table holds before that task finishes; the completion handler
			// selects row 0 once data arrives.
			populateSecondaryVolumeCandidateTable();
			
			index = m_SecondaryVolumeCandidateTable.getSelectedRow();
			
			if( index < 0 ) 
			{
				m_NextFinishButton.setEnabled( false );
			}
			else
			{
				m_NextFinishButton.setEnabled( true );
			}			
			super.showingCard(card);
		}
		else if( card.equals( SYNC_PRIORITY_CARD ) )
		{
			setTitle( Resource.getString("SS_CREATE_RVM_SYNC_PRIORITY_CARD_TITLE") );
			super.showingCard(card);
		}
	}
	
	//
	// Handles the selection events of the remote storage array list.
	//
	public void valueChanged(ListSelectionEvent el)
	{
		int   index = 0;
		
		// Events from any other source are ignored; the two tables use their own listeners.
		if(el.getSource() == m_RemoteStorageArrayList)
		{
			index = m_RemoteStorageArrayList.getSelectedIndex();
			
			if ( index < 0 ) 
			{
				m_NextFinishButton.setEnabled( false );
				return;
			}
			else
			{
				// One index is used for both vectors, because the sorted names and sorted couplers
				// are kept in step in populateRemoteStorageArrayList.
				m_SelectedDeviceName = ( String ) m_DeviceNameVector.elementAt(index);
				m_CurrentDeviceCoupler = ( DeviceCoupler ) m_SortedDeviceCouplerVector.elementAt( index );
				m_NextFinishButton.setEnabled( true );
			}
		}
	}
	
	/**
	 * A static task that reaches the wizard through an explicit reference; it writes
	 * m_RemoteVolumeCandidates, which the completion handler then reads.
	 */
	static class GetSecondaryVolumeCandidatesTask extends BackgroundTask
	{
		byte[] m_RemoteArrayWWN;
		private final CreateRVMWizard wizard;
		
		public GetSecondaryVolumeCandidatesTask( CreateRVMWizard wizard, BackgroundTaskComplete completeCallback )
		{
			super(completeCallback);
			this.wizard = wizard;
		}
		
		public void  performOp() throws ManagementOperationFailedException
		{
			int selectedIndex  = 0, trueIndex = 0;
			
			// Clearing the shared data vector also empties the remote model's candidate list,
			// since the model holds the same vector, and the table is hidden until the new rows
			// are ready.
			wizard.m_RemoteVolumeTableData.removeAllElements();
			wizard.m_SecondaryVolumeCandidateTable.setVisible( false );
			selectedIndex = wizard.m_PrimaryVolumeCandidateTable.getSelectedRow();
			trueIndex = wizard.m_LocalTableSorter.getTrueRowIndex( selectedIndex );
			
			// In a create-another pass, the primary comes from the primary table's selection,
			// translated through the sorter.
			if ( wizard.m_IsCreateAnotherMirrorTrue == true)
			{
				wizard.m_LocalVolumeInfo = (VolumeInfo)wizard.m_PrimaryVolumeCandidatesVector.elementAt( trueIndex );
			}
		
			// The remote array is identified by the node world wide name from its address service,
			// which populateSecondaryVolumeCandidateTable has just looked up.
			m_RemoteArrayWWN = wizard.m_SAAddressService.getArrayNodeWWN();
			
			if( Trace.isTracing(64) )
			{
				Trace.println( 64, "get VolumeListForMirroring..." );
				Trace.println( 64, "local Volume label: " +
										wizard.m_LocalVolumeInfo.getUserAssignedLabel() );
				Trace.println( 64, "Local Array Name: " +
										wizard.m_SelectedDeviceName );
			}
			
			// The candidates are asked for relative to the chosen local volume and the remote
			// array.
			wizard.m_RemoteVolumeCandidates = wizard.m_Facade.getVolumeListForMirroring( m_RemoteArrayWWN,
																			 wizard.m_LocalVolumeInfo );
		}
	}
	
	/**
	 * An inner class; done reads m_RemoteVolumeCandidates, which the task has just set, and fills
	 * the remote table from it.
	 */
	class GetSecondaryVolumeCandidatesTaskComplete implements BackgroundTaskComplete
	{
		GetSecondaryVolumeCandidatesTaskComplete()
		{
		}
		
		public void done()
		{
			int i = 0;
		
			closeBusyWindow();
            
			// Display the secondary volume card.
			Trace.println( 64, "Get secodnary volume candidates done." );
			
			// An empty candidate array shows a message box handled by
			// NoRemoteVolumeMessageListener, and the table stays hidden and empty.
			if( m_RemoteVolumeCandidates.length == 0 )
			{
				MessageBox message        = null;
		    	String     title          = null;
				String     caption       = null;
			
				title =  Resource.getString("SS_CREATE_RVM_NO_REMOTE_VOLUME_RETRIEVED_TITLE");
				caption = Resource.getString("SS_CREATE_RVM_NO_REMOTE_VOLUME_RETRIEVED_TEXT");
				message = new MessageBox( CreateRVMWizard.this , title, caption, 18, 4, 10 );
				message.addWindowListener( new NoRemoteVolumeMessageListener( CreateRVMWizard.this ) );
				
				message.setVisible(true);
			}
			else
			{
				// Re-populate the remote volume table.
				
				for( i = 0; i < m_RemoteVolumeCandidates.length; i++ )
				{
					// The display rows are added in array order, which keeps model row r matched
					// to m_RemoteVolumeCandidates[r] for the selection handler and onFinish.
					m_RemoteVolumeTableData.addElement( new VolumeCandidateDisplayedInfo( m_RemoteVolumeCandidates[i] ) );
				}
				
				// Paint the table with the new information.
				m_RemoteVolumeTableModel.setData( m_RemoteVolumeTableData );
				m_RemoteTableSorter.setTrueModel( m_RemoteVolumeTableModel );			
				m_SecondaryVolumeCandidateTable.setModel( m_RemoteTableSorter );
				// The table is sorted on the name column and then on the capacity column before
				// row 0 is selected.
				m_SecondaryVolumeCandidateTable.sortOnColumn(0);
				m_SecondaryVolumeCandidateTable.sortOnColumn(1);
				
				m_SecondaryVolumeCandidateTable.setRowSelectionInterval(0,0);
				m_SecondaryVolumeCandidateTable.setVisible(true);
	
				// The array card is hidden and the secondary card shown directly, so the filled
				// table becomes visible once the candidates arrive.
				m_RemoteStorageArrayCard.setVisible( false );
				m_RemoteSecondaryVolumeCard.setVisible( true );
				
			}
		}
		
		/**
		 * This closes the busy window first, then shows the mapped text for a management failure
		 * or the exception's toString for anything else; SecondaryCandidatesFailedMessageListener
		 * handles the box closing.
		 */
		public void handleException(Exception e)
		{
			String     reason       = null;
			MessageBox message      = null;
    
			closeBusyWindow();
			
			if( e instanceof ManagementOperationFailedException )
			{
				reason = SamResource.getErrorString( ((ManagementOperationFailedException)e).getJALReturnCode() );
			}
			else
			{
				reason = e.toString();
			}
			
			message = new MessageBox( CreateRVMWizard.this, 
									  Resource.getString("SS_REMOTEVOLUME_CREATERVM_MOFE"), 
									  reason, 
									  18,
									  4, 
									  10 );
				
			message.addWindowListener( new SecondaryCandidatesFailedMessageListener( CreateRVMWizard.this ) );
			
			message.setVisible(true);
		}	
	}

	/**
	 * Holds the four values one table row shows, built from either a local VolumeInfo or a remote
	 * MirrorVolumeCandidate, so both tables can share VolumeTableModel.
	 */
	class VolumeCandidateDisplayedInfo
	{
		private 		   String m_VolumeName;
		private 		   double m_VolumeCapacity;
		private            int    m_RaidLevel;
		private			   String m_WorldWideName;
		
		public VolumeCandidateDisplayedInfo( VolumeInfo tmpVolume )
		{
			m_VolumeName     = tmpVolume.getUserAssignedLabel();
			// The raw capacity is divided by 1073741824 (2 to the power 30) as a double. For
			// example, 5368709120 becomes 5.0 and 1610612736 becomes 1.5.
			m_VolumeCapacity = ( ( double ) tmpVolume.getCapacity() ) / 1073741824;
			m_RaidLevel      = tmpVolume.getRaidLevel().getValue();
			m_WorldWideName = SamUtilities.byteToString( tmpVolume.getWorldWideName(), false );
		}
		
		public VolumeCandidateDisplayedInfo( MirrorVolumeCandidate tmpVolume )
		{
			// The remote label arrives as a value that UnicodeTranslator turns into a String; the
			// capacity is scaled the same way as in the local constructor.
			m_VolumeName = UnicodeTranslator.getString(tmpVolume.getRemoteVolLabel().getValue()); 
			m_VolumeCapacity = ( ( double ) tmpVolume.getCapacity() ) / 1073741824;
			m_RaidLevel      = tmpVolume.getRaidLevel().getValue();
			m_WorldWideName = SamUtilities.byteToString( tmpVolume.getRemoteVolWWN(), false );
		}
		
		double getCapacity()
		{
			return( m_VolumeCapacity );
		}
		
		int getRaidLevel()
		{
			return( m_RaidLevel );
		}
		
		String getVolumeName()
		{
			return( m_VolumeName );
		}
		String getWorldWideName()
		{
			return( m_WorldWideName );
		}
	}
}
