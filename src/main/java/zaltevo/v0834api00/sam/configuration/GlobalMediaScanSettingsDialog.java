/*
 * Lets the user set media scan and parity validation for a group of volumes in one step, with the
 * starting values taken from one volume. Confirmation works as in the other list dialogs.
 * modifyPropertiesForSelectedItems saves the selection and shows a MessageBox whose listener runs
 * modifyVolumes when the response equals 14. modifyVolumes keeps only non-group entries and passes
 * them, with the panel's two Boolean values, to a VolumeOperationThread that uses operation code 6
 * and reports through a progress dialog.
 */
package zaltevo.v0834api00.sam.configuration;

import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0834api00.sam.util.VolumeOperationThread;
import zaltevo.v0834api00.symbol.VolumeMediaScanParams;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.HelpBroker;

public class GlobalMediaScanSettingsDialog extends GlobalVolumeListPropertiesDialog
{
    
    private MediaScanSettingsPanel m_PropertyPanel;
    /**
     * Filled only by modifyPropertiesForSelectedItems; modifyVolumes relies on it being set before
     * the confirmation box closes.
     */
    private Object[] m_SelectedVolumes;
    /**
     * Owner for the progress dialog, since this dialog receives a closing event first.
     */
    private Window m_Parent;
    private StorageArrayFacade m_Facade;
    
    
    public GlobalMediaScanSettingsDialog(Window parent, StorageArrayFacade facade,
                                         VolumeInfo volume, HelpBroker helpBroker)
    {
        super(facade, parent, volume);
        
        m_Facade = facade;
        m_Parent = parent;
        VolumeMediaScanParams mediaScan = volume.getMediaScan();
        
        
        
        
        buildListData();
        customizeListPanel();
        
        // Seeds the panel with the scan and parity-validation flags of the opening volume, plus
        // the media scan period, which is read from the whole storage array rather than from the
        // volume.
        m_PropertyPanel = new MediaScanSettingsPanel(mediaScan.getEnable(), 
                                                     mediaScan.getParityValidationEnable(),
                                                     facade.getStorageArrayInfo().
                                                     getMediaScanPeriod());
        
        
        setPropertiesPanel(m_PropertyPanel);
        setHelpTopic(helpBroker, "vol_media_scan");
        
        setTitle(Resource.getString("GLOABL_VOLUME_PROP_MEDIA_SCAN_TITLE"));
        
    }
    
    
     /**
      * Prepares and shows the confirmation only; the panel values are read again in modifyVolumes
      * when the task is built.
      */
     protected void modifyPropertiesForSelectedItems(Object[] values)
     {
         Object[] messageArgs = new Object[2];
         m_SelectedVolumes = values;
     
         Object[] properties = m_PropertyPanel.getProperties();
     
         // Property 0 is the scan flag and property 1 the parity flag, both Booleans; for {true,
         // false} the message gets {ENABLED, DISABLED}.
         if (((Boolean)properties[0]).booleanValue() == true)
         {
             messageArgs[0] = Resource.getString("ENABLED");
         }
         else
         {
             messageArgs[0] = Resource.getString("DISABLED");
         }
         
         if (((Boolean)properties[1]).booleanValue() == true)
         {
             messageArgs[1] = Resource.getString("ENABLED");
         }
         else
         {
             messageArgs[1] = Resource.getString("DISABLED");
         }
         
         // The 3, 8 and 11 constants are forwarded to MessageBox without change; the listener
         // reads its response.
         MessageBox mb = new MessageBox(this,
                 getTitle(),
                 MessageFormat.format(
                        Resource.getString("GLOBAL_VOLUME_PROP_MEDIA_SCAN_MESSAGE"),
                          messageArgs),
                      3, 8,
                      11);
                      
             mb.addWindowListener(new MessageBoxWindowListener(this));
             mb.setVisible(true);
     }
    
     private void modifyVolumes()
     {
         int i;
         
         VolumeInfo[] selectedVolumes;
         VolumeOperationProgressDialog progress;
         VolumeOperationThread task;
         
         Vector volumes = new Vector();
             
         // Closes this dialog by event before the progress dialog appears.
         dispatchEvent(new WindowEvent(this,
                 WindowEvent.WINDOW_CLOSING));
             
         // Skips VolumeGroupInfo entries and casts every other entry to VolumeInfo; three selected
         // items with one group among them give two volumes.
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
         
         // Code 6 here must agree with the code given to the task below.
         progress = new VolumeOperationProgressDialog(m_Parent,
             selectedVolumes.length,
             6, false);
     
         Object[] properties = m_PropertyPanel.getProperties();
     
     
         // Only the two Booleans are passed here, unlike the five values of the cache task.
         task = new VolumeOperationThread(
             6,
             m_Facade, selectedVolumes,
             ((Boolean)properties[0]).booleanValue(),
             ((Boolean)properties[1]).booleanValue(), 
             progress);
         // Attach, start, then show: the progress dialog needs its task before it is made visible.
         progress.setTask(task);
         task.start();
         progress.setVisible(true);
     
     
     }
    
    /**
     * Holds the owning dialog so that a response of 14 can trigger its private modifyVolumes.
     */
    static class  MessageBoxWindowListener extends WindowAdapter
{
    
    private final GlobalMediaScanSettingsDialog owner;
    MessageBoxWindowListener(GlobalMediaScanSettingsDialog dialog)
    {
        owner = dialog;
    }

    public void windowClosed(WindowEvent we)
    {
        MessageBox mb = (MessageBox)we.getWindow();
        
        if (mb.getResponse() == 14)
        {
            owner.modifyVolumes();
        }
        
    }
    
}
    
}
