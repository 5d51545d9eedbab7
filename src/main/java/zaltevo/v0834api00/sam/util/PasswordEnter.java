package zaltevo.v0834api00.sam.util;

import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.PasswordEntry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Asks the user for a password in a modal dialog. <code>enterPassword()</code>
 * may be called from any thread; it returns when the user has answered.
 */
public class PasswordEnter implements PasswordEntry, ActionListener {
   private String m_Title;
   private String m_Instruction;
   private String m_ReentryText;
   private String m_Label;
   private Icon m_Icon;

   private JDialog m_Dialog;
   private JPasswordField m_PasswordField;
   private JButton m_OKButton;
   private String m_Password;

   /**
    * Creates the password entry.
    * @param title the dialog's title
    * @param instruction the text asking for the password
    * @param reentryText the text added when the password is asked for again
    * @param label the label of the password field
    * @param icon the dialog's icon, or null
    */
   public PasswordEnter(String title, String instruction, String reentryText, String label, Icon icon) {
      m_Title = title;
      m_Instruction = instruction;
      m_ReentryText = reentryText;
      m_Label = label;
      m_Icon = icon;
   }

   /**
    * Takes the OK and Cancel buttons and Enter in the password field.
    */
   public void actionPerformed(ActionEvent e) {
      if (e.getSource() == m_OKButton || e.getSource() == m_PasswordField) {
         m_Password = new String(m_PasswordField.getPassword());
      }
      m_Dialog.dispose();
   }

   /**
    * Asks for the password.
    * @param isRetry whether the password is asked for again
    * @return the password, or null if the user cancelled
    */
   public String enterPassword(final boolean isRetry) {
      m_Password = null;
      if (SwingUtilities.isEventDispatchThread()) {
         showDialog(isRetry);
      }
      else {
         try {
            SwingUtilities.invokeAndWait(new Runnable() {
               public void run() {
                  showDialog(isRetry);
               }
            });
         }
         catch (Exception e) {
            return null;
         }
      }
      return m_Password;
   }

   /**
    * Sets the text asking for the password.
    */
   public void setInstruction(String instruction) {
      m_Instruction = instruction;
   }

   /**
    * Shows the dialog and returns when it has been closed.
    */
   private void showDialog(boolean isRetry) {
      JPanel mainPanel = new JPanel(new BorderLayout(15, 10));
      JPanel textPanel = new JPanel(new BorderLayout(0, 10));
      JPanel fieldPanel = new JPanel(new BorderLayout(5, 0));
      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
      TextAreaNoFocus text = new TextAreaNoFocus();
      JButton cancelButton = new JButton(SamResource.getGlobalString("CANCEL"));

      m_Dialog = new JDialog((Frame)null, m_Title, true);
      m_PasswordField = new JPasswordField(20);
      m_OKButton = new JButton(SamResource.getGlobalString("OK"));

      mainPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 5, 15));
      if (m_Icon != null) {
         JLabel iconLabel = new WorkaroundJLabel(m_Icon);
         iconLabel.setVerticalAlignment(SwingConstants.TOP);
         mainPanel.add(iconLabel, BorderLayout.WEST);
      }

      text.setLineWrap(true);
      text.setWrapStyleWord(true);
      text.setEditable(false);
      text.setEnabled(false);
      text.setDisabledTextColor(Color.black);
      text.setBackground(mainPanel.getBackground());
      text.setFont(UIManager.getFont("Label.font"));
      text.setColumns(30);
      text.setText(isRetry ? m_ReentryText + "\n" + m_Instruction : m_Instruction);
      textPanel.add(text, BorderLayout.CENTER);

      fieldPanel.add(new WorkaroundJLabel(m_Label), BorderLayout.WEST);
      fieldPanel.add(m_PasswordField, BorderLayout.CENTER);
      textPanel.add(fieldPanel, BorderLayout.SOUTH);
      mainPanel.add(textPanel, BorderLayout.CENTER);

      m_OKButton.addActionListener(this);
      cancelButton.addActionListener(this);
      m_PasswordField.addActionListener(this);
      buttonPanel.add(m_OKButton);
      buttonPanel.add(cancelButton);

      m_Dialog.getContentPane().setLayout(new BorderLayout());
      m_Dialog.getContentPane().add(mainPanel, BorderLayout.CENTER);
      m_Dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
      m_Dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      m_Dialog.pack();
      m_Dialog.setLocationRelativeTo(null);
      m_Dialog.setVisible(true);
   }
}
