/*
 * Builds a modal dialog that lists a storage array's enabled premium features and shows the
 * array's world wide name as hex. The constructor reads one StorageArray from the facade. It
 * places an icon beside a vertical column holding a read-only text area and an identifier row,
 * with Close and Help buttons below. The feature text is assembled once during construction, so
 * later changes to the array are not shown. Only the Close button is routed to actionPerformed,
 * which closes the window; help works only through the help broker, when one is given.
 */
package zaltevo.v0833api00.sam.main;

import zaltevo.v0833api00.sam.ParentModalDialog;
import zaltevo.v0833api00.sam.jal.Convert;
import zaltevo.v0833api00.sam.jal.StorageArrayFacade;
import zaltevo.v0833api00.sam.util.SamUtilities;
import zaltevo.v0833api00.sam.util.TextAreaNoFocus;
import zaltevo.v0833api00.sam.util.WorkaroundJLabel;
import zaltevo.v0833api00.symbol.PremiumFeature;
import zaltevo.v0833api00.symbol.SAIdentifier;
import zaltevo.v0833api00.symbol.StorageArray;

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

/**
 * Shows the enabled premium features of a storage array and its feature enable identifier.
 */
public class FeatureListDialog extends ParentModalDialog implements ActionListener
{
	/**
	 * Registered with this dialog as its listener and made the root pane's default button, so
	 * pressing Enter also closes the dialog.
	 */
	JButton m_CloseButton;
	/**
	 * Gets its action only from the help broker; with a null broker it is shown but does nothing.
	 */
	JButton m_HelpButton;
	/**
	 * Read-only field holding the uppercased hex world wide name, fully selected so it can be
	 * copied.
	 */
	JTextField m_SAIDField;
	
    public FeatureListDialog( Window owner, StorageArrayFacade facade, HelpBroker helpBroker )
	{
		// Make this a modal Dialog:
		super( owner );

		Container buttonPanel;
		JPanel outerHorizontalPanel;
		Container verticalPanel;
		buttonPanel = new JPanel();
		outerHorizontalPanel = new JPanel();
		verticalPanel = new JPanel();

        Container SAIDPanel;
		SAIDPanel = new JPanel();
		WorkaroundJLabel SAIDLabel;		

        String featureList = "";
	    // Read once; both the feature loop and the identifier field use this same object.
	    StorageArray sa_ = facade.getStorageArrayInfo( );
        SAIdentifier id_ = sa_.getSafeId( );

		getContentPane().setLayout( new BorderLayout( ) );
		// Kept hidden while components are added; nothing in this constructor shows it.
		this.setVisible( false );
		this.setResizable(false);
        outerHorizontalPanel.setLayout( new BoxLayout( outerHorizontalPanel, BoxLayout.X_AXIS ) );

		// Twenty pixels of padding on the top, left and right, and none below, where the button
		// panel sits.
		outerHorizontalPanel.setBorder( BorderFactory.createEmptyBorder( 20,20,0,20 ) );
        getContentPane().add( "Center", outerHorizontalPanel );

		WorkaroundJLabel picture = new WorkaroundJLabel( );
		picture.setIcon( Resource.getIcon( this.getClass( ), "ICON_SAFE_LIST_DIALOG" ) );
		picture.setBorder( BorderFactory.createEmptyBorder( 10, 0, 10, 20 ) );

		outerHorizontalPanel.add( picture );

		verticalPanel.setLayout(new BoxLayout(verticalPanel, BoxLayout.Y_AXIS));
        TextAreaNoFocus featureListTextArea = new TextAreaNoFocus( );
		// Takes the panel's font and background so the text area reads like plain label text.
		featureListTextArea.setFont( outerHorizontalPanel.getFont( ) );
		featureListTextArea.setBackground( outerHorizontalPanel.getBackground( ) );
		featureListTextArea.setEditable( false );
		featureListTextArea.setSize( 460, 20 );

		verticalPanel.add(featureListTextArea);
		outerHorizontalPanel.add(verticalPanel);

        m_CloseButton = new JButton( Resource.getString( "CLOSE" ) );
		m_CloseButton.setMnemonic( (Resource.getChar( "CLOSE_MNEMONIC" )) );

		m_HelpButton = new JButton( Resource.getString( "HELP" ) );
		m_HelpButton.setMnemonic( (Resource.getChar( "HELP_MNEMONIC" )) );
        
		// Buttons are centred, with 20 pixels between them and 12 pixels above and below.
		buttonPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 20, 12 ) );
		buttonPanel.add( m_CloseButton );
		buttonPanel.add( m_HelpButton );		
		getContentPane().add( "South", buttonPanel );
		// Without a broker, neither the help key nor the Help button opens the "list_prem_feature"
		// topic.
		if ( helpBroker != null ) 
		{
			helpBroker.enableHelpKey( getRootPane(), "list_prem_feature", null );
			helpBroker.enableHelpOnButton( m_HelpButton, "list_prem_feature", null );
		}

		m_CloseButton.addActionListener( this );

		PremiumFeature [] premFeature=sa_.getPremiumFeatures();
		// Appends each enabled feature and its state to the list
		for(int i=0;i < premFeature.length;i++)
		{
            // Disabled features are skipped entirely and never appear in the list.
            if (premFeature[i].getIsEnabled())
            {
                // For example, an enabled, compliant, within-limits feature adds its capability
                // display string, then the SAFE_LIST_FEATURE_SEMI_COLON text, then the
                // SAFE_LIST_ENABLED text. No separator is added between features beyond what those
                // strings contain.
                featureList = featureList + SamUtilities.getCapabilityDisplayString(premFeature[i].getCapability().getValue());
                featureList = featureList + Resource.getString("SAFE_LIST_FEATURE_SEMI_COLON");
    
                // Failing either the compliance check or the limit check marks the feature as out
                // of compliance instead.
                if(premFeature[i].getIsCompliant() && premFeature[i].getIsWithinLimits())
                {
                    if(premFeature[i].getIsEnabled())
                    {
                        featureList = featureList + (Resource.getString("SAFE_LIST_ENABLED"));
                    }
                    else
                    {
                        featureList = featureList + (Resource.getString("SAFE_LIST_NOT_ENABLED"));
                    }
                }
                else
                {
                    featureList = featureList + (Resource.getString("SAFE_LIST_OUT_OF_COMPLIANCE"));
                }
            }
		}
		
		// If no feature is enabled, the area is given an empty string.
		featureListTextArea.setText(featureList);

		SAIDPanel.setLayout(new BoxLayout(SAIDPanel, BoxLayout.X_AXIS));
		SAIDLabel = new WorkaroundJLabel(Resource.getString("SAFE_LIST_SAID"));
		SAIDPanel.add(SAIDLabel);

		m_SAIDField = new JTextField();
		// The world wide name bytes become uppercase hex with no spaces.
		m_SAIDField.setText(Convert.toHexNoSpaces(id_.getWorldWideName()).toUpperCase());
		m_SAIDField.setEditable(false);
		m_SAIDField.selectAll( );
		SAIDPanel.add(m_SAIDField);

		verticalPanel.add(SAIDPanel);

		this.getRootPane().setDefaultButton( m_CloseButton );
		// Sized only after the identifier row is added, so the preferred size covers every
		// component; sizing earlier would leave that row outside the dialog.
		this.setSize( this.getPreferredSize( ) );

		this.setTitle(Resource.getString("SAFE_LIST_TITLE_BAR"));
	}

	public void actionPerformed( ActionEvent e )
 	{
		// Help button clicks never reach this method, because only the Close button registers this
		// listener.
		if( e.getSource() == m_CloseButton )
		{
            super.closeWindow();
		}
	}
}
