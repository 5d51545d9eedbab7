/*
 * Builds a modal dialog that lists the array's host port types in a combo box with the current
 * default preselected, and applies the user's choice. On OK it can record that the dialog should
 * no longer be shown, then compares the selection with the index it started from. An unchanged
 * choice closes at once. A new one is sent to the array through a BackgroundTask while OK is
 * disabled. done() then closes the dialog, or handleException() re-enables OK and shows the error.
 */
package zaltevo.v0834api00.sam.util;

import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.PreferenceStore;
import zaltevo.v0834api00.sam.PreferenceStoreProvider;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.symbol.UserAssignedLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Shows the array's default host type (the host type of host ports that are
 * not defined) and lets the user change it. Opened by the Create Volume
 * wizard, it also offers not to be shown again.
 */
public class DefaultHostTypeDialog extends ParentModalDialog implements ActionListener, BackgroundTaskComplete {
   private static final String HELP_ID = "default_host_type";

   private Window m_Parent;
   private StorageArrayFacade m_Facade;
   /**
    * Index read from the array's configuration when the dialog is built; OK compares the selection
    * against it, so an unchanged choice closes the dialog without calling the array.
    */
   private int m_DefaultIndex;
   private JComboBox m_HostTypeComboBox = new JComboBox();
   private JCheckBox m_DoNotShowCheckBox = new JCheckBox();
   private JButton m_OKButton;
   private JButton m_CancelButton;
   private JButton m_HelpButton;

   /**
    * Creates the dialog.
    * @param owner the window the dialog is opened over
    * @param parent the main window, which keeps the preferences
    * @param facade the array
    * @param info the array's configuration
    * @param helpBroker the help broker, or null
    * @param offerDoNotShow whether "do not show this dialog again" is offered
    */
   public DefaultHostTypeDialog(Window owner, Window parent, StorageArrayFacade facade,
                                StorageArrayInfo info, HelpBroker helpBroker, boolean offerDoNotShow) {
      super(owner);
      m_Parent = parent;
      m_Facade = facade;
      setTitle(Resource.getString("DEFAULT_HOST_TYPE_TITLE"));

      JPanel mainPanel = new JPanel();
      JPanel comboPanel = new JPanel(new BorderLayout(10, 0));
      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
      TextAreaNoFocus text = new TextAreaNoFocus();
      // May be null, which the fill loop below guards against, leaving the combo box empty.
      UserAssignedLabel[] hostTypes = info.getHostPortType();

      mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
      mainPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 5, 15));
      text.setLineWrap(true);
      text.setWrapStyleWord(true);
      text.setEditable(false);
      text.setEnabled(false);
      text.setDisabledTextColor(Color.black);
      text.setBackground(mainPanel.getBackground());
      text.setFont(UIManager.getFont("Label.font"));
      text.setColumns(35);
      text.setText(Resource.getString("DEFAULT_HOST_TYPE_TEXT"));
      text.setAlignmentX(LEFT_ALIGNMENT);
      mainPanel.add(text);

      // Items are added in array order, so a combo box index is the same position in hostTypes and
      // is passed unchanged to setHostPortType.
      for (int i = 0; hostTypes != null && i < hostTypes.length; i++) {
         m_HostTypeComboBox.addItem(HostTypeLabelTranslator.getTranslatedLabel(hostTypes[i].getValue()));
      }
      m_DefaultIndex = info.getDefaultHostPortTypeIndex();
      // An index outside 0..itemCount-1 (for example -1) is not applied, so the combo box keeps
      // whatever selection it made on its own while items were added.
      if (m_DefaultIndex >= 0 && m_DefaultIndex < m_HostTypeComboBox.getItemCount()) {
         m_HostTypeComboBox.setSelectedIndex(m_DefaultIndex);
      }
      comboPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
      comboPanel.add(new JLabel(Resource.getString("DEFAULT_HOST_TYPE_LABEL")), BorderLayout.WEST);
      comboPanel.add(m_HostTypeComboBox, BorderLayout.CENTER);
      comboPanel.setAlignmentX(LEFT_ALIGNMENT);
      mainPanel.add(comboPanel);

      m_DoNotShowCheckBox.setText(Resource.getString("DEFAULT_HOST_TYPE_DO_NOT_SHOW"));
      m_DoNotShowCheckBox.setMnemonic(Resource.getChar("DEFAULT_HOST_TYPE_DO_NOT_SHOW_MNEMONIC"));
      m_DoNotShowCheckBox.setAlignmentX(LEFT_ALIGNMENT);
      // The check box is built either way; when it is not offered it is never shown, stays
      // unselected, and OK never writes the preference.
      if (offerDoNotShow) {
         mainPanel.add(m_DoNotShowCheckBox);
      }

      m_OKButton = new JButton(SamResource.getGlobalString("OK"));
      m_CancelButton = new JButton(SamResource.getGlobalString("CANCEL"));
      m_HelpButton = new JButton(SamResource.getGlobalString("HELP"));
      m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
      m_OKButton.addActionListener(this);
      m_CancelButton.addActionListener(this);
      buttonPanel.add(m_OKButton);
      buttonPanel.add(m_CancelButton);
      buttonPanel.add(m_HelpButton);

      // Without a broker the Help button is still shown but disabled, and F1 gets no help binding.
      if (helpBroker != null) {
         helpBroker.enableHelpKey(getRootPane(), HELP_ID, null);
         helpBroker.enableHelpOnButton(m_HelpButton, HELP_ID, null);
      }
      else {
         m_HelpButton.setEnabled(false);
      }
      CSH.setHelpIDString(m_HelpButton, HELP_ID);

      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(mainPanel, BorderLayout.CENTER);
      getContentPane().add(buttonPanel, BorderLayout.SOUTH);
      // Enter activates OK, the same path as clicking it.
      getRootPane().setDefaultButton(m_OKButton);
      setInitialFocusTo(m_HostTypeComboBox);
      pack();
   }

   /**
    * OK keeps the "do not show" choice and sets the default host type if it
    * was changed; Cancel closes the dialog.
    */
   public void actionPerformed(ActionEvent e) {
      if (e.getSource() == m_OKButton) {
         // The preference is written before the host type change is attempted, so it is kept even
         // if that change later fails; a parent that is not a PreferenceStoreProvider gets nothing
         // stored.
         if (m_DoNotShowCheckBox.isSelected() && m_Parent instanceof PreferenceStoreProvider) {
            ((PreferenceStoreProvider)m_Parent).getPreferenceStore().put(
               PreferenceStore.DISPLAY_DEFAULT_HOST_TYPE_DIALOG_FOR_CV, Boolean.FALSE);
         }

         final int index = m_HostTypeComboBox.getSelectedIndex();
         // -1 means nothing is selected, which is treated like an unchanged choice and just closes
         // the dialog.
         if (index >= 0 && index != m_DefaultIndex) {
            // Disabling OK stops a second update from starting while one runs; Cancel stays
            // enabled.
            m_OKButton.setEnabled(false);
            // The task reports back to this dialog on the event thread: done() on success,
            // handleException() on failure.
            BackgroundTask task = new BackgroundTask(this) {
               public void performOp() throws ManagementOperationFailedException {
                  m_Facade.setHostPortType(null, index);
               }
            };
            task.start();
            // Returning here keeps the dialog open until the background task reports back.
            return;
         }
      }
      closeWindow();
   }

   /**
    * Closes the dialog once the default host type has been set.
    */
   public void done() {
      closeWindow();
   }

   /**
    * Shows why the default host type could not be set.
    */
   public void handleException(Exception e) {
      String message;

      // OK is re-enabled so the user can retry or choose another type.
      m_OKButton.setEnabled(true);
      if (e instanceof ManagementOperationFailedException) {
         // Management failures are shown through the message for their return code; any other
         // exception is shown as its toString text.
         message = SamResource.getErrorString(((ManagementOperationFailedException)e).getJALReturnCode());
      }
      else {
         message = e.toString();
      }
      MessageBox messageBox = new MessageBox(this, SamResource.getGlobalString("ERROR"), message, 18, 4, 10);
      messageBox.setVisible(true);
   }
}
