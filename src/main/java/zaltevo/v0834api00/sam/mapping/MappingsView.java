/*
 * Shows an array's topology as a tree and, beside it, a table of the LUN mappings that the
 * selected tree element sees. populateTree rebuilds the whole tree from m_Info at construction and
 * on each notify, and restores expansion, tree selection and table row by string keys and mapping
 * references. While it runs, m_Rebuilding makes both selection listeners return early, and a
 * single SelectionEvent is posted at the end. A tree selection refills the table through
 * showMappings and posts the element, while a table selection posts the mapping instead. The popup
 * trigger selects what lies under the mouse and then asks the popup listeners for a menu.
 */
package zaltevo.v0834api00.sam.mapping;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.jal.AccessVolumeInfo;
import zaltevo.v0834api00.sam.jal.ClusterInfo;
import zaltevo.v0834api00.sam.jal.HostInfo;
import zaltevo.v0834api00.sam.jal.HostPortInfo;
import zaltevo.v0834api00.sam.jal.LunMappingInfo;
import zaltevo.v0834api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.TopologyElement;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.LaunchPopupEvent;
import zaltevo.v0834api00.sam.util.LaunchPopupListener;
import zaltevo.v0834api00.sam.util.SelectionEvent;
import zaltevo.v0834api00.sam.util.SelectionListener;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The mappings view of an array: on the left the topology (the default group,
 * host groups, hosts and host ports, and the volumes that have no mapping
 * yet), on the right the LUN mappings that the selected element sees. Each
 * selection is posted as a SelectionEvent of the mappings types (8, 11 to 20),
 * the event a MappingExecutor works on; the popup trigger asks for popup type 9.
 */
public class MappingsView extends JPanel
{
	/**
	 * Replaced by notify and cleared by dispose; the tree build and every table fill read it, so
	 * they follow the latest configuration.
	 */
	StorageArrayInfo m_Info;

	JTree m_Tree;
	DefaultTreeModel m_TreeModel;
	DefaultMutableTreeNode m_RootNode;
	JTable m_MappingTable;
	MappingTableModel m_TableModel;
	JSplitPane m_SplitPane;

	/**
	 * Both listener lists refuse duplicates and are cloned before each post, so a listener may add
	 * or remove listeners while it is being called.
	 */
	Vector m_SelectionListeners = new Vector(1);
	Vector m_LaunchPopupListeners = new Vector(1);

	/** Set while the tree is rebuilt, so that the intermediate selections are not posted. */
	boolean m_Rebuilding = false;

	public MappingsView(StorageArrayFacade facade)
	{
		// The facade serves only to fetch the first configuration; later ones arrive through
		// notify.
		m_Info = facade.getStorageArrayInfo();

		setLayout(new BorderLayout());

		m_RootNode = new DefaultMutableTreeNode();
		m_TreeModel = new DefaultTreeModel(m_RootNode);
		m_Tree = new JTree(m_TreeModel);
		// At most one path, which postCurrentSelection and showMappings read through
		// getSelectionPath.
		m_Tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		m_Tree.setShowsRootHandles(false);
		m_Tree.setBackground(Color.white);
		m_Tree.setCellRenderer(new MappingTreeCellRenderer());
		m_Tree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				treeSelectionChanged();
			}
		});
		m_Tree.addMouseListener(new PopupMouseListener());

		m_TableModel = new MappingTableModel();
		m_MappingTable = new JTable(m_TableModel);
		m_MappingTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_MappingTable.getTableHeader().setReorderingAllowed(false);
		m_MappingTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Only the settled change is handled, so a drag across rows posts once.
				if (!e.getValueIsAdjusting())
				{
					tableSelectionChanged();
				}
			}
		});
		// One listener class serves both tree and table; showPopup tells them apart by the event's
		// component.
		m_MappingTable.addMouseListener(new PopupMouseListener());

		JPanel treePanel = new JPanel(new BorderLayout());
		// The split pane keeps each side at least this size when its divider is dragged.
		treePanel.setMinimumSize(new Dimension(50, 100));
		treePanel.add(BorderLayout.NORTH, createLabel("MAPPINGS_TOPOLOGY_LABEL"));
		treePanel.add(BorderLayout.CENTER, new JScrollPane(m_Tree));

		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.setMinimumSize(new Dimension(50, 100));
		tablePanel.add(BorderLayout.NORTH, createLabel("MAPPINGS_DEFINED_LABEL"));
		JScrollPane tableScrollPane = new JScrollPane(m_MappingTable);
		tableScrollPane.getViewport().setBackground(Color.white);
		tablePanel.add(BorderLayout.CENTER, tableScrollPane);

		m_SplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePanel, tablePanel);
		m_SplitPane.setContinuousLayout(false);
		m_SplitPane.setDividerSize(5);
		m_SplitPane.setBorder(BorderFactory.createEmptyBorder());
		add(BorderLayout.CENTER, m_SplitPane);

		// Nothing is selected yet, so this first build posts no selection; no earlier keys are
		// known, so every branch counts as new and opens expanded.
		populateTree();
	}

	private static JComponent createLabel(String key)
	{
		// The label text comes from the given resource key, with a two-pixel left inset.
		JComponent label = new WorkaroundJLabel(Resource.getString(key));
		label.setBorder(new EmptyBorder(0, 2, 0, 0));
		return label;
	}

	/**
	 * The topology tree, the tree the mapping dialogs act on.
	 */
	public JTree getTree()
	{
		return m_Tree;
	}

	public void addSelectionListener(SelectionListener listener)
	{
		// A listener added twice still receives each event only once.
		if (!m_SelectionListeners.contains(listener))
		{
			m_SelectionListeners.addElement(listener);
		}
	}

	public void removeSelectionListener(SelectionListener listener)
	{
		m_SelectionListeners.removeElement(listener);
	}

	public void addLaunchPopupListener(LaunchPopupListener listener)
	{
		if (!m_LaunchPopupListeners.contains(listener))
		{
			m_LaunchPopupListeners.addElement(listener);
		}
	}

	/**
	 * Selects the root before the view is first shown.
	 */
	public void doThisBeforeVisible()
	{
		// Row 0 is the array root; selecting it fills the table with all of the array's mappings
		// and posts the root selection. The divider then sits 300 pixels from the left.
		m_Tree.setSelectionRow(0);
		m_SplitPane.setDividerLocation(300);
	}

	/**
	 * Shows the array's new configuration, keeping the expanded elements and the selection.
	 */
	public void notify(StorageArrayInfo info)
	{
		// A runtime failure in the rebuild is traced and dropped, so the view keeps whatever state
		// it reached; populateTree's finally block still clears m_Rebuilding.
		m_Info = info;
		try
		{
			populateTree();
		}
		catch (RuntimeException exception)
		{
			Trace.println(8, "MappingsView - got an exception updating the mappings view");
			Trace.printStackTrace(8, exception);
		}
	}

	/**
	 * Drops both listener lists and the configuration; the Swing components are left as they are.
	 */
	public void dispose()
	{
		m_SelectionListeners.removeAllElements();
		m_LaunchPopupListeners.removeAllElements();
		m_Info = null;
	}

	/* ---------------------------------------------------------------- the tree */

	private void populateTree()
	{
		// Remember what was shown, expanded and selected, by key.
		Hashtable known = new Hashtable();
		// Keys of every node built last time; a branch whose key is absent here counts as new and
		// is opened below.
		Enumeration oldNodes = m_RootNode.preorderEnumeration();
		while (oldNodes.hasMoreElements())
		{
			Object userObject = ((DefaultMutableTreeNode)oldNodes.nextElement()).getUserObject();
			if (userObject instanceof MappingNode)
			{
				known.put(((MappingNode)userObject).m_Key, Boolean.TRUE);
			}
		}
		Hashtable expanded = new Hashtable();
		// JTree returns null here when the root itself is collapsed, hence the null test.
		Enumeration paths = m_Tree.getExpandedDescendants(new TreePath(m_RootNode));
		while (paths != null && paths.hasMoreElements())
		{
			TreePath path = (TreePath)paths.nextElement();
			expanded.put(getNode(path).m_Key, Boolean.TRUE);
		}
		TreePath selectedPath = m_Tree.getSelectionPath();
		// The selection is remembered by key, because buildTree creates new node objects.
		String selectedKey = (selectedPath == null) ? null : getNode(selectedPath).m_Key;
		int selectedRow = m_MappingTable.getSelectedRow();
		// The row index is checked against the model, so a stale selection yields no mapping.
		LunMappingInfo selectedMapping = (selectedRow < 0 || selectedRow >= m_TableModel.getRowCount()) ? null : m_TableModel.getMapping(selectedRow);

		// While this is set, the selection changes made below reach treeSelectionChanged and
		// tableSelectionChanged, which return at once; the single post comes after the finally
		// block.
		m_Rebuilding = true;
		try
		{
			buildTree();
			// buildTree edits the nodes directly, so the model must report the new structure
			// before paths can be expanded or selected.
			m_TreeModel.nodeStructureChanged(m_RootNode);

			// Expand again what was expanded, and the new elements.
			TreePath newSelection = null;
			Enumeration nodes = m_RootNode.preorderEnumeration();
			while (nodes.hasMoreElements())
			{
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)nodes.nextElement();
				MappingNode node = (MappingNode)treeNode.getUserObject();
				TreePath path = new TreePath(treeNode.getPath());

				// A branch opens if it was open before or did not exist: a host added since the
				// last build has a key missing from known, so it opens, while a host group the
				// user collapsed is known and absent from expanded, so it stays closed. Leaves are
				// never expanded.
				if (!treeNode.isLeaf() && (expanded.containsKey(node.m_Key) || !known.containsKey(node.m_Key)))
				{
					m_Tree.expandPath(path);
				}
				if (node.m_Key.equals(selectedKey))
				{
					newSelection = path;
				}
			}
			// When the selected element has disappeared, the root is selected instead; if nothing
			// was selected before, nothing is selected now.
			if (newSelection == null && selectedKey != null)
			{
				newSelection = new TreePath(m_RootNode);
			}
			if (newSelection != null)
			{
				m_Tree.setSelectionPath(newSelection);
			}
			// The tree listener was muted, so the table is refilled here for the restored
			// selection.
			showMappings();

			if (selectedMapping != null)
			{
				// References are compared rather than objects, so the mapping is found among the
				// fresh Info objects; a deleted mapping leaves the table unselected.
				int row = m_TableModel.findMapping(selectedMapping);
				if (row >= 0)
				{
					m_MappingTable.getSelectionModel().setSelectionInterval(row, row);
				}
			}
		}
		finally
		{
			m_Rebuilding = false;
		}

		// Posted only when something was selected before, and only after m_Rebuilding is cleared.
		if (selectedKey != null)
		{
			postCurrentSelection();
		}
	}

	private void buildTree()
	{
		Object args[] = new Object[1];

		m_RootNode.removeAllChildren();
		// An empty label is replaced by the unnamed-array string before it goes into the root
		// pattern.
		args[0] = m_Info.getUserAssignedLabel();
		if (((String)args[0]).length() < 1)
		{
			args[0] = Resource.getString("MAPPINGS_UNNAMED_ARRAY");
		}
		// Keys are fixed words for the root, default group, undefined node and access volume, and
		// a kind prefix plus the element's reference for the rest, so a host and a port with the
		// same reference still get different keys.
		m_RootNode.setUserObject(new MappingNode(SelectionEvent.SELECTION_TYPE_MAPPINGS_ROOT, m_Info,
			MessageFormat.format(Resource.getString("MAPPINGS_TREE_ROOT"), args), "root"));

		ClusterInfo clusters[] = sortClusters(m_Info.getClusterInfos());
		HostInfo hosts[] = sortHosts(m_Info.getHostInfos());

		// The default group holds the host groups and hosts that have no mappings of their own.
		DefaultMutableTreeNode defaultNode = new DefaultMutableTreeNode(new MappingNode(SelectionEvent.SELECTION_TYPE_DEFAULT_GROUP,
			null, Resource.getString("TREE_DEFAULT_CLUSTER"), "default"));
		m_RootNode.add(defaultNode);

		// Pass 0 hangs the host groups and ungrouped hosts whose getIsSAControlled is true under
		// the default node, and pass 1 hangs the rest under the root. Hosts in a group are skipped
		// here because createClusterNode adds them under their group: an ungrouped host with the
		// flag set lands under the default node, while a host in group G goes wherever G goes.
		for (int pass = 0; pass < 2; pass++)
		{
			DefaultMutableTreeNode parent = (pass == 0) ? defaultNode : m_RootNode;
			boolean saControlled = (pass == 0);

			for (int i = 0; i < clusters.length; i++)
			{
				if (clusters[i].getIsSAControlled() == saControlled)
				{
					parent.add(createClusterNode(clusters[i], hosts));
				}
			}
			for (int i = 0; i < hosts.length; i++)
			{
				if (hosts[i].getClusterInfo() == null && hosts[i].getIsSAControlled() == saControlled)
				{
					parent.add(createHostNode(hosts[i]));
				}
			}
		}

		// The undefined node is added only when at least one mappable volume is unmapped.
		DefaultMutableTreeNode undefinedNode = createUndefinedMappingsNode();
		if (undefinedNode.getChildCount() > 0)
		{
			m_RootNode.add(undefinedNode);
		}
	}

	private DefaultMutableTreeNode createClusterNode(ClusterInfo cluster, HostInfo hosts[])
	{
		Object args[] = new Object[1];
		args[0] = cluster.getClusterLabel();
		DefaultMutableTreeNode clusterNode = new DefaultMutableTreeNode(new MappingNode(SelectionEvent.SELECTION_TYPE_HOST_GROUP,
			cluster, MessageFormat.format(Resource.getString("MAPPINGS_TREE_HOST_GROUP"), args), "cluster:" + cluster.getReference()));

		for (int i = 0; i < hosts.length; i++)
		{
			ClusterInfo hostCluster = hosts[i].getClusterInfo();
			// Matching by reference does not depend on which object getClusterInfo returns.
			if (hostCluster != null && hostCluster.getReference().equals(cluster.getReference()))
			{
				clusterNode.add(createHostNode(hosts[i]));
			}
		}
		return clusterNode;
	}

	private DefaultMutableTreeNode createHostNode(HostInfo host)
	{
		Object args[] = new Object[1];
		args[0] = host.getHostLabel();
		DefaultMutableTreeNode hostNode = new DefaultMutableTreeNode(new MappingNode(SelectionEvent.SELECTION_TYPE_HOST,
			host, MessageFormat.format(Resource.getString("MAPPINGS_TREE_HOST"), args), "host:" + host.getReference()));

		// Every host port of the array is scanned for each host, and those whose host has this
		// host's reference are kept and then sorted by label.
		HostPortInfo ports[] = m_Info.getHostPortInfos();
		Vector hostPorts = new Vector();
		for (int i = 0; i < ports.length; i++)
		{
			if (ports[i].getHostInfo() != null && ports[i].getHostInfo().getReference().equals(host.getReference()))
			{
				hostPorts.addElement(ports[i]);
			}
		}
		sortByLabel(hostPorts);

		for (int i = 0; i < hostPorts.size(); i++)
		{
			HostPortInfo port = (HostPortInfo)hostPorts.elementAt(i);
			args[0] = port.getHostPortLabel();
			hostNode.add(new DefaultMutableTreeNode(new MappingNode(SelectionEvent.SELECTION_TYPE_HOST_PORT, port,
				MessageFormat.format(Resource.getString("MAPPINGS_TREE_HOST_PORT"), args), "port:" + port.getReference())));
		}
		return hostNode;
	}

	/**
	 * The volumes, snapshots and the access volume that can be mapped and have no mapping.
	 */
	private DefaultMutableTreeNode createUndefinedMappingsNode()
	{
		DefaultMutableTreeNode undefinedNode = new DefaultMutableTreeNode(new MappingNode(SelectionEvent.SELECTION_TYPE_UNDEFINED_MAPPINGS,
			null, Resource.getString("MAPPINGS_TREE_UNDEFINED"), "undefined"));
		String format = Resource.getString("MAPPINGS_TREE_UNMAPPED_VOLUME");
		Object args[] = new Object[1];
		Vector nodes = new Vector();

		VolumeInfo volumes[] = m_Info.getVolumeInfos();
		for (int i = 0; i < volumes.length; i++)
		{
			// A volume is listed only when it may be mapped, has no mapping, is not a repository
			// and its type is not 3.
			if (volumes[i].getPerms().getMapToLUN() && volumes[i].getNumMappings() == 0
				&& !volumes[i].isRepository() && volumes[i].getVolumeType() != 3)
			{
				args[0] = volumes[i].getUserAssignedLabel();
				nodes.addElement(new MappingNode(SelectionEvent.SELECTION_TYPE_MAPPED_VOLUME, volumes[i],
					MessageFormat.format(format, args), "volume:" + volumes[i].getReference()));
			}
		}

		SnapshotVolumeInfo snapshots[] = m_Info.getSnapshotVolumeInfos();
		for (int i = 0; i < snapshots.length; i++)
		{
			if (snapshots[i].getPerms().getMapToLUN() && snapshots[i].getNumMappings() == 0)
			{
				args[0] = snapshots[i].getUserAssignedLabel();
				nodes.addElement(new MappingNode(SelectionEvent.SELECTION_TYPE_MAPPED_SNAPSHOT_VOLUME, snapshots[i],
					MessageFormat.format(format, args), "snapshot:" + snapshots[i].getReference()));
			}
		}
		// Volumes and snapshots are sorted together by their node label; the access volume is
		// appended after the sort, so it always comes last.
		sortByLabel(nodes);

		AccessVolumeInfo accessVolume = m_Info.getAccessVolumeInfo();
		// The access volume counts as mapped when any mapping of the array refers to it.
		if (accessVolume != null && !isAccessVolumeMapped())
		{
			args[0] = Resource.getString("ACCESS_VOLUME");
			nodes.addElement(new MappingNode(SelectionEvent.SELECTION_TYPE_MAPPED_ACCESS_VOLUME, accessVolume,
				MessageFormat.format(format, args), "access"));
		}

		for (int i = 0; i < nodes.size(); i++)
		{
			undefinedNode.add(new DefaultMutableTreeNode(nodes.elementAt(i)));
		}
		return undefinedNode;
	}

	private boolean isAccessVolumeMapped()
	{
		LunMappingInfo mappings[] = m_Info.getLunMappingInfos();

		for (int i = 0; i < mappings.length; i++)
		{
			if (mappings[i].getAccessVolumeInfo() != null)
			{
				return true;
			}
		}
		return false;
	}

	private static MappingNode getNode(TreePath path)
	{
		// Every node carries a MappingNode once buildTree has run, the root included, so the cast
		// holds for any selected path.
		return (MappingNode)((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
	}

	/* ---------------------------------------------------------------- selection */

	private void treeSelectionChanged()
	{
		// The table selection is cleared first, so that the post reports the tree element and not
		// a mapping from the old list; clearing fires tableSelectionChanged, which posts nothing
		// because no row is selected.
		if (m_Rebuilding)
		{
			return;
		}
		m_MappingTable.clearSelection();
		showMappings();
		postCurrentSelection();
	}

	private void tableSelectionChanged()
	{
		if (m_Rebuilding)
		{
			return;
		}
		// A cleared or out-of-range row posts nothing; in that case the tree listener does the
		// posting.
		if (m_MappingTable.getSelectedRow() >= 0 && m_MappingTable.getSelectedRow() < m_TableModel.getRowCount())
		{
			postCurrentSelection();
		}
	}

	/**
	 * Posts what is selected: a mapping of the table, or else the element of the tree.
	 */
	private void postCurrentSelection()
	{
		SelectionEvent event;
		int row = m_MappingTable.getSelectedRow();
		TreePath path = m_Tree.getSelectionPath();

		// A selected table row takes priority over the tree selection.
		if (row >= 0 && row < m_TableModel.getRowCount())
		{
			event = new SelectionEvent(m_MappingTable, SelectionEvent.SELECTION_TYPE_MAPPING, m_TableModel.getMapping(row));
		}
		else if (path != null)
		{
			MappingNode node = getNode(path);
			event = new SelectionEvent(m_Tree, node.m_Type, node.m_Info);
		}
		else
		{
			// With neither selected, a SELECTION_TYPE_NONE event without an Info object is posted.
			event = new SelectionEvent(m_Tree, SelectionEvent.SELECTION_TYPE_NONE);
		}

		Vector listeners = (Vector)m_SelectionListeners.clone();
		for (int i = 0; i < listeners.size(); i++)
		{
			((SelectionListener)listeners.elementAt(i)).actionPerformed(event);
		}
	}

	/**
	 * Fills the table with the mappings the selected element sees.
	 */
	private void showMappings()
	{
		TreePath path = m_Tree.getSelectionPath();
		Vector mappings = new Vector();

		if (path != null)
		{
			MappingNode node = getNode(path);

			// A host port shows its host's mappings, or none when it has no host; the undefined
			// node and unmapped volumes fall to the default case and leave the table empty.
			switch (node.m_Type)
			{
			case SelectionEvent.SELECTION_TYPE_MAPPINGS_ROOT:
				addMappings(mappings, m_Info.getLunMappingInfos());
				break;
			case SelectionEvent.SELECTION_TYPE_DEFAULT_GROUP:
				addMappings(mappings, LunMappingInfo.getDefaultMappings(m_Info));
				break;
			case SelectionEvent.SELECTION_TYPE_HOST_GROUP:
				addMappings(mappings, ((ClusterInfo)node.m_Info).getMappings(m_Info));
				break;
			case SelectionEvent.SELECTION_TYPE_HOST:
				addHostMappings(mappings, (HostInfo)node.m_Info);
				break;
			case SelectionEvent.SELECTION_TYPE_HOST_PORT:
				HostInfo host = ((HostPortInfo)node.m_Info).getHostInfo();
				if (host != null)
				{
					addHostMappings(mappings, host);
				}
				break;
			default:
				break;
			}
		}
		m_TableModel.setMappings(mappings);
	}

	/**
	 * A host sees its own mappings, its host group's and, while it has none of its own, the default group's.
	 */
	private void addHostMappings(Vector mappings, HostInfo host)
	{
		// The default group's mappings are added when getIsSAControlled is true, the same flag
		// that places a host under the default node in buildTree. Nothing removes duplicates.
		addMappings(mappings, host.getMappings(m_Info));
		if (host.getClusterInfo() != null)
		{
			addMappings(mappings, host.getClusterInfo().getMappings(m_Info));
		}
		if (host.getIsSAControlled())
		{
			addMappings(mappings, LunMappingInfo.getDefaultMappings(m_Info));
		}
	}

	/**
	 * Appends in array order; the table model sorts afterwards.
	 */
	private static void addMappings(Vector mappings, LunMappingInfo add[])
	{
		for (int i = 0; i < add.length; i++)
		{
			mappings.addElement(add[i]);
		}
	}

	/* ---------------------------------------------------------------- sorting */

	private static ClusterInfo[] sortClusters(ClusterInfo clusters[])
	{
		// The array is copied into a Vector so it can share sortByLabel, then copied back into a
		// new array; the input array keeps its order.
		Vector sorted = new Vector();
		for (int i = 0; i < clusters.length; i++)
		{
			sorted.addElement(clusters[i]);
		}
		sortByLabel(sorted);
		ClusterInfo result[] = new ClusterInfo[sorted.size()];
		sorted.copyInto(result);
		return result;
	}

	private static HostInfo[] sortHosts(HostInfo hosts[])
	{
		Vector sorted = new Vector();
		for (int i = 0; i < hosts.length; i++)
		{
			sorted.addElement(hosts[i]);
		}
		sortByLabel(sorted);
		HostInfo result[] = new HostInfo[sorted.size()];
		sorted.copyInto(result);
		return result;
	}

	/**
	 * Sorts host groups, hosts, host ports or tree nodes by their label, ignoring case.
	 */
	private static void sortByLabel(Vector objects)
	{
		// A simple exchange sort: each position i ends up holding the smallest remaining label,
		// compared ignoring case, after n(n-1)/2 comparisons; e.g. b, A, c becomes A, b, c after
		// one swap. Equal labels may change order.
		for (int i = 0; i < objects.size(); i++)
		{
			for (int j = i + 1; j < objects.size(); j++)
			{
				if (getLabel(objects.elementAt(j)).compareToIgnoreCase(getLabel(objects.elementAt(i))) < 0)
				{
					Object object = objects.elementAt(i);
					objects.setElementAt(objects.elementAt(j), i);
					objects.setElementAt(object, j);
				}
			}
		}
	}

	/**
	 * Any other object is labelled by toString, which for a MappingNode is its label.
	 */
	private static String getLabel(Object object)
	{
		if (object instanceof ClusterInfo)
		{
			return ((ClusterInfo)object).getClusterLabel();
		}
		if (object instanceof HostInfo)
		{
			return ((HostInfo)object).getHostLabel();
		}
		if (object instanceof HostPortInfo)
		{
			return ((HostPortInfo)object).getHostPortLabel();
		}
		return object.toString();
	}

	/**
	 * Returns how a mapping's topology element is named: host group, host or the default group.
	 */
	static String getAccessibleByString(TopologyElement element)
	{
		// Uses the same patterns as the host group and host tree nodes, so the column text matches
		// the tree; null or any other element is named as the default group. The table also sorts
		// on this string.
		Object args[] = new Object[1];

		if (element instanceof ClusterInfo)
		{
			args[0] = ((ClusterInfo)element).getClusterLabel();
			return MessageFormat.format(Resource.getString("MAPPINGS_TREE_HOST_GROUP"), args);
		}
		if (element instanceof HostInfo)
		{
			args[0] = ((HostInfo)element).getHostLabel();
			return MessageFormat.format(Resource.getString("MAPPINGS_TREE_HOST"), args);
		}
		return Resource.getString("TREE_DEFAULT_CLUSTER");
	}

	/* ---------------------------------------------------------------- inner classes */

	/**
	 * An element of the topology tree: its selection type, its Info object and its label.
	 */
	static class MappingNode
	{
		/**
		 * m_Type is the selection type posted for the node, m_Info its Info object (null for the
		 * default group and the undefined node), m_Label the text shown and m_Key the string that
		 * identifies the node across rebuilds.
		 */
		int m_Type;
		Object m_Info;
		String m_Label;
		String m_Key;

		MappingNode(int type, Object info, String label, String key)
		{
			m_Type = type;
			m_Info = info;
			m_Label = label;
			m_Key = key;
		}

		/**
		 * The tree's default renderer takes its text from this.
		 */
		public String toString()
		{
			return m_Label;
		}
	}

	/**
	 * Selects the row or the node under the mouse and asks for the popup menu.
	 */
	class PopupMouseListener extends MouseAdapter
	{
		/**
		 * Both press and release are checked, because platforms differ on which of them is the
		 * popup trigger.
		 */
		public void mousePressed(MouseEvent event)
		{
			if (event.isPopupTrigger())
			{
				showPopup(event);
			}
		}

		public void mouseReleased(MouseEvent event)
		{
			if (event.isPopupTrigger())
			{
				showPopup(event);
			}
		}

		/**
		 * The element under the mouse is selected before the popup is requested, so the current
		 * selection is the element the menu acts on; a click on empty space does nothing.
		 */
		private void showPopup(MouseEvent event)
		{
			if (event.getComponent() == m_Tree)
			{
				TreePath path = m_Tree.getPathForLocation(event.getX(), event.getY());
				if (path == null)
				{
					return;
				}
				m_Tree.setSelectionPath(path);
			}
			else
			{
				int row = m_MappingTable.rowAtPoint(event.getPoint());
				if (row < 0)
				{
					return;
				}
				m_MappingTable.getSelectionModel().setSelectionInterval(row, row);
			}

			LaunchPopupEvent popupEvent = new LaunchPopupEvent(event.getComponent(), event.getX(), event.getY(),
				LaunchPopupEvent.POPUP_TYPE_STORAGE_ARRAY_MAPPING);
			// The listener list is cloned, as in postCurrentSelection.
			Vector listeners = (Vector)m_LaunchPopupListeners.clone();
			for (int i = 0; i < listeners.size(); i++)
			{
				((LaunchPopupListener)listeners.elementAt(i)).performPopup(popupEvent);
			}
		}
	}

	/**
	 * Draws each element with the icon of its kind.
	 */
	static class MappingTreeCellRenderer extends DefaultTreeCellRenderer
	{
		private Hashtable m_Icons = new Hashtable();

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			// The superclass sets the text and its standard icon; an icon found below replaces the
			// standard one.
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

			Object userObject = ((DefaultMutableTreeNode)value).getUserObject();
			if (userObject instanceof MappingNode)
			{
				String key;
				// The default case covers plain and access volumes and also the undefined node.
				switch (((MappingNode)userObject).m_Type)
				{
				case SelectionEvent.SELECTION_TYPE_MAPPINGS_ROOT:
					key = "MAPPINGS_ICON_STORAGE_ARRAY";
					break;
				case SelectionEvent.SELECTION_TYPE_DEFAULT_GROUP:
				case SelectionEvent.SELECTION_TYPE_HOST_GROUP:
					key = "ICON_CLUSTER_NODE";
					break;
				case SelectionEvent.SELECTION_TYPE_HOST:
					key = "ICON_HOST_NODE";
					break;
				case SelectionEvent.SELECTION_TYPE_HOST_PORT:
					key = "MAPPINGS_ICON_HOST_PORT";
					break;
				case SelectionEvent.SELECTION_TYPE_MAPPED_SNAPSHOT_VOLUME:
					key = "MAPPINGS_ICON_SNAPSHOT";
					break;
				default:
					key = "MAPPINGS_ICON_VOLUME";
					break;
				}

				// Icons are cached per key; a key that yields no icon is not cached, is looked up
				// again on the next paint, and leaves the superclass icon in place.
				Icon icon = (Icon)m_Icons.get(key);
				if (icon == null)
				{
					icon = Resource.getIcon(MappingsView.class, key);
					if (icon != null)
					{
						m_Icons.put(key, icon);
					}
				}
				if (icon != null)
				{
					setIcon(icon);
				}
			}
			return this;
		}
	}

	/**
	 * The mappings shown in the table: volume, accessible by, LUN, capacity, type.
	 */
	class MappingTableModel extends AbstractTableModel
	{
		private final String COLUMN_KEYS[] = {
			"MAPPINGS_COLUMN_VOLUME_NAME",
			"MAPPINGS_COLUMN_ACCESSIBLE_BY",
			"MAPPINGS_COLUMN_LUN",
			"MAPPINGS_COLUMN_CAPACITY",
			"MAPPINGS_COLUMN_TYPE"
		};

		private Vector m_Mappings = new Vector();

		/**
		 * Sorts the caller's Vector in place and then keeps that Vector as the row list, so any
		 * later change to it would show in the table.
		 */
		void setMappings(Vector mappings)
		{
			// By accessible by, then by LUN
			for (int i = 0; i < mappings.size(); i++)
			{
				for (int j = i + 1; j < mappings.size(); j++)
				{
					if (compare((LunMappingInfo)mappings.elementAt(j), (LunMappingInfo)mappings.elementAt(i)) < 0)
					{
						Object mapping = mappings.elementAt(i);
						mappings.setElementAt(mappings.elementAt(j), i);
						mappings.setElementAt(mapping, j);
					}
				}
			}
			m_Mappings = mappings;
			fireTableDataChanged();
		}

		private int compare(LunMappingInfo first, LunMappingInfo second)
		{
			int result = getAccessibleByString(first.getTopologyElement()).compareToIgnoreCase(
				getAccessibleByString(second.getTopologyElement()));
			// Ties on the accessible-by text are ordered by LUN difference, e.g. LUN 1 and LUN 3
			// for the same host give 1 - 3 = -2, so LUN 1 comes first.
			return (result != 0) ? result : first.getLun() - second.getLun();
		}

		LunMappingInfo getMapping(int row)
		{
			return (LunMappingInfo)m_Mappings.elementAt(row);
		}

		int findMapping(LunMappingInfo mapping)
		{
			// Matches by reference and returns -1 when the mapping is not in the list.
			for (int i = 0; i < m_Mappings.size(); i++)
			{
				if (getMapping(i).getReference().equals(mapping.getReference()))
				{
					return i;
				}
			}
			return -1;
		}

		public int getRowCount()
		{
			return m_Mappings.size();
		}

		public int getColumnCount()
		{
			return COLUMN_KEYS.length;
		}

		public String getColumnName(int column)
		{
			// Column headers are looked up in the resources on every call.
			return Resource.getString(COLUMN_KEYS[column]);
		}

		public Object getValueAt(int row, int column)
		{
			LunMappingInfo mapping = getMapping(row);

			switch (column)
			{
			case 0:
				return getVolumeName(mapping);
			case 1:
				return getAccessibleByString(mapping.getTopologyElement());
			case 2:
				return Integer.toString(mapping.getLun());
			case 3:
				return getCapacity(mapping);
			// Column 4, and any index past it, gives the type.
			default:
				return getTypeString(mapping);
			}
		}

		/**
		 * Unlike MappingDeleteHandler's version, this one names the access volume and shows a
		 * ghost volume's bare world wide name.
		 */
		private String getVolumeName(LunMappingInfo mapping)
		{
			if (mapping.getVolumeInfo() != null)
			{
				return mapping.getVolumeInfo().getUserAssignedLabel();
			}
			if (mapping.getSnapshotVolumeInfo() != null)
			{
				return mapping.getSnapshotVolumeInfo().getUserAssignedLabel();
			}
			if (mapping.getAccessVolumeInfo() != null)
			{
				return Resource.getString("ACCESS_VOLUME");
			}
			if (mapping.getGhostVolumeInfo() != null)
			{
				return mapping.getGhostVolumeInfo().getWorldWideNameString();
			}
			return "";
		}

		/**
		 * A snapshot shows the capacity of its base volume when that base is a VolumeInfo; access
		 * and ghost volumes show no capacity.
		 */
		private String getCapacity(LunMappingInfo mapping)
		{
			if (mapping.getVolumeInfo() != null)
			{
				return Resource.createCapacityString(mapping.getVolumeInfo().getCapacity());
			}
			if (mapping.getSnapshotVolumeInfo() != null
				&& mapping.getSnapshotVolumeInfo().getBaseVolumeInfo() instanceof VolumeInfo)
			{
				return Resource.createCapacityString(((VolumeInfo)mapping.getSnapshotVolumeInfo().getBaseVolumeInfo()).getCapacity());
			}
			return "";
		}

		/**
		 * A mapping with none of the three volumes, such as a ghost volume, is typed as missing.
		 */
		private String getTypeString(LunMappingInfo mapping)
		{
			if (mapping.getVolumeInfo() != null)
			{
				return Resource.getString("MAPPINGS_TYPE_STANDARD");
			}
			if (mapping.getSnapshotVolumeInfo() != null)
			{
				return Resource.getString("MAPPINGS_TYPE_SNAPSHOT");
			}
			if (mapping.getAccessVolumeInfo() != null)
			{
				return Resource.getString("MAPPINGS_TYPE_ACCESS");
			}
			return Resource.getString("MAPPINGS_TYPE_MISSING");
		}
	}
}
