/*
 * Shows a volume's cache settings: check boxes for read caching, write caching, mirroring and
 * write caching without batteries, a spin box for the read-ahead multiplier, and a "suspended"
 * label beside read, write and mirror. State is held first in the m_ fields, which the
 * constructor, initializeProperties and updateProperties fill. refreshPropertiesUI then copies
 * those fields onto the widgets. Ticking the read or write box goes through actionPerformed to
 * enableDependentItems, which enables or greys out the controls that depend on it. getProperties
 * reads the widgets, not the fields, back into an array indexed by the public constants.
 */
package zaltevo.v0834api00.sam.configuration;

import zaltevo.v0834api00.sam.SpinBox;
import zaltevo.v0834api00.sam.jal.VolumeInfo;
import zaltevo.v0834api00.sam.util.GlobalPropertiesPanel;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;
import zaltevo.v0834api00.symbol.VolumeCache;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
  * Cache settings panel used in the change cache settings dialog.
  *
  */

public class CacheSettingsPanel extends JPanel implements ActionListener, GlobalPropertiesPanel
{
   private boolean                   m_ReadCacheEnabled;
   private boolean                   m_WriteCacheEnabled;
   private boolean                   m_MirrorEnabled;
   private boolean                   m_CwobEnabled;
   /**
    * Shown in the spin box, which clamps it to 0 through the maximum below when it is applied.
    */
   private int                       m_ReadAheadMultiplier;
   /**
    * Upper limit of the spin box; at zero or below, the range is 0 to 0 and the multiplier
    * controls stay disabled.
    */
   private int                       m_MaxReadAheadMultiplier;
   /**
    * The three suspended flags only control whether the matching "suspended" label is visible;
    * they are never returned by getProperties.
    */
   private boolean                   m_ReadCacheSuspended;
   private boolean                   m_WriteCacheSuspended;
   private boolean                   m_MirrorSuspended;

   private JCheckBox                              m_ReadCacheCBox;
   private JCheckBox                              m_WriteCacheCBox;
   private JCheckBox                              m_MirrorCBox;
   private JCheckBox                              m_CwobCBox;
   private SpinBox                                m_ReadAheadSpinBox;
   private JLabel                                 m_ReadAheadLabel;
   private JLabel                                 m_ReadSuspendedLabel;
   private JLabel                                 m_WriteSuspendedLabel;
   private JLabel                                 m_MirrorSuspendedLabel;

   /**
    * Length of the array from getProperties; the four index constants below it plus
    * READAHEADMULTIPLIER fill slots 0 to 4.
    */
   public static final int NUMBER_OF_PROPERTIES = 5;
   public static final int READCACHEENABLED = 0;
   public static final int WRITECACHEENABLED = 1;
   public static final int MIRRORENABLED = 2;
   public static final int CWOBENABLED = 3;
   public static final int READAHEADMULTIPLIER = 4;


   //**********************************************************
   //******************** public methods **********************
   //**********************************************************

   public CacheSettingsPanel(boolean readCacheEnabled, boolean writeCacheEnabled, boolean mirrorEnabled,
                             boolean cwobEnabled, int readAheadMultiplier, int maxReadAheadMultiplier,
                             boolean readCacheSuspended, boolean writeCacheSuspended, boolean mirrorSuspended)
   {
      super();
      m_ReadCacheEnabled = readCacheEnabled;
      m_WriteCacheEnabled = writeCacheEnabled;
      m_MirrorEnabled = mirrorEnabled;
      m_CwobEnabled = cwobEnabled;
      m_ReadAheadMultiplier = readAheadMultiplier;
      m_MaxReadAheadMultiplier = maxReadAheadMultiplier;
      m_ReadCacheSuspended = readCacheSuspended;
      m_WriteCacheSuspended = writeCacheSuspended;
      m_MirrorSuspended = mirrorSuspended;
      // Needs every field above already set, because buildPanel ends by pushing them onto the new
      // widgets.
      buildPanel();
   }

   /**
    * actionPerformed
    * @param e ActionEvent
    */
   public void actionPerformed(ActionEvent e)
   {
      // Registered only on the read and write cache boxes, since those are the only ones other
      // controls depend on.
      enableDependentItems();
   }

   /**
    * buildPanel
    */
   public void buildPanel()
   {
      GridBagLayout layout = new GridBagLayout();

      this.setLayout(layout);

      // read caching and its read-ahead multiplier
      m_ReadCacheCBox = new JCheckBox(Resource.getString("CACHE_READ_CACHING"), m_ReadCacheEnabled);
      m_ReadCacheCBox.setMnemonic(Resource.getChar("CACHE_READ_CACHING_MNEMONIC"));
      // Each addItem call puts the item on its own row; the left inset indents it, so 40 and 65
      // nest a control under its parent box.
      addItem(layout, m_ReadCacheCBox, 20, 13);

      m_ReadSuspendedLabel = new WorkaroundJLabel(Resource.getString("CACHE_SUSPENDED"));
      addItem(layout, m_ReadSuspendedLabel, 45, 0);

      JPanel readAheadPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
      m_ReadAheadLabel = new WorkaroundJLabel(Resource.getString("CACHE_READ_AHEAD_MULTIPLIER"));
      m_ReadAheadLabel.setDisplayedMnemonic(Resource.getChar("CACHE_READ_AHEAD_MULTIPLIER_MNEMONIC"));
      readAheadPanel.add(m_ReadAheadLabel);
      m_ReadAheadSpinBox = new SpinBox();
      m_ReadAheadSpinBox.setMinimum(0);
      // The minimum is set first; each setter re-clamps the current text, so the field, which
      // starts at 0, stays within range.
      m_ReadAheadSpinBox.setMaximum(Math.max(m_MaxReadAheadMultiplier, 0));
      // Allows only as many digits as the maximum has: a maximum of 15 gives "15", so two
      // characters.
      m_ReadAheadSpinBox.setMaximumLength(Integer.toString(Math.max(m_MaxReadAheadMultiplier, 0)).length());
      // Fixes the width at 60 pixels but keeps the height the spin box asks for.
      m_ReadAheadSpinBox.setPreferredSize(new Dimension(60, m_ReadAheadSpinBox.getPreferredSize().height));
      m_ReadAheadLabel.setLabelFor(m_ReadAheadSpinBox);
      readAheadPanel.add(m_ReadAheadSpinBox);
      addItem(layout, readAheadPanel, 40, 1);

      // write caching and its two variants
      m_WriteCacheCBox = new JCheckBox(Resource.getString("CACHE_WRITE_CACHING"), m_WriteCacheEnabled);
      m_WriteCacheCBox.setMnemonic(Resource.getChar("CACHE_WRITE_CACHING_MNEMONIC"));
      addItem(layout, m_WriteCacheCBox, 20, 9);

      m_WriteSuspendedLabel = new WorkaroundJLabel(Resource.getString("CACHE_SUSPENDED"));
      addItem(layout, m_WriteSuspendedLabel, 45, 0);

      m_MirrorCBox = new JCheckBox(Resource.getString("CACHE_WRITE_CACHING_MIRRORING"), m_MirrorEnabled);
      m_MirrorCBox.setMnemonic(Resource.getChar("CACHE_WRITE_CACHING_MIRRORING_MNEMONIC"));
      addItem(layout, m_MirrorCBox, 40, 1);

      m_MirrorSuspendedLabel = new WorkaroundJLabel(Resource.getString("CACHE_SUSPENDED"));
      addItem(layout, m_MirrorSuspendedLabel, 65, 0);

      m_CwobCBox = new JCheckBox(Resource.getString("CACHE_WRITE_CACHING_WITHOUT_BATTERIES"), m_CwobEnabled);
      m_CwobCBox.setMnemonic(Resource.getChar("CACHE_WRITE_CACHING_WITHOUT_BATTERIES_MNEMONIC"));
      // The returned constraints are changed and applied again: weighty 1.0 gives spare height to
      // this last row, and NORTHWEST keeps the box at the top, so the rows above do not spread
      // out.
      GridBagConstraints gbc = addItem(layout, m_CwobCBox, 40, 1);
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.insets = new Insets (1, 40, 11, 20);
      layout.setConstraints(m_CwobCBox, gbc);

      // register the action listener here
      m_ReadCacheCBox.addActionListener(this);
      m_WriteCacheCBox.addActionListener(this);

      // Runs only after every widget exists, because it sets them all and then computes which are
      // enabled.
      refreshPropertiesUI();

      // set the border of this component
      this.setBorder(new TitledBorder(Resource.getString("CACHE_SETTINGS_BORDER")));
   }

   public Dimension getPanelSize()
   {
      return this.getPreferredSize();
   }

   public Object[] getProperties()
   {
      Object[] properties = new Object[NUMBER_OF_PROPERTIES];
      // Each setting is boxed so it fits the Object array, in the slot named by its constant.
      properties[READCACHEENABLED] = new Boolean(m_ReadCacheCBox.isSelected());
      properties[WRITECACHEENABLED] = new Boolean(m_WriteCacheCBox.isSelected());
      properties[MIRRORENABLED] = new Boolean(m_MirrorCBox.isSelected());
      properties[CWOBENABLED] = new Boolean(m_CwobCBox.isSelected());
      // Re-clamps the typed text before reading it: with a maximum of 15, "99" becomes 15, and
      // text that is not a number falls back to the last value set.
      m_ReadAheadSpinBox.setPosition(m_ReadAheadSpinBox.getValue());
      properties[READAHEADMULTIPLIER] = new Integer(m_ReadAheadSpinBox.getValue());

      return properties;
   }

   public void initializeProperties()
   {
      m_ReadCacheEnabled = true;
      m_WriteCacheEnabled = true;
      m_MirrorEnabled = true;
      m_CwobEnabled = false;
      // Defaults to 1, or lower when the maximum is lower: a maximum of 0 gives 0, and a negative
      // one is clamped to 0 by the spin box.
      m_ReadAheadMultiplier = Math.min(1, m_MaxReadAheadMultiplier);
      m_ReadCacheSuspended = false;
      m_WriteCacheSuspended = false;
      m_MirrorSuspended = false;
      refreshPropertiesUI();
   }

   public void updateProperties(Object newVolInfo)
   {
      // Also true for null, so any value other than a VolumeInfo resets the panel to the defaults.
      if (!(newVolInfo instanceof VolumeInfo))
      {
         initializeProperties();
         return;
      }

      VolumeCache cache = ((VolumeInfo)newVolInfo).getCache();
      m_ReadCacheEnabled = cache.getReadCacheEnable();
      m_WriteCacheEnabled = cache.getWriteCacheEnable();
      m_MirrorEnabled = cache.getMirrorEnable();
      m_CwobEnabled = cache.getCwob();
      m_ReadAheadMultiplier = cache.getReadAheadMultiplier();
      // Suspended means the cache is enabled but not active; a disabled cache never shows the
      // label.
      m_ReadCacheSuspended = cache.getReadCacheEnable() && !cache.getReadCacheActive();
      m_WriteCacheSuspended = cache.getWriteCacheEnable() && !cache.getWriteCacheActive();
      // Mirroring is only shown as suspended while write caching is enabled, since the mirror box
      // is disabled otherwise.
      m_MirrorSuspended = cache.getMirrorEnable() && !cache.getMirrorActive() && cache.getWriteCacheEnable();

      refreshPropertiesUI();
   }


   //**********************************************************
   //****************** private methods *****************
   //**********************************************************

   private GridBagConstraints addItem(GridBagLayout layout, JComponent item, int leftInset, int topInset)
   {
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.weightx = 1.0;
      gbc.weighty = 0;
      gbc.fill = GridBagConstraints.NONE;
      gbc.anchor = GridBagConstraints.WEST;
      // REMAINDER ends the row after this item, so the items stack vertically in the order they
      // are added.
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.insets = new Insets (topInset, leftInset, 1, 20);    //Top, Left, Bottom, Right
      layout.setConstraints(item, gbc);
      this.add(item);
      return gbc;
   }

   private void enableDependentItems()
   {
      boolean readCache = m_ReadCacheCBox.isSelected();
      boolean writeCache = m_WriteCacheCBox.isSelected();

      // The multiplier needs read caching and a maximum above 0; the suspended labels are left
      // alone here.
      m_ReadAheadLabel.setEnabled(readCache && m_MaxReadAheadMultiplier > 0);
      m_ReadAheadSpinBox.setEnabled(readCache && m_MaxReadAheadMultiplier > 0);
      m_MirrorCBox.setEnabled(writeCache);
      m_CwobCBox.setEnabled(writeCache);
   }

   private void refreshPropertiesUI()
   {
      m_ReadCacheCBox.setSelected(m_ReadCacheEnabled);
      m_WriteCacheCBox.setSelected(m_WriteCacheEnabled);
      m_MirrorCBox.setSelected(m_MirrorEnabled);
      m_CwobCBox.setSelected(m_CwobEnabled);
      // Goes through SpinBox clamping, so a stored multiplier above the maximum shows as the
      // maximum.
      m_ReadAheadSpinBox.setPosition(m_ReadAheadMultiplier);

      m_ReadSuspendedLabel.setVisible(m_ReadCacheSuspended);
      m_WriteSuspendedLabel.setVisible(m_WriteCacheSuspended);
      m_MirrorSuspendedLabel.setVisible(m_MirrorSuspended);

      // Called explicitly because setSelected does not fire an ActionEvent, so actionPerformed
      // does not run when the boxes are set here.
      enableDependentItems();
   }

}
