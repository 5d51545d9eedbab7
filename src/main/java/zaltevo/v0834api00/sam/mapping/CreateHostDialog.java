/*
 * Reuses the cluster dialog's layout and behaviour to create a host inside a given cluster. The
 * constructor swaps the title, label, intro text and help ID, and the createClient override sends
 * the trimmed name and the stored cluster to createHost. Because the inherited Add button and
 * Enter key both call createClient, they reach this override.
 */
package zaltevo.v0834api00.sam.mapping;

import zaltevo.v0834api00.sam.jal.ClusterInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.util.BackgroundTask;

import java.awt.Window;

import javax.help.CSH;
import javax.help.HelpBroker;

class CreateHostDialog extends CreateClusterDialog
{
    ClusterInfo m_Cluster;
    
	public CreateHostDialog(Window parentWindow, StorageArrayFacade facade, ClusterInfo cluster, HelpBroker helpBroker) 
    {
        super(parentWindow, facade, helpBroker);
        // Set after the superclass constructor returns; it is read only when createClient runs
        // from a user action.
        m_Cluster = cluster;
        
        setTitle(Resource.getString("CREATE_HOST_DIALOG_TITLE"));
        setLabelText(Resource.getString("CREATE_HOST_HOST_LABEL"));
        setTextAreaText(Resource.getString("CREATE_HOST_INTRO"));
        
        if(helpBroker != null)
            helpBroker.enableHelpKey(getRootPane(), "spool_def_host", null);
	// Replaces the cluster help ID that the superclass put on the same Help button.
	CSH.setHelpIDString(m_HelpButton,"spool_def_host");
	}
	
    public void createClient()
        { 
        final String name = getNameFieldText();
        BackgroundTask backTask = new BackgroundTask(this) 
            {
            public void performOp()
                    throws ManagementOperationFailedException
                { 
                m_Facade.createHost(name, m_Cluster);
                }     
            };
            
        backTask.start();
        }
}
