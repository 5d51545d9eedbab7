/*
 * Lets the user pick one currently enabled premium feature of a storage array and disable it after
 * a confirmation step. The constructor reads the array's premium features from the facade once and
 * fills a single-selection list with only the enabled ones. valueChanged keeps the OK button
 * usable only while an item is selected. Pressing OK builds a capability-specific warning and
 * shows a ConfirmationBox whose ConfirmationActionListener runs the disable on a BackgroundTask
 * tied to that box. When the box closes with response 14, this dialog closes as well.
 */
package zaltevo.v0834api00.sam.main;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.ConfirmationBox;
import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.SamUtilities;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;
import zaltevo.v0834api00.symbol.Capability;
import zaltevo.v0834api00.symbol.PremiumFeature;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FeatureDisableDialog extends ParentModalDialog implements ActionListener, ListSelectionListener {

//  Instance attributes
    private JButton m_OkButton;
    private JButton m_CancelButton;
    private JButton m_HelpButton;
    private JLabel m_Label;  
    /**
     * Array facade given by the caller; it is read in the constructor for the feature snapshot and
     * again by the background task to perform the disable.
     */
    StorageArrayFacade m_Facade;
    private DefaultListModel m_FeatureListModel = new DefaultListModel();
    private JList m_FeatureJList;
    /**
     * Snapshot of every premium feature, taken once at construction; nothing in this class
     * refreshes it while the dialog is open.
     */
    private PremiumFeature[] m_PremiumFeatures;
    /**
     * Replaced on each OK press; the close listener and ConfirmationActionListener read this field
     * later, so both work with the latest box.
     */
    ConfirmationBox m_ConfirmationBox;
    /**
     * The feature chosen when OK was pressed; the background task reads it to know which
     * capability to disable.
     */
    DisplayableFeature m_Feature;

 	public FeatureDisableDialog(Window parent, StorageArrayFacade facade, HelpBroker broker)
    {
        super(parent);
        JPanel mainPanel = new JPanel();
        m_Facade = facade;
        m_PremiumFeatures = facade.getStorageArrayInfo().getPremiumFeatures();
        getContentPane().setLayout( new BorderLayout() );
        setVisible(false);
        // Provisional size only; the end of the constructor replaces it with the preferred size
        // once all components exist.
        setSize(350,200);
        setResizable( false );
        
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBorder(new EmptyBorder(20,20,0,12));
        getContentPane().add("Center",mainPanel);
        
        //  Start adding the dialog elements
        m_Label  = new WorkaroundJLabel(Resource.getString("SAFE_DISABLE_LABEL_TEXT"));
        mainPanel.add("North",m_Label);
        
        //  Only display the enabled features        
        for (int i=0; i < m_PremiumFeatures.length; i++)
        {
            // Disabled features are skipped, so list positions do not match m_PremiumFeatures
            // positions; actionPerformed therefore takes the selected item from the list model,
            // not from the array.
            if (m_PremiumFeatures[i].getIsEnabled())
            {
                m_FeatureListModel.addElement(new DisplayableFeature(m_PremiumFeatures[i].getCapability()));
            }
        }
        m_FeatureJList = new JList(m_FeatureListModel);
        m_FeatureJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_FeatureJList.addListSelectionListener(this);
        m_FeatureJList.setBackground(Color.white);
        
        JScrollPane scroller = new JScrollPane(m_FeatureJList);
        scroller.setPreferredSize(new Dimension(200,100));        
        mainPanel.add("Center",scroller);
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,20,12));
        mainPanel.add("South",buttonPanel);
        
        m_OkButton = new JButton();
        m_OkButton.setText(SamResource.getGlobalString("OKDOT"));        
        buttonPanel.add(m_OkButton);
        // OK starts disabled because nothing is selected yet; valueChanged turns it on, which is
        // what lets actionPerformed rely on getSelectedIndex not being -1.
        m_OkButton.setEnabled(false);
        
        m_CancelButton = new JButton();
        m_CancelButton.setText(Resource.getString("CANCEL"));
        buttonPanel.add(m_CancelButton);        
          
       // Add the help button and enable it   
       m_HelpButton = new JButton();
       m_HelpButton.setText(Resource.getString("HELP"));
       m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
       buttonPanel.add(m_HelpButton);
       // Help is wired to both the root pane's help key and the Help button under one topic id,
       // and only when a broker is supplied.
       if(broker != null)
           {
               broker.enableHelpKey(getRootPane(), "disable_prem_feature", null);
               broker.enableHelpOnButton(m_HelpButton, "disable_prem_feature", null);
           }
       
       m_OkButton.addActionListener(this);
       m_CancelButton.addActionListener(this);
       setTitle(Resource.getString("SAFE_DISABLE_TITLE_BAR"));
       // Sizes the dialog to its content, replacing the fixed 350 by 200 set earlier.
       setSize(getPreferredSize());
        
    }
    
    /**
     *  ActionListener implementation
     */
    public void actionPerformed(ActionEvent e)
    {
        String message = null;
        String dialogTitle;
        Object[] messageArgs = new Object[1];
        
        Object source = e.getSource();       
        if (source == m_OkButton) 
        {            
            
            //  Ask if the user is sure... based on the capability, different information will be displayed
            int i = m_FeatureJList.getSelectedIndex();
            // The model holds only DisplayableFeature objects built in the constructor, so this
            // cast matches what was added.
            m_Feature = (FeatureDisableDialog.DisplayableFeature)m_FeatureListModel.getElementAt(i);
            
            String capDisplayName = SamUtilities.getCapabilityDisplayString(m_Feature.m_CapabilityCode);
            messageArgs[0] = capDisplayName;
            
            // Every message starts with the generic text and the switch appends one
            // capability-specific part; for code 12 that is the snapshots text formatted with the
            // feature's display name as its only argument.
            message = Resource.getString("SAFE_DISABLE_GENERIC");
            switch(m_Feature.m_CapabilityCode)
            {
                case 2:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    message = message + MessageFormat.format(Resource.getString("SAFE_DISABLE_CONFIRMATION_STORAGE_POOLS"), messageArgs);
                break;
                
                case 12:
                    message = message + MessageFormat.format(Resource.getString("SAFE_DISABLE_CONFIRMATION_SNAPSHOTS"), messageArgs);
                break;
                
                case 13:
                    message = message + MessageFormat.format(Resource.getString("SAFE_DISABLE_CONFIRMATION_REMOTE_MIRRORING"), messageArgs);
                break;                
                // A code with no case, for example 3, gets a fixed text that is not formatted, so
                // the display name is not inserted.
                default:                    
                    message = message + Resource.getString("SAFE_DISABLE_CONFIRMATION_1");
            }
            dialogTitle = Resource.getString("SAFE_CONFIRM_DISABLE_TITLE_BAR");                        
            m_ConfirmationBox = new ConfirmationBox(this, dialogTitle, message, 2, 8, 11);
            // The action listener starts the disable; the window listener added below is separate
            // and only decides whether this dialog closes after the box does.
            m_ConfirmationBox.setActionListener(new ConfirmationActionListener());
            m_ConfirmationBox.addWindowListener(new WindowAdapter(){
                public void windowClosed(WindowEvent e)
                {
                    // Response 14 closes this dialog by posting a WINDOW_CLOSING event, so its
                    // normal closing handling runs; any other response leaves it open for another
                    // choice.
                    if(m_ConfirmationBox.getResponse() == 14)
                    {
                        FeatureDisableDialog.this.dispatchEvent(new WindowEvent(FeatureDisableDialog.this, WindowEvent.WINDOW_CLOSING));                        
                    }
                }
            });
            m_ConfirmationBox.setVisible(true);
        }
        else if (source == m_CancelButton)
            super.closeWindow();                   
    }

    /**
     *  ListSelectionListener implementation
     */
     public void valueChanged(ListSelectionEvent e)
     {
         // Runs on every selection change, including clearing, so the OK button tracks whether an
         // item is selected.
         if (m_FeatureJList.isSelectionEmpty())
            m_OkButton.setEnabled(false);
         else
            m_OkButton.setEnabled(true);
     }
     
     /**
      *  A convenience class to make the list box display nicer
      */
    public class DisplayableFeature
    {
        Capability m_Capability;
        int m_CapabilityCode;
        
        public DisplayableFeature(Capability capability)
        {
            m_Capability = capability;
            // The numeric code is cached so the switch in actionPerformed and toString use it
            // without going back to the Capability.
            m_CapabilityCode = m_Capability.getValue();            
        }
        
        public String toString()
        {
            // JList draws items through toString, so the list shows each capability's display
            // name.
            return SamUtilities.getCapabilityDisplayString(m_CapabilityCode);
        }
        
    }// end inner class DisplayableFeature 
    
     /**
     *  Inner class to handle confirmation actions.
      */
     class ConfirmationActionListener implements ActionListener
     {
         public void actionPerformed(ActionEvent e)
         {  
            // The task is tied to the confirmation box and runs the disable off the event thread;
            // a ManagementOperationFailedException from disableFeature propagates out of performOp
            // to BackgroundTask.
            new BackgroundTask(m_ConfirmationBox)
             {
                 public void performOp() throws ManagementOperationFailedException
                 {
                     Trace.printf(8,"Disabling feature %d", new Integer(m_Feature.m_CapabilityCode));
                     m_Facade.disableFeature(m_Feature.m_Capability);
                 }
             }.start();                                          
         }
     }// end inner class
}
