package zaltevo.v0830api00.sam.util;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.symbol.AbstractVolRef;
import zaltevo.v0830api00.symbol.VolumeCache;
import zaltevo.v0830api00.symbol.VolumeMediaScanParams;

import java.awt.Window;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * This class provides a nonblocking mechanism to perform volume operations on multiple 
 * volumes.  The volume operations are redistribute volumes, delete volumes, 
 * create volume host mappings, change volume priority, change volume cache settings,
 * change media scan settings, remove mirror relationships and change mirror sync priority.
 * A progress dialog provides status for the operation.
 */
public class VolumeOperationThread extends Thread
{
    public static final int DELETE_VOLUMES = 0;
    public static final int REDISTRIBUTE_VOLUMES = 1;
    public static final int CHANGE_PRIORITY = 4;
    public static final int CHANGE_CACHE  = 5;
    public static final int CHANGE_MEDIA_SCAN = 6;
    public static final int ADD_VOLUME_MAPPING = 7;
    public static final int REMOVE_MIRROR_RELATIONSHIPS = 8;
    public static final int CHANGE_MIRROR_SYNC_PRIORITY = 9;    
    
    private StorageArrayFacade m_Facade;
    private Window m_ParentWindowToLock;
    private VolumeOperationProgressDialog m_Dialog;
    private int m_Operation;
    private boolean m_Cancel = false;
    private VolumeInfo[] m_Volumes;
    private MirrorProxyVolumeInfo[] m_Mirrors;
    private MirrorProxyVolumeInfo[] m_MirrorProxys;
    private Vector m_MirrorRemovalFailed = new Vector();
    
    // Caching parameters
    private boolean m_ReadCacheEnabled;
    private boolean m_WriteCacheEnabled;
    private boolean m_WriteCacheMirroringEnabled;
    private boolean m_WriteCacheNoBatteryEnabled;
    private int m_Multiplier;
    private int m_ModificationPriority;
    private int m_SyncPriority;
    
    private Object m_Client;    
    private ControllerInfo m_NewOwner;
    private VolumeMediaScanParams m_MediaScanParams;
    private VolumeMapping[ ] m_Mappings;
    // read, write, RAID disable and format access
    private static final int ALL_PERMISSIONS = 15;

    private String[] m_MirrorBaseVolumeNames;
    private String m_ErrorString;

    private boolean m_VolGroupHasMetadataVol = false;
    
    /**
     * Takes arrays of MirrorProxyVolumeInfo objects and performs volume operations designated 
     * by the operation type on all MirrorProxyVolumes in the array
     * @param operation The volume operation to perform (e.g., CHANGE_MIRROR_SYNC_PRIORITY) 
     * @param facade The StorageArrayFacade instance to handle the operations on the volumes
     * @param mirrors A MirrorProxyVolumeInfo array to identify the mirrors to perform the operation on
     * @param syncPriority The new synchronization priority, assign this value to all the mirrors
     * @param dialog  The dialog which shows the progress of the operation(s) being performed
     */ 
    public VolumeOperationThread( int operation, StorageArrayFacade facade, MirrorProxyVolumeInfo[] mirrors, int syncPriority, VolumeOperationProgressDialog dialog )
    {
        m_Operation = operation;
        m_Facade = facade;
        m_Mirrors = mirrors;
        m_Dialog = dialog;
        m_SyncPriority = syncPriority;
    }
 
    /**
     * Takes an array of VolumeInfo objects and performs volume operations designated 
     * by the operation type on all volumes in the array
     * @param operation The volume operation to perform (e.g., CHANGE_CACHE, DELETE_VOLUMES) 
     * @param facade The StorageArrayFacade instance to handle the operations on the volumes
     * @param volumes A volumeInfo array to identify the volumes to perform the operation on
     * @param modificationPriority The new priority level, assign this value to all the volumes
     * @param dialog  The dialog which shows the progress of the operation(s) being performed
     */
    public VolumeOperationThread( int operation, StorageArrayFacade facade, VolumeInfo[] volumes, int modificationPriority, VolumeOperationProgressDialog dialog )
    {
        this( operation, facade, volumes, dialog );
        m_ModificationPriority = modificationPriority;
    }
    
        
    /**
     * Takes an array of VolumeInfo objects and performs volume operations designated 
     * by the operation type on all volumes in the array
     * @param operation The volume operation to perform (e.g., CHANGE_CACHE, DELETE_VOLUMES) 
     * @param facade The StorageArrayFacade instance to handle the operations on the volumes
     * @param volumes A volumeInfo array to identify the volumes to perform the operation on
     * @param dialog  The dialog which shows the progress of the operation(s) being performed
     */
    public VolumeOperationThread( int operation, StorageArrayFacade facade, VolumeInfo[] volumes, VolumeOperationProgressDialog dialog )
    {
        m_Operation = operation;
        m_Facade = facade;
        m_Volumes = volumes;
        m_Dialog = dialog;
    }
    
    public VolumeOperationThread( int operation, StorageArrayFacade facade, VolumeInfo[] volumes, boolean enable, boolean parityCheckValidation, VolumeOperationProgressDialog dialog )
    {
        this( operation, facade, volumes, dialog );
        
        m_MediaScanParams = new VolumeMediaScanParams();
        m_MediaScanParams.setEnable(enable);
        if( enable )
    		m_MediaScanParams.setParityValidationEnable(parityCheckValidation);
    	else
    		m_MediaScanParams.setParityValidationEnable(false);    		
    }
    
    /**
     * Takes an array of VolumeInfo objects and performs volume operations designated 
     * by the operation type on all volumes in the array
     * @param operation The volume operation to perform (e.g., CHANGE_CACHE, DELETE_VOLUMES) 
     * @param facade The StorageArrayFacade instance to handle the operations on the volumes
     * @param volumes A volumeInfo array to identify the volumes to perform the operation on
     * @param readCacheEnabled The new read caching settings for ALL volumes (used when op = CHANGE_CACHE)
     * @param writeCacheEnabled The new write caching settings for ALL volumes (used when op = CHANGE_CACHE) 
     * @param writeCacheMirroringEnabled The new write caching mirroring settings for ALL volumes (used when op = CHANGE_CACHE)
     * @param writeCacheNoBatteryEnabled The new write caching without battery settings for ALL volumes (used when op = CHANGE_CACHE) 
     * @param multiplier The new multiplier for prefetch, assign this value to all the volumes (used when op = CHANGE_CACHE)
     * @param dialog  The dialog which shows the progress of the operation(s) being performed
     */
    public VolumeOperationThread( int operation, StorageArrayFacade facade, VolumeInfo[] volumes, boolean readCacheEnabled, boolean writeCacheEnabled,
                                  boolean writeCacheMirroringEnabled, boolean writeCacheNoBatteryEnabled, int multiplier, VolumeOperationProgressDialog dialog )
    {
        this( operation, facade, volumes, dialog );
        
        m_ReadCacheEnabled = readCacheEnabled;
        m_WriteCacheEnabled = writeCacheEnabled;
        m_WriteCacheMirroringEnabled = writeCacheMirroringEnabled;
        m_WriteCacheNoBatteryEnabled = writeCacheNoBatteryEnabled;
        m_Multiplier = multiplier;
    }
    
    /**
     * Takes an array of VolumeMapping objects and performs the volume mapping operation
     * by creating a LUN mapping for each of them
     * @param: operation Integer representing the volume host mapping operation (e.g., ADD_VOLUME_MAPPING)
     * @param: facade The StorageArrayFacade instance to handle the mapping operations
     * @param: mappings Identify the name and the LUNs for a specific volume being mapped
     * @param: client  the client the volumes are mapped to
     * @param: dialog  The volume progress dialog box to show the mapping procedure on a percent basis
     */
    public VolumeOperationThread( int operation, StorageArrayFacade facade, VolumeMapping[ ] mappings, Object client, VolumeOperationProgressDialog dialog )    
    {
        m_Operation = operation;
        m_Facade = facade;
        m_Mappings = mappings;
        m_Client = client;
        m_Dialog = dialog;
    }        
    
    /**
     * Sets up removal of the relationships for mirrors
     * @params: mirrorBaseNames to display in progress and error dialogs, the mirrorProxys provide volumeHandles to delete
     */
    public VolumeOperationThread( int operation, StorageArrayFacade facade, String[] mirrorBaseNames, MirrorProxyVolumeInfo[] mirrorProxys, 
                                  VolumeOperationProgressDialog dialog )
    {
        m_Operation = operation;
        m_Facade = facade;
        m_Dialog = dialog;
        m_MirrorProxys = mirrorProxys;
        m_MirrorBaseVolumeNames = mirrorBaseNames;
    }
    
    /**
     * This method handles adding the volume mapping in a non-blocking fashion and throws up a progress dialog
     * with results of failed volumes as necessary
     */
    private void addVolumeMapping()
    {
    	AbstractVolRef abstractVolumeRef = null;
    	String volumeName = null;
    	
        Object nextResource = null;
        Object consideredResource = null;
        
        for( int i=0; !m_Cancel && i<m_Mappings.length; i++)
        {
            abstractVolumeRef = m_Mappings[ i ].getAbstractVolumeRef();          
            volumeName = m_Mappings[ i ].getVolumeName();
            
            try
            { 
        m_Facade.createLUNMapping( abstractVolumeRef, m_Mappings[ i ].getLUN(), ALL_PERMISSIONS, m_Client );              
            } 
            catch ( ManagementOperationFailedException ex )
            {
                volumeFailed( volumeName );
            }
            incrementCompletedVolumes();           
        }
        
        if( !m_Cancel )
        {
            operationComplete();
        }
    }
    
    public void cancelOperation()
    {
        m_Cancel = true;
    }
    
    private void changeMirrorSyncPriority()
    {
    	int numberMirrorsFailed = 0;
    	
    	for( int i=0; i < m_Mirrors.length && !m_Cancel; i++ )
        {
            try
            {
            	m_Facade.setMirrorSyncPriority(m_Mirrors[i], m_SyncPriority);            	
            } 
            catch (ManagementOperationFailedException ex )
            {
                volumeFailed( ((VolumeInfo)(m_Mirrors[ i ].getBaseVolumeInfo())).getUserAssignedLabel() );
            }
            incrementCompletedVolumes();
        }
        
        if( !m_Cancel )
        {
            operationComplete();
        }
    }
    
    /**
     * This method assigns the new caching settings and number to all the volumes in the array of volumes
     */
    private void changeVolumeCacheSettings()
    {
        for( int i=0; !m_Cancel && i<m_Volumes.length; i++ )
        {
            VolumeCache volumeCacheInfo = m_Volumes[ i ].getCache();
            
            if( volumeCacheInfo.getReadCacheEnable() != m_ReadCacheEnabled || 
                volumeCacheInfo.getWriteCacheEnable() != m_WriteCacheEnabled ||
                volumeCacheInfo.getMirrorEnable() != m_WriteCacheMirroringEnabled || 
                volumeCacheInfo.getCwob() != m_WriteCacheNoBatteryEnabled ||
                volumeCacheInfo.getReadAheadMultiplier() != m_Multiplier )
            {
                volumeCacheInfo.setReadCacheEnable( m_ReadCacheEnabled );
                volumeCacheInfo.setWriteCacheEnable( m_WriteCacheEnabled );
                volumeCacheInfo.setMirrorEnable( m_WriteCacheMirroringEnabled );
                volumeCacheInfo.setCwob( m_WriteCacheNoBatteryEnabled );
                volumeCacheInfo.setReadAheadMultiplier( m_Multiplier ); 
                
                try
                {
                    m_Facade.setVolumeCacheParams( m_Volumes[ i ], volumeCacheInfo );
                }
                catch( ManagementOperationFailedException ex )
                {
                    volumeFailed( m_Volumes[ i ].getUserAssignedLabel() );
                }
            }
            incrementCompletedVolumes();
        }    
        if( !m_Cancel )
        {
            operationComplete();
        }
    }   
     
    private void changeVolumeMediaScanSettings()
    {
        for( int i=0; !m_Cancel && i<m_Volumes.length; i++ )
        {
            VolumeMediaScanParams volumeCacheInfo = m_Volumes[ i ].getMediaScan();
            
            if( volumeCacheInfo.getEnable() != m_MediaScanParams.getEnable() ||
            		volumeCacheInfo.getParityValidationEnable() != m_MediaScanParams.getParityValidationEnable() )
            {
                try
                {
                    m_Facade.setVolumeMediaScanParams( m_Volumes[ i ], m_MediaScanParams );
                }
                catch( ManagementOperationFailedException ex )
                {
                    volumeFailed( m_Volumes[ i ].getUserAssignedLabel() );
                }
            }
            incrementCompletedVolumes();
        }
        if( !m_Cancel )
        {
            operationComplete();
        }
    }   
        
    /**
     * This method assigns the new priority level to all the volumes in the array of volumes
     */
    private void changeVolumePriority()
    {
        for( int i=0; !m_Cancel && i<m_Volumes.length; i++)
        {
            if( m_Volumes[ i ].getReconPriority() != m_ModificationPriority )
            {
                try
                {       
                    m_Facade.setVolumeParams( m_Volumes[ i ], m_ModificationPriority );
                }
                catch ( ManagementOperationFailedException ex )              
                {
                    volumeFailed( m_Volumes[ i ].getUserAssignedLabel() );
                }
            }
            incrementCompletedVolumes();
        }    
        if( !m_Cancel )
        {
            operationComplete();
        }
    }   
    
    /**
     * This method handles deleting volumes in a non-blocking fashion and throws up a progress dialog
     * with results of failed volumes as necessary
     */
    private void deleteVolumes()
    {
        StorageArrayInfo arrayInfo = m_Facade.getStorageArrayInfo();
        Object nextResource = null;
        
        for( int i=0; !m_Cancel && i<m_Volumes.length; i++ )
        {
            // remember whether any of the deleted volumes has a metadata volume
            if( arrayInfo.getMetadataVolumeInfoFor( m_Volumes[i] ) != null )
                m_VolGroupHasMetadataVol = true;

            MirrorProxyVolumeInfo mirrorProxy = null;
            mirrorProxy = arrayInfo.getMirrorProxyVolumeInfoFor( m_Volumes[ i ] );
            if( mirrorProxy != null )
            {
                try
                {
                    m_Facade.deleteMirror( mirrorProxy );
                }
                catch( ManagementOperationFailedException mofe )
                {
                    // only the local side of the mirror was deleted
                    if( mofe.getJALReturnCode().getValue() == 167 )
                    {
                        m_MirrorRemovalFailed.addElement( mirrorProxy );
                    }
                }
            }
            try
            {
                m_Facade.deleteVolume( m_Volumes[ i ] );
            }         
            catch( ManagementOperationFailedException ex )
            {
                volumeFailed( m_Volumes[ i ].getUserAssignedLabel() );
            }
            incrementCompletedVolumes();
        }
        if( !m_Cancel )
        {
            for( int i=0; i<m_MirrorRemovalFailed.size(); i++ )
            {
                m_ErrorString = getStringForRemoveMirrorFailed( (MirrorProxyVolumeInfo) m_MirrorRemovalFailed.elementAt( i ) );
                try
                {
                    SwingUtilities.invokeAndWait( new TasksWithMirrorsCompleted() ); 
                }
                catch( Exception ex )
                {
                    if( Trace.isTracing( 64 ) )
                    {
                        Trace.println( 64, "deleteVolumes: exception caught when SwingUtilities tried to display errors." );
                        Trace.printStackTrace( 64, ex );
                    }
                }
            }
            operationComplete();
        }   
    }

    /**
     * Returns the window used as parent for the mirror removal error dialogs.
     */
    public Window getParentWindowToLock()
    {
        return m_ParentWindowToLock;
    }
        
    /**
     * This method builds the error message for a mirror whose remote side could not be removed
     */
    public String getStringForRemoveMirrorFailed( MirrorProxyVolumeInfo mirror )
    {
        Object[]  messageParts = null;
        String jalString = null;
        ServiceBroker broker = m_Facade.getServiceBroker();
        
        messageParts = new Object[3];
        
        messageParts[0] = Integer.toString( 167 );
        byte[] remoteSAWWN = mirror.getRemoteSAID();
        if( broker != null )
        {
        	if( broker.getDeviceWithWWN( remoteSAWWN ) == null )
                messageParts[1] = SamResource.getString( "NOT_AVAILABLE" );
            else
                messageParts[1] = broker.getDeviceName( broker.getDeviceWithWWN( remoteSAWWN ) );
        }
        if( messageParts[1] == null || messageParts[1].equals("") )
            messageParts[1] = SamResource.getString("PROFILE_MIRROR_ARRAY_UNNAMED");

        messageParts[2] = mirror.getRemoteUserLabel();
        
        jalString = SamResource.getGlobalString( "JAL_RETCODE_ONLY_LOCAL_MIRROR_DELETED" );
                
        jalString = MessageFormat.format( jalString, messageParts );
        
        return jalString;
    }
        
    /**
     * This method queues up a call to update the progress dialog in the event dispatch thread
     */
    public void incrementCompletedVolumes()
    {
        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {
                m_Dialog.incrementCompletedVolumes();
            }
        } );
    }

    public boolean isVolGroupContainsMetadatVol()
    {
        return m_VolGroupHasMetadataVol;
    }
    
    /**
     * This method queues up a call to notify the progress dialog of completion in the event dispatch thread
     */
    public void operationComplete()
    {
        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {
                m_Dialog.operationComplete();
            }
        } );
    }
    
    /**
     * This method moves volumes back to their preferred controller in a non-blocking fashion and
     * throws up a progress dialog with results of failed volumes as necessary
     */
    private void redistributeVolumes()
    {
        StorageArrayInfo arrayInfo = m_Facade.getStorageArrayInfo();
        ControllerInfo volumeOwnerInfo = null;        
                
        for( int i=0; !m_Cancel && i<m_Volumes.length; i++ )
        {
            if( !m_Volumes[ i ].getCurrentManagerInfo().equals( m_Volumes[ i ].getPreferredManagerInfo() ) )
            {
                volumeOwnerInfo = arrayInfo.getControllerInfoFor( m_Volumes[ i ].getPreferredManager() );
                try
                {
                    m_Facade.assignVolumeOwnership( m_Volumes[ i ], volumeOwnerInfo );
                }
                catch( ManagementOperationFailedException ex )
                {
                    volumeFailed( m_Volumes[ i ].getUserAssignedLabel() );
                }
            } 
            incrementCompletedVolumes();
        }
        if( !m_Cancel )
        {
            operationComplete();
        }
    }
    
    
    private void removeMirrorRelationships()
    {
        for( int i=0; !m_Cancel && i<m_MirrorProxys.length; i++)
        {
            try
            {
            	m_Facade.deleteMirror( m_MirrorProxys[ i ] );
            }
            catch( ManagementOperationFailedException ex )
            {
                // only the local side of the mirror was deleted
                if( ex.getJALReturnCode().getValue() == 167 )
                {
                    m_MirrorRemovalFailed.addElement( m_MirrorProxys[ i ] );
                }
                else
                {
                    volumeFailed( m_MirrorBaseVolumeNames[ i ] );
                }
            }
            incrementCompletedVolumes();
        }    
        // got done, now check for the completed processes
        if( !m_Cancel )
        {
            for( int i=0; i<m_MirrorRemovalFailed.size(); i++ )
            {
                m_ErrorString = getStringForRemoveMirrorFailed( (MirrorProxyVolumeInfo) m_MirrorRemovalFailed.elementAt( i ) );
                try
                {
                    SwingUtilities.invokeAndWait( new TasksWithMirrorsCompleted() ); 
                }
                catch( Exception ex )
                {
                    
                    if( Trace.isTracing( 64 ) )
                    {
                        Trace.println( 64, "Remove RVM: exception caught when SwingUtilities tried to display errors." );
                        Trace.printStackTrace( 64, ex );
                    }
                }
            }
            operationComplete();
        }   
    }
    
    public void run()
    {
        switch( m_Operation )
        {           
            case DELETE_VOLUMES:
                m_ParentWindowToLock = m_Dialog;
                deleteVolumes();
                break;
            case REDISTRIBUTE_VOLUMES: 
                redistributeVolumes();
                break;         
            case CHANGE_PRIORITY:
                changeVolumePriority();
                break;
            case CHANGE_CACHE:
                changeVolumeCacheSettings();
                break;
            case CHANGE_MEDIA_SCAN:
            	changeVolumeMediaScanSettings();
            	break;
            case ADD_VOLUME_MAPPING:
            	addVolumeMapping();
            	break;   
            case REMOVE_MIRROR_RELATIONSHIPS:
                m_ParentWindowToLock = m_Dialog;
                removeMirrorRelationships();
                break;
            case CHANGE_MIRROR_SYNC_PRIORITY:
                changeMirrorSyncPriority();
                break;
            default:
                m_Dialog.dispose();
        }
    }
    
    /**
     * This method queues up adding a failed volume name to the progress dialog
     */
    public void volumeFailed( String volumeName )
    {
        SwingUtilities.invokeLater( new VolumeOperationThread.FailVolumeTask( volumeName, m_Dialog ) );
    }
    
    /**
     * Reports a failed volume to the progress dialog
     */
    class FailVolumeTask implements Runnable
    {
        String m_VolumeName;
        VolumeOperationProgressDialog m_Dialog;
        
        public FailVolumeTask( String volumeName, VolumeOperationProgressDialog dialog )
        {
            m_VolumeName = new String( volumeName );
            m_Dialog = dialog;
        }
        
        public void run()
        {
            m_Dialog.volumeOperationFailed( m_VolumeName );
        }
    }
      
    class TasksWithMirrorsCompleted implements Runnable
    {
        
        public TasksWithMirrorsCompleted()
        {
            ;
        }
        
        public void run()
        {
            // error message box with an OK button
            ParentModalDialog removeMirrorPartsDoneDialog = new MessageBox(  m_ParentWindowToLock,
                                                                    SamResource.getGlobalString( "ERROR" ),
                                                                    m_ErrorString,
                                                                    18,  
                                                                    4, 
                                                                    10 );
                                                                    
            removeMirrorPartsDoneDialog.setVisible( true );
            m_ParentWindowToLock = removeMirrorPartsDoneDialog;
        }
    }
}
