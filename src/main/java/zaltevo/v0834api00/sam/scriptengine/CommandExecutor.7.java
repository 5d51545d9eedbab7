package zaltevo.v0834api00.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.symbol.CacheFlushModifier;
import zaltevo.v0834api00.symbol.RepositoryFullPolicy;
import zaltevo.v0834api00.symbol.VolumeCache;
import zaltevo.v0834api00.symbol.VolumeMediaScanParams;
import java.text.MessageFormat;
import java.util.Enumeration;

/**
 * Class CommandExecutor is responsible for interfacing with the commands within
 * the AST and executing them.
 */
public class CommandExecutor
{

  /** Set to true when the last command made no change that needs a refresh. */
  private boolean m_NoRefreshNeeded = false;
  
  /** StorageArrayFacade used to extract information required for the commands. */
  private StorageArrayFacade m_Facade = null;
  
  /** StorageArrayInfo used to extract information required for the commands. */
  private StorageArrayInfo m_SArrayInfo = null;
  
  // The following are general fields that may be used anywhere:
  
  /** Temporary variable to hold error strings, etc... */
  private String m_ErrorString = null;
  
  /** Pointer to the Parser. */
  private ScriptParser m_Parser = null;
  
  /* The following are simply used to make the lines more readable... */
  private Object[] m_OneArgument = new Object[1];
  private Object[] m_TwoArguments = new Object[2];
  
  private int m_SampleInterval = 0;
  private int m_SampleIterations = 0;
  
  /**
   * Applies the given set attributes to a normal volume.
   */
  private void setNormalVolumeCommand(VolumeInfo volInfo, Enumeration attListEnum)
    throws ScriptException
  {
    // Flags and variables needed for Cache and Media Scan:
    VolumeCache cache = null;
    VolumeCache newCache = null;
    VolumeMediaScanParams mediaScan = null;
    VolumeMediaScanParams newMediaScan = null;
    int govIntegerValue = 0;
    boolean govBooleanValue = false;
    boolean doModifyCache = false;
    boolean doModifyMediaScan = false;

    // Flags and values for the remaining volume attributes:
    boolean doModifyRecoveryGroup = false;
    Integer newReconstructionPriority = null;
    boolean doModifyVolumeLabel = false;
    String newUserLabel = null;
    boolean doModifyVolumePreferredOwner = false;
    String newPrefCntID = null;

    // Snapshot repository values:
    SnapshotVolumeInfo snapInfo = null;
    boolean doModifyRepositoryWarnThreshold = false;
    int snapFullWarnThres = 0;
    boolean doModifyRepositoryFullPolicy = false;
    RepositoryFullPolicy snapFullPolicy = null;

    // Mirror role values (2 when neither primary nor secondary was named):
    boolean isModifyMirrorRole = false;
    String newMirrorRoleName = null;
    int newMirrorRole = 2;
    boolean forceRoleChange = false;

    m_NoRefreshNeeded = true;     // Assume a refresh is not needed

    // Is this volume a repository? If so:
    boolean isRepository = volInfo.isRepository();
    if(isRepository) 
      snapInfo = m_SArrayInfo.getSnapshotVolumeInfoFor(volInfo.getVolumeRef());

    // Now get the rest of the information we need, and save it... this way I
    // can easily set the values if they're used:
    cache = volInfo.getCache();
    newCache = new VolumeCache(cache);
    mediaScan = volInfo.getMediaScan();
    newMediaScan = new VolumeMediaScanParams(mediaScan);

    // Now we're ready to process the attributes...
    Enumeration setListEnum = attListEnum;
    while (setListEnum.hasMoreElements())
    {
      Attribute setAtt = (Attribute)setListEnum.nextElement();
      
      switch(setAtt.getAttributeType())
      {
        // First, check for the Cache attributes:
        case 4:
          govIntegerValue = 
              ((IntegerAttributeValuePair)setAtt).getValue();
          // If values differ...
          if(govIntegerValue != newCache.getCacheFlushModifier().getValue()) 
          {
            m_NoRefreshNeeded = false;
            doModifyCache = true;
            newCache.setCacheFlushModifier(
                new CacheFlushModifier(govIntegerValue));
          }
          break;
        case 5:
          govBooleanValue = 
              ((BooleanAttributeValuePair)setAtt).getValue();
          // If values differ...
          if(govBooleanValue != newCache.getCwob()) 
          {
            m_NoRefreshNeeded = false;
            doModifyCache = true;
            newCache.setCwob(govBooleanValue);
          }
          break;
        case 16:
          govBooleanValue = 
              ((BooleanAttributeValuePair)setAtt).getValue();
          // If values differ...
          if(govBooleanValue != newCache.getReadCacheEnable())
          {
            m_NoRefreshNeeded = false;
            doModifyCache = true;
            newCache.setReadCacheEnable(govBooleanValue);
          }
          break;
        case 27:
          int readAheadMultiplier = 
              ((IntegerAttributeValuePair)setAtt).getValue();

          // The multiplier may not exceed the array's maximum.
          int maxReadAheadSizeMax = 
        		  m_SArrayInfo.getFeatureParameters().getMaxReadAheadMultiplier();
          if(readAheadMultiplier > maxReadAheadSizeMax)
          {
            m_TwoArguments[0] = new Integer(maxReadAheadSizeMax);
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = 
               MessageFormat.format(Resource.getString("SE_SET_VOL_READ_AHEAD_EXCEEDS_MAX"),
                                    m_TwoArguments);
            handleError(4,
                        m_ErrorString, null);
            return;    // Don't even bother processing more Attributes...
          }

          // If values differ...
          if(readAheadMultiplier != newCache.getReadAheadMultiplier()) 
          {
            m_NoRefreshNeeded = false;
            doModifyCache = true;
            newCache.setReadAheadMultiplier(readAheadMultiplier);
          }
          break;
        case 28:
          govBooleanValue = 
              ((BooleanAttributeValuePair)setAtt).getValue();
          // If values differ...
          if(govBooleanValue != newCache.getWriteCacheEnable())
          {
            m_NoRefreshNeeded = false;
            doModifyCache = true;
            newCache.setWriteCacheEnable(govBooleanValue);
          }
          break;
        // We need to "save" the MirrorEnable flag here, then use it later
        // in setting the Cache values...
        case 25:
          govBooleanValue = 
              ((BooleanAttributeValuePair)setAtt).getValue();
          // If values differ...
          if(govBooleanValue != newCache.getMirrorEnable()) 
          {
            m_NoRefreshNeeded = false;
            doModifyCache = true;
            newCache.setMirrorEnable(govBooleanValue);
          }
          break;
          
        // Media Scan:
        case 18:
          govBooleanValue = 
              ((BooleanAttributeValuePair)setAtt).getValue();
          // If values differ...
          if(govBooleanValue != newMediaScan.getEnable()) 
          {
            m_NoRefreshNeeded = false;
            doModifyMediaScan = true;
            newMediaScan.setEnable(govBooleanValue);
            // Turning media scan off implies that redundancy validation
            // cannot be on.
            if (!newMediaScan.getEnable())
              newMediaScan.setParityValidationEnable(false);
          }
          break;
        case 17:
          govBooleanValue = 
              ((BooleanAttributeValuePair)setAtt).getValue();
          // If values differ...
          if(govBooleanValue != newMediaScan.getParityValidationEnable()) 
          {
            m_NoRefreshNeeded = false;
            doModifyMediaScan = true;
            newMediaScan.setParityValidationEnable(govBooleanValue);
            // Turning on redundancy validation implies that media scan
            // must be on.
            if (newMediaScan.getParityValidationEnable())
              newMediaScan.setEnable(true);
          }
          break;
          
        // Miscellaneous attributes:
        case 15:
          int recPriority = 
              ((IntegerAttributeValuePair)setAtt).getValue();

          // If values differ...
          if(recPriority != volInfo.getReconPriority())
          {
            m_NoRefreshNeeded = false;
            doModifyRecoveryGroup = true;
            newReconstructionPriority = new Integer(recPriority);  
          }
          break;
        case 12:
          m_NoRefreshNeeded = false;
          StringAttributeValuePair volPrefCntID =
              (StringAttributeValuePair)setAtt;
          doModifyVolumePreferredOwner = true;
          newPrefCntID = volPrefCntID.getValue();
          break;
        case 13:
          String newLabel = 
              ((StringAttributeValuePair)setAtt).getValue();
          // If values differ...
          if(!newLabel.equals(volInfo.getUserAssignedLabel()))
          {
            m_NoRefreshNeeded = false;
            doModifyVolumeLabel = true;
            newUserLabel = newLabel;
          }
          break;
        
        // Mirror attributes:
        case 54:
          m_NoRefreshNeeded = false;
          isModifyMirrorRole = true;
          StringAttributeValuePair mirrorRole =
              (StringAttributeValuePair)setAtt;
          newMirrorRoleName = mirrorRole.getValue();
          if(newMirrorRoleName.equalsIgnoreCase(Resource.getString("SE_MIRROR_PRIMARY")))
              newMirrorRole = 0;
          else if(newMirrorRoleName.equalsIgnoreCase(Resource.getString("SE_MIRROR_SECONDARY")))
              newMirrorRole = 1;
          break;
        case 55:
          m_NoRefreshNeeded = false;
          forceRoleChange = 
              ((BooleanAttributeValuePair)setAtt).getValue();
          break;
        
        // Snapshot attributes:
        case 39:
          snapFullPolicy =
              getRepositoryFullPolicy(((StringAttributeValuePair)setAtt).getValue());
          if(snapInfo != null && 
             snapInfo.getRepFullPolicy().getValue() != snapFullPolicy.getValue())
          {
            m_NoRefreshNeeded = false;
            doModifyRepositoryFullPolicy = true;
          }
          break;
        case 36:
          snapFullWarnThres = ((IntegerAttributeValuePair)setAtt).getValue();
          if(snapInfo != null && 
             snapInfo.getFullWarnThreshold() != snapFullWarnThres)
          {
            m_NoRefreshNeeded = false;
            doModifyRepositoryWarnThreshold = true;
          }
          break;
        
        default:
          // Invalid attribute.  Generate an exception error.
          m_OneArgument[0] = new Integer(m_Parser.getLine());
          m_ErrorString =
             MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_SET_VOLUME"),
                                  m_OneArgument);
          handleError(4,
                      m_ErrorString, null);
          return;    // Don't go any further...
      }
    }

    // Now we should make the changes (testing in the right order):
    if(doModifyCache)
    {
      Trace.println(15, "Attempting to set volume cache parameters.");
      try
      {
        m_Facade.setVolumeCacheParams(volInfo, newCache);
      }
      catch(ManagementOperationFailedException moe)
      {
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString =
           MessageFormat.format(Resource.getString("SE_ERROR_SETTING_VOL_CACHE"),
                                m_OneArgument);
        handleError(2,
                    m_ErrorString, moe);
        return;
      }
    }
    
    if(doModifyMediaScan)
    {
      Trace.println(15, "Attempting to set volume media scan parameters.");
      try
      {
        m_Facade.setVolumeMediaScanParams(volInfo, newMediaScan);
      }
      catch(ManagementOperationFailedException moe)
      {
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString =
            MessageFormat.format(Resource.getString("SE_ERROR_SETTING_VOL_MEDIA_SCAN"),
                                 m_OneArgument);
        handleError(2,
                    m_ErrorString, moe);
        return;
     }
   }
    
    if(doModifyRecoveryGroup)
    {
      Trace.printf(15, "Attempting to set volume reconstruction priority to %d", newReconstructionPriority);
      try
      {
        m_Facade.setVolumeParams(volInfo, 
                                 newReconstructionPriority.intValue());
      }
      catch(ManagementOperationFailedException moe)
      {
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString =
           MessageFormat.format(Resource.getString("SE_ERROR_SETTING_VOL_RECON"),
                                m_OneArgument);
        handleError(2,
                    m_ErrorString, moe);
        return;
      }
    }
    
    if(doModifyVolumeLabel)
    {
      Trace.printf(15, "Attempting to set volume user label to %s.", newUserLabel);
      try
      {
        m_Facade.setVolumeUserLabel(volInfo, newUserLabel);
      }
      catch(ManagementOperationFailedException moe)
      {
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString =
           MessageFormat.format(Resource.getString("SE_ERROR_SETTING_VOL_USER_LABEL"),
                                m_OneArgument);
        handleError(2,
                    m_ErrorString, moe);
        return;
      }
    }
    
    // Snapshot attributes are only valid for a repository volume:
    if((doModifyRepositoryWarnThreshold || doModifyRepositoryFullPolicy) && !isRepository)
    {
      // Invalid attribute.  Generate an exception error.
      m_OneArgument[0] = new Integer(m_Parser.getLine());
      m_ErrorString =
         MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_SET_VOLUME"),
                              m_OneArgument);
      handleError(4,
                    m_ErrorString, null);
      return;    // Don't go any further...
    }

    // If not passed in, use the current values so they can be re-set:
    if(!doModifyRepositoryWarnThreshold && isRepository)
      snapFullWarnThres = snapInfo.getFullWarnThreshold();
    if(!doModifyRepositoryFullPolicy && isRepository)
      snapFullPolicy = 
          new RepositoryFullPolicy(snapInfo.getRepFullPolicy());
    
    // Snapshot Repository attributes:
    if(isRepository)
    {
      Trace.println(15, "Attempting to set snapshot volume parameters.");
      try
      {
        m_Facade.setSnapshotParams(snapInfo, 
                                   snapFullWarnThres,
                                   snapInfo.getExtentStart(),
                                   snapInfo.getExtentSize(),
                                   snapFullPolicy,
                                   2);
      }
      catch(ManagementOperationFailedException moe)
      {
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString =
           MessageFormat.format(Resource.getString("SE_ERROR_SETTING_SNAPSHOT_PARMS"),
                                m_OneArgument);
        handleError(2,
                    m_ErrorString, moe);
        return;
      }
    }
    
    if(doModifyVolumePreferredOwner)
    {
      ControllerInfo prefcntInfo = 
          getControllerInfo(newPrefCntID);
      if(prefcntInfo == null)
      {
        m_TwoArguments[0] = newPrefCntID;
        m_TwoArguments[1] = new Integer(m_Parser.getLine());
        m_ErrorString =
            MessageFormat.format(Resource.getString("SE_NO_CONT_SET_VOL"),
                                 m_TwoArguments);
        m_ErrorString += Resource.getString("SE_PROB_CAUSE_INVALID_CONTROLLER");
        handleError(4,
                    m_ErrorString, null);
        return;   // Don't go any further...
      }

      Trace.printf(15, "Attempting to set volume owner to %s.", newPrefCntID);
      try
      {
        m_Facade.assignVolumeOwnership(volInfo, prefcntInfo);
      }
      catch(ManagementOperationFailedException moe)
      {
        m_TwoArguments[0] = volInfo.getUserAssignedLabel();
        m_TwoArguments[1] = new Integer(m_Parser.getLine());
        m_ErrorString =
           MessageFormat.format(Resource.getString("SE_ERROR_ASSIGNING_VOL"),
                                m_TwoArguments);
        handleError(2,
                    m_ErrorString, moe);
      }
    }
    
    // Change mirror role if requested:
    if(isModifyMirrorRole)
    {
      MirrorProxyVolumeInfo mirrorInfo = 
          m_SArrayInfo.getMirrorProxyVolumeInfoFor(volInfo);

      if(mirrorInfo == null)
      {
        // We really didn't throw an exception, so don't need moe:
        m_TwoArguments[0] = volInfo.getUserAssignedLabel();
        m_TwoArguments[1] = new Integer(m_Parser.getLine());
        m_ErrorString = MessageFormat.format(Resource.getString("SE_NO_VOLUME_INFO_SET_VOL"), m_TwoArguments);
        m_ErrorString += Resource.getString("SE_PROB_CAUSE_INVALID_VOL_NAME");
        handleError(4,
                    m_ErrorString, null);
        Trace.println(15, (String)m_TwoArguments[0] + " is not a mirror vol.");
        return;  // Don't bother processing any more attributes 
      } 
      
      Trace.printf(15, "Attempting to change role to %s.", newMirrorRoleName);

      try
      {
        m_Facade.roleChangeMirror(mirrorInfo, newMirrorRole, forceRoleChange);
      }
      catch(ManagementOperationFailedException moe)
      {
        // Return code 166 is not reported as an error:
        if(moe.getJALReturnCode().getValue() != 166)
        {
          m_TwoArguments[0] = volInfo.getUserAssignedLabel();
          m_TwoArguments[1] = new Integer(m_Parser.getLine());
          m_ErrorString =
            MessageFormat.format(Resource.getString("SE_ERROR_MIRROR_CHANGE_ROLE"),
                                 m_TwoArguments);

          handleError(2,
                      m_ErrorString, moe);
          return;   // Since we won't be able to process any more...
        }
      }
    }
  }

  /** Sets the parser whose current line is used in error messages. */
  void setParser(ScriptParser parser)
  {
    m_Parser = parser;
  }
  
  
  /**
   * This method allows the Console to set the values from which the
   * Proxy will actually do the performance sampling.
   * 
   * @param sampleInterval int containing the interval between each reading
   *        of the performance statistics from the Storage Array.
   * @param numIterations int containing the number of samples to gather.
   */
  public void setPerfMonValues(int sampleInterval, int numIterations)
  {
    m_SampleInterval = sampleInterval;
    m_SampleIterations = numIterations;
  }
  /**
   * The setReadLinkStatusBaseline method calls the
   * corresponding StorageArrayFacade method.
   * 
   * @throws ScriptException
   *             when the StorageArrayFacade throws a
   *             ManagementOperationFailedException.
   */
  public void setReadLinkStatusBaseline() throws ScriptException
  {
    try
    {
      m_Facade.setReadLinkStatusBaseline();
    }
    catch(ManagementOperationFailedException moe)
    {
      // Construct and log our error message:
      m_OneArgument[0] = new Integer(m_Parser.getLine());
      m_ErrorString =
         MessageFormat.format(Resource.getString("SE_ERROR_SETTING_RLS_BASELINE"),
                              m_OneArgument);

      // Now handle the error:
      handleError(2, m_ErrorString,
                  moe);
    }
  }

}
