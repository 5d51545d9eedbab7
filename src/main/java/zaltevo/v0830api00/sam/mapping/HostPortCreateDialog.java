/*
 * Modal dialog that adds a host port to one host on a storage array. The constructor builds an
 * intro text, a host heading, an editable port ID combo, a port type combo, a port label field and
 * Add, Close and Help buttons, then fills the type combo without filling the port ID list. Add is
 * enabled only while two flags, m_PortIDValid and m_PortTypeValid, are both true; actionPerformed
 * and the DocListener on the port ID editor keep them current. Add, or Enter in the port ID
 * editor, calls createHostPort, which checks the selected type, converts the typed ID, shows a
 * busy window and starts a HostPortCreateDialogClosure. done() and every setVisible(true) reload
 * both combos from the facade's current StorageArrayInfo.
 */
package zaltevo.v0830api00.sam.mapping;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.FixedLengthDocument;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.Convert;
import zaltevo.v0830api00.sam.jal.HostInfo;
import zaltevo.v0830api00.sam.jal.HostPortInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.util.HostTypeLabelTranslator;
import zaltevo.v0830api00.sam.util.TextAreaNoFocus;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.UserAssignedLabel;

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

class HostPortCreateDialog extends MappingModalDialog implements ActionListener
{
    /*-----------------------------------------------------------------------------------------------------------
    *       INSTANCE VARIABLES
    *-----------------------------------------------------------------------------------------------------------*/

    public final static int COMBO_VIEWPORT_ROWS = 4;
    /**
     * Fixed size given to the read-only intro text area.
     */
    private final static int TEXTAREA_WIDTH = 235;
    private final static int TEXTAREA_HEIGHT = 70;
    /**
     * Cap passed to the port ID editor's FixedLengthDocument; the invalid-identifier message also
     * reports this number as the expected length.
     */
    private final static int FIXED_DOC_LENGTH = 16;
    /**
     * Cap passed to the port label field's FixedLengthDocument.
     */
    private final static int MAX_CHARACTERS = 30;
    /**
     * A port ID is valid only at exactly this length, so with FIXED_DOC_LENGTH also 16 the editor
     * holds at most one valid ID.
     */
    private final static int PORT_ID_LENGTH = 16;
    

    /**
     * Source of the refreshed StorageArrayInfo read in done(), setVisible and the partition check
     * in createHostPort.
     */
    StorageArrayFacade m_Facade;
    /**
     * Host whose label appears in the heading and is the prefix of each proposed port label.
     */
    HostInfo m_Host;

    // component objects
    TextAreaNoFocus m_TextArea;
    /**
     * Heading that shows the host label; its border is later set from the type combo's insets so
     * its text lines up with the combos.
     */
    JLabel m_HostLabel;
    /**
     * Text field for the new port's user label, seeded by loadComboBoxes with a proposed name.
     */
    JTextField m_PortLabelField;
    JPanel m_TextFieldPanel;
    // Combo box for holding the port ID text
    JComboBox m_PortIDCombo;
    // Combo box to hold the list of port types
    JComboBox m_PortTypeCombo;
    // button to add the host port
    JButton m_AddButton;
    JButton m_CloseButton;
    JButton m_HelpButton;
    // array to hold the identifier for the host to add
    byte[] m_HostPortIdentifier;
    // last selected port type; negative when none was selected
    int m_LastSelectedPortType = -1;
    // index of the selected PORT TYPE in the PORT TYPE var sized array
    int m_PortTypeComboIndex = -1;
    // flag to indicate if the port ID combo box contains a valid port id
    boolean m_PortIDValid= false;
    // flag to indicate if the port type combo box contains a valid port type
    boolean m_PortTypeValid = false;
    // associates each host type label with its NVSRAM index
    NVSRamStringIndex[] m_NVSRamStringIndex;
    // stores name of port
    JTextField m_PortNameText;
    /**
     * Position of the default host type in the array's own host type list, as reported by
     * getDefaultHostPortTypeIndex.
     */
    int m_DefaultHostOSTypeIndex = -1;
    /**
     * Position of the default type in the sorted combo: one past its sorted slot because of the
     * prompt at index 0, or 0 in default-only mode; stays -1 if the label is never found.
     */
    int m_DefaultTypeComboIndex = -1;
    /**
     * Translated label of the default host type; GetOkListener and loadComboBoxes reselect it by
     * label.
     */
    String m_DefaultPortTypeLabel = null;

    /*-----------------------------------------------------------------------------------------------------------
    *       CONSTRUCTOR
    *-----------------------------------------------------------------------------------------------------------*/

    public HostPortCreateDialog(Window owner,
        StorageArrayFacade deviceServer,
        StorageArrayInfo storageArrayInfo,
        HostInfo host, HelpBroker helpBroker)
    {
        // The superclass receives the array info; m_Facade and m_Host are assigned only after this
        // call returns.
        super(owner, storageArrayInfo);

        storageArrayInfo.getHostPortInfos();

        // set up member references etc.
        m_Facade = deviceServer;
        m_Host = host;

        setTitle(Resource.getString("CREATE_HOST_PORT_DIALOG_TITLE"));

        // Horizontal layout with a 20-pixel strut added here and another at the end, giving equal
        // side margins around the vertical content box.
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));
        getContentPane().add(Box.createHorizontalStrut(20));
        // enable the help key
        if (helpBroker != null)
            helpBroker.enableHelpKey(getRootPane(), "spool_def_host_port", null);

        // Vertical box that stacks intro, host heading, input fields and button row from top to
        // bottom.
        Container vBox = Box.createVerticalBox();
        vBox.add(Box.createVerticalStrut(10));

        Container hBox1 = Box.createHorizontalBox();

        Container vBoxHoldTextArea = Box.createVerticalBox();

        // Used as a wrapped, read-only label: disabled and not editable, with black disabled and
        // selection colours so it does not look greyed out, and a background matching the dialog.
        m_TextArea = new TextAreaNoFocus();
        m_TextArea.setText(Resource.getString("CREATE_HOST_PORT_INTRO"));
        m_TextArea.setLineWrap(true);
        m_TextArea.setWrapStyleWord(true);
        m_TextArea.setSelectionColor(new Color(0));         // black
        m_TextArea.setDisabledTextColor(new Color(0));      // black
        m_TextArea.setBackground(getContentPane().getBackground());
        m_TextArea.setFont(new Font("SansSerif", Font.PLAIN, 12));
        m_TextArea.setEditable(false);
        m_TextArea.setEnabled(false);
        m_TextArea.setSize(new Dimension(TEXTAREA_WIDTH, TEXTAREA_HEIGHT));

        vBoxHoldTextArea.add(m_TextArea);
        vBoxHoldTextArea.add(Box.createVerticalStrut(10));
        Container hBox3 = Box.createHorizontalBox();
        // The host label fills the placeholder in the resource pattern for the heading.
        Object[] args1 = {m_Host.getHostLabel()};
        m_HostLabel = new WorkaroundJLabel(MessageFormat.format(Resource.getString("CREATE_HOST_PORT_HOST_LABEL"),
            args1));
        hBox3.add(m_HostLabel);
        hBox3.add(Box.createHorizontalGlue());
        vBoxHoldTextArea.add(hBox3);
        vBox.add(vBoxHoldTextArea);
        vBox.add(Box.createVerticalStrut(10));

        hBox1.add(vBox);
        hBox1.add(Box.createHorizontalGlue());

        m_AddButton = new JButton(Resource.getString("ADD"));

        Container hBox2 = Box.createHorizontalBox();
        Container vBoxHoldHostID = Box.createVerticalBox();
        JComponent holdMnemonic = new WorkaroundJLabel(Resource.getString("CREATE_HOST_PORT_PORT_ID"));
        holdMnemonic.setAlignmentX(LEFT_ALIGNMENT);
        vBoxHoldHostID.add(holdMnemonic);
        // The port ID combo is editable, so the user can type an ID or choose one that
        // PortComboInitializer has loaded.
        m_PortIDCombo = new JComboBox();
        m_PortIDCombo.setAlignmentX(LEFT_ALIGNMENT);
        m_PortIDCombo.setEditable(true);
        m_PortIDCombo.setMaximumRowCount(COMBO_VIEWPORT_ROWS);
        ((JTextField)m_PortIDCombo.getEditor().getEditorComponent()).addKeyListener(new EnterKeyListener(this));
        ((JTextField)m_PortIDCombo.getEditor().getEditorComponent()).setDocument(new FixedLengthDocument(FIXED_DOC_LENGTH));
        ((JTextField)m_PortIDCombo.getEditor().getEditorComponent()).getDocument().addDocumentListener(new DocListener());
        m_PortIDCombo.addActionListener(this);
        // Index 0 is the prompt entry, which actionPerformed always treats as an invalid port ID.
        m_PortIDCombo.addItem(Resource.getString("TYPE_OR_SELECT_FROM_LIST"));
        // Giving the caption an empty border equal to the combo's insets aligns the caption text
        // with the combo's text.
        holdMnemonic.setBorder(new EmptyBorder(m_PortIDCombo.getInsets()));
        vBoxHoldHostID.add(m_PortIDCombo);
        vBoxHoldHostID.add(Box.createVerticalStrut(10));
        // Focus starts in the port ID editor.
        setInitialFocus((JComponent)m_PortIDCombo.getEditor().getEditorComponent());

        holdMnemonic = new WorkaroundJLabel(Resource.getString("CREATE_HOST_PORT_PORT_TYPE"));
        holdMnemonic.setAlignmentX(LEFT_ALIGNMENT);
        vBoxHoldHostID.add(holdMnemonic);
        m_PortTypeCombo = new JComboBox();
        m_PortTypeCombo.setAlignmentX(LEFT_ALIGNMENT);
        m_PortTypeCombo.addActionListener(this);
        m_PortTypeCombo.setMaximumRowCount(COMBO_VIEWPORT_ROWS);
        holdMnemonic.setBorder(new EmptyBorder(m_PortTypeCombo.getInsets()));
        vBoxHoldHostID.add(m_PortTypeCombo);
        vBoxHoldHostID.add(Box.createVerticalGlue());

        hBox2.add(vBoxHoldHostID);
        hBox2.add(Box.createHorizontalGlue());
        hBox2.add(Box.createHorizontalStrut(20));
        vBoxHoldHostID.add(Box.createVerticalStrut(10));
        holdMnemonic = new WorkaroundJLabel(Resource.getString("CREATE_HOST_PORT_PORT_LABEL"));
        holdMnemonic.setAlignmentX(LEFT_ALIGNMENT);
        vBoxHoldHostID.add(holdMnemonic);

        // The port label field accepts at most MAX_CHARACTERS (30) characters through its
        // FixedLengthDocument.
        FixedLengthDocument portNameDoc = new FixedLengthDocument(MAX_CHARACTERS);
        m_PortNameText = new JTextField(portNameDoc, "", 0);
        m_PortNameText.setAlignmentX(LEFT_ALIGNMENT);
        m_PortNameText.setEditable(true);
        vBoxHoldHostID.add(m_PortNameText);
        holdMnemonic.setBorder(new EmptyBorder(m_PortNameText.getInsets()));
        vBoxHoldHostID.add(Box.createVerticalGlue());
        vBoxHoldHostID.add(Box.createVerticalStrut(10));

        hBox2.add(vBoxHoldHostID);
        hBox2.add(Box.createHorizontalGlue());
        hBox2.add(Box.createHorizontalStrut(20));

        vBox.add(hBox2);
        vBox.add(Box.createVerticalStrut(10));

        // setup the buttons
        Container buttonBox = Box.createHorizontalBox();
        m_AddButton.addActionListener(this);
        m_AddButton.setMnemonic(Resource.getChar("ADD_MNEMONIC"));
        // Add starts disabled; it is enabled only once both the port ID flag and the port type
        // flag are true.
        m_AddButton.setEnabled(false);
        buttonBox.add(m_AddButton);
        buttonBox.add(Box.createHorizontalStrut(10));
        m_CloseButton = new JButton(Resource.getString("CLOSE"));
        m_CloseButton.addActionListener(this);
        m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
        buttonBox.add(m_CloseButton);
        buttonBox.add(Box.createHorizontalStrut(10));
        m_HelpButton =  new JButton(Resource.getString("HELP"));
        m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
        buttonBox.add(m_HelpButton);
        if (helpBroker != null)
            helpBroker.enableHelpOnButton(m_HelpButton, "spool_def_host_port", null);

        // Help ID set directly on the button as well, even when no HelpBroker was supplied.
        CSH.setHelpIDString(m_HelpButton, "spool_def_host_port");
        vBox.add(buttonBox);
        vBox.add(Box.createVerticalStrut(10));
        getContentPane().add(vBox);
        getContentPane().add(Box.createHorizontalStrut(20));

        m_HostLabel.setBorder(new EmptyBorder(m_PortTypeCombo.getInsets()));
        // Tab order: port ID, port type, port label, then Add.
        m_PortIDCombo.setNextFocusableComponent(m_PortTypeCombo);
        m_PortTypeCombo.setNextFocusableComponent(m_PortNameText);
        m_PortNameText.setNextFocusableComponent(m_AddButton);
        // Escape handling is attached to each input component.
        createEscapeListener(m_PortIDCombo);
        createEscapeListener(m_PortNameText);
        createEscapeListener(m_PortTypeCombo);
        // set default button
        this.getRootPane().setDefaultButton(m_AddButton);
        // Load the combo boxes with data
        loadComboBoxes(false, storageArrayInfo, m_Host);

        // size the dialog
        setSize(getPreferredSize());
        // Size is fixed at the preferred size computed from the layout above.
        setResizable(false);
    }

    // handles the button and combo box actions
    public void actionPerformed(ActionEvent e)
    {
        // check source of event
        if (e.getSource() == m_AddButton)
        {
            // Cleared before the call; createHostPort also clears it on a conversion error, so the
            // editor is reset only if something sets it true during the call or the 100 ms pause.
            m_CloseAfterOperation = false;
            // invoke createHostPort method
            createHostPort();
            try
            {
                // Pauses the calling thread for 100 ms before reading m_CloseAfterOperation.
                Thread.sleep(100);
            }
            catch (InterruptedException x)
            {
            }
            if (m_CloseAfterOperation)
            {
                ((JTextField)m_PortIDCombo.getEditor().getEditorComponent()).setText(Resource.getString("TYPE_OR_SELECT_FROM_LIST"));
                m_PortIDCombo.setSelectedIndex(0);
                m_PortIDValid = false;
            }
            ((JComponent)m_PortIDCombo.getEditor().getEditorComponent()).requestFocus();
        }
        else if (e.getSource() == m_CloseButton)
        {
            // Sends WINDOW_CLOSING so Close takes the same path as the window's own close control.
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
        else if (e.getSource() == m_PortIDCombo)
        {
            // Trimmed editor text; typed text not in the list gives selected index -1, so only its
            // length matters. Example: "0123456789ABCDEF" plus trailing spaces trims to 16
            // characters and is valid.
            String item = ((JTextField)m_PortIDCombo.getEditor().getEditorComponent()).getText().trim();
            int len = item.length();
            if (m_PortIDCombo.getSelectedIndex() == 0 || len != PORT_ID_LENGTH)
            {
                m_PortIDValid = false;
            }
            else
            {
                m_PortIDValid = true;
            }

        }
        else if (e.getSource() == m_PortTypeCombo)
        {
            // Index 0 is invalid only when it is the prompt; in default-only mode index 0 is the
            // single default host type entry and counts as valid.
            if (m_PortTypeCombo.getSelectedIndex() == 0 &&
                    !((String) m_PortTypeCombo.getItemAt(0)).equals(Resource.getString("CREATE_HOST_PORT_DEFAULT_HOST_TYPE")))

            {
                m_PortTypeValid = false;

            }
            else
            {
                m_PortTypeValid = true;
            }
        }

        // Enable Add only when both port ID and port type are valid
        if (m_PortIDValid == true && m_PortTypeValid == true)
        {
            m_AddButton.setEnabled(true);
        }
        else
        {
            m_AddButton.setEnabled(false);
        }
    }

    /*-----------------------------------------------------------------------------------------------------------
    *       Adds a host port to the array storage system
    *-----------------------------------------------------------------------------------------------------------*/
    public void createHostPort()
    {
        // Holds the one argument for the invalid-identifier message.
        Object[] args2 = new Object[1];

        // A non-default type is refused unless a partitions feature is enabled. Example: default
        // at combo index 3, user picks 5, no partitions feature: message shown, nothing created.
        if ((m_PortTypeCombo.getSelectedIndex() != m_DefaultTypeComboIndex) &&
            !m_Facade.getStorageArrayInfo().isAnyPartitionsFeatureEnabled())
        {
            MessageBox box = new MessageBox(this,
                    Resource.getString("OPERATION_NOT_ALLOWED"),
                    Resource.getString("CREATE_HOST_PORT_HET_HOSTS_DISABLED"),
                    18,
                    4,
                    10);
            // When the message box closes, GetOkListener puts the type combo back on the default
            // label.
            box.addWindowListener(new GetOkListener(this));
            box.setVisible(true);
            return;
        }

        // First try converting port ID to bytes 
        try
        {
            // A NumberFormatException from Convert.toBin means the typed text cannot be converted,
            // and the add stops before any busy window appears.
            m_HostPortIdentifier = Convert.toBin((String) m_PortIDCombo.getEditor().getItem(), 8);
        }
        catch (NumberFormatException nfe)
        {
            // Message argument is FIXED_DOC_LENGTH, 16.
            args2[0] = String.valueOf(FIXED_DOC_LENGTH);
            new MessageBox(this,
                    SamResource.getGlobalString("ERROR"),
                    MessageFormat.format(Resource.getString("CREATE_HOST_PORT_INVALID_IDENTIFIER"), args2),
                    18,
                    4,
                    10).setVisible(true);
            // Keeps the caller from resetting the editor, so the user can correct the typed ID.
            m_CloseAfterOperation = false;
            return;
        }

        // Saved so loadComboBoxes can reselect this combo position on its branch that keeps an
        // earlier selection.
        m_PortTypeComboIndex = m_PortTypeCombo.getSelectedIndex();

        // The busy window is shown before the closure starts; this dialog is passed to it twice.
        showBusyWindow();
        new HostPortCreateDialogClosure(this, this).start();
    }

    public void done()
    {        
        // After the base class handles completion, both combos are reloaded with setCheck true so
        // the new port's label is counted when proposing the next name and the port ID list is
        // refilled.
        super.done();
        loadComboBoxes(true, m_Facade.getStorageArrayInfo(), m_Host);
    }

    /*-----------------------------------------------------------------------------------------------------------
    *       Helper function, find NVSRAM index for the given label in the combo box
    *-----------------------------------------------------------------------------------------------------------*/
    final int findNVSRamIndex (String comboLabel)
    {
        // Result is -1 when the label is not found, or 1 in default-only mode; a label found in
        // m_NVSRamStringIndex overrides both.
        int index = -1;
        int i;
        // a combo holding only the default host type maps to index 1
        if (((String) m_PortTypeCombo.getItemAt(0)).equals(Resource.getString("CREATE_HOST_PORT_DEFAULT_HOST_TYPE")))
        {
            index = 1;
        }

        for (i=0; i < m_NVSRamStringIndex.length; i++)
        {
            if (comboLabel.equals(m_NVSRamStringIndex[i].getString()))
            {
                // Returns the label's position in the array's unsorted list, not its combo
                // position. Example: types "B","A" map to 0 and 1; the combo shows A then B, and
                // "A" gives 1.
                index = m_NVSRamStringIndex[i].getIndex();
                break;
            }
        }
        return index;
    }

    /*-----------------------------------------------------------------------------------------------------------
    *       Selects items in combo box for display in the proper order
    *-----------------------------------------------------------------------------------------------------------*/
    public void loadComboBoxes(boolean setCheck,
        StorageArrayInfo storageArrayInfo, HostInfo host)
    {

        // Both lists come from the StorageArrayInfo passed in, which is the facade's current info
        // on every call after the constructor.
        HostPortInfo[] hpInfos = storageArrayInfo.getHostPortInfos();
        UserAssignedLabel[] hostPortType = storageArrayInfo.getHostPortType();
        int i = 0;
        String shortLabelText = new String();

        String[] existPortNames = new String[hpInfos.length];
        int number = 1;
        int numFound = 0;
        // The first proposal is the host label followed by 1.
        String autoName = host.getHostLabel().concat(Integer.toString(number));

        String addPort = new String();

        for (i=0; i < hpInfos.length; i++)
        {
            existPortNames[i] = hpInfos[i].getHostPortLabel();
        }

        // propose "<host label><n>", counting up while the existing labels match in sequence
        for (i=0; i < hpInfos.length; i++)
        {
            // Ports whose label does not start with the host label are skipped; the first one that
            // does but differs from the current candidate stops the count. Example: host "srv"
            // with "srv1","srv2","db1" proposes "srv3"; with "srv2" listed before "srv1" it
            // proposes "srv1".
            if ((host.getHostLabel()).regionMatches(0, hpInfos[i].getHostPortLabel(), 0, host.getHostLabel().length()))
            {
                if (autoName.equals(hpInfos[i].getHostPortLabel()))
                {
                    if (hpInfos[i].getHostPortLabel() != null)
                    {
                        addPort = "";
                        number = number + 1;
                        autoName = host.getHostLabel().concat(Integer.toString(number));
                    }
                    else
                        break;
                }
                else
                    break;
            }
        }
        // Selecting all lets the user overwrite the proposed name by typing.
        m_PortNameText.setText(autoName);
        m_PortNameText.selectAll();

        StringSorter.sortStringArray(existPortNames);

        // Clearing first keeps repeated reloads from adding the type labels twice.
        if (m_PortTypeCombo.getItemCount() != 0)
        {
            m_PortTypeCombo.removeAllItems();
        }

        // Keeps each label's array position, because the combo shows the labels in sorted order
        // and combo positions no longer match the array.
        m_NVSRamStringIndex = new NVSRamStringIndex[hostPortType.length];
        String[] nvSramHostTypes = new String[hostPortType.length];
        m_DefaultHostOSTypeIndex = storageArrayInfo.getDefaultHostPortTypeIndex();

        // Prompt entry at index 0; the real types follow from index 1.
        m_PortTypeCombo.addItem(Resource.getString("SELECT_FROM_LIST"));
        boolean defaultHostTypeOnly = true;

        for (i=0; i < hostPortType.length; i++)
        {
            // Make the string that will be used to describe this host type.
            String label = HostTypeLabelTranslator.getTranslatedLabel(hostPortType[i].getValue());

            m_NVSRamStringIndex[i] = new NVSRamStringIndex(label, i); // associate NVSRAMIndex with Host Type label
            // Records the default type's translated label when the array reports a default
            // position.
            if (i == m_DefaultHostOSTypeIndex)
            {
                m_DefaultPortTypeLabel = label;
            }
            nvSramHostTypes[i] = new String(label);

            // any non-empty host type label means there is a real list of types to choose from
            if (hostPortType[i].getValue().length > 0)
            {
                defaultHostTypeOnly = false;
            }
        }

        // The copy is passed to StringSorter before filling the combo, while m_NVSRamStringIndex
        // keeps each label's array position.
        StringSorter.sortStringArray(nvSramHostTypes);
        for (i=0; i < hostPortType.length; i++)
        {
            m_PortTypeCombo.addItem(nvSramHostTypes[i]);
        }


        // Determine default type combo index
        for (i = 0; i < hostPortType.length; i++) // 0 index is the select-from-list entry
        {
            // Item i+1 skips the prompt; with duplicate labels the last match wins, and with no
            // match the previous value is kept.
            if (m_PortTypeCombo.getItemAt(i+1).equals(m_DefaultPortTypeLabel))
            {
                m_DefaultTypeComboIndex = i+1;
            }
        }

        // True only when every host type value is empty, including when there are no host types at
        // all.
        if (defaultHostTypeOnly) // no host type labels, offer only the default host type
        {
            m_PortTypeCombo.removeAllItems();
            // The whole list becomes one default entry at index 0, already counted as a valid
            // type.
            m_PortTypeCombo.addItem(Resource.getString("CREATE_HOST_PORT_DEFAULT_HOST_TYPE"));
            m_PortTypeValid = true;     // port type is valid
            m_DefaultTypeComboIndex = 0;

        }
        else if (m_LastSelectedPortType < 0) // ignore old selections
        {
            // With a partitions feature enabled the prompt is selected so the user must choose;
            // otherwise the default label is selected if the array reported one.
            if (storageArrayInfo.isAnyPartitionsFeatureEnabled())
            {
                m_PortTypeCombo.setSelectedIndex(0);
            }
            else if (m_DefaultHostOSTypeIndex >= 0)
            {
                m_PortTypeCombo.setSelectedItem(m_DefaultPortTypeLabel);
            }
        }
        else if (m_PortTypeComboIndex >= 0)
        {
            // Restores the combo position saved by createHostPort.
            m_PortTypeCombo.setSelectedIndex(m_PortTypeComboIndex);
        }

        // fill the port ID combo box
        if (setCheck)
        {
            // Fills the port ID combo only when setCheck is true; the constructor passes false.
            new PortComboInitializer(this, m_Facade, m_PortIDCombo);
        }
    }

    public void setVisible(boolean isVisible)
    {
        // The base class runs first; the reload then reads the facade's current array info on
        // every showing.
        super.setVisible(isVisible);
        if (isVisible)
        {
            loadComboBoxes(true, m_Facade.getStorageArrayInfo(), m_Host);
        }
    }

    /*-----------------------------------------------------------------------------------------------------------
    *      Key listener on the port ID editor: Enter adds the host port, Escape closes the dialog.
    *-----------------------------------------------------------------------------------------------------------*/
    private static class EnterKeyListener extends KeyAdapter
    {
        /*================================================================================
        *       instance variables
        *================================================================================*/
        private final HostPortCreateDialog dialog;

        EnterKeyListener(HostPortCreateDialog dialog)
        {
            this.dialog = dialog;
        }

        /*-----------------------------------------------------------------------------------------------------------
        *      Keypress listener
        *-----------------------------------------------------------------------------------------------------------*/
        public void keyPressed(KeyEvent e)
        {
            // Enter acts only while Add is enabled, so it cannot skip the port ID and port type
            // checks; the steps match the Add branch of actionPerformed.
            if (e.getKeyCode() == KeyEvent.VK_ENTER && dialog.m_AddButton.isEnabled())
            {
                dialog.m_CloseAfterOperation = false;
                // invoke createHostPort method
                dialog.createHostPort();
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException x)
                {
                }
                if (dialog.m_CloseAfterOperation)
                {
                    ((JTextField)dialog.m_PortIDCombo.getEditor().getEditorComponent()).setText(Resource.getString("TYPE_OR_SELECT_FROM_LIST"));
                    dialog.m_PortIDCombo.setSelectedIndex(0);
                    dialog.m_PortIDValid = false;
                }
                ((JComponent)dialog.m_PortIDCombo.getEditor().getEditorComponent()).requestFocus();
            }
            else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
                dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
        }
    }

    /**
     * Revalidates the port ID on every insert, remove or change in the editor's document, so Add
     * tracks typing without waiting for an action event.
     */
    class DocListener
        implements DocumentListener
    {
        public void changedUpdate(DocumentEvent e)
        {
            checkLength();
        }

        //-----------------------------------------------------------------------------------------------------------
        //          Helper function, determines the length of the string in the Combo Port ID
        //-----------------------------------------------------------------------------------------------------------
        private void checkLength()
        {
            String textContents = null;

            int len = 0;
            // Uses the raw document length without trimming, unlike actionPerformed; 16 characters
            // including spaces count as valid here.
            Document doc = ((JTextField)m_PortIDCombo.getEditor().getEditorComponent()).getDocument();
            int docLen = doc.getLength();

            try
            {
                textContents = doc.getText(0, docLen);
            }
            catch (BadLocationException ble)
            {
                Trace.println(17,
                    "HostPortCreateDialog: checkLength - bad location excep.");
            }
            len = textContents.length();
            if (len == PORT_ID_LENGTH)
            {
                m_PortIDValid = true;
            }
            else
            {
                m_PortIDValid = false;
            }

            // Enable Add only when both port ID and port type are valid
            if (m_PortIDValid == true && m_PortTypeValid == true)
            {
                m_AddButton.setEnabled(true);
            }
            else
            {
                m_AddButton.setEnabled(false);
            }
        }

        public void insertUpdate(DocumentEvent e)
        {
            checkLength();
        }

        public void removeUpdate(DocumentEvent e)
        {
            checkLength();
        }
    }

    /**
     * Pairs a translated host type label with its position in the array's host type list, for
     * findNVSRamIndex.
     */
    private class NVSRamStringIndex
    {
        private int index;
        private String str;

        public NVSRamStringIndex(String str, int i)
        {
            this.str = str;
            index = i;
        }

        public int getIndex()
        {
            return index;
        }

        public String getString()
        {
            return str;
        }

        public void setIndex(int index)
        {
            this.index = index;
        }

        public void setString(String str)
        {
            this.str = str;
        }
    }

    /**
     * Attached to the message shown when a non-default type is refused.
     */
    static class GetOkListener extends WindowAdapter
    {
        private final HostPortCreateDialog dialog;

        GetOkListener(HostPortCreateDialog dialog)
        {
            this.dialog = dialog;
        }

        public void windowClosed(WindowEvent evt)
        {
            // Selecting the default label fires the combo's action event, so actionPerformed
            // recomputes the type flag and the Add button state.
            dialog.m_PortTypeCombo.setSelectedItem(dialog.m_DefaultPortTypeLabel);
        }
    }
}
