/*
 * Shows the properties of one volume in a mirror relationship as a two-tab dialog. The constructor
 * picks the view: the local volume's Base tab when the caller asks for it and the mirror's base
 * volume is a VolumeInfo, otherwise a Base tab built from the mirror's remote volume data. In both
 * views a Mirroring tab shows the mirror's text profile. Only the local view registers for storage
 * array events and fills the progress bar. buildDialog reads m_Mirror and m_ShowLocalVolume, so
 * both are set before it runs.
 */
package zaltevo.v0834api00.sam.configuration;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.shared.DeviceCoupler;
import zaltevo.v0834api00.sam.Profile;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0834api00.sam.jal.RemoteVolumeInfo;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.SamUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class MirrorVolumeProperties extends VolumeProperties
{
    MirrorProxyVolumeInfo m_Mirror;
    boolean   m_ShowLocalVolume;

/**
 * MirrorVolumeProperties - class constructor.
 * @param showLocalVolume true for the local volume of the mirror (Base tab with its
 *        properties and progress), false for the volume on the remote storage array
 */
   public MirrorVolumeProperties(Window w, StorageArrayFacade saFacade, MirrorProxyVolumeInfo mirror, HelpBroker hb, boolean showLocalVolume)
   {
      // The base volume is passed up only when it is a VolumeInfo; otherwise the superclass gets
      // null, m_Volume stays null and the remote view is forced below.
      super(w, saFacade, (mirror.getBaseVolumeInfo() instanceof VolumeInfo) ? (VolumeInfo)mirror.getBaseVolumeInfo() : null);
      m_Mirror = mirror;
      // Falls back to the remote view when there is no local VolumeInfo, even if the caller asked
      // for the local one.
      m_ShowLocalVolume = showLocalVolume && m_Volume != null;
      buildDialog();
      // Listening is needed only for the local view, whose Base tab and progress bar show the
      // local volume's state.
      if (m_ShowLocalVolume)
         m_Array.addStorageArrayListener(this);
      // Help is optional; without a broker, no help topic is bound to the help key or the Help
      // button here.
      if(hb != null) {
         hb.enableHelpKey(getRootPane(), "volume_properties", null);
         hb.enableHelpOnButton(m_HelpButton, "volume_properties", null);
      }
   }

/**
 * MirrorVolumeProperties - class constructor for a mirror whose local volume is missing:
 * shows the volume on the remote storage array.
 */
   public MirrorVolumeProperties(Window w, StorageArrayFacade saFacade, MirrorProxyVolumeInfo mirror, HelpBroker hb)
   {
      this(w, saFacade, mirror, hb, false);
   }

   /**
    * Any action delivered here closes the dialog the same way as the window's close box, by
    * posting WINDOW_CLOSING rather than disposing the dialog directly.
    */
   public void actionPerformed(ActionEvent e)
   {
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
   }

/**
 * buildMirroringPanel - Builds the Mirroring panel: the mirror relationship and both of its volumes
 */
   protected JPanel buildMirroringPanel()
   {
      JPanel mirrorPanel = new JPanel(new BorderLayout());
      mirrorPanel.setBorder(new EmptyBorder(PROPERTIES_TOP_MARGIN, MARGIN_RIGHT_LEFT, PROPERTIES_BOTTOM_MARGIN, MARGIN_RIGHT_LEFT));

      JTextArea textArea = new JTextArea();
      textArea.setEditable(false);
      textArea.setFont(mirrorPanel.getFont());
      textArea.setBackground(mirrorPanel.getBackground());
      textArea.setText(Profile.getMirrorProfile(m_Array.getServiceBroker(), m_Array.getStorageArrayInfo(), m_Mirror));
      // The text area is disabled so it reads as plain text that cannot be edited; the disabled
      // text color is set to black so the profile is not drawn grayed out.
      textArea.setDisabledTextColor(new Color(0));
      textArea.setEnabled(false);
      mirrorPanel.add("Center", textArea);

      return mirrorPanel;
   }//buildMirroringPanel

/**
 * buildRemoteVolumePanel - Builds the Base panel of the volume on the remote storage array
 */
   protected JPanel buildRemoteVolumePanel()
   {
      JPanel basepanel;
      GridBagLayout layout = new GridBagLayout();
      Object[] args = new Object[1];
      RemoteVolumeInfo remoteVolume = m_Mirror.getRemoteVolumeInfo();

      basepanel = new JPanel();
      basepanel.setLayout(new BoxLayout(basepanel, BoxLayout.Y_AXIS));
      basepanel.add(Box.createVerticalStrut(PROPERTIES_TOP_MARGIN));

      m_BaseProperties = new JPanel();
      m_BaseProperties.setLayout(layout);

      // args is reused for every label: each value goes into args[0] just before its addJLabel
      // call.
      args[0] = m_Mirror.getRemoteUserLabel();
      addJLabel(m_BaseProperties, "VOLUME_BASE_VOLUME_NAME", args);

      args[0] = SamUtilities.byteToString(m_Mirror.getRemoteVolWWN(), false);
      addJLabel(m_BaseProperties, "MIRROR_VOLUME_PROP_WWN", args);

      // Without remote volume data, the capacity reads NOT_AVAILABLE.
      if (remoteVolume != null)
         args[0] = Resource.createCapacityString(remoteVolume.getRemoteVolCapacity());
      else
         args[0] = Resource.getString("NOT_AVAILABLE");
      addJLabel(m_BaseProperties, "MIRROR_VOLUME_PROP_CAPACITY", args);

      // Local role 0 shows Secondary and 1 shows Primary; any other value shows Unknown.
      switch (m_Mirror.getLocalRole().getValue())
      {
         case 0:
            args[0] = Resource.getString("MIRROR_VOLUME_PROP_ROLE_SECONDARY");
            break;
         case 1:
            args[0] = Resource.getString("MIRROR_VOLUME_PROP_ROLE_PRIMARY");
            break;
         default:
            args[0] = Resource.getString("UNKNOWN");
            break;
      }
      addJLabel(m_BaseProperties, "MIRROR_VOLUME_PROP_ROLE", args);

      args[0] = getRemoteArrayName();
      addJLabel(m_BaseProperties, "MIRROR_VOLUME_PROP_STORAGE_ARRAY", args);

      // -1 stands for no remote volume data. States 0 to 5 pick a resource key by suffix, so state
      // 3 gives MIRROR_VOLUME_PROP_REMOTE_STATE_3; anything else, -1 included, shows Unknown.
      int state = (remoteVolume != null) ? remoteVolume.getRemoteVolState().getValue() : -1;
      if (state >= 0 && state <= 5)
         args[0] = Resource.getString("MIRROR_VOLUME_PROP_REMOTE_STATE_" + state);
      else
         args[0] = Resource.getString("UNKNOWN");
      addJLabel(m_BaseProperties, "MIRROR_VOLUME_PROP_REMOTE_STATE", args);

      basepanel.add(m_BaseProperties);
      return basepanel;
   }//buildRemoteVolumePanel


/**
 * buildDialog - Builds the dialog
 */
   protected void buildDialog()
   {
      GridBagConstraints gbc;
      GridBagLayout gbl;

      if (m_ShowLocalVolume)
         this.setTitle(Resource.getString("MIRROR_VOLUME_PROPERTIES_TITLE"));
      else
         this.setTitle(Resource.getString("REMOTE_VOLUME_PROPERTIES_TITLE"));
      getContentPane().setLayout(new BorderLayout());

      JPanel tabContainer = new JPanel();
      gbl = new GridBagLayout();
      tabContainer.setLayout(gbl);
      gbc = new GridBagConstraints();
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.insets = new Insets(MARGIN_RIGHT_LEFT, MARGIN_RIGHT_LEFT, MARGIN_RIGHT_LEFT, MARGIN_RIGHT_LEFT);
      // The tabbed pane fills the whole container and grows with it; REMAINDER makes it the only
      // cell in its row.
      gbl.setConstraints(getTabbedPane(), gbc);
      tabContainer.add(getTabbedPane());

      // The Base tab always comes first and Mirroring second, so the tab order is the same in both
      // views.
      if (m_ShowLocalVolume)
         getTabbedPane().addTab(Resource.getString("VOLUME_PROP_BASE_TITLE"), buildBasePanel());
      else
         getTabbedPane().addTab(Resource.getString("VOLUME_PROP_BASE_TITLE"), buildRemoteVolumePanel());
      getTabbedPane().addTab(Resource.getString("MIRROR_VOLUME_PROP_MIRRORING_TITLE"), buildMirroringPanel());
      getContentPane().add("Center", tabContainer);

      JPanel buttonPanel = buildButtonPanel();
      getContentPane().add("South", buttonPanel);

      // Only the local view has a progress bar to fill. Sizing runs last so it measures the
      // finished tabs and buttons.
      if (m_ShowLocalVolume)
         updateProgressBar();
      adjustDialogSize();
   }//buildDialog

/**
 * getRemoteArrayName - the name of the remote storage array, when it is managed here
 */
   private String getRemoteArrayName()
   {
      // Returns NOT_AVAILABLE when there is no service broker or the broker knows no device with
      // the remote array's ID; a found device with a null or empty name shows the unnamed-array
      // string.
      ServiceBroker broker = m_Array.getServiceBroker();
      DeviceCoupler remoteArray = null;
      String name = null;

      if (broker != null)
         remoteArray = broker.getDeviceWithWWN(m_Mirror.getRemoteSAID());
      if (remoteArray == null)
         return Resource.getString("NOT_AVAILABLE");

      name = broker.getDeviceName(remoteArray);
      if (name == null || name.length() == 0)
         name = SamResource.getGlobalString("PROFILE_MIRROR_ARRAY_UNNAMED");
      return name;
   }//getRemoteArrayName

}//MirrorVolumeProperties dialog
