/*
 * Builds and runs a modal dialog that adds a host port to one host: the user types or picks a port
 * identifier, picks a host type and edits a proposed port label, then Add creates the port through
 * the storage-array facade. The Add button is enabled only while two flags, m_PortIDValid and
 * m_PortTypeValid, are both true. actionPerformed and DocListener recompute these flags on each
 * combo action or identifier edit. loadComboBoxes fills the host type combo and the default label
 * from StorageArrayInfo; it runs from the constructor, from setVisible(true) and from done(), so
 * the lists are rebuilt after each operation. createHostPort checks the type and identifier on the
 * calling thread, then hands the facade call to a BackgroundTask.
 */
package zaltevo.v0834api00.sam.mapping;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.FixedLengthDocument;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.Convert;
import zaltevo.v0834api00.sam.jal.HostInfo;
import zaltevo.v0834api00.sam.jal.HostPortInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.util.HostTypeLabelTranslator;
import zaltevo.v0834api00.sam.util.TextAreaNoFocus;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;
import zaltevo.v0834api00.symbol.UserAssignedLabel;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.util.BackgroundTask;

//============================================================================================
class HostPortCreateDialog
	extends MappingModalDialog
	implements ActionListener
{
	/**
	 * Number of rows each combo shows in its drop-down before it scrolls.
	 */
	public static final int COMBO_VIEWPORT_ROWS = 4;


	private static final int
		TEXTAREA_WIDTH = 235,
		TEXTAREA_HEIGHT = 70;
	/**
	 * Not read anywhere in this class; the port identifier uses PORT_ID_LENGTH instead.
	 */
	private static final int FIXED_DOC_LENGTH = 16;
	/**
	 * Character limit given to the FixedLengthDocument behind the port label field.
	 */
	private static final int MAX_CHARACTERS = 30;
	/**
	 * Exact length a port identifier must have before it counts as valid, in both the combo action
	 * check and DocListener.
	 */
	private static final int PORT_ID_LENGTH = 16;
	StorageArrayFacade m_Facade;
	HostInfo m_Host;
	TextAreaNoFocus m_TextArea;
	JLabel
		m_HostLabel;
	JTextField m_PortLabelField;
	JPanel m_TextFieldPanel;
	JComboBox
		m_PortIDCombo,
		m_PortTypeCombo;
	JButton
		m_AddButton,
		m_CloseButton,
		m_HelpButton;
	/**
	 * Result of Convert.toBin on the typed identifier; it is set in createHostPort and read later
	 * by the background task.
	 */
	byte[] m_HostPortIdentifier;
	/**
	 * NVSRAM index of the type chosen at the last create attempt, or -1 before any attempt;
	 * loadComboBoxes uses it to tell a first load from a reload.
	 */
	int m_LastSelectedPortType = -1;
	/**
	 * Combo position selected at the last create attempt, restored by loadComboBoxes so the user
	 * keeps the same type after a reload.
	 */
	int m_PortTypeComboIndex = -1;
	boolean m_PortIDValid = false;
	boolean m_PortTypeValid = false;
	/**
	 * One entry per host type in the array's unsorted order, pairing the translated label with its
	 * original position; findNVSRamIndex maps the sorted combo text back to that position.
	 */
	NVSRamStringIndex[] m_NVSRamStringIndex;
	JTextField m_PortNameText;
	/**
	 * Position of the default type in the array's unsorted list, as reported by StorageArrayInfo.
	 */
	int m_DefaultHostOSTypeIndex = -1;
	/**
	 * Position of the default type inside the sorted combo (item 0 being the placeholder), or 0
	 * when the combo holds only the default-host-type entry.
	 */
	int m_DefaultTypeComboIndex = -1;
	String m_DefaultPortTypeLabel = null;


//--------------------------------------------------------------------------------------------
public HostPortCreateDialog(
	Window p_Parent,
	StorageArrayFacade p_Facade,
	StorageArrayInfo p_Info,
	HostInfo p_Host,
	HelpBroker p_HelpBroker)
{
	// The superclass gets the array info; the facade and host are kept here for the later create
	// and reload calls.
	super(p_Parent, p_Info);
	final Object arguments[] = new Object[1];
	HostPortInfo[] infos = p_Info.getHostPortInfos();
	m_Facade = p_Facade;
	m_Host = p_Host;
	setTitle(Resource.getString("CREATE_HOST_PORT_DIALOG_TITLE"));
	// Horizontal box with 20-pixel struts on each side acts as left and right margins around the
	// vertical column cp.
	getContentPane().setLayout(new BoxLayout(getContentPane(), 
		BoxLayout.X_AXIS));
	getContentPane().add(Box.createHorizontalStrut(20));
	if (p_HelpBroker != null)
	{
		// F1 on the dialog opens the same help ID that the Help button uses.
		p_HelpBroker.enableHelpKey(getRootPane(), "spool_def_host_port", 
			null);
	}
	Container cp = Box.createVerticalBox();
	cp.add(Box.createVerticalStrut(10));
	
	Container panel1 = Box.createHorizontalBox();
	
	Container panel2 = Box.createVerticalBox();

	m_TextArea = new TextAreaNoFocus();
	m_TextArea.setText(Resource.getString(
		"CREATE_HOST_PORT_INTRO"));
	m_TextArea.setLineWrap(true);
	m_TextArea.setWrapStyleWord(true);
	// Selection and disabled text are drawn in black, and the background matches the pane, so the
	// disabled, non-editable area reads as plain wrapped text.
	m_TextArea.setSelectionColor(new Color(0));
	m_TextArea.setDisabledTextColor(new Color(0));
	m_TextArea.setBackground(getContentPane().getBackground());
	m_TextArea.setFont(new Font("SansSerif", Font.PLAIN, 12));
	m_TextArea.setEditable(false);
	m_TextArea.setEnabled(false);
	m_TextArea.setSize(new Dimension(TEXTAREA_WIDTH, TEXTAREA_HEIGHT));

	panel2.add(m_TextArea);
	panel2.add(Box.createVerticalStrut(10));
	
	Container panel3 = Box.createHorizontalBox();
	
	arguments[0] = m_Host.getHostLabel();
	// The host label fills the resource pattern's {0} slot through MessageFormat.
	m_HostLabel = new WorkaroundJLabel(MessageFormat.format(Resource.getString("CREATE_HOST_PORT_HOST_LABEL"), arguments));
	panel3.add(m_HostLabel);
	panel3.add(Box.createHorizontalGlue());
	panel2.add(panel3);

	cp.add(panel2);
	cp.add(Box.createVerticalStrut(10));

	panel1.add(cp);
	panel1.add(Box.createHorizontalGlue());

	m_AddButton = new JButton(Resource.getString("ADD"));
	
	
	Container panel4 = Box.createHorizontalBox();
	
	Container fieldPanel = Box.createVerticalBox();

	JLabel lb = new WorkaroundJLabel(
		Resource.getString("CREATE_HOST_PORT_PORT_ID"));
	lb.setAlignmentX(LEFT_ALIGNMENT);
	fieldPanel.add(lb);

	m_PortIDCombo = new JComboBox();
	m_PortIDCombo.setAlignmentX(LEFT_ALIGNMENT);
	// The combo is editable so an identifier can be typed as well as chosen; the key, document and
	// action listeners below all act on its editor text field.
	m_PortIDCombo.setEditable(true);
	m_PortIDCombo.setMaximumRowCount(COMBO_VIEWPORT_ROWS);
	((JTextField)m_PortIDCombo.getEditor().getEditorComponent()).
		addKeyListener(new EnterKeyListener(this));
	((JTextField)m_PortIDCombo.getEditor().getEditorComponent()).
		setDocument(new FixedLengthDocument(PORT_ID_LENGTH));
	((JTextField)m_PortIDCombo.getEditor().getEditorComponent()).getDocument().
		addDocumentListener(new DocListener());
	m_PortIDCombo.addActionListener(this);
	// Item 0 is a prompt, not an identifier; selecting index 0 always leaves m_PortIDValid false.
	m_PortIDCombo.addItem(Resource.getString(
		"TYPE_OR_SELECT_FROM_LIST"));
	// Each label gets an empty border sized to the insets of the control below it, so the label
	// text lines up with the control's content.
	lb.setBorder(new EmptyBorder(m_PortIDCombo.getInsets()));
	fieldPanel.add(m_PortIDCombo);
	fieldPanel.add(Box.createVerticalStrut(10));
	setInitialFocus((JComponent)m_PortIDCombo.getEditor().
		getEditorComponent());

	lb = new WorkaroundJLabel(Resource.getString(
		"CREATE_HOST_PORT_PORT_TYPE"));
	lb.setAlignmentX(LEFT_ALIGNMENT);
	fieldPanel.add(lb);
	m_PortTypeCombo = new JComboBox();
	m_PortTypeCombo.setAlignmentX(LEFT_ALIGNMENT);
	// Every selection change reaches actionPerformed, which recomputes m_PortTypeValid and the Add
	// button state.
	m_PortTypeCombo.addActionListener(this);
	m_PortTypeCombo.setMaximumRowCount(COMBO_VIEWPORT_ROWS);
	lb.setBorder(new EmptyBorder(m_PortTypeCombo.getInsets()));
	fieldPanel.add(m_PortTypeCombo);
	fieldPanel.add(Box.createVerticalGlue());
	
	panel4.add(fieldPanel);
	panel4.add(Box.createHorizontalGlue());
	panel4.add(Box.createHorizontalStrut(20));
	
	fieldPanel.add(Box.createVerticalStrut(10));
	
	lb = new WorkaroundJLabel(Resource.getString(
		"CREATE_HOST_PORT_PORT_LABEL"));
	lb.setAlignmentX(LEFT_ALIGNMENT);
	fieldPanel.add(lb);
	
	FixedLengthDocument portLabelDocument = 
		new FixedLengthDocument(MAX_CHARACTERS);
	// The port label field is bounded by a FixedLengthDocument of MAX_CHARACTERS; loadComboBoxes
	// fills it with a proposed default.
	m_PortNameText = new JTextField(portLabelDocument, "", 0);
	m_PortNameText.setAlignmentX(LEFT_ALIGNMENT);
	m_PortNameText.setEditable(true);

	fieldPanel.add(m_PortNameText);
	lb.setBorder(new EmptyBorder(m_PortNameText.getInsets()));
	fieldPanel.add(Box.createVerticalGlue());
	
	fieldPanel.add(Box.createVerticalStrut(10));
	
	panel4.add(fieldPanel);
	panel4.add(Box.createHorizontalGlue());
	panel4.add(Box.createHorizontalStrut(20));
	
	cp.add(panel4);
	cp.add(Box.createVerticalStrut(10));

	
	Container panel5 = Box.createHorizontalBox();
	
	m_AddButton.addActionListener(this);
	m_AddButton.setMnemonic(Resource.getChar("ADD_MNEMONIC"));
	// Add starts disabled and is enabled only after both validity flags turn true.
	m_AddButton.setEnabled(false);
	panel5.add(m_AddButton);
	panel5.add(Box.createHorizontalStrut(10));

	m_CloseButton = new JButton(Resource.getString("CLOSE"));
	m_CloseButton.addActionListener(this);
	m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
	panel5.add(m_CloseButton);
	panel5.add(Box.createHorizontalStrut(10));

	m_HelpButton = new JButton(Resource.getString("HELP"));
	m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
	panel5.add(m_HelpButton);
	if (p_HelpBroker != null)
	{
		p_HelpBroker.enableHelpOnButton(m_HelpButton, "spool_def_host_port", 
			null);
	}
	CSH.setHelpIDString(m_HelpButton, "spool_def_host_port");

	cp.add(panel5);
	cp.add(Box.createVerticalStrut(10));
	
	getContentPane().add(cp);
	getContentPane().add(Box.createHorizontalStrut(20));
	

	m_HostLabel.setBorder(new EmptyBorder(m_PortTypeCombo.getInsets()));

	// Explicit tab order: identifier, type, label, then Add.
	m_PortIDCombo.setNextFocusableComponent(m_PortTypeCombo);
	m_PortTypeCombo.setNextFocusableComponent(m_PortNameText);
	m_PortNameText.setNextFocusableComponent(m_AddButton);
	
	createEscapeListener(m_PortIDCombo);
	createEscapeListener(m_PortNameText);
	createEscapeListener(m_PortTypeCombo);
	
	// Enter in the dialog activates Add as the default button, but only when it is enabled.
	getRootPane().setDefaultButton(m_AddButton);
	
	// First fill passes false, so no PortComboInitializer is created yet; setVisible(true) reloads
	// with true.
	loadComboBoxes(false, p_Info, m_Host); 
	
	setSize(getPreferredSize());

	setResizable(false);
}


  //------------------------------------------------------------------------
  public void actionPerformed(ActionEvent p_Event)
//------------------------------------------------------------------------
  {
    Object source = p_Event.getSource();

    if (source == m_AddButton)
    {
      // The inherited m_CloseAfterOperation flag is cleared before the create attempt; this class
      // only ever sets it to false.
      m_CloseAfterOperation = false;
      createHostPort();
      try
      {
        // The create runs on a background thread, so after a 100 ms pause the flag is read again,
        // and the identifier field is reset only if the flag has turned true by then.
        Thread.sleep(100);
      }
      catch(InterruptedException ie) {}

      if(m_CloseAfterOperation)
      {
        ((JTextField)m_PortIDCombo.getEditor().getEditorComponent()).setText
          (Resource.getString("TYPE_OR_SELECT_FROM_LIST"));
        // Resetting to the prompt item makes the identifier invalid again, which keeps Add
        // disabled until a new identifier is entered.
        m_PortIDCombo.setSelectedIndex(0);
        m_PortIDValid = false;
      }

      ((JComponent)m_PortIDCombo.getEditor().getEditorComponent()).requestFocus();
    }
    else if (source == m_CloseButton)
    {
      dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }


    else if (source == m_PortIDCombo)
    {
      JTextField textField = 
        (JTextField)m_PortIDCombo.getEditor().getEditorComponent();
      // The trimmed text must be exactly PORT_ID_LENGTH long, e.g. 16 characters passes and 15
      // fails; picking the prompt at index 0 fails whatever the text.
      String portIDText = textField.getText().trim();
      int length = portIDText.length();

      if(m_PortIDCombo.getSelectedIndex() == 0 || length != PORT_ID_LENGTH)
      {
        m_PortIDValid = false;
      }
      else
      {
    	  m_PortIDValid = true;
      }
    }
    
    else if (source == m_PortTypeCombo)
    {
      // Index 0 is invalid when it is the select-from-list prompt, but valid when the combo holds
      // only the default-host-type entry.
      if(m_PortTypeCombo.getSelectedIndex()  == 0 && 
        !((String)m_PortTypeCombo.getItemAt(0)).equals(
        Resource.getString("CREATE_HOST_PORT_DEFAULT_HOST_TYPE")))
      {
        m_PortTypeValid = false;
      }
      else
      {
        m_PortTypeValid = true;
      }
    }

    // Every branch above, including the Add and Close branches, ends by resyncing the Add button
    // with the two flags.
    if(m_PortIDValid && m_PortTypeValid)
      m_AddButton.setEnabled(true);
    else
      m_AddButton.setEnabled(false);
  }

  //------------------------------------------------------------------------
  public void createHostPort()
//------------------------------------------------------------------------
  {
    final Object arguments[] = new Object[1];

    MessageBox messageBox = null;

    // A type other than the default is refused unless a partitions feature is enabled; closing the
    // message box runs GetOkListener, which selects the default type again.
    if ( (m_PortTypeCombo.getSelectedIndex() != m_DefaultTypeComboIndex)
      && (!m_Facade.getStorageArrayInfo().isAnyPartitionsFeatureEnabled()) )
    {
      messageBox = new MessageBox(this,
        Resource.getString("OPERATION_NOT_ALLOWED"),
        Resource.getString("CREATE_HOST_PORT_HET_HOSTS_DISABLED"),
        18, 4,
        10);
      messageBox.addWindowListener(new GetOkListener(this));
      messageBox.setVisible(true);

      return;
    }

    try
    {
      // Only the editor's current text is converted, whether it was typed or picked; a
      // NumberFormatException stops the create and shows an error naming the required length.
      m_HostPortIdentifier = Convert.toBin((String)
        m_PortIDCombo.getEditor().getItem(), 8);
    }
    catch(NumberFormatException nfe)
    {
      arguments[0] = String.valueOf(PORT_ID_LENGTH);
      messageBox = new MessageBox(this,
        SamResource.getGlobalString("ERROR"),
        MessageFormat.format(Resource.getString(
          "CREATE_HOST_PORT_INVALID_IDENTIFIER"), arguments),
        18, 4,
        10);

      messageBox.setVisible(true);
      m_CloseAfterOperation = false;

      return;
    }

    // The selected combo position is stored before the background task starts, so loadComboBoxes
    // can restore it afterward.
    m_PortTypeComboIndex = m_PortTypeCombo.getSelectedIndex();
    showBusyWindow();
    new BackgroundTask(this)
    {
      //----------------------------------------------------------------------
      public void performOp() throws ManagementOperationFailedException
      //----------------------------------------------------------------------
      {
        String portName = m_PortNameText.getText().trim();
        String hostPortType = ((String)m_PortTypeCombo.
          getSelectedItem()).trim();
        // The combo text is sorted, translated text, so it is mapped back to the array's own
        // index; if no entry matches (-1) the facade is not called at all.
        m_LastSelectedPortType = findNVSRamIndex(hostPortType);
        if(m_LastSelectedPortType != -1)
        {
        	m_Facade.createHostPort(m_HostPortIdentifier,
            portName, m_LastSelectedPortType, m_Host);
        	// Refreshing after the create lets the reload in done() see the new port and its
        	// label.
        	m_Facade.refresh();
        }
      }
    }.start();
  }


	//----------------------------------------------------------------------
	public void done()
	//----------------------------------------------------------------------
	{
		super.done();
		// Each finished operation rebuilds the type combo, the default label and the
		// unconfigured-port list from the facade's current array info.
		loadComboBoxes(true, m_Facade.getStorageArrayInfo(), m_Host);
	}
    /**
     * Returns the original array position for a translated type label, for example raw types [B,
     * A] are shown sorted as [prompt, A, B], and picking A finds entry (A, 1) and returns 1. When
     * the combo holds only the default-host-type entry, the start value is 1 rather than -1, and
     * that value is returned if no entry matches.
     */
    final int findNVSRamIndex(String p_NVSRamString)
    {
      int index = -1;
      String firstItem = (String)m_PortTypeCombo.getItemAt(0);
      if ((firstItem.equals(Resource.
        getString("CREATE_HOST_PORT_DEFAULT_HOST_TYPE"))))
      {
        index = 1;
      }
      for(int i = 0; i < m_NVSRamStringIndex.length; i++)
      {
        String nvsRamString = (String)m_NVSRamStringIndex[i].getString();
        if(p_NVSRamString.equals(nvsRamString))
        {
          index = m_NVSRamStringIndex[i].getIndex();
          break;
        }
      }
      return index;
    }

	//----------------------------------------------------------------------
	public void loadComboBoxes(
		boolean p_UnConfiguredPortsOnly,
		StorageArrayInfo p_Info,
		HostInfo p_HostInfo)
	//----------------------------------------------------------------------
	{
		boolean allPortTypeValuesLengthZero = true;
		String[] hostTypeArray = null;
		String[] sortedHostTypeArray = null;
		HostPortInfo[] infos = p_Info.getHostPortInfos();
		UserAssignedLabel[] hostPortTypeInfos = p_Info.getHostPortType();
		//*************************HOST PORT LABEL DEFAULT LOGIC ********************************//
		String hostLabel = p_HostInfo.getHostLabel();
		String hostPortLabelDefault = "";
		String[] tempLabels = new String[infos.length];
		for (int i = 0; i < infos.length; i++)
		{
			tempLabels[i] = infos[i].getHostPortLabel();
		}
		String[] sortedHostPortLabels ;
		int postFixCount = 1;
		hostPortLabelDefault = hostLabel.concat(Integer.toString(postFixCount));
		// Bump the numeric suffix while matching labels equal the proposed default
		for (int i = 0; i < infos.length; i++)
		{
			// The check looks at existing labels that start with the host label: each one equal to
			// the current proposal bumps the number, and the first one that differs stops the
			// loop. For host Srv and labels [Srv1, Srv2, X], the result is Srv3.
			if (hostLabel.regionMatches(0, infos[i].getHostPortLabel(), 0, hostLabel.length()))
			{
				if (!hostPortLabelDefault.equals(infos[i].getHostPortLabel())
					|| infos[i].getHostPortLabel() == null)
				{
					break;
				}
				postFixCount++;
				hostPortLabelDefault = hostLabel.concat(Integer.toString(postFixCount));
			}
		}
		// Selecting all lets the user overwrite the proposal by typing.
		m_PortNameText.setText(hostPortLabelDefault);
		m_PortNameText.selectAll();
		sortedHostPortLabels = tempLabels;
		StringSorter.sortStringArray(sortedHostPortLabels);
		//*************************HOST PORT LABEL DEFAULT LOGIC END ********************************//

		//set the hostPortType
		if (m_PortTypeCombo.getItemCount() != 0)
		{
			// Emptying the combo first keeps a reload from adding the types twice.
			m_PortTypeCombo.removeAllItems();
		}
		m_NVSRamStringIndex = new NVSRamStringIndex[hostPortTypeInfos.length];
		hostTypeArray = new String[hostPortTypeInfos.length];
		m_DefaultHostOSTypeIndex = p_Info.getDefaultHostPortTypeIndex();
		m_PortTypeCombo.addItem(Resource.
	    getString("SELECT_FROM_LIST"));
		for (int i = 0; i < hostPortTypeInfos.length; i++)
		{
		  String translatedHostType = HostTypeLabelTranslator.
		    getTranslatedLabel(hostPortTypeInfos[i].getValue());
		  // The NVSRAM entry keeps position i from the unsorted source, while the combo is filled
		  // later from a sorted copy, so combo positions and NVSRAM indexes can differ.
		  m_NVSRamStringIndex[i] = new NVSRamStringIndex(translatedHostType, i);
		  if(i == m_DefaultHostOSTypeIndex)
			m_DefaultPortTypeLabel = translatedHostType;
		  hostTypeArray[i] = new String(translatedHostType);
		  // The all-empty test looks at the raw values, not the translated labels.
		  if(hostPortTypeInfos[i].getValue().length > 0)
		    allPortTypeValuesLengthZero = false;

		}

		// Both names refer to one array, so hostTypeArray is sorted in place too; the NVSRAM
		// entries already hold their own label references.
		sortedHostTypeArray = hostTypeArray;
		StringSorter.sortStringArray(sortedHostTypeArray);

		for (int i = 0; i < hostPortTypeInfos.length; i++)
		{
		  m_PortTypeCombo.addItem(sortedHostTypeArray[i]);
		}

		for (int i = 0; i < hostPortTypeInfos.length; i++)
		{
		  // Items start at 1 because item 0 is the select-from-list prompt; when the default label
		  // occurs twice, the last match wins.
		  if (((String)m_PortTypeCombo.getItemAt(i + 1)).equals(m_DefaultPortTypeLabel))
		  {
			m_DefaultTypeComboIndex = i + 1;
		  }
		}


		// When no type has a value, the combo holds only the default-host-type entry, which is
		// valid at index 0 and also counts as the default for createHostPort.
		if(allPortTypeValuesLengthZero)
		{
		  m_PortTypeCombo.removeAllItems();
		  m_PortTypeCombo.addItem(Resource.getString(
			"CREATE_HOST_PORT_DEFAULT_HOST_TYPE"));
		  m_PortTypeValid = true;
		  m_DefaultTypeComboIndex = 0;
		}
		else if(m_LastSelectedPortType < 0)
		{
		  // Default the selection to the default item in the array
		  // if partitions feature is enabled, select the "select from list" item
		  if (p_Info.isAnyPartitionsFeatureEnabled ())
		    m_PortTypeCombo.setSelectedIndex(0);
		  else if(m_DefaultHostOSTypeIndex >= 0)
			m_PortTypeCombo.setSelectedItem(m_DefaultPortTypeLabel);
		}
		else if(m_PortTypeComboIndex >= 0)
		{
		  //After successful addition of HostPortType we retain
		  //selection of that label in JComboBox
		  m_PortTypeCombo.setSelectedIndex(m_PortTypeComboIndex);
		}
		// Only this path creates a PortComboInitializer for the identifier combo, using the
		// facade.
		if(p_UnConfiguredPortsOnly)
			new PortComboInitializer(this, m_Facade, m_PortIDCombo);
	}


	//----------------------------------------------------------------------
	public void setVisible(boolean p_Visible)
	//----------------------------------------------------------------------
	{
		// Each time the dialog is shown, the lists are rebuilt from the facade's current array
		// info.
		super.setVisible(p_Visible);
		if(p_Visible)
			loadComboBoxes(true, m_Facade.getStorageArrayInfo(), m_Host);
	}


	//------------------------------------------------------------------------
	private static class EnterKeyListener
		extends KeyAdapter
	//------------------------------------------------------------------------
	{
		private final HostPortCreateDialog m_Dialog;


		//----------------------------------------------------------------------------------------
		EnterKeyListener(
			HostPortCreateDialog p_Dialog)
		//----------------------------------------------------------------------------------------
		{
			m_Dialog = p_Dialog;
		}


		//----------------------------------------------------------------------------------------
		public void keyPressed(
			KeyEvent p_Event)
		//----------------------------------------------------------------------------------------
		{
			// This is the Enter handler on the identifier editor and repeats the Add button path,
			// but only while Add is enabled.
			if (p_Event.getKeyCode() == KeyEvent.VK_ENTER && m_Dialog.m_AddButton.isEnabled())
			{
				m_Dialog.m_CloseAfterOperation = false;
				m_Dialog.createHostPort();
				try
				{
					Thread.sleep(100);
				}
				catch(InterruptedException ie) {}

				if(m_Dialog.m_CloseAfterOperation)
				{
					((JTextField)m_Dialog.m_PortIDCombo.getEditor().
						getEditorComponent()).setText(Resource.getString(
						"TYPE_OR_SELECT_FROM_LIST"));
					m_Dialog.m_PortIDCombo.setSelectedIndex(0);
					m_Dialog.m_PortIDValid = false;
				}
				((JComponent)m_Dialog.m_PortIDCombo.getEditor().
					getEditorComponent()).requestFocus();
			}
			else if (p_Event.getKeyCode() == KeyEvent.VK_ESCAPE)
			{
				// Escape closes through the same window-closing event as the Close button.
				m_Dialog.dispatchEvent(new WindowEvent(m_Dialog, WindowEvent.WINDOW_CLOSING));
			}
		}
	}


	  /**
	   * Recomputes identifier validity on every insert, remove or attribute change in the
	   * identifier editor, so Add reacts while the user types and not only on a combo action.
	   */
	  class DocListener implements DocumentListener {
	  //------------------------------------------------------------------------
	  public void changedUpdate(DocumentEvent e) {
	    checkLength();
	  }


	  //------------------------------------------------------------------------
	  private void checkLength() {
	    int length;
	    String text = null;

	    Document doc = ((JTextField)m_PortIDCombo.getEditor().
	      getEditorComponent()).getDocument();
	    length = doc.getLength();
	    try {
	      text = doc.getText(0, length);
	    }
	    catch (BadLocationException ble) {
	      Trace.println(17,
	        "HostPortCreateDialog: checkLength - bad location excep.");
	    }


	    // Unlike the combo action check, this length is taken untrimmed and does not look at the
	    // selected index.
	    if (text.length() == PORT_ID_LENGTH) {
	      m_PortIDValid = true;
	    }
	    else {
	      m_PortIDValid = false;
	    }

	    if(m_PortIDValid && m_PortTypeValid)
	      m_AddButton.setEnabled(true);
	    else
	      m_AddButton.setEnabled(false);
	  }


	  //------------------------------------------------------------------------
	  public void insertUpdate(DocumentEvent e) {
	    checkLength();
	  }


	  //------------------------------------------------------------------------
	  public void removeUpdate(DocumentEvent e) {
	    checkLength();
	  }
	}

	/**
	 * Pairs a translated host-type label with its position in the array's host-type list.
	 */
	private class NVSRamStringIndex
	{
	  private String str;
	  private int index;

	  public NVSRamStringIndex(String p_String, int p_Index)
	  {
	    str = p_String;
	    index = p_Index;
	  }

	  public int getIndex()
	  {
	    return index;
	  }

	  public String getString()
	  {
	    return str;
	  }

	  public void setIndex(int p_Index)
	  {
	    index = p_Index;
	  }

	  public void setString(String p_String)
	  {
	    str = p_String;
	  }
	}

  /**
   * When the not-allowed message box closes, the type combo is set back to the default label.
   */
  static class GetOkListener extends WindowAdapter
  {
    private final HostPortCreateDialog m_Dialog;

    GetOkListener(HostPortCreateDialog p_Dialog)
    {
      m_Dialog = p_Dialog;
    }

    public void windowClosed(WindowEvent p_Event)
    {
      m_Dialog.m_PortTypeCombo.setSelectedItem(m_Dialog.m_DefaultPortTypeLabel);
    }
  }

}
