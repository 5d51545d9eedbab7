/*
 * Shows a titled panel with wrapped explanatory text above a five-step slider for mirror
 * synchronization priority, from 0 (low) to 4 (high). The constructor stores the starting value
 * and builds the widgets at once, so the slider exists before any other method runs. The current
 * setting is read back through getProperties, reset through initializeProperties, and reloaded
 * from a mirror volume's local priority through updateProperties.
 */
package zaltevo.v0834api00.sam.configuration;

import zaltevo.v0834api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0834api00.sam.util.GlobalPropertiesPanel;
import zaltevo.v0834api00.sam.util.TextAreaNoFocus;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Dictionary;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;

public class MirrorSyncPriorityPanel
   extends JPanel
   implements GlobalPropertiesPanel
{
   public static final int HIGHEST = 4;
   public static final int SECOND_HIGHEST = 3;
   public static final int MIDDLE = 2;
   public static final int SECOND_LOWEST = 1;
   public static final int LOWEST = 0;
   private int m_Value;
   private JSlider m_SyncPriorityRateSlider;


   public MirrorSyncPriorityPanel(int value)
   {
      super();

      m_Value = value;

      buildPanel();
   }

   public void buildPanel()
   {
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

      Box panel = Box.createHorizontalBox();

      panel.add(Box.createHorizontalStrut(20));

      TextAreaNoFocus text = new TextAreaNoFocus();
      text.setLineWrap(true);
      text.setWrapStyleWord(true);
      text.setEnabled(false);
      text.setEditable(false);
      // Text is disabled so it cannot be edited or focused; this keeps it drawn in black instead
      // of the greyed disabled colour.
      text.setDisabledTextColor(new Color(0));
      text.setBackground(panel.getBackground());
      text.setText(Resource.getString("MIRROR_SYNC_STATIC_TEXT"));
      text.setFont(panel.getFont());
      panel.add(text);
      panel.add(Box.createHorizontalGlue());
      panel.add(Box.createHorizontalStrut(30));
      add(panel);

      // The range 0..4 matches LOWEST..HIGHEST; a starting value outside it makes the constructor
      // throw IllegalArgumentException.
      m_SyncPriorityRateSlider = new JSlider(JSlider.HORIZONTAL, 0, 4, m_Value);
      m_SyncPriorityRateSlider.setSnapToTicks(true);
      m_SyncPriorityRateSlider.setValueIsAdjusting(true);
      m_SyncPriorityRateSlider.setPaintTicks(true);
      m_SyncPriorityRateSlider.setMajorTickSpacing(1);
      // Turning on labels after a nonzero tick spacing makes the slider build a standard label
      // table, which getLabelTable below relies on being non-null.
      m_SyncPriorityRateSlider.setPaintLabels(true);

      m_SyncPriorityRateSlider.setBackground(this.getBackground());

      // Label only the two ends of the scale; the inner ticks get empty labels.
      Dictionary dictionary = m_SyncPriorityRateSlider.getLabelTable();
      dictionary.put(new Integer(4), new WorkaroundJLabel(Resource.getString("MIRROR_SYNC_HIGH")));
      dictionary.put(new Integer(3), new WorkaroundJLabel(""));
      dictionary.put(new Integer(2), new WorkaroundJLabel(""));
      dictionary.put(new Integer(1), new WorkaroundJLabel(""));
      dictionary.put(new Integer(0), new WorkaroundJLabel(Resource.getString("MIRROR_SYNC_LOW")));
      m_SyncPriorityRateSlider.setLabelTable(dictionary);

      double width = m_SyncPriorityRateSlider.getPreferredSize().getWidth();
      double height = m_SyncPriorityRateSlider.getPreferredSize().getHeight();
      // Only the height grows: a preferred size of 200x40 becomes 200x90.
      m_SyncPriorityRateSlider.setPreferredSize(new Dimension((int)width, (int)height+50));

      add(m_SyncPriorityRateSlider);

      setBorder(new TitledBorder(Resource.getString("GLOBAL_MIRROR_SYNC_PROPERTY_BORDER")));
   }

   public Dimension getPanelSize ()
   {
      return getPreferredSize ();
   }

   public Object[] getProperties()
   {
      Object[] props = new Object[1];
      // Returns a one-element array holding the slider position, 0 through 4.
      props[0] = new Integer(m_SyncPriorityRateSlider.getValue());
      return props;
   }

   public void initializeProperties()
   {
      m_SyncPriorityRateSlider.setValue(LOWEST);
   }

   public void updateProperties(Object proxyObject)
   {
      // Any argument other than a MirrorProxyVolumeInfo throws ClassCastException here.
      MirrorProxyVolumeInfo mirrorInfo = (MirrorProxyVolumeInfo)proxyObject;
      m_Value = mirrorInfo.getLocalPriority().getValue();
      // The slider's model clamps out-of-range values, so a priority of 7 shows as 4, while
      // m_Value keeps 7.
      m_SyncPriorityRateSlider.setValue(m_Value);
   }

}
