package zaltevo.v0834api00.sam;

import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.util.NoFocusJMenu;
import zaltevo.v0834api00.sam.util.SelectionListener;

import java.awt.Window;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;

/**
 * A feature that plugs its menus, buttons and help into the Array Management
 * Window. The window hands it the array, the parent window and the help broker.
 */
public interface FeatureBrokerInterface {

   /**
    * All of the JButtons this feature exposes, if any.
    * @return the buttons; may be zero-length, but not null
    */
   public JButton[] getButtons();

   /**
    * The help set to merge into the window's help for this feature.
    * @return a help set, or null
    */
   public HelpSet getHelpSetToMerge();

   /**
    * All of the menus this feature exposes, to be placed on the window's menu bar.
    * @return the menus; may be zero-length, but not null
    */
   public NoFocusJMenu[] getMenus();

   /**
    * The listener to be told of selections in the array views, if the feature wants them.
    * @return the listener, or null
    */
   public SelectionListener getSelectionListener();

   public void setHelpBroker(HelpBroker helpBroker);

   public void setParentWindow(Window parent);

   public void setStorageArrayFacade(StorageArrayFacade facade);
}
