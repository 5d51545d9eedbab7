/*
 * Builds a fixed-size dialog that shows one storage array's premium features as read-only text,
 * with the array's identifier as upper-case hex below. The constructor does all the work: it lays
 * out the panels, reads the features and the identifier from the array object returned by the
 * facade, builds the message, and hooks up help only when a broker is given. Afterwards the only
 * event handled is a press of Close, which goes through actionPerformed to closeWindow.
 */
package zaltevo.v0830api00.sam.main;

import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.jal.Convert;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.sam.util.TextAreaNoFocus;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.PremiumFeature;
import zaltevo.v0830api00.symbol.SAIdentifier;
import zaltevo.v0830api00.symbol.StorageArray;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FeatureListDialog extends ParentModalDialog implements ActionListener
{
	
	/**
	 * actionPerformed compares the event source to this button by identity, and it is also the
	 * root pane's default button, so Enter closes the dialog.
	 */
	JButton m_CloseButton;
	JButton m_HelpButton;
	/**
	 * Read-only. Its text is selected when the dialog is built.
	 */
	JTextField m_SAIDField;
	
	/**
	 * Constructor
	 *
	 * @param parentWindow The parent frame
	 * @param safe the storage array whose features will be shown
	 * @param broker the help broker, may be null
	 */
	public FeatureListDialog(Window parentWindow, StorageArrayFacade safe, HelpBroker broker)
	{
		super(parentWindow);
		
		Container spanel = new JPanel();
		JPanel cpanel = new JPanel();
		Container tpanel = new JPanel();
		Container ttpanel = new JPanel();
		String message = "";
		PremiumFeature[] pf = null;
		int capvalue = 0;
		
		// Both the feature list and the identifier are read from this one StorageArray object.
		StorageArray sa = safe.getStorageArrayInfo();
		SAIdentifier said = sa.getSafeId();
		
		// dialog layout
		getContentPane().setLayout(new BorderLayout());
		
		// The constructor only builds the dialog, so the caller must make it visible.
		setVisible(false);
		
		setResizable(false);
		
		cpanel.setLayout(new BoxLayout(cpanel, BoxLayout.X_AXIS));
		cpanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 0, 20));
		// "Center" and "South" are BorderLayout region names given as strings.
		getContentPane().add("Center", cpanel);
		
		WorkaroundJLabel label = new WorkaroundJLabel();
		label.setIcon(Resource.getIcon(getClass(), "ICON_SAFE_LIST_DIALOG"));
		label.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 20));
		cpanel.add(label);
		
		tpanel.setLayout(new BoxLayout(tpanel, BoxLayout.Y_AXIS));
		
		//-- Information text
		TextAreaNoFocus infoText = new TextAreaNoFocus();
		infoText.setFont(cpanel.getFont());
		infoText.setBackground(cpanel.getBackground());
		infoText.setEditable(false);
		// This gives a starting width of 460 and height of 20, set before the text exists.
		infoText.setSize(460, 20);
		tpanel.add(infoText);
		
		cpanel.add(tpanel);
		
		//-- Button controls
		m_CloseButton = new JButton(Resource.getString("CLOSE"));
		m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
		
		m_HelpButton = new JButton(Resource.getString("HELP"));
		m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
		
		spanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
		spanel.add(m_CloseButton);
		spanel.add(m_HelpButton);
		getContentPane().add("South", spanel);
		
		//-- Help setup
		if (broker != null)
		{
			// With a null broker, no listener is attached to the Help button, so pressing it does
			// nothing.
			broker.enableHelpKey(getRootPane(), "list_prem_feature", null);
			broker.enableHelpOnButton(m_HelpButton, "list_prem_feature", null);
		}
		
		//-- Close button
		m_CloseButton.addActionListener(this);
		
		// This is taken to be non-null, since its length is read directly.
		pf = sa.getPremiumFeatures();
		
		// display the premium features for the selected safe id
		for (int i = 0; i < pf.length; i++)
		{
			// Features that are not enabled are left out of the message.
			if (pf[i].getIsEnabled())
			{
				capvalue = (pf[i].getCapability()).getValue();
				// Each entry is the capability's display string, then the separator string, then a
				// status string, with nothing between entries. For example, an enabled feature
				// that is compliant and within limits adds its name, the separator and the
				// "enabled" text.
				message = message + SamUtilities.getCapabilityDisplayString(capvalue);
				message = message + Resource.getString("SAFE_LIST_FEATURE_SEMI_COLON");
				
				// Both checks must pass. A feature that fails either one is shown as out of
				// compliance.
				if (pf[i].getIsCompliant() && pf[i].getIsWithinLimits())
				{
					if (pf[i].getIsEnabled())
					{
						message = message + Resource.getString("SAFE_LIST_ENABLED");
					}
					else
					{
						message = message + Resource.getString("SAFE_LIST_NOT_ENABLED");
					}
				}
				else
				{
					message = message + Resource.getString("SAFE_LIST_OUT_OF_COMPLIANCE");
				}
			} // if pf[i].getIsEnabled()
		} // end for
		
		// If no feature is enabled, the text area stays empty.
		infoText.setText(message);
		
		//-- Safe Id text
		ttpanel.setLayout(new BoxLayout(ttpanel, BoxLayout.X_AXIS));
		ttpanel.add(new WorkaroundJLabel(Resource.getString("SAFE_LIST_SAID")));
		
		m_SAIDField = new JTextField();
		m_SAIDField.setText(Convert.toHexNoSpaces(said.getWorldWideName()).toUpperCase());
		m_SAIDField.setEditable(false);
		m_SAIDField.selectAll();
		
		ttpanel.add(m_SAIDField);
		
		tpanel.add(ttpanel);
		
		getRootPane().setDefaultButton(m_CloseButton);
		
		// This must run after every component is added so the preferred size covers them.
		setSize(getPreferredSize());
		setTitle(Resource.getString("SAFE_LIST_TITLE_BAR"));
		
	} // FeatureListDialog
	
	/**
	 * Fire events based on item clicked.
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Help button presses are handled by the broker, so only Close is handled here.
		if (e.getSource() == m_CloseButton)
			closeWindow();
	} // actionPerformed
	
}
