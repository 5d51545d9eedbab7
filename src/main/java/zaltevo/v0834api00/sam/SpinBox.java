package zaltevo.v0834api00.sam;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * An integer entry field with up and down arrows. The value stays between a
 * minimum and a maximum; the arrows and the up and down keys change it by the
 * increment.
 */
public class SpinBox extends JPanel {
   private int m_Minimum = 0;
   private int m_Maximum = Integer.MAX_VALUE;
   private int m_Increment = 1;
   private int m_Position = 0;
   private JTextField m_TextField;
   private BasicArrowButton m_UpButton;
   private BasicArrowButton m_DownButton;

   /**
    * Creates a spin box at 0, from 0 up, stepping by 1.
    */
   public SpinBox() {
      setLayout(new BorderLayout());
      m_TextField = new JTextField();
      m_TextField.setHorizontalAlignment(JTextField.RIGHT);
      m_TextField.setText(Integer.toString(m_Position));
      m_TextField.addKeyListener(new ArrowKeyListener());
      m_TextField.addFocusListener(new FocusAdapter() {
         public void focusLost(FocusEvent e) {
            setPosition(getValue());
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

   /**
    * Returns the number in the field as it shows it, for the caller to check
    * against its range; if the field does not hold a number, the last value set.
    */
   public int getValue() {
      int value = m_Position;
      try {
         value = Integer.parseInt(m_TextField.getText().trim());
      }
      catch (NumberFormatException e) {
      }
      return value;
   }

   public void setIncrement(int increment) {
      m_Increment = increment;
   }

   public void setMaximum(int maximum) {
      m_Maximum = maximum;
      setPosition(getValue());
   }

   /**
    * Limits the number of characters that can be typed into the field.
    */
   public void setMaximumLength(int maximumLength) {
      String text = m_TextField.getText();
      m_TextField.setDocument(new FixedLengthDocument(maximumLength));
      m_TextField.setColumns(maximumLength);
      m_TextField.setText(text);
   }

   public void setMinimum(int minimum) {
      m_Minimum = minimum;
      setPosition(getValue());
   }

   /**
    * Sets the value, kept between the minimum and the maximum.
    */
   public void setPosition(int position) {
      m_Position = clamp(position);
      m_TextField.setText(Integer.toString(m_Position));
   }

   public void addKeyListener(KeyListener listener) {
      super.addKeyListener(listener);
      if (m_TextField != null) {
         m_TextField.addKeyListener(listener);
      }
   }

   public void setBackground(Color color) {
      super.setBackground(color);
      if (m_TextField != null) {
         m_TextField.setBackground(color);
      }
   }

   public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      m_TextField.setEnabled(enabled);
      m_UpButton.setEnabled(enabled);
      m_DownButton.setEnabled(enabled);
   }

   public void setNextFocusableComponent(Component next) {
      m_TextField.setNextFocusableComponent(next);
   }

   private int clamp(int value) {
      if (value > m_Maximum) {
         value = m_Maximum;
      }
      if (value < m_Minimum) {
         value = m_Minimum;
      }
      return value;
   }

   private void step(int direction) {
      if (isEnabled()) {
         long next = (long)getValue() + (long)direction * m_Increment;
         setPosition((int)Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, next)));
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
