/*
 * Sets the modification priority of several volumes at once, starting from one volume's current
 * value. The panel value is inverted against MAX_VALUE both when the confirmation text is chosen
 * and when the value is sent, so the message and the operation agree. The MessageBox listener
 * calls modifyVolumes on response 14. modifyVolumes drops VolumeGroupInfo entries and passes the
 * remaining volumes and the inverted priority to a VolumeOperationThread with operation code 4.
 */
package zaltevo.v0834api00.sam.configuration;

import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0834api00.sam.util.VolumeOperationThread;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.HelpBroker;

public class GlobalModificationPriorityDialog extends GlobalVolumeListPropertiesDialog
{
    
    /**
     * HIGHEST to LOWEST run 0 to 4 and match the suffixes of the MODIFICATION_PRIORITY description
     * keys.
     */
    private final static int HIGHEST = 0;
    private final static int SECOND_HIGHEST = 1;
    private final static int MIDDLE = 2;
    private final static int SECOND_LOWEST = 3;
    private final static int LOWEST =4;
    /**
     * Upper bound used to invert the panel value: priority = MAX_VALUE - panel value.
     */
    private final static int MAX_VALUE = 4;
    
    private ModificationPriorityPanel m_PropertyPanel;
    private Object[] m_SelectedVolumes;
    private Window m_Parent;
    private StorageArrayFacade m_Facade;
    
    
    public GlobalModificationPriorityDialog(Window parent, StorageArrayFacade facade, 
                                         VolumeInfo volume, HelpBroker helpBroker)
    {
        super(facade, parent, volume);
        
        m_Facade = facade;
        m_Parent = parent;
        
        
        
        
        buildListData();
        customizeListPanel();
        
        // The panel is seeded with the volume's recon priority as returned, without the inversion
        // applied later.
        m_PropertyPanel = new ModificationPriorityPanel(volume.getReconPriority());
        
        
        setPropertiesPanel(m_PropertyPanel);
        setHelpTopic(helpBroker, "vol_mod_prior");
        
        setTitle(Resource.getString("GLOBAL_VOLUME_PROP_MODIFICATION_TITLE"));
        
    }
    
    
     protected void modifyPropertiesForSelectedItems(Object[] values)
     {
        Object[] messageArgs = new Object[1];
        String priorityDescription = "";
        // Saved for modifyVolumes, which reads it after the user confirms.
        m_SelectedVolumes = values;
        
        //We have to map the value of the button selected
        //to the actual value specified by the API
        switch (MAX_VALUE -
                ((Integer)m_PropertyPanel.getProperties()[0]).intValue())
        {
            // Example: a panel value of 0 gives 4 - 0 = 4, which is LOWEST and shows
            // MODIFICATION_PRIORITY_4; a panel value of 4 gives 0, which is HIGHEST.
            case HIGHEST:
                priorityDescription =
                    SamResource.getString("MODIFICATION_PRIORITY_0");
                break;
            case SECOND_HIGHEST:
                priorityDescription =
                    SamResource.getString("MODIFICATION_PRIORITY_1");
                break;
            case MIDDLE:
                priorityDescription =
                    SamResource.getString("MODIFICATION_PRIORITY_2");
                break;
            case SECOND_LOWEST:
                priorityDescription =
                    SamResource.getString("MODIFICATION_PRIORITY_3");
                break;
            case LOWEST:
                priorityDescription =
                    SamResource.getString("MODIFICATION_PRIORITY_4");
                break;
            // Panel values that invert to anything outside 0 to 4 leave the description empty.
            default:
                break;
        }
        
 
         messageArgs[0] = priorityDescription;
         
         // The descriptions come from SamResource, while the title and message pattern come from
         // Resource.
         MessageBox mb = new MessageBox(this,
                 getTitle(),
                 MessageFormat.format(
                        Resource.getString("GLOBAL_VOLUME_PROP_MODIFICATION_MESSAGE"),
                          messageArgs),
                      3, 8,
                      11);
                      
             mb.addWindowListener(new MessageBoxWindowListener(this));
             mb.setVisible(true);
     }
    
     private void modifyVolumes()
     {
         int i;
        int priority;
        VolumeInfo[] selectedVolumes;
        VolumeOperationProgressDialog progress;
        VolumeOperationThread task;
        
        
        Vector volumes = new Vector();
            
        // This dialog gets a closing event before any volume is collected.
        dispatchEvent(new WindowEvent(this,
            WindowEvent.WINDOW_CLOSING));
            
        // Keeps only the entries that are not VolumeGroupInfo and casts them to VolumeInfo; a
        // selection of one group and two volumes yields two.
        for (i=0; i<m_SelectedVolumes.length; i++)
        {
            if (!(m_SelectedVolumes[i] instanceof VolumeGroupInfo))
            {
                volumes.addElement(m_SelectedVolumes[i]);
            }
        }
         
         selectedVolumes = new VolumeInfo[volumes.size()];
        for (i=0; i<selectedVolumes.length; i++)
        {
            selectedVolumes[i] = (VolumeInfo)volumes.elementAt(i);
        }

        
        
        
            
        // Code 4 matches the code passed to the task below.
        progress = new VolumeOperationProgressDialog(m_Parent,
            selectedVolumes.length,
            4, false);
    
        // Uses the same inversion as the confirmation switch, so a panel value of 1 sends priority
        // 3, matching the SECOND_LOWEST text the user saw.
        priority = MAX_VALUE -
            ((Integer)m_PropertyPanel.getProperties()[0]).intValue();
    
    
        task = new VolumeOperationThread(
            4,
            m_Facade, selectedVolumes, priority, progress);
        // The task is attached before start so that the progress dialog can follow it, and the
        // dialog is shown last.
        progress.setTask(task);
        task.start();
        progress.setVisible(true);
    
     
    }
     
     /**
      * Holds the owning dialog so that the private modifyVolumes can be called from the
      * MessageBox's windowClosed event.
      */
     static class MessageBoxWindowListener extends WindowAdapter
{
    
    
    private final GlobalModificationPriorityDialog owner;
    
    MessageBoxWindowListener(GlobalModificationPriorityDialog dialog) 
    {
        owner = dialog;
    }

    public void windowClosed(WindowEvent we)
    {
        MessageBox mb = (MessageBox)we.getWindow();
        
        // Only a response of 14 applies the priority; any other response closes the box without
        // changes.
        if (mb.getResponse() == 14)
        {
            owner.modifyVolumes();
        }
        
    }
    
}
    
}
