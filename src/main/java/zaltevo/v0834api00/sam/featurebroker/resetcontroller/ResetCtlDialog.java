/*
 * Shows a modal confirmation dialog that lets the user pick controller A or B for a reset. It
 * holds a warning icon and text, two radio buttons, and OK, Cancel and Help buttons, all laid out
 * by setUpGUI from the constructor. RadioListener keeps the two selection flags in step with the
 * radio buttons. OK closes this dialog and hands the flags to a new ResetCntrlProgressDialog,
 * whose setVisible(true) starts the reset, while Cancel only closes. Help is wired through the
 * HelpBroker when one is given.
 */
package zaltevo.v0834api00.sam.featurebroker.resetcontroller;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.help.HelpBroker;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class ResetCtlDialog extends ParentModalDialog implements ActionListener
{
    private static final String BLANK_STRING = "";
    
    private Window m_ParentWindow = null;
    
    /**
     * Facade passed on to ResetCntrlProgressDialog, which performs the reset.
     */
    private StorageArrayFacade m_Facade = null;
    private HelpBroker m_HelpBroker = null;
    
    private JRadioButton m_SetCtlARadioButton, m_SetCtlBRadioButton;
    private JButton m_OKButton, m_CancelCloseButton, m_HelpButton;

    /**
     * Selection flags read when OK is pressed. They start out matching the radio buttons, with A
     * selected, and RadioListener keeps exactly one of them true.
     */
    private boolean m_ResetCntlA = true; // Default select controller A
    private boolean m_ResetCntlB = false; 
   
    public ResetCtlDialog(Window _ParentWindow, StorageArrayFacade _Facade, HelpBroker helpBroker)
    {
        super(_ParentWindow);
        this.m_ParentWindow = _ParentWindow;
        this.m_Facade = _Facade;
        this.m_HelpBroker = helpBroker;
        setUpGUI();
    }

    /**
     * Handles the OK and Cancel buttons only; Help is driven by the HelpBroker, and the radio
     * buttons report to RadioListener.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
       
        if (source == m_CancelCloseButton)
        {
            Trace.println(60, "Cancel button is selected");
            // Closing is requested by dispatching WINDOW_CLOSING to this dialog rather than by
            // hiding it directly, so its window listeners see the close.
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
        else if(source == m_OKButton)
        {
            Trace.println(60, 
                "Starting Reset cntrl Progress dialog Reset A?:" + m_ResetCntlA + 
                " Reset B?:" +  m_ResetCntlB);
            // This dialog is closed before the reset starts. The progress object's busy window and
            // any error box are parented to m_ParentWindow, not to this dialog.
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
            ResetCntrlProgressDialog resetCntrl = 
                new ResetCntrlProgressDialog(m_ParentWindow, m_Facade,
                    m_ResetCntlA, m_ResetCntlB);
            resetCntrl.setVisible(true);
        }

    }

    /**
     * Builds the content pane as three rows of a GridBagLayout: the icon with the warning text,
     * the radio buttons, and the button row. It then sizes the dialog from their preferred sizes.
     */
    private void setUpGUI()
    {
        /* Set up the layout for the content pane. */
        GridBagLayout layout = new GridBagLayout();
        
        GridBagLayout iconPanelLayout = new GridBagLayout();
        // iconPad and textPad are used again below to work out the space left for the warning
        // text.
        Insets iconPad = new Insets(15,15,0,5);
        Insets textPad = new Insets(15,15,0,15);
        
        ButtonGroup grp = new ButtonGroup();
        RadioListener listener = new RadioListener();
            
        getSize();
            
        int leftSideWhiteSpace = 0;
        int northTextAreaWhiteSpace = 0;
            
        getContentPane().setLayout(layout);
        setVisible(false);
        setResizable(false);
        // Provisional size; getSize later reads it back as 350 by 200 to size the text area.
        setSize(350, 200);
        
        /* Create the top panel which contains the warning icon and information label. */
        JPanel iconPanel = new JPanel();
        iconPanel.setLayout(iconPanelLayout);
        iconPanel.setBounds(0, 0, 350, 50); 
            
        /* Create the warning icon and label. */
        JLabel warningIcon = new JLabel();
        warningIcon.setText(BLANK_STRING);
        
        /* Add the icon to the top panel. */
        warningIcon.setIcon(UIManager.getIcon("OptionPane.warningIcon"));
        // The icon cell takes no extra width (weightx 0), so the text area, with weightx 1 and
        // fill BOTH, receives all spare room.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = GridBagConstraints.RELATIVE;
        gc.weightx = 0;
        gc.weighty = 1;
        gc.anchor = GridBagConstraints.CENTER;
        gc.insets = iconPad;
        
        iconPanelLayout.setConstraints(warningIcon, gc);
        iconPanel.add(warningIcon);
        
        /* Create the JTextArea for the main feature information text. */
        JTextArea warningMessageTextArea = new JTextArea();
        
        warningMessageTextArea.setText(BLANK_STRING);
        warningMessageTextArea.setMargin(new Insets(0,0,0,0));
        warningMessageTextArea.setLineWrap(true);
        warningMessageTextArea.setWrapStyleWord(true);
        // Color(0) is black. The text area is disabled below, so the disabled text colour is what
        // shows, and it keeps the text black.
        warningMessageTextArea.setSelectionColor(new Color(0));
        warningMessageTextArea.setDisabledTextColor(new Color(0));
        
         
        /* set the font */
        Font font = new Font("SansSerif", Font.PLAIN, 12);
         
        warningMessageTextArea.setFont(font);
        
        /* Make the text area read-only */
        warningMessageTextArea.setEditable(false);
        // Disabling the area as well as making it uneditable keeps it out of focus and selection.
        // Its background is then set to the panel's so it reads like a label.
        warningMessageTextArea.setEnabled(false);
        
        gc = new GridBagConstraints();
        gc.gridx = GridBagConstraints.RELATIVE;
        gc.weightx = 1;
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        // REMAINDER ends the row, so the icon and the text share one row.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.insets = textPad;
        iconPanelLayout.setConstraints(warningMessageTextArea, gc);
        iconPanel.add(warningMessageTextArea);
        warningMessageTextArea.setBackground(iconPanel.getBackground());
       
        gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.NORTH;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(iconPanel, gc);
        getContentPane().add(iconPanel);
        
        JPanel radioButtonPanel = new JPanel();
        // Radio A starts selected, matching the initial m_ResetCntlA value; the ButtonGroup makes
        // the two buttons exclusive.
        m_SetCtlARadioButton = new JRadioButton(Resource.getString("RESET_CONTROLLER_A"), true);
        m_SetCtlARadioButton.setMnemonic(Resource.getChar("CONTROLLER_A_MNEMONIC"));
        
        m_SetCtlBRadioButton = new JRadioButton(Resource.getString("RESET_CONTROLLER_B"), false);
        m_SetCtlBRadioButton.setMnemonic(Resource.getChar("CONTROLLER_B_MNEMONIC"));
    
        grp.add(m_SetCtlARadioButton);
        grp.add(m_SetCtlBRadioButton);
        
        m_SetCtlARadioButton.addActionListener(listener);
        m_SetCtlBRadioButton.addActionListener(listener);
        
        GridBagLayout editPanelLayout = new GridBagLayout();
        radioButtonPanel.setLayout(editPanelLayout);
 
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        editPanelLayout.setConstraints(m_SetCtlARadioButton, gbc);
        radioButtonPanel.add(m_SetCtlARadioButton);
    
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        editPanelLayout.setConstraints(m_SetCtlBRadioButton, gbc);
        radioButtonPanel.add(m_SetCtlBRadioButton);
        
        gc = new GridBagConstraints();
        gc.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(radioButtonPanel, gc);
        getContentPane().add(radioButtonPanel);
        
        /* Create the panel to hold the buttons. */
        JPanel buttonPanel = new JPanel();

        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
        
        /* Create OK Button . */
        m_OKButton = new JButton();
        m_OKButton.setText(SamResource.getGlobalString("OK"));
        buttonPanel.add(m_OKButton);
        m_OKButton.addActionListener(this);
        
        /* Create Cancel Button . */
        m_CancelCloseButton = new JButton();
        m_CancelCloseButton.setText(SamResource.getGlobalString("CANCEL"));
        buttonPanel.add(m_CancelCloseButton);
        m_CancelCloseButton.addActionListener(this);
        
        /* Create Help Button . */
        m_HelpButton = new JButton();
		m_HelpButton.setText(SamResource.getGlobalString("HELP"));
		m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
        buttonPanel.add(m_HelpButton);
        
        // Without a broker, the Help button is still shown but has no action attached.
        if (m_HelpBroker != null)
        {
            m_HelpBroker.enableHelpKey(getRootPane(), "reset_controller", null);
            m_HelpBroker.enableHelpOnButton(m_HelpButton, "reset_controller", null);
        }
       
        /* Add the panel to the parent panel and center on the bottom. */
        gc = new GridBagConstraints();
        gc.insets = new Insets(4,4,4,4);
        gc.anchor = GridBagConstraints.SOUTH;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(buttonPanel, gc);
        getContentPane().add(buttonPanel);        

       /* Get the current size of the dialog to check against the components' preferred sizes. */
        Dimension d = getSize();

        /* Note: There is no preferred dimension here for the main description text area. It will grow to what ever space we leave it. */

        /* Add in the horizontal white space. */
        if(warningIcon != null && warningIcon.getIcon() != null)
        {
            // Horizontal space not available to the text: the icon width plus its 15 and 5 pixel
            // pads, then the text's 15 and 15 pads. For a 32-pixel icon that is 32 + 20 + 30 = 82,
            // leaving 350 - 82 = 268 pixels of width.
            leftSideWhiteSpace += warningIcon.getPreferredSize().width + iconPad.left + iconPad.right;
        }
        leftSideWhiteSpace += textPad.left + textPad.right;

        /* Add up the height of the various panels. */
        Rectangle descTextAreaBounds = warningMessageTextArea.getBounds();
       
        // Vertical space taken by the other rows: the preferred heights of the radio panel and the
        // button panel, plus textPad's 15 top and 0 bottom.
        northTextAreaWhiteSpace += radioButtonPanel.getPreferredSize().height + textPad.top + textPad.bottom + buttonPanel.getPreferredSize().height ;
    
        /* Now set the bounds of the text area taking into consideration the preferred heights of the above panels. */
        descTextAreaBounds.height = d.height - northTextAreaWhiteSpace;
        descTextAreaBounds.width = d.width - leftSideWhiteSpace;
        // Bounds are set before the text so that the line-wrapping text area has a width to wrap
        // against when its preferred height feeds the final dialog size.
        warningMessageTextArea.setBounds(descTextAreaBounds);

        warningMessageTextArea.setText(Resource.getString("RESET_CONTROLLER_WARNING_MSG"));

        warningMessageTextArea.getBounds();
        
        // The final height is the preferred height plus 5, with a floor: a preferred height of 90
        // gives 105, and one of 180 gives 185. The width is always the preferred width.
        if(getPreferredSize().height < 100)
        {
            setSize(getPreferredSize().width, 105);
        }
        else
        {
            setSize(getPreferredSize().width, getPreferredSize().height+5);
        }
        /* Tune the title of the dialog. */
        setTitle(Resource.getString("RESET_SELECTION_TITLE_BAR"));
        
        // Initial focus goes to Cancel rather than OK.
        setInitialFocusTo(m_CancelCloseButton); 
    }
    /**
     * Keeps the selection flags matching the radio buttons. Any source other than button A is
     * treated as B, which holds because only the two radio buttons register this listener.
     */
    class RadioListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            if (e.getSource() == m_SetCtlARadioButton)
            {
                m_ResetCntlA = true;
                m_ResetCntlB = false;
            }
            else 
            {
                m_ResetCntlA = false;
                m_ResetCntlB = true;
            }
            Trace.println(60, 
                "Reset A?:" + m_ResetCntlA + 
                " Reset B?:" +  m_ResetCntlB);
        }
    }
}
