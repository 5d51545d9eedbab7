/*
 * Properties dialog for a mirror repository volume, built on VolumeProperties, that shows the
 * volume's label and base properties above a button panel. The constructor builds the dialog and
 * registers it as a listener on m_Array. It wires up help only when a help broker is given, and
 * any button action closes the dialog.
 */
package zaltevo.v0834api00.sam.configuration;

import zaltevo.v0834api00.sam.Profile;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.VolumeInfo;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class MirrorRepositoryVolumeProperties extends VolumeProperties
{
    JPanel    m_BaseProperties;
    JPanel    m_LabelPanel;
    Insets    m_Insets = new Insets(1,20,1,20);  //Top, Left, Bottom, Right

/**
 * MirrorRepositoryVolumeProperties - class constructor.
 */
   public MirrorRepositoryVolumeProperties(Window w, StorageArrayFacade saFacade, VolumeInfo vol, HelpBroker hb)
   {
      // buildDialog reads m_Volume, so it runs after the superclass constructor.
      super(w, saFacade, vol);
      buildDialog();
      m_Array.addStorageArrayListener(this);
      if(hb != null) {
         hb.enableHelpKey(getRootPane(), "mirror_rep_properties", null);
         hb.enableHelpOnButton(m_HelpButton, "mirror_rep_properties", null);
      }
   }

   public void actionPerformed(ActionEvent e)
   {
        // Any action closes the dialog by posting a window-closing event, so the normal close
        // handling runs.
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
   }

/**
 * buildBasePanel - Builds the Base panel
 */
   protected JPanel buildBasePanel()
   {
      JPanel basepanel;
      GridBagLayout layout = new GridBagLayout();
      Vector basePropInit;
      int i;
      Object[] args = new Object[1];

      basepanel = new JPanel();
      basepanel.setLayout(new BoxLayout(basepanel, BoxLayout.Y_AXIS));
      basepanel.add(Box.createVerticalStrut(PROPERTIES_TOP_MARGIN));

      m_BaseProperties = new JPanel();
      m_BaseProperties.setLayout(layout);
      // The first row formats the user-assigned label into the name resource, and each element
      // from Profile then adds one row with no arguments.
      args[0] = m_Volume.getUserAssignedLabel();
      addJLabel(m_BaseProperties, "VOLUME_BASE_VOLUME_NAME", args);

      basePropInit = Profile.getVolumeBaseProperties(this.m_Volume);
      for (i = 0; i < basePropInit.size(); i++)
      {
         addJLabel(m_BaseProperties, basePropInit.elementAt(i).toString(), null);
      }//for

      basepanel.add(m_BaseProperties );
      return basepanel;
   }//buildBasePanel


/**
 * buildDialog - Builds the dialog
 */
   protected void buildDialog()
   {
      this.setTitle(Resource.getString("MIRROR_REPOSITORY_VOLUME_PROPERTIES_TITLE"));
      getContentPane().setLayout(new BorderLayout());
      // The base panel fills the center and the buttons go to the south; the dialog is sized only
      // after both are added.
      JPanel mainPanel = buildBasePanel();
      getContentPane().add("Center", mainPanel);
      JPanel buttonPanel = buildButtonPanel();
      getContentPane().add("South", buttonPanel);
      adjustDialogSize();
   }//buildDialog



}//MirrorRepositoryVolumeProperties dialog
