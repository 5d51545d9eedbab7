package zaltevo.v0834api00.sam;

import zaltevo.v0834api00.sam.util.TextAreaNoFocus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * A dialog showing a message with an icon and a set of buttons, and keeping
 * the button the user pressed as its response.
 * <p>
 * The constructors take the message type (the icon), the option type (the
 * buttons) and which button is the default one, as the constants below.
 * Like every ParentModalDialog the box disables its parent while it is shown,
 * and <code>setVisible(true)</code> returns at once: the response is read when
 * the box is closed, in a WindowListener's <code>windowClosed</code>. A box
 * built with <code>modal</code> true is modal instead, and
 * <code>setVisible(true)</code> returns after the box has been closed, so the
 * response can be read right after it. Closing the box without pressing a
 * button (window close or Escape) gives CANCEL_RESPONSE.
 */
public class MessageBox extends ParentModalDialog {
   // Message types: the icon shown beside the message
   public static final int INFORMATION_MESSAGE = 2;
   public static final int WARNING_MESSAGE = 3;
   public static final int ERROR_MESSAGE = 18;

   // Option types: the buttons shown, with the response each one gives
   /** OK (OK_RESPONSE). */
   public static final int OK_OPTION = 4;
   /** Yes (YES_RESPONSE), No (NO_RESPONSE). */
   public static final int YES_NO_OPTION = 7;
   /** OK (OK_RESPONSE), Cancel (CANCEL_RESPONSE). */
   public static final int OK_CANCEL_OPTION = 8;
   /** Continue (OK_RESPONSE), Cancel (CANCEL_RESPONSE): to go on with a lengthy or risky step. */
   public static final int CONTINUE_CANCEL_OPTION = 9;
   /** OK (OK_RESPONSE), Cancel (CANCEL_RESPONSE), Help (no response; see ConfirmationBox.setHelpID). */
   public static final int OK_CANCEL_HELP_OPTION = 23;
   /** A button with the caller's own text (OK_RESPONSE), Cancel (CANCEL_RESPONSE). */
   public static final int CUSTOM_CANCEL_OPTION = 25;

   // The default button: the one Enter presses, which has the focus when the box opens
   public static final int DEFAULT_FIRST_BUTTON = 10;
   public static final int DEFAULT_SECOND_BUTTON = 11;
   public static final int NO_DEFAULT_BUTTON = 13;

   // Responses
   public static final int YES_RESPONSE = 13;
   public static final int OK_RESPONSE = 14;
   public static final int NO_RESPONSE = 15;
   public static final int CANCEL_RESPONSE = 16;

   /** The width of the message, in columns. */
   private static final int MESSAGE_COLUMNS = 40;

   /** The panel holding the buttons. */
   protected JPanel m_ButtonPanel;
   /** The Help button of OK_CANCEL_HELP_OPTION, otherwise null. */
   protected JButton m_HelpButton = null;
   /** The window the box was opened over. */
   protected Window m_Parent;
   /** The response: the code of the button pressed. */
   protected int m_Response = CANCEL_RESPONSE;

   private JButton[] m_Buttons;
   private int[] m_ButtonResponses;

   /**
    * Creates the box.
    * @param parent the window to disable while the box is shown
    * @param title the box's title
    * @param message the message text
    * @param messageType INFORMATION_MESSAGE, WARNING_MESSAGE or ERROR_MESSAGE
    * @param optionType the buttons, one of the ..._OPTION constants
    * @param defaultButton DEFAULT_FIRST_BUTTON, DEFAULT_SECOND_BUTTON or NO_DEFAULT_BUTTON
    */
   public MessageBox(Window parent, String title, String message, int messageType, int optionType, int defaultButton) {
      this(parent, title, message, messageType, optionType, defaultButton, false);
   }

   /**
    * Creates the box, modal or not.
    * @param modal true to make the box modal, so that setVisible(true) returns
    * only after the box has been closed
    */
   public MessageBox(Window parent, String title, String message, int messageType, int optionType, int defaultButton, boolean modal) {
      super(parent, modal);
      buildDialog(parent, title, message, getMessageIcon(messageType), null, optionType, defaultButton, null);
   }

   /**
    * Creates the box with its own icon.
    * @param icon the icon shown beside the message
    * @param optionType the buttons, one of the ..._OPTION constants
    * @param defaultButton DEFAULT_FIRST_BUTTON, DEFAULT_SECOND_BUTTON or NO_DEFAULT_BUTTON
    */
   public MessageBox(Window parent, String title, String message, Icon icon, int optionType, int defaultButton) {
      super(parent);
      buildDialog(parent, title, message, icon, null, optionType, defaultButton, null);
   }

   /**
    * Creates the box with its own icon and a second icon next to the message text.
    */
   public MessageBox(Window parent, String title, String message, Icon icon, Icon secondIcon, int optionType, int defaultButton) {
      super(parent);
      buildDialog(parent, title, message, icon, secondIcon, optionType, defaultButton, null);
   }

   /**
    * Creates the box with the text of the first button of CUSTOM_CANCEL_OPTION.
    */
   protected MessageBox(Window parent, String title, String message, String buttonText, int messageType, int optionType, int defaultButton) {
      super(parent);
      buildDialog(parent, title, message, getMessageIcon(messageType), null, optionType, defaultButton, buttonText);
   }

   /**
    * Returns the response: YES_RESPONSE, OK_RESPONSE, NO_RESPONSE or CANCEL_RESPONSE.
    */
   public int getResponse() {
      return m_Response;
   }

   /**
    * Keeps the response of the button pressed and closes the box.
    * @param response the button's response
    */
   protected void buttonPressed(int response) {
      m_Response = response;
      closeWindow();
   }

   /**
    * Creates the component showing the message: a wrapped, read-only text.
    * @param message the message text
    */
   protected JComponent createMessageComponent(String message) {
      TextAreaNoFocus text = new TextAreaNoFocus();
      text.setEditable(false);
      text.setLineWrap(true);
      text.setWrapStyleWord(true);
      text.setOpaque(false);
      text.setFont(UIManager.getFont("Label.font"));
      text.setText(message == null ? "" : message);

      // As wide as the longest line, up to MESSAGE_COLUMNS, and as high as the wrapped text.
      FontMetrics fm = text.getFontMetrics(text.getFont());
      int width = 0;
      String[] lines = text.getText().split("\n");
      for (int i = 0; i < lines.length; i++) {
         width = Math.max(width, fm.stringWidth(lines[i]));
      }
      width = Math.min(width + fm.charWidth('m'), MESSAGE_COLUMNS * fm.charWidth('m'));
      text.setSize(new Dimension(width, Short.MAX_VALUE));
      text.setPreferredSize(new Dimension(width, text.getPreferredSize().height));
      return text;
   }

   private void buildDialog(Window parent, String title, String message, Icon icon, Icon secondIcon,
                            int optionType, int defaultButton, String buttonText) {
      m_Parent = parent;
      setTitle(title);
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

      JPanel mainPanel = new JPanel(new BorderLayout(15, 0));
      mainPanel.setBorder(new EmptyBorder(15, 15, 5, 15));
      if (icon != null) {
         JLabel iconLabel = new JLabel(icon);
         iconLabel.setVerticalAlignment(SwingConstants.TOP);
         mainPanel.add(iconLabel, BorderLayout.WEST);
      }
      JPanel messagePanel = new JPanel(new BorderLayout(10, 0));
      if (secondIcon != null) {
         JLabel secondIconLabel = new JLabel(secondIcon);
         secondIconLabel.setVerticalAlignment(SwingConstants.TOP);
         messagePanel.add(secondIconLabel, BorderLayout.WEST);
      }
      messagePanel.add(createMessageComponent(message), BorderLayout.CENTER);
      mainPanel.add(messagePanel, BorderLayout.CENTER);

      m_ButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
      createButtons(optionType, buttonText);

      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(mainPanel, BorderLayout.CENTER);
      getContentPane().add(m_ButtonPanel, BorderLayout.SOUTH);

      JButton focusButton = null;
      if (defaultButton == DEFAULT_FIRST_BUTTON) {
         focusButton = m_Buttons[0];
      }
      else if (defaultButton == DEFAULT_SECOND_BUTTON) {
         focusButton = m_Buttons[Math.min(1, m_Buttons.length - 1)];
      }
      if (focusButton != null) {
         getRootPane().setDefaultButton(focusButton);
         setInitialFocusTo(focusButton);
      }
      pack();
   }

   private void createButtons(int optionType, String buttonText) {
      String[] labels;
      int[] responses;
      switch (optionType) {
         case YES_NO_OPTION:
            labels = new String[] {SamResource.getGlobalString("YES"), SamResource.getGlobalString("NO")};
            responses = new int[] {YES_RESPONSE, NO_RESPONSE};
            break;
         case OK_CANCEL_OPTION:
         case OK_CANCEL_HELP_OPTION:
            labels = new String[] {SamResource.getGlobalString("OK"), SamResource.getGlobalString("CANCEL")};
            responses = new int[] {OK_RESPONSE, CANCEL_RESPONSE};
            break;
         case CONTINUE_CANCEL_OPTION:
            labels = new String[] {SamResource.getGlobalString("CONTINUE"), SamResource.getGlobalString("CANCEL")};
            responses = new int[] {OK_RESPONSE, CANCEL_RESPONSE};
            break;
         case CUSTOM_CANCEL_OPTION:
            labels = new String[] {(buttonText != null) ? buttonText : SamResource.getGlobalString("OK"),
                                   SamResource.getGlobalString("CANCEL")};
            responses = new int[] {OK_RESPONSE, CANCEL_RESPONSE};
            break;
         default:
            labels = new String[] {SamResource.getGlobalString("OK")};
            responses = new int[] {OK_RESPONSE};
            break;
      }

      ButtonListener listener = new ButtonListener();
      m_Buttons = new JButton[labels.length];
      m_ButtonResponses = responses;
      int width = 0;
      for (int i = 0; i < labels.length; i++) {
         m_Buttons[i] = new JButton(labels[i]);
         m_Buttons[i].addActionListener(listener);
         m_ButtonPanel.add(m_Buttons[i]);
         width = Math.max(width, m_Buttons[i].getPreferredSize().width);
      }
      if (optionType == OK_CANCEL_HELP_OPTION) {
         m_HelpButton = new JButton(SamResource.getGlobalString("HELP"));
         m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
         m_ButtonPanel.add(m_HelpButton);
         width = Math.max(width, m_HelpButton.getPreferredSize().width);
      }

      // Give the buttons one width.
      for (int i = 0; i < m_ButtonPanel.getComponentCount(); i++) {
         JComponent button = (JComponent)m_ButtonPanel.getComponent(i);
         button.setPreferredSize(new Dimension(width, button.getPreferredSize().height));
      }
   }

   private static Icon getMessageIcon(int messageType) {
      switch (messageType) {
         case INFORMATION_MESSAGE:
            return UIManager.getIcon("OptionPane.informationIcon");
         case WARNING_MESSAGE:
            return UIManager.getIcon("OptionPane.warningIcon");
         case ERROR_MESSAGE:
            return UIManager.getIcon("OptionPane.errorIcon");
         default:
            return null;
      }
   }

   /**
    * Passes the pressed button's response on.
    */
   private class ButtonListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         for (int i = 0; i < m_Buttons.length; i++) {
            if (e.getSource() == m_Buttons[i]) {
               buttonPressed(m_ButtonResponses[i]);
               return;
            }
         }
      }
   }
}
