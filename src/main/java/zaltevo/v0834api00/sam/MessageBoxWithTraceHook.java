package zaltevo.v0834api00.sam;

import zaltevo.trace.TraceDialog;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Subclass of MessageBox that adds the ability to display a trace file (Ctrl+T)
 * 
 */
public class MessageBoxWithTraceHook extends MessageBox {
  private static final int MIN_WIDTH = 400;
  private static final int MIN_HEIGHT = 450;
  
  /**
   * Creates the modal dialog.
   * @param wParentFrame The window to make modal
   * @param title Title of the modal dialog
   * @param Message Message/Question to display in the modal dialog
    * @param icon The icon to display
   * @param MessageType Type of dialog to display
   * @param optionType Options that determine the button(s) to display
   */
  public MessageBoxWithTraceHook(Window wParentFrame, String title, String Message, Icon icon, int MessageType, int optionType) 
  {
    super(wParentFrame, title, Message, icon, MessageType, optionType);
    
    m_ButtonPanel.registerKeyboardAction(new TraceListener(), KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK, false), JComponent.WHEN_IN_FOCUSED_WINDOW);

    String osName = System.getProperty("os.name");
    if (osName.indexOf("HP-UX") != -1) {
      setSize(Math.max(getSize().width, MIN_WIDTH), Math.max(getSize().height, 580));
    } else if (osName.indexOf("UNIX_SV") != -1) {
      setSize(Math.max(getSize().width, MIN_WIDTH), Math.max(getSize().height, 620));
    } else if (osName.indexOf("Irix") != -1) {
      setSize(Math.max(getSize().width, 440), Math.max(getSize().height, 650));
    } else {
      setSize(Math.max(getSize().width, MIN_WIDTH), Math.max(getSize().height, MIN_HEIGHT));
    }
  }
  
  /**
   * Creates the modal dialog.
   * @param wParentFrame The window to make modal
   * @param title Title of the modal dialog
   * @param Message Message/Question to display in the modal dialog
   * @param icon the main icon
   * @param secondIcon the icon to display next to the message text
   * @param MessageType Type of dialog to display
   * @param optionType Options that determine the button(s) to display
   */
  public MessageBoxWithTraceHook(Window wParentFrame, String title, String Message, Icon icon, Icon secondIcon, int MessageType, int optionType) 
  {
    super(wParentFrame, title, Message, icon, secondIcon, MessageType, optionType);
    
    m_ButtonPanel.registerKeyboardAction(new TraceListener(), KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK, false), JComponent.WHEN_IN_FOCUSED_WINDOW);

    String osName = System.getProperty("os.name");
    if (osName.indexOf("HP-UX") != -1) {
      setSize(Math.max(getSize().width, MIN_WIDTH), Math.max(getSize().height, 580));
    } else if (osName.indexOf("UNIX_SV") != -1) {
      setSize(Math.max(getSize().width, MIN_WIDTH), Math.max(getSize().height, 620));
    } else if (osName.indexOf("Irix") != -1) {
      setSize(Math.max(getSize().width, 440), Math.max(getSize().height, 650));
    } else {
      setSize(Math.max(getSize().width, MIN_WIDTH), Math.max(getSize().height, MIN_HEIGHT));
    }
  }
  
  public void dispose() {
    m_ButtonPanel.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK, false));
    super.dispose();
  }
  
  private void showTrace() {
    TraceDialog traceDlg = new TraceDialog(this);
    traceDlg.setVisible(true);
  }
  
  private class TraceListener implements ActionListener {
    public void actionPerformed(ActionEvent aev) {
      showTrace();
    }
  }
}
