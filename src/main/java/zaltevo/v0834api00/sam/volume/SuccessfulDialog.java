package zaltevo.v0834api00.sam.volume;

import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.util.TextAreaNoFocus;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Tells the user that the volume was created and asks whether to create
 * another one, on the same volume group or on other capacity. The choice is
 * read with <code>getSelection()</code> once the dialog has been closed.
 */
public class SuccessfulDialog extends ParentModalDialog implements ActionListener
{
    /** No other volume is created. */
    public static final int NO_OTHER_VOLUME = 1;
    /** Another volume is created on the same volume group. */
    public static final int SAME_VOLUME_GROUP = 2;
    /** Another volume is created on other free or unconfigured capacity. */
    public static final int OTHER_CAPACITY = 3;

    private int m_Selection = NO_OTHER_VOLUME;
    private JRadioButton m_SameGroupRadioButton = new JRadioButton();
    private JRadioButton m_OtherCapacityRadioButton = new JRadioButton();
    private JButton m_YesButton;
    private JButton m_NoButton;
    private JButton m_HelpButton;

    /**
     * Creates the dialog.
     * @param wizard the wizard that created the volume
     * @param sameGroup whether the volume group has free capacity left
     * @param otherCapacity whether there is free capacity elsewhere or unconfigured capacity
     * @param helpBroker the help broker, or null
     * @param helpID the dialog's help ID
     */
    public SuccessfulDialog(CreateVolumeWizard wizard, boolean sameGroup,
            boolean otherCapacity, HelpBroker helpBroker, String helpID)
    {
        super(wizard);
        setTitle(Resource.getString("CREATE_VOLUME_SUCCESS_TITLE"));

        JPanel mainPanel = new JPanel(new BorderLayout(15, 10));
        JPanel choicePanel = new JPanel();
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
        JLabel iconLabel = new WorkaroundJLabel(UIManager.getIcon("OptionPane.informationIcon"));
        TextAreaNoFocus text = new TextAreaNoFocus();
        ButtonGroup choiceGroup = new ButtonGroup();

        mainPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 0, 15));
        iconLabel.setVerticalAlignment(SwingConstants.TOP);
        mainPanel.add(iconLabel, BorderLayout.WEST);

        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        text.setEditable(false);
        text.setEnabled(false);
        text.setDisabledTextColor(Color.black);
        text.setBackground(mainPanel.getBackground());
        text.setFont(UIManager.getFont("Label.font"));
        text.setColumns(30);
        text.setText(Resource.getString("CREATE_VOLUME_SUCCESS_TEXT"));
        mainPanel.add(text, BorderLayout.CENTER);

        choicePanel.setLayout(new BoxLayout(choicePanel, BoxLayout.Y_AXIS));
        m_SameGroupRadioButton.setText(Resource.getString("CREATE_VOLUME_SUCCESS_SAME_GROUP"));
        m_SameGroupRadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_SUCCESS_SAME_GROUP_MNEMONIC"));
        m_SameGroupRadioButton.setEnabled(sameGroup);
        m_OtherCapacityRadioButton.setText(Resource.getString("CREATE_VOLUME_SUCCESS_OTHER_CAPACITY"));
        m_OtherCapacityRadioButton.setMnemonic(Resource.getChar("CREATE_VOLUME_SUCCESS_OTHER_CAPACITY_MNEMONIC"));
        m_OtherCapacityRadioButton.setEnabled(otherCapacity);
        choiceGroup.add(m_SameGroupRadioButton);
        choiceGroup.add(m_OtherCapacityRadioButton);
        if (sameGroup)
            m_SameGroupRadioButton.setSelected(true);
        else
            m_OtherCapacityRadioButton.setSelected(true);
        choicePanel.add(m_SameGroupRadioButton);
        choicePanel.add(m_OtherCapacityRadioButton);
        mainPanel.add(choicePanel, BorderLayout.SOUTH);

        m_YesButton = new JButton(SamResource.getGlobalString("YES"));
        m_NoButton = new JButton(SamResource.getGlobalString("NO"));
        m_HelpButton = new JButton(SamResource.getGlobalString("HELP"));
        m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
        m_YesButton.addActionListener(this);
        m_NoButton.addActionListener(this);
        buttonPanel.add(m_YesButton);
        buttonPanel.add(m_NoButton);
        buttonPanel.add(m_HelpButton);

        if (helpBroker != null) {
            helpBroker.enableHelpKey(getRootPane(), helpID, null);
            helpBroker.enableHelpOnButton(m_HelpButton, helpID, null);
        } else {
            m_HelpButton.setEnabled(false);
        }
        CSH.setHelpIDString(m_HelpButton, helpID);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(m_YesButton);
        setInitialFocusTo(m_YesButton);
        pack();
    }

    /**
     * Keeps the choice and closes the dialog.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == m_YesButton) {
            if (m_SameGroupRadioButton.isSelected() && m_SameGroupRadioButton.isEnabled())
                m_Selection = SAME_VOLUME_GROUP;
            else
                m_Selection = OTHER_CAPACITY;
        } else {
            m_Selection = NO_OTHER_VOLUME;
        }
        closeWindow();
    }

    /**
     * Returns the choice: NO_OTHER_VOLUME, SAME_VOLUME_GROUP or OTHER_CAPACITY.
     */
    public int getSelection()
    {
        return m_Selection;
    }
}
