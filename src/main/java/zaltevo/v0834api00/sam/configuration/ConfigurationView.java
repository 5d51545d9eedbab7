package zaltevo.v0834api00.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.FindCriteria;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.DiscoveredController;
import zaltevo.v0834api00.sam.jal.DriveInfo;
import zaltevo.v0834api00.sam.jal.FreeExtentInfo;
import zaltevo.v0834api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0834api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.IconFrameHelpBroker;
import zaltevo.v0834api00.sam.util.LaunchPopupEvent;
import zaltevo.v0834api00.sam.util.LaunchPopupListener;
import zaltevo.v0834api00.sam.util.SamUtilities;
import zaltevo.v0834api00.sam.util.SelectionEvent;
import zaltevo.v0834api00.sam.util.SelectionListener;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;
import zaltevo.v0834api00.symbol.AbstractVolRef;
import zaltevo.v0834api00.symbol.Drive;
import zaltevo.v0834api00.symbol.RAIDLevel;
import zaltevo.v0834api00.symbol.SYMbolRef;
import zaltevo.v0834api00.symbol.VolumeGroupRef;
import zaltevo.v0834api00.symbol.VolumeStatus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The configuration view for the Sam main screen, this provides the physical view
 * and the logical configuration tree.
 */
public class ConfigurationView extends JPanel {
    //
    // Child index constants.
    //
    static final int NO_CHILD_NODE_INDEX = -1;
    static final int UNCONFIGURED_NODE_INDEX = 0;

    static final int GHOST_NODE_INDEX_WITHOUT_UNCONFIG_SPACE = 0;
    static final int GHOST_NODE_INDEX_WITH_UNCONFIG_SPACE = 1;
    
    static final int PRIMARY_MIRROR_SECONDARY_CHILD_INDEX = 0;

    static final int PRIMARY_MIRROR_SNAPSHOT_INDEX = 1;

    private boolean m_HasBeenNotified = false;

    ToolTipJTree                   m_LogicalViewTree;

    JPanel                          m_LogicalViewPanel;

    JPanel                          m_MiddlePanel;

    JSplitPane                      m_SplitPane;

    StorageArrayFacade              m_StorageArrayFacade = null;

    StorageArrayInfo                m_StorageArrayInfo = null;

    PhysicalViewPanel               m_PhysicalView = null;

    DiscoveredController[]          m_ControllerList = null;

    LogicalViewTreeNode             m_RootNode = null;

    DefaultTreeModel                m_TreeModel = null;

    VolumeGroupInfo                 m_SelectedVolumeGroup = null;

    VolumeInfo                      m_SelectedVolume = null;

    IconFrameHelpBroker             m_MainHelpBroker = null;

    boolean                         m_ComponentsAdjusted = false;

    FindCriteria                    m_FindCriteria;

    SelectionEvent                  m_CurrentSelection;


    
    TreePath                        m_SelectedTreePath;

    LogicalViewTreeNode             m_SelectedTreeNode;

    PhysicalPanelListener           m_PhysicalPanelListener = null;

    LogicalViewTreeListener         m_LogicalViewTreeListener = null;

    ConfigViewExecutor m_ConfigViewExecutor;

    boolean m_MainFrameDisposed = false;

    boolean m_NoRepaint = false;

    Window m_Parent = null;
    Vector m_SelectionListeners = new Vector(1);
    Vector m_LaunchPopupListeners = new Vector(1);



    boolean m_IsTreeValueChanged = false;

    /**
     * Static, so all ConfigurationView instances share one value, set by whichever view populated
     * its tree last.
     */
    public static boolean m_HasUnconfiguredCapacity = false;

    boolean m_IsFirstTimeDisplayingTree = true;


    /**
     * Constructs the Configuration view, which is the class that manages the physical
     * view and logical view of the storage array onto one panel.
     */
    public ConfigurationView(JFrame parent, StorageArrayFacade curStorageArrayFacade) {
        m_Parent = parent;
        m_StorageArrayFacade = curStorageArrayFacade;

        //Reset the repaint and exit status'
        m_MainFrameDisposed = false;
        m_NoRepaint = false;

        // Must be set before createSplitPane, because initializeTree and createRootNode read it.
        m_StorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();

        //
        // Use a border layout.
        //
        setLayout(new BorderLayout());

        //
        // Retrieve the main help broker and init its presentation.
        //
        try {

            ClassLoader mainLoader;


            mainLoader = ConfigurationView.class.getClassLoader();

            String helpSetName = "zaltevo/v0834api00/sam/help/sam";
            URL hsURL = HelpSet.findHelpSet(mainLoader, helpSetName);
            HelpSet hs = new HelpSet(mainLoader, hsURL);

            // Registering this class makes createHelpBroker return an IconFrameHelpBroker, which
            // the cast below and dispose rely on.
            hs.setKeyData(HelpSet.implRegistry, "helpBroker/class",
                "zaltevo.v0834api00.sam.util.IconFrameHelpBroker");

            m_MainHelpBroker = (IconFrameHelpBroker)(hs.createHelpBroker());
            m_MainHelpBroker.initPresentation();
        }
        catch (HelpSetException excep) {
            // On failure the broker stays null, and the executor is built with null.
            Trace.println(8,
                          "ConfigurationView - caught HelpSetException getting help set");
            String message1 = (String)Resource.getString("MB_HELPSET_EXCEPTION_TITLE");
            String message2 = (String)Resource.getString("MB_HELPSET_EXCEPTION_TEXT");
            new MessageBox(m_Parent,
                           message1,
                           message2,
                           2,
                           4,
                           10,
                           true).setVisible(true);
        }

        //
        // Create the ConfigurationViewExecutor
        //
        m_ConfigViewExecutor = new ConfigViewExecutor(parent, m_StorageArrayFacade, m_MainHelpBroker);

        //
        // Create a middle panel to hold the split pane.
        //
        m_MiddlePanel = new JPanel();
        m_MiddlePanel.setLayout(new BorderLayout());
        add(BorderLayout.CENTER, m_MiddlePanel);

        //
        // Create the split pane.
        //
        createSplitPane();

        //
        // Make sure the layout is proper.
        //
        validate();
    }



    /**
     * Adds a ghost mirror Volume into the logical view tree.
     * A primary role creates the missing primary node with the remote
     * secondary as its child; a secondary role creates a single node.
     */
    private LogicalViewTreeNode addGhostMirrorToTree(LogicalViewTreeNode parent,
                                                     MirrorProxyVolumeInfo mirrorInfo) {
        Object fmtArgs[] = new Object[1];
        GhostVolumeInfo ghostInfo = (GhostVolumeInfo)mirrorInfo.getBaseVolumeInfo();
        LogicalViewTreeNode retNode = null;
        String labelFormat = null;
        int nodeType = -1;
        int localRole = mirrorInfo.getLocalRole().getValue(); // primary == 0
        int nodeIndex = -1;
        fmtArgs[0] = ghostInfo.getWorldWideNameString();

        // Role 0 builds a missing-primary node holding the ghost info, with the remote secondary
        // as its child. Role 1 builds a lone missing-secondary node. Any other role returns null,
        // which populateTree treats as no mirror node added.
        if (localRole == 0) {
            labelFormat = (String)Resource.getString("TREE_NODE_MISSING_PRIMARY_MIRROR_VOLUME");
            nodeType = 15;

            LogicalViewTreeNode primaryMirror = new LogicalViewTreeNode(MessageFormat.format(labelFormat, fmtArgs));
            primaryMirror.setType(nodeType);
            primaryMirror.setInfoObject(ghostInfo);

            // always drop primary volumes directly under the parent node.
            primaryMirror = addNodeToDataModel(parent, primaryMirror, NO_CHILD_NODE_INDEX);
                
            LogicalViewTreeNode secondaryMirror = new LogicalViewTreeNode(mirrorInfo.getRemoteUserLabel());
            secondaryMirror.setType(14);
            secondaryMirror.setInfoObject(mirrorInfo);

            // Index 0 keeps the remote secondary ahead of snapshot nodes, which addSnapshotsToNode
            // appends later.
            secondaryMirror = addNodeToDataModel(primaryMirror, secondaryMirror, PRIMARY_MIRROR_SECONDARY_CHILD_INDEX);
            expandNode(primaryMirror);

            retNode = primaryMirror;
        } else if (localRole == 1) {
            labelFormat = (String)Resource.getString("TREE_NODE_MISSING_SECONDARY_MIRROR_VOLUME");
            nodeType = 16;

            LogicalViewTreeNode primaryMirror = new LogicalViewTreeNode(MessageFormat.format(labelFormat, fmtArgs));
            primaryMirror.setType(nodeType);
            primaryMirror.setInfoObject(ghostInfo);

            primaryMirror = addNodeToDataModel(parent, primaryMirror, NO_CHILD_NODE_INDEX);
            retNode = primaryMirror;

        } else if (localRole == 2) {
            // uninitialized role - should not be added to the tree.
            Trace.println(64,
                          "Attempted to add a missing volume for a mirror in an invalid role.");
        }

        return retNode;
    }



    /**
     * Sets the Launch PopUp Listener for the ConfigurationView so listeners will be notified
     * when a popup menu should be launched from either the physical or logical view.
     * @param listener The LaunchPopupListener which will be notified
     */
    public void addLaunchPopupListener(LaunchPopupListener listener) {
        if(!m_LaunchPopupListeners.contains(listener)) {
            m_LaunchPopupListeners.addElement(listener);
        }
        // Forwarded on every call, even when the listener was already in the list.
        m_PhysicalView.addPopupMenuListener(listener);
    }



    /**
     * Adds a mirror to the tree, creating the mirror nodes
     * based on the local role of the mirror.
     */
    private LogicalViewTreeNode addMirrorToTree(LogicalViewTreeNode parent,
                                                MirrorProxyVolumeInfo mirrorInfo) {
        Object fmtArgs[] = new Object[3];
        VolumeInfo baseInfo = (VolumeInfo)mirrorInfo.getBaseVolumeInfo();
        LogicalViewTreeNode retNode = null;
        String labelFormat = null;
        int localRole = mirrorInfo.getLocalRole().getValue(); // primary == 0
        int nodeIndex = -1;
        LogicalViewTreeNode newNode = null;
        Enumeration childEnum = parent.children();
        boolean found = false;
        int childIndex = 0;
        int freeExtentNodeCount = 0;

        // determine which index to insert the mirror into.
        while (childEnum.hasMoreElements()) {
            LogicalViewTreeNode tmpNode = (LogicalViewTreeNode)childEnum.nextElement();
            // childIndex is incremented before the comparison, so nodeIndex ends up one past the
            // matching volume node and the mirror lands right after it. Example: a match at index
            // 2 gives nodeIndex 3.
            childIndex++;
            if (tmpNode.getType() == 1) {
                VolumeInfo tmpInfo = (VolumeInfo)tmpNode.getInfoObject();
                
                if (tmpInfo.getReference().equals(baseInfo.getReference())) {
                    nodeIndex = childIndex;
                    found = true;
                    break;
                }
            } else if (tmpNode.getType() == 3) {
                freeExtentNodeCount++;
            }
        }
        
        if (!found) {
            // we have not found the existing tree node for the mirror. it doesn't exist. thus, put it at the end.
	    // we need to make sure to compensate for the number of free capacity nodes. those should be at the end.
            nodeIndex = parent.getChildCount() - freeExtentNodeCount;
        }
	
        fmtArgs[0] = baseInfo.getUserAssignedLabel();
        fmtArgs[1] = Resource.createCapacityString(baseInfo.getCapacity());
        fmtArgs[2] = Resource.createCapacityString(mirrorInfo.getUsableCapacity());
        labelFormat = (String)Resource.getString("TREE_NODE_MIRROR_VOLUME");

        // Roles other than 0 and 1 add nothing and return null.
        if (localRole == 0) {
            newNode = new LogicalViewTreeNode(MessageFormat.format(labelFormat, fmtArgs)); 
            newNode.setType(12);
            newNode.setInfoObject(mirrorInfo);

            newNode = addNodeToDataModel(parent, newNode, nodeIndex);
            LogicalViewTreeNode slaveNode = new LogicalViewTreeNode(mirrorInfo.getRemoteUserLabel());
            slaveNode.setType(14);
            slaveNode.setInfoObject(mirrorInfo);
            // Index 0 keeps the remote secondary ahead of any snapshot nodes appended under this
            // mirror.
            slaveNode = addNodeToDataModel(newNode, slaveNode, PRIMARY_MIRROR_SECONDARY_CHILD_INDEX);
            retNode = newNode;
        } else if (localRole == 1) {
            newNode = new LogicalViewTreeNode(MessageFormat.format(labelFormat, fmtArgs));
            newNode.setType(13);
            newNode.setInfoObject(mirrorInfo);

            newNode = addNodeToDataModel(parent, newNode, nodeIndex);
            retNode = newNode;
        }

        return retNode;
    }



    /**
     * Add a tree node into a parent at a given index - if the index is -1,
     * append the node at the end of the parent's children.
     */
    private LogicalViewTreeNode addNodeToDataModel(LogicalViewTreeNode parentNode,
                                                   LogicalViewTreeNode childNode,
                                                   int nodeIndex) {
        LogicalViewTreeNode retNode = null;

        //
        // See if we can find the node already in the tree. If so, set it
        // active and replace the info object. We are assuming that everything
        // is being reported. If this assumption changes, this algorithm will
        // have to change.
        //
        for (int i=0; i < parentNode.getChildCount(); i++) {
            LogicalViewTreeNode curNode = (LogicalViewTreeNode)parentNode.getChildAt(i);
            // Only children still inactive can match, so in one populate pass each existing node
            // is reused at most once; a second equal child reported in the same pass is inserted
            // as a new node. Callers must keep the returned node, which may be the existing node
            // rather than childNode, because later children are added under whatever this returns.
            if (!curNode.isActive() && curNode.equals(childNode)) {
                curNode.update(childNode);
                curNode.setActive(true);

                //call nodeChanged for this updated node in case the user Label or such has changed
                if (curNode.isDifferent(childNode)) {
                    m_TreeModel.nodeChanged(curNode);
                }
                retNode = curNode;
                break;
            }
        }

        // For volumes, repository volumes, free capacity and volume groups, nodeIndex is ignored
        // and the position comes from sector offset or sequence number. Only the remaining types
        // use nodeIndex, where -1 means append. A reused node keeps its old position whatever
        // nodeIndex says.
        if (retNode == null) {
            //
            // Volumes and free capacity nodes are ordered by sector offset.
            //
            if (childNode.getType() == 1 ||
                childNode.getType() == 6 ||
                childNode.getType() == 3) {
                retNode = addVolumeOrCapacityNode(parentNode, childNode);
            }

            //
            // Add volume groups according to sequence number.
            //
            else if (childNode.getType() == 2) {
                retNode = addVolumeGroup(parentNode, childNode);
            }
            //
            // These missing volume nodes are inserted without expanding the root.
            //
            else if (childNode.getType() == 7
                     || childNode.getType() == 9) {
                // Missing standard and missing base volume nodes (types 7 and 9) are inserted
                // without forcing row 0 open, unlike the branch below.
                if (nodeIndex == -1) {
                    m_TreeModel.insertNodeInto(childNode, parentNode,
                                               m_TreeModel.getChildCount(parentNode));
                } else {
                    m_TreeModel.insertNodeInto(childNode, parentNode, nodeIndex);
                }
                
                retNode = childNode;
            } else {
                if (nodeIndex == -1) {
                    m_TreeModel.insertNodeInto(childNode, parentNode,
                                               m_TreeModel.getChildCount(parentNode));
                } else {
                    m_TreeModel.insertNodeInto(childNode, parentNode, nodeIndex);
                }
                
                //
                // We are inserting something in the tree, make sure
                // the root of the tree is expanded.
                //
                if (!m_LogicalViewTree.isExpanded(0)) {
                    // Every other newly inserted type forces the root row open so the insertion is
                    // visible.
                    m_LogicalViewTree.expandRow(0);
                }
                retNode = childNode;
            }
        }

        return retNode;
    }



    /**
     * Set a SelectionListener for the ConfigurationView
     * so listeners will be notified when a selection is made from either
     * the physical or logical view.
     * @param listener The SelectionListener which will be notified
     */
    public void addSelectionListener(SelectionListener listener) {
        if(!m_SelectionListeners.contains(listener)) {
            m_SelectionListeners.addElement(listener);
        }
    }



    /**
     * Adds an array of snapshot volume infos into the node specified
     * as nodeParent.
     */
    private void addSnapshotsToNode(LogicalViewTreeNode nodeParent,
                                    SnapshotVolumeInfo[] snapInfo) {
        LogicalViewTreeNode curNode;
        String labelFormat = null;
        int nodeType = -1;
        Object[] fmtArgs = new Object[2];

        for (int i=0; i < snapInfo.length; i++) {
            fmtArgs[0] = snapInfo[i].getUserAssignedLabel();
            fmtArgs[1] = Resource.createCapacityString(snapInfo[i].getExtentSize());

            if (nodeParent.getType() == 9) {
                labelFormat = (String)Resource.getString("TREE_NODE_MISSING_SNAPSHOT_VOLUME");
                nodeType = 11;
                curNode = new LogicalViewTreeNode(MessageFormat.format(labelFormat, fmtArgs));
                curNode.setType(nodeType);
            } else {
                labelFormat = (String)Resource.getString("TREE_NODE_VOLUME");
                nodeType = 5;
                curNode = new LogicalViewTreeNode(MessageFormat.format(labelFormat, fmtArgs));
                curNode.setType(nodeType);
            }
            
            curNode.setInfoObject(snapInfo[i]);
            curNode = addNodeToDataModel(nodeParent, curNode, NO_CHILD_NODE_INDEX);
        }
    }



    /**
     * Adds a volume group node into the parent property.
     */
    private LogicalViewTreeNode addVolumeGroup(LogicalViewTreeNode parentNode,
                                               LogicalViewTreeNode childNode) {
        LogicalViewTreeNode retNode = null;
        long prevSequenceNumber = -1L;
        long nextSequenceNumber = -1L;
        boolean added = false;
        long targetSequence = ((VolumeGroupInfo)childNode.getInfoObject()).getSequenceNum();

        //
        // Volume groups are always added relative to their sequence number.
        // Insert the node with each volume group in increasing sequence order.
        //
        for (int i=0; i < parentNode.getChildCount(); i++) {
            LogicalViewTreeNode curNode = (LogicalViewTreeNode)parentNode.getChildAt(i);
            if (curNode.getType() == 2) {
                prevSequenceNumber = (((VolumeGroupInfo)curNode.getInfoObject()).getSequenceNum());
            }

            // prevSequenceNumber keeps the last volume group's value across children of other
            // types and starts at -1, so children ahead of the first group never cause an insert
            // there. Example: groups numbered 1, 3 and 4 and a target of 2 insert just before
            // group 3; a target of 5 falls through to append.
            if (prevSequenceNumber > targetSequence) {
                m_TreeModel.insertNodeInto(childNode, parentNode, i);
                added = true;
                break;
            }
        }

        if (!added) {
            m_TreeModel.insertNodeInto(childNode, parentNode,
                                       m_TreeModel.getChildCount(parentNode));
        }
        retNode = childNode;

        return retNode;
    }



    /**
     * Adds a free capacity node or a volume node to the tree.
     */
    private LogicalViewTreeNode addVolumeOrCapacityNode(LogicalViewTreeNode parentNode,
                                                        LogicalViewTreeNode childNode) {
        LogicalViewTreeNode retNode = null;
        long nextNodeOffset = 0;
        long curNodeOffset = 0;
        boolean added = false;

        //
        // Volumes added relative to their sector offset.
        // Insert the node per the above paragraph.
        //
        if (childNode.getType() == 1
            || childNode.getType() == 6)
            nextNodeOffset = ((VolumeInfo)childNode.getInfoObject()).getSectorOffset();
        else if (childNode.getType() == 3)
            nextNodeOffset = ((FreeExtentInfo)childNode.getInfoObject()).getSectorOffset();

        for (int i=0; i < parentNode.getChildCount(); i++) {
            LogicalViewTreeNode curNode = (LogicalViewTreeNode)parentNode.getChildAt(i);

            if (curNode.getType() == 1
                || curNode.getType() == 6)
                curNodeOffset = ((VolumeInfo)curNode.getInfoObject()).getSectorOffset();
            else if (curNode.getType() == 3)
                curNodeOffset = ((FreeExtentInfo)curNode.getInfoObject()).getSectorOffset();

            // The comparison is strict, so the new node goes before the first child whose offset
            // is greater, and an equal offset lands after the existing node. Example: children at
            // offsets 0, 2048 and 8192 and a new offset of 4096 insert at index 2. A child of any
            // other type is compared using the offset last read, or 0 if none has been read yet.
            if (curNodeOffset > nextNodeOffset) {
                m_TreeModel.insertNodeInto(childNode, parentNode, i);
                added = true;
                break;
            }
        }
        
        //
        // If we didn't put the child into the parent, we need to just stick
        // the thing somewhere.
        //
        if (!added) {
            m_TreeModel.insertNodeInto(childNode, parentNode,
                                       m_TreeModel.getChildCount(parentNode));
        }
        
        retNode = childNode;
        return retNode;
    }



    /**
     * Calculates the state of a volume group info object based on the volumes within
     * it that updated the state property of VolumeGroupInfo.
     */
    private void calculateVolumeGroupState(VolumeGroupInfo volGroupInfo) {
        VolumeInfo volInfo[] = m_StorageArrayInfo.getVolumeInfosInVolGroup(volGroupInfo.getVolumeGroupRef());

        // Reset first so a group whose volumes have recovered drops back; a group with no volumes
        // stays at 0.
        volGroupInfo.setVolumeGroupState(0);
        for (int i=0; i < volInfo.length; i++) {
            // State 2 is the highest this method sets, so once it is reached no later volume can
            // change it.
            if (volGroupInfo.getVolumeGroupState() == 2)
                break;
            VolumeStatus curVolState = volInfo[i].getStatus();
            // Raise the group state according to the worst volume status seen.
            if (volGroupInfo.getVolumeGroupState() < curVolState.getValue()) {
                // The group state is compared against the raw status value. Status 2 raises the
                // state to 1 and status 3 raises it to 2; any other status leaves it unchanged.
                // Example: volumes with statuses 0, 2 and 3 take the state from 0 to 1 to 2.
                switch (curVolState.getValue()) {
                case 2:
                    volGroupInfo.setVolumeGroupState(1);
                    break;
                case 3:
                    volGroupInfo.setVolumeGroupState(2);
                    break;
                }
            }
        }
    }



    /**
     * Overridden implementation of createImage() that disables repainting
     * if the variable m_NoRepaint is set to true.
     */
    public Image createImage(int width, int height) {
        // Returning null stops Swing from getting an offscreen image while repainting is
        // suppressed.
        if(m_NoRepaint) {
            return null;
        } else {
            return super.createImage(width, height);
        }
    }



    /**
     * Updates the root node of the tree with the storage array label.
     */
    private void createRootNode() {
        Object[] fmtArgs = new Object[1];
        String labelFormat = (String)Resource.getString("TREE_NODE_STORAGE_ARRAY");
        LogicalViewTreeNode curNode;

        fmtArgs[0] = m_StorageArrayInfo.getUserAssignedLabel();
        // An empty label is replaced by the UNKNOWN_ARRAY_NAME text.
        if(((String)fmtArgs[0]).length() < 1) {
            fmtArgs[0] = Resource.getString("UNKNOWN_ARRAY_NAME");
        }

        curNode = new LogicalViewTreeNode(MessageFormat.format(labelFormat, fmtArgs));
        curNode.setType(0);
        curNode.setInfoObject(m_StorageArrayInfo.getSaInfo());
        ((LogicalViewTreeNode)m_TreeModel.getRoot()).update(curNode);
    }



    private void createSplitPane() {
        //
        // Create our panels for initialization.
        //
        JPanel rightPanel = new JPanel();
        m_PhysicalView = new PhysicalViewPanel(m_Parent, m_StorageArrayFacade);
        m_PhysicalPanelListener = new PhysicalPanelListener();
        m_PhysicalView.addSelectionListener(m_PhysicalPanelListener);

        //
        // Set the management panel to border layout with scroll pane.
        //
        rightPanel.setLayout(new BorderLayout());
        rightPanel.setMinimumSize(new Dimension(50, 100));
        JScrollPane rightScrollPane = new JScrollPane(m_PhysicalView);
        rightScrollPane.getVerticalScrollBar().setUnitIncrement(10);
        rightPanel.add(BorderLayout.CENTER, rightScrollPane);

        //Initialize the JTree
        initializeTree();

        //
        // Set the logical configuration view panel to border layout with scroll pane.
        //
        m_LogicalViewPanel = new JPanel();
        m_LogicalViewPanel.setLayout(new BorderLayout());
        m_LogicalViewPanel.setMinimumSize(new Dimension(50, 100));
        m_LogicalViewPanel.add(BorderLayout.CENTER, new JScrollPane(m_LogicalViewTree));
        JComponent lvpLabel = new WorkaroundJLabel((String)Resource.getString("LOGICAL_VIEW_PANEL_LABEL"));
        lvpLabel.setBorder(new EmptyBorder(0, 2, 0, 0));
        m_LogicalViewPanel.add(BorderLayout.NORTH, lvpLabel);
        
        //
        // Add the physical view label to the top of the physical view.
        //
        JComponent pvpLabel = new WorkaroundJLabel((String)Resource.getString("PHYSICAL_VIEW_PANEL_LABEL"));
        pvpLabel.setBorder(new EmptyBorder(0, 2, 0, 0));
        rightPanel.add(BorderLayout.NORTH, pvpLabel);

        //
        // Create the split pane.
        //
        m_SplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                     m_LogicalViewPanel,
                                     rightPanel);
        m_SplitPane.setContinuousLayout(false);
        m_SplitPane.setDividerSize(5);
        m_SplitPane.setBorder(BorderFactory.createEmptyBorder());
        m_MiddlePanel.add(BorderLayout.CENTER, m_SplitPane);

        // Replaces the raw root label set in initializeTree with the formatted storage array
        // label.
        createRootNode();
    }



    /**
     * Disposes the entire ConfigurationView and all objects associated with it.
     */
    public void dispose() {
        // Listeners and keyboard actions are removed before references are dropped. After this the
        // view cannot be used; calls such as addLaunchPopupListener would fail on the cleared
        // fields.
        m_LogicalViewTree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0, false));
        m_LogicalViewTree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0, false));
        m_PhysicalView.removeSelectionListener(m_PhysicalPanelListener);
        m_PhysicalPanelListener = null;
        m_LogicalViewTree.removeTreeSelectionListener(m_LogicalViewTreeListener);
        m_LogicalViewTreeListener = null;
        m_PhysicalView.dispose();
        m_PhysicalView = null;
        m_LogicalViewTree = null;
        m_LogicalViewPanel = null;
        m_MiddlePanel = null;
        m_SplitPane = null;
        m_StorageArrayFacade = null;
        m_StorageArrayInfo = null;
        ((DefaultHelpBroker)m_MainHelpBroker).setDisplayed(false);
        m_MainHelpBroker.dispose();
        m_MainHelpBroker = null;
        m_SelectionListeners.removeAllElements();
        m_SelectionListeners = null;
        m_LaunchPopupListeners.removeAllElements();
        m_LaunchPopupListeners = null;
    }



    /**
     * Prepare the logical portion of the view for display.
     */
    public void doThisBeforeVisible() {
        // Selecting row 0 fires the tree selection listener, so an initial root selection event is
        // posted.
        m_LogicalViewTree.setSelectionRow(0);
        m_SelectedTreePath = m_LogicalViewTree.getSelectionPath();
        if (m_SelectedTreePath != null) {
            m_SelectedTreeNode = (LogicalViewTreeNode)m_SelectedTreePath.getLastPathComponent();
        }

        // Divider position in pixels from the left edge.
        m_SplitPane.setDividerLocation(300);
    }



    /**
     * Traverse the tree and expand all possible nodes
     */
    private void expandAllNodes() {
        int rowCount = 0;
        int oldRowCount = 0;

        //
        // We have to be careful because we need to make sure we
        // don't get stuck in an infinite loop here.
        //
        rowCount = m_LogicalViewTree.getRowCount();
        // Expanding rows adds rows, so passes repeat until the row count stops growing. Example: 3
        // rows become 7, then those are expanded, until a pass leaves the count unchanged.
        while (oldRowCount != rowCount) {
            oldRowCount = rowCount;

            for(int i = 0; i < rowCount; i++) {
                if (!m_LogicalViewTree.isExpanded(i)) {
                    m_LogicalViewTree.expandRow(i);
                }
            }
            rowCount = m_LogicalViewTree.getRowCount();
        }
    }



    /**
     * Exapands the passed in node from the tree.
     */
    private void expandNode(TreeNode marker) {
        int rowCount = 0;

        // The root is expanded first so its children are visible rows; only visible rows are
        // searched, so a node under a collapsed parent is not found.
        if (!m_LogicalViewTree.isExpanded(0)) {
            m_LogicalViewTree.expandRow(0);
        }

        rowCount = m_LogicalViewTree.getRowCount();
        for(int i = 0; i < rowCount; i++) {
            TreePath curPath = m_LogicalViewTree.getPathForRow(i);
            LogicalViewTreeNode curNode = (LogicalViewTreeNode)curPath.getLastPathComponent();
            if (curNode.equals(marker)) {
                if (!m_LogicalViewTree.isExpanded(i)) {
                    m_LogicalViewTree.expandRow(i);
                }
                break;
            }
        }
    }



    /**
     * Finds the first node which matches the given criteria and selects it.
     * The search starts after the current selection and wraps around
     * from the top of the tree to the selected node.
     */
    public void find() {
        // Nodes up to and including the selection are collected in vect. The forward pass starts
        // just after the selection, and the wrap-around pass then checks vect from the root, so
        // the selected node itself is found again when it is the only match.
        Enumeration rootEnum = m_RootNode.preorderEnumeration();
        boolean foundNode = false;
        TreePath selPath = m_LogicalViewTree.getSelectionPath();
        LogicalViewTreeNode curNode = m_RootNode;
        Vector vect = new Vector();
        Object[] objArray = null;

        // With nothing selected the root counts as the selection: the forward pass covers every
        // node after it and the root is checked last.
        if (selPath != null) {
            objArray = selPath.getPath();
        } else {
            TreePath rootPath = new TreePath(m_RootNode);
            objArray = new Object[1];
            objArray[0] = m_RootNode;
        }

        LogicalViewTreeNode selNode = (LogicalViewTreeNode)objArray[objArray.length-1];

        // Any exception in this block is discarded and the search continues with the wrap-around
        // pass below.
        try {
            //
            // Find the currently selected node.
            //
            curNode = (LogicalViewTreeNode)rootEnum.nextElement();
            // If selNode is no longer in the tree, this loop consumes the whole enumeration, the
            // forward pass checks nothing, and the wrap-around pass covers every node.
            while (rootEnum.hasMoreElements() && curNode != selNode) {
                vect.addElement(curNode);
                curNode = (LogicalViewTreeNode)rootEnum.nextElement();
            }

            //
            // Add the last node to the list of possible tree nodes.
            //
            vect.addElement(curNode);

            //
            // Check tree nodes from the current selection to the end of the tree.
            //
            while (rootEnum.hasMoreElements()) {
                curNode = (LogicalViewTreeNode)rootEnum.nextElement();

                if (matchesCriteria(curNode)) {
                    foundNode = true;
                    break;
                }
            }
        } catch(Exception exception) {}

        //
        // Lets try again from the very top of the tree.
        //
        int i = 0;
        while (i < (vect.size()) && !foundNode) {
            curNode = (LogicalViewTreeNode)vect.elementAt(i);
            if (matchesCriteria(curNode)) {
                foundNode = true;
                break;
            }
            i++;
        }

        //
        // Finally set the selected path to the found node.
        //
        if (!foundNode) {
            String title = Resource.getString("MB_NO_NODE_FOUND_TITLE");
            String text = Resource.getString("MB_NO_NODE_FOUND_TEXT");
            new MessageBox(m_Parent, title, text,
                           2, 4, 10).setVisible(true);
        } else {
            // Setting the selection fires the tree selection listener, so menus and physical view
            // associations update as they would for a click.
            m_LogicalViewTree.setSelectionPath(new TreePath(curNode.getPath()));
            m_LogicalViewTree.scrollPathToVisible(new TreePath(curNode.getPath()));
        }
    }



    /**
     * Uses the current FindCriteria to look for a volume which matches the specified Volume.
     * @param volRef The reference of the volume to find
     */
    public void findVolume(AbstractVolRef volRef) {
        FindCriteria fc = m_FindCriteria;
        // Swaps in criteria holding only a volume reference so the reference-only combination in
        // matchesCriteria applies, then puts the caller's criteria back after the search.
        m_FindCriteria = new FindCriteria();
        m_FindCriteria.setVolumeRef(volRef);
        find();
        m_FindCriteria = fc;
    }



    /**
     * Returns the configuration executor, this is the class that runs all of the
     * configuration commands
     */
    public ConfigViewExecutor getConfigExecutor() {
        return m_ConfigViewExecutor;

    }



    /**
     * Returns the current FindCriteria object that is being used for finding a
     * volume on the sam main screen.
     */
    public FindCriteria getFindCriteria() {
        return m_FindCriteria;
    }



    public boolean getNotified() {
        return m_HasBeenNotified;
    }



    /**
     * Overridden implementation of imageUpdate which will return false if the
     * main frame has been disposed, otherwise will pass to parent implementation.
     */
    public boolean imageUpdate(Image img,
                               int infoflags,
                               int x, int y,
                               int width, int height) {
        // Returning false tells the image producer to send no more updates to this observer.
        if(m_MainFrameDisposed) {
            return false;
        } else {
            return super.imageUpdate(img, infoflags, x, y, width, height);
        }
    }



    /**
     * Sets the initial state of the JTree, the root node is created but
     * everything else relating to the array is left unintialized.
     */
    private void initializeTree() {
        Object[] fmtArgs = new Object[1];
        LogicalViewTreeNode curNode;

        fmtArgs[0] = m_StorageArrayInfo.getUserAssignedLabel();
        if(((String)fmtArgs[0]).length() < 1) {
            fmtArgs[0] = Resource.getString("UNKNOWN_ARRAY_NAME");
        }

        // The root starts with the unformatted label; createRootNode overwrites it right after.
        curNode = new LogicalViewTreeNode(m_StorageArrayInfo.getUserAssignedLabel());
        curNode.setType(0);
        curNode.setInfoObject(m_StorageArrayInfo.getSaInfo());

        m_RootNode = curNode;
        m_TreeModel = new DefaultTreeModel(m_RootNode);

        m_LogicalViewTree = new ToolTipJTree(m_TreeModel, m_StorageArrayFacade);
        m_LogicalViewTree.setLargeModel(true);

        //Change so root node does not get the expand controls on it
        m_LogicalViewTree.setShowsRootHandles(false);
        m_LogicalViewTree.setBackground(Color.white);
        m_LogicalViewTreeListener = new LogicalViewTreeListener();
        m_LogicalViewTree.addTreeSelectionListener(m_LogicalViewTreeListener);
        m_LogicalViewTree.addMouseListener(new TreeMouseListener(this));

        //Set the keyboard listener that will expand and collapse tree nodes
        ActionListener taskPerformer = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    TreePath lead = m_LogicalViewTree.getLeadSelectionPath();
                    if (lead != null) {
                        m_LogicalViewTree.expandPath(lead);
                    }
                }
            };
        // Numeric keypad plus and minus expand or collapse the lead selection path while focus is
        // anywhere inside the tree.
        m_LogicalViewTree.registerKeyboardAction(taskPerformer, KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        taskPerformer = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    TreePath lead = m_LogicalViewTree.getLeadSelectionPath();
                    if (lead != null) {
                        m_LogicalViewTree.collapsePath(lead);
                    }
                }
            };
        m_LogicalViewTree.registerKeyboardAction(taskPerformer, KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        taskPerformer = new TreeNodeToggleListener();
        // Enter is bound only while the tree itself has focus.
        m_LogicalViewTree.registerKeyboardAction(taskPerformer, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED);


    }



    /**
     * Determines whether the tree node passed in matches the find criteria currently being
     * searched for.
     * @param node The LogicalViewTreeNode to compare with the find criteria.
     * @return True if the node matches the find criteria or false if it does not.
     */
    private boolean matchesCriteria(LogicalViewTreeNode node) {
        boolean labelCorrect = false;
        boolean raidCorrect = false;
        boolean capCorrect = false;
        boolean capLessThan = false;
        boolean freeCapCriteria = false;
        boolean repoCapCriteria = false;
        long volumeCapacity = -1L;
        // m_FindCriteria is dereferenced without a null check, so setFindCriteria or findVolume
        // must have supplied one before any search.
        int capacityCondition = m_FindCriteria.getCapacityOperator();
        RAIDLevel volumeRaidLevel = null;
        String volumeLabel = null;
        SYMbolRef volRef = null;
        SYMbolRef findVolumeRef = m_FindCriteria.getVolumeRef();
        Object infoObject = node.getInfoObject();

        RAIDLevel findRaidLevel = m_FindCriteria.getRaidLevel();

        String findLabel = m_FindCriteria.getUserLabel();

        //
        // If the capacity is set on the find criteria, use that level,
        // otherwise use the free extent capacity.
        //
        long findCapacity;
        // A negative volume capacity means there is no volume capacity criterion, so the free
        // extent capacity is used and matching is limited to free capacity nodes. If both are
        // negative, capacity plays no part.
        if (m_FindCriteria.getVolumeCapacity() >= 0) {
            findCapacity = m_FindCriteria.getVolumeCapacity();
        } else {
            findCapacity = m_FindCriteria.getFreeExtentCapacity();
            freeCapCriteria = true;
        }

        //
        // Sort out the node information.
        //
        switch (node.getType()) {
        case 1:
        case 6:
            volumeCapacity = ((VolumeInfo)infoObject).getCapacity();
            volumeRaidLevel = ((VolumeInfo)infoObject).getRaidLevel();
            volumeLabel = ((VolumeInfo)infoObject).getUserAssignedLabel().toLowerCase();
            volRef = ((VolumeInfo)infoObject).getVolumeRef();
            break;
        case 2:
            // Volume groups match a label search on their sequence number as text; for example
            // group 12 matches a search for "2".
            volumeLabel = (new Integer(((VolumeGroupInfo)infoObject).getSequenceNum())).toString().toLowerCase();
            break;
        case 3:
            // Free capacity nodes carry only a capacity, so they can match only capacity searches.
            volumeCapacity = ((FreeExtentInfo)infoObject).getRawCapacity();
            break;
        case 5:
        case 11:
            Object baseVolume = ((SnapshotVolumeInfo)infoObject).getBaseVolumeInfo();
            // Snapshot nodes take capacity and RAID level from their base volume only when the
            // base is a VolumeInfo; otherwise those criteria cannot match them.
            if (baseVolume instanceof VolumeInfo) {
                volumeCapacity = ((VolumeInfo)baseVolume).getCapacity();
                volumeRaidLevel = ((VolumeInfo)baseVolume).getRaidLevel();
            }
            volumeLabel = ((SnapshotVolumeInfo)infoObject).getUserAssignedLabel().toLowerCase();
            volRef = ((SnapshotVolumeInfo)infoObject).getSnapshotRef();
            break;
        // Type 10 nodes set only a reference, so only a volume reference search can match them.
        case 10:
            volRef = ((GhostVolumeInfo)infoObject).getVolumeRef();
            break;
        default:
            break;
        }

        // A case-insensitive substring test; both sides are lowercased.
        labelCorrect = (findLabel != null && 
                        volumeLabel != null &&
                        volumeLabel.indexOf(findLabel.toLowerCase()) >= 0);
        raidCorrect = (findRaidLevel != null &&
                       volumeRaidLevel != null &&
                       findRaidLevel.getValue() == volumeRaidLevel.getValue());
        // References match on equal token bytes, not on object identity.
        boolean volumeRefCorrect = (findVolumeRef != null &&
                                    volRef != null &&
                                    SamUtilities.areByteArraysEqual(findVolumeRef.getRefToken(),
                                                                    volRef.getRefToken()));

        //
        // Properly interpret the capacity.
        //
        if (findCapacity >= 0 && volumeCapacity >= 0
            && ((freeCapCriteria&& node.getType() == 3) ||
                (!freeCapCriteria && node.getType() != 3)) ) {
            // Capacity is compared only when the mode fits the node: free extent mode only against
            // free capacity nodes (type 3), volume capacity mode only against every other type.
            // Operator 0 means strictly less and 1 strictly greater; any other value never
            // matches. Example: operator 1 and findCapacity 100 match a capacity of 150 but not
            // 100.
            boolean result = false;
            switch (capacityCondition) {
            case 0:
                result = (volumeCapacity < findCapacity);
                break;
            case 1:
                result = (volumeCapacity > findCapacity);
                break;
            }
            
            capCorrect = result;
        }

        //
        // Finally determine whether the LogicalView node matches all of the find criteria.
        //
        if ((findLabel != null && labelCorrect && findRaidLevel == null &&
             findCapacity < 0 && findVolumeRef == null) ||                           //User Label
            (findLabel != null && labelCorrect && findRaidLevel != null &&
             raidCorrect && findCapacity < 0 && findVolumeRef == null) ||           //Label and RAID
            (findLabel != null && labelCorrect && findRaidLevel == null &&
             findCapacity >= 0 && capCorrect && findVolumeRef == null) ||           //Label and Capacity
            (findLabel == null && findRaidLevel != null &&
             raidCorrect && findCapacity < 0 && findVolumeRef == null) ||           //RAID
            (findLabel == null && findRaidLevel == null &&
             findCapacity >= 0 && capCorrect && findVolumeRef == null) ||           //Capacity
            (findLabel == null && findRaidLevel == null &&
             findCapacity < 0 && findVolumeRef != null && volumeRefCorrect)) {          //Volume Reference
            // Reached only for the six combinations above, and each one requires every unused
            // criterion to be unset (null, or a negative capacity). Label with RAID and capacity
            // together, or a volume reference combined with any other criterion, never matches.
            return true;
        }

        return false;
    }



    /**
     * Notifies the Configuration into makeing changes to its tree and info object to reflect the current array now.
     * @param info The new StorageArrayInfo to view the tree on
     */
    public void notify(StorageArrayInfo info) {
        m_StorageArrayInfo = info;
        // If populateTree fails partway, the removal step at its end never runs, so stale nodes
        // stay in the tree until the next successful notify.
        try {
            populateTree();
            // Runs after the tree rebuild so the event carries the refreshed info objects of the
            // selected node.
            updateMenusAndTreeViewText(m_LogicalViewTree.getSelectionPath());
            m_PhysicalView.updatePhysicalView();
        } catch (Exception exception) {
            Trace.println(8,
                          "ConfigurationView - Got an exception updating the SAM's main screen");
            Trace.printStackTrace(8, exception);
        }
    }



    /**
     * Updates the JTree to the current array state: every node is marked inactive,
     * reported nodes are reactivated or added, and the remaining inactive nodes are removed.
     */
    private void populateTree() {
        LogicalViewTreeNode node;
        LogicalViewTreeNode rootNode;
        String labelFormat = null;
        String nodeLabel = null;
        int nodeType = 0;
        Object fmtArgs[] = new Object[3];
        Object testArgs[] = new Object[2];
        float driveCapacity = 0F;
        Drive curDrive;
        Object[] fmtNames = new Object[1];

        // Cleared before the drive scan so it is true only when this pass finds available drive
        // capacity.
        m_HasUnconfiguredCapacity = false;

        //
        // Mark every node inactive; nodes reported again are reactivated.
        //
        setChildNodesInactive(null);

        //
        // Get the root node of the tree.
        //
        fmtNames[0] = m_StorageArrayInfo.getUserAssignedLabel();
        if(((String)fmtNames[0]).length() < 1) {
            fmtNames[0] = Resource.getString("UNKNOWN_ARRAY_NAME");
        }
        labelFormat = (String)Resource.getString("TREE_NODE_STORAGE_ARRAY");
        node = new LogicalViewTreeNode(MessageFormat.format(labelFormat, fmtNames));
        node.setType(0);
        node.setInfoObject(m_StorageArrayInfo.getSaInfo());
        rootNode = (LogicalViewTreeNode)m_TreeModel.getRoot();
        // The root is updated in place rather than replaced, so the model root and any TreePath
        // holding it stay valid.
        rootNode.update(node);

        //
        // See if we need an unconfigured capacity node.
        //
        {
            // Add the free unconfigured capacity node
            DriveInfo oDrvInfoArray[] = m_StorageArrayInfo.getDriveInfos();
            for (int i = 0; i < oDrvInfoArray.length; i++) {
                curDrive = oDrvInfoArray[i];
                // Only drives reporting themselves available are counted; a total of zero means no
                // unconfigured capacity node.
                if (curDrive.getAvailable())
                    driveCapacity += curDrive.getUsableCapacity();
            }
            if (driveCapacity > 0F) {     //-At least one non-assigned drive - 
                fmtNames[0] = Resource.createCapacityString(driveCapacity);
                labelFormat = (String)Resource.getString("TREE_NODE_UNCONFIGURED_CAPACITY");
                nodeLabel = MessageFormat.format(labelFormat, fmtNames);
                node = new LogicalViewTreeNode(nodeLabel);
                node.setType(4);
                m_HasUnconfiguredCapacity = true;
                // Index 0 keeps unconfigured capacity first under the root. On later passes the
                // existing node is reused where it already is.
                node = addNodeToDataModel(rootNode, node, UNCONFIGURED_NODE_INDEX);
            }
        }
        
        //
        // Handle the ghost volumes.
        //
        {
            // Build in the Missing Data Volumes (undiscovered sub-volumes)
            //
            LogicalViewTreeNode missingVolumeNode = null;

            //
            // Do we have any ghost volumes to display?
            //
            GhostVolumeInfo[] ghostInfo = m_StorageArrayInfo.getGhostVolumeInfos();

            if (ghostInfo.length > 0) {
                LogicalViewTreeNode ghostNode = new LogicalViewTreeNode(SamResource.getGlobalString("GHOST_VOLUMES"));
                ghostNode.setType(8);
                
                // The child count still includes inactive nodes from the last pass, because
                // removal runs only at the end. The ghost container goes at index 1, after the
                // unconfigured capacity node, or at 0 ahead of the groups. addVolumeGroup never
                // inserts ahead of a non-group child that comes before every group, so the
                // container stays in front of the volume groups.
                if (rootNode.getChildCount() < 1 || (rootNode.getChildCount() < 2 && driveCapacity > 0F)) {
                    // we do not have anything in the tree or we have only the unconfigured capacity,
                    // so we are going to have to put the missing volume group directly under the root.
                    ghostNode = addNodeToDataModel(rootNode, ghostNode, -1);
                } else { 
                    // we have to add the missing volume group after the root or unconfigured
                    // capacity node (depending on if there is free space) else, no matter where we shove this missing group, it'll get sorted to the right place.
                    if (driveCapacity > 0F) {
                        // we have an unconfigured capacity node - put it right after that one
                        ghostNode = addNodeToDataModel(rootNode, ghostNode, 1);
                    } else {
                        // we do not have an unconfigured capacity node. so, put it first so it is placed before the first volume group.
                        ghostNode = addNodeToDataModel(rootNode, ghostNode, 0);
                    }
                }
                
                for (int i=0; i < ghostInfo.length; i++) {
                    LogicalViewTreeNode droppedNode = null;
                    fmtNames[0] = ghostInfo[i].getWorldWideNameString();

                    //
                    // Check if the ghost volume is a mirror - if so, add it specially.
                    //
                    MirrorProxyVolumeInfo mirrorInfo = m_StorageArrayInfo.getMirrorProxyVolumeInfoFor(ghostInfo[i].getVolumeRef());
                    SnapshotVolumeInfo snapVolumes[] = m_StorageArrayInfo.getSnapshotVolumeInfosInVolume(ghostInfo[i].getVolumeRef());

                    // The order of these tests decides the type when a ghost fits more than one:
                    // mirror, then mirror metadata, then has snapshots, then is a snapshot
                    // repository, else standard.
                    if (mirrorInfo != null) {
                        // formatting happens in the method for the mirrored ghost volume
                        droppedNode = addGhostMirrorToTree(ghostNode, mirrorInfo);
                    } else if (m_StorageArrayInfo.getMetadataVolumeInfoFor(ghostInfo[i].getVolumeRef()) != null) {
                        // Not a mirror but metadata, so it is a missing mirror repository.
                        nodeLabel = MessageFormat.format((String)Resource.getString("TREE_NODE_MISSING_MIRROR_REPOSITORY_VOLUME"), fmtNames);
                        nodeType = 18;
                    } else if (snapVolumes != null && snapVolumes.length > 0) {
                        //No Base Volume - but has Snapshot volumes, missing its Base volume
                        //
                        nodeLabel = MessageFormat.format((String)Resource.getString("TREE_NODE_MISSING_BASE_VOLUME"), fmtNames);
                        nodeType = 9;
                    } else if (m_StorageArrayInfo.getSnapshotVolumeInfoFor(ghostInfo[i].getVolumeRef()) != null) {
                        //No Base Volume - but has a snapshot repository, missing its Base volume
                        //
                        nodeLabel = MessageFormat.format((String)Resource.getString("TREE_NODE_MISSING_REPOSITORY_VOLUME"), fmtNames);
                        nodeType = 10;
                    }
                    else {
                        //Neither a Base Volume or Snapshot Volume which means it's a standard volume
                        //
                        nodeLabel = MessageFormat.format((String)Resource.getString("TREE_NODE_MISSING_STANDARD_VOLUME"), fmtNames);
                        nodeType = 7;
                    }

                    // If no mirror node was added, add a missing volume node with the current label and type.
                    if (droppedNode == null) {
                        // Reached for every ghost that is not a mirror; nodeLabel and nodeType
                        // come from the branch above.
                        missingVolumeNode = new LogicalViewTreeNode(nodeLabel);
                        missingVolumeNode.setType(nodeType);
                        missingVolumeNode.setInfoObject(ghostInfo[i]);

                        droppedNode = addNodeToDataModel(ghostNode, missingVolumeNode, NO_CHILD_NODE_INDEX);
                    }

                    if (snapVolumes != null && snapVolumes.length > 0) {
                        // Under a missing base volume node (type 9) the snapshots become type 11
                        // nodes; under any other parent they are type 5.
                        addSnapshotsToNode(droppedNode, snapVolumes);
                        snapVolumes = null;
                    }
                }
            }
        }


        // Build in the remaining volume groups
        // Make sure they are added according to sequence number

        //
        // In the odd chance that we haven't received volume groups in terms of their sequence number,
        // make sure we order them properly.
        //
        VolumeGroupInfo volumeGroups[] = m_StorageArrayInfo.getVolumeGroupInfos();
        // Sorted on a copy so the array from getVolumeGroupInfos keeps its own order.
        VolumeGroupInfo groupsToAdd[] = new VolumeGroupInfo[volumeGroups.length];
        boolean sorted = false;
        
        //
        // Copy the volume groups.
        //
        for (int i=0; i < volumeGroups.length; i++) {
            groupsToAdd[i] = volumeGroups[i];
        }
        
        //
        // Simple bubble sort by sequence number.
        //
        sorted = false;
        // Passes repeat until one makes no swap. The strict comparison keeps groups with equal
        // sequence numbers in reported order. Example: 3, 1, 2 becomes 1, 2, 3 in the first pass,
        // and a second pass with no swaps ends the loop.
        while (!sorted) {
            sorted = true;
            for (int i=0; i < groupsToAdd.length; i++) {
                if (i+1 < groupsToAdd.length) {
                    if (groupsToAdd[i].getSequenceNum() > groupsToAdd[i+1].getSequenceNum()) {
                        sorted = false;
                        VolumeGroupInfo tmpVolGroup = groupsToAdd[i+1];
                        groupsToAdd[i+1] = groupsToAdd[i];
                        groupsToAdd[i] = tmpVolGroup;
                    }
                }
            }
        }
        
        //
        // Thread.yield is called between steps so other threads can run.
        //
        for (int j=0; j < groupsToAdd.length; j++) {
            //
            // Create a volume group node.
            //
            testArgs[0] = new Integer(groupsToAdd[j].getSequenceNum());
            testArgs[1] = new Integer(groupsToAdd[j].getRaidLevel().getValue());
            String volGroupString = MessageFormat.format((String)Resource.getString("TREE_NODE_VOLUME_GROUP"),
                                                         testArgs);
            Thread.yield();

            //
            // Add the volume group object to the node and to the tree.
            //
            node = new LogicalViewTreeNode(volGroupString);
            node.setType(2);
            // Get the current state of the volume group
            calculateVolumeGroupState(groupsToAdd[j]);
            node.setInfoObject(groupsToAdd[j]);

            LogicalViewTreeNode nodeToAddStuffUnder = null;
            // The returned node is the existing group node on later passes. Children must go under
            // it so their inactive counterparts are found and reused.
            nodeToAddStuffUnder = addNodeToDataModel(rootNode, node, -1);
            
            // This will hold all of the volumes in the volume group
            VolumeInfo volumeInfo[] = m_StorageArrayInfo.getVolumeInfosInVolGroup(groupsToAdd[j].getVolumeGroupRef());
            
            //
            // Add each of the volumes to the tree.
            //
            for (int k=0; k<volumeInfo.length; k++) {
                String volumeString;
                // The DVE label takes three arguments: label, capacity and growth amount. The
                // normal label takes two.
                if (volumeInfo[k].isDVEInProgress()) {
                    // DVE (Dynamic Volume Expansion) Operation in progress
                    fmtArgs[0] = volumeInfo[k].getUserAssignedLabel();
                    fmtArgs[1] = Resource.createCapacityString(volumeInfo[k].getCapacity());
                    fmtArgs[2] = Resource.createCapacityString(volumeInfo[k].getGrowingBy());
                    labelFormat = (String)Resource.getString("TREE_NODE_VOLUME_DVE");
                    volumeString = MessageFormat.format(labelFormat, fmtArgs);
                } else {
                    // Normal volume state
                    testArgs[0] = volumeInfo[k].getUserAssignedLabel();
                    testArgs[1] = Resource.createCapacityString(volumeInfo[k].getCapacity());
                    labelFormat = (String)Resource.getString("TREE_NODE_VOLUME");
                    volumeString = MessageFormat.format(labelFormat, testArgs);
                }
                
                
                LogicalViewTreeNode volumeNode = null;
                // Volume types 4 and 5 go through addMirrorToTree, which picks primary or
                // secondary from the mirror's local role, not from the volume type.
                if (volumeInfo[k].getVolumeType() == 4
                    || volumeInfo[k].getVolumeType() == 5) {
                    // adds a primary or secondary depending on role of the mirror the volume is here.
                    volumeNode = addMirrorToTree(nodeToAddStuffUnder,
                                                 m_StorageArrayInfo.getMirrorProxyVolumeInfoFor(volumeInfo[k]));

                } else {
                    LogicalViewTreeNode tmpNode = new LogicalViewTreeNode(volumeString);
                    // The repository test comes before the type 3 test, so a repository volume is
                    // always type 6.
                    if (volumeInfo[k].isRepository()) {
                        tmpNode.setType(6);
                    } else if (volumeInfo[k].getVolumeType() == 3) {
                        tmpNode.setType(17);
                    } else {
                        tmpNode.setType(1);
                    }
                    tmpNode.setInfoObject(volumeInfo[k]);
                    
                    volumeNode = addNodeToDataModel(nodeToAddStuffUnder, tmpNode, -1);
                }
                
                //
                // If the volume contains snapshots, add them as nodes under the volume node.
                //
                if (volumeInfo[k].isBaseVolume()) {
                    // For a mirrored base volume, volumeNode is the mirror node, so snapshots hang
                    // under it.
                    SnapshotVolumeInfo snapVolume[] = volumeInfo[k].getSnapshots();
                    if (snapVolume != null && snapVolume.length > 0) {
                        addSnapshotsToNode(volumeNode, snapVolume);
                        snapVolume = null;
                    }
                }
            }
            
            Thread.yield();
            
            //
            // Add free capacity nodes.
            //
            FreeExtentInfo freeExtentInfo[] = m_StorageArrayInfo.getFreeExtentInfosInVolGroup(groupsToAdd[j].getVolumeGroupRef());
            
            // Free capacity nodes are inserted by sector offset among the volume nodes already
            // added.
            for (int k=0; k<freeExtentInfo.length; k++) {
                fmtNames[0] = Resource.createCapacityString(freeExtentInfo[k].getRawCapacity());
                labelFormat = (String)Resource.getString("TREE_NODE_FREE_CAPACITY");
                LogicalViewTreeNode tmpNode = new LogicalViewTreeNode(MessageFormat.format(labelFormat, fmtNames));
                tmpNode.setType(3);
                tmpNode.setInfoObject(freeExtentInfo[k]);
                addNodeToDataModel(nodeToAddStuffUnder, tmpNode, -1);
            }
            
            //
            // Do some cleanup and expand the new node.
            //
            volumeInfo = null;
            // Groups are expanded only on the first population; later updates leave expansion to
            // the user.
            if (m_IsFirstTimeDisplayingTree) {
                expandNode(nodeToAddStuffUnder);
            }
        }
        
        Thread.yield();
        
        //
        // Anything still inactive was not reported in this update, so remove it.
        //
        removeInactiveChildNodes(null);
        m_IsFirstTimeDisplayingTree = false;
    }



    /**
     * Notifies all SelectionListeners to do an action with the last SelectionEvent dispatched.
     */
    public void postCurrentSelection() {
        if(m_CurrentSelection != null) {
            postSelectionEvent(m_CurrentSelection);
        }
    }



    /**
     * Posts a LaunchPopupEvent to all LaunchPopupListeners.
     * @param event The LaunchPopupEvent to dispatch to the LaunchPopupListeners
     */
    private void postLaunchPopupEvent(LaunchPopupEvent event) {
        for (int i=0; i < m_LaunchPopupListeners.size(); i++) {
            ((LaunchPopupListener)m_LaunchPopupListeners.elementAt(i)).performPopup(event);
        }
    }



    /**
     * Posts a SelectionEvent to all SelectionListeners.
     * @param event The SelectionEvent to dispatch to the SelectionListeners
     */
    private void postSelectionEvent(SelectionEvent event) {
        // Stored before dispatch so postCurrentSelection can replay the last event, including
        // events that came from the physical view.
        m_CurrentSelection = event;
        for (int i=0; i < m_SelectionListeners.size(); i++) {
            ((SelectionListener)m_SelectionListeners.elementAt(i)).actionPerformed(event);
        }
    }



    /**
     * Removes every node still marked inactive, starting from the root's
     * children when node is null.
     */
    private void removeInactiveChildNodes(LogicalViewTreeNode node) {
        LogicalViewTreeNode rootNode = null;
        LogicalViewTreeNode nextNode = null;
        int children;

        if (node == null) {
            rootNode = (LogicalViewTreeNode)m_TreeModel.getRoot();
            
            //
            // Always handle the children from the end to the beginning
            // so we don't mess up iterating over the nodes.
            //
            children = m_TreeModel.getChildCount(rootNode)-1;
            // The root itself is never removed; only its subtrees are checked.
            while (children > -1) {
                nextNode = (LogicalViewTreeNode)m_TreeModel.getChild(rootNode, children);
                removeInactiveChildNodes(nextNode);
                children--;
            }
        } else {
            //
            // Remove the node from the tree.
            //
            if (!node.isActive()) {
                //
                // Select the root node if we are deleting the current node.
                //
                if (m_SelectedTreePath != null && node == m_SelectedTreeNode) {
                    // Moving the selection to the root fires the tree selection listener before
                    // the node is removed.
                    m_LogicalViewTree.setSelectionRow(0);
                }
                // An inactive node is removed with its whole subtree; its children are not
                // visited.
                m_TreeModel.removeNodeFromParent(node);
            } else {
                //
                // Inspect all of the children of the current node.
                //
                children = m_TreeModel.getChildCount(node)-1;
                while (children > -1) {
                    nextNode = (LogicalViewTreeNode)m_TreeModel.getChild(node, children);
                    removeInactiveChildNodes(nextNode);
                    children--;
                }
            }
        }
    }



    /**
     * Removes a SelectionListener.
     * @param listener The SelectionListener to remove from the ConfigurationView
     */
    public void removeSelectionListener(SelectionListener listener) {
        m_SelectionListeners.removeElement(listener);
    }



    /**
     * Goes down the tree and marks each of the nodes inactive, starting
     * from the root when node is null.
     */
    private void setChildNodesInactive(LogicalViewTreeNode node) {
        LogicalViewTreeNode nextNode = null;

        if (node == null) {
            node = (LogicalViewTreeNode)m_TreeModel.getRoot();
        }

        // The root is also marked inactive and never reactivated. That has no effect, because
        // removal starts at its children.
        node.setActive(false);
        for (int i=0; i < node.getChildCount(); i++) {
            nextNode = (LogicalViewTreeNode)node.getChildAt(i);
            setChildNodesInactive(nextNode);
        }
    }



    /**
     * Sets the FindCriteria which will be used to search the entire logical view for a particular
     * volume or capacity node.
     * @param findCriteria The FindCriteria to use for searching.
     */
    public void setFindCriteria(FindCriteria findCriteria) {
        m_FindCriteria = findCriteria;
    }



    public void setNotified(boolean notifiedState) {
        m_HasBeenNotified = notifiedState;
    }



    /**
     * Posts a selection event based on the type of node selected on the tree.
     */
    private void updateMenusAndTreeViewText(TreePath path) {
        SelectionEvent sEvent = null;
        // A null path posts nothing, not even the fallback below.
        if (path == null) {
            return;
        }

        if(!m_LogicalViewTree.isSelectionEmpty()) {
            //Get the last element in the path, this is the one selected on the tree
            LogicalViewTreeNode node = (LogicalViewTreeNode)path.getLastPathComponent();

            switch (node.getType()) {
            case 0:
                sEvent = new SelectionEvent(m_LogicalViewTree,
                                                                7,
                                                                101);
                break;
            case 1:
                m_SelectedVolume = (VolumeInfo)node.getInfoObject();
                // The associated flag is reset by the tree listener on the next selection change.
                node.setAssociated(true);
                sEvent = new SelectionEvent(m_LogicalViewTree, 
                                                                m_SelectedVolume);
                break;                
            case 2:
                VolumeGroupInfo vgInfo = (VolumeGroupInfo)node.getInfoObject();
                m_SelectedVolumeGroup = vgInfo;
                node.setAssociated(true);
                sEvent = new SelectionEvent(m_LogicalViewTree, 
                                                                m_SelectedVolumeGroup);
                break;
            case 3:
                FreeExtentInfo feInfo = (FreeExtentInfo)node.getInfoObject();
                sEvent = new SelectionEvent(m_LogicalViewTree, 
                                                                feInfo);
                node.setAssociated(true);
                break;
            case 4:
                sEvent = new SelectionEvent(m_LogicalViewTree, 
                                                                6);
                node.setAssociated(true);
                break;
            case 5:
                node.setAssociated(false);
                sEvent = new SelectionEvent(m_LogicalViewTree, 
                                                                9,
                                                                (SnapshotVolumeInfo)node.getInfoObject(),
                                                                101);        
                break;
            case 6:
                m_SelectedVolume = (VolumeInfo)node.getInfoObject();
                node.setAssociated(true);
                sEvent = new SelectionEvent(m_LogicalViewTree,
                                                                10,
                                                                m_SelectedVolume,
                                                                101);
                break;
            case 7:
                node.setAssociated(false);
                sEvent = new SelectionEvent(m_LogicalViewTree, 
                                                                16,
                                                                (GhostVolumeInfo)node.getInfoObject());
                break;
            case 9:
                node.setAssociated(false);
                sEvent = new SelectionEvent(m_LogicalViewTree,
                                                                25,
                                                                (GhostVolumeInfo)node.getInfoObject());
                break;
            case 10:
                node.setAssociated(false);
                sEvent = new SelectionEvent(m_LogicalViewTree,
                                                                26,
                                                                (GhostVolumeInfo)node.getInfoObject());
                break;
            case 11:
                node.setAssociated(false);
                sEvent = new SelectionEvent(m_LogicalViewTree,
                                                                27,
                                                                (SnapshotVolumeInfo)node.getInfoObject(),
                                                                101);
                break;
            case 12:
                node.setAssociated(true);
                sEvent = new SelectionEvent(m_LogicalViewTree, 
                                                                28,
                                                                (MirrorProxyVolumeInfo)node.getInfoObject(),
                                                                101);
                break;
            case 13:
                node.setAssociated(true);
                sEvent = new SelectionEvent(m_LogicalViewTree, 
                                                                29,
                                                                (MirrorProxyVolumeInfo)node.getInfoObject(),
                                                                101);
                break;
            case 14:
                node.setAssociated(false);
                sEvent = new SelectionEvent(m_LogicalViewTree, 
                                                                30,
                                                                (MirrorProxyVolumeInfo)node.getInfoObject(),
                                                                101);
                break;
            case 15:
                node.setAssociated(false);
                sEvent = new SelectionEvent(m_LogicalViewTree, 
                                                                31,
                                                                (GhostVolumeInfo)node.getInfoObject());
                break;
            case 16:
                node.setAssociated(false);
                sEvent = new SelectionEvent(m_LogicalViewTree, 
                                                                32,
                                                                (GhostVolumeInfo)node.getInfoObject());
                break;
            case 17:
                m_SelectedVolume = (VolumeInfo)node.getInfoObject();
                node.setAssociated(true);
                sEvent = new SelectionEvent(m_LogicalViewTree,
                                                                33,
                                                                m_SelectedVolume,
                                                                101);
                break;
            case 18:
                node.setAssociated(false);
                sEvent = new SelectionEvent(m_LogicalViewTree, 
                                                                34,
                                                                (GhostVolumeInfo)node.getInfoObject());
                break;
            default:
                // Types without a case, such as the ghost container (type 8), get a generic type
                // 1000 event.
                sEvent = new SelectionEvent(m_LogicalViewTree,
                                                                1000);
            }
        }

        // Fallback for a selection change that produced no node event, such as a cleared
        // selection. The flag is cleared only here, so after a normal node event it stays set
        // until the next empty selection.
        if(sEvent == null && m_IsTreeValueChanged) {
            m_IsTreeValueChanged = false;
            sEvent = new SelectionEvent(m_LogicalViewTree,
            1000, 101);
        }

        if (sEvent != null) {
            Trace.println(8,
                          new StringBuffer("ConfigurationView - Posting selection event type ")
                          .append(sEvent.getSelectionType())
                          .toString());
            postSelectionEvent(sEvent);
        }
    }



    /**
     * Updates the physical view based on the tree path information passed in
     */
    private void updatePhysicalViewAssociations(TreePath path) {
        //Get the last element in the path, this is the one selected on the tree
        LogicalViewTreeNode node = (LogicalViewTreeNode)path.getLastPathComponent();
        // Both are cleared before the selection check, so an empty selection or a type without a
        // case leaves the physical view cleared.
        m_PhysicalView.clearAllAssociations();
        m_PhysicalView.clearAllSelections();

        if(m_LogicalViewTree.isSelectionEmpty()) {
            return;
        } else {
            VolumeInfo[] volumeInfos = null;

            switch(node.getType()) {
                case 1:
                case 6:
                case 17:
                    volumeInfos = new VolumeInfo[1];
                    volumeInfos[0] = (VolumeInfo)node.getInfoObject();
                    m_PhysicalView.showAssociations(volumeInfos);
                    break;
                // Mirror nodes highlight the local base volume, not the remote one.
                case 12:
                    MirrorProxyVolumeInfo mirrorVolume = (MirrorProxyVolumeInfo)node.getInfoObject();
                    volumeInfos = new VolumeInfo[1];
                    volumeInfos[0] = (VolumeInfo)mirrorVolume.getBaseVolumeInfo();                        
                    m_PhysicalView.showAssociations(volumeInfos);
                    break;
                case 13:
                    mirrorVolume = (MirrorProxyVolumeInfo)node.getInfoObject();
                    volumeInfos = new VolumeInfo[1];
                    volumeInfos[0] = (VolumeInfo)mirrorVolume.getBaseVolumeInfo();                        
                    m_PhysicalView.showAssociations(volumeInfos);
                    break;
                case 2:
                    VolumeGroupInfo volGroup = (VolumeGroupInfo)node.getInfoObject();
                    VolumeGroupRef volGroupRef = volGroup.getVolumeGroupRef();
                    volumeInfos = m_StorageArrayInfo.getVolumeInfosInVolGroup(volGroupRef);
                    m_PhysicalView.showAssociations(volumeInfos);

                    break;
                case 3:
                    FreeExtentInfo extent = (FreeExtentInfo)node.getInfoObject();
                    m_PhysicalView.showAssociations(extent);
                    break;
                case 4:
                    m_PhysicalView.showAssociations();
                    break;
            }
        }
    }





    /**
     * Inner classes for handling Listener events
     */
    class PhysicalPanelListener implements SelectionListener {

        /**
         * Change our visual state based on the events received from the physical map panel
         */
        public void actionPerformed(SelectionEvent event) {
            // Clear the selection model for our JTree
            m_LogicalViewTree.clearSelection();

            // Pass the event on to our own selection listeners
            postSelectionEvent(event);
        }
    }



    /**
     * Launches the popup menu matching the type of the tree node under the mouse.
     */
    static class TreeMouseListener extends MouseAdapter {
        private final ConfigurationView configView;

        TreeMouseListener(ConfigurationView view) {
            configView = view;
        }
        
        public void mousePressed(MouseEvent event) {
            TreePath treePath = null;
            LaunchPopupEvent popupEvent = null;
            // The popup trigger is reported on press on some platforms and on release on others,
            // so both events come here.
            if(!event.isPopupTrigger()) {
                return;
            }
            treePath = configView.m_LogicalViewTree.getPathForLocation(event.getX(), event.getY());
            if(treePath == null) {
                return;
            }
            // Selecting the node first runs the selection listeners, so they see this node before
            // the popup event is posted.
            configView.m_LogicalViewTree.setSelectionPath(treePath);
            LogicalViewTreeNode treeNode = (LogicalViewTreeNode)treePath.getLastPathComponent();
            switch(treeNode.getType()) {
            case 0:
                popupEvent = new LaunchPopupEvent(configView.m_LogicalViewTree, event.getX(), event.getY(), 0);
                break;

            case 1:
                popupEvent = new LaunchPopupEvent(configView.m_LogicalViewTree, event.getX(), event.getY(), 1);
                break;

            case 2:
                popupEvent = new LaunchPopupEvent(configView.m_LogicalViewTree, event.getX(), event.getY(), 4);
                break;

            case 3:
                popupEvent = new LaunchPopupEvent(configView.m_LogicalViewTree, event.getX(), event.getY(), 5);
                break;

            case 4:
                popupEvent = new LaunchPopupEvent(configView.m_LogicalViewTree, event.getX(), event.getY(), 6);
                break;

            case 5:
            case 11:
                popupEvent = new LaunchPopupEvent(configView.m_LogicalViewTree, event.getX(), event.getY(), 7);
                break;

            case 6:
                popupEvent = new LaunchPopupEvent(configView.m_LogicalViewTree, event.getX(), event.getY(), 8);
                break;

            case 7:
            case 9:
            case 15:
            case 16:
            case 18:
                popupEvent = new LaunchPopupEvent(configView.m_LogicalViewTree, event.getX(), event.getY(), 11);
                break;

            case 10:
                popupEvent = new LaunchPopupEvent(configView.m_LogicalViewTree, event.getX(), event.getY(), 10);
                break;

            case 12:
                popupEvent = new LaunchPopupEvent(configView.m_LogicalViewTree, event.getX(), event.getY(), 12);
                break;

            case 13:
                popupEvent = new LaunchPopupEvent(configView.m_LogicalViewTree, event.getX(), event.getY(), 13);
                break;

            case 14:
                popupEvent = new LaunchPopupEvent(configView.m_LogicalViewTree, event.getX(), event.getY(), 14);
                break;

            case 17:
                popupEvent = new LaunchPopupEvent(configView.m_LogicalViewTree, event.getX(), event.getY(), 17);
                break;

            // The ghost container and any other unlisted type get no popup.
            default:
                break;
            }
            if(popupEvent != null) {
                configView.postLaunchPopupEvent(popupEvent);
            }
        }


        public void mouseReleased(MouseEvent event) {
            mousePressed(event);
        }
    }


    //
    // Tree Listener
    //
    class LogicalViewTreeListener implements TreeSelectionListener {


        public void valueChanged(TreeSelectionEvent event) {
            // Lets updateMenusAndTreeViewText post its fallback event when the new selection
            // yields no node event.
            m_IsTreeValueChanged = true;
            // Only the first associated node in breadth-first order is reset, which relies on at
            // most one node being associated at a time.
            Enumeration marker = ((LogicalViewTreeNode)m_TreeModel.getRoot()).breadthFirstEnumeration();
            while (marker.hasMoreElements()) {
                LogicalViewTreeNode curNode  = (LogicalViewTreeNode)marker.nextElement();
                if (curNode.isAssociated()) {
                    curNode.setAssociated(false);
                    m_TreeModel.nodeChanged(curNode);
                    break;
                }
            }
            m_SelectedTreePath = event.getPath();
            if (m_SelectedTreePath != null) {
                m_SelectedTreeNode = (LogicalViewTreeNode)m_SelectedTreePath.getLastPathComponent();
            }
            updateMenusAndTreeViewText(m_SelectedTreePath);
            updatePhysicalViewAssociations(m_SelectedTreePath);
            // A type -1 popup event at 0,0 goes to popup listeners on every selection change, not
            // only on a popup trigger.
            postLaunchPopupEvent(new LaunchPopupEvent(m_LogicalViewTree, 0, 0, -1));
        }
    }

}
