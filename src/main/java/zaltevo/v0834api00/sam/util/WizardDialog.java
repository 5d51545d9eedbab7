package zaltevo.v0834api00.sam.util;

import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.SamResource;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * The base of the wizards: a dialog that shows one card at a time, with
 * Back, Next/Finish, Cancel and Help buttons.
 * <p>
 * Cards are shown in the order they were added unless the subclass says
 * otherwise. Before a card is shown the back card is set to the card added
 * before it and <code>showingCard()</code> is called; after it is shown, and
 * again when Next is pressed, the next card is set to the card added after it
 * and <code>showedCard()</code> is called. Either hook may choose other cards
 * with <code>setBackCard()</code> and <code>setNextCard()</code>. A card whose
 * next card is itself (or none) is the last one: its Next button reads Finish
 * and calls <code>onFinish()</code>.
 */
public class WizardDialog extends ParentModalDialog {
   /** The Back button. */
   protected JButton m_BackButton;
   /** The Next button, which reads Finish on the last card. */
   protected JButton m_NextFinishButton;
   /** The Cancel button. */
   protected JButton m_CancelButton;
   /** The Help button. */
   protected JButton m_HelpButton;

   /**
    * Cards are added under their names; CardLayout shows one at a time.
    */
   private JPanel m_CardPanel = new JPanel(new CardLayout());
   /**
    * Order of addition; it decides the default back and next cards and which card is shown first.
    */
   private Vector m_CardNames = new Vector();
   /**
    * Only cards added with a help ID have an entry.
    */
   private Hashtable m_CardHelpIDs = new Hashtable();
   /**
    * null until the wizard is first shown; setVisible relies on that to show the first card only
    * once.
    */
   private String m_CurrentCard = null;
   private String m_NextCard = null;
   private String m_BackCard = null;
   /**
    * True while the button reads Finish; onNextFinish then calls onFinish instead of moving on.
    */
   private boolean m_IsFinish = false;

   /**
    * Creates the wizard, without cards.
    * @param parent the window the wizard is opened over
    * @param title the wizard's title
    * @param helpBroker the help broker, or null
    * @param helpID the help ID used until a card with its own is shown
    */
   public WizardDialog(Window parent, String title, HelpBroker helpBroker, String helpID) {
      super(parent);
      setTitle(title);

      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 10));
      m_BackButton = new JButton(Resource.getString("WIZARD_BACK"));
      m_BackButton.setMnemonic(Resource.getChar("WIZARD_BACK_MNEMONIC"));
      m_NextFinishButton = new JButton(Resource.getString("WIZARD_NEXT"));
      m_NextFinishButton.setMnemonic(Resource.getChar("WIZARD_NEXT_MNEMONIC"));
      m_CancelButton = new JButton(SamResource.getGlobalString("CANCEL"));
      m_HelpButton = new JButton(SamResource.getGlobalString("HELP"));
      m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));

      ButtonListener buttonListener = new ButtonListener();
      m_BackButton.addActionListener(buttonListener);
      m_NextFinishButton.addActionListener(buttonListener);
      m_CancelButton.addActionListener(buttonListener);

      buttonPanel.add(m_BackButton);
      buttonPanel.add(m_NextFinishButton);
      buttonPanel.add(m_CancelButton);
      buttonPanel.add(m_HelpButton);
      // Enabled later by showCard once the shown card has a back card other than itself.
      m_BackButton.setEnabled(false);

      JPanel southPanel = new JPanel(new BorderLayout());
      southPanel.add(new JSeparator(), BorderLayout.NORTH);
      southPanel.add(buttonPanel, BorderLayout.CENTER);

      m_CardPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(m_CardPanel, BorderLayout.CENTER);
      getContentPane().add(southPanel, BorderLayout.SOUTH);
      // Enter presses Next/Finish.
      getRootPane().setDefaultButton(m_NextFinishButton);

      // Without a broker Help is disabled, but its help ID is still set.
      if (helpBroker != null) {
         helpBroker.enableHelpKey(getRootPane(), helpID, null);
         helpBroker.enableHelpOnButton(m_HelpButton, helpID, null);
      }
      else {
         m_HelpButton.setEnabled(false);
      }
      CSH.setHelpIDString(m_HelpButton, helpID);
   }

   /**
    * Adds a card after the cards already added.
    * @param card the card
    * @param name the card's name
    * @param helpID the help ID while the card is shown, or null
    */
   protected void addCard(JPanel card, String name, String helpID) {
      // Names should be unique: lookups use indexOf, so a repeated name takes the position of its
      // first entry.
      m_CardPanel.add(card, name);
      m_CardNames.addElement(name);
      if (helpID != null) {
         m_CardHelpIDs.put(name, helpID);
      }
   }

   /**
    * Makes the Next/Finish button read Finish: pressing it calls onFinish().
    */
   protected void changeNextToFinish() {
      m_IsFinish = true;
      m_NextFinishButton.setText(Resource.getString("WIZARD_FINISH"));
      m_NextFinishButton.setMnemonic(Resource.getChar("WIZARD_FINISH_MNEMONIC"));
   }

   /**
    * Makes the Next/Finish button read Next: pressing it shows the next card.
    */
   protected void changeFinishToNext() {
      m_IsFinish = false;
      m_NextFinishButton.setText(Resource.getString("WIZARD_NEXT"));
      m_NextFinishButton.setMnemonic(Resource.getChar("WIZARD_NEXT_MNEMONIC"));
   }

   /**
    * Shows the back card.
    */
   protected void onBack() {
      if (m_BackCard != null) {
         showCard(m_BackCard);
      }
   }

   /**
    * Closes the wizard.
    */
   protected void onCancel() {
      dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
   }

   /**
    * Called when Finish is pressed. This one closes the wizard.
    */
   protected void onFinish() {
      onCancel();
   }

   /**
    * Called when Next/Finish is pressed: calls onFinish() on the last card,
    * otherwise shows the next card. The next card is chosen again first
    * (showedCard()), since the choices made on the card may change it.
    */
   protected void onNextFinish() {
      if (m_IsFinish) {
         onFinish();
      }
      else if (m_CurrentCard != null) {
         // Reset to the default first so showedCard starts from the card added after, not from an
         // earlier choice.
         defaultNextCard(m_CurrentCard);
         showedCard(m_CurrentCard);
         // A next card equal to the current card marks the last card, so a subclass can end early
         // by setNextCard with the current name.
         if (m_NextCard != null && !m_NextCard.equals(m_CurrentCard)) {
            showCard(m_NextCard);
         }
         else {
            // Stays on this card; the next press calls onFinish.
            changeNextToFinish();
         }
      }
   }

   /**
    * Sets the card that Back shows.
    */
   protected void setBackCard(String name) {
      m_BackCard = name;
      // Back is enabled only for a different card; null or the current card disables it.
      m_BackButton.setEnabled(name != null && !name.equals(m_CurrentCard));
   }

   /**
    * Sets the card that Next shows; the card shown itself makes it the last card.
    */
   protected void setNextCard(String name) {
      m_NextCard = name;
   }

   /**
    * Shows the wizard at its first card, or hides it.
    */
   public void setVisible(boolean visible) {
      // Only the first show opens card 0; later shows keep the current card, and with no cards
      // none is shown.
      if (visible && m_CurrentCard == null && m_CardNames.size() > 0) {
         showCard((String)m_CardNames.elementAt(0));
      }
      super.setVisible(visible);
   }

   /**
    * Called after a card is shown and when Next is pressed on it. This one
    * sets the next card to the card added after it.
    * @param name the card's name
    */
   protected void showedCard(String name) {
      int index = m_CardNames.indexOf(name);

      // The last card or an unknown name gets no next card; with cards A, B, C: A gives B, B gives
      // C, C gives null.
      if (index >= 0 && index < m_CardNames.size() - 1) {
         setNextCard((String)m_CardNames.elementAt(index + 1));
      }
      else {
         setNextCard(null);
      }
   }

   /**
    * Called before a card is shown. This one sets the back card to the card
    * added before it.
    * @param name the card's name
    */
   protected void showingCard(String name) {
      int index = m_CardNames.indexOf(name);

      // The first card or an unknown name gets no back card.
      if (index > 0) {
         setBackCard((String)m_CardNames.elementAt(index - 1));
      }
      else {
         setBackCard(null);
      }
   }

   /**
    * Shows a card, calling the hooks around it and setting the buttons.
    */
   private void showCard(String name) {
      String helpID = (String)m_CardHelpIDs.get(name);

      // Set before the hooks so setBackCard compares against the card being shown.
      m_CurrentCard = name;
      m_BackButton.setVisible(true);
      m_NextFinishButton.setEnabled(true);
      // Defaults are set directly before the hook so the hook can override them.
      defaultBackCard(name);
      showingCard(name);
      ((CardLayout)m_CardPanel.getLayout()).show(m_CardPanel, name);
      // A card without its own help ID keeps the help ID last set.
      if (helpID != null) {
         CSH.setHelpIDString(m_HelpButton, helpID);
         CSH.setHelpIDString(getRootPane(), helpID);
      }

      // Next is chosen after the card is visible and again on each Next press, so showedCard can
      // follow choices made on it.
      defaultNextCard(name);
      showedCard(name);
      if (m_NextCard == null || m_NextCard.equals(name)) {
         changeNextToFinish();
      }
      else {
         changeFinishToNext();
      }
      // Set again because defaultBackCard bypasses setBackCard, and the hook may have changed the
      // back card.
      m_BackButton.setEnabled(m_BackCard != null && !m_BackCard.equals(name));
   }

   private void defaultBackCard(String name) {
      int index = m_CardNames.indexOf(name);
      m_BackCard = (index > 0) ? (String)m_CardNames.elementAt(index - 1) : null;
   }

   private void defaultNextCard(String name) {
      int index = m_CardNames.indexOf(name);
      m_NextCard = (index >= 0 && index < m_CardNames.size() - 1) ? (String)m_CardNames.elementAt(index + 1) : null;
   }

   /**
    * Handles the Back, Next/Finish and Cancel buttons.
    */
   private class ButtonListener implements ActionListener {
      public void actionPerformed(ActionEvent event) {
         Object source = event.getSource();

         if (source == m_BackButton) {
            onBack();
         }
         else if (source == m_NextFinishButton) {
            onNextFinish();
         }
         else if (source == m_CancelButton) {
            onCancel();
         }
      }
   }
}
