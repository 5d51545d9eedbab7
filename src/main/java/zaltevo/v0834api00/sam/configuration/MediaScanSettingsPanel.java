/*
 * Swing panel for a volume's background media scan settings: a check box enables the scan, and two
 * grouped radio buttons choose a scan with or without a redundancy check, above a read-only
 * explanation text. The constructor stores the initial values, and buildPanel lays out the
 * controls from them. The panel listens to its own check box, so the radio buttons are enabled
 * only while the scan is selected. updateProperties and initializeProperties change the stored
 * values and push them to the controls through refreshPropertiesUI. getProperties reads the
 * current selections back as a two-element array.
 */
package zaltevo.v0834api00.sam.configuration;

import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.GlobalPropertiesPanel;
import zaltevo.v0834api00.sam.util.TextAreaNoFocus;
import zaltevo.v0834api00.symbol.VolumeMediaScanParams;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
  * Media Scan panel used in volume properties dialog.
  *
  */

public class MediaScanSettingsPanel extends JPanel implements ActionListener, GlobalPropertiesPanel
{
   /**
    * initializeProperties resets both stored settings to this value, so the scan ends up unchecked
    * and the without-check option selected.
    */
   private static final boolean INIT_VALUE = false;

   private boolean                   m_MediaScanEnabled;
   private boolean                   m_RedundancyCheckEnabled;
   /**
    * Storage array media scan setting; it only decides whether buildPanel appends the second
    * explanation text.
    */
   private int                       m_SAMediaScanSetting;

   private JCheckBox                              m_MediaScanCBox;
   private JRadioButton                           m_WithRedundancyCheck;
   private JRadioButton                           m_WithoutRedundancyCheck;

   /**
    * Size of the array that getProperties returns, and the index of each value in it.
    */
   public static final int NUMBER_OF_PROPERTIES = 2;
   public static final int MEDIASCANENABLED = 0;
   public static final int REDUNDANCYCHECKENABLED = 1;


   //**********************************************************
   //******************** public methods **********************
   //**********************************************************

   public MediaScanSettingsPanel(boolean mediaScanEnabled, boolean redundancyCheckEnabled, int samediascansetting)
   {
      super();
      m_MediaScanEnabled = mediaScanEnabled;
      m_RedundancyCheckEnabled = redundancyCheckEnabled;
      m_SAMediaScanSetting = samediascansetting;
      buildPanel();
   }

   /**
    * actionPerformed
    * @param e ActionEvent
    */
   public void actionPerformed(ActionEvent e)
   {
      // Only the check box registers this listener, so each of its action events brings the
      // enabled state of both radio buttons in line with the check box.
      m_WithRedundancyCheck.setEnabled(m_MediaScanCBox.isSelected());
      m_WithoutRedundancyCheck.setEnabled(m_MediaScanCBox.isSelected());
   }

   /**
    * buildPanel
    */
   public void buildPanel()
   {
      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints gbc;
      ButtonGroup group = new ButtonGroup();
      TextAreaNoFocus explanation = new TextAreaNoFocus();

      this.setLayout(layout);

      // build the media scan panel
      m_MediaScanCBox = new JCheckBox(Resource.getString("VOLUME_PROP_BACKGROUND_SCAN"), m_MediaScanEnabled);
      m_MediaScanCBox.setMnemonic(Resource.getChar("VOLUME_PROP_BACKGROUND_SCAN_MNEMONIC"));


      gbc = new GridBagConstraints();
      // Each control uses gridwidth REMAINDER, so every one sits on its own row in the order it is
      // added.
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.weightx = 0.01;
      gbc.weighty = 0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.insets = new Insets (13, 20, 1, 20);
      layout.setConstraints(m_MediaScanCBox, gbc);
      this.add(m_MediaScanCBox);

      m_WithRedundancyCheck = new JRadioButton(Resource.getString("VOLUME_PROP_WITH_CHECK"));
      m_WithRedundancyCheck.setMnemonic(Resource.getChar("VOLUME_PROP_WITH_CHECK_MNEMONIC"));
      gbc = new GridBagConstraints();
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.weightx = 1.0;
      gbc.weighty = 0;
      gbc.fill = GridBagConstraints.NONE;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      // The wider left inset indents the radio buttons under the check box; the second radio
      // button reuses these same constraints.
      gbc.insets = new Insets (1, 40, 1, 20);
      layout.setConstraints(m_WithRedundancyCheck, gbc);
      this.add(m_WithRedundancyCheck);

      m_WithoutRedundancyCheck = new JRadioButton(Resource.getString("VOLUME_PROP_WITHOUT_CHECK"));
      m_WithoutRedundancyCheck.setMnemonic(Resource.getChar("VOLUME_PROP_WITHOUT_CHECK_MNEMONIC"));
      layout.setConstraints(m_WithoutRedundancyCheck, gbc);
      this.add(m_WithoutRedundancyCheck);


      // Exactly one radio button is selected from the stored value before the two are grouped.
      if (m_RedundancyCheckEnabled)
      {
         m_WithRedundancyCheck.setSelected(true);
      }
      else
      {
         m_WithoutRedundancyCheck.setSelected(true);
      }


       group.add(m_WithRedundancyCheck);
       group.add(m_WithoutRedundancyCheck);

       // The initial enabled state is set here to match the check box, because actionPerformed
       // only runs on later clicks.
       m_WithRedundancyCheck.setEnabled(m_MediaScanCBox.isSelected());
       m_WithoutRedundancyCheck.setEnabled(m_MediaScanCBox.isSelected());


       // register the action listener here
       m_MediaScanCBox.addActionListener(this);



       gbc = new GridBagConstraints();
       gbc.gridx = GridBagConstraints.RELATIVE;
       gbc.weightx = 1.0;
       // The explanation takes all spare space in both directions.
       gbc.weighty = 1.0;
       gbc.fill = GridBagConstraints.BOTH;
       gbc.anchor = GridBagConstraints.WEST;
       gbc.gridwidth = GridBagConstraints.REMAINDER;
       gbc.insets = new Insets (21, 20, 11, 20);    //Top, Left, Bottom, Right
       layout.setConstraints(explanation, gbc);
       this.add(explanation);

       String txtString = Resource.getString("VOLUME_PROP_STATIC_TEXT");

       // a storage array media scan setting of 0 adds the second explanation text
       if (m_SAMediaScanSetting == 0)
       {
          txtString = txtString + Resource.getString("VOLUME_PROP_STATIC_TEXT2");
       }

       explanation.setText(txtString);
       explanation.setLineWrap(true);
       explanation.setWrapStyleWord(true);
       explanation.setEditable(false);
       explanation.setBackground(this.getBackground());
       explanation.setFont(m_MediaScanCBox.getFont());
       // Limit the size of the text area to the size of the enclosing container
       explanation.setSize(this.getPreferredSize());
       // Disable the text field so it is nice and grey (like static labels)
       explanation.setDisabledTextColor(new Color(0));
       explanation.setEnabled(false);

      // set the border of this component
      this.setBorder(new TitledBorder(Resource.getString("GLOBAL_VOLUME_PROP_MEDIA_SCAN_BORDER")));

   }

   public Dimension getPanelSize()
   {
      return this.getPreferredSize();
   }

   public Object[] getProperties()
   {
      Object[] properties = new Object[NUMBER_OF_PROPERTIES];
      // Values are boxed Booleans read from the controls rather than the stored fields, so they
      // reflect any clicks since the last refresh.
      properties[MEDIASCANENABLED] = new Boolean(m_MediaScanCBox.isSelected());
      properties[REDUNDANCYCHECKENABLED] = new Boolean(m_WithRedundancyCheck.isSelected());

      return properties;
   }

   public void initializeProperties()
   {
      m_MediaScanEnabled = INIT_VALUE;
      m_RedundancyCheckEnabled = INIT_VALUE;
      refreshPropertiesUI();
   }


   //**********************************************************
   //****************** private methods *****************
   //**********************************************************

   private void refreshPropertiesUI()
   {
      // Selecting one radio button clears the other through the button group.
      if (m_RedundancyCheckEnabled)
      {
         m_WithRedundancyCheck.setSelected(true);
      }
      else
      {
         m_WithoutRedundancyCheck.setSelected(true);
      }

      // doClick toggles the box and fires its action event, so actionPerformed also updates the
      // radio buttons; it runs only when the stored value differs, since clicking in any other
      // case would invert the box.
      if (m_MediaScanEnabled != m_MediaScanCBox.isSelected())
      {
         m_MediaScanCBox.doClick();
      }

   }

   public void updateProperties(Object newVolInfo)
   {
      // The argument must be a VolumeInfo; its media scan parameters supply the enable flag and
      // the parity validation flag.
      VolumeMediaScanParams mediaScanParams = ((VolumeInfo)newVolInfo).getMediaScan();
      m_MediaScanEnabled = mediaScanParams.getEnable();
      m_RedundancyCheckEnabled = mediaScanParams.getParityValidationEnable();

      refreshPropertiesUI();

   }

}
