package zaltevo.v0834api00.sam;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A spin box for decimal values (shown with up to three decimals): an entry
 * field with up and down arrows whose value stays between a minimum and a
 * maximum. The arrows and the up and down keys change it by 1. Change
 * listeners are told whenever the value changes, by typing or by stepping.
 */
public class DecimalSpinBox extends JPanel {
   private static final int FRACTION_DIGITS = 3;

   private double m_Minimum = 0.0;
   private double m_Maximum = Double.MAX_VALUE;
   private double m_Increment = 1.0;
   private double m_Position = 0.0;
   private boolean m_SettingText = false;
   private NumberFormat m_Format;
   private JTextField m_TextField;
   private BasicArrowButton m_UpButton;
   private BasicArrowButton m_DownButton;

   /**
    * Creates a spin box at 0, from 0 up.
    */
   public DecimalSpinBox() {
      m_Format = NumberFormat.getNumberInstance();
      m_Format.setMaximumFractionDigits(FRACTION_DIGITS);
      m_Format.setMinimumFractionDigits(0);
      m_Format.setGroupingUsed(false);

      setLayout(new BorderLayout());
      m_TextField = new JTextField();
      m_TextField.setHorizontalAlignment(JTextField.RIGHT);
      m_TextField.setText(m_Format.format(m_Position));
      m_TextField.addKeyListener(new ArrowKeyListener());
      m_TextField.addFocusListener(new FocusAdapter() {
         public void focusLost(FocusEvent e) {
            setPosition(getValue());
         }
      });
      m_TextField.getDocument().addDocumentListener(new DocumentListener() {
         public void changedUpdate(DocumentEvent e) {
         }
         public void insertUpdate(DocumentEvent e) {
            textEdited();
         }
         public void removeUpdate(DocumentEvent e) {
            textEdited();
         }
      });
      add(m_TextField, BorderLayout.CENTER);

      m_UpButton = new BasicArrowButton(SwingConstants.NORTH);
      m_DownButton = new BasicArrowButton(SwingConstants.SOUTH);
      m_UpButton.setFocusable(false);
      m_DownButton.setFocusable(false);
      ActionListener arrowListener = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            step(e.getSource() == m_UpButton ? 1 : -1);
         }
      };
      m_UpButton.addActionListener(arrowListener);
      m_DownButton.addActionListener(arrowListener);
      JPanel arrows = new JPanel(new GridLayout(2, 1));
      arrows.add(m_UpButton);
      arrows.add(m_DownButton);
      add(arrows, BorderLayout.EAST);
   }

   public void addChangeListener(ChangeListener listener) {
      listenerList.add(ChangeListener.class, listener);
   }

   /**
    * Returns the value in the field, kept between the minimum and the maximum;
    * if the field does not hold a number, the last value set. While the field
    * shows the value last set, that value is returned exactly.
    */
   public double getValue() {
      String text = m_TextField.getText().trim();
      if (text.equals(m_Format.format(m_Position))) {
         return m_Position;
      }
      ParsePosition pos = new ParsePosition(0);
      Number number = m_Format.parse(text, pos);
      if (number == null || pos.getIndex() != text.length()) {
         return m_Position;
      }
      return clamp(number.doubleValue());
   }

   public void setMaximum(double maximum) {
      m_Maximum = maximum;
      setPosition(getValue());
   }

   public void setMinimum(double minimum) {
      m_Minimum = minimum;
      setPosition(getValue());
   }

   /**
    * Sets the value, kept between the minimum and the maximum.
    */
   public void setPosition(double position) {
      double old = m_Position;
      m_Position = clamp(position);
      m_SettingText = true;
      m_TextField.setText(m_Format.format(m_Position));
      m_SettingText = false;
      if (old != m_Position) {
         fireStateChanged();
      }
   }

   public void requestFocus() {
      m_TextField.requestFocus();
   }

   public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      m_TextField.setEnabled(enabled);
      m_UpButton.setEnabled(enabled);
      m_DownButton.setEnabled(enabled);
   }

   private double clamp(double value) {
      if (value > m_Maximum) {
         value = m_Maximum;
      }
      if (value < m_Minimum) {
         value = m_Minimum;
      }
      return value;
   }

   private void fireStateChanged() {
      Object[] listeners = listenerList.getListenerList();
      ChangeEvent event = new ChangeEvent(this);
      for (int i = listeners.length - 2; i >= 0; i -= 2) {
         if (listeners[i] == ChangeListener.class) {
            ((ChangeListener)listeners[i + 1]).stateChanged(event);
         }
      }
   }

   private void step(int direction) {
      if (isEnabled()) {
         setPosition(getValue() + direction * m_Increment);
      }
   }

   /**
    * Tells the listeners of a value typed into the field.
    */
   private void textEdited() {
      if (!m_SettingText) {
         fireStateChanged();
      }
   }

   /**
    * Steps the value with the up and down keys.
    */
   private class ArrowKeyListener extends KeyAdapter {
      public void keyPressed(KeyEvent e) {
         if (e.getKeyCode() == KeyEvent.VK_UP) {
            step(1);
            e.consume();
         }
         else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
            step(-1);
            e.consume();
         }
      }
   }
}
