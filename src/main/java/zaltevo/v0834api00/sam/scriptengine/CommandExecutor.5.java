package zaltevo.v0834api00.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.DriveInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.RLSCSVWriter;
import zaltevo.v0834api00.sam.util.RLSInfo;
import zaltevo.v0834api00.symbol.RLSResults;
import zaltevo.v0834api00.symbol.RepositoryFullPolicy;
import zaltevo.v0834api00.symbol.VolumeUsage;
import zaltevo.v0834api00.symbol.VolumeUsageHint;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

public class CommandExecutor
{
	private PrintWriter m_Out;
	private boolean m_StopOnError = false;

	private StorageArrayFacade m_Facade = null;
	private StorageArrayInfo m_SArrayInfo = null;
	private ControllerInfo[] m_ControllerInfos = null;
	private ScriptException m_ScriptException = null;
	private String m_ErrorString = null;
	private ScriptParser m_Parser = null;


	// reused argument arrays for formatting error/information messages
	private Object []m_OneArgument = new Object[1];
	private Object []m_TwoArguments = new Object[2];
    private boolean m_NoRefreshNeeded = false;

	// Storage array command handling
	//======================================================================;


	public void getReadLinkStatusDiagnostics(String filename) throws ScriptException
	{
		RLSCSVWriter writer;
		RLSInfo info;
		RLSResults RLSResults = null;
		File file;

		file = new File(filename);

		// remove the current file
		if (file.exists())
		{
			file.delete();
		}

		try
		{
			// retrieve the information from the back-end
			RLSResults = m_Facade.getReadLinkStatusDiagnostics();
		}
		catch (ManagementOperationFailedException e)
		{
			m_OneArgument[0] = new Integer(m_Parser.getLine());
			m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_FETCHING_RLS"), m_OneArgument);

			handleError(2, m_ErrorString, e);
			return;
		}

		// format the information
		info = new RLSInfo(RLSResults, m_SArrayInfo);

		// create a writer class
		writer = new RLSCSVWriter(info, file);

		try
		{
			// write out the formatted information
			writer.write();
		}
		catch (IOException ignored)
		{
			m_OneArgument[0] = new Integer(m_Parser.getLine());
			m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_WRITING_RLS_DATA"), m_OneArgument);

			handleError(2, m_ErrorString, null);
			return;
		}
	}



	private RepositoryFullPolicy getRepositoryFullPolicy(String policyName)
	{
		if ( policyName.equalsIgnoreCase( Resource.getString("SE_REPOS_FULL_POLICY_FAIL_BASE") ) )
			return new RepositoryFullPolicy(1);

		if ( policyName.equalsIgnoreCase( Resource.getString("SE_REPOS_FULL_POLICY_FAIL_SNAP") ) )
			return new RepositoryFullPolicy(2);

		return null;
	}

	private SnapshotVolumeInfo getSnapshotInfo( String name ) throws Exception
	{
		SnapshotVolumeInfo [] snapVolInfos = m_SArrayInfo.getSnapshotVolumeInfos();

		boolean volumeFound = false;
		SnapshotVolumeInfo snapVolInfo = null;

		for ( int i = 0; i < snapVolInfos.length; i++ )
			if ( snapVolInfos[i].getUserAssignedLabel().equals(name) )
			{
				if ( !volumeFound )
				{
					volumeFound = true;
					snapVolInfo = snapVolInfos[i];
				}
				else
					throw new Exception( "" );
			}
		return snapVolInfo;
	}

	private Integer getSupportedSize( int size, int cmdTokenType )
	{
		int segKBytes = 1024;
		int requestedSegmentORCacheBlockSize = 0;
		int [] values = null;

		Trace.printf(15, "Valid supported size called with type %d.", new Integer(cmdTokenType));

		// token type 3 selects cache block sizes, anything else segment sizes
		if (cmdTokenType == 3)
			values = m_SArrayInfo.getFeatureParameters().getCacheBlockSizes();
		else
			values = m_SArrayInfo.getFeatureParameters().getSupportedSegSizes();

		requestedSegmentORCacheBlockSize = size * segKBytes;

		for ( int i = 0; i < values.length; i++)
		{
			if ( requestedSegmentORCacheBlockSize == values[i] )
				return new Integer(requestedSegmentORCacheBlockSize);
		}

		return null;
	}

	private String getSupportedSizeErrorString(int cmdTokenType)
	{
		int segKBytes = 1024;
		int segmentORCacheBlockSize = 0;

		String segmentORCacheBlockSizeValues = "";
		String errorString = "";

		int values[] = null;

		if (cmdTokenType == 3)
			values = m_SArrayInfo.getFeatureParameters().getCacheBlockSizes();
		else
			values = m_SArrayInfo.getFeatureParameters().getSupportedSegSizes();

		m_TwoArguments[0] = new Integer( m_Parser.getLine() );
		if ( values.length > 1 )
		{
			for ( int i = 0; i < values.length; i++ )
			{
				Trace.printf(15, "Valid supported size - %d.", new Integer(values[i]));
				segmentORCacheBlockSize = values[i] / segKBytes;
				segmentORCacheBlockSizeValues = segmentORCacheBlockSizeValues + Integer.toString( segmentORCacheBlockSize );

				if ( i == values.length - 2 )
					segmentORCacheBlockSizeValues = segmentORCacheBlockSizeValues + Resource.getString("SE_SET_SARRAY_AND");
				else if ( i != values.length - 1 )
					segmentORCacheBlockSizeValues = segmentORCacheBlockSizeValues + Resource.getString("SE_SET_SARRAY_COMMA");
			}
			m_TwoArguments[1] = segmentORCacheBlockSizeValues;

			if (cmdTokenType == 3)
				errorString = MessageFormat.format( Resource.getString("SE_SET_SARRAY_INVALID_CACHE_BLOCK_SIZE_ARE"), m_TwoArguments );
			else
				errorString = MessageFormat.format( Resource.getString("SE_SET_SARRAY_INVALID_SEGMENT_SIZE_ARE"), m_TwoArguments );
		}
		else
		{
			Trace.printf(15, "Valid supported size - %d.", new Integer(values[0]));
			segmentORCacheBlockSize = values[0] / segKBytes;
			segmentORCacheBlockSizeValues = segmentORCacheBlockSizeValues + Integer.toString( segmentORCacheBlockSize );
			m_TwoArguments[1] = segmentORCacheBlockSizeValues;

			if (cmdTokenType == 3)
				errorString = MessageFormat.format( Resource.getString("SE_SET_SARRAY_INVALID_CACHE_BLOCK_SIZE_IS"), m_TwoArguments );
			else
				errorString = MessageFormat.format( Resource.getString("SE_SET_SARRAY_INVALID_SEGMENT_SIZE_IS"), m_TwoArguments );
		}

		return errorString;
	}

	VolumeUsage getUsageHint( String hint )
	{
		VolumeUsage volumeUsage = null;

		if ( hint.equalsIgnoreCase( Resource.getString("SE_USAGE_HINT_MULTI_MEDIA") ) )
			volumeUsage = new VolumeUsage( 1 );
		else if ( hint.equalsIgnoreCase( Resource.getString("SE_USAGE_HINT_DATABASE") ) )
			volumeUsage = new VolumeUsage( 2 );
		else
			volumeUsage = new VolumeUsage( 3 );

		return volumeUsage;
	}

	private VolumeGroupInfo getVolumeGroup( int volumeGrpNumber )
	{
		VolumeGroupInfo volGroupInfo = null;

		VolumeGroupInfo[] volGroupInfos = m_SArrayInfo.getVolumeGroupInfos();

		for ( int i = 0; i < volGroupInfos.length; i++ )
		{
			if ( volGroupInfos[i].getSequenceNum() == volumeGrpNumber )
			{
				volGroupInfo = volGroupInfos[i];
				break;
			}
		}
		return volGroupInfo;
	}

	private VolumeInfo getVolumeInfo( String volumeName ) throws Exception
	{
		// get volume information for a standard volume having name = 'volumeName'
		VolumeInfo[] volInfos = m_SArrayInfo.getVolumeInfos();
		VolumeInfo volInfo = null;
		int nbrVolFound = 0;
		for ( int i = 0; i < volInfos.length; i++ )
		{
			if ( volInfos[i].getUserAssignedLabel().equals( volumeName ) )
			{
				nbrVolFound++;
				volInfo = volInfos[i];
			}

			if ( nbrVolFound > 1 )
			{
				throw new Exception();
			}
		}

		return volInfo;
	}


	/**
	 *	This method handles standard operation errors and outputs
	 *	the corresponding messages for convenience.
	 */
	private void handleError(int errTyp, String errorMsg, ManagementOperationFailedException mgmtEx)
		 throws ScriptException
	{
		ScriptException scriptEx = null;
		String errCode = null;

		m_Out.println(errorMsg);

		if (mgmtEx != null) {
			errCode = SamResource.getErrorString(mgmtEx.getJALReturnCode());
			m_Out.println(errCode);
		}

		if (m_StopOnError){
			scriptEx = new ScriptException(errTyp, errorMsg);
			scriptEx.setLine(m_Parser.getLine());

			if (mgmtEx != null)
				scriptEx.setErrorCodeString(errCode);

			throw scriptEx;
		}
	}

	/**
	 *	Run a increase volume capacity request
	 */
	public void increaseVolumeCapacity(
									String volName,
									Vector driveList,
									long addCapacity) throws ScriptException
	{
		VolumeInfo tmpVolInf = null;
		Vector tmpDriveList = null;
		DriveInfo[] drvInfos = null;
		String errorString = null;
		boolean c[] = { true };

		try {
			tmpVolInf = getVolumeInfo(volName);
		}
		catch( Exception exc )
		{
			m_TwoArguments[0] = volName;
			m_TwoArguments[1] = new Integer(m_Parser.getLine());
			errorString = MessageFormat.format(Resource.getString("SE_AMBIGUOUS_VOL_NAME_SET_VOL"), m_TwoArguments);

			m_ErrorString  = errorString + Resource.getString("SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME");
			handleError(4, m_ErrorString, null);
			return;
		}

		if (tmpVolInf == null) {
			m_TwoArguments[0] = volName;
			m_TwoArguments[1] = new Integer(m_Parser.getLine());
			m_ErrorString = MessageFormat.format(Resource.getString("SE_NO_VOLUME_INFO_START"), m_TwoArguments);

			handleError(4, m_ErrorString, null);
			return;
		}

		// Get the adjusted capacity for this volume.
		long addedCapacity = addCapacity;
		long currentCapacity = tmpVolInf.getCapacity();
		long adjustedCapacity = addedCapacity + currentCapacity;

		if (!driveList.isEmpty())
		{
			try
			{
				tmpDriveList = getDriveInfoList(driveList);
			}
			catch (ScriptException scrExc)
			{
				handleError(scrExc.getType(), scrExc.toString(), null);
				return;
			}

			try
			{
				drvInfos = createDriveInfoArray(tmpDriveList, c);
			}
			catch (ScriptException scrExc)
			{
				handleError(scrExc.getType(), scrExc.toString(), null);
				return;
			}

			if(c[0] == false)
			{
				m_Out.println(Resource.getString("SE_DRIVE_CAPACITY_IS_MIX"));
			}
		}

		try
		{
			m_Facade.startVolumeExpansion(tmpVolInf, drvInfos, adjustedCapacity );
		}
		catch (ManagementOperationFailedException ex)
		{
			m_TwoArguments[0] = volName;
			m_TwoArguments[1] = new Integer(m_Parser.getLine());
			m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_PERFORMING_DVE"), m_TwoArguments);

			handleError(2, m_ErrorString, ex);
			return;
		}
	}

	public boolean isFacadeRefreshNeeded() {
		return(!m_NoRefreshNeeded);
	}

	boolean isStopOnErrorSet()
	{
		return m_StopOnError;
	}

	private void mapAndValidateReadAhead(CreateVolumeAttributes createVolAttrs) throws Exception
	{
		VolumeUsageHint[] volumeUsageHints = m_SArrayInfo.getUsageHints();
		int i = 0;

		// If the readAhead is not set it must be set to the correct value based on the usage hint.
		if (createVolAttrs.readAheadMultiplier == null)
		{
			VolumeUsage volumeUsage;
			if (createVolAttrs.usageHint == null)
				volumeUsage = new VolumeUsage(3);
			else
				volumeUsage = createVolAttrs.usageHint;

			for (i = 0; i < volumeUsageHints.length; i++)
				if (volumeUsage.getValue() == volumeUsageHints[i].getUsageHint().getValue())
				{
					createVolAttrs.readAheadMultiplier = new Integer(volumeUsageHints[i].getReadAhead());

                // If the segment size wasn't specified, need to define it based on the usage hint.
                    if (createVolAttrs.segmentSize.intValue() == 0)
						createVolAttrs.segmentSize = new Integer(volumeUsageHints[i].getSegmentSize());
					break;
				}
		}

        // Verify that the read ahead multiplier is not greater than the maximum allowed.
        int maxReadAheadMultiplier = m_SArrayInfo.getFeatureParameters().getMaxReadAheadMultiplier();
		if (createVolAttrs.readAheadMultiplier.intValue() > maxReadAheadMultiplier)
		{
			m_TwoArguments[0] = new Integer(maxReadAheadMultiplier);
			m_TwoArguments[1] = new Integer(m_Parser.getLine());
			m_ErrorString = MessageFormat.format(Resource.getString("SE_SET_VOL_READ_AHEAD_EXCEEDS_MAX"), m_TwoArguments);
			throw new Exception(m_ErrorString);
		}

        // If the segment has not been defined yet, it is set based on the default usage hint.
		if (createVolAttrs.segmentSize.intValue() == 0)
		{
			VolumeUsage volumeUsage = new VolumeUsage(3);
			for (i = 0; i < volumeUsageHints.length; i++)
				if (volumeUsage.getValue() == volumeUsageHints[i].getUsageHint().getValue())
					createVolAttrs.segmentSize = new Integer(volumeUsageHints[i].getSegmentSize());
		}


	}

	public void performStateCapture(String archiveFileName)
	{
		Trace.println(15, "inside performStateCapture");

		// create the state capture manager
		SEStateCaptureRequester manager = new SEStateCaptureRequester(
												archiveFileName,
												m_Out,
												m_Facade);

		// start the state capture
		manager.startStateCapture();

	}

	void performUploadOperation(String archiveFileName, Vector params) throws ScriptException
	{
		Attribute tmpAttr = null;
		Enumeration e = null;
		int tmpType = -1;

		Trace.println(15, "UploadOperation command called.");

		refreshFacadeAndInfos();
		for (e = params.elements(); e.hasMoreElements();)
		{
			tmpAttr = (Attribute)e.nextElement();

			tmpType = tmpAttr.getAttributeType();

			switch (tmpType)
			{
				case 50:
					performStateCapture(archiveFileName);
					break;

				case 52:
					capturePerformanceStats(archiveFileName);
					break;

				case 53:
					getReadLinkStatusDiagnostics(archiveFileName);
					break;

				case 56:
					uploadMELEntries(archiveFileName, 0);
					break;

				case 57:
					uploadMELEntries(archiveFileName, 1);
					break;

				case 51:
					saveConfigurationData(archiveFileName);
					break;

				default:
					m_OneArgument[0] = new Integer(m_Parser.getLine());
					m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_UPLOAD_OPERATION"), m_OneArgument);
					handleError(4, m_ErrorString, null);
					return;
			}
		}
	}


    public void recreateSnapshot ( String volumeName, Vector inAttrs ) throws ScriptException
    {
        Enumeration e = null;
        Attribute tmpAttr = null;

		StringAttributeValuePair tmpStrParam = null;
		int tmpValuePairType = -1;

        String userLabel = null;
        int warnThreshold = 0;
        RepositoryFullPolicy repFullPolicy = null;

        boolean useExistingUserLabel = false;
        boolean useExistingWarnThreshold = false;
        boolean useExistingRepFullPolicy = false;


		SnapshotVolumeInfo snapVolInfo = null;

        try
        {
		    snapVolInfo = getSnapshotInfo( volumeName );

        } catch ( Exception exc )
        {
            m_TwoArguments[0] = volumeName;
            m_TwoArguments[1] = new Integer( m_Parser.getLine() );
            String errorString = MessageFormat.format(
                Resource.getString( "SE_AMBIGUOUS_VOL_NAME_RECREATE" ), m_TwoArguments );

            m_ErrorString = errorString + Resource.getString( "SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME") ;

		    handleError( 4, m_ErrorString, null );
            return;
        }

		if ( snapVolInfo == null || !(snapVolInfo.getBaseVolumeInfo() instanceof VolumeInfo) )
        {
            m_OneArgument[0] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format( Resource.getString( "SE_ERROR_MISSING_SNAPSHOT" ), m_OneArgument );

            handleError( 4, m_ErrorString, null );
            return;
        }

        // Do some validation on the input parameters.
		//======================================================================;
        for ( e = inAttrs.elements(); e.hasMoreElements(); )
        {
            tmpAttr = (Attribute)e.nextElement();
			tmpValuePairType = tmpAttr.getAttributeType();

			switch ( tmpValuePairType )
            {
                case 13:
                    tmpStrParam = (StringAttributeValuePair)tmpAttr;
                    userLabel = (String) tmpStrParam.getValue();
                    useExistingUserLabel = true;
                    break;
                case 36:
                    IntegerAttributeValuePair thresholdParam = (IntegerAttributeValuePair)tmpAttr;
                    warnThreshold = thresholdParam.getValue();
                    useExistingWarnThreshold = true;
                    break;
                case 39:
                    StringAttributeValuePair stringParam = (StringAttributeValuePair)tmpAttr;
                    repFullPolicy = getRepositoryFullPolicy( stringParam.getValue() );
                    useExistingRepFullPolicy = true;
                    break;
                default:
                    m_OneArgument[0] = new Integer( m_Parser.getLine() );
                    m_ErrorString = MessageFormat.format( Resource.getString( "SE_INVALID_PARAMETER_RECREATE_SNAPSHOT" ), m_OneArgument );

                    handleError( 4, m_ErrorString, null );
                    return;
            }
        }

		// Perform the operation to recreate the snapshot.
		//======================================================================;

        if ( !useExistingRepFullPolicy )
            repFullPolicy = snapVolInfo.getRepFullPolicy();

        if ( !useExistingWarnThreshold )
            warnThreshold = snapVolInfo.getFullWarnThreshold();

        try
        {
            // Disable the snapshot.
            m_Facade.disableSnapshot( snapVolInfo );

            // Re-enable (a.k.a recreate) the snapshot.
            m_Facade.recreateSnapshot (
				snapVolInfo,
				warnThreshold,
				0L,
                ((VolumeInfo)snapVolInfo.getBaseVolumeInfo()).getCapacity(),
                repFullPolicy,
                2 );
        }
        catch ( ManagementOperationFailedException jalExc)
        {
		    m_TwoArguments[0] = volumeName;
		    m_TwoArguments[1] = new Integer(m_Parser.getLine());
		    m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_DISABLE_SNAPSHOT"), m_TwoArguments);

		    handleError(2, m_ErrorString, jalExc);
		    return;
        }

        if ( useExistingUserLabel )
        {
            try
            {
                m_Facade.setSnapshotUserLabel( snapVolInfo, userLabel);
            }
            catch (ManagementOperationFailedException jalExc)
            {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
                m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_VOL_USER_LABEL"), m_OneArgument);

                handleError(2, m_ErrorString, jalExc);
                return;
            }
        }
    }

	private void refreshFacadeAndInfos() throws ScriptException
		{
		// yield to other threads before refreshing
		Thread.yield();

		// if the flag is set, skip the refresh for one pass
		if (m_NoRefreshNeeded) {
			Trace.println(15,
				"Skipping refresh of storage array facade.");
			m_NoRefreshNeeded = false;
			return ;
		}
		try
		{
			Trace.println(15,
				"Attempting to refresh storage array facade.");
			m_Facade.refresh();
		}
		catch (ManagementOperationFailedException e)
		{
			Trace.printf(15,
				"ManagementOperationFailedException refreshing facade, return code %d",
				new Integer(e.getJALReturnCode().getValue()));
			// Unable to refresh the info.
			m_OneArgument[0] = new Integer(m_Parser.getLine());
			m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_UNABLE_TO_REFRESH_INFO"), m_OneArgument);

			m_ScriptException = new ScriptException(6, m_ErrorString);
			m_Out.println(m_ErrorString);
			String errCode = SamResource.getErrorString(e.getJALReturnCode());

			m_ScriptException.setErrorCodeString(errCode);
			m_Out.println(errCode);

			throw m_ScriptException;
		}

		m_SArrayInfo = m_Facade.getStorageArrayInfo();

		m_ControllerInfos = m_SArrayInfo.getControllerInfos();
		if (m_ControllerInfos.length < 1)
		{
			// Unable to refresh the info.
			m_OneArgument[0] = new Integer(m_Parser.getLine());
			m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_UNABLE_TO_REFRESH_INFO"), m_OneArgument);

			m_ScriptException = new ScriptException(6, m_ErrorString);
			m_Out.println(m_ErrorString);

			throw new ScriptException(6,
				m_ErrorString);
		}
	}


}
