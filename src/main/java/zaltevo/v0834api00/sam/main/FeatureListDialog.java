/*
 * Shows a read-only summary of the array's enabled premium features with their compliance state,
 * plus the array's identifier in hex. Everything is built once in the constructor from the
 * facade's StorageArray snapshot: an icon column, a wrapping text area with the feature text, an
 * identifier field, and Close and Help buttons. actionPerformed handles only the Close button.
 */
package zaltevo.v0834api00.sam.main;

import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.jal.Convert;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.util.SamUtilities;
import zaltevo.v0834api00.sam.util.TextAreaNoFocus;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;
import zaltevo.v0834api00.symbol.PremiumFeature;
import zaltevo.v0834api00.symbol.SAIdentifier;
import zaltevo.v0834api00.symbol.StorageArray;

import java.awt.BorderLayout;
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

/**
 *  FeatureListDialog class will display the key information about the current storage array's
 *  premium feature configuration.
 */  
public class FeatureListDialog extends ParentModalDialog implements ActionListener

{
    /*  Instance attributes  */
    JButton m_CloseButton;    
    JButton m_HelpButton;
    /**
     * Holds the array's world wide name as upper-case hex with no spaces; it is not editable but
     * starts fully selected so the user can copy it.
     */
    JTextField m_SAIDField; 
    
    public FeatureListDialog(Window parent,StorageArrayFacade facade, HelpBroker broker)
    {
        super(parent);
        JPanel buttonPanel = new JPanel();
        JPanel mainPanel = new JPanel();
        JPanel featurePanel = new JPanel();
        JPanel idPanel = new JPanel();
        // Collects the text for all enabled features; it stays empty when none are enabled,
        // leaving the text area blank.
        String featureString = "";
        
        StorageArray saInfo = facade.getStorageArrayInfo();        
        SAIdentifier said = saInfo.getSafeId();
        
        getContentPane().setLayout( new BorderLayout() );
        
        setVisible(false);
        setResizable( false );
        
        //  Define the main portion of the dialog screen
        mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.X_AXIS));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(20,20,0,20));
        getContentPane().add("Center",mainPanel);
        
        //  Define the icon column            
        WorkaroundJLabel iconContainer = new WorkaroundJLabel();
        iconContainer.setIcon(Resource.getIcon(this.getClass(), "ICON_SAFE_LIST_DIALOG"));
        iconContainer.setBorder(BorderFactory.createEmptyBorder(10,0,10,20));
        mainPanel.add(iconContainer);  
        
        //  A panel to contain the feature list and identifying features.
        featurePanel.setLayout(new BoxLayout(featurePanel,BoxLayout.Y_AXIS));
        
        //  Define the feature list.   This is displayed in a TextArea in order to have it
        //  wrap nicely.          
        TextAreaNoFocus textArea = new TextAreaNoFocus();                       
        // Using the panel's font and background makes the text area look like a label while still
        // letting long text wrap.
        textArea.setFont(mainPanel.getFont());        
        textArea.setBackground(mainPanel.getBackground());
        textArea.setEditable(false);
        textArea.setSize(460,20);
        featurePanel.add(textArea);
        mainPanel.add(featurePanel);        
        
        //  Define the buttons on the dialog
        m_CloseButton  = new JButton(Resource.getString("CLOSE"));
        m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
        m_HelpButton  = new JButton(Resource.getString("HELP"));
        m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,20,12));
        buttonPanel.add(m_CloseButton);
        buttonPanel.add(m_HelpButton);
        getContentPane().add("South",buttonPanel);
        
        // Help is wired only when a broker is supplied, to the root pane's help key and the Help
        // button under one topic id.
        if(broker != null)
        {
            broker.enableHelpKey(getRootPane(), "list_prem_feature", null);
            broker.enableHelpOnButton(m_HelpButton, "list_prem_feature", null);
        }
        
        // Only Close gets this listener; the Help button is driven through the broker when one is
        // given.
        m_CloseButton.addActionListener(this);
        
        //  Loop through and display all the enabled features with their compliance state
        PremiumFeature[] premiumFeatures = saInfo.getPremiumFeatures();
        for (int i=0; i< premiumFeatures.length; i++)
        {
            // Disabled features are left out of the summary entirely.
            if (premiumFeatures[i].getIsEnabled())
            {                
                featureString = featureString + SamUtilities.getCapabilityDisplayString(premiumFeatures[i].getCapability().getValue());
                // Each enabled feature adds its display name, the separator text and one status
                // text; a feature that is not compliant or not within its limits gets the
                // out-of-compliance text, otherwise the enabled text.
                featureString = featureString + Resource.getString("SAFE_LIST_FEATURE_SEMI_COLON");
                //  Is this feature in compliance?
                if (!premiumFeatures[i].getIsCompliant() || !premiumFeatures[i].getIsWithinLimits())
                    featureString = featureString + Resource.getString("SAFE_LIST_OUT_OF_COMPLIANCE");
                else  // just say actively enabled
                    if (premiumFeatures[i].getIsEnabled())
                        featureString = featureString + Resource.getString("SAFE_LIST_ENABLED");
                    else  // is this even possible?
                        featureString = featureString + Resource.getString("SAFE_LIST_NOT_ENABLED");                
            }
        }
        // Entries are joined with nothing between them beyond what the resource texts themselves
        // contain.
        textArea.setText(featureString);
        
        // Display the said
        idPanel.setLayout(new BoxLayout(idPanel,BoxLayout.X_AXIS));
        idPanel.add(new WorkaroundJLabel(Resource.getString("SAFE_LIST_SAID")));
        m_SAIDField = new JTextField();
        m_SAIDField.setText((Convert.toHexNoSpaces(said.getWorldWideName())).toUpperCase());
        m_SAIDField.setEditable(false);
        m_SAIDField.selectAll();
        idPanel.add(m_SAIDField);
        featurePanel.add(idPanel);
        
        //  Wrap up the creation of the dialog            
        getRootPane().setDefaultButton(m_CloseButton);
        setSize(getPreferredSize());
        setTitle(Resource.getString("SAFE_LIST_TITLE_BAR"));
    }
    
    /**
     *  ActionListener implementation
     */
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        // Close is the only source handled; closeWindow comes from ParentModalDialog.
        if (source == m_CloseButton)
           this.closeWindow();        
    }    
}
