/*
 * Draws the array's hardware from the facade's StorageArrayInfo: a titled panel per tray, each
 * with a row of controllers and a row of drive slots, plus a top panel for controllers that no
 * tray matched. Two hashtables map each object's reference to its component.
 * showSelectionAndAssociations pushes the selected drives, the selected controller and the
 * associated references into the components after each change. A click goes through driveClicked
 * or controllerClicked, which post a SelectionEvent, then store the new selection, then post a
 * LaunchPopupEvent if a popup was asked for. After dispose the facade is null, so
 * updatePhysicalView and showAssociations must not be called again.
 */
package zaltevo.v0834api00.sam.configuration;

import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.DriveInfo;
import zaltevo.v0834api00.sam.jal.FreeExtentInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.TrayInfo;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.LaunchPopupEvent;
import zaltevo.v0834api00.sam.util.LaunchPopupListener;
import zaltevo.v0834api00.sam.util.SelectionEvent;
import zaltevo.v0834api00.sam.util.SelectionListener;
import zaltevo.v0834api00.symbol.SYMbolRef;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The physical view of an array: its trays, each with its controllers and its
 * drive slots. A click selects a controller or drives (Ctrl adds drives); the
 * popup trigger asks for the controller or drive popup menu. The logical view
 * marks the components associated with its selection.
 */
class PhysicalViewPanel extends JPanel
{
	/**
	 * Slot fill colors, chosen in getDriveColor in this order: empty slot, status other than 1,
	 * hot spare, available drive, and otherwise assigned.
	 */
	static final Color ASSIGNED_COLOR = new Color(205, 220, 250);
	static final Color UNASSIGNED_COLOR = Color.white;
	static final Color HOT_SPARE_COLOR = new Color(200, 240, 200);
	static final Color FAILED_COLOR = new Color(250, 160, 160);
	static final Color EMPTY_SLOT_COLOR = new Color(235, 235, 235);

	StorageArrayFacade m_StorageArrayFacade;
	/**
	 * The add methods skip a listener that is already present, so each listener gets an event
	 * once; posting iterates over a copy of the list.
	 */
	Vector m_SelectionListeners = new Vector(1);
	Vector m_PopupListeners = new Vector(1);

	/** The drive and controller components shown, by the reference of their object. */
	Hashtable m_DriveComponents = new Hashtable();
	Hashtable m_ControllerComponents = new Hashtable();

	/** References of the selected and the associated components. */
	Vector m_SelectedDrives = new Vector();
	/**
	 * Reference of the selected controller, or null. A controller click empties m_SelectedDrives
	 * and a drive click nulls this field, so only one kind is selected at a time.
	 */
	Object m_SelectedController = null;
	Vector m_Associated = new Vector();

	/**
	 * Holds the tray panels and sits at NORTH of the BorderLayout, so it keeps its preferred
	 * height instead of stretching.
	 */
	JPanel m_TraysPanel;

	PhysicalViewPanel(Window parent, StorageArrayFacade facade)
	{
		// The view is built at once, so the facade must already return array info.
		m_StorageArrayFacade = facade;

		setLayout(new BorderLayout());
		setBackground(Color.white);

		m_TraysPanel = new JPanel();
		m_TraysPanel.setLayout(new BoxLayout(m_TraysPanel, BoxLayout.Y_AXIS));
		m_TraysPanel.setBackground(Color.white);
		m_TraysPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		add(BorderLayout.NORTH, m_TraysPanel);

		updatePhysicalView();
	}

	void addPopupMenuListener(LaunchPopupListener listener)
	{
		if (!m_PopupListeners.contains(listener))
		{
			m_PopupListeners.addElement(listener);
		}
	}

	void addSelectionListener(SelectionListener listener)
	{
		if (!m_SelectionListeners.contains(listener))
		{
			m_SelectionListeners.addElement(listener);
		}
	}

	void removeSelectionListener(SelectionListener listener)
	{
		m_SelectionListeners.removeElement(listener);
	}

	void dispose()
	{
		// Empties the listeners, components and maps and drops the facade; the selection and
		// association vectors are kept.
		m_SelectionListeners.removeAllElements();
		m_PopupListeners.removeAllElements();
		m_TraysPanel.removeAll();
		m_DriveComponents.clear();
		m_ControllerComponents.clear();
		m_StorageArrayFacade = null;
	}

	/**
	 * Rebuilds the view from the array's current configuration, keeping the
	 * selection and the associations of the components that are still there.
	 */
	void updatePhysicalView()
	{
		StorageArrayInfo info = m_StorageArrayFacade.getStorageArrayInfo();

		// Components are created anew on each rebuild, so the maps are emptied first and the
		// selection flags are reapplied at the end.
		m_TraysPanel.removeAll();
		m_DriveComponents.clear();
		m_ControllerComponents.clear();

		TrayInfo trays[] = sortTrays(info.getTrayInfos());
		ControllerInfo controllers[] = info.getControllerInfos();
		DriveInfo drives[] = info.getDriveInfos();
		Vector placedControllers = new Vector();

		for (int i = 0; i < trays.length; i++)
		{
			JPanel trayPanel = createTrayPanel(trays[i]);
			JPanel controllerRow = createRow();
			JPanel driveRow = createRow();

			for (int c = 0; c < controllers.length; c++)
			{
				// A controller goes into each tray whose reference token matches its location's
				// tray, and placedControllers records it for the fallback panel.
				if (isInTray(controllers[c].getLocationInfo().getTrayRef(), trays[i]))
				{
					controllerRow.add(createController(controllers[c]));
					placedControllers.addElement(controllers[c]);
				}
			}

			// Slots run from 1 to getNumDriveSlots inclusive, and each slot takes the first drive
			// with that slot in this tray. For example, three slots with drives in 1 and 3 give
			// slot 2 an empty grey component, which is not put in m_DriveComponents.
			for (int slot = 1; slot <= trays[i].getNumDriveSlots(); slot++)
			{
				DriveInfo drive = null;

				for (int d = 0; d < drives.length && drive == null; d++)
				{
					if (drives[d].getLocationInfo().getSlot() == slot
						&& isInTray(drives[d].getLocationInfo().getTrayRef(), trays[i]))
					{
						drive = drives[d];
					}
				}
				driveRow.add(createDrive(trays[i], slot, drive));
			}

			// Empty rows are left out, so a tray without controllers shows only its drive row.
			if (controllerRow.getComponentCount() > 0)
			{
				trayPanel.add(controllerRow);
			}
			if (driveRow.getComponentCount() > 0)
			{
				trayPanel.add(driveRow);
			}
			m_TraysPanel.add(trayPanel);
			m_TraysPanel.add(Box.createVerticalStrut(6));
		}

		// Controllers of a tray the array does not report
		if (placedControllers.size() < controllers.length)
		{
			JPanel trayPanel = createTrayPanel(null);
			JPanel controllerRow = createRow();

			for (int c = 0; c < controllers.length; c++)
			{
				if (!placedControllers.contains(controllers[c]))
				{
					controllerRow.add(createController(controllers[c]));
				}
			}
			trayPanel.add(controllerRow);
			// Index 0 puts the panel of unmatched controllers above all the trays.
			m_TraysPanel.add(trayPanel, 0);
		}

		// Selections whose reference no longer has a component are dropped. m_Associated is left
		// as it is, and its stale entries simply match no key.
		if (m_SelectedController != null && !m_ControllerComponents.containsKey(m_SelectedController))
		{
			m_SelectedController = null;
		}
		// Walking backward keeps removeElementAt from shifting entries that are not yet checked.
		for (int i = m_SelectedDrives.size() - 1; i >= 0; i--)
		{
			if (!m_DriveComponents.containsKey(m_SelectedDrives.elementAt(i)))
			{
				m_SelectedDrives.removeElementAt(i);
			}
		}
		showSelectionAndAssociations();

		revalidate();
		repaint();
	}

	void clearAllAssociations()
	{
		m_Associated.removeAllElements();
		showSelectionAndAssociations();
	}

	void clearAllSelections()
	{
		m_SelectedDrives.removeAllElements();
		m_SelectedController = null;
		showSelectionAndAssociations();
	}

	/**
	 * Marks the unassigned drives (the unconfigured capacity).
	 */
	void showAssociations()
	{
		DriveInfo drives[] = m_StorageArrayFacade.getStorageArrayInfo().getDriveInfos();

		// Every showAssociations overload replaces the marks rather than adding to them.
		m_Associated.removeAllElements();
		for (int i = 0; i < drives.length; i++)
		{
			if (drives[i].getAvailable())
			{
				m_Associated.addElement(drives[i].getReference());
			}
		}
		showSelectionAndAssociations();
	}

	/**
	 * Marks the drives of the free extent's volume group.
	 */
	void showAssociations(FreeExtentInfo freeExtent)
	{
		m_Associated.removeAllElements();
		associateDrivesOfGroup(freeExtent.getVolumeGroupRef());
		showSelectionAndAssociations();
	}

	/**
	 * Marks the drives of the volumes' volume groups and the controllers that own the volumes.
	 */
	void showAssociations(VolumeInfo volumes[])
	{
		m_Associated.removeAllElements();
		// A null array or a null entry marks nothing. Each volume adds its group's drives and,
		// once only, the controller returned as its current manager.
		for (int i = 0; volumes != null && i < volumes.length; i++)
		{
			if (volumes[i] == null)
			{
				continue;
			}
			associateDrivesOfGroup(volumes[i].getVolumeGroupRef());

			ControllerInfo owner = volumes[i].getCurrentManagerInfo();
			if (owner != null && !m_Associated.contains(owner.getReference()))
			{
				m_Associated.addElement(owner.getReference());
			}
		}
		showSelectionAndAssociations();
	}

	/**
	 * Adds the drives that are not available and whose current group matches groupRef by token,
	 * skipping references already marked because several volumes can share a group; a null
	 * groupRef matches nothing.
	 */
	private void associateDrivesOfGroup(SYMbolRef groupRef)
	{
		DriveInfo drives[] = m_StorageArrayFacade.getStorageArrayInfo().getDriveInfos();

		for (int i = 0; i < drives.length; i++)
		{
			if (!drives[i].getAvailable() && sameRef(drives[i].getCurrentVolumeGroupRef(), groupRef)
				&& !m_Associated.contains(drives[i].getReference()))
			{
				m_Associated.addElement(drives[i].getReference());
			}
		}
	}

	/**
	 * Sets each component's flags from the three reference sets: drive components take plain
	 * fields and are repainted here, while controllers get setters. Empty slots are not in the
	 * map, so they never show a mark. When no controller is selected, equals against null is false
	 * for every controller.
	 */
	private void showSelectionAndAssociations()
	{
		Enumeration drives = m_DriveComponents.keys();
		while (drives.hasMoreElements())
		{
			Object ref = drives.nextElement();
			DriveComponent component = (DriveComponent)m_DriveComponents.get(ref);
			component.m_Selected = m_SelectedDrives.contains(ref);
			component.m_Associated = m_Associated.contains(ref);
			component.repaint();
		}

		Enumeration controllers = m_ControllerComponents.keys();
		while (controllers.hasMoreElements())
		{
			Object ref = controllers.nextElement();
			PhysicalController component = (PhysicalController)m_ControllerComponents.get(ref);
			component.setSelected(ref.equals(m_SelectedController));
			component.setAssociated(m_Associated.contains(ref));
		}
	}

	/* ---------------------------------------------------------------- selection */

	private void driveClicked(DriveComponent component, MouseEvent event, boolean popup)
	{
		// Builds the new drive selection from the click. A popup on a drive that is already
		// selected keeps the whole selection, a Ctrl click toggles this drive, and anything else
		// selects just this drive. For example, with A and B selected, Ctrl on B gives [A], a
		// popup on A keeps [A, B], and a plain click on C gives [C].
		Object ref = component.m_Drive.getReference();
		Vector selection;

		if (popup && m_SelectedDrives.contains(ref))
		{
			selection = (Vector)m_SelectedDrives.clone();
		}
		else if (!popup && event.isControlDown())
		{
			selection = (Vector)m_SelectedDrives.clone();
			if (selection.contains(ref))
			{
				selection.removeElement(ref);
			}
			else
			{
				selection.addElement(ref);
			}
		}
		else
		{
			selection = new Vector();
			selection.addElement(ref);
		}

		DriveInfo selectedDrives[] = new DriveInfo[selection.size()];
		for (int i = 0; i < selectedDrives.length; i++)
		{
			// Each reference has a component, because only drives in the map take clicks and
			// updatePhysicalView prunes the others.
			selectedDrives[i] = ((DriveComponent)m_DriveComponents.get(selection.elementAt(i))).m_Drive;
		}

		// The listeners clear this view's selection when they clear the logical view's.
		if (selectedDrives.length > 0)
		{
			// A Ctrl click that removes the last drive posts SELECTION_TYPE_NONE instead of an
			// empty array.
			postSelectionEvent(new SelectionEvent(this, selectedDrives));
		}
		else
		{
			postSelectionEvent(new SelectionEvent(this, SelectionEvent.SELECTION_TYPE_NONE));
		}
		// The selection is stored after posting, so listeners that clear this view while handling
		// the event do not wipe the new selection.
		m_SelectedController = null;
		m_SelectedDrives = selection;
		showSelectionAndAssociations();

		if (popup)
		{
			// The popup is posted last, so its listeners see the updated selection.
			postPopupEvent(new LaunchPopupEvent(component, event.getX(), event.getY(), LaunchPopupEvent.POPUP_TYPE_DRIVE));
		}
	}

	/**
	 * event is null for a button action, which selects the controller without a popup. It is set
	 * for a popup trigger, which selects the controller and then opens the controller menu at the
	 * event's component.
	 */
	private void controllerClicked(PhysicalController component, MouseEvent event)
	{
		postSelectionEvent(new SelectionEvent(this, component.getControllerInfo()));
		m_SelectedDrives = new Vector();
		m_SelectedController = component.getControllerInfo().getReference();
		showSelectionAndAssociations();

		if (event != null)
		{
			postPopupEvent(new LaunchPopupEvent(event.getComponent(), event.getX(), event.getY(), LaunchPopupEvent.POPUP_TYPE_CONTROLLER));
		}
	}

	private void postSelectionEvent(SelectionEvent event)
	{
		// Iterating over a copy means a listener that adds or removes listeners during dispatch
		// does not disturb the loop.
		Vector listeners = (Vector)m_SelectionListeners.clone();

		for (int i = 0; i < listeners.size(); i++)
		{
			((SelectionListener)listeners.elementAt(i)).actionPerformed(event);
		}
	}

	private void postPopupEvent(LaunchPopupEvent event)
	{
		Vector listeners = (Vector)m_PopupListeners.clone();

		for (int i = 0; i < listeners.size(); i++)
		{
			((LaunchPopupListener)listeners.elementAt(i)).performPopup(event);
		}
	}

	/* ---------------------------------------------------------------- building */

	private static TrayInfo[] sortTrays(TrayInfo trays[])
	{
		// Each pass collects the trays for which isControllerTray equals pass == 0, so every tray
		// lands in exactly one pass and the array is filled. An exchange sort then orders that
		// block by tray id. For example, ids 2 (drive), 5 (controller) and 0 (drive) come out as
		// 5, 0, 2.
		TrayInfo sorted[] = new TrayInfo[trays.length];
		int count = 0;

		// Trays holding controllers first, then the others; each by tray id.
		for (int pass = 0; pass < 2; pass++)
		{
			int start = count;

			for (int i = 0; i < trays.length; i++)
			{
				if (isControllerTray(trays[i]) == (pass == 0))
				{
					sorted[count++] = trays[i];
				}
			}
			for (int i = start; i < count; i++)
			{
				for (int j = i + 1; j < count; j++)
				{
					if (sorted[j].getTrayId() < sorted[i].getTrayId())
					{
						TrayInfo tray = sorted[i];
						sorted[i] = sorted[j];
						sorted[j] = tray;
					}
				}
			}
		}
		return sorted;
	}

	/**
	 * Tray types 1, 3, 4, 7 and 8 count as holding controllers.
	 */
	private static boolean isControllerTray(TrayInfo tray)
	{
		int type = tray.getType().getValue();

		return type == 1 || type == 3 || type == 4 || type == 7 || type == 8;
	}

	private static boolean isInTray(SYMbolRef trayRef, TrayInfo tray)
	{
		return sameRef(trayRef, tray.getTrayRef());
	}

	/**
	 * Both references and the first token must be non-null, and a null second token compares
	 * unequal, so two null references never match.
	 */
	private static boolean sameRef(SYMbolRef first, SYMbolRef second)
	{
		return first != null && second != null && first.getRefToken() != null
			&& Arrays.equals(first.getRefToken(), second.getRefToken());
	}

	/**
	 * A null tray gives the controller-tray title with an empty argument. Otherwise the title key
	 * is chosen by type value with the tray id as its argument, and types with no case fall back
	 * to PHYSICAL_TRAY.
	 */
	private JPanel createTrayPanel(TrayInfo tray)
	{
		String key;
		Object args[] = new Object[1];

		if (tray == null)
		{
			key = "PHYSICAL_CONTROLLER_TRAY";
			args[0] = "";
		}
		else
		{
			args[0] = new Integer(tray.getTrayId());
			switch (tray.getType().getValue())
			{
			case 1:
			case 7:
				key = "PHYSICAL_CONTROLLER_TRAY";
				break;
			case 2:
			case 6:
				key = "PHYSICAL_DRIVE_TRAY";
				break;
			case 3:
			case 8:
				key = "PHYSICAL_CONTROLLER_DRIVE_TRAY";
				break;
			default:
				key = "PHYSICAL_TRAY";
				break;
			}
		}

		JPanel trayPanel = new JPanel();
		trayPanel.setLayout(new BoxLayout(trayPanel, BoxLayout.Y_AXIS));
		trayPanel.setBackground(Color.white);
		trayPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		trayPanel.setBorder(BorderFactory.createTitledBorder(MessageFormat.format(Resource.getString(key), args)));
		return trayPanel;
	}

	private static JPanel createRow()
	{
		// The row is transparent so the tray's white shows through, and left alignment lines the
		// rows up in the tray's BoxLayout.
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
		row.setOpaque(false);
		row.setAlignmentX(Component.LEFT_ALIGNMENT);
		return row;
	}

	private JComponent createController(ControllerInfo controller)
	{
		final PhysicalController component = new PhysicalController(controller);

		// A plain button action selects the controller without a popup.
		component.m_ControllerIconButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				controllerClicked(component, null);
			}
		});
		// The popup trigger is checked on both press and release because platforms raise it on
		// different events.
		component.m_ControllerIconButton.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				if (e.isPopupTrigger())
				{
					controllerClicked(component, e);
				}
			}

			public void mouseReleased(MouseEvent e)
			{
				if (e.isPopupTrigger())
				{
					controllerClicked(component, e);
				}
			}
		});
		// The component is registered under the controller's reference so that selections and
		// associations can find it.
		m_ControllerComponents.put(controller.getReference(), component);
		return component;
	}

	private JComponent createDrive(TrayInfo tray, int slot, DriveInfo drive)
	{
		final DriveComponent component = new DriveComponent(tray, slot, drive);

		// Empty slots get no listener and no map entry, so they can never be selected or marked.
		if (drive != null)
		{
			component.addMouseListener(new MouseAdapter()
			{
				public void mousePressed(MouseEvent e)
				{
					// A press is handled when it is the popup trigger or does not come from the
					// right button. A right-button press that is not the trigger is ignored, so
					// that button acts only through the trigger on release.
					if (e.isPopupTrigger() || !SwingUtilities.isRightMouseButton(e))
					{
						driveClicked(component, e, e.isPopupTrigger());
					}
				}

				public void mouseReleased(MouseEvent e)
				{
					if (e.isPopupTrigger())
					{
						driveClicked(component, e, true);
					}
				}
			});
			m_DriveComponents.put(drive.getReference(), component);
		}
		return component;
	}

	/**
	 * One drive slot: its color tells whether the drive is assigned, unassigned,
	 * a hot spare or failed; an empty slot is grey.
	 */
	static class DriveComponent extends JComponent
	{
		TrayInfo m_Tray;
		int m_Slot;
		DriveInfo m_Drive;
		boolean m_Selected = false;
		boolean m_Associated = false;
		Icon m_Icon;

		DriveComponent(TrayInfo tray, int slot, DriveInfo drive)
		{
			m_Tray = tray;
			m_Slot = slot;
			m_Drive = drive;
			m_Icon = Resource.getIcon(PhysicalViewPanel.class, "ICON_ASSOC_COMP_DRIVE");

			Dimension size = new Dimension(38, 56);
			setPreferredSize(size);
			setMinimumSize(size);

			// The tooltip arguments are tray id, slot, usable capacity and state; the empty-slot
			// text uses only the first two.
			Object args[] = new Object[4];
			args[0] = new Integer(tray.getTrayId());
			args[1] = new Integer(slot);
			if (drive == null)
			{
				setToolTipText(MessageFormat.format(Resource.getString("PHYSICAL_EMPTY_SLOT_TOOLTIP"), args));
			}
			else
			{
				args[2] = Resource.createCapacityString(drive.getUsableCapacity());
				args[3] = getDriveStateString(drive);
				setToolTipText(MessageFormat.format(Resource.getString("PHYSICAL_DRIVE_TOOLTIP"), args));
			}
		}

		/**
		 * Fills the slot with its state color, then draws a two-pixel border in the selected color
		 * or a one-pixel grey border. Empty slots stop there. A drive adds the icon centred at y
		 * 12, the association icon at the top left and the slot number 6 pixels above the bottom.
		 * For example, a width of 38 and a 16-pixel icon put the icon at x 11.
		 */
		protected void paintComponent(Graphics g)
		{
			int width = getWidth();
			int height = getHeight();

			g.setColor(getDriveColor());
			g.fillRect(0, 0, width - 1, height - 1);

			if (m_Selected)
			{
				g.setColor(PhysicalController.SELECTED_COLOR);
				g.drawRect(0, 0, width - 1, height - 1);
				g.drawRect(1, 1, width - 3, height - 3);
			}
			else
			{
				g.setColor(Color.gray);
				g.drawRect(0, 0, width - 1, height - 1);
			}

			if (m_Drive == null)
			{
				return;
			}

			if (m_Icon != null)
			{
				m_Icon.paintIcon(this, g, (width - m_Icon.getIconWidth()) / 2, 12);
			}

			if (m_Associated)
			{
				PhysicalController.AssociationIcon.ICON.paintIcon(this, g, 3, 3);
			}

			String text = Integer.toString(m_Slot);
			FontMetrics metrics = g.getFontMetrics();
			g.setColor(Color.black);
			g.drawString(text, (width - metrics.stringWidth(text)) / 2, height - 6);
		}

		private Color getDriveColor()
		{
			if (m_Drive == null)
			{
				return EMPTY_SLOT_COLOR;
			}
			// Status is checked before hot spare and availability, so a hot spare whose status is
			// not 1 shows FAILED_COLOR.
			if (m_Drive.getStatus().getValue() != 1)
			{
				return FAILED_COLOR;
			}
			if (m_Drive.getHotSpare())
			{
				return HOT_SPARE_COLOR;
			}
			if (m_Drive.getAvailable())
			{
				return UNASSIGNED_COLOR;
			}
			return ASSIGNED_COLOR;
		}

		private static String getDriveStateString(DriveInfo drive)
		{
			// Status values 2, 3 and 4 have their own texts, and any other value goes on to the
			// hot-spare and availability checks. A hot spare with a spared-for drive reads as in
			// use, otherwise as standby.
			switch (drive.getStatus().getValue())
			{
			case 2:
				return SamResource.getGlobalString("FAILED");
			case 3:
				return SamResource.getGlobalString("REPLACED");
			case 4:
				return SamResource.getGlobalString("BYPASSED");
			default:
				break;
			}
			if (drive.getHotSpare())
			{
				if (drive.getSparedForDriveInfo() != null)
				{
					return SamResource.getGlobalString("PROFILE_HOT_SPARE_INUSE");
				}
				return SamResource.getGlobalString("PROFILE_HOT_SPARE_STANDBY");
			}
			if (drive.getAvailable())
			{
				return SamResource.getGlobalString("UNASSIGNED");
			}
			return SamResource.getGlobalString("ASSIGNED");
		}
	}
}
