/*
 * Draws one controller of the physical view as a fixed 170 by 30 pixel panel: a 10 pixel strip on
 * the left for the association mark, then a 160 pixel button with the controller's slot, state
 * icon and tool tip. updateObject refreshes the button from a ControllerInfo and can be called
 * again as the controller changes. setAssociated and setSelected change only the mark and the
 * button border.
 */
package zaltevo.v0834api00.sam.configuration;

import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.ControllerInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * A controller in the physical view: a button showing the controller's slot and
 * state, and left of it the mark shown while the controller is associated with
 * the selection of the logical view.
 */
class PhysicalController extends JPanel
{
	static final Color SELECTED_COLOR = new Color(0, 0, 160);

	/** Prefix of the icon keys; the state is appended. */
	String m_ControllerType = "ICON_2882CONTROLLER_";

	JLabel m_ControllerAssocIconLabel;

	JButton m_ControllerIconButton;

	Border m_ButtonBorder;

	ControllerInfo m_ControllerInfo;

	PhysicalController(ControllerInfo controllerInfo)
	{
		// There is no layout manager, so the children keep the bounds set below; the panel is
		// transparent so only the mark and the button are drawn.
		setLayout(null);
		setOpaque(false);

		m_ControllerAssocIconLabel = new JLabel();
		m_ControllerAssocIconLabel.setBounds(0, 10, 10, 10);
		add(m_ControllerAssocIconLabel);

		m_ControllerIconButton = new JButton();
		m_ControllerIconButton.setHorizontalAlignment(SwingConstants.LEFT);
		m_ControllerIconButton.setFocusPainted(false);
		m_ControllerIconButton.setBounds(10, 0, 160, 30);
		// The button's own border is saved before any selection border is applied, so
		// setSelected(false) can put it back.
		m_ButtonBorder = m_ControllerIconButton.getBorder();
		add(m_ControllerIconButton);

		setSize(170, 30);
		// The preferred size is fixed to the panel size, so a parent layout gives it exactly 170
		// by 30.
		setPreferredSize(getSize());

		updateObject(controllerInfo);
	}

	ControllerInfo getControllerInfo()
	{
		return m_ControllerInfo;
	}

	/**
	 * Shows the controller's current state.
	 */
	void updateObject(ControllerInfo controllerInfo)
	{
		m_ControllerInfo = controllerInfo;

		// With null info the state key is NEEDS_ATTENTION and the slot name is empty. The icon key
		// is the prefix plus the state, for example ICON_2882CONTROLLER_OPTIMAL.
		String state = getStateKey();
		Object args[] = new Object[2];

		args[0] = (controllerInfo == null) ? "" : controllerInfo.getControllerSlotName();
		m_ControllerIconButton.setText(MessageFormat.format(Resource.getString("PHYSICAL_CONTROLLER"), args));
		m_ControllerIconButton.setIcon(Resource.getIcon(PhysicalController.class, m_ControllerType + state));

		// args[1] is filled only after the button text is formatted, so only the tool tips get the
		// state text. A controller that is not active, or null info, gets the passive tool tip.
		args[1] = getStateString(state);
		if (controllerInfo != null && controllerInfo.getActive())
		{
			m_ControllerIconButton.setToolTipText(MessageFormat.format(Resource.getString("PHYSICAL_CONTROLLER_TOOLTIP_ACTIVE"), args));
		}
		else
		{
			m_ControllerIconButton.setToolTipText(MessageFormat.format(Resource.getString("PHYSICAL_CONTROLLER_TOOLTIP_PASSIVE"), args));
		}
	}

	void setAssociated(boolean associated)
	{
		m_ControllerAssocIconLabel.setIcon(associated ? AssociationIcon.ICON : null);
	}

	void setSelected(boolean selected)
	{
		if (selected)
		{
			m_ControllerIconButton.setBorder(BorderFactory.createLineBorder(SELECTED_COLOR, 2));
		}
		else
		{
			m_ControllerIconButton.setBorder(m_ButtonBorder);
		}
	}

	private String getStateKey()
	{
		if (m_ControllerInfo == null)
		{
			return "NEEDS_ATTENTION";
		}

		// Status 1, 2 and 3 map to OPTIMAL, OFFLINE and FAILED; every other value is treated as
		// needing attention.
		switch (m_ControllerInfo.getStatus().getValue())
		{
		case 1:
			return "OPTIMAL";
		case 2:
			return "OFFLINE";
		case 3:
			return "FAILED";
		default:
			return "NEEDS_ATTENTION";
		}
	}

	private static String getStateString(String stateKey)
	{
		if (stateKey.equals("OPTIMAL"))
		{
			return SamResource.getGlobalString("OPTIMAL");
		}
		if (stateKey.equals("OFFLINE"))
		{
			return SamResource.getGlobalString("OFFLINE");
		}
		// The FAILED key is shown to the user as Removed.
		if (stateKey.equals("FAILED"))
		{
			return SamResource.getGlobalString("REMOVED");
		}
		return SamResource.getGlobalString("UNKNOWN");
	}

	/**
	 * The mark of an associated component: a small triangle pointing at it.
	 */
	static class AssociationIcon implements Icon
	{
		/**
		 * One shared instance is enough because the icon keeps no state.
		 */
		static final AssociationIcon ICON = new AssociationIcon();

		static final Color COLOR = new Color(0, 150, 0);

		public int getIconWidth()
		{
			return 8;
		}

		public int getIconHeight()
		{
			return 10;
		}

		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			g.setColor(COLOR);
			// A right-pointing triangle filling the 8 by 10 icon: top left corner, middle of the
			// right edge, bottom left corner.
			g.fillPolygon(new int[] { x, x + 8, x }, new int[] { y, y + 5, y + 10 }, 3);
		}
	}
}
