package zaltevo.v0834api00.sam.featurebroker.statecapture;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;

import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class issues a list of shell commands to both the controllers and append
 * the reponses from the two controllers for one command to a file.
 * The output file also has a header at the beginning which is initially provided
 * by StateCaptureUI class.
 */
public class StateCapture extends Thread
{
    private static final int CMD = 0;
    private static final int DESCRIPTION = 1;
    /** Start percentage for the progress bar. */
    private static final int INIT_PERCENT = 3;
    /*
     * Shell commands and their descriptions are provided in two two-dimentional
     * String arrays. The vdShow commands are issued between the two lists.
     */
    private static final String[][] CMD_LIST_1 =
        {{"moduleList", "MODULE_LIST_DESCRIPTION"},
         {"arrayPrintSummary", "ARRAY_PRINT_SUMMARY_DESCRIPTION"},
         {"cfgUnitList", "CFG_UNIT_LIST_DESCRIPTION"}};
    //vdShow,volumeHandle issued here
    private static final String[][] CMD_LIST_2 =
        {{"ghsList", "GHS_LIST_DESCRIPTION"},
         {"printBatteryAge", "PRINT_BATTERY_AGE_DESCRIPTION"},
         {"dstDevs", "DST_DEVS_DESCRIPTION"},
         {"cfgPhyList", "CFG_PHY_LIST_DESCRIPTION"},
         {"spmShowMaps", "SPM_SHOW_MAPS_DESCRIPTION"},
         {"spmShow", "SPM_SHOW_DESCRIPTION"},
         {"getObjectGraph_MT,0", "GET_OBJECT_GRAPH_MT_0_DESCRIPTION"},
         {"getObjectGraph_MT,1", "GET_OBJECT_GRAPH_MT_1_DESCRIPTION"},
         {"getObjectGraph_MT,2", "GET_OBJECT_GRAPH_MT_2_DESCRIPTION"},
         {"getObjectGraph_MT,3", "GET_OBJECT_GRAPH_MT_3_DESCRIPTION"},
         {"getObjectGraph_MT,4", "GET_OBJECT_GRAPH_MT_4_DESCRIPTION"},
         {"getObjectGraph_MT,5", "GET_OBJECT_GRAPH_MT_5_DESCRIPTION"},
         {"getObjectGraph_MT,6", "GET_OBJECT_GRAPH_MT_6_DESCRIPTION"},
         {"getObjectGraph_MT,7", "GET_OBJECT_GRAPH_MT_7_DESCRIPTION"},
         {"getObjectGraph_MT,8", "GET_OBJECT_GRAPH_MT_8_DESCRIPTION"},
         {"ccmStateAnalyze,8", "CCM_STATE_ANALYZE_8_DESCRIPTION"},
         {"fcDevs,1", "FC_DEVS_1_DESCRIPTION"},
         {"fcDevs,7", "FC_DEVS_7_DESCRIPTION"},
         {"i", "I_DESCRIPTION"}};

    private StateCaptureUI m_Parent;
    private boolean m_Cancelled = false;
    private StorageArrayFacade m_Facade = null;
    private StorageArrayInfo m_SAInfo = null;
    private ControllerInfo[] m_Controllers;
    private FileWriter m_Writer;
    private Vector m_CmdList;

    /**
     * Constructor.
     * @param parent StateCaptureUI object
     * @param facade A JAL class that is used to issue shell commands.
     * @param file File that the output of shell commands is written to.
     *             It has a file header already.
     */
    StateCapture(StateCaptureUI parent, StorageArrayFacade facade, FileWriter file)
    {

        m_Parent = parent;
        m_Cancelled = false;
        m_Facade = facade;
        m_SAInfo = m_Facade.getStorageArrayInfo();
        m_Controllers = m_SAInfo.getControllerInfos();
        m_Writer = file;

        //Weed out the controller that is missing if there is any (status value 3).
        Vector vec = new Vector(2, 1);
        for(int i = 0; i < m_Controllers.length; i++)
        {
            if(m_Controllers[i].getStatus().getValue() != 3)
            {
                vec.addElement(m_Controllers[i]);
            }
        }
        if(m_Controllers.length != vec.size())
        {
            m_Controllers = new ControllerInfo[vec.size()];
            vec.copyInto(m_Controllers);
        }
    }

    /**
     * Builds a list of shell commands. Each command entry and its corresponding
     * description are in one inner class object.
     */
    private void buildCmdList()
    {
        int cmdListLength;
        Object[] params = new Object[1];

        params[0] = null;
        cmdListLength = CMD_LIST_1.length;
        m_CmdList = new Vector(cmdListLength, 1);

        //First one
        for(int i = 0; i < cmdListLength; i++)
        {
            m_CmdList.addElement(new ShellCmd(CMD_LIST_1[i][CMD],
                                              Resource.getString(CMD_LIST_1[i][DESCRIPTION])));
        }

        //vdShow,VDhandleNumber
        VolumeInfo[] volInfos = m_SAInfo.getVolumeInfos();
        int volInfosLen = volInfos.length;

        for(int i = 0; i < volInfosLen; i++)
        {
            params[0] = Integer.toString(volInfos[i].getVolumeHandle());
            m_CmdList.addElement(new ShellCmd("vdShow," + params[0],
                                              MessageFormat.format(Resource.getString("VD_SHOW_DESCRIPTION"),
                                                                   params)));
        }

        //rest other than the first and the vdShow
        cmdListLength = CMD_LIST_2.length;
        for(int i = 0; i < cmdListLength; i++)
        {
            m_CmdList.addElement(new ShellCmd(CMD_LIST_2[i][CMD],
                                              Resource.getString(CMD_LIST_2[i][DESCRIPTION])));
        }

    }

    /** Clear data when finishing the task. */
    private void cleanup()
    {
        try {
            m_Writer.close();
        } catch (IOException ioe) {
            m_Parent.updateProgress(100, Resource.getString("ERROR_CLOSE_FILE_MSG"));
        }
        m_Parent = null;
    }

    /**
     * Executes all the shell commands and write results and error messages
     * to file.
     */
    public void run()
    {
        boolean success;
        boolean noResponse;
        StringBuffer content = null;
        Object[] params = new Object[3];
        ShellCmd cmdItem = null;
        String progressMsg;
        double progressPercentage;
        int controllerNum;
        String[] controllerSlotNames;
        double percentIncreBy;
        double percentEachCmdGets;

        Trace.println(59, "Entering StateCapture::run()");
        buildCmdList();
        controllerNum = m_Controllers.length;
        controllerSlotNames = new String[controllerNum];
        for(int i = 0; i < controllerNum; i++)
        {
            controllerSlotNames[i] = m_Controllers[i].getControllerSlotName();
        }

        /*
         * Last cmd is issued before progress bar gets to 100%. If the last
         * cmd successfully finishes, progress bar will be updated to 100%.
         */
        percentEachCmdGets = (100.00 - INIT_PERCENT) / m_CmdList.size() / controllerNum;
        percentIncreBy = 0.01 + percentEachCmdGets;
        progressPercentage = INIT_PERCENT;

        Enumeration enumerator = m_CmdList.elements();
        while(enumerator.hasMoreElements())
        {
            if(m_Cancelled)
            {
                Trace.println(59, "User clicks cancel.");
                cleanup();
                return;
            }
            cmdItem = (ShellCmd)enumerator.nextElement();
            for(int i = 0; i < controllerNum; i++)
            {
                success = true;
                noResponse = false;
                //header
                params[0] = cmdItem.getDescription();
                params[1] = controllerSlotNames[i];
                content = new StringBuffer(MessageFormat.format(Resource.getString("CMD_HEADER"), params));

                progressMsg = MessageFormat.format(Resource.getString("EXE_START_MSG"), params);
                m_Parent.updateProgress((int)progressPercentage, progressMsg);

                //execute shell cmd
                try
                {
                    content.append(m_Facade.exeShellCommand(m_Controllers[i], cmdItem.getCmd()));
                } catch (ManagementOperationFailedException ue) {
                    Trace.printStackTrace(59, ue);
                    success = false;
                    params[0] = cmdItem.getDescription();
                    params[1] =  ue.toString();
                    params[2] = SamResource.getErrorString(ue.getJALReturnCode());
                    //pass the exception info to content
                    content.append(MessageFormat.format(Resource.getString("EXE_MOF_MSG"), params));
                    int jalRc = ue.getJALReturnCode().getValue();
                    //return codes reported as the controller not responding
                    if(jalRc == 1007 ||
                       jalRc == 1008 ||
                       jalRc == 1010 ||
                       jalRc == 1011)
                    {
                        noResponse = true;
                    }

                } catch (UnsupportedEncodingException uee) {
                    Trace.printStackTrace(59, uee);
                    success = false;
                    params[0] = cmdItem.getDescription();
                }

                progressPercentage += percentIncreBy;
                if((int)progressPercentage >= 100)
                {
                    progressPercentage = 99;
                }

                params[0] = cmdItem.getDescription();
                params[1] = controllerSlotNames[i];
                if(success)
                {
                    progressMsg = MessageFormat.format(Resource.getString("EXE_COMPLETE_MSG"), params);
                } else {
                    if(noResponse)
                    {
                        progressMsg = MessageFormat.format(Resource.getString("EXE_UNREACHABLE_MSG"),
                                                           params);
                    } else {
                        progressMsg = MessageFormat.format(Resource.getString("EXE_GENERAL_FAIL_MSG"),
                                                           params);
                    }
                }

                m_Parent.updateProgress((int)progressPercentage, progressMsg);
                //append output or error
                try
                {
                    m_Writer.write(content.toString());
                } catch (IOException ioe) {
                    Trace.println(59, "Writes to file fails.");
                    progressMsg = Resource.getString("EXE_WRITE_FAIL_MSG");
                    m_Parent.updateProgress((int)progressPercentage, progressMsg);
                    cleanup();
                    return;
                }
            }//complete one shell cmd on two controllers

        }//complete one set of all shell cmds on two controllers

        /*
         * for last cmd a completion message is not displayed
         * since progress bar should be 100% and then we know
         * last cmd has been complete.
         */
        m_Parent.updateProgress(100, "\n");
        cleanup();
    }

    /**
     * Sets the cancelled flag.
     */
    public void setCancelled()
    {
        m_Cancelled = true;
    }

    /** An inner class that holds a shell command and its description. */
    private class ShellCmd
    {
        private String m_Cmd;
        private String m_Description;

        /**
         * Constructor.
         * @param cmdStr The actual shell command.
         * @param description a brief explanation of what the command does.
         */
        ShellCmd(String cmdStr, String description)
        {
            m_Cmd = cmdStr;
            m_Description = description;
        }

        /**
         * Gets shell command.
         * @return a shell command
         */
        String getCmd()
        {
            return m_Cmd;
        }

        /**
         * Gets a description of shell command.
         * @return a description of shell command
         */
        String getDescription()
        {
            return m_Description;
        }
    }//ShellCmd
}
