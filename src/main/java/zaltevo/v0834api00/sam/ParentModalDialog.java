package zaltevo.v0834api00.sam;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * A dialog which can be used to force a parent window to be modal with this
 * dialog. The <code>setModal()</code> method has no effect for this object. 
 * In addition, a listener is added to the parent frame which will cause this
 * dialog to close when the parent frame is closed.
 */
public class ParentModalDialog extends JDialog
{
   Window m_ParentToDialog;
   boolean m_IsSystemModal = false;
   EscapeListener m_EscapeListener = null;
   boolean m_ComponentsAdjusted = false;
   
   private ParentWindowListener m_ParentListener;
   private SymWindow m_WindowListener;
   private JComponent m_FocusComponent = null;
   private boolean m_IsWindows = false;
   
   private JComponent m_EscapeComponent = null;
   private JRootPane m_RootPane = null;

   /**
    * Constructs a non-modal dialog on the specified owner. 
    * @param owner the Window from which the dialog is displayed
    */
   public ParentModalDialog(Window owner) { 
     
      // The owner is not passed to the superclass, so the icon of an owning
      // Frame is copied to the dialog's default owner frame here.
     
      Image icon = null;
      Frame ownerFrame = (Frame)getParent();
      if (owner instanceof Frame) {
         icon = ((Frame)owner).getIconImage();
      }
      if (icon != null) {
         ownerFrame.setIconImage(icon);
      }
     
      m_ParentToDialog = owner;   // Keep track of modal parent
     
      // Register listeners for the parent to close the dialog
      // when the parent closes.
      if (owner != null) {
         m_ParentListener = new ParentWindowListener(this);
                        owner.addWindowListener(m_ParentListener);
      }
      m_WindowListener  = new SymWindow(this);
      addWindowListener(m_WindowListener);
      
      m_EscapeListener = new EscapeListener();
      m_RootPane = getRootPane();
      m_RootPane.registerKeyboardAction(m_EscapeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
   }
     
   /**
    * Constructs a dialog on the specified owner.  Modal dialogs cause
    * all other windows to refuse input until the dialog is closed.
    * @param owner the Window from which the dialog is displayed
    * @param modal true for a modal dialog, false for one that
    * allows other windows to be active at the same time
    */
   public ParentModalDialog(Window owner, boolean modal) {
      this(owner);
      m_IsSystemModal = modal;
   }
  
   /**
    * Adds an escape listener to the specified JComponent for the window.
     * @param jc a JComponent to listen for the escape key.
    */
    public void addEscapeListener(JComponent jc) {
      jc.registerKeyboardAction(m_EscapeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
     m_EscapeComponent = jc;
    }
  
   /**
    * Prevents the insets adjustment from being applied a second time. In addition, this also 
    * pushes the content locations down and to the right to accomodate the title bar.
    */
   public void addNotify() {
      Dimension d = getSize();
      super.addNotify();
      if (m_ComponentsAdjusted) {
         return;
      }
   
      setSize(getInsets().left + getInsets().right + d.width, getInsets().top + getInsets().bottom + d.height);
      Component[] components = getContentPane().getComponents();
      for (int i = 0; i < components.length; i++) {
         Point p = components[i].getLocation();
         p.translate(getInsets().left, getInsets().top);
         components[i].setLocation(p);
      }
      m_ComponentsAdjusted = true;
   }
   
    /** 
    * Shows or hides the dialog. When showing, the dialog is placed relative to the
    * parent, and the parent is disabled; without a parent or when system modal,
    * the dialog is made modal instead.
    */
   public void checkIfModal(boolean b){
      String osName = System.getProperty("os.name");
          
      if (b) {
         if (osName.indexOf("Windows") != -1) {
            m_IsWindows = true;
         }
         setLocationRelativeTo(m_ParentToDialog);
         
         if ((m_ParentToDialog != null) && !m_IsSystemModal) { // Disable the frame and don't set this modal
            m_ParentToDialog.setEnabled(false);
         }
         else {
            super.setModal(true);
         }
      }
      super.setVisible(b);
   }

   /** Hides and disposes the dialog and re-enables the parent. */
   protected void closeWindow() {
      setVisible(false);
      if (m_ParentToDialog != null) {
         m_ParentToDialog.setEnabled(true);
         m_ParentToDialog.toFront();
         m_ParentToDialog.requestFocus();
         m_ParentToDialog.repaint();
      }
      dispose();
   }
   
   public void dispose() {
      if (!isDisplayable()) { super.dispose(); return; } // not shown yet (the shared owner frame disposes its windows)
      removeWindowListener(m_WindowListener);
      m_WindowListener = null;
      if (m_EscapeComponent != null) {
         m_EscapeComponent.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
      }
      if (m_RootPane != null) {
         m_RootPane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
         m_RootPane = null;
      }
      
      m_EscapeListener = null;
      if (m_ParentToDialog != null) {
         m_ParentToDialog.removeWindowListener(m_ParentListener);
         m_ParentListener = null;
      }
      
      super.dispose();
   }
   
   /** 
    * Sets the given component as the component that should get the initial focus
    * when the given window is shown.  The focusComponent must be a component 
    * which is contained in the window.
    */
   public void setInitialFocusTo(JComponent focusComponent) {
      m_FocusComponent = focusComponent;
   }
   
   /**
    * This setModal(boolean) has no effect since any modal or non-modal dialog
    * is determined at construction time.
    */
   public void setModal (boolean b) {
     // do not call this function ever
   }
   public void setResizable(boolean resizable){
        // Resizing is not supported
    }
   
   /** 
    * Sets the visibility. Unless the dialog is system modal, the change is
    * deferred to the event queue.
    */
   public void setVisible(final boolean b) {
      if (!m_IsSystemModal) {
         SwingUtilities.invokeLater(
            new Runnable() {
               public void run() {
                  Thread.yield();
                  checkIfModal(b);
               }
            });
      }
      else { // system modal
         checkIfModal(b);
      }
   }

   /**
    * Inner class to handle the window closing events for the dialog window.
    */
   static class SymWindow extends java.awt.event.WindowAdapter {
      private final ParentModalDialog owner;

      SymWindow(ParentModalDialog owner) {
         this.owner = owner;
      }
      
      public void windowClosing(java.awt.event.WindowEvent event) {
         owner.closeWindow();
      }
   
      public void windowOpened(java.awt.event.WindowEvent event) {
         // Check for a component to get the initial focus
         if (owner.m_FocusComponent != null) {
            owner.m_FocusComponent.requestFocus();
         }
      }
   }

   /**
    * Inner class to handle the window events for the parent window. It
    * closes the dialog when the parent closes.
    */
   static class ParentWindowListener extends java.awt.event.WindowAdapter {
     private final ParentModalDialog owner;
     
      ParentWindowListener(ParentModalDialog owner) {
         this.owner = owner;
      }
   
      public void windowActivated(java.awt.event.WindowEvent event) {
         if ((owner.isVisible()) && (owner.m_IsWindows)) {
            owner.toFront();
            owner.requestFocus();
            owner.dispatchEvent(new java.awt.event.WindowEvent(owner, java.awt.event.WindowEvent.WINDOW_ACTIVATED));
         }
      }
      
      public void windowClosing(java.awt.event.WindowEvent event) {
         owner.setVisible(false);
         owner.dispose();
         owner.m_ParentToDialog = null;
      }
   }
   
   /**
    * Escape listener class used to close the dialog down when the escape key is pressed.
    */
   class EscapeListener implements ActionListener {
      /**
         * Respond to the escape control key's action event
       */
      public void actionPerformed(java.awt.event.ActionEvent e) {
            ParentModalDialog.this.dispatchEvent(new java.awt.event.WindowEvent(ParentModalDialog.this, java.awt.event.WindowEvent.WINDOW_CLOSING));
         }
   } // escape listener class
} // ParentModalDialog class
