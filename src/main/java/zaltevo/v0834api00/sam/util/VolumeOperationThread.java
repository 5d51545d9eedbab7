package zaltevo.v0834api00.sam.util;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.symbol.AbstractVolRef;
import zaltevo.v0834api00.symbol.VolumeCache;
import zaltevo.v0834api00.symbol.VolumeMediaScanParams;

import java.awt.Window;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * This class provides methods which perform various operations on
 * groups of existing volumes.  These operations are performed
 * asynchronously in a separate thread.
 */
public class VolumeOperationThread extends Thread
{
    /*------------------------------------------------
     * public globals
     *------------------------------------------------*/

    // Mass volume operations
    public final static int DELETE_VOLUMES           = 0;
    public final static int REDISTRIBUTE_VOLUMES     = 1;
    public final static int CHANGE_PRIORITY          = 4;
    public final static int CHANGE_CACHE             = 5;
    public final static int CHANGE_MEDIA_SCAN        = 6;
    public final static int ADD_VOLUME_MAPPING       = 7;
    public final static int REMOVE_MIRROR_RELATIONSHIPS  = 8;
    public final static int CHANGE_MIRROR_SYNC_PRIORITY  = 9; 

    /*------------------------------------------------
     * private globals
     *------------------------------------------------*/

    private final static int ALL_PERMISSIONS = 15;

    private boolean m_Cancel;
    private boolean m_ReadCacheEnabled;
    private boolean m_WriteCacheEnabled;
    private boolean m_WriteCacheMirroringEnabled;
    private boolean m_WriteCacheNoBatteryEnabled;
    private int m_Operation;
    private int m_ModificationPriority;
    private int m_Multiplier;
    private ControllerInfo m_NewOwner;
    private StorageArrayFacade m_Facade;
    private VolumeInfo[] m_Volumes;
    private MirrorProxyVolumeInfo[] m_MirrorProxys;
    private String[] m_MirrorBaseVolumeNames;
    private VolumeMediaScanParams m_MediaScanParams;
    private VolumeOperationProgressDialog m_Dialog;
    private Window m_ParentWindowToLock;
    private Vector m_MirrorRemovalFailed = new Vector();
    private VolumeMapping[] m_Mappings;
    private Object m_Client;
    private MirrorProxyVolumeInfo[] m_Mirrors;
    private int m_SyncPriority;
    private boolean m_VolGroupHasMetadataVol = false;
    

    /*------------------------------------------------
     * constructors
     *------------------------------------------------*/

    /**
     * Constructs a thread for mirror operations
     *
     * @param operation an int which specifies the operation this
     *                  thread should perform
     * @param facade the <code>StorageArrayFacade</code> which will
     *               be queried to retrieve information about the
     *               <code>StorageArray</code>
     * @param mirrors the <code>MirrorProxyVolumeInfo</code> which will
     *                be affected
     * @param priority an int which specifies the sync priority to set
     *                 on the mirrors
     * @param dialog the <code>VolumeOperationProgressDialog</code> which must
     *               be updated with progress information
     */
    public VolumeOperationThread(int operation, StorageArrayFacade facade,
                                 MirrorProxyVolumeInfo[] mirrors,
                                 int priority, VolumeOperationProgressDialog dialog)
    {
        m_Cancel = false;
        m_Operation = operation;
        m_Facade = facade;
        m_Mirrors = mirrors;
        m_Dialog = dialog;
        m_SyncPriority = priority;
    } // constructor(int,StorageArrayFacade,MirrorProxyVolumeInfo[],int,VolumeOperationProgressDialog)

    /**
     * Constructs a thread for priority change operations
     *
     * @param operation an int which specifies the operation this
     *                  thread should perform
     * @param facade the <code>StorageArrayFacade</code> which will
     *               be queried to retrieve information about the
     *               <code>StorageArray</code>
     * @param volumes the <code>VolumeInfo</code> which will
     *                be affected
     * @param priority an int which specifies the modification priority
     *                 to set on the volumes
     * @param dialog the <code>VolumeOperationProgressDialog</code> which must
     *               be updated with progress information
     */
    public  VolumeOperationThread(int operation, StorageArrayFacade facade,
                                 VolumeInfo[] volumes,
                                 int priority, VolumeOperationProgressDialog dialog)
    {
        this(operation,facade,volumes,dialog);
        m_ModificationPriority = priority;
    } //  constructor(int,StorageArrayFacade,VolumeInfo[], int, VolumeOperationProgressDialog)

    /**
     * Constructs a thread for volume delete and redistribute operations
     *
     * @param operation an int which specifies the operation this
     *                  thread should perform
     * @param facade the <code>StorageArrayFacade</code> which will
     *               be queried to retrieve information about the
     *               <code>StorageArray</code>
     * @param volumes the <code>VolumeInfo</code>s which will
     *                be affected
     * @param dialog the <code>VolumeOperationProgressDialog</code> which must
     *               be updated with progress information
     */
    public VolumeOperationThread(int operation, StorageArrayFacade facade,
                                 VolumeInfo[] volumes,
                                 VolumeOperationProgressDialog dialog)

    {
        m_Cancel = false;
        m_Operation = operation;
        m_Facade = facade;
        m_Volumes = volumes;
        m_Dialog = dialog;
    } // constructor(int,StorageArrayFacade,VolumeInfo[],VolumeOperationProgressDialog)

    /**
     * Constructs a thread for volume cache change operations
     *
     * @param operation an int which specifies the operation this
     *                  thread should perform
     * @param facade the <code>StorageArrayFacade</code> which will
     *               be queried to retrieve information about the
     *               <code>StorageArray</code>
     * @param volumes the <code>VolumeInfo</code>s whose cache
     *                settings will be affected
     * @param readCacheEnabled a boolean which specifies whether
     *                         volume read cache should be enabled
     * @param writeCacheEnabled a boolean which specifies whether
     *                          volume write cache should be enabled
     * @param writeCacheMirroringEnabled a boolean which specifies whether
     *                                   volume write cache mirroring
     *                                   should be enabled
     * @param writeCacheNoBatteryEnabled a boolean which specifies whether
     *                                   volume write cache without battery
     *                                   should be enabled
     * @param multiplier an int which specifies the read ahead multiplier
     *                   which should be used for all volumes
     * @param dialog the <code>VolumeOperationProgressDialog</code> which must
     *               be updated with progress information
     */
    public VolumeOperationThread(int operation, StorageArrayFacade facade,
                                 VolumeInfo[] volumes,
                                 boolean readCacheEnabled,
                                 boolean writeCacheEnabled,
                                 boolean writeCacheMirroringEnabled,
                                 boolean writeCacheNoBatteryEnabled,
                                 int multiplier,
                                 VolumeOperationProgressDialog dialog)
    {
        this(operation,facade,volumes,dialog);
        m_ReadCacheEnabled = readCacheEnabled;
        m_WriteCacheEnabled = writeCacheEnabled;
        m_WriteCacheMirroringEnabled = writeCacheMirroringEnabled;
        m_WriteCacheNoBatteryEnabled = writeCacheNoBatteryEnabled;
        m_Multiplier = multiplier;
    } // constructor(int,StorageArrayFacade,VolumeInfo[],boolean,boolean,boolean,boolean,int,VolumeOperationProgressDialog)

    /**
     * Constructs a thread for volume automatic media scan change operations
     *
     * @param operation an int which specifies the operation this
     *                  thread should perform
     * @param facade the <code>StorageArrayFacade</code> which will
     *               be queried to retrieve information about the
     *               <code>StorageArray</code>
     * @param volumes the <code>VolumeInfo</code>s whose media scan
     *                settings will be affected
     * @param enableMediaScan a boolean which specifies whether
     *                        volume media scan should be enabled
     * @param parityValidationEnable a boolean which specifies 
     *     whether parity validation for the volumes should be enabled
     * @param dialog the <code>VolumeOperationProgressDialog</code> which must
     *               be updated with progress information
     */
    public VolumeOperationThread(int operation, StorageArrayFacade facade,
                                 VolumeInfo[] volumes,
                                 boolean enableMediaScan, 
                                 boolean parityValidationEnable, 
                                 VolumeOperationProgressDialog dialog)
    {
        this(operation,facade,volumes,dialog);
        m_MediaScanParams = new VolumeMediaScanParams();
        m_MediaScanParams.setEnable(enableMediaScan);
        if (enableMediaScan) { 
            m_MediaScanParams.setParityValidationEnable(parityValidationEnable);
        } else {
            m_MediaScanParams.setParityValidationEnable(false);
        }
    } // constructor(int,StorageArrayFacade,VolumeInfo[],boolean,boolean,VolumeOperationProgressDialog)

    /**
     * Constructs a thread for mass add volume mapping operations
     *
     * @param operation an int which specifies the operation this
     *                  thread should perform
     * @param facade the <code>StorageArrayFacade</code> which will
     *               be queried to retrieve information about the
     *               <code>StorageArray</code>
     * @param mappings an array of <code>VolumeMapping</code> objects
     * @param client the client object passed on when creating the mappings
     * @param dialog the <code>VolumeOperationProgressDialog</code> which must
     *               be updated with progress information
     */
    public VolumeOperationThread(int operation, StorageArrayFacade facade,
                                 VolumeMapping[] mappings,
                                 Object client,
                                 VolumeOperationProgressDialog dialog)
    {
        m_Cancel = false;
        m_Operation = operation;
        m_Facade = facade;
        m_Mappings = mappings;
        m_Client = client;
	m_Dialog = dialog;
    } // constructor(int,StorageArrayFacade,VolumeMapping[],Object,VolumeOperationProgressDialog)

    /**
     * Constructs a thread for mass remove mirror operations
     *
     * @param operation an int which specifies the operation this
     *                  thread should perform
     * @param facade the <code>StorageArrayFacade</code> which will
     *               be queried to retrieve information about the
     *               <code>StorageArray</code>
     * @param baseVolumeNames a <code>String[]</code> with names of the
     *               base volumes on which the operation is being
     *               performed
     * @param mirrors a <code>MirrorProxyVolumeInfo[]</code> with the
     *               mirror proxy volumes on which the action is
     *               being performed
     * @param dialog the <code>VolumeOperationProgressDialog</code> which must
     *               be updated with progress information
     */
    public VolumeOperationThread(int operation, StorageArrayFacade facade,
                                 String[] baseVolumeNames,
                                 MirrorProxyVolumeInfo[] mirrors,
                                 VolumeOperationProgressDialog dialog)
    {
        m_Cancel = false;
        m_Operation = operation;
        m_Facade = facade;
        m_Dialog = dialog;
        m_MirrorProxys = mirrors;
        m_MirrorBaseVolumeNames = baseVolumeNames;
    } // constructor(int,StorageArrayFacade,String[],MirrorProxyVolumeInfo[],VolumeOperationProgressDialog)

    /*------------------------------------------------
     * private methods
     *------------------------------------------------*/

    /**
     * Adds new volume mappings
     */
    private void addVolumeMapping()
    {
        String volumeName = null;
        AbstractVolRef avRef = null;

        for (int i=0; !m_Cancel && i < m_Mappings.length; ++i)
        {
            avRef = m_Mappings[i].getAbstractVolumeRef();
            volumeName = m_Mappings[i].getVolumeName();
            try
            {
                m_Facade.createLUNMapping(avRef, m_Mappings[i].getLUN(),
                                          ALL_PERMISSIONS, m_Client);
            }
            catch(ManagementOperationFailedException e)
            {
                volumeFailed(volumeName);
            }
            incrementCompletedVolumes();
        }

        if (! m_Cancel)
        {
            operationComplete();
        }

    } // addVolumeMapping()

    /**
     * Requests that the operation be canceled
     */
    public void cancelOperation()
    {
        m_Cancel = true;
    } // cancelOperation()

    /**
     * Changes the sync priority of the mirrors
     */
    private void changeMirrorSyncPriority()
    {
        for (int i=0; i < m_Mirrors.length && !m_Cancel; ++i)
        {
            try
            {
                m_Facade.setMirrorSyncPriority(m_Mirrors[i],m_SyncPriority);
            }
            catch (ManagementOperationFailedException e)
            {
                volumeFailed(((VolumeInfo)m_Mirrors[i].getBaseVolumeInfo()).getUserAssignedLabel());
            }
            incrementCompletedVolumes();
        }
        if (!m_Cancel)
        {
            operationComplete();
        }
    } // changeMirrorSyncPriority()

    /**
     * Changes cache settings on the given volumes
     */
    private void changeVolumeCacheSettings()
    {
        VolumeCache volumeCache = null;

        for (int i=0; !m_Cancel && i < m_Volumes.length; ++i)
        {
            volumeCache = m_Volumes[i].getCache();
            if (volumeCache.getReadCacheEnable() != m_ReadCacheEnabled ||
                volumeCache.getWriteCacheEnable() != m_WriteCacheEnabled ||
                volumeCache.getMirrorEnable() != m_WriteCacheMirroringEnabled ||
                volumeCache.getCwob() != m_WriteCacheNoBatteryEnabled ||
                volumeCache.getReadAheadMultiplier() != m_Multiplier)
            {
                volumeCache.setReadCacheEnable(m_ReadCacheEnabled);
                volumeCache.setWriteCacheEnable(m_WriteCacheEnabled);
                volumeCache.setMirrorEnable(m_WriteCacheMirroringEnabled);
                volumeCache.setCwob(m_WriteCacheNoBatteryEnabled);
                volumeCache.setReadAheadMultiplier(m_Multiplier);
                try
                {
                    m_Facade.setVolumeCacheParams(m_Volumes[i], volumeCache);
                }
                catch (ManagementOperationFailedException e)
                {
                    volumeFailed(m_Volumes[i].getUserAssignedLabel());
                }
            }
            incrementCompletedVolumes();
        }
        if (!m_Cancel)
        {
            operationComplete();
        }
    } // changeVolumeCacheSettings()

    /**
     * Changes media scan settings on the given volumes
     */
    private void changeVolumeMediaScanSettings()
   {
       VolumeMediaScanParams volumeMediaScan = null;

       for (int i=0; !m_Cancel && i < m_Volumes.length; ++i)
       {
           volumeMediaScan = m_Volumes[i].getMediaScan();
           if (volumeMediaScan.getEnable()
                         != m_MediaScanParams.getEnable()
               || volumeMediaScan.getParityValidationEnable()
               != m_MediaScanParams.getParityValidationEnable())
           {
              try
              {
                  m_Facade.setVolumeMediaScanParams(m_Volumes[i],
                                                    m_MediaScanParams);
              }
              catch (ManagementOperationFailedException e)
              {
                  volumeFailed(m_Volumes[i].getUserAssignedLabel());
              }
          }
          incrementCompletedVolumes();
       }
       if (!m_Cancel)
       {
           operationComplete();
       }
    } // changeVolumeMediaScanSettings()

    /**
     * Changes priority on volumes in the <code>StorageArray</code>
     */
    private void changeVolumePriority()
    {
        for (int i=0; !m_Cancel && i < m_Volumes.length; ++i)
        {
            if (m_Volumes[i].getReconPriority() != m_ModificationPriority)
            {
                try
                {
                    m_Facade.setVolumeParams(m_Volumes[i],m_ModificationPriority);
                }
                catch(ManagementOperationFailedException e)
                {
                    volumeFailed(m_Volumes[i].getUserAssignedLabel());
                }
            }
            incrementCompletedVolumes();
        }
        if (!m_Cancel)
        {
            operationComplete();
        }
    } // changeVolumePriority()

    /**
     * Deletes multiple volumes
     */
    private void deleteVolumes()
    {
        StorageArrayInfo saInfo = m_Facade.getStorageArrayInfo();
        MirrorProxyVolumeInfo mirrorProxy = null;


        for (int i=0; !m_Cancel && i < m_Volumes.length; ++i)
        {

            if(saInfo.getMetadataVolumeInfoFor(m_Volumes[i]) != null) {
                m_VolGroupHasMetadataVol = true;
            }
            mirrorProxy = saInfo.getMirrorProxyVolumeInfoFor(m_Volumes[i]);
            if(mirrorProxy != null)
            {
                try
                {
                    m_Facade.deleteMirror(mirrorProxy);
                }
                catch (ManagementOperationFailedException e)
                {
                    // 167: only the local end of the mirror was deleted
                    if(e.getJALReturnCode().getValue() == 167)
                    {
                        m_MirrorRemovalFailed.addElement(mirrorProxy);
                    }
                }
            }

            try
            {
                m_Facade.deleteVolume(m_Volumes[i]);
            }
            catch(ManagementOperationFailedException e)
            {
                volumeFailed(m_Volumes[i].getUserAssignedLabel());
            }
            incrementCompletedVolumes();
        }
        if (!m_Cancel)
        {
            SwingUtilities.invokeLater(new
                    TasksWithMirrorsCompleted(m_ParentWindowToLock));
            operationComplete();
        }
    } // deleteVolumes()

   /**
    * Returns the window which should be locked when this operation is complete
    *
    * @return a <code>Window</code> value
    */
   public Window getParentWindowToLock()
   {
       return(m_ParentWindowToLock);
   } // getParentWindowToLock

   /**
    * Prepares a message to be displayed when only the local end of the
    * mirror is deleted
    *
    * @param mirror a <code>MirrorProxyVolumeInfo</code> value
    * @return a <code>String</code> which explains what happened
    */
   public String getStringForRemoveMirrorFailed(MirrorProxyVolumeInfo mirror)
   {
       ServiceBroker serviceBroker = null;
       byte[] remoteArrayWWN = null;
       Object[] messageParms = new Object[3];

       serviceBroker = m_Facade.getServiceBroker();
       messageParms[0] = Integer.toString(167);
       remoteArrayWWN = mirror.getRemoteSAID();
       if (serviceBroker != null)
       {
           if (serviceBroker.getDeviceWithWWN(remoteArrayWWN) == null)
           {
               messageParms[1] = SamResource.getString("NOT_AVAILABLE");
           }
           else
           {
               messageParms[1] = serviceBroker.getDeviceName(
                 serviceBroker.getDeviceWithWWN(remoteArrayWWN));
           }
       }
       if ((messageParms[1] == null) || (messageParms[1].equals("")))
       {
           messageParms[1] = SamResource.getString("PROFILE_MIRROR_ARRAY_UNNAMED");
       }
       messageParms[2] = mirror.getRemoteUserLabel();
       return (MessageFormat.format(SamResource.getGlobalString("JAL_RETCODE_ONLY_LOCAL_MIRROR_DELETED"),
                       messageParms));
   }

    /**
     * Called asynchronously to update the <code>VolumeOperationProgressDialog</code>
    * with status information about the operation
    */
    public void incrementCompletedVolumes()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                m_Dialog.incrementCompletedVolumes();
            }
        });
    } // incrementCompletedVolumes()

    public boolean isVolGroupContainsMetadatVol() {
        return m_VolGroupHasMetadataVol;
    }


    /**
     * Called asynchronously to indicate that one of the
     * operations on the <code>StorageArray</code> is complete
     */
    public void operationComplete()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                m_Dialog.operationComplete();
            }
        });
    } // operationComplete()

    /**
     * Redistributes volumes to their preferred ownership
     */
    private void redistributeVolumes()
    {
        StorageArrayInfo saInfo = m_Facade.getStorageArrayInfo();
        ControllerInfo owner = null;

        for (int i=0; !m_Cancel && i < m_Volumes.length; ++i)
        {
            // if volume owner is not equal to the preferred owner
            if ( ! m_Volumes[i].getCurrentManagerInfo().equals( m_Volumes[i].getPreferredManagerInfo() ) )
            {
                owner = saInfo.getControllerInfoFor( m_Volumes[i].getPreferredManager() );
                try
                {
                    m_Facade.assignVolumeOwnership( m_Volumes[i],owner );
                }
                catch (ManagementOperationFailedException e)
                {
                    volumeFailed(m_Volumes[i].getUserAssignedLabel());
                }
            }
            incrementCompletedVolumes();
        }
        if (!m_Cancel)
        {
            operationComplete();
        }
    } // redistributeVolumes()

    private void removeMirrorRelationships()
    {
        for (int i=0; !m_Cancel && i < m_MirrorProxys.length; ++i)
        {
            try
            {
                m_Facade.deleteMirror(m_MirrorProxys[i]);
            }
            catch (ManagementOperationFailedException e)
            {
                // 167: only the local end of the mirror was deleted
                if(e.getJALReturnCode().getValue() == 167)
                    m_MirrorRemovalFailed.addElement(m_MirrorProxys[i]);
                else
                    volumeFailed(m_MirrorBaseVolumeNames[i]);
            }
            incrementCompletedVolumes();
        }
        if (!m_Cancel)
        {
            SwingUtilities.invokeLater(new
                    TasksWithMirrorsCompleted(m_ParentWindowToLock));
            operationComplete();
        }
    } // removeMirrorRelationships()


    /*------------------------------------------------
     * public methods
     *------------------------------------------------*/

    /**
     * Begins operations on the volume group in a separate thread
     */
    public void run()
    {
        switch (m_Operation)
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
            break;
        }
    } // run()

    /**
     * Called asynchronously to update the <code>VolumeOperationProgressDialog</code>
     * with information about a failed volume operation
     *
     * @param volumeName name of the failed volume
     */
    public void volumeFailed(String volumeName)
    {
        SwingUtilities.invokeLater(new FailVolumeTask(volumeName,m_Dialog));
    } // volumeFailed()

    /*------------------------------------------------
     * package classes
     *------------------------------------------------*/

    /**
     * Updates the <code>VolumeOperationProgressDialog</code> with information
     * about a failed volume operation
     */
    class FailVolumeTask implements Runnable
    {
        String m_VolumeName;
        VolumeOperationProgressDialog m_Dialog;

        /**
         * Creates a new <code>FailVolumeTask</code> for reporting a failed volume
         *
         * @param volumeName the name of the failed volume
         * @param dialog the <code>VolumeOperationProgressDialog</code> which
         *               must be updated
         */
        public FailVolumeTask(String volumeName, VolumeOperationProgressDialog dialog)
        {
            m_VolumeName = new String(volumeName);
            m_Dialog = dialog;
        } // constructor(String,VolumeOperationProgressDialog)

        /**
         * Signals the <code>VolumeOperationProgressDialog</code> that
         * a volume operation has failed
         */
        public void run()
        {
            m_Dialog.volumeOperationFailed(m_VolumeName);
        } // run()
    } // class FailVolumeTask

    /**
     * Shows an error message for each mirror of which only the local
     * end could be deleted
     */
    class TasksWithMirrorsCompleted implements Runnable
    {
        Window m_ParentWindowToLock = null;

        /**
         * Creates a new <code> TasksWithMirrorsCompleted </code>
         *
         * @param parentDialog the <code>Window</code> which is the parent
         *               of the first message box
         */
        public TasksWithMirrorsCompleted(Window parentDialog)
        {
            m_ParentWindowToLock = parentDialog;
        } // constructor(Window)

        /**
         * Displays the messages, each one parented to the previous one.
         */
        public void run()
        {
            Window curWindow = m_ParentWindowToLock;
            for(int i=0;i<m_MirrorRemovalFailed.size();i++)
            {
                String onlyLocalDeletedStr = null;

                MirrorProxyVolumeInfo mirrorProxy = (MirrorProxyVolumeInfo)m_MirrorRemovalFailed.elementAt(i);
                onlyLocalDeletedStr = getStringForRemoveMirrorFailed(mirrorProxy);
                ParentModalDialog messageBox = new MessageBox(curWindow,
                                                    SamResource.getGlobalString("ERROR"),
                                                    onlyLocalDeletedStr,
                                                    18,
                                                    4,
                                                    10);
                curWindow = messageBox;
                messageBox.setVisible(true);
            }
        } // run()
    } // class TasksWithMirrorsCompleted
} // class VolumeOperationThread
