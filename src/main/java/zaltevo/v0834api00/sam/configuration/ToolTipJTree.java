/*
 * Shows the logical view of a storage array as a tree in which only one node can be selected. Tool
 * tips come from getToolTipText, which picks a message by the node's type and fills it from the
 * node's info object. The static state helpers turn status codes into words.
 * LogicalViewCellRenderer draws each node with an icon chosen by the same type numbers and keeps
 * the icons it loads.
 */
package zaltevo.v0834api00.sam.configuration;

import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.FreeExtentInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The logical view tree: one node selected at a time, an icon for each kind of
 * node and a tool tip that tells the state of volumes and volume groups.
 */
class ToolTipJTree extends JTree
{
	ToolTipJTree(DefaultTreeModel model, StorageArrayFacade facade)
	{
		super(model);

		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setCellRenderer(new LogicalViewCellRenderer());
		// A JTree shows tool tips only after it is registered with the ToolTipManager; after that,
		// getToolTipText below is asked on each hover.
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	/**
	 * Returns the tool tip of the node under the mouse.
	 */
	public String getToolTipText(MouseEvent event)
	{
		TreePath path = getPathForLocation(event.getX(), event.getY());

		// Null means no tool tip, for example when the mouse is over empty space below the last
		// row.
		if (path == null || !(path.getLastPathComponent() instanceof LogicalViewTreeNode))
		{
			return null;
		}

		LogicalViewTreeNode node = (LogicalViewTreeNode)path.getLastPathComponent();
		Object info = node.getInfoObject();
		Object args[];

		// Each case casts the info object to the class that its type carries, so a node's info
		// must match its type.
		switch (node.getType())
		{
		// Volumes, snapshot repositories and mirror repositories share the volume tool tip: label,
		// capacity, RAID level and status.
		case 1:
		case 6:
		case 17:
			VolumeInfo volume = (VolumeInfo)info;
			args = new Object[4];
			args[0] = volume.getUserAssignedLabel();
			args[1] = Resource.createCapacityString(volume.getCapacity());
			args[2] = new Integer(volume.getRaidLevel().getValue());
			args[3] = getVolumeStatusString(volume.getStatus().getValue());
			return MessageFormat.format(Resource.getString("TREE_TOOLTIP_VOLUME"), args);
		case 2:
			VolumeGroupInfo group = (VolumeGroupInfo)info;
			args = new Object[3];
			args[0] = new Integer(group.getSequenceNum());
			args[1] = new Integer(group.getRaidLevel().getValue());
			args[2] = getVolumeGroupStateString(group);
			return MessageFormat.format(Resource.getString("TREE_TOOLTIP_VOLUME_GROUP"), args);
		case 3:
			args = new Object[1];
			args[0] = Resource.createCapacityString(((FreeExtentInfo)info).getRawCapacity());
			return MessageFormat.format(Resource.getString("TREE_TOOLTIP_FREE_CAPACITY"), args);
		// Other types show the node's own text.
		default:
			return node.toString();
		}
	}

	static String getVolumeStatusString(int status)
	{
		// Status 1 to 4 name Optimal, Degraded, Failed and Impaired; other values show Unknown.
		switch (status)
		{
		case 1:
			return SamResource.getGlobalString("OPTIMAL");
		case 2:
			return SamResource.getGlobalString("DEGRADED");
		case 3:
			return SamResource.getGlobalString("FAILED");
		case 4:
			return SamResource.getGlobalString("IMPAIRED");
		default:
			return SamResource.getGlobalString("UNKNOWN");
		}
	}

	static String getVolumeGroupStateString(VolumeGroupInfo group)
	{
		// Offline takes precedence over the group state. Otherwise state 1 is Degraded, 2 is
		// Failed and any other value is Optimal.
		if (group.getOffline())
		{
			return SamResource.getGlobalString("OFFLINE");
		}

		switch (group.getVolumeGroupState())
		{
		case 1:
			return SamResource.getGlobalString("DEGRADED");
		case 2:
			return SamResource.getGlobalString("FAILED");
		default:
			return SamResource.getGlobalString("OPTIMAL");
		}
	}

	/**
	 * Draws each node with the icon of its kind.
	 */
	static class LogicalViewCellRenderer extends DefaultTreeCellRenderer
	{
		/**
		 * Indexed by node type; types outside 0 to 18 keep the default icon.
		 */
		private static final String ICON_KEYS[] = {
			"TREE_ICON_STORAGE_ARRAY",      // 0 root
			"TREE_ICON_VOLUME",             // 1 volume
			"TREE_ICON_VOLUME_GROUP",       // 2 volume group
			"TREE_ICON_FREE_CAPACITY",      // 3 free capacity
			"TREE_ICON_UNCONFIGURED",       // 4 unconfigured capacity
			"TREE_ICON_SNAPSHOT",           // 5 snapshot
			"TREE_ICON_REPOSITORY",         // 6 snapshot repository
			"TREE_ICON_MISSING_VOLUME",     // 7 missing volume
			"TREE_ICON_MISSING_VOLUME",     // 8 missing volumes
			"TREE_ICON_MISSING_VOLUME",     // 9 missing base volume
			"TREE_ICON_MISSING_VOLUME",     // 10 missing repository
			"TREE_ICON_SNAPSHOT",           // 11 snapshot of a missing base
			"TREE_ICON_MIRROR",             // 12 mirror primary
			"TREE_ICON_MIRROR",             // 13 mirror secondary
			"TREE_ICON_MIRROR",             // 14 remote secondary
			"TREE_ICON_MISSING_VOLUME",     // 15 missing mirror primary
			"TREE_ICON_MISSING_VOLUME",     // 16 missing mirror secondary
			"TREE_ICON_REPOSITORY",         // 17 mirror repository
			"TREE_ICON_MISSING_VOLUME"      // 18 missing mirror repository
		};

		private Hashtable m_Icons = new Hashtable();

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			// The superclass sets the text, colors and default icon first; the type's icon
			// replaces the default only when it can be loaded.
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

			if (value instanceof LogicalViewTreeNode)
			{
				int type = ((LogicalViewTreeNode)value).getType();

				if (type >= 0 && type < ICON_KEYS.length)
				{
					Icon icon = getIcon(ICON_KEYS[type]);

					if (icon != null)
					{
						setIcon(icon);
					}
				}
			}
			return this;
		}

		private Icon getIcon(String key)
		{
			// Only loaded icons are cached, so a key whose icon cannot be found is looked up again
			// on each paint.
			Icon icon = (Icon)m_Icons.get(key);

			if (icon == null)
			{
				icon = Resource.getIcon(ToolTipJTree.class, key);
				if (icon != null)
				{
					m_Icons.put(key, icon);
				}
			}
			return icon;
		}
	}
}
