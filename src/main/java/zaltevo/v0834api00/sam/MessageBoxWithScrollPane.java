package zaltevo.v0834api00.sam;

import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A MessageBox for long messages: the text is shown in a scroll pane, and can
 * take the focus so that it can be scrolled with the keyboard.
 */
public class MessageBoxWithScrollPane extends MessageBox {
   private static final int MESSAGE_ROWS = 12;
   private static final int MESSAGE_COLUMNS = 50;

   /**
    * Creates the box; the arguments are those of the MessageBox constructor.
    */
   public MessageBoxWithScrollPane(Window parent, String title, String message, int messageType, int optionType, int defaultButton) {
      super(parent, title, message, messageType, optionType, defaultButton);
   }

   protected JComponent createMessageComponent(String message) {
      JTextArea text = new JTextArea();
      text.setEditable(false);
      text.setLineWrap(true);
      text.setWrapStyleWord(true);
      text.setFont(UIManager.getFont("Label.font"));
      text.setRows(MESSAGE_ROWS);
      text.setColumns(MESSAGE_COLUMNS);
      text.setText(message == null ? "" : message);
      text.setCaretPosition(0);
      return new JScrollPane(text);
   }
}
