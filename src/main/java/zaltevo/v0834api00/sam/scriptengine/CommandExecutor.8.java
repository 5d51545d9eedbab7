package zaltevo.v0834api00.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.symbol.RepositoryFullPolicy;
import zaltevo.v0834api00.symbol.SACache;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * CommandExecutor translates parsed script commands into calls to the
 * storage array facade.
 **/
public class CommandExecutor {
    
    private PrintWriter m_Out;
    private StorageArrayFacade m_Facade = null;
    private StorageArrayInfo m_SArrayInfo = null;
    private ControllerInfo[] m_ControllerInfos = null;
    private String m_ErrorString = null;
    private ScriptParser m_Parser = null;
    private String m_Password = "";
    
    
    private boolean m_NoRefreshNeeded = false;
    private boolean m_StopOnError = false;
    
    // Use one of the following to pass in arguments to MessageFormat
    private Object[] m_OneArgument = new Object[1];
    private Object[] m_TwoArguments = new Object[2];
    private Object[] m_ThreeArguments = new Object[3];

    /**
     * setSArray will determine which of the storage array properties 
     * need to be set, if any.  If there is something
     * that needs to be set that is outside the scope of the normal
     * storage array settings (i.e. something like battery age), it
     * will call the method needed to do the work.
     **/
    void setSArray(Vector attrValuePairs) throws ScriptException {
        String label = null;
        
        boolean clearEventLog = false;
        boolean resetControllerClocks = false;
        boolean resetBatteryAge = false;
        boolean resetConfig = false;
        
        boolean changedLabel = false;
        boolean changedCache = false;
        boolean changedMediaScan = false;
        boolean changedHostPortType = false;
        boolean changedPassword = false;
        
        int mediaScanRate = 0;
        int hostPortTypeNumber = 0;
        String hostPortType = null;

        String newPassword = null;
        
        Trace.println(15, "Set storage array command called.");
        refreshFacadeAndInfos();
        
        m_NoRefreshNeeded = true; // assume no refresh is needed; any
                                  // attribute that changes something
                                  // sets it back to false
        
        Enumeration attributes = attrValuePairs.elements();
        SACache cacheInfo = m_SArrayInfo.getCache();
        SACache newCacheInfo = new SACache(cacheInfo);
        
        while (attributes.hasMoreElements()) {
            Attribute attr = (Attribute)attributes.nextElement();
            
            switch (attr.getAttributeType()) {
                case 30 : {
                                                changedPassword = true;
                                                newPassword = 
                                                ((StringAttributeValuePair)attr).
                                                              getValue();
                                                break;
                                              }
                case 1: 
                                              {
                                              m_NoRefreshNeeded = false;
                                              resetBatteryAge = 
                                              ((BooleanAttributeValuePair)attr).
                                                   getValue();
                                              break;
                                              }
            case 13: {
                                              label = 
                                              ((StringAttributeValuePair)attr).
                                                     getValue();
                                              if (!label.equals(
                                                  m_SArrayInfo.getUserAssignedLabel())) {
                                                  m_NoRefreshNeeded = false;
                                                  changedLabel = true;
                                              }
                                              break;
                                              }
            case 31: {
                                              m_NoRefreshNeeded = false;
                                              clearEventLog = 
                                              ((BooleanAttributeValuePair)attr).
                                                     getValue();
                                              break;
                                              }
            case 48: {
                                               m_NoRefreshNeeded = false;
                                               if (attr instanceof IntegerAttributeValuePair) {
                                                   hostPortTypeNumber =
                                                       ((IntegerAttributeValuePair)attr).getValue();
                                                   if (hostPortTypeNumber < 0 ||
                                                       hostPortTypeNumber >= m_SArrayInfo.getHostPortType().length) {
                                                       m_ThreeArguments[0] = new Integer (m_Parser.getLine());
                                                       m_ThreeArguments[1] = new Integer (0);
                                                       m_ThreeArguments[2] = new Integer (m_SArrayInfo.getHostPortType().length - 1);
                                                       m_ErrorString = 
                                                           MessageFormat.format
                                                           (Resource.getString
                                                            ("SE_INVALID_PARAMETER_SET_DEFAULT_HOSTTYPE_INDEX"),
                                                            m_ThreeArguments);
                                                       handleError (4,
                                                                    m_ErrorString,
                                                                    null);
                                                       return;
                                                   }
                                               } else {
                                                   hostPortType =
                                                       ((StringAttributeValuePair)attr).getValue();
                                                   hostPortTypeNumber = 
                                                       m_SArrayInfo.getHostTypeNumber (hostPortType);
                                                   if (hostPortTypeNumber < 0) {
                                                       m_TwoArguments[0] = hostPortType;
                                                       m_TwoArguments[1] = new Integer (m_Parser.getLine());
                                                   
                                                   
                                                       m_ErrorString =
                                                           MessageFormat.format
                                                           (Resource.getString
                                                            ("SE_INVALID_PARAMETER_SET_DEFAULT_HOSTTYPE"),
                                                            m_TwoArguments);
                                                       handleError (4,
                                                                    m_ErrorString,
                                                                    null);
                                                       return;
                                                   } 
                                               }
                                               changedHostPortType = true;
                                               
                                               break;
                                       }
                                       
                case 21: {
                                               IntegerAttributeValuePair 
                                                        iValuePair = 
                                                        (IntegerAttributeValuePair)attr;
                                               
                                               // also must either be zero to turn off 
                                               // media scan or must be between the
                                               // minimum and maximum allowed value
                                               int minMediaScanRate = 
                                                       m_SArrayInfo.getFeatureParameters().getMinMediaScanPeriod();
                                               int maxMediaScanRate = 
                                                       m_SArrayInfo.getFeatureParameters().getMaxMediaScanPeriod();
                                               
                                               int tempMediaScan = iValuePair.getValue();
                                               
                                               if (tempMediaScan != 0 && 
                                                   (tempMediaScan < minMediaScanRate ||
                                                    tempMediaScan > maxMediaScanRate))
                                               {
                                                   m_ThreeArguments[0] = new Integer (m_Parser.getLine());
                                                   m_ThreeArguments[1] = new Integer (minMediaScanRate);
                                                   m_ThreeArguments[2] = new Integer (maxMediaScanRate);
                                                   
                                                   m_ErrorString =
                                                   MessageFormat.format
                                                   (Resource.getString
                                                    ("SE_SET_SARRAY_INVALID_MEDIA_SCAN_RATE"),
                                                    m_ThreeArguments);
                                                   handleError (4,
                                                                m_ErrorString,
                                                                null);
                                                   return;
                                               }
                                               
                                               if (tempMediaScan != m_SArrayInfo.getMediaScanPeriod()) {
                                                   m_NoRefreshNeeded = false;
                                                   changedMediaScan = true;
                                                   mediaScanRate = iValuePair.getValue();
                                               }
                                               
                                               break;
                                           }

                case 3: {
                                                   Integer cacheBlock = 
                                                       getSupportedSize(((
                                                                           IntegerAttributeValuePair)
                                                                         attr).
                                                                        getValue(),
                                                                        3);
                                                   if (cacheBlock != null) {
                                                       if (cacheBlock.
                                                               intValue() != 
                                                           newCacheInfo.
                                                           getCacheBlkSize()) {
                                                           m_NoRefreshNeeded = 
                                                               false;
                                                           changedCache = true;
                                                           newCacheInfo.
                                                               setCacheBlkSize
                                                               (cacheBlock);
                                                       }
                                                   } else {
                                                       handleError (4,
                                                                    getSupportedSizeErrorString(
                                                                                  3),
                                                                    null);
                                                       return;
                                                   }
                                                   break;
                                               }

                case 22: {
                                                    if (((IntegerAttributeValuePair)
                                                         attr).getValue() !=
                                                        newCacheInfo.
                                                           getDemandFlushAmount()) {
                                                        m_NoRefreshNeeded = 
                                                            false;
                                                        changedCache = true;
                                                        newCacheInfo.
                                                            setDemandFlushAmount(((
                                                                        IntegerAttributeValuePair)
                                                                      attr).
                                                                     getValue());
                                                    }
                                                    break;
                                                }

                case 24: {
                                                       if (((IntegerAttributeValuePair)
                                                            attr).getValue() !=
                                                            newCacheInfo.
                                                            getDemandFlushThreshold()) {
                                                               m_NoRefreshNeeded = 
                                                                   false;
                                                               changedCache = 
                                                                   true;
                                                               newCacheInfo.setDemandFlushThreshold(((
                                                                      IntegerAttributeValuePair)
                                                                     attr).
                                                                    getValue());
                                                           }
                                                       break;
                                                   }
            
                case 10: {
                                                resetControllerClocks = 
                                                ((BooleanAttributeValuePair)attr).
                                                             getValue();
                                                break;
                                               } 
                
                case 23: {
                                                m_NoRefreshNeeded = false;
                                                resetConfig = 
                                                ((BooleanAttributeValuePair)attr).
                                                             getValue();
                                                break;
                                               } 
                
                
                default : {
                            m_OneArgument[0] = new Integer(m_Parser.getLine());
                        
                            m_ErrorString = 
                                MessageFormat.
                                    format(Resource.
                                             getString
                                           ("SE_INVALID_PARAMETER_SET_SARRAY"),
                                          m_OneArgument);
                            handleError(4, m_ErrorString, null);
                            return;
                          }
            }
        }

        if (clearEventLog) {
            Trace.println(15, "Attempting to clear event log.");

            try {
                m_Facade.resetMel();
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
                
                m_ErrorString = 
                    MessageFormat.
                        format(Resource.
                                 getString(
                                           "SE_ERROR_RESETTING_EVENT_LOG"),
                              m_OneArgument);
                handleError(2, m_ErrorString, e);
                return;
            }
        }

        if (changedMediaScan) {
            Trace.printf(15, "Attempting to set media scan rate to %d.", 
                         new Integer(mediaScanRate));
            try {
                m_Facade.setSAMediaScanPeriod(mediaScanRate);
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
                
                m_ErrorString = 
                    MessageFormat.
                        format(Resource.
                                 getString(
                                           "SE_ERROR_SETTING_SA_MEDIA_SCAN"),
                              m_OneArgument);
                handleError(2, m_ErrorString, e);
                return;
            }
        }

        if (changedCache) {
            Trace.println(15, "Attempting to set storage array cache values.");
            

            try {
                m_Facade.setSACacheParams(newCacheInfo);
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
            
                m_ErrorString = 
                    MessageFormat.
                        format(Resource.
                                 getString("SE_ERROR_SETTING_SA_CACHE"), 
                              m_OneArgument); 
                handleError(2, m_ErrorString, e);
                return;
            }
        } 

        if (resetControllerClocks) {
            Trace.println(15, "Attempting to set controller clocks.");

            try {
                m_Facade.setControllerTime();
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
     
                m_ErrorString = 
                    MessageFormat.
                          format(Resource.
                                 getString("SE_ERROR_SETTING_SA_CLOCKS"), 
                                       m_OneArgument);
                handleError(2, m_ErrorString, e);
                return;
            }
        }
        
        if (resetConfig) {
            Trace.println(15, "Attempting to reset storage array configuration.");
            
            try {
                m_Facade.clearSAConfiguration();
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
     
                m_ErrorString = 
                   MessageFormat.
                          format(Resource.
                                 getString("SE_ERROR_RESETTING_CONFIG"), 
                                       m_OneArgument);
                handleError(2, m_ErrorString, e);
                return;
            }
        }

        if (changedPassword) {
            Trace.println(15, "Attempting to set password.");
       
            try {
                m_Facade.setSAPassword(m_Password, newPassword);
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
            
                m_ErrorString = 
                    MessageFormat.
                        format(Resource.
                                getString("SE_ERROR_SETTING_SA_PASSWORD"), 
                                    m_OneArgument);
                handleError(2, m_ErrorString, e);
                return;
            }
            m_Password = newPassword;
        }
        
        if (changedLabel) {
            Trace.println(15, "Attempting to set storage array user label.");      
            
            try {
                m_Facade.setSAUserLabel(label);
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
           
                m_ErrorString = 
                    MessageFormat.
                        format(Resource.
                                 getString("SE_ERROR_SETTING_SA_USER_LABEL"), 
                                    m_OneArgument);
                handleError(2, m_ErrorString, e);
                return;
            }
        }
        
        if (resetBatteryAge) {
            resetBatteryAgeSA();
        }

        if (changedHostPortType) {
            Trace.println(15, "Attempting to set storage array default host type.");
       
            try {
                m_Facade.setHostPortType(null, hostPortTypeNumber);
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
           
                m_ErrorString = MessageFormat.format
                                (Resource.getString
                                 ("SE_ERROR_SETTING_DEFAULT_HOST_TYPE"),
                                 m_OneArgument);
                handleError(2, m_ErrorString, e);
                return;
            }
        }
    }
    
    /**
     * setSnapshotVolumeCommand will determine which snapshot volume
     * parameters need to be set, and set them.
     **/
    private void setSnapshotVolumeCommand(SnapshotVolumeInfo snapshotInfo,
                                          Enumeration attrEnumeration)
                                       throws ScriptException {
        boolean changedWarnThreshold = false;
        int newWarnThreshold = 0;
        boolean changedRepPolicy =  false;
        RepositoryFullPolicy repPolicy = null;
        boolean changedLabel = false;
        String label = "";
        
        Trace.println(15, "Set snapshot volume command called.");
        m_NoRefreshNeeded = true;
        
        while (attrEnumeration.hasMoreElements()) {
            Attribute attr = (Attribute)attrEnumeration.nextElement();
        
            switch (attr.getAttributeType())
                {
                case 13:
                    {
                    label = 
                        ((StringAttributeValuePair)attr).
                        getValue();
                    if (!label.equals(snapshotInfo.getUserAssignedLabel())) {
                        m_NoRefreshNeeded = false;
                        changedLabel = true;
                    }
                    break;
                    } 
                                          
                case 36 :
                    {
                    newWarnThreshold = 
                         ((IntegerAttributeValuePair)attr).
                         getValue();
                    if ((snapshotInfo.getFullWarnThreshold()) !=
                        newWarnThreshold) {
                        m_NoRefreshNeeded = false;
                        changedWarnThreshold = true;
                    }        
                    break;
                    }
                                          
                case 39:
                    {
                    repPolicy = getRepositoryFullPolicy(
                                 ((StringAttributeValuePair)attr).getValue());
                    
                     if ((snapshotInfo.getRepFullPolicy()).getValue() !=
                         repPolicy.getValue()) {
                         m_NoRefreshNeeded = false;
                         changedRepPolicy = true;
                     }
                                          
                    break;
                    }

                default: {
                            m_OneArgument[0] = new Integer(m_Parser.getLine());
                
                            m_ErrorString = 
                                MessageFormat.
                                    format(Resource.
                                       getString
                                       ("SE_INVALID_PARAMETER_SET_VOLUME"),
                                      m_OneArgument);
                            handleError(4, m_ErrorString, null);
                            return;
                         }
                }
        }
        
        if (!changedWarnThreshold)
            newWarnThreshold = snapshotInfo.getFullWarnThreshold();
        
        if (!changedRepPolicy)
            repPolicy =  
                 new RepositoryFullPolicy(snapshotInfo.getRepFullPolicy());
        
        if (changedWarnThreshold || changedRepPolicy) {
            Trace.println(15, "Attempting to set snapshot volume parameters.");
         
            try {
                m_Facade.setSnapshotParams(snapshotInfo, 
                                           newWarnThreshold,
                                           snapshotInfo.getExtentStart(),
                                           snapshotInfo.getExtentSize(),
                                           repPolicy, 
                                           2);
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
            
                m_ErrorString = 
                      MessageFormat.
                        format(Resource.
                               getString("SE_ERROR_SETTING_SNAPSHOT_PARMS"),  
                              m_OneArgument);
                handleError(2, m_ErrorString, e);
                return;
            } 
        }
        
        if (changedLabel) {
            try {
                m_Facade.setSnapshotUserLabel(snapshotInfo, label);
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
            
                m_ErrorString = 
                    MessageFormat.
                        format(Resource.
                                getString("SE_ERROR_SETTING_VOL_USER_LABEL"), 
                                    m_OneArgument);
                handleError(2, m_ErrorString, e);
                return;
            }
        }  
    }
    
    public void setStopOnError(boolean stopOnError) {
        m_StopOnError = stopOnError;
    }
    
    void setStorageArrayFacade(StorageArrayFacade facade) {
        Trace.println(15, "Setting storage array facade.");
        m_Facade = facade;
        
        m_SArrayInfo = m_Facade.getStorageArrayInfo();
        
        m_ControllerInfos = m_SArrayInfo.getControllerInfos();
    }


    public void setVolumeCommand(String volumeName, Vector attrValuePairs) throws ScriptException{
        boolean isSnapshot = false;
        
        VolumeInfo volInfo = null;
        SnapshotVolumeInfo snapshotInfo = null;
        Enumeration attrs = null;

        Trace.printf(15, "Set volume command called for volume %s.", volumeName);
        
        refreshFacadeAndInfos();
        
        attrs = attrValuePairs.elements();

        try {
            volInfo = getVolumeInfo(volumeName);
            if (volInfo == null) {

                // might be a snapshot volume
                snapshotInfo = getSnapshotInfo(volumeName);
                if (snapshotInfo != null)  {
                    isSnapshot = true;
                }; // no else, because if snapshotInfo
                   // is null, the check below reports the error
            }
        } catch (Exception e) {
            m_TwoArguments[0] = volumeName;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format
                             (Resource.getString("SE_AMBIGUOUS_VOL_NAME_SET_VOL"),
                              m_TwoArguments);
            m_ErrorString += Resource.getString("SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME");
            handleError(4,
                        m_ErrorString, null);
            return;
        }
        
        
        if (snapshotInfo == null && volInfo == null) {
            m_TwoArguments[0] = volumeName;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format
                             (Resource.getString("SE_NO_VOLUME_INFO_SET_VOL"),
                                         m_TwoArguments);
            m_ErrorString += Resource.getString("SE_PROB_CAUSE_INVALID_VOL_NAME");
            handleError(4,
                        m_ErrorString, null);
            return;
        }
        
        if (!isSnapshot) {
            setNormalVolumeCommand(volInfo, attrs);
        } else {
            setSnapshotVolumeCommand(snapshotInfo, attrs);
        }
    }

    /**
     * setVolumeGroup sets the attributes of a volume group.
     * @param volumeGroupNumber the number of the volume group to set.
     * @param attrValuePairs contains the attributes of the volume group
     *                       to set; only the owning controller is supported.
     **/
    void setVolumeGroup(int volumeGroupNumber, Vector attrValuePairs) throws ScriptException {
        boolean changeOwnership = false;
        String  ownerControllerName = null;
        Enumeration attrVals = null;

        Trace.printf(15, "Set volume group command called for group.", new Integer(volumeGroupNumber));
        refreshFacadeAndInfos();
        
        VolumeGroupInfo volGroupInfo  = getVolumeGroup(volumeGroupNumber);
        if (volGroupInfo  == null) {
            m_TwoArguments[0] = new Integer(volumeGroupNumber);
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format
                             (Resource.getString("SE_NO_VOLUME_INFO_SET_VOL_GROUP"),
                                         m_TwoArguments);
            m_ErrorString += Resource.getString("SE_PROB_CAUSE_INVALID_GROUP");
            handleError(4,
                        m_ErrorString, null);
            return;
        }

        attrVals = attrValuePairs.elements();
        while (attrVals.hasMoreElements()) {
            Attribute attribute = (Attribute)attrVals.nextElement();
            switch (attribute.getAttributeType()) {
                case 12: {
                                                       changeOwnership = true;
                                                       ownerControllerName =
                                                           ((
                                                             StringAttributeValuePair)
                                                            attribute)
                                                               .getValue();
                                                       break;
                }
                default: {
                             m_OneArgument[0] = new Integer(m_Parser.getLine());
                             m_ErrorString = MessageFormat.format
                                        (Resource.getString
                                         ("SE_INVALID_PARAMETER_SET_VOL_GROUP"),
                                         m_OneArgument);
                             handleError (4,
                                          m_ErrorString,
                                          null);
                             return;
                         }
            }
        }

        if (changeOwnership) {
            ControllerInfo controller = 
                getControllerInfo (ownerControllerName);
            if (controller == null) {
                m_TwoArguments[0] = ownerControllerName;
                m_TwoArguments[1] = new Integer(m_Parser.getLine());
                m_ErrorString = new String 
                    (MessageFormat.format
                     (Resource.getString("SE_NO_CONT_SET_VOL_GROUP"),
                      m_TwoArguments));
                m_ErrorString += Resource.getString("SE_PROB_CAUSE_INVALID_CONTROLLER");
                handleError (4, m_ErrorString, null);
                return;
            }
            Trace.printf (15, "Attempting to set group owner to %s.", 
                          ownerControllerName);
            try {
                m_Facade.assignVolumeGroupOwnership (volGroupInfo,
                                                     controller);
            } catch (ManagementOperationFailedException e) {
                m_TwoArguments[0] = new Integer(volumeGroupNumber);
                m_TwoArguments[1] = new Integer(m_Parser.getLine());
                m_ErrorString = MessageFormat.format
                    (Resource.getString("SE_ERROR_ASSIGNING_VOL_GROUP"),
                     m_TwoArguments);
                handleError (2, m_ErrorString, e);
                return;
            }
        }
    }
    
    public void setWriter (Writer writer) {
        m_Out = new PrintWriter(writer, true);
        return;
    }
}
