package zaltevo.v0834api00.sam.util;

import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;

import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

public class StateCapture {
    private StateCaptureRequester m_Parent;
    private StorageArrayFacade m_Facade = null;
    private StorageArrayInfo m_SAInfo = null;
    private ControllerInfo[] m_Controllers;
    private FileWriter m_Writer;
    private Vector m_CmdList;

    // indexes for the cmd array
    private static final int CMD = 0;
    private static final int DESCRIPTION = 1;

    // the initial percent to show on the progress bar, the other percentages are determined
    // by the size of the command list

    private static final int INIT_PERCENT = 3;

    // controller status when the controller could not be reached
    private static final int EXE_UNREACHABLE = 1;


    // The volume show command will be built depending on the number of volumes in existence.
    // build the command lists in the following manner
    // first section of the cmdList array
    private static final String[][] CMD_LIST_1 = {
        {"moduleList", "MODULE_LIST_DESCRIPTION"},
        {"arrayPrintSummary", "ARRAY_PRINT_SUMMARY_DESCRIPTION"},
        {"cfgUnitList", "CFG_UNIT_LIST_DESCRIPTION"}

    }; // second section of command list goes here (after the volume show commands)

    private static final String[][] CMD_LIST_2 = {
        {"ghsList", "GHS_LIST_DESCRIPTION"},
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
        {"i", "I_DESCRIPTION"},

    };

    // the constructor for this class takes in a State Capture Requester
    // an active facade to the relavant array, and a preopened filewriter pointer
    public StateCapture(StateCaptureRequester sourceArray, StorageArrayFacade saf, FileWriter fwriter) {
        m_Parent = sourceArray;
        m_Facade = saf;
        m_SAInfo = m_Facade.getStorageArrayInfo();
        m_Controllers = m_SAInfo.getControllerInfos();
        m_Writer = fwriter;
    }

    private void buildCmdList() {
        // pre build the command list
        int i;
        int len = CMD_LIST_1.length;
        int vlen;
        Object[] args = new Object[1];

        // first run commands upto volume pointer
        m_CmdList = new Vector(len, 1);
        for (i = 0; i < len; i++) {
            m_CmdList.addElement(new ShellCmd(CMD_LIST_1[i][CMD], Resource.getString(CMD_LIST_1[i][DESCRIPTION])));
        }

        // insert a volume show cmd for each volume
        vlen = m_SAInfo.getVolumeInfos().length;
        for (i = 0; i < vlen; i++) {
            args[0] = Integer.toString(i);
            m_CmdList.addElement(new ShellCmd("vdShow," + Integer.toString(i), MessageFormat.format(
                Resource.getString("VD_SHOW_DESCRIPTION"), args)));
        }

        // finish building list
        len = CMD_LIST_2.length;
        for (i = 0; i < len; i++) {
            m_CmdList.addElement(new ShellCmd(CMD_LIST_2[i][CMD], Resource.getString(CMD_LIST_2[i][DESCRIPTION])));
        }
    }

    private void cleanup() {
        // cut loose the parent
        try {
            m_Writer.close();
        } catch (IOException ex) {
            if (m_Parent != null) {
                m_Parent.updateProgress(100, Resource.getString("ERROR_CLOSE_FILE_MSG"));
            }
        }

        m_Parent = null;
    }

    public void runStateCapture() {
        int numCtrls, c, ctrlStatus;
        boolean success;
        String status = null;
        double stepPercent, increment;
        StringBuffer outputString;
        Enumeration cmds;
        ShellCmd currCmd;
        String ctrlBarCodes[];
        // preset the message list
        Object[] args = new Object[3];

        buildCmdList();

        numCtrls = m_Controllers.length;
        ctrlBarCodes = new String[numCtrls];

        for (c = 0; c < numCtrls; c++) {
            ctrlBarCodes[c] = m_Controllers[c].getControllerSlotName();

        }

        increment = 100 - INIT_PERCENT; // get room for remaining percent
        stepPercent = (increment / m_CmdList.size() / numCtrls) + 0.01; // add a fudge factor

        increment = INIT_PERCENT; // use increment in place of default percent indicator

        cmds = m_CmdList.elements();

        while (cmds.hasMoreElements()) // external loop for commands
        {
            currCmd = (ShellCmd) cmds.nextElement();
            for (c = 0; c < numCtrls; c++) {
                args[0] = currCmd.getDescription();
                args[1] = ctrlBarCodes[c];
                outputString = new StringBuffer(MessageFormat.format(Resource.getString("CMD_HEADER"), args));

                // before command is sent, update the parent with progress
                if (m_Parent != null) {
                    status = MessageFormat.format(Resource.getString("EXE_START_MSG"), args);
                    m_Parent.updateProgress((int) increment, status);
                }

                // execute command and record or flush status
                success = true;
                ctrlStatus = 0;

                try {
                    outputString.append(m_Facade.exeShellCommand(m_Controllers[c], currCmd.getCmd()));
                } catch (ManagementOperationFailedException ex) {
                    int jalError;

                    success = false;
                    args[0] = currCmd.getDescription();
                    args[1] = ex.toString();
                    args[2] = SamResource.getErrorString(ex.getJALReturnCode());
                    outputString.append(MessageFormat.format(Resource.getString("EXE_MOF_MSG"), args));

                    jalError = ex.getJALReturnCode().getValue();

                    // these return codes mean the controller could not be reached
                    if (jalError == 1007 || jalError == 1008
                        || jalError == 1010 || jalError == 1011) {
                        ctrlStatus = EXE_UNREACHABLE;
                    }
                } catch (UnsupportedEncodingException ex) {
                    success = false;
                    args[0] = currCmd.getDescription();
                }

                if (m_Parent != null) {
                    // after command exe, update the parent with progress

                    increment += stepPercent;
                    if ((int) increment >= 100) // from rounding stepPercent never let total percent > 100
                    {
                        increment = 99;
                    }

                    args[0] = currCmd.getDescription();
                    args[1] = ctrlBarCodes[c];
                    if (success) {
                        status = MessageFormat.format(Resource.getString("EXE_COMPLETE_MSG"), args);
                    } else if (ctrlStatus == EXE_UNREACHABLE)
                    {
                        status = MessageFormat.format(Resource.getString("EXE_UNREACHABLE_MSG"), args);
                    } else {
                        status = MessageFormat.format(Resource.getString("EXE_GENERAL_FAIL_MSG"), args);
                    }

                    m_Parent.updateProgress((int) increment, status);
                }

                // write back to log file after incrementing progress bar
                try {
                    m_Writer.write(outputString.toString());
                } catch (IOException ex) {
                    if (m_Parent != null) {
                        status = Resource.getString("EXE_WRITE_FAIL_MSG");
                        m_Parent.updateProgress((int) increment, status);
                    }
                    cleanup();
                    return;
                }
            }
        }

        if (m_Parent != null) {
            m_Parent.updateProgress(100, " "); // increase progress bar to finished and erase update status text label
        }
        cleanup();
    }

    // utility class to link description to the command being executed
    private class ShellCmd {
        private String m_Cmd;
        private String m_Description;

        // constructor wih command and description
        ShellCmd(String cmd, String descript) {
            m_Cmd = cmd;
            m_Description = descript;
        }

        String getCmd() {
            return m_Cmd;
        }

        String getDescription() {
            return m_Description;
        }
    }
}
