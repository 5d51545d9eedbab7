package zaltevo.v0834api00.sam.util;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A JLabel that keeps the height of one line of text while it is empty, so
 * that labels filled in later do not shift the layout around them.
 */
public class WorkaroundJLabel extends JLabel {

   public WorkaroundJLabel() {
      super();
   }

   public WorkaroundJLabel(String text) {
      super(text);
   }

   public WorkaroundJLabel(Icon icon) {
      super(icon);
   }

   public Dimension getPreferredSize() {
      Dimension d = super.getPreferredSize();
      String text = getText();
      if (!isPreferredSizeSet() && getIcon() == null && (text == null || text.length() == 0) && getFont() != null) {
         Insets insets = getInsets();
         d.height = Math.max(d.height, getFontMetrics(getFont()).getHeight() + insets.top + insets.bottom);
      }
      return d;
   }
}
