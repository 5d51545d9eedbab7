/*
 * Shows the cache settings of one volume in a panel next to a list of volumes, and applies the
 * chosen settings to each selected volume once the user confirms. modifyPropertiesForSelectedItems
 * stores the selection and opens a MessageBox. That box's window listener calls modifyVolumes only
 * when the response equals 14. modifyVolumes then drops VolumeGroupInfo entries from the stored
 * selection and passes the remaining volumes, with the panel's five values, to a
 * VolumeOperationThread created with operation code 5. A progress dialog shows the thread's work.
 * The panel's property array is read again in modifyVolumes rather than kept from the confirmation
 * step.
 */
package zaltevo.v0834api00.sam.configuration;

import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0834api00.sam.util.VolumeOperationThread;
import zaltevo.v0834api00.symbol.VolumeCache;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.HelpBroker;

public class GlobalCacheSettingsDialog extends GlobalVolumeListPropertiesDialog
{
    
    private CacheSettingsPanel m_PropertyPanel;
    /**
     * Set by modifyPropertiesForSelectedItems and read by modifyVolumes, so the confirmation step
     * must run first; entries that are VolumeGroupInfo are skipped when volumes are collected.
     */
    private Object[] m_SelectedVolumes;
    /**
     * Used as the owner of the progress dialog instead of this dialog, which is sent a closing
     * event before the task starts.
     */
    private Window m_Parent;
    private StorageArrayFacade m_Facade;
    
    
    public GlobalCacheSettingsDialog(Window parent, StorageArrayFacade facade,
                                     VolumeInfo volume, HelpBroker helpBroker)
    {
        super(facade, parent, volume);
        
        m_Facade = facade;
        // Only the cache state of the volume the dialog was opened for seeds the panel; the other
        // listed volumes do not affect the starting values.
        VolumeCache cache = volume.getCache();
        
        m_Parent = parent;
        
        
        buildListData();
        customizeListPanel();
        
        // Each of the last three flags means "enabled but not active": read cache enabled true and
        // active false gives true, while enabled false gives false whatever the active state. The
        // mirror flag also requires write cache to be enabled. The read-ahead limit comes from the
        // array's feature parameters, not from the volume.
        m_PropertyPanel = new CacheSettingsPanel(cache.getReadCacheEnable(),
                             cache.getWriteCacheEnable(),
                             cache.getMirrorEnable(),
                             cache.getCwob(),
                             cache.getReadAheadMultiplier(),
                             facade.getStorageArrayInfo().
                               getFeatureParameters().getMaxReadAheadMultiplier(),
                             cache.getReadCacheEnable() &&
                               !(cache.getReadCacheActive()),
                             cache.getWriteCacheEnable() &&
                               !(cache.getWriteCacheActive()),
                             cache.getMirrorEnable() && !(cache.getMirrorActive())
                               && (cache.getWriteCacheEnable()));
        
        
        setPropertiesPanel(m_PropertyPanel);
        setHelpTopic(helpBroker, "vol_cache_settings");
        
        setTitle(Resource.getString("GLOBAL_VOLUME_PROP_CACHE_TITLE"));
        
    }
    
    
     /**
      * Builds the confirmation text from the panel's current values and shows it; nothing is
      * changed on the array in this method.
      */
     protected void modifyPropertiesForSelectedItems(Object[] values)
     {
         Object[] messageArgs = new Object[5];
         Object[] properties = m_PropertyPanel.getProperties();
         
         m_SelectedVolumes = values;
     
         // Properties 0 to 3 must be Booleans and property 4 an Integer; each Boolean becomes the
         // ENABLED or DISABLED text, so {true, false, true, false, 2} yields {ENABLED, DISABLED,
         // ENABLED, DISABLED, 2} for the message pattern.
         if (((Boolean)properties[0]).booleanValue())
         {
             messageArgs[0] = Resource.getString("ENABLED");
         }
         else
         {
             messageArgs[0] = Resource.getString("DISABLED");
         }
         
          if (((Boolean)properties[1]).booleanValue())
         {
             messageArgs[1] = Resource.getString("ENABLED");
         }
         else
         {
             messageArgs[1] = Resource.getString("DISABLED");
         }
         
          if (((Boolean)properties[2]).booleanValue())
         {
             messageArgs[2] = Resource.getString("ENABLED");
         }
         else
         {
             messageArgs[2] = Resource.getString("DISABLED");
         }
         
         if (((Boolean)properties[3]).booleanValue())
         {
             messageArgs[3] = Resource.getString("ENABLED");
         }
         else
         {
             messageArgs[3] = Resource.getString("DISABLED");
         }
         
         messageArgs[4] = (Integer)properties[4];
         
         // The constants 3, 8 and 11 go to MessageBox as they stand; the response is read back
         // only in the listener.
         MessageBox mb = new MessageBox(this,
                 getTitle(),
                 MessageFormat.format(
                        Resource.getString("GLOBAL_VOLUME_PROP_CACHE_MESSAGE"),
                          messageArgs),
                      3, 8,
                      11);
                      
             // The update is started from the listener, not from code after setVisible, so it
             // depends on the box's windowClosed event.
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
         
         // The closing event goes to this dialog before the volumes are collected and the
         // operation begins.
         dispatchEvent(new WindowEvent(this,
             WindowEvent.WINDOW_CLOSING));
             
         // Group entries are dropped and the rest are cast to VolumeInfo, so a selection of
         // [group, volA, volB] gives a two-element array.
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
         
         // The progress dialog gets the volume count and the same code 5 that the task receives.
         progress = new VolumeOperationProgressDialog(m_Parent,
             selectedVolumes.length,
             5, false);
     
         Object[] properties = m_PropertyPanel.getProperties();
     
     
         task = new VolumeOperationThread(
             5,
             m_Facade, selectedVolumes,
             ((Boolean)properties[0]).booleanValue(),
             ((Boolean)properties[1]).booleanValue(),
             ((Boolean)properties[2]).booleanValue(),
             ((Boolean)properties[3]).booleanValue(),
             ((Integer)properties[4]).intValue(),
             progress);
         // The task is attached to the progress dialog before it starts, and the dialog is shown
         // last.
         progress.setTask(task);
         task.start();
         progress.setVisible(true);
     
     
     }
    
    /**
     * Static nested class that holds the dialog explicitly, which lets it call the private
     * modifyVolumes.
     */
    static class MessageBoxWindowListener extends WindowAdapter
{

    private final GlobalCacheSettingsDialog owner;
    MessageBoxWindowListener(GlobalCacheSettingsDialog dialog)
    {
        owner = dialog;
    }

    public void windowClosed(WindowEvent we)
    {
        // This cast holds because the listener is only ever added to a MessageBox.
        MessageBox mb = (MessageBox)we.getWindow();
        
        if (mb.getResponse() == 14)
        {
            owner.modifyVolumes();
        }
        
    }
    
}
    
}
