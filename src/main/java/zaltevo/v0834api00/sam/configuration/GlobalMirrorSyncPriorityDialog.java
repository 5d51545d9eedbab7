/*
 * Changes the synchronization priority of several mirrored volumes at once. The dialog builds its
 * own list from the array's mirror proxies: it keeps those whose base volume is a VolumeInfo and
 * whose local role is not 1, and sorts them by the base volume's label. A custom renderer shows
 * each proxy by that label. After the user confirms through a MessageBox, whose listener acts on
 * response 14, modifyMirrors sends the selected proxies and the chosen priority to a
 * VolumeOperationThread with operation code 9. setVisible selects the mirror the dialog was opened
 * for each time it is shown.
 */
package zaltevo.v0834api00.sam.configuration;

import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.GlobalListPropertiesDialog;
import zaltevo.v0834api00.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0834api00.sam.util.VolumeOperationThread;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

public class GlobalMirrorSyncPriorityDialog extends GlobalListPropertiesDialog
{

    private MirrorSyncPriorityPanel m_PropertyPanel;
    /**
     * Holds the raw selected values; modifyMirrors casts every entry to MirrorProxyVolumeInfo with
     * no filtering, which relies on the list holding only proxies.
     */
    private Object[] m_SelectedMirrors;
    private Window m_Parent;
    private StorageArrayFacade m_Facade;
    /**
     * Cached from the facade in the constructor and read by buildListData.
     */
    private StorageArrayInfo m_SaInfo;
    /**
     * The proxy selected in the list by setVisible.
     */
    private MirrorProxyVolumeInfo m_SelectedMirror;
    
    
    public GlobalMirrorSyncPriorityDialog(Window parent, StorageArrayFacade facade, 
                                         MirrorProxyVolumeInfo mirror, HelpBroker helpBroker)
    {
        // Only the parent is passed up; unlike the volume dialogs, this class supplies its own
        // buildListData and customizeListPanel.
        super(parent);

        m_SelectedMirror = mirror;
        m_Facade = facade;
        // Must be assigned before buildListData runs below, because that method reads m_SaInfo.
        m_SaInfo = m_Facade.getStorageArrayInfo();
        m_Parent = parent;
        
        
        
        buildListData();
        customizeListPanel();
        
        // The panel starts at the local priority value of the mirror the dialog was opened for.
        m_PropertyPanel = new MirrorSyncPriorityPanel(
            mirror.getLocalPriority().getValue());
        
        setPropertiesPanel(m_PropertyPanel);
        setHelpTopic(helpBroker, "change_synch_priority");
        
        setTitle(Resource.getString("GLOBAL_MIRROR_SYNC_PRIORITY_TITLE"));
        
    }
    
    /**
     * Insertion sort into the inherited m_ListData: each accepted proxy is inserted before the
     * first listed proxy whose label is greater than or equal to its own, or appended if there is
     * none.
     */
    protected void buildListData()
    {
        MirrorProxyVolumeInfo[] mpvInfo = m_SaInfo.getMirrorProxyVolumeInfos();

        boolean found = false;
        String label;

        for (int i=0; i<mpvInfo.length; i++)
        {
            // Proxies whose base volume is not a VolumeInfo are left out, which keeps the
            // VolumeInfo casts here and in the renderer valid.
            if (mpvInfo[i].getBaseVolumeInfo() instanceof VolumeInfo)
            {
                //Skip mirrors whose local role is 1
                if (mpvInfo[i].getLocalRole().getValue() !=
                    1)
                {
                    label = ((VolumeInfo)mpvInfo[i].getBaseVolumeInfo()).getUserAssignedLabel();

                    //List the volumes in alphabetical order
                    for (int j=0; j<m_ListData.size() && !found; j++)
                    {

                        // String.compareTo orders labels by character code, so uppercase letters
                        // sort before lowercase. With labels [b, d] already listed, adding c
                        // compares c with b (greater), then c with d (less or equal), and inserts
                        // at index 1, giving [b, c, d]; an equal label goes in front of the
                        // existing one.
                        if (label.compareTo(((VolumeInfo)((MirrorProxyVolumeInfo)
                            m_ListData.elementAt(j)).getBaseVolumeInfo()).
                              getUserAssignedLabel())
                           <=0)
                        {

                            m_ListData.insertElementAt(mpvInfo[i],j);

                            // Setting found stops the inner loop so the proxy is inserted only
                            // once.
                            found = true;
                        }
                    }

                    // No listed label was greater than or equal to this one, so it goes at the
                    // end; the first proxy always takes this path because the list starts empty.
                    if (!found)
                    {

                        m_ListData.addElement(mpvInfo[i]);
                    }

                    // Reset so the next proxy starts its search fresh.
                    found = false;
                }
            }
            

            
        }
    }
    
    
    /**
     * Applies the label renderer, allows multiple-interval selection and loads the sorted proxies
     * into the inherited list.
     */
    protected void customizeListPanel()
    {
        m_List.setCellRenderer(new GlobalMirrorSyncPriorityListCellRenderer(this));
        m_List.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_List.setListData(m_ListData);
        m_ListActionPanel.setBorder(new TitledBorder(Resource.
            getString("GLOBAL_MIRROR_LIST_TITLE")));
        
        // Widens the scroll pane to at least 250 pixels while keeping its preferred height; wider
        // panes are left as they are.
        if (m_ListScrollPane.getPreferredSize().width < 250)
        {
            m_ListScrollPane.setPreferredSize(new Dimension(250, 
                m_ListScrollPane.getPreferredSize().height));
        }
        
    }
    
    
    /**
     * Runs from the listener after a response of 14, and uses the selection saved by
     * modifyPropertiesForSelectedItems.
     */
    private void modifyMirrors()
    {
    
        int selectedPriority;
        dispatchEvent(new WindowEvent(this,
            WindowEvent.WINDOW_CLOSING));
        
        MirrorProxyVolumeInfo[] mirrors = new MirrorProxyVolumeInfo[m_SelectedMirrors.length];
        
        for (int i=0; i<m_SelectedMirrors.length; i++)
        {
            mirrors[i] = (MirrorProxyVolumeInfo)m_SelectedMirrors[i];
        }

        // Operation code 9 is given to both the progress dialog and the task.
        VolumeOperationProgressDialog progress = new VolumeOperationProgressDialog(m_Parent,
            mirrors.length, 9, false);
        
        // The priority is read from the panel at this point, not carried over from the
        // confirmation step.
        selectedPriority = ((Integer)m_PropertyPanel.getProperties()[0]).
            intValue();
        
        VolumeOperationThread task = new VolumeOperationThread(
            9,
            m_Facade, mirrors, selectedPriority, progress);
            
        progress.setTask(task);
        task.start();
        progress.setVisible(true);

        
    }
    
    
    /**
     * Builds the confirmation title and message from the chosen priority and shows the box; no
     * change is made here.
     */
    protected void modifyPropertiesForSelectedItems(Object[] values)
    {
        Object[] messageArgs = new Object[1]; 
        Object[] titleArgs = new Object[1];
        int selectedPriority;
        String priorityDescription= new String();
        m_SelectedMirrors = values;
        
        titleArgs[0] = Resource.getString("CONFIRMATION");

        selectedPriority = ((Integer)m_PropertyPanel.getProperties()[0]).
            intValue();
        
        // Priorities 0 to 4 each map to their own description text; any other value leaves the
        // description empty in the message.
        switch(selectedPriority)
        {
            case 0:
                priorityDescription = Resource.
                    getString("MIRROR_SYNC_PRIORITY_0");
                break;
            case 1:
                priorityDescription = Resource.
                    getString("MIRROR_SYNC_PRIORITY_1");
                break;
            case 2:
                priorityDescription = Resource.
                    getString("MIRROR_SYNC_PRIORITY_2");
                break;
            case 3:
                priorityDescription = Resource.
                    getString("MIRROR_SYNC_PRIORITY_3");
                break;
            case 4:
                priorityDescription = Resource.
                    getString("MIRROR_SYNC_PRIORITY_4");
                break;
            default:
                break;
        }
        
        messageArgs[0] = priorityDescription;
        
        // The title pattern takes the CONFIRMATION text as its only argument.
        String title = MessageFormat.format(Resource.
             getString("GLOBAL_MIRROR_SYNC_PRIORITY_CONFIRMATION_TITLE"),
                titleArgs);
            
        MessageBox mb = new MessageBox(this,
                title,
                MessageFormat.format(
                   Resource.getString("GLOBAL_MIRROR_SYNC_MESSAGE"),
                     messageArgs),
                 3, 8,
                 11);
                 // The listener, not the code after setVisible, decides whether modifyMirrors
                 // runs.
                 mb.addWindowListener(new MessageBoxWindowListener(this));
                 mb.setVisible(true);
            
        
    }
    
    /**
     * Each time the dialog is made visible, the opening mirror is selected again, so the selection
     * that was shown first is restored.
     */
    public void setVisible(boolean visibility)
    {
        super.setVisible(visibility);
        
        //Make sure to select this item in the 
        //list when the dialog is shown
        if (visibility)
        {
            // The true argument also scrolls the list so that the selected proxy is in view.
            m_List.setSelectedValue(m_SelectedMirror, true);
        }
    }
    
    /**
     * Replaces the default text of each cell with the user-assigned label of the proxy's base
     * volume.
     */
    private static class GlobalMirrorSyncPriorityListCellRenderer extends
        DefaultListCellRenderer
    {
        private final GlobalMirrorSyncPriorityDialog owner;
        GlobalMirrorSyncPriorityListCellRenderer(GlobalMirrorSyncPriorityDialog dialog) 
        {
            owner = dialog;
        }
        
        public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus)
        {
            
            Component component = super.getListCellRendererComponent(list, value,
                index, isSelected, cellHasFocus);
                
            // Every list value is assumed to be a proxy whose base is a VolumeInfo, which
            // buildListData ensures.
            MirrorProxyVolumeInfo mpvInfo = (MirrorProxyVolumeInfo)value;
            String vLabel = ((VolumeInfo)mpvInfo.getBaseVolumeInfo()).
                getUserAssignedLabel();
            
            // A null or empty label is shown as a single space, so the cell still has text to size
            // against.
            if (vLabel == null || vLabel.equals(""))
            {
                vLabel = " ";
            }
                
            ((JLabel)component).setText(vLabel);

            return component;
        }
        
        

    }
    
    static class  MessageBoxWindowListener extends WindowAdapter
{
    
    private final GlobalMirrorSyncPriorityDialog owner;
    MessageBoxWindowListener(GlobalMirrorSyncPriorityDialog dialog) 
    {
        owner = dialog;
    }
    public void windowClosed(WindowEvent we)
    {
        MessageBox mb = (MessageBox)we.getWindow();
        
        // Any response other than 14 leaves the mirrors unchanged.
        if (mb.getResponse() == 14)
        {
            owner.modifyMirrors();
        }
        
    }
    
}
    
    
}
