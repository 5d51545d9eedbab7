package zaltevo.v0834api00.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.ConfirmationBox;
import zaltevo.v0834api00.sam.Locate;
import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.Profile;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.ComponentInfo;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.jal.TrayInfo;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;
import zaltevo.v0834api00.symbol.BatteryInfo;
import zaltevo.v0834api00.symbol.ControllerGBICInfo;
import zaltevo.v0834api00.symbol.ControllerSFPInfo;
import zaltevo.v0834api00.symbol.GBICInfo;
import zaltevo.v0834api00.symbol.MinihubInfo;
import zaltevo.v0834api00.symbol.SFPInfo;
import zaltevo.v0834api00.symbol.TrayRef;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This modal dialog shows one tray: a list of component icons on the left, one card per icon on
 * the right, and Locate and Close buttons below.
 */
public class TrayComponentsDialog extends ParentModalDialog implements ActionListener {

	// Items needed to describe the storage array and its trays
	StorageArrayFacade m_StorageArrayFacade									= null;
	StorageArrayInfo m_StorageArrayInfo										= null;
	TrayInfo m_TrayInfo;
	JTextArea m_Battery1StatusTextArea;
	JTextArea m_Battery2StatusTextArea;
	JTextArea m_TrayTextArea;
	JButton m_ResetButton1;
	JButton m_ResetButton2;
	/**
	 * This is set only while a reset click is being handled; it is null for every other button.
	 */
	ComponentInfo m_BatteryWorkingOn										= null;
	ComponentInfo m_Battery1												= null;
	ComponentInfo m_Battery2												= null;

	// Components needed to describe the storage array
	JLabel m_FansLabel														= null;
	JLabel m_PowerSupplyLabel												= null;
	JLabel m_MiniHubLabel													= null;
	JLabel m_TemperatureLabel												= null;
	JLabel m_EsmCardStatusLabel												= null;
	JLabel m_UpsLabel														= null;
	JLabel m_TransceiverLabel												= null;
	JLabel m_TrayLabel														= null;

	// Buttons and buttonPanel for dialog box
	JPanel m_ButtonPanel;
	JButton m_LocateButton;
	JButton m_CloseButton;

	// Objects used for formating messages in the TrayComponents window
	Object m_OneArgument[]													= new Object[1];
	/**
	 * m_TwoArguments is used for messages with a controller slot name and a channel number.
	 */
	Object m_TwoArguments[]													= new Object[2];
	Object m_ThreeArguments[]												= new Object[3];

	// Confirmation box for the Reset Battery
	ConfirmationBox m_ResetMessageBox;
	/**
	 * This is read and cleared when the confirmation box closes; while it is true, the next status
	 * refresh reloads the tray components.
	 */
	boolean m_IsBatteryReset												= false;
	int m_CurrentBatteryStatus												= 1;

	// Things needed to describe the Cards
	JList m_JListOfComponents												= new JList();
	/**
	 * These entries are also the card names (their index as a string), so entries are only ever
	 * appended, never reordered.
	 */
	Vector m_IconsForJList													= new Vector();
	CardLayout m_Cards														= new CardLayout();
	JPanel m_CardsPanel														= new JPanel(m_Cards);
	/**
	 * These components are filtered to this tray and reloaded after a battery reset.
	 */
	Vector m_TrayComponents													= new Vector();
	/**
	 * These are only set, never cleared. Only one transceiver method runs per dialog, so they
	 * describe that one card.
	 */
	boolean m_GBICsFound													= false;
	boolean m_SFPsFound														= false;

	/**
	 * These are slot values compared with an ESM's physical slot; any other slot is reported as an
	 * unknown location.
	 */
	private static final int LOCATION_LEFT									= 1;
	private static final int LOCATION_RIGHT									= 2;

// TrayComponents Constructor - This constructor takes in the info necessary to build this window.
	public TrayComponentsDialog(Window parent, StorageArrayFacade storageArrayFacade, TrayInfo trayInfo) {
		super(parent);

		// With a tray id of -1 the title gets an empty argument and not a number.
		String s = "";
		JPanel mainPanel = new JPanel(new BorderLayout());
		JPanel cardsPanel = new JPanel(new BorderLayout());

		// set up storage array information
		m_StorageArrayFacade = storageArrayFacade;
		m_StorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();

		// set up the TrayInfo
		m_TrayInfo = trayInfo;

		// set up the content pane
		getContentPane().setLayout(new BorderLayout());
		setVisible(false);

		// set up the button panel
		m_ButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 15));

		// set up the border of our panels
		m_CardsPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		cardsPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		m_ButtonPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));

		// set the dialog box title
		if (m_TrayInfo.getTrayId() != -1)
			s += Integer.toString(m_TrayInfo.getTrayId());
		// m_OneArgument is shared scratch space for MessageFormat. It is overwritten before every
		// format call, so it must be set immediately before use.
		m_OneArgument[0] = s;
		String title;
		// Types 1 and 7 use the controller title, 2 and 6 the drive title, and 3 and 8 a third
		// title. Any other value falls back to the generic title and is traced.
		switch (m_TrayInfo.getType().getValue()) {
			case 1 :
			case 7 :
				title = MessageFormat.format(Resource.getString("TRAY_COMPONENTS_TITLE_CONTROLLER"), m_OneArgument);
				break;
			case 2 :
			case 6 :
				title = MessageFormat.format(Resource.getString("TRAY_COMPONENTS_TITLE_DRIVE"), m_OneArgument);
				break;
			case 3 :
			case 8 :
				title = MessageFormat.format(Resource.getString("TRAY_COMPONENTS_TITLE_2772"), m_OneArgument);
				break;
			default : // Shouldn't get here!
				Trace.println(9, "Dialog title set for a generic tray");
				title = MessageFormat.format(Resource.getString("TRAY_COMPONENTS_TITLE_GENERIC"), m_OneArgument);
				break;
		}
		setTitle(title);

		// set up the Locate button
		m_LocateButton = new JButton();
		m_LocateButton.setText(Resource.getString("LOCATE_TRAY"));
		m_LocateButton.setMnemonic(Resource.getChar("LOCATE_MNEMONIC"));
		m_LocateButton.addActionListener(this);
		m_ButtonPanel.add(m_LocateButton);

		// set up the Close button
		m_CloseButton = new JButton();
		m_CloseButton.setText(Resource.getString("CLOSE"));
		m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
		m_CloseButton.addActionListener(this);
		m_ButtonPanel.add(m_CloseButton);
		super.setInitialFocusTo(m_CloseButton);

		// set up the list of components for this dialog box
		createListOfComponents();

		// set up all of the "cards"!
		createCardForTray();
		// Call order sets list order: tray first, then fans, batteries, power supplies,
		// temperature, ESMs, UPS, minihubs and transceivers. Each method after the tray adds an
		// entry only if the tray has that component type.
		createCardForFans();
		createCardForBatteries();
		createCardForPowerSupplies();
		createCardForTemperature();
		createCardForEsms();
		createCardForUps();
		createCardForMinihubs();

		// Check if it is a controller tray or drive tray
		if (m_TrayInfo.getType().getValue() == 2 ||
				m_TrayInfo.getType().getValue() == 6) {
			// Drive tray types 2 and 6 use the single-pass variant, which only describes host-side
			// transceivers.
			createCardForDriveTrayTransceivers();
		} else {
			createCardForControllerTrayTransceivers();
		}

		// set up the list box that contains the icons on the left.
		m_JListOfComponents = new JList(m_IconsForJList);
		m_JListOfComponents.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_JListOfComponents.addListSelectionListener(new TrayListListener());
		// Matching the cards' background makes the icon column look like part of the card area.
		m_JListOfComponents.setBackground(m_CardsPanel.getBackground());
		// The renderer draws the JLabels stored in m_IconsForJList, each with its icon above its
		// text.
		m_JListOfComponents.setCellRenderer(new ComponentCellRenderer(this));

		// add the list of icons on the left
		getContentPane().add("West", new JScrollPane(m_JListOfComponents));

		// set the default ListBox selection, and also set which will get keyboard focus *after* the
		// ListBox does.
		m_JListOfComponents.setSelectedIndex(0);
		// This base focus order (list, then Locate, then Close) is extended below into a cycle
		// when reset buttons exist.
		m_JListOfComponents.setNextFocusableComponent(m_LocateButton);
		m_LocateButton.setNextFocusableComponent(m_CloseButton);
		// set initial focus to list! (overrides the Close button set above)
		setInitialFocusTo(m_JListOfComponents);

		// set up keyboard traversals! (generates keyboard/focus circles!)
		if ((m_ResetButton1 != null) && (m_ResetButton2 != null)) {
			// set up location button to close button
			m_LocateButton.setNextFocusableComponent(m_CloseButton);
			// set up close button to reset button1
			m_CloseButton.setNextFocusableComponent(m_ResetButton1);
			// set up reset button1 to reset button 2
			m_ResetButton1.setNextFocusableComponent(m_ResetButton2);
			// set up reset button2 to list box
			m_ResetButton2.setNextFocusableComponent(m_JListOfComponents);
		} else if (m_ResetButton1 != null) {
			// Only one reset button exists when the tray has exactly one battery. Close then leads
			// to that button, and the button leads back to the list.
			m_LocateButton.setNextFocusableComponent(m_CloseButton);
			m_CloseButton.setNextFocusableComponent(m_ResetButton1);
			m_ResetButton1.setNextFocusableComponent(m_JListOfComponents);
		} else if (m_ResetButton2 != null) {
			m_LocateButton.setNextFocusableComponent(m_CloseButton);
			m_CloseButton.setNextFocusableComponent(m_ResetButton2);
			m_ResetButton2.setNextFocusableComponent(m_JListOfComponents);
		}

		// add the cards and the buttons to the main panel
		mainPanel.add("Center", m_CardsPanel);
		mainPanel.add("South", m_ButtonPanel);
		getContentPane().add("Center", mainPanel);

		// fixed dialog size
		setSize(600, 400);
	}

// addGBICInformation - Appends the description of a GBIC to the given text area.
// goesToHost selects whether host side or drive side GBICs are described.
// This method returns whether or not anything was described in the textarea!
	private boolean addGBICInformation(ComponentInfo component, JTextArea textArea, boolean goesToHost) {
		// The component must carry GBIC data. The return value tells the caller whether the GBIC
		// belongs to the requested side and was written out.
		GBICInfo gbic = component.getComponentData().getGbic();
		// Parent type 2 means the GBIC sits on a controller; otherwise its parent is another tray
		// component.
		if (gbic.getParentData().getGbicParentType().getValue() == 2) {
			ControllerGBICInfo controllerGBIC = gbic.getParentData().getControllerGBICInfo();
			// Controller GBIC type 1 is host side; every other type is treated as drive side.
			if (controllerGBIC.getControllerGBICType().getValue() == 1) {
				if (!(goesToHost)) {
					// since it goes to a host, return
					return false;
				}
				// find the controller that the GBIC is attached to
				ControllerInfo controller = m_StorageArrayInfo.getControllerInfoFor(
						controllerGBIC.getParentController());
				// Print out GBIC from host
				m_OneArgument[0] = Profile.getComponentStatusString(component.getStatus().getValue());
				textArea.append(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_GBIC_STATUS"), m_OneArgument));
				textArea.append("\n");
				m_OneArgument[0] = controller.getControllerSlotName();
				textArea.append(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_CONTROLLER_HOST_GBIC"), m_OneArgument));
				textArea.append("\n");
			} else { // GBIC goes to the drives
				if (goesToHost) {
					// since it doesn't go to a host, return
					return false;
				}
				// find the controller that the GBIC is attached to
				ControllerInfo controller = m_StorageArrayInfo.getControllerInfoFor(
						controllerGBIC.getParentController());
				// Print out GBIC going to drives
				m_OneArgument[0] = Profile.getComponentStatusString(component.getStatus().getValue());
				textArea.append(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_GBIC_STATUS"), m_OneArgument));
				textArea.append("\n");
				m_OneArgument[0] = controller.getControllerSlotName();
				textArea.append(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_CONTROLLER_DRIVE_GBIC"), m_OneArgument));
				textArea.append("\n");
			}
			// print out what port it is attached to
			switch (gbic.getGbicPort().getValue()) {
				// Port 1 is in and port 2 is out. Any other value prints nothing, but a newline is
				// still added.
				case 1 :
					textArea.append(Resource.getString("TRAY_COMPONENTS_ESM_GBIC_IN"));
					break;
				case 2 :
					textArea.append(Resource.getString("TRAY_COMPONENTS_ESM_GBIC_OUT"));
					break;
				default : // something is wrong
					break;
			}
			// add end of line to the text
			textArea.append("\n");
			// add type of GBIC
			m_OneArgument[0] = Profile.getGBICTypeString(gbic.getGbicType().getValue());
			textArea.append(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_GBIC_TYPE"), m_OneArgument));
			textArea.append("\n");
			textArea.append("\n");
			return true;
		} else { // GBIC parent is a component
			// find the corresponding component this GBIC is attached to and connect it to whatever it goes to
			ComponentInfo currentComponent;
			// Only this tray's components are searched. A GBIC whose parent is not among them
			// matches nothing and the method returns false.
			for (int i = 0; i < m_TrayComponents.size(); i++) {
				currentComponent = (ComponentInfo) m_TrayComponents.elementAt(i);
				if (currentComponent.getReference().equals(gbic.getParentData().getParentComponent())) {
					// Switch to determine what type of component it is!
					switch (currentComponent.getComponentData().getComponentType().getValue()) {
						// ESM-attached GBICs are not filtered by goesToHost, so this returns true
						// in both the host pass and the drive pass.
						case 5 :
							m_OneArgument[0] = Profile.getComponentStatusString(component.getStatus().getValue());
							textArea.append(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_GBIC_STATUS"), m_OneArgument));
							textArea.append("\n");
							// component is a ESM, so attach it to ESM text
							switch (currentComponent.getPhysicalLocation().getSlot()) {
								case LOCATION_LEFT :
									textArea.append(Resource.getString("TRAY_COMPONENTS_ESM_GBIC_LEFT"));
									break;
								case LOCATION_RIGHT :
									textArea.append(Resource.getString("TRAY_COMPONENTS_ESM_GBIC_RIGHT"));
									break;
								default : // Error, component is neither on left nor right
									textArea.append(Resource.getString("TRAY_COMPONENTS_GBIC_LOCATION_UNKNOWN"));
									break;
							}
							textArea.append("\n");
							// print out which port it goes to
							switch (gbic.getGbicPort().getValue()) {
								case 1 :
									textArea.append(Resource.getString("TRAY_COMPONENTS_ESM_GBIC_IN"));
									textArea.append("\n");
									break;
								case 2 :
									textArea.append(Resource.getString("TRAY_COMPONENTS_ESM_GBIC_OUT"));
									textArea.append("\n");
									break;
								default : // something is wrong
									break;
							}
							break;
						case 7 :
							MinihubInfo minihub = currentComponent.getComponentData().getMinihub();
							// Minihub type 1 is host side; every other type is treated as drive
							// side.
							if (minihub.getMinihubData().getMinihubType().getValue() == 1) {
								if (goesToHost) {
									m_OneArgument[0] = Profile.getComponentStatusString(component.getStatus().getValue());
									textArea.append(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_GBIC_STATUS"), m_OneArgument));
									textArea.append("\n");
									// mini hub goes to host
									ControllerInfo controller = m_StorageArrayInfo.getControllerInfoFor(
											minihub.getMinihubData().getParentController());
									m_TwoArguments[0] = controller.getControllerSlotName();
									m_TwoArguments[1] = Integer.toString(minihub.getChannel());
									textArea.append(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_HOST_MINIHUB_GBIC"), m_TwoArguments));
									textArea.append("\n");
									
									// print out which port it goes to
									switch (gbic.getGbicPort().getValue()) {
										case 1 :
											textArea.append(Resource.getString("TRAY_COMPONENTS_ESM_GBIC_IN"));
											textArea.append("\n");
											break;
										case 2 :
											textArea.append(Resource.getString("TRAY_COMPONENTS_ESM_GBIC_OUT"));
											textArea.append("\n");
											break;
										default : // something is wrong
											break;
									}
								} else {
									// since mini hub goes to host,
									// and only drive side is wanted,
									// return
									return false;
								}
							} else { // drive side minihub
								if (!(goesToHost)) {
									m_OneArgument[0] = Profile.getComponentStatusString(component.getStatus().getValue());
									textArea.append(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_GBIC_STATUS"), m_OneArgument));
									textArea.append("\n");
									// mini hub goes to drive
									m_OneArgument[0] = Integer.toString(minihub.getChannel());
									textArea.append(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_DRIVE_MINIHUB_GBIC"), m_OneArgument));
									textArea.append("\n");
									
									// print out which port it goes to
									switch (gbic.getGbicPort().getValue()) {
										case 1 :
											textArea.append(Resource.getString("TRAY_COMPONENTS_ESM_GBIC_IN"));
											textArea.append("\n");
											break;
										case 2 :
											textArea.append(Resource.getString("TRAY_COMPONENTS_ESM_GBIC_OUT"));
											textArea.append("\n");
											break;
										default : // something is wrong
											break;
									}
								} else {
									// since mini hub goes to drives
									// and only host side is wanted,
									// return
									return false;
								}
							}
							break;
						// A parent of any other type still counts as described, with an unknown
						// location.
						default : // Shouldn't get here!
							textArea.append(Resource.getString("TRAY_COMPONENTS_GBIC_LOCATION_UNKNOWN"));
							break;
					}
					// The type line is written for every matched parent that did not return false
					// above.
					m_OneArgument[0] = Profile.getGBICTypeString(gbic.getGbicType().getValue());
					textArea.append(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_GBIC_TYPE"), m_OneArgument));
					textArea.append("\n");
					return true;
				}
			}
		}
		// This is reached when the parent component was not found among this tray's components.
		return false;
	}

// addSFPInformation - Appends the description of an SFP component to the given
// text area. This method returns whether or not anything was described in the textarea!
	private boolean addSFPInformation(ComponentInfo component, JTextArea textArea, boolean goesToHost) {
		SFPInfo sfp = component.getComponentData().getSfp();
		// The SFP status is appended before the side check, so a false return leaves text in the
		// area. Every caller then continues without adding that text area to the card, so the text
		// is never shown.
		textArea.append(Profile.getSFPStatus(component,0));
		// This uses the same parent and side rules as addGBICInformation.
		if (sfp.getParentData().getSfpParentType().getValue() == 2) {
			ControllerSFPInfo controllerSFP = sfp.getParentData().getControllerSFPInfo();
			if (controllerSFP.getControllerSFPType().getValue() == 1) {
				if (!(goesToHost)) {
					// since it goes to a host, return
					return false;
				}
				// find the controller that the SFP is attached to
				ControllerInfo controller = m_StorageArrayInfo.getControllerInfoFor(
						controllerSFP.getParentController());
				// Print out SFP from host
				m_OneArgument[0] = controller.getControllerSlotName();
				textArea.append(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_CONTROLLER_HOST_SFP"), m_OneArgument));
				textArea.append("\n");
			} else { // SFP goes to the drives
				if (goesToHost) {
					// since it doesn't go to a host, return
					return false;
				}
				// find the controller that the SFP is attached to
				ControllerInfo controller = m_StorageArrayInfo.getControllerInfoFor(
						controllerSFP.getParentController());
				// Print out SFP going to drives
				m_OneArgument[0] = controller.getControllerSlotName();
				textArea.append(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_CONTROLLER_DRIVE_SFP"), m_OneArgument));
				textArea.append("\n");
			}
			// The detail strings come after the controller line for controller-mounted SFPs.
			textArea.append(Profile.getSFPStrings(component, 0));
			return true;
		} else { // SFP parent is a component
			// find the corresponding component this SFP is attached to and connect it to whatever it goes to
			ComponentInfo currentComponent;
			for (int i = 0; i < m_TrayComponents.size(); i++) {
				currentComponent = (ComponentInfo) m_TrayComponents.elementAt(i);
				if (currentComponent.getReference().equals(sfp.getParentData().getParentComponent())) {
					// Switch to determine what type of component it is!
					switch (currentComponent.getComponentData().getComponentType().getValue()) {
						// As with GBICs, ESM-attached SFPs are not filtered by goesToHost. Every
						// branch of the inner switch returns, so this case never falls into case
						// 7.
						case 5 :
							// component is a ESM, so attach it to ESM text
							switch (currentComponent.getPhysicalLocation().getSlot()) {
								case LOCATION_LEFT :
									textArea.append(Resource.getString("TRAY_COMPONENTS_ESM_SFP_LEFT"));
									textArea.append(Profile.getSFPStrings(component, 0));
									return true;
								case LOCATION_RIGHT :
									textArea.append(Resource.getString("TRAY_COMPONENTS_ESM_SFP_RIGHT"));
									textArea.append(Profile.getSFPStrings(component, 0));
									return true;
								default : // Error, component is neither on left nor right
									textArea.append(Resource.getString("TRAY_COMPONENTS_SFP_LOCATION_UNKNOWN"));
									textArea.append(Profile.getSFPStrings(component, 0));
									return true;
							}
						case 7 :
							// Component is a mini Hub
							MinihubInfo minihub = currentComponent.getComponentData().getMinihub();
							if (minihub.getMinihubData().getMinihubType().getValue() == 1) {
								if (goesToHost) {
									// mini hub goes to host
									ControllerInfo controller = m_StorageArrayInfo.getControllerInfoFor(
											minihub.getMinihubData().getParentController());
									m_TwoArguments[0] = controller.getControllerSlotName();
									m_TwoArguments[1] = Integer.toString(minihub.getChannel());
									textArea.append(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_HOST_MINIHUB_SFP"), m_TwoArguments));
									textArea.append("\n");
								} else {
									// since mini hub goes to host,
									// and only drive side is wanted,
									// return
									return false;
								}
							} else { // drive side minihub
								if (!(goesToHost)) {
									// mini hub goes to drive
									m_OneArgument[0] = Integer.toString(minihub.getChannel());
									textArea.append(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_DRIVE_MINIHUB_SFP"), m_OneArgument));
									textArea.append("\n");
								} else {
									// since mini hub goes to drives
									// and only host side is wanted,
									// return
									return false;
								}
							}
							break;
						default : // Shouldn't get here!
							textArea.append(Resource.getString("TRAY_COMPONENTS_SFP_LOCATION_UNKNOWN"));
							break;
					}
					textArea.append(Profile.getSFPStrings(component, 0));
					return true;
				}
			}
		}
		// This is reached when no tray component matches the SFP's parent reference.
		return false;
	}

// createCardForBatteries - This method creates the overview panel for batteries
	private void createCardForBatteries() {
		// Create the basic panels that are needed
		JPanel cardsPanel = new JPanel(new GridBagLayout());
		ComponentInfo component;
		boolean batteriesExist = false;
		boolean firstBattery = true;
		boolean isFailed = false;
		WorkaroundJLabel imageHolder = new WorkaroundJLabel();
		// This text is fixed here and not read from Resource.
		imageHolder.setText("Batteries");

		// Loop through components looking for Batteries!
		for (int i = 0; i < m_TrayComponents.size(); i++) {
			component = (ComponentInfo) m_TrayComponents.elementAt(i);
			// Type 2 is a battery. Any status other than 1 turns the list icon to failed.
			if (component.getComponentData().getComponentType().getValue() == 2) {
				batteriesExist = true;
				// if this is not optimal, the icon needs to be changed from green to red
				if (component.getStatus().getValue() != 1)
					isFailed = true;

				// create a new panel for the battery card
				JPanel cardPanel = new JPanel(new GridBagLayout());
				// Each battery panel spans the full row so that the battery panels stack
				// vertically.
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.gridx = GridBagConstraints.RELATIVE;
				constraints.weightx = 1;
				constraints.weighty = 0.1;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.gridwidth = GridBagConstraints.REMAINDER;
				constraints.insets = new Insets(15, 15, 0, 15);
				((GridBagLayout) cardsPanel.getLayout()).setConstraints(cardPanel, constraints);
				cardsPanel.add(cardPanel);

				// set values specific to current battery location
				JButton resetButton;
				JTextArea statusArea;
				// The first battery found gets the slot 1 fields; every later battery gets the
				// slot 2 fields.
				if (firstBattery) {
					m_ResetButton1 = new JButton();
					resetButton = m_ResetButton1;
					m_Battery1 = component;
					m_Battery1StatusTextArea = new JTextArea();
					statusArea = m_Battery1StatusTextArea;
					firstBattery = false;
				} else {
					m_ResetButton2 = new JButton();
					resetButton = m_ResetButton2;
					m_Battery2 = component;
					m_Battery2StatusTextArea = new JTextArea("");
					statusArea = m_Battery2StatusTextArea;
				}
				resetButton.setText(Resource.getString("TRAY_COMPONENTS_RESET"));
				resetButton.setMnemonic(Resource.getChar("TRAY_COMPONENTS_RESET_MNEMONIC"));
				resetButton.addActionListener(this);
				// set up textArea
				statusArea.setLineWrap(true);
				statusArea.setWrapStyleWord(true);
				statusArea.setEditable(false);
				// The status area uses the list label's font so its text matches the other cards.
				statusArea.setFont(imageHolder.getFont());
				statusArea.setBackground(cardPanel.getBackground());
				// Disabled areas are used so the text cannot be selected or edited. Setting the
				// disabled text color to black keeps the text from being drawn grey.
				statusArea.setDisabledTextColor(new Color(0));
				statusArea.setEnabled(false);
				// setup for the text area
				constraints = new GridBagConstraints();
				constraints.gridx = 1;
				constraints.weightx = 1;
				constraints.weighty = 1;
				constraints.fill = GridBagConstraints.BOTH;
				constraints.gridwidth = GridBagConstraints.REMAINDER;
				constraints.insets = new Insets(0, 15, 0, 15);
				((GridBagLayout) cardPanel.getLayout()).setConstraints(statusArea, constraints);
				cardPanel.add(statusArea);
				// setup for the Reset Button
				constraints = new GridBagConstraints();
				constraints.gridx = GridBagConstraints.RELATIVE;
				constraints.weightx = 1;
				constraints.weighty = 1;
				constraints.fill = GridBagConstraints.NONE;
				constraints.anchor = GridBagConstraints.EAST;
				constraints.gridwidth = GridBagConstraints.REMAINDER;
				constraints.insets = new Insets(5, 15, 5, 15);
				((GridBagLayout) cardPanel.getLayout()).setConstraints(resetButton, constraints);
				cardPanel.add(resetButton);
				// Set up the border for the card
				TitledBorder titledBorder = new TitledBorder(' ' + Resource.getString("TRAY_COMPONENTS_BORDER_BATTERY") + ' ');
				titledBorder.setTitlePosition(TitledBorder.TOP);
				titledBorder.setTitleJustification(TitledBorder.LEFT);
				titledBorder.setTitleColor(Color.black);
				cardPanel.setBorder(titledBorder);
			}
		}
		// if no battery was found, this method is a bloody loss
		if (!(batteriesExist))
			return;

		// fill in text area with battery information!
		setBatteryStatusText();

		// if either of the two batteries failed, then the card must display FAILED
		// Otherwise, it will be operation normal
		if (isFailed) {
			// something has failed
			imageHolder.setIcon(Resource.getIcon(this.getClass(), "ICON_BATTERY_FAILED"));
		} else {
			// everything is operation normal
			imageHolder.setIcon(Resource.getIcon(this.getClass(), "ICON_BATTERY_OPTIMAL"));
		}
		// add the list entry and the card
		m_IconsForJList.addElement(imageHolder);
		m_CardsPanel.add(Integer.toString(m_IconsForJList.size() - 1), new JScrollPane(cardsPanel));
	}

// createCardForControllerTrayTransceivers - This method is used to set up the text area for GBICs
	private void createCardForControllerTrayTransceivers() {
		// This makes two passes over the same components: the first describes host-side
		// transceivers and the second drive-side ones. Each component is looked at in both passes,
		// and addGBICInformation/addSFPInformation decide through their return value which pass
		// shows it.
		ComponentInfo component;
		JPanel transceiverCard	= null;
		WorkaroundJLabel transceiverArea	= null;
		JTextArea transceiverTextArea	= null;
		Container transceiverBox	= null;
		Container boxContainer	= null;
		int numOfTransceivers	= 0;
		int numOfFailed = 0;
		int numOfRemoved = 0;
		int numOfAttention = 0;

		// This loop searches for GBICs that are connected to hosts.
		for (int i = 0; i < m_TrayComponents.size(); i++) {
			component = (ComponentInfo) m_TrayComponents.elementAt(i);
			if ((component.getComponentData().getComponentType().getValue() == 8) ||
					(component.getComponentData().getComponentType().getValue() == 9)) {

				// The card is built lazily on the first transceiver. If none is described it is
				// dropped by the zero-count return below.
				if (transceiverCard == null) {
					// set up card panel
					transceiverCard = new JPanel(new BorderLayout());
					transceiverCard.add(Box.createHorizontalStrut(20), "West");

					// set up upper card panel with headline information
					boxContainer = Box.createVerticalBox();
					boxContainer.add(Box.createVerticalStrut(20));
					boxContainer.add(Box.createHorizontalStrut(20));
					transceiverArea = new WorkaroundJLabel();
					boxContainer.add(transceiverArea);
					transceiverCard.add(boxContainer, "North");

					// set up transceiver panel
					boxContainer = new JPanel(new BorderLayout());
					transceiverBox = Box.createVerticalBox();
					boxContainer.add(transceiverBox, "North");
					transceiverCard.add(boxContainer, "Center");
				}
				// now create a temporary container for GBIC description box
				boxContainer = new JPanel(new BorderLayout());

				// now create the box that will have the image of the GBIC and the textarea
				Container itemBox = Box.createHorizontalBox();

				// now create the label that will go in the above box container
				JLabel transceiverLabel = new WorkaroundJLabel();

				// now create the textarea
				transceiverTextArea = new JTextArea();
				transceiverTextArea.setSize(100, 10);
				transceiverTextArea.setEditable(false);
				// transceiverArea must exist before this line, which is why it is created inside
				// the lazy setup above.
				transceiverTextArea.setFont(transceiverArea.getFont());
				transceiverTextArea.setBackground(transceiverCard.getBackground());
				transceiverTextArea.setDisabledTextColor(new Color(0));
				transceiverTextArea.setEnabled(false);

				// switch to determine what type of failure it has!
				if (component.getComponentData().getComponentType().getValue() == 8) {
					// The flag and the status counters are updated before the side check below. A
					// transceiver skipped in one pass still counts, so here a failed one adds to
					// numOfFailed once per pass. Only the "> 0" tests read these counters.
					m_GBICsFound = true;
					component.getComponentData().getGbic();
					switch (component.getStatus().getValue()) {
						case 5 :
							numOfFailed++;
							transceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_FAILED"));
							break;
						case 7 :
							numOfRemoved++;
							transceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_FAILED"));
							break;
						case 9 :
							numOfAttention++;
							transceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_NEEDS_ATTENTION"));
							break;
						default :
							transceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_OPTIMAL"));
							break;
					}
					// Put all of the GBICInformation into the text area!
					if (addGBICInformation(component, transceiverTextArea, true))
						numOfTransceivers++;
					else
						continue;
				} else { // SFP card
					m_SFPsFound = true;
					component.getComponentData().getSfp();
					switch (component.getStatus().getValue()) {
						case 5 :
							numOfFailed++;
							transceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_FAILED"));
							break;
						case 7 :
							numOfRemoved++;
							transceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_FAILED"));
							break;
						case 9 :
							numOfAttention++;
							transceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_NEEDS_ATTENTION"));
							break;
						default :
							transceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_OPTIMAL"));
							break;
					}
					// Put all of the SFP Information into the text area!
					if (addSFPInformation(component, transceiverTextArea, true))
						numOfTransceivers++;
					else
						continue;
				}
				// This is reached only when the description succeeded; skipped transceivers never
				// get a row.
				itemBox.add(transceiverLabel);
				itemBox.add(Box.createHorizontalStrut(10));
				itemBox.add(transceiverTextArea);
				boxContainer.add(itemBox, "North");
				transceiverBox.add(Box.createVerticalStrut(20));
				transceiverBox.add(boxContainer);
			}
		}
		// This loop searches for GBICs that are connected to drives.
		for (int i = 0; i < m_TrayComponents.size(); i++) {
			component = (ComponentInfo) m_TrayComponents.elementAt(i);
			if ((component.getComponentData().getComponentType().getValue() == 8) ||
					(component.getComponentData().getComponentType().getValue() == 9)) {

				if (transceiverCard == null) {
					// set up card panel
					transceiverCard = new JPanel(new BorderLayout());
					transceiverCard.add(Box.createHorizontalStrut(20), "West");

					// set up upper card panel with headline information
					boxContainer = Box.createVerticalBox();
					boxContainer.add(Box.createVerticalStrut(20));
					boxContainer.add(Box.createHorizontalStrut(20));
					transceiverArea = new WorkaroundJLabel();
					boxContainer.add(transceiverArea);
					transceiverCard.add(boxContainer, "North");

					// set up transceiver panel
					boxContainer = new JPanel(new BorderLayout());
					transceiverBox = Box.createVerticalBox();
					boxContainer.add(transceiverBox, "North");
					transceiverCard.add(boxContainer, "Center");
				}
				// now create a temporary container for GBIC description box
				boxContainer = new JPanel(new BorderLayout());

				// now create the box that will have the image of the GBIC and the textarea
				Container itemBox = Box.createHorizontalBox();

				// now create the label that will go in the above box container
				JLabel transceiverLabel = new WorkaroundJLabel();

				// now create the textarea
				transceiverTextArea = new JTextArea();
				transceiverTextArea.setSize(100, 10);
				transceiverTextArea.setEditable(false);
				transceiverTextArea.setFont(transceiverArea.getFont());
				transceiverTextArea.setBackground(transceiverCard.getBackground());
				transceiverTextArea.setDisabledTextColor(new Color(0));
				transceiverTextArea.setEnabled(false);

				// switch to determine what type of failure it has!
				if (component.getComponentData().getComponentType().getValue() == 8) {
					m_GBICsFound = true;
					component.getComponentData().getGbic();
					switch (component.getStatus().getValue()) {
						case 5 :
							numOfFailed++;
							transceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_FAILED"));
							break;
						case 7 :
							numOfRemoved++;
							transceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_FAILED"));
							break;
						case 9 :
							numOfAttention++;
							transceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_NEEDS_ATTENTION"));
							break;
						default :
							transceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_OPTIMAL"));
							break;
					}
					// Put all of the GBICInformation into the text area!
					if (addGBICInformation(component, transceiverTextArea, false))
						numOfTransceivers++;
					else
						continue;
				} else { // SFP card
					m_SFPsFound = true;
					component.getComponentData().getSfp();
					switch (component.getStatus().getValue()) {
						case 5 :
							numOfFailed++;
							transceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_FAILED"));
							break;
						case 7 :
							numOfRemoved++;
							transceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_FAILED"));
							break;
						case 9 :
							numOfAttention++;
							transceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_NEEDS_ATTENTION"));
							break;
						default :
							transceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_OPTIMAL"));
							break;
					}
					// Put all of the SFP Information into the text area!
					if (addSFPInformation(component, transceiverTextArea, false))
						numOfTransceivers++;
					else
						continue;
				}
				itemBox.add(transceiverLabel);
				itemBox.add(Box.createHorizontalStrut(10));
				itemBox.add(transceiverTextArea);
				boxContainer.add(itemBox, "North");
				transceiverBox.add(Box.createVerticalStrut(20));
				transceiverBox.add(boxContainer);
			}
		}
		// if number of transeivers counted is 0, nothing was found, so nothing can or will be done!
		if (numOfTransceivers == 0)
			return;

		// set size for the card, and create and insert new component for JListOfComponents.
		transceiverCard.setSize(getPreferredSize());
		// The label shows GBIC only or SFP only when exactly one kind was seen, and the combined
		// text otherwise.
		m_TransceiverLabel = new WorkaroundJLabel();
		if (m_GBICsFound && !m_SFPsFound)
			m_TransceiverLabel.setText(Resource.getString("TRAY_COMPONENTS_GBIC"));
		else if (m_SFPsFound && !m_GBICsFound)
			m_TransceiverLabel.setText(Resource.getString("TRAY_COMPONENTS_SFP"));
		else
			m_TransceiverLabel.setText(Resource.getString("TRAY_COMPONENTS_GBIC_AND_SFP"));

		// set up the headline information for GBIC card!
		m_OneArgument[0] = Integer.toString(numOfTransceivers);
		// Bold is applied before the text is set, so the headline uses the larger font.
		setFontToBold(transceiverArea);
		if (m_GBICsFound && !m_SFPsFound)
			transceiverArea.setText(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_GBIC_COUNT"), m_OneArgument));
		else if (m_SFPsFound && !m_GBICsFound)
			transceiverArea.setText(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_SFP_COUNT"), m_OneArgument));
		else
			transceiverArea.setText(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_GBIC_AND_SFP_COUNT"), m_OneArgument));

		// set icon appropriately according to status.
		if (numOfFailed > 0 || numOfRemoved > 0) {
			m_TransceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_FAILED"));
		} else if (numOfAttention > 0){ // there are some transceivers that need attention
			m_TransceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_NEEDS_ATTENTION"));
		} else { // everything is operational normal!
			m_TransceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_OPTIMAL"));
		}
		// add the list entry and the card
		m_IconsForJList.addElement(m_TransceiverLabel);
		JScrollPane transceiverScrollPane = new JScrollPane(transceiverCard);
		transceiverScrollPane.setSize(transceiverScrollPane.getPreferredSize());
		m_CardsPanel.add(Integer.toString(m_IconsForJList.size() - 1), transceiverScrollPane);
	}

// createCardForDriveTrayTransceivers - This method is used to set up the text area for GBICs
	private void createCardForDriveTrayTransceivers() {
		// Drive trays get a single host-side pass, so drive-side transceivers never appear on this
		// card.
		ComponentInfo component;
		JPanel transceiverCard	= null;
		WorkaroundJLabel transceiverArea	= null;
		JTextArea transceiverTextArea	= null;
		Container transceiverBox	= null;
		Container boxContainer	= null;
		int numOfTransceivers	= 0;
		int numOfFailed = 0;
		int numOfRemoved = 0;
		int numOfAttention = 0;

		// The GBICs for the host are gotten below!
		for (int i = 0; i < m_TrayComponents.size(); i++) {
			component = (ComponentInfo) m_TrayComponents.elementAt(i);
			if ((component.getComponentData().getComponentType().getValue() == 8) ||
				(component.getComponentData().getComponentType().getValue() == 9)) {

				if (transceiverCard == null) {
					// set up card panel
					transceiverCard = new JPanel(new BorderLayout());
					transceiverCard.add(Box.createHorizontalStrut(20), "West");

					// set up upper card panel with headline information
					boxContainer = Box.createVerticalBox();
					boxContainer.add(Box.createVerticalStrut(20));
					boxContainer.add(Box.createHorizontalStrut(20));
					transceiverArea = new WorkaroundJLabel();
					boxContainer.add(transceiverArea);
					transceiverCard.add(boxContainer, "North");

					// set up transceiver panel
					boxContainer = new JPanel(new BorderLayout());
					transceiverBox = Box.createVerticalBox();
					boxContainer.add(transceiverBox, "North");
					transceiverCard.add(boxContainer, "Center");
				}
				// now create a temporary container for GBIC description box
				boxContainer = new JPanel(new BorderLayout());

				// now create the box that will have the image of the GBIC and the textarea
				Container itemBox = Box.createHorizontalBox();

				// now create the label that will go in the above box container
				JLabel transceiverLabel = new WorkaroundJLabel();

				// now create the textarea
				transceiverTextArea = new JTextArea();
				transceiverTextArea.setSize(100, 10);
				transceiverTextArea.setEditable(false);
				transceiverTextArea.setFont(transceiverArea.getFont());
				transceiverTextArea.setBackground(transceiverCard.getBackground());
				transceiverTextArea.setDisabledTextColor(new Color(0));
				transceiverTextArea.setEnabled(false);

				// switch to determine what type of failure it has!
				if (component.getComponentData().getComponentType().getValue() == 8) {
					m_GBICsFound = true;
					component.getComponentData().getGbic();
					switch (component.getStatus().getValue()) {
						case 5 :
							numOfFailed++;
							transceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_FAILED"));
							break;
						case 7 :
							numOfRemoved++;
							transceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_FAILED"));
							break;
						case 9 :
							numOfAttention++;
							transceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_NEEDS_ATTENTION"));
							break;
						default :
							transceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_OPTIMAL"));
							break;
					}
					// Put all of the GBICInformation into the text area!
					if (addGBICInformation(component, transceiverTextArea, true))
						numOfTransceivers++;
					else
						continue;
				} else { // SFP card
					m_SFPsFound = true;
					component.getComponentData().getSfp();
					switch (component.getStatus().getValue()) {
						case 5 :
							numOfFailed++;
							transceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_FAILED"));
							break;
						case 7 :
							numOfRemoved++;
							transceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_FAILED"));
							break;
						case 9 :
							numOfAttention++;
							transceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_NEEDS_ATTENTION"));
							break;
						default :
							transceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_OPTIMAL"));
							break;
					}
					// Put all of the SFP Information into the text area!
					if (addSFPInformation(component, transceiverTextArea, true))
						numOfTransceivers++;
					else
						continue;
				}
				itemBox.add(transceiverLabel);
				itemBox.add(Box.createHorizontalStrut(10));
				itemBox.add(transceiverTextArea);
				boxContainer.add(itemBox, "North");
				transceiverBox.add(Box.createVerticalStrut(20));
				transceiverBox.add(boxContainer);
			}
		}
		// if number of transceivers counted is 0, nothing was found, so nothing can or will be done!
		if (numOfTransceivers == 0)
			return;

		// set size for the card, and create and insert new component for JListOfComponents.
		transceiverCard.setSize(getPreferredSize());
		// These are the same label and icon rules as for controller trays.
		m_TransceiverLabel = new WorkaroundJLabel();
		if (m_GBICsFound && !m_SFPsFound)
			m_TransceiverLabel.setText(Resource.getString("TRAY_COMPONENTS_GBIC"));
		else if (m_SFPsFound && !m_GBICsFound)
			m_TransceiverLabel.setText(Resource.getString("TRAY_COMPONENTS_SFP"));
		else
			m_TransceiverLabel.setText(Resource.getString("TRAY_COMPONENTS_GBIC_AND_SFP"));

		// set up the headline information for GBIC card!
		m_OneArgument[0] = Integer.toString(numOfTransceivers);
		setFontToBold(transceiverArea);
		if (m_GBICsFound && !m_SFPsFound)
			transceiverArea.setText(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_GBIC_COUNT"), m_OneArgument));
		else if (m_SFPsFound && !m_GBICsFound)
			transceiverArea.setText(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_SFP_COUNT"), m_OneArgument));
		else
			transceiverArea.setText(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_GBIC_AND_SFP_COUNT"), m_OneArgument));

		// set icon appropriately according to status.
		if (numOfFailed > 0 || numOfRemoved > 0) {
			m_TransceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_FAILED"));
		} else if (numOfAttention > 0){ // there are some transceivers that need attention
			m_TransceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_NEEDS_ATTENTION"));
		} else { // everything is operational normal!
			m_TransceiverLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_GBIC_OPTIMAL"));
		}
		// add the list entry and the card
		m_IconsForJList.addElement(m_TransceiverLabel);
		JScrollPane transceiverScrollPane = new JScrollPane(transceiverCard);
		transceiverScrollPane.setSize(transceiverScrollPane.getPreferredSize());
		m_CardsPanel.add(Integer.toString(m_IconsForJList.size() - 1), transceiverScrollPane);
	}

// createCardForEsms - This method creates the Esms card to insert into m_CardsPanel
	private void createCardForEsms() {
		//Local declarations
		JPanel esmsCard	= null;
		JLabel esmsLabel		= null;
		JTextArea esmsOverview		= null;
		JTextArea esmsTextArea = null;
		Container esmsBox	= null;
		Container boxContainer	= null;
		ComponentInfo component = null;
		int numOfEsms			= 0;
		int numOfRemoved		= 0;
		int numOfFailed			= 0;
		int numOfAttention		= 0;
		int numOfRedundantLoss	= 0;
		int numOfAttentionEsms	= 0;
		Vector esmProperties;

		// fill in the components for window
		for (int i = 0; i < m_TrayComponents.size(); i++) {
			component = (ComponentInfo) m_TrayComponents.elementAt(i);
			if (component.getComponentData().getComponentType().getValue() == 5) {
				numOfEsms++;
				// The card and overview are built on the first ESM found, so a tray without ESMs
				// creates none of this.
				if (esmsCard == null) {
					esmsCard = new JPanel(new BorderLayout());
					esmsCard.add(Box.createHorizontalStrut(20), "West");
					boxContainer = Box.createVerticalBox();
					boxContainer.add(Box.createVerticalStrut(20));
					boxContainer.add(Box.createHorizontalStrut(20));
					esmsOverview = new JTextArea();
					esmsOverview.setLineWrap(true);
					esmsOverview.setWrapStyleWord(true);
					esmsOverview.setEditable(false);
					esmsOverview.setMargin(new Insets(0, 20, 0, 20));
					esmsOverview.setDisabledTextColor(new Color(0));
					esmsOverview.setEnabled(false);
					boxContainer.add(esmsOverview);
					esmsCard.add(boxContainer, "North");
					// make phantom esm box to hold actual esms text boxes
					boxContainer = new JPanel(new BorderLayout());
					esmsBox = Box.createVerticalBox();
					boxContainer.add(esmsBox, "North");
					esmsCard.add(boxContainer, "Center");
				}
				// now create a temporary container for ESM description box
				boxContainer = new JPanel(new BorderLayout());

				// now create the box that will have the image of the ESM and the textarea
				Container itemBox = Box.createHorizontalBox();

				// now create the labels that will go in the above box container
				esmsLabel = new WorkaroundJLabel();

				// now create the textarea
				esmsTextArea = new JTextArea();
				esmsTextArea.setSize(100, 10);
				esmsTextArea.setEditable(false);
				// This font comes from a fresh label, so the text matches the default label font.
				esmsTextArea.setFont(esmsLabel.getFont());
				esmsTextArea.setBackground(esmsCard.getBackground());
				esmsTextArea.setDisabledTextColor(new Color(0));
				esmsTextArea.setEnabled(false);

				// switch to determine what type of failure it has!
				switch (component.getStatus().getValue()) {
					case 5 :
						numOfFailed++;
						esmsLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_ESM_CARD_FAILED"));
						break;
					case 7 :
						numOfRemoved++;
						esmsLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_ESM_CARD_FAILED"));
						break;
					case 9 :
						numOfAttention++;
						esmsLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_ESM_CARD_NEEDS_ATTENTION"));
						break;
					default :
						// Redundancy loss is checked only when the status is not 5, 7 or 9, so a
						// failed ESM never shows the loss-of-redundancy icon.
						if (component.getComponentData().getEsm().getNonRedundantAccess()) {
							numOfRedundantLoss++;
							esmsLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_ESM_CARD_LOSS_REDUNDANCY"));
						} else if (component.getLocationInfo().getTrayInfo().getEsmVersionMismatch() ||
							m_TrayInfo.getTrayIDMismatch() ||
							m_TrayInfo.getEsmMiswire()) {
							// ID mismatch and miswire are tray-wide, so either one marks every
							// otherwise optimal ESM as needing attention.
							numOfAttentionEsms++;
							esmsLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_ESM_CARD_NEEDS_ATTENTION"));
						} else {
							esmsLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_ESM_CARD_OPTIMAL"));
						}
						break;
				}
				// Put all of the ESM properties except the first into the ESM textAreas
				esmProperties = Profile.getESMProperties(component, m_StorageArrayInfo);
				for (int j = 1; j < esmProperties.size(); j++)
					esmsTextArea.append(esmProperties.elementAt(j).toString() + "\n");
				esmProperties.removeAllElements();
				itemBox.add(esmsLabel);
				itemBox.add(Box.createHorizontalStrut(10));
				itemBox.add(esmsTextArea);
				boxContainer.add(itemBox, "North");
				esmsBox.add(Box.createVerticalStrut(20));
				esmsBox.add(boxContainer);
			}
		}

		// if no esms were found, return
		if (numOfEsms == 0)
			return;

		// set up the values to be put in the icon list
		m_EsmCardStatusLabel = new WorkaroundJLabel();
		// The list icon's priority is failed or removed, then loss of redundancy, then needs
		// attention, then optimal.
		m_EsmCardStatusLabel.setText(Resource.getString("TRAY_COMPONENTS_ESM"));
		m_OneArgument[0] = Integer.toString(numOfEsms);
		// esmsLabel is the label of the last ESM seen. It cannot be null here because numOfEsms is
		// above zero.
		esmsOverview.setFont(esmsLabel.getFont());
		esmsOverview.setBackground(esmsLabel.getBackground());
		setFontToBold(esmsOverview);
		m_OneArgument[0] = Integer.toString(numOfEsms);
		// if this is a disk tray, place the string for disk trays, else use generic
		if (m_TrayInfo.getType().getValue() == 2) {
			// Only tray type 2 uses the one-canister wording; type 6 and all other types get the
			// generic ESM count text.
			esmsOverview.setText(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_ESM_ONE_CANISTER"), m_OneArgument));
		} else {
			esmsOverview.setText(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_ESM_COUNT"), m_OneArgument));
		}

		// set icon accordingly if this esm has failed or needs attention!
		if (numOfFailed > 0 || numOfRemoved > 0) {
			// something failed; thus, set failed icon.
			m_EsmCardStatusLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_ESM_CARD_FAILED"));
		} else if (numOfRedundantLoss > 0) {
			// something lost access, thus, set icon to loss redundancy
			m_EsmCardStatusLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_ESM_CARD_LOSS_REDUNDANCY"));
		} else if (numOfAttentionEsms > 0 || numOfAttention > 0) {
			// something needs attention, thus, set icon to needs attention
			m_EsmCardStatusLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_ESM_CARD_NEEDS_ATTENTION"));
		} else {
			// everything is operational normal!
			m_EsmCardStatusLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_ESM_CARD_OPTIMAL"));
		}

		// The card is sized from the dialog's preferred size and not its own.
		esmsCard.setSize(getPreferredSize());

		// insert the updated values!
		JScrollPane esmScrollPane = new JScrollPane(esmsCard);
		esmScrollPane.setSize(esmScrollPane.getPreferredSize());
		m_IconsForJList.addElement(m_EsmCardStatusLabel);
		m_CardsPanel.add(Integer.toString(m_IconsForJList.size() - 1), esmScrollPane);
	}

// createCardForFans - This method builds the card displaying the fans.
	private void createCardForFans() {
		JPanel fansCard		= null;
		JLabel fansLabel	= null;
		JLabel fansOverview	= null;
		Container fansBox	= null;
		int numOfFans		= 0;
		int numOfFailed		= 0;
		int numOfRemoved	= 0;
		int numOfAttention	= 0;
		ComponentInfo component;

		// fill in the components for window
		for (int i = 0; i < m_TrayComponents.size(); i++) {
			component = (ComponentInfo) m_TrayComponents.elementAt(i);
			// Type 1 is a fan; each fan gets its own status line under the count headline.
			if (component.getComponentData().getComponentType().getValue() == 1) {
				numOfFans++;
				// Set up the outerbox and the HBox for the first time
				if (fansCard == null) {
					fansCard = new JPanel(new BorderLayout());
					fansCard.add((Box.createHorizontalStrut(20)), "West");
					fansBox = Box.createVerticalBox();
					fansCard.add(fansBox, "Center");
					fansBox.add(Box.createVerticalStrut(20));
					fansLabel = new WorkaroundJLabel();
					fansBox.add(fansLabel);
				}

				// Create the label for the fan!
				fansOverview = new WorkaroundJLabel();

				// switch to determine what type of failure it has!
				switch (component.getStatus().getValue()) {
					// Status 5 counts as failed, 7 as removed and 9 as needs attention; every
					// other value is shown as optimal.
					case 5 :
						numOfFailed++;

						// The following code allows the correct status to be shown with the fan.
						// It's internationalized and eveything.
						m_OneArgument[0] = Resource.getString("FAILED");
						fansOverview.setText(MessageFormat.format(Resource.getString("FAN_STATUS"), m_OneArgument));
						fansOverview.setIcon(Resource.getIcon(this.getClass(), "ICON_FAN_FAILED"));
						break;
					case 7 :
						numOfRemoved++;
						m_OneArgument[0] = Resource.getString("REMOVED");
						fansOverview.setText(MessageFormat.format(Resource.getString("FAN_STATUS"), m_OneArgument));
						fansOverview.setIcon(Resource.getIcon(this.getClass(), "ICON_FAN_FAILED"));
						break;
					case 9 :
						numOfAttention++;
						// Status 9 is shown to the user as unknown but carries the needs-attention
						// icon.
						m_OneArgument[0] = Resource.getString("UNKNOWN");
						fansOverview.setText(MessageFormat.format(Resource.getString("FAN_STATUS"), m_OneArgument));
						fansOverview.setIcon(Resource.getIcon(this.getClass(), "ICON_FAN_NEEDS_ATTENTION"));
						break;
					default :
						m_OneArgument[0] = Resource.getString("OPTIMAL");
						fansOverview.setText(MessageFormat.format(Resource.getString("FAN_STATUS"), m_OneArgument));
						fansOverview.setIcon(Resource.getIcon(this.getClass(), "ICON_FAN_OPTIMAL"));
						break;
				}
				fansBox.add(Box.createVerticalStrut(20));
				fansBox.add(fansOverview);
			}
		}
		// if nothing was found, get out of dodge!
		if (numOfFans == 0)
			return;

		// set up the data to be put in the icon list
		m_FansLabel = new WorkaroundJLabel();
		m_FansLabel.setText(Resource.getString("TRAY_COMPONENTS_FAN"));
		// set icon appropriately according to status of the fans.
		if (numOfFailed > 0 || numOfRemoved > 0) {
			// something failed; thus, set failed icon.
			m_FansLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_FAN_FAILED"));
		} else if (numOfAttention > 0){ // there are some fans that need attention
			m_FansLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_FAN_NEEDS_ATTENTION"));
		} else { // everything is operational normal!
			m_FansLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_FAN_OPTIMAL"));
		}
		m_OneArgument[0] = Integer.toString(numOfFans);
		setFontToBold(fansLabel);
		fansLabel.setText(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_FAN_COUNT"), m_OneArgument));

		// Set the size of the fan card.
		fansCard.setSize(getPreferredSize());

		// put the new values into the system
		m_IconsForJList.addElement(m_FansLabel);
		JScrollPane fanScrollPane = new JScrollPane(fansCard);
		fanScrollPane.setSize(fanScrollPane.getPreferredSize());
		m_CardsPanel.add(Integer.toString(m_IconsForJList.size() - 1), fanScrollPane);
	}

// createCardForMinihubs - This method creates the Minihubs card to insert into m_CardsPanel
	private void createCardForMinihubs() {
		//Local declarations
		JPanel mHubS	= null;
		JLabel mHubLabel		= null;
		JLabel mHubOverview		= null;
		JLabel mDataRate		= null;
		Container mHubBox	= null;
		Container boxContainer	= null;
		ComponentInfo component = null;
		int numOfMinihubs		= 0;
		int numOfRemoved		= 0;
		int numOfFailed			= 0;
		int numOfIncompatible	= 0;
		// Type 1 minihubs go here and type 2 into sixMiniHubs. Minihubs of any other type are
		// never shown or counted.
		Vector controllerSideMiniHub = new Vector();
		Vector sixMiniHubs = new Vector();
		int numOfInvalidSpeedMH = 0;

		// fill in the components for window
		for (int i = 0; i < m_TrayComponents.size(); i++) {
			component = (ComponentInfo) m_TrayComponents.elementAt(i);
			if (component.getComponentData().getComponentType().getValue() == 7) {
				MinihubInfo minihub = component.getComponentData().getMinihub();
				if (minihub.getMinihubData().getMinihubType().getValue() == 1) {
					controllerSideMiniHub.addElement(component);
				} else if (minihub.getMinihubData().getMinihubType().getValue() == 2) {
					sixMiniHubs.addElement(component);
				}
			}
		}
		// Put Controller Minihubs first, then Channel Minihubs
		ComponentInfo[] mergedMiniHubs = new ComponentInfo[controllerSideMiniHub.size() + sixMiniHubs.size()];
		// i carries on across both loops so the second group is placed after the first. Example: 2
		// controller-side and 4 drive-side minihubs fill indices 0-1 and then 2-5.
		int i = 0;
		for (int j = 0; j < controllerSideMiniHub.size(); i++, j++) {
			mergedMiniHubs[i] = (ComponentInfo) controllerSideMiniHub.elementAt(j);
		}
		for (int j = 0; j < sixMiniHubs.size(); i++, j++) {
			mergedMiniHubs[i] = (ComponentInfo) sixMiniHubs.elementAt(j);
		}
		JTextArea mHubTextArea = null;
		for (int j = 0; j < mergedMiniHubs.length; j++) {
			component = mergedMiniHubs[j];

			if (mHubS == null) {
				mHubS = new JPanel(new BorderLayout());
				mHubS.add(Box.createHorizontalStrut(20), "West");
				boxContainer = Box.createVerticalBox();
				boxContainer.add(Box.createVerticalStrut(20));
				boxContainer.add(Box.createHorizontalStrut(20));
				mHubLabel = new WorkaroundJLabel();
				boxContainer.add(mHubLabel);
				mDataRate = new WorkaroundJLabel();
				boxContainer.add(mDataRate);
				mHubS.add(boxContainer, "North");
				// make phantom mHub box to hold actual mHubs text boxes
				boxContainer = new JPanel(new BorderLayout());
				mHubBox = Box.createVerticalBox();
				boxContainer.add(mHubBox, "North");
				mHubS.add(boxContainer, "Center");
			}

			// This counts only merged entries, so it equals the number of type 1 and type 2
			// minihubs in this tray.
			numOfMinihubs++;
			// now create a temporary container for mHub description box
			boxContainer = new JPanel(new BorderLayout());

			// now create the box that will have the image of the mHub and the textarea
			Container itemBox = Box.createHorizontalBox();

			// now create the labels that will go in the above box container
			mHubOverview = new WorkaroundJLabel();

			// now create the textarea
			mHubTextArea = new JTextArea();
			mHubTextArea.setSize(50, 10);
			mHubTextArea.setEditable(false);
			mHubTextArea.setFont(mHubOverview.getFont());
			mHubTextArea.setBackground(mHubS.getBackground());
			mHubTextArea.setDisabledTextColor(new Color(0));
			mHubTextArea.setEnabled(false);

			// Status 8, incompatible, is handled only for minihubs; failed and removed share the
			// failed icon.
			switch (component.getStatus().getValue()) {
				case 5 :
					Resource.getString("FAILED");
					numOfFailed++;
					mHubOverview.setIcon(Resource.getIcon(this.getClass(), "ICON_MINI_HUB_FAILED"));
					break;
				case 7 :
					Resource.getString("REMOVED");
					numOfRemoved++;
					mHubOverview.setIcon(Resource.getIcon(this.getClass(), "ICON_MINI_HUB_FAILED"));
					break;
				case 8 :
					Resource.getString("INCOMPATIBLE");
					numOfIncompatible++;
					mHubOverview.setIcon(Resource.getIcon(this.getClass(), "ICON_MINI_HUB_INCOMPATIBLE"));
					break;
				default :
					Resource.getString("OPTIMAL");
					mHubOverview.setIcon(Resource.getIcon(this.getClass(), "ICON_MINI_HUB_OPTIMAL"));
					break;
			}
			// Put all of the mHub properties into the mHub textAreas
			mHubTextArea.setText(Profile.getMinihubStrings(component, m_StorageArrayInfo, 2));
			// combined strings into the item box
			itemBox.add(mHubOverview);
			itemBox.add(mHubTextArea);
			boxContainer.add(itemBox, "North");
			mHubBox.add(Box.createVerticalStrut(15));
			mHubBox.add(boxContainer);
		}

		// if no minihub were found, return
		if (numOfMinihubs == 0)
			return;

		m_MiniHubLabel = new WorkaroundJLabel();
		m_MiniHubLabel.setText(Resource.getString("TRAY_COMPONENTS_MINIHUBS"));
		m_OneArgument[0] = Integer.toString(numOfMinihubs);
		setFontToBold(mHubLabel);
		mHubLabel.setText(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_MINIHUB_COUNT"), m_OneArgument));
		// The speed check looks at the storage array's drive-side minihubs, not just this tray's,
		// so a mismatch elsewhere in the array also marks this card.
		if (isDriveMinihubSpeedMismatched()) {
			setFontToBold(mDataRate);
			// m_OneArgument still holds the minihub count, so the mismatch message is formatted
			// with that count.
			mDataRate.setText(MessageFormat.format(Resource.getString("MINIHUB_DATA_RATE_MISMATCH"), m_OneArgument));
		}
		// set up the values to be put in the icon list
		// Set icon: failed if anything failed or was removed, then incompatible,
		// then needs attention on a data rate mismatch, otherwise optimal.
		if (numOfFailed > 0 || numOfRemoved > 0) {
			// something failed; thus, set failed icon.
			m_MiniHubLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_MINI_HUB_FAILED"));
		} else if (numOfIncompatible > 0){ // there are some incompatible minihubs
			m_MiniHubLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_MINI_HUB_INCOMPATIBLE"));
		} else if (isDriveMinihubSpeedMismatched()){ // there are some minihubs that need attention
			m_MiniHubLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_MINI_HUB_NEEDS_ATTENTION"));
		} else { // everything is operational normal!
			m_MiniHubLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_MINI_HUB_OPTIMAL"));
		}
		// create and insert new component for JListOfComponents.
		// update mHubScrollPane with new data
		JScrollPane mHubScrollPane = new JScrollPane(mHubS);
		mHubScrollPane.setSize(mHubScrollPane.getPreferredSize());
		m_IconsForJList.addElement(m_MiniHubLabel);
		m_CardsPanel.add(Integer.toString(m_IconsForJList.size() - 1), mHubScrollPane);
	}

// createCardForPowerSupplies - This method creates the power supply card that gets displayed in the m_CardsPanel
	private void createCardForPowerSupplies() {
		JPanel powerSupplyCard	= null;
		JLabel powerSupplyLabel	= null;
		JLabel powerSupplyTextArea = null;
		Container powerSupplyBox	= null;
		int numOfPowerSupplies	= 0;
		int numOfFailed			= 0;
		int numOfRemoved		= 0;
		int numOfAttention		= 0;

		//Local declarations
		ComponentInfo component = null;

		for (int i = 0; i < m_TrayComponents.size(); i++) {
			component = (ComponentInfo) m_TrayComponents.elementAt(i);
			// Type 3 is a power supply.
			if (component.getComponentData().getComponentType().getValue() == 3) {
				numOfPowerSupplies++;
				component.getComponentData().getPowerSupply();

				// Set up the card with the headline and the box for the power supplies the first time
				if (powerSupplyCard == null) {
					powerSupplyCard = new JPanel(new BorderLayout());
					powerSupplyCard.add(Box.createHorizontalStrut(20), "West");
					Container headlineBox = Box.createVerticalBox();
					headlineBox.add(Box.createVerticalStrut(20));
					headlineBox.add(Box.createHorizontalStrut(20));
					powerSupplyLabel = new WorkaroundJLabel();
					headlineBox.add(powerSupplyLabel);
					powerSupplyCard.add(headlineBox, "North");
					JPanel boxHolder = new JPanel(new BorderLayout());
					powerSupplyBox = Box.createVerticalBox();
					boxHolder.add(powerSupplyBox, "North");
					powerSupplyCard.add(boxHolder, "Center");
				}

				// Create the label for the powerSupply!
				powerSupplyTextArea = new WorkaroundJLabel();

				// The following switch statement determines which icon to use for the
				// image associated with the powerSupply Card.  The icon can be FAILED,
				// NEEDS ATTENTION, or OPTIMAL, and it will be in that order.  In other words,
				// if a powerSupply in a card fails, and one of the other powerSupply needs
				// attention, the card will display FAILED.
				// switch to determine what type of failure it has!
				switch (component.getStatus().getValue()) {
					case 5 :
						numOfFailed++;
						powerSupplyTextArea.setIcon(Resource.getIcon(this.getClass(), "ICON_POWER_SUPPLY_FAILED"));
						break;
					case 7 :
						numOfRemoved++;
						powerSupplyTextArea.setIcon(Resource.getIcon(this.getClass(), "ICON_POWER_SUPPLY_FAILED"));
						break;
					case 9 :
						numOfAttention++;
						powerSupplyTextArea.setIcon(Resource.getIcon(this.getClass(), "ICON_POWER_SUPPLY_NEEDS_ATTENTION"));
						break;
					default :
						powerSupplyTextArea.setIcon(Resource.getIcon(this.getClass(), "ICON_POWER_SUPPLY_OPTIMAL"));
						break;
				}
				powerSupplyBox.add(Box.createVerticalStrut(20));
				powerSupplyBox.add(powerSupplyTextArea);

				// The following panel holds the icon and the description of the power supply.
				JPanel psJPanel = new JPanel (new BorderLayout ());

				Container itemBox = Box.createHorizontalBox();
				JTextArea psTextArea = new JTextArea ();
				psTextArea.setSize(100, 10);
				psTextArea.setEditable(false);
				psTextArea.setFont(powerSupplyTextArea.getFont());
				psTextArea.setBackground(powerSupplyCard.getBackground());
				// Color.black is the same colour as the new Color(0) used on the other cards.
				psTextArea.setDisabledTextColor(Color.black);
				psTextArea.setEnabled(false);
				psTextArea.append(Profile.getPowerSupplyProfile(component));

				// An AWT component has only one parent, so adding the label here moves it out of
				// powerSupplyBox. The strut added just before it stays behind.
				itemBox.add(powerSupplyTextArea);
				itemBox.add(Box.createHorizontalStrut(10));
				itemBox.add(psTextArea);
				psJPanel.add(itemBox, "North");

				powerSupplyBox.add(Box.createVerticalStrut(20));
				powerSupplyBox.add(psJPanel);
			}
		}
		// if nothing was found, get out of dodge!
		if (numOfPowerSupplies == 0)
			return;

		// set up the data to be put in the icon list
		m_PowerSupplyLabel = new WorkaroundJLabel();
		m_PowerSupplyLabel.setText(Resource.getString("TRAY_COMPONENTS_POWER_SUPPLY"));
		// set icon appropriately according to status of the powerSupplies.
		if (numOfFailed > 0 || numOfRemoved > 0) {
			// something failed; thus, set failed icon.
			m_PowerSupplyLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_POWER_SUPPLY_FAILED"));
		} else if (numOfAttention > 0){ // there are some powerSupply that need attention
			m_PowerSupplyLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_POWER_SUPPLY_NEEDS_ATTENTION"));
		} else { // everything is operational normal!
			m_PowerSupplyLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_POWER_SUPPLY_OPTIMAL"));
		}
		m_OneArgument[0] = Integer.toString(numOfPowerSupplies);
		setFontToBold(powerSupplyLabel);
		powerSupplyLabel.setText(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_POWER_SUPPLY_COUNT"), m_OneArgument));

		// Add the appropriate data to the list of icons!
		m_IconsForJList.addElement(m_PowerSupplyLabel);

		// Set the size of the power supply card.
		powerSupplyCard.setSize(getPreferredSize());

		// put the new values into the system
		JScrollPane fanScrollPane = new JScrollPane(powerSupplyCard);
		fanScrollPane.setSize(fanScrollPane.getPreferredSize());
		m_CardsPanel.add(Integer.toString(m_IconsForJList.size() - 1), fanScrollPane);
	}

// createCardForTemperature - This method creates the temperature card that gets displayed in the m_CardPanel
	private void createCardForTemperature() {
		JPanel temperatureCard	= null;
		JLabel temperatureLabel	= null;
		JLabel temperatureArea	= null;
		Container temperatureBox	= null;
		int numOfSensors		= 0;
		// The card icon is set by the last sensor with status 3, 4, 5 or 9; sensors with status 7
		// or an optimal status leave it unchanged. Example: statuses [4, 9] give the card the
		// needs-attention icon, and [9, 4] give max-exceeded.
		String iconForSensors	= "ICON_TEMPERATURE_OPTIMAL";
		String iconForArea		= "ICON_TEMPERATURE_OPTIMAL";
		ComponentInfo component = null;

		// fill in the components for window
		for (int i = 0; i < m_TrayComponents.size(); i++) {
			component = (ComponentInfo) m_TrayComponents.elementAt(i);
			if (component.getComponentData().getComponentType().getValue() == 4) {
				numOfSensors++;
				// Set up the outerbox and the HBox for the first time
				if (temperatureCard == null) {
					temperatureCard = new JPanel(new BorderLayout());
					temperatureCard.add((Box.createHorizontalStrut(20)), "West");
					temperatureBox = Box.createVerticalBox();
					temperatureCard.add(temperatureBox, "Center");
					temperatureBox.add(Box.createVerticalStrut(20));
					temperatureLabel = new WorkaroundJLabel();
					temperatureBox.add(temperatureLabel);
				}

				// Create the label for the sensor!
				temperatureArea = new WorkaroundJLabel();

				// The following switch statement determines the status text, the icon
				// of the sensor and the icon of the temperature card.
				String status;
				String sensorIcon;
				switch (component.getStatus().getValue()) {
					// Exceeding the nominal temperature shows the nominal icon on the sensor but
					// the max-exceeded icon on the card's list entry.
					case 3 :
						status = Resource.getString("NOMINAL_TEMP_EXCEED");
						iconForArea = "ICON_TEMP_MAX_EXCEEDED";
						iconForSensors = "ICON_TEMP_NOMINAL_EXCEEDED";
						sensorIcon = iconForSensors;
						break;
					case 4 :
						status = Resource.getString("MAX_TEMP_EXCEED");
						iconForArea = "ICON_TEMP_MAX_EXCEEDED";
						iconForSensors = iconForArea;
						sensorIcon = iconForSensors;
						break;
					case 5 :
						status = Resource.getString("FAILED");
						iconForArea = "ICON_TEMP_MAX_EXCEEDED";
						iconForSensors = iconForArea;
						sensorIcon = iconForSensors;
						break;
					// A removed sensor reuses whatever sensor icon earlier sensors left behind.
					// Example: statuses [4, 7] show the removed sensor with the max-exceeded icon,
					// while [7] alone shows it as optimal.
					case 7 :
						status = Resource.getString("REMOVED");
						sensorIcon = iconForSensors;
						break;
					case 9 :
						status = Resource.getString("UNKNOWN");
						iconForArea = "ICON_TEMPERATURE_NEEDS_ATTENTION";
						iconForSensors = iconForArea;
						sensorIcon = iconForSensors;
						break;
					default :
						status = Resource.getString("OPTIMAL");
						sensorIcon = "ICON_TEMPERATURE_OPTIMAL";
						break;
				}

				// show the status of the sensor
				m_OneArgument[0] = status;
				temperatureArea.setText(MessageFormat.format(Resource.getString("THERMAL_SENSOR_STATUS"), m_OneArgument));
				temperatureArea.setIcon(Resource.getIcon(this.getClass(), sensorIcon));
				temperatureBox.add(Box.createVerticalStrut(20));
				temperatureBox.add(temperatureArea);
			}
		}
		if (numOfSensors == 0)
			return;

		// set up the values to be put in the icon list
		m_TemperatureLabel = new WorkaroundJLabel();
		m_TemperatureLabel.setText(Resource.getString("TRAY_COMPONENTS_SENSOR"));
		// Temperature has no failure counters; the list icon comes only from iconForArea.
		m_TemperatureLabel.setIcon(Resource.getIcon(this.getClass(), iconForArea));
		m_IconsForJList.addElement(m_TemperatureLabel);
		m_OneArgument[0] = Integer.toString(numOfSensors);
		setFontToBold(temperatureLabel);
		temperatureLabel.setText(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_SENSOR_COUNT"), m_OneArgument));

		// set up card panel
		temperatureCard.setSize(getPreferredSize());
		JScrollPane temperatureScrollPane = new JScrollPane(temperatureCard);
		temperatureScrollPane.setSize(temperatureScrollPane.getPreferredSize());
		m_CardsPanel.add(Integer.toString(m_IconsForJList.size() - 1), temperatureCard);
	}

	// createCardForTray - This method creates the Tray card that gets displayed in the m_CardPanel
	private void createCardForTray() {
		// set up TrayInfoData
		int trayType = m_TrayInfo.getType().getValue();
		m_TrayTextArea = new JTextArea();
		m_TrayTextArea.setSize(200, 10);
		m_TrayLabel = new WorkaroundJLabel();
		if (trayType != 1 && trayType != 7) {
			// The drive tray icon is failed when there is a tray ID conflict, or when the label is
			// valid and access is non-redundant; in every other case it is optimal.
			if (!m_TrayInfo.getTrayIDConflict() &&
				(!Profile.isTrayLabelValid(m_TrayInfo, m_StorageArrayInfo) ||
				!m_TrayInfo.getNonRedundantAccess())) {
				m_TrayLabel.setIcon(SamResource.getGlobalIcon("ICON_DRIVE_TRAY_OPTIMAL"));
			} else {
				m_TrayLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_DRIVE_TRAY_FAILED"));
			}
			switch (trayType) {
				case 2 :
				case 6 :
					m_TrayLabel.setText(Resource.getString("TRAY_COMPONENTS_DRIVE_TRAY"));
					break;
				default:
					m_TrayLabel.setText(Resource.getString("TRAY_COMPONENTS_TRAY"));
					Trace.println(9, "JLabel set for a generic tray");
					break;
			}
		} else {
			// Controller trays always show the optimal icon and have no Locate button.
			m_TrayLabel.setText(Resource.getString("TRAY_COMPONENTS_CONTROLLER_TRAY"));
			m_TrayLabel.setIcon(Resource.getIcon(this.getClass(), "ICON_CONTROLLER_TRAY_OPTIMAL"));
			m_LocateButton.setVisible(false);
		}

		// place proper values with icons in lists
		m_TrayTextArea.setBackground(m_CardsPanel.getBackground());
		m_TrayTextArea.setFont(m_TrayLabel.getFont());
		m_TrayTextArea.setEditable(false);
		m_TrayTextArea.setDisabledTextColor(new Color(0));
		m_TrayTextArea.setEnabled(false);
		// The caret starts at 0 so that setTrayText, which restores the previous caret position,
		// leaves the text scrolled to the top.
		m_TrayTextArea.setCaretPosition(0);
		// The tray entry is added before any other card, so it is always row 0 and card "0". That
		// keeps the constructor's setSelectedIndex(0) valid even when the tray reports no
		// components.
		m_IconsForJList.addElement(m_TrayLabel);

		// put the new values into the system
		JScrollPane trayScrollPane = new JScrollPane(m_TrayTextArea);
		trayScrollPane.setSize(trayScrollPane.getPreferredSize());
		m_CardsPanel.add(Integer.toString(m_IconsForJList.size() - 1), trayScrollPane);

		// Change the text on the TrayTextArea to the correct one!
		setTrayText(m_TrayInfo, m_StorageArrayInfo);
	}

// createCardForUps - This method builds the ups card that gets inserted into the m_CardsPanel
	private void createCardForUps() {
		JPanel upsCard			= null;
		JLabel upsLabel			= null;
		JLabel upsTextArea		= null;
		Container upsBox		= null;
		int numOfUPSs			= 0;
		int numOfFailed			= 0;
		//Local declarations
		ComponentInfo component	= null;
		// The list icon follows the last UPS that is failed or on battery; a standby UPS never
		// resets it. Example: statuses [6, 1] keep the in-use icon, and [5, 6] end with the in-use
		// icon.
		String icon				= "ICON_UPS_STANDBY";

		// list all the components
		for (int i = 0; i < m_TrayComponents.size(); i++) {
			component = (ComponentInfo) m_TrayComponents.elementAt(i);
			if (component.getComponentData().getComponentType().getValue() == 6) {
				numOfUPSs++;

				// Set up the outerbox and the HBox for the first time
				if (upsCard == null) {
					upsCard = new JPanel(new BorderLayout());
					upsCard.add(Box.createHorizontalStrut(20), "West");
					upsBox = Box.createVerticalBox();
					upsCard.add(upsBox, "Center");
					upsLabel = new WorkaroundJLabel();
					upsBox.add(Box.createVerticalStrut(20));
					upsBox.add(upsLabel);
				}

				// Create the label for the UPS!
				upsTextArea = new WorkaroundJLabel();

				// switch to determine what type of failure or upsStatus it has!
				switch (component.getStatus().getValue()) {
					// Status 5 and status 7 are both reported as a failed UPS and counted in
					// numOfFailed.
					case 5 : // fall thrugh!
					case 7 :
						numOfFailed++;
						m_OneArgument[0] = Resource.getString("UPS_FAILED");
						upsTextArea.setText(MessageFormat.format(Resource.getString("UPS_STATUS"), m_OneArgument));
						upsTextArea.setIcon(Resource.getIcon(this.getClass(), "ICON_UPS_TWO_MINUTE"));
						icon = "ICON_UPS_TWO_MINUTE";
						break;
					case 6 :
						m_OneArgument[0] = Resource.getString("UPS_ON_BATTERY");
						upsTextArea.setText(MessageFormat.format(Resource.getString("UPS_STATUS"), m_OneArgument));
						upsTextArea.setIcon(Resource.getIcon(this.getClass(), "ICON_UPS_INUSE"));
						icon = "ICON_UPS_INUSE";
						break;
					default :
						m_OneArgument[0] = Resource.getString("UPS_STANDBY");
						upsTextArea.setText(MessageFormat.format(Resource.getString("UPS_STATUS"), m_OneArgument));
						upsTextArea.setIcon(Resource.getIcon(this.getClass(), "ICON_UPS_STANDBY"));
						break;
				}
				upsBox.add(Box.createVerticalStrut(20));
				upsBox.add(upsTextArea);
			}
		}
		if (numOfUPSs == 0)
			return;

		// set up the data to be put in the icon list
		m_UpsLabel = new WorkaroundJLabel();
		m_UpsLabel.setText(Resource.getString("TRAY_COMPONENTS_UPS"));
		m_UpsLabel.setIcon(Resource.getIcon(this.getClass(), icon));
		m_IconsForJList.addElement(m_UpsLabel);

		// Set the size of the UPS card.
		upsCard.setSize(getPreferredSize());

		// set the values for the UPS Card
		m_OneArgument[0] = Integer.toString(numOfUPSs);
		setFontToBold(upsLabel);
		upsLabel.setText(MessageFormat.format(Resource.getString("TRAY_COMPONENTS_UPS_COUNT"), m_OneArgument));

		// put the new values into the system
		JScrollPane upsScrollPane = new JScrollPane(upsCard);
		upsScrollPane.setSize(upsScrollPane.getPreferredSize());
		m_CardsPanel.add(Integer.toString(m_IconsForJList.size() - 1), upsScrollPane);
	}

// createListOfComponents - This method collects the components that belong to this tray.
	private void createListOfComponents() {
		// Make sure my trayComponents Vector is empty
		m_TrayComponents.removeAllElements();

		// Create the call to populate!
		ComponentInfo[] trayComponents = m_StorageArrayInfo.getComponentInfos();
		TrayRef trayRef;
		for (int i = 0; i < trayComponents.length; i++) {
			// get the tray location
			trayRef = trayComponents[i].getPhysicalLocation().getTrayRef();
			// Only components whose tray reference equals this tray's are kept; the vector is
			// emptied first, so a reload does not duplicate entries.
			if (m_TrayInfo.getReference().equals(trayRef)) {
				m_TrayComponents.addElement(trayComponents[i]);
			}
		}
	}

// isDriveMinihubSpeedMismatched - This method returns true if there is at least
// one drive side minihub running at a different speed from the first one.
	private boolean isDriveMinihubSpeedMismatched() {
		// Each speed is compared with the first one. Fewer than two minihubs always gives false.
		// Example: speeds [2, 2, 4] return true at index 2.
		MinihubInfo[] miniHubs = m_StorageArrayInfo.getDriveSideMinihubInfos();
		// iterate through minihubs
		for (int j = 1; j < miniHubs.length; j++) {
			if (miniHubs[j].getCurrentSpeed().getValue() !=
				miniHubs[0].getCurrentSpeed().getValue())
				return true;
		}
		return false;
	}

// setBatteryStatusText - This method sets an updated text for the
// the battery components.
	private void setBatteryStatusText() {
		Vector batteries = new Vector(1);
		boolean firstBattery = true;
		JTextArea batteryStatus = null;

		// re create the list of components if the batteries have been reset, to refresh the data.
		if (m_IsBatteryReset)
			createListOfComponents();

		// Obtain all of the batteries
		for (int i = 0; i < m_TrayComponents.size(); i++) {
			ComponentInfo component = (ComponentInfo) m_TrayComponents.elementAt(i);
			if (component.getComponentData().getComponentType().getValue() ==
				2) {
				batteries.addElement(component);
			}
		}
		// With no batteries the status areas are left exactly as they were.
		if (batteries.isEmpty())
			return;

		// a quick and dirty implementation of a bubble sort by controller slot name.
		// This is only fine for a small number of batteries.
		boolean madeSwap = true;
		while (madeSwap) {
			madeSwap = false;
			for (int i = 0; i < batteries.size() - 1; i++) {
				// Hitting a battery whose type is not 2, or one whose controller cannot be found,
				// ends the current pass early. Only the batteries before that point get ordered;
				// when no swap happened, the while loop stops.
				ComponentInfo comp = (ComponentInfo) batteries.elementAt(i);
				BatteryInfo battery1 = comp.getComponentData().getBattery();
				if (battery1.getBatteryTypeData().getBatteryType().getValue() !=
					2)
					break;
				ControllerInfo controller1 = m_StorageArrayInfo.getControllerInfoFor(battery1.
							getBatteryTypeData().getParentController());
				battery1 = ((ComponentInfo) batteries.elementAt(i + 1)).getComponentData().getBattery();
				if (battery1.getBatteryTypeData().getBatteryType().getValue() !=
					2)
					break;
				ControllerInfo controller2 = m_StorageArrayInfo.getControllerInfoFor(battery1.
							getBatteryTypeData().getParentController());
				if (controller1 == null || controller2 == null)
					break;
				if (controller1.getControllerSlotName().compareTo(controller2.getControllerSlotName()) > 0) {
					// Removing element i and inserting it at i+1 swaps it with its neighbour.
					// Example: slot names [B, A] become [A] and then [A, B].
					batteries.removeElementAt(i);
					batteries.insertElementAt(comp, i + 1);
					madeSwap = true;
					continue;
				}
			}
		}
		// The first battery in sorted order goes to status area 1 and every later one to area 2.
		// With more than two batteries, area 2 ends up showing the last one.
		for (int i = 0; i < batteries.size(); i++) {
			// first set the correct battery status
			ComponentInfo component = (ComponentInfo) batteries.elementAt(i);
			if (firstBattery) {
				batteryStatus = m_Battery1StatusTextArea;
				firstBattery = false;
			} else {
				batteryStatus = m_Battery2StatusTextArea;
			}
			// Area 2 is null when the tray had only one battery at card creation. After a reload
			// the battery count can differ, so this check guards that case.
			if (batteryStatus != null) {
				batteryStatus.setText("");
				// The properties are written one per line, replacing whatever the area showed
				// before.
				Vector batProperties = Profile.getBatteryProperties(component, m_StorageArrayInfo);
				for (int j = 0; j < batProperties.size(); j++)
					batteryStatus.append(batProperties.elementAt(j).toString() + "\n");
				batProperties.removeAllElements();
				batteryStatus.revalidate();
			}
		}
	}

// setFontToBold - This method changes the font of the component to bold.
	private void setFontToBold(JComponent component) {
		// The bold font is 2 points larger, for example 12 becomes 14. Calling this twice on the
		// same component grows it again.
		Font font = component.getFont();
		// make the JLabel increase size, as well.
		component.setFont(new Font(font.getName(), Font.BOLD, font.getSize() + 2));
	}

// setTrayText - This method prints out text for the TraySpecific Text.
	private void setTrayText(TrayInfo tray, StorageArrayInfo storageArray) {
		StringBuffer trayText = new StringBuffer("");
		// The caret position is kept across the text replacement so that a refresh does not scroll
		// the area.
		int caretPosition = m_TrayTextArea.getCaretPosition();
		trayText.append(Profile.getTrayProfile(tray, storageArray));
		m_TrayTextArea.setText(trayText.toString());
		m_TrayTextArea.revalidate();
		m_TrayTextArea.setCaretPosition(caretPosition);
	}

// actionPerformed - This method is the primary method used to receive and handle actions from the tray components window.
	public void actionPerformed(ActionEvent event) {
		TrayRef[] tray = new TrayRef[1];
		// Reset on every event so that only the reset buttons lead to the confirmation box below.
		m_BatteryWorkingOn = null;
		if (event.getSource() == m_CloseButton) {
				// Closing goes through WINDOW_CLOSING, so window listeners run exactly as they
				// would for a title-bar close.
				dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		} else if (event.getSource() == m_LocateButton) {
			tray[0] = m_TrayInfo.getTrayRef();
			Locate locateTray = new Locate(this, m_StorageArrayFacade);
			locateTray.locateDriveTray(tray);
		} else if (event.getSource() == m_ResetButton1) {
			m_BatteryWorkingOn = m_Battery1;
		} else if (event.getSource() == m_ResetButton2) {
			m_BatteryWorkingOn = m_Battery2;
		}
		// ask for confirmation before resetting a battery
		if (m_BatteryWorkingOn != null) {
			// A new confirmation box is built for each reset click. Its action listener starts the
			// reset, and its window listener refreshes the text after it closes.
			m_ResetMessageBox = new ConfirmationBox(this, Resource.getString("TRAY_COMPONENTS_CONFIRM_RESET_TITLE"),
							Resource.getString("TRAY_COMPONENTS_CONFIRM_RESET_TEXT"),
							3,
							8,
							11);
			m_ResetMessageBox.setActionListener(new ResetBatteryListener());
			m_ResetMessageBox.addWindowListener(new ResetWindowListener(this));
			m_ResetMessageBox.setVisible(true);
		}
	}

// ResetBatteryListener - this is a class needed when the user selects reset on the battery cards!
	class ResetBatteryListener implements ActionListener {
		/**
		 * The reset runs on its own thread, so the event thread is not blocked while it works.
		 */
		public void actionPerformed(ActionEvent event) {
			// run the battery reset in its own thread
			new ResetBatteryTask(TrayComponentsDialog.this, m_ResetMessageBox).start();
		}
	}

// ResetWindowListener - This class listens for the confirmation window getting closed, at which time, it sets the
// text for the Battery TextArea!
	static class ResetWindowListener extends WindowAdapter {
		private final TrayComponentsDialog dialog;
		ResetWindowListener(TrayComponentsDialog dialog) {
			super();
			this.dialog = dialog;
		}
		/**
		 * This fires only after the confirmation box has been disposed. The battery and tray text
		 * are refreshed only when a reset was flagged.
		 */
		public void windowClosed(WindowEvent event) {
			if (dialog.m_IsBatteryReset) {
				// setBatteryStatusText reloads the tray components only while m_IsBatteryReset is
				// still true, so the flag is cleared after this call, not before it.
				dialog.setBatteryStatusText();
				// The tray is looked up again by reference so the text reflects the current tray
				// data after the reset.
				TrayInfo trayInfo = dialog.m_StorageArrayInfo.getTrayInfoFor(dialog.m_TrayInfo.getTrayRef());
				dialog.setTrayText(trayInfo, dialog.m_StorageArrayInfo);
				dialog.m_IsBatteryReset = false;
			}
			// repaint the dialog for good measure
			dialog.repaint();
		}
	}

// ComponentCellRenderer - This class renders the component labels in the list.
	static class ComponentCellRenderer extends JLabel implements ListCellRenderer {
		private final TrayComponentsDialog dialog;
		/**
		 * width and height only ever grow, so each cell takes the largest size seen so far and the
		 * icon column keeps a uniform width.
		 */
		int width, height;
		ComponentCellRenderer(TrayComponentsDialog dialog) {
			super();			
			this.dialog = dialog;
			width = 0;
			height = 0;
		}
		public java.awt.Component getListCellRendererComponent(JList list, Object value, int modelIndex,
				boolean isSelected, boolean hasFocus) {
			// A value that is not a JLabel keeps the text and icon of the previously rendered
			// cell, because this renderer reuses itself.
			if (value instanceof JLabel) {
				JLabel label = (JLabel) value;
				setText(label.getText());
				setIcon(label.getIcon());
				setVerticalTextPosition(SwingConstants.BOTTOM);
				setHorizontalTextPosition(SwingConstants.CENTER);
				setHorizontalAlignment(SwingConstants.CENTER);
				// Opaque is needed so the selection background set below is actually painted.
				setOpaque(true);
				// Set up to return the max width!
				if (label.getPreferredSize().width > width)
					width = label.getPreferredSize().width;
				// set up to return the max height!
				// Increase the height by 10 pixels
				if (getPreferredSize().height > height)
					height = getPreferredSize().height + 10;
				// The preferred size is set explicitly, so the list uses the accumulated maximum
				// and not this label's own size.
				setPreferredSize(new Dimension(width, height));
			}
			if (isSelected) {
				setBackground(UIManager.getColor("textHighlight"));
				setForeground(UIManager.getColor("textHighlightText"));
			} else {
				setBackground(list.getBackground());
				setForeground(Color.black);
			}
			// This is JList's cell-has-focus flag, so only the lead cell gets the black line
			// border.
			if (hasFocus) {
				setBorder(BorderFactory.createLineBorder(Color.black));
			} else {
				setBorder(null);
			}
			return this;
		}
	}

// TrayListListener - This trayList Listener is used to display the correct card once an user selects a component!
	class TrayListListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent event) {
			// When the selection is cleared this is -1, which passes the size test.
			// CardLayout.show does nothing for a name no card has, so the current card stays
			// visible.
			int componentToDisplay = m_JListOfComponents.getSelectedIndex();
			if (componentToDisplay < m_IconsForJList.size())
				m_Cards.show(m_CardsPanel, Integer.toString(componentToDisplay)); 
		}
	}
}
