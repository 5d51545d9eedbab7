package zaltevo.v0834api00.sam.featurebroker;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.FeatureBrokerInterface;
import zaltevo.v0834api00.sam.featurebroker.resetcontroller.ResetCtlDialog;
import zaltevo.v0834api00.sam.featurebroker.statecapture.StateCaptureUI;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;
import zaltevo.v0834api00.sam.util.NoFocusJMenu;
import zaltevo.v0834api00.sam.util.SelectionListener;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.UIManager;

  /** The FeatureBroker glues all the diagnostic feature objects together.
   *
   * @see FeatureBrokerInterface
   */
  public class FeatureBroker implements FeatureBrokerInterface, ActionListener
  {
  
    //-------------------------------------------------------------------------
    // Members
    //-------------------------------------------------------------------------
    //
    //
    // Facade is where access to the AutoTree is obtained
    //
    StorageArrayFacade m_Facade;
  
    //
    Window m_Parent;
  
    //
    // Menus that this class requires to be enabled when we're mounted
    //
    NoFocusJMenu [] m_Menus = new NoFocusJMenu [0];
  
    //
    // Buttons that this class requires to be enabled when we're mounted
    //
    JButton [] m_Buttons = new JButton [0];
  
    //
    // The MenuItem that will trigger the download of the drives
    //
    JMenuItem m_MenuItemDriveDownload;
    JMenuItem m_MenuItemDriveModePage;
    
    //
    // The MenuItem that will trigger the download of the ESM's
    //
    JMenuItem m_MenuItemESMDownload;
    
    //
    // The MenuItem that will trigger the Capture of all controller states
    //
    JMenuItem m_MenuItemStateCapture;
  
    //
    // The MenuItem that will reset a controller
    //
    JMenuItem m_MenuItemCtlReset;

    //
    // The DriveDownloadDialog that will be visble when the drive download is initiated
    //
    DriveDownloadDialog m_DriveDialog;

    //
    // The ESMDownloadDialog that will be visble when the ESM download is initiated
    //
    ESMDownloadDialog m_ESMDialog;

    //
    // The StateCaptureDialog that will be visble when the StateCapture is initiated
    //
    StateCaptureUI m_StateCaptureDialog;
  
    //
    // The ResetCtlDialog that will be visble when Controller Reset is initiated
    //
    ResetCtlDialog m_ResetCtlDialog;

    //
    // The help broker for help
    //
    //
    HelpBroker m_HelpBroker = null;
    
    ConfirmationDialog m_StartStateCaptureConfirmDialog;
  
    //
    // Constructor
    //
    public FeatureBroker()
    {

      //
      // Diagnostics menu
      //
      NoFocusJMenu diagMenu = new NoFocusJMenu(Resource.getString("MENU_DIAGNOSTICS"));
      diagMenu.setMnemonic(Resource.getChar("MENU_DIAGNOSTICS_MNEUMONIC"));
      
      //
      // Download submenu
      //
      JMenu downloadMenu = new JMenu(Resource.getString("MENU_DOWNLOAD"));
      diagMenu.add(downloadMenu);
      
      //
      // Download drive feature
      //
      m_MenuItemDriveDownload = new JMenuItem(Resource.getString("MENU_ITEM_DOWNLOAD_DRIVES"));
      m_MenuItemDriveModePage = new JMenuItem(Resource.getString("MENU_ITEM_DOWNLOAD_DRIVE_MODE_PAGES"));

      //
      // Download esm feature
      //
      m_MenuItemESMDownload = new JMenuItem(Resource.getString("MENU_ITEM_DOWNLOAD_ESMS"));
  
      //
      // Adding the drive download and the esm download into the downlaod menu
      //
      downloadMenu.add(m_MenuItemDriveDownload);
      downloadMenu.add(m_MenuItemDriveModePage);
      downloadMenu.add(m_MenuItemESMDownload);
  
      // 
      // Register the listener for the drive download and esm download menu items
      //
      m_MenuItemDriveDownload.addActionListener(this);
      m_MenuItemDriveModePage.addActionListener(this);
      m_MenuItemESMDownload.addActionListener(this);
  
      //
      // State Capture feature
      //
      m_MenuItemStateCapture = new JMenuItem(Resource.getString("MENU_ITEM_STATE_CAPTURE"));
      diagMenu.add(m_MenuItemStateCapture);
      
      //
      // State Capture listener
      //
      m_MenuItemStateCapture.addActionListener(this);

      //
      // Controller Reset Feature
      //
      m_MenuItemCtlReset = new JMenuItem(Resource.getString("MENU_ITEM_RESET_CONTROLLER"));
  
      //
      // Controller Reset listener
      //
      m_MenuItemCtlReset.addActionListener(this);

      //
      // Adding menu to diagnostics menu
      //
      diagMenu.add(m_MenuItemCtlReset);
  
      //
      // Initialize the exposure member with the menu we want
      //
      m_Menus = new NoFocusJMenu[1];
      m_Menus[0] = diagMenu;
      
    } 
  
  
    //-------------------------------------------------------------------------
    // Event handling
    //-------------------------------------------------------------------------
    // Interface: ActionListener
    //
    public void actionPerformed(ActionEvent e)
    {    
      Object source = e.getSource();
  
      if (source == m_MenuItemDriveDownload)
      {
        //
        // Launch the dialog for the Drive Download
        //
        m_DriveDialog = new DriveDownloadDialog(m_Parent, m_Facade, m_HelpBroker, false);    
        m_DriveDialog.setVisible(true);    
        return;
      }
      else if (source == m_MenuItemDriveModePage)
      {
        //
        // Launch the dialog for the Drive Download
        //
        m_DriveDialog = new DriveDownloadDialog(m_Parent, m_Facade, m_HelpBroker, true);    
        m_DriveDialog.setVisible(true);    
        return;
      }      
      else if (source == m_MenuItemESMDownload)
      {
        //
        // Launch the dialog for the ESM Download
        //
        m_ESMDialog = new ESMDownloadDialog(m_Parent, m_Facade, m_HelpBroker);    
        m_ESMDialog.setVisible(true);    
        return;
      }
      else if (source == m_MenuItemStateCapture)
      {
        //
        // Ask for confirmation before State Capture
        //
        confirmStateCapture();
        return;
      }
      else if (source == m_MenuItemCtlReset)
      {
        //
        // Launch the dialog for Controller Reset
        //
        m_ResetCtlDialog = new ResetCtlDialog(m_Parent, m_Facade, m_HelpBroker);
        m_ResetCtlDialog.setVisible(true);
        return;               
      }
      else if (source == m_StartStateCaptureConfirmDialog && 
               e.getActionCommand() == "Confirmed")
      {
        //
        // Launch the dialog for State Capture
        //
        m_StateCaptureDialog = new StateCaptureUI(m_Parent, m_Facade, m_HelpBroker);
        m_StateCaptureDialog.setVisible(true);         
        return;             	
      }
    }
    
	  private void confirmStateCapture()
	    {
	        m_StartStateCaptureConfirmDialog = new ConfirmationDialog
	        (	m_Parent, 
				Resource.getString("CONFIRM_STATE_CAPTURE_TITLE"), 
				Resource.getString("CONFIRM_STATE_CAPTURE_MESSAGE"),
				Resource.getString("CONFIRMATION_CONFIRM_MSG"), 
				UIManager.getIcon("OptionPane.warningIcon"));
            
        	m_StartStateCaptureConfirmDialog.setActionListener(this);
        	m_StartStateCaptureConfirmDialog.setVisible(true);    	           
	    }
    
    //-------------------------------------------------------------------------
    // Methods
    //-------------------------------------------------------------------------
    // Interface: FeatureBrokerInterface
    //
    //
  
    /**
      All of the JButtons this feature exposes to the outside world, if any
      @return An array of JButton instances.  May be zero-length, but not null
    */
    public JButton [] getButtons()
    {
      return m_Buttons;
    }
  
  
    /**
      The help set to merge for this feature
      @return A helpset
    */
    public HelpSet getHelpSetToMerge()
    {
      //
      // Load the helpset up
      //
      HelpSet rc = null;
      try
      {
        ClassLoader loader = FeatureBroker.class.getClassLoader();
        URL url = HelpSet.findHelpSet(loader, "zaltevo/v0834api00/sam/help/symft_sam");
        if (url == null)
        {
          Trace.println(45, "Unable to find help set URL, symft_sam");
          rc = null;
        }
        else
          rc = new HelpSet(loader, url);
      }
      catch (HelpSetException hse)
      {
        Trace.println(45, "Unable to create help set, symft_sam");
      }
      return rc;
    }
  
  
    /**
      All of the NoFocusJMenu this feature exposes to the outside world, if any
      @return An array of NoFocusJMenu instances to be placed on pulldown menus
             at the feature broker's discretion.  May be zero-length, but not null
    */
    public NoFocusJMenu [] getMenus()
    {
      return m_Menus;
    }
  
  
    /**
      Optional listener for selection.  Currently NULL for this class
      @return SelectionListener
    */
    public SelectionListener getSelectionListener()
    {
      return null;  // No selection yet
    }
  
  
    /**
      Allows feature broker to set help broker
      @param helpBroker  HelpBroker for accessing help system
    */
    public void setHelpBroker (HelpBroker helpBroker)
    {
      m_HelpBroker = helpBroker;
    }         
    

  /**
    Allows feature broker to set parent window for child windows
    @param parent Window for use as parent for child windows
  */
    public void setParentWindow
    (
      Window parent
    )
    {
      m_Parent = parent;
    }
  
  
    /**
    *Allows feature broker to set facade for doing queries and 
    *making changes
    *@param facade  StorageArrayFacade to use when retrieving data
    */
    public void setStorageArrayFacade (StorageArrayFacade facade)
    {
      m_Facade = facade;
    }
  
  
  
  } // end of FeatureBroker
