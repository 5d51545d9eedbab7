package zaltevo.v0834api00.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.ClusterInfo;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.DriveInfo;
import zaltevo.v0834api00.sam.jal.HostInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.TopologyElement;
import zaltevo.v0834api00.sam.jal.TrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.CompatibilityChecker;
import zaltevo.v0834api00.sam.util.DownloadablePackageWrapper;
import zaltevo.v0834api00.sam.util.SamUtilities;
import zaltevo.v0834api00.symbol.FeatureKey;
import zaltevo.v0834api00.symbol.RAIDLevel;
import zaltevo.v0834api00.symbol.TraySlot;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

public class CommandExecutor 
{	
	private StorageArrayFacade		m_Facade = null;
	private StorageArrayInfo		m_SArrayInfo = null;
	private ControllerInfo[]		m_ControllerInfos = null;
	private String					m_ErrorString = null;
	private ScriptParser			m_Parser = null;
	private PrintWriter				m_Out;
	private String					m_Password = "";
	
	//preallocated Object arrays for MessageFormat in commands
	private Object[]				m_OneArgument = new Object[1];
	private Object[]				m_TwoArguments = new Object[2];
	private Object[]				m_ThreeArguments = new Object[3];
	
	//--------------------------------------
	// disableSnapshot
	//--------------------------------------
	public void disableSnapshot(String snapshot /*This should be the user assigned label name of the volume*/) throws ScriptException
	{
		Trace.printf( 15, "Disable snapshot volume command called for volume %s.", snapshot);
		SnapshotVolumeInfo	volume = null;
  
		refreshFacadeAndInfos();
		
		try 
		{
			volume = getSnapshotInfo(snapshot);
		} 
		catch (Exception e) 
		{
			//The volume name could not be resolved to a single volume.
			//Assign the volume name and the line number for the error message
			m_TwoArguments[0] = snapshot;
			m_TwoArguments[1] = new Integer( m_Parser.getLine());
			//format the message and then append the rest of it which is the 
			//probable cause
			m_ErrorString = MessageFormat.format( Resource.getString("SE_AMBIGUOUS_VOL_NAME_DEL_VOL"), 
					              								m_TwoArguments)
                      		    + Resource.getString("SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME");
			handleError( 4, m_ErrorString, null);
			return;
		}
		
		if( volume == null)
		{	//The volume is not found in the storage array. Inconsistent Input.
			//Assign the line number and signal the error to the script engine.
	        m_OneArgument[0] = new Integer( m_Parser.getLine());
	        m_ErrorString = MessageFormat.format( Resource.getString("SE_ERROR_MISSING_SNAPSHOT"), m_OneArgument);
  
	        handleError( 4, m_ErrorString, null);
	        return;
		}

		//	  Execute the command and catch any exceptions
		try
		{
			m_Facade.disableSnapshot( volume);
		}
		catch( ManagementOperationFailedException e)
		{	//log the error and get out of the function.
			//Assign the user assigned label name and the line number
			m_TwoArguments[0] = snapshot;
			m_TwoArguments[1] = new Integer(m_Parser.getLine());
	          m_ErrorString = MessageFormat.format( Resource.getString("SE_ERROR_DISABLE_SNAPSHOT"),
	                                m_TwoArguments);

	          handleError( 2, m_ErrorString, e );
	          return;
		}
	}
	
	//-----------------------------------------------
	// displayPreferredVolumeOwners
	//-----------------------------------------------
	void displayPreferredVolumeOwners () throws ScriptException
	{
	    Trace.println( 15, "displayPreferredOwnership) for the StorageArray");
	    refreshFacadeAndInfos();
	    
	    int					i;
	    int					k;
	    VolumeGroupInfo		volumeGroup;
	    VolumeInfo   		volume = null;
	    Vector				volGroups = null;
	    Vector				volInfos = null;
	    
	    volGroups = m_SArrayInfo.getSortedVolumeGroupInfos();

		for( i = 0; i < volGroups.size(); i++)
	 	{
			volumeGroup = (VolumeGroupInfo)volGroups.elementAt( i);
			volInfos = m_SArrayInfo.getSortedVolumeInfosInVolGroup( volumeGroup.getVolumeGroupRef());

 	 		for( k = 0; k < volInfos.size(); k++)
 	 		{
			    volume =(VolumeInfo)volInfos.elementAt(k);
			    ControllerInfo preferredOwner = volume.getPreferredManagerInfo();
	 	 
		 		m_TwoArguments[0] = volume.getUserAssignedLabel();
		 		m_TwoArguments[1] = preferredOwner.getControllerSlotName();
				m_Out.println(MessageFormat.format(Resource.getString("SE_PREFERRED_VOLUME_OWNERS"),
                                   				m_TwoArguments));
	 		}
	 	}
	}

	void downloadControllerFirmware (String filename, int firmwareType)
	throws ScriptException
	{
		File			file = new File(filename);
		boolean			reset = false;
		ManagementOperationFailedException cause = null;
  
		Trace.printf( 15, "Download firmware command called with file %s.", filename);
		refreshFacadeAndInfos();
	  
		// start by declaring the file does not exist.
		if (false == file.exists() || false == file.isFile())	
		{
			m_TwoArguments[0] = filename;
			m_TwoArguments[1] = new Integer( m_Parser.getLine());
			m_ErrorString = MessageFormat.format( Resource.getString("SE_DOWNLOAD_ERROR_OPENING_FILE"),
              	                  m_TwoArguments);
			
			handleError( 4, m_ErrorString, null);
			return;
		}
		
		// the file exists, check it against the storage array.
		CompatibilityChecker checker = new CompatibilityChecker(m_Facade);
	
		if (checker != null && checker.isNotLegalFirmwareDowngrade(file, firmwareType))
		{
			m_TwoArguments[0] = filename;
			m_TwoArguments[1] = new Integer( m_Parser.getLine());
			m_ErrorString = MessageFormat.format( Resource.getString("SE_DOWNLOAD_DOWNGRADE_REJECT"),
              	                  m_TwoArguments);
			
			handleError( 4, m_ErrorString, null);
			return;
		}

		int compatible = checker.checkCompatibility(file, firmwareType);
	
		if (compatible != 0)
		{
			m_ThreeArguments[0] = filename;
			m_ThreeArguments[1] = new Integer( m_Parser.getLine());
			if (firmwareType == 1)
				m_ThreeArguments[2] = SamResource.getString("FIRMWARE");
			else
				m_ThreeArguments[2] = SamResource.getString("NVSRAM");

          String FWError = new String("");
          
          switch ( compatible )
          {
          case 1:
              FWError = Resource.getString("SE_FW_UNKNOWN_INCOMP_MESSAGE");
              break;

          case 2:
              FWError = Resource.getString("SE_FW_SIGNATURE_ERROR");
              break;

          case 3:
              FWError = Resource.getString("SE_FW_BOARD_ERROR");
              break;

          case 4:
              FWError = Resource.getString("SE_FW_VERSION_ERROR");
              break;

          case 5:
              FWError = Resource.getString("SE_FW_MGMT_ERROR");
              break;

         case 6:
        	 FWError = Resource.getString("SE_DSTORELIMIT_COMPATIBLITY_UNAVAILABLE");        	 
        	 break;
        	 
        case 7:
        	FWError = Resource.getString("SE_FW_DACSTORE_INCOMPATIBLE_ERROR");
        	break;
          }

	  	m_ErrorString = MessageFormat.format( FWError,
                                                  m_ThreeArguments );

	  	Trace.println( 15, "Incompatible file: "+compatible);
	  	handleError( 4, m_ErrorString, null);
	  	return;
		}

		Trace.println( 15, "Compatibility passed, attempting download.");

		try
		{
			DownloadablePackageWrapper package_length = new DownloadablePackageWrapper(file);
			if (firmwareType == 1)
			{
				Trace.println( 15, "Downloading firmware.");
				reset = m_Facade.loadControllerFirmware(	package_length.getDownloadableStream(),
															package_length.getDownloadableStreamLength(),
															package_length.getFirmwareVersionAsBytes(), null);
			}
			else
			{
				Trace.println( 15, "Downloading NVSRAM.");
				m_Facade.loadControllerNVSRAM(	package_length.getDownloadableStream(),
												package_length.getDownloadableStreamLength(),
												package_length.getVersionAsString(), null);
			}
		}
		catch (Exception e)
		{
			//check to see if it is MOF exception
			if (e instanceof ManagementOperationFailedException)
			{
				cause = (ManagementOperationFailedException)e;
				Trace.printf( 15, "MOF exception during download, return code %d", new Integer(cause.getJALReturnCode().getValue()));
			}
			else
			{
				Trace.println( 15, "Non-MOF exception during download - "+e);
			}
			
	    	m_TwoArguments[0] = filename;
			m_TwoArguments[1] = new Integer( m_Parser.getLine());
			m_ErrorString = MessageFormat.format( Resource.getString("SE_DOWNLOAD_ERROR_DOWNLOADING"),
				           								          m_TwoArguments);
			  
			handleError( 2, m_ErrorString, cause);
		}
		if (reset)
		{
			Trace.println( 15, "New management class required, throwing restart script exception.");
			ScriptException b = new ScriptException(1);
			b.setLine( m_Parser.getLine());
			throw b;
		}
	}

	//-------------------------------------------
	// downloadDriveFirmware of hard drive
	//-------------------------------------------
	public void downloadDriveFirmware(int trayID, int slotID, String filename, boolean isSuspendable)throws ScriptException
	{
		Trace.println(15, "CommandExcutor received request download drive firmware for drive with trayID: "+trayID+" and "
				            +"slotID: "+slotID);
		Trace.println(15, "The drive firmware file to be downloaded is: "+filename);
			
		DriveInfo 		drive = null;
  		File 			file = new File( filename);
  		FileInputStream 	dstream = null;
  		int 			dstreamSize = -1;

  	    if( false == file.exists() || false == file.isFile() || file.length() == 0)
  	    {
  	    	m_TwoArguments[0] = filename;
  	    	m_TwoArguments[1] = new Integer( m_Parser.getLine());
  	    	m_ErrorString = MessageFormat.format( Resource.getString("SE_DOWNLOAD_ERROR_OPENING_FILE"),
		                					            					m_TwoArguments);
  	    	handleError( 4, m_ErrorString, null);
  		    return;
  	    }
	    	  
	    // Get an input stream for the drive firmware
        try
        {
        	dstream = new FileInputStream( file);
            dstreamSize = (int)file.length();
        }
        catch( Exception e)
        {
        	m_ErrorString = Resource.getString("SE_FILE_READ_ERROR_MESSAGE");
        	handleError( 6, m_ErrorString, null);
        	return;
        }
        
        //look for the DriveInfo object
        drive = m_SArrayInfo.getDriveInfoAtTraySlot(trayID, slotID);
        	
        if(drive != null)
        {
        	Trace.println( 15, "CommandExecutor passing download drive firmware command to Facade");
        	try	{	
        		m_Facade.downloadDriveFirmware(drive, dstream, dstreamSize, isSuspendable);
        	}
        	catch(Exception e)
        	{
        		//check to see if it is MOF exception
        		if (e instanceof ManagementOperationFailedException)
        		{
        			ManagementOperationFailedException cause = (ManagementOperationFailedException)e;
        
        			m_TwoArguments[0] = new Integer( trayID);
        			m_TwoArguments[1] = new Integer(slotID);
        			m_ErrorString = MessageFormat.format( Resource.getString("DOWNLOAD_DRIVE_FAILED_MSG"), m_TwoArguments);
					handleError( 2, m_ErrorString, cause);
        		}
				else
				{
        			m_ThreeArguments[0] = new Integer(trayID);
					m_ThreeArguments[1] = new Integer(slotID);
					m_ThreeArguments[2] = e.getMessage();
        			m_ErrorString = MessageFormat.format( Resource.getString("DOWNLOAD_DRIVE_UNKNOWN_EXCEPTION_MSG"), m_ThreeArguments);
					Trace.printStackTrace( 15, e);
					handleError( 6, m_ErrorString, null);
        		}
        	}
        }
        else
        {
        	m_ErrorString = Resource.getString("SE_DRIVEINFO_NOT_FOUND_MESSAGE");
        	handleError( 6, m_ErrorString, null);
        	return;
        }
        }

	public void  downloadESMFirmware(boolean all, int trayID, String filename) throws ScriptException
	{
		int i = 0;
		int downloadedESMcount = 0;
		TrayInfo tray = null;
  		File 			file = new File( filename);
  		FileInputStream 	dstream = null;
  		int 			dstreamSize = -1;
  		
  		if( false == file.exists() || false == file.isFile() || file.length() == 0)
  		{
  			m_TwoArguments[0] = filename;
  	    	m_TwoArguments[1] = new Integer( m_Parser.getLine());
  	    	m_ErrorString = MessageFormat.format( Resource.getString("SE_DOWNLOAD_ERROR_OPENING_FILE"),
		                					            					m_TwoArguments);
  	    	handleError( 4, m_ErrorString, null);
  		    return;
  		}
 
 		//Get all the trays
 		TrayInfo[] trays = m_SArrayInfo.getTrayInfos();
  
  		if(!all)
  		{	
  			//search for the specific tray to which we want to download the certain ESM
  			//firmware
  	    	for(i = 0; i < trays.length; i++)
  	    	{
  	    		if(trayID == trays[i].getTrayId())
  	    		{
  	    			tray = trays[i];
  	    			downloadedESMcount = 1;
  	    			break;
  	    		}
  	    	}
 	    
 	    	if(0 == downloadedESMcount)
 	    	{
  	    		m_ErrorString = Resource.getString("SE_TRAYINFO_NOT_FOUND_MESSAGE");
  	    		handleError(6, m_ErrorString, null);
  	    		return;
  	    	}
 	    	else
 	    	{
 	    		// Get an input stream for the ESM firmware
 	    		try
 	    		{
 	    			dstream = new FileInputStream( file);
 	    			dstreamSize = (int)file.length();
 	    		}
 	    		catch( Exception e)
 	    		{
 	    			m_ErrorString = Resource.getString("SE_FILE_READ_ERROR_MESSAGE");
 	    			handleError( 6, m_ErrorString, null);
 	    			return;
 	    		}
 	    		
 	    		//invoke the facade to download the ESM firmware to the corresponding tray
 	    		Trace.println(15, "Download ESM firmware to one tray, CommandExecutor passing request to Facade.");
 	    		try
 	    		{
					m_Facade.downloadESMFirmware(tray, dstream, dstreamSize);
 	    		}
 	    		catch(Exception e)
 	    		{
 	    			//check to see if it is MOF exception
 	    			if (e instanceof ManagementOperationFailedException)
 	    			{
 	    				ManagementOperationFailedException cause = (ManagementOperationFailedException)e;
 	    				m_OneArgument[0] = new Integer(tray.getTrayId());
 	    				m_ErrorString = MessageFormat.format(Resource.getString("DOWNLOAD_TRAY_FAILED_MSG"), m_OneArgument);
 	    				handleError(2, m_ErrorString, cause);
 	    			}
 	    			else
 	    			{
 	    				m_TwoArguments[0] = new Integer(trayID);
 	    				m_TwoArguments[1] = e.getMessage();
 	    				m_ErrorString = MessageFormat.format( Resource.getString("DOWNLOAD_TRAY_UNKNOWN_EXCEPTION_MSG"), 
 															  m_TwoArguments);
 	    				Trace.printStackTrace( 15, e);
 	    				handleError( 6, m_ErrorString, null);
 	    			}
 	    		}
 	    	}
  		}
  		else
  		{
  			//all trays with drive slots will get downloaded with one file
  			for(i = 0; i < trays.length; i++)
  			{
  	    		// Get an input stream for the ESM firmware
  	    		try
  	    		{
  	    			dstream = new FileInputStream( file);
  	    			dstreamSize = (int)file.length();
  	    		}
  	    		catch( Exception e)
  	    		{
  	    	    	m_ErrorString = Resource.getString("SE_FILE_READ_ERROR_MESSAGE");
  	    	    	handleError( 6, m_ErrorString, null);
  	    	    	return;
  	    		}

  	    		//make sure the trays only with drive slots 
  	    		if(trays[i].getNumDriveSlots() > 0)
  	    		{
  	    			Trace.println(15, "Download ESM firmware to all drive trays, CommandExecutor requesting download tray["+trays[i].getTrayId()+"].");
					
  	    			try
  	    			{		
						m_Facade.downloadESMFirmware(trays[i], dstream, dstreamSize);
  	    			}
  	    			catch(Exception e)
  	    			{
  	    	    		//check to see if it is MOF exception
  	    	    		if (e instanceof ManagementOperationFailedException)
  	    	    		{
  	    	    			ManagementOperationFailedException cause = (ManagementOperationFailedException)e;
  	    	    			m_OneArgument[0] = new Integer(trays[i].getTrayId());
  	    					m_ErrorString = MessageFormat.format(Resource.getString("DOWNLOAD_TRAY_FAILED_MSG"), m_OneArgument);
  	    					handleError(2, m_ErrorString, cause);
  	    	    		}
						else
						{
							m_TwoArguments[0] = new Integer(trays[i].getTrayId());
							m_TwoArguments[1] = e.getMessage();
							m_ErrorString = MessageFormat.format( Resource.getString("DOWNLOAD_TRAY_UNKNOWN_EXCEPTION_MSG"), 
																  m_TwoArguments);
							Trace.printStackTrace( 15, e);
							handleError( 6, m_ErrorString, null);
						}
  	    			}
  	    		}
  			}
  		}
		return;
	}
	
	//-----------------------------------------------
	// downloadFeatureKeys
	//-----------------------------------------------
	// This method is responsible for downloading the specified Feature keys
	// to the storage array.  The keys will be decoded.
	//-----------------------------------------------
	public void downloadFeatureKeys(String filename) throws ScriptException
	{
		File				input_file;
		int 				i;
		FeatureKey[]		FKeys;
		
						
		input_file = new File(filename);			
		FeatureKeyDecoder decoder;
		decoder = new FeatureKeyDecoder( input_file, m_Facade);

		try
		{
			FKeys = decoder.getFeatureKeys();
	  	}
		catch( Exception e )
		{
			m_TwoArguments[0] = new Integer( m_Parser.getLine());
			m_TwoArguments[1] = e.getMessage();
  			m_ErrorString = MessageFormat.format( Resource.getString("SE_GENERIC_ERROR"),
		                            					m_TwoArguments);
  			handleError( 4, m_ErrorString, null);
  			return;
		}
			
		for (i=0; i< FKeys.length; i++)
		{
			try
			{
				m_Facade.enableFeature(FKeys[i]);
			}
			catch( ManagementOperationFailedException e )
			{	  
				m_TwoArguments[0] = SamUtilities.getCapabilityDisplayString(FKeys[i].getCapability().getValue());
				m_TwoArguments[1] = new Integer( m_Parser.getLine());
		  			m_ErrorString = MessageFormat.format( Resource.getString("SE_ERROR_ENABLING_FEATURE_KEY"),
					                            					m_TwoArguments);
		  			handleError( 2, m_ErrorString, e);
		  			return;
			}
		}
		return;
	}
	
	//-----------------------------------------------
	// getClusterInfo
	//-----------------------------------------------
	private TopologyElement getClusterInfo( String clusterName)
	{
		ClusterInfo[]		clusters;
	  	  	
		clusters = m_SArrayInfo.getClusterInfos();
		for( int i = 0; i < clusters.length; i++)
		{
			if( clusters[i].getClusterLabel().equals(clusterName))
			{	//we found the requested ClusterInfo so stop looking.
				return clusters[i];
			}
		}
		
		return null;
	}
	
	//-----------------------------------------------
	// getControllerInfo
	//-----------------------------------------------
	private ControllerInfo getControllerInfo( String ctrlName)
	{
		int slot;
	
		if( ctrlName.equalsIgnoreCase(Resource.getString("SE_CONTROLLER_A")))
      	{
        	slot = 1;
      	}
      	else if( ctrlName.equalsIgnoreCase(Resource.getString("SE_CONTROLLER_B")))
      	{
        	slot = 2;
      	}
      	else
      	{	//currently this is not supported.
      		return null;
      	}
      	
      	for( int i = 0; i < m_ControllerInfos.length; i++)
      	{
      		if( m_ControllerInfos[i].getPhysicalLocation().getSlot() == slot )
      		{	//this is the controller we were looking for so return the 
      			//current item in the list of controllers
      			return m_ControllerInfos[i];
      		}
      	}
      	
      	return null;
	}
	
	//-----------------------------------------------
	// getDriveInfoList
	//-----------------------------------------------
	private Vector getDriveInfoList(Vector driveList) throws ScriptException
	{
		Vector results = new Vector();
		
		//there is drive information in this command.
		//get the list of drive information
      	Enumeration drives = driveList.elements();
      	while(drives.hasMoreElements() )
      	{
      		TraySlot slot = (TraySlot)drives.nextElement();
      		DriveInfo info = m_SArrayInfo.getDriveInfoAtTraySlot(slot.getTray(), slot.getSlot());
      		if( info != null)
      		{	//we found the drive
      			results.addElement(info);
      		}
      		else
      		{	//the drive was not found in the storage array.

      			m_ThreeArguments[0] =  new Integer (slot.getTray());
      			m_ThreeArguments[1] =  new Integer (slot.getSlot());
      			m_ThreeArguments[2] =  new Integer( m_Parser.getLine());
      			m_ErrorString = MessageFormat.format( Resource.getString("SE_ERROR_LOCATING_DRIVE"),
		                            					m_ThreeArguments)
		             + Resource.getString("SE_DRIVE_ERROR_PROBABLE_CAUSE");
      			throw new ScriptException(4, m_ErrorString );
      		}
      	}
      	
		return results;
	}
	
	//------------------------------------------
	// getHostInfo
	//------------------------------------------
	private TopologyElement getHostInfo( String hostName)
	{
		HostInfo[]			hosts;
	  	ClusterInfo[]		clusters;

	  	hosts = m_SArrayInfo.getHostInfos();
	  	clusters = m_SArrayInfo.getClusterInfos();
	  	
		for( int i = 0; i < hosts.length; i++)
		{
			if( hosts[i].getHostLabel().equals(hostName))
			{	//we found the requested HostInfo so stop looking.
				return hosts[i];
			}
		}
		
		for( int i = 0; i < clusters.length; i++)
		{
			if( clusters[i].getClusterLabel().equals(hostName))
			{ //we found a cluster by that name
				return clusters[i];
			}
		}
		
		return null;
	}
	
	//-----------------------------------------------
	// getPassword
	//-----------------------------------------------
	String getPassword()
	{
		return m_Password;
	}
	
	//-----------------------------------------------
	// getRaidLevel
	//-----------------------------------------------
	RAIDLevel getRaidLevel(int level)
	{
		RAIDLevel raidLevel = null;
		
		switch( level)
		{
  			case 0:
  				raidLevel = new RAIDLevel(0);
  				break;
  				
  			case 1:
   				raidLevel = new RAIDLevel(1);
   				break;

  			case 3:
   				raidLevel = new RAIDLevel(3);
   				break;

  			case 5:
   				raidLevel = new RAIDLevel(5);
   				break;
  				
  			default:
  				return null;
		}
		return raidLevel;
	}
}
