package zaltevo.v0830api00.sam.util;

import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.util.TextAreaNoFocus;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**Implements a simple confirmation dialog where you have to type back a string that matches the generic
 * resource string 'CD_GENERIC_CONFIRM_MATCH_STRING'.
 */
public class ConfirmationDialog extends ParentModalDialog 
{
	/**Listener as to how the dialog was closed ("Confirmed" or "Closed")*/
	private ActionListener m_Listener = null;
	/**If the OK button was pressed*/
	private boolean m_OKButtonWasSelected;
	/**Confirmation text field*/
	private JTextField m_ConfirmationTextField;
	/**OK button*/
	private JButton m_OKButton;

	/**Calls the 'constructDialog' method that builds the main container and
	 * displays the message.  The message will be displayed using the icon and message passed
	 * in.
	 * @param parentWindow window to center this window relative to
	 * @param title the title of the confirmation dialog
	 * @param message the message of the confirmation dialog
	 * @param textFieldExplanation the explanation overlaying the confirmation text field
	 * @param confirmationIcon the icon to use for the confirmation dialog
	 */	
	public ConfirmationDialog(Window parentWindow, String title, String message, String textFieldExplanation, Icon confirmationIcon)
	{
		super(parentWindow);
		constructDialog(parentWindow, title, message, textFieldExplanation, confirmationIcon, null, null);
	}
    
    /**Calls the 'constructDialog' method that builds the main container and
	 * displays the message.  The message will be displayed using the icon and message passed
	 * in.
	 * @param parentWindow the parent window of this confirmation dialog that will cause this dialog to get modal
	 * @param title the title of the confirmation dialog
	 * @param message the message of the confirmation dialog
	 * @param textFieldExplanation the explanation overlaying the confirmation text field
	 * @param confirmationIcon the icon to use for the confirmation dialog
	 * @param helpKey the help key associated with this confirmation dialog
	 * @param broker the help broker of this confirmation dialog
	 */	
	public ConfirmationDialog(Window parentWindow, String title, String message, String textFieldExplanation, Icon confirmationIcon, String helpKey, HelpBroker broker)
	{
		super(parentWindow);
		constructDialog(parentWindow, title, message, textFieldExplanation, confirmationIcon, helpKey, broker);
	}
	
	/**This method builds the ConfirmationDialog.  It is split into a separate method
	 * from the constructors so that both constructors share the same code.
	 * @param parentWindow window to center this window relative to
	 * @param title the title of the confirmation dialog
	 * @param message the message of the confirmation dialog
	 * @param textFieldExplanation the explanation overlaying the confirmation text field
	 * @param confirmationIcon the icon to use for the confirmation dialog
	 * @param helpID the help ID of this confirmation dialog; may be null
	 * @param broker the broker for this confirmation dialog; may be null
	 */
    void constructDialog(Window parentWindow, String title, String message, String textFieldExplanation, Icon confirmationIcon, String helpID, HelpBroker broker)
    {
        setTitle(title);
        
		BorderJPanel borderJPanel = new BorderJPanel(this);
		borderJPanel.setLayout(new BorderLayout());
		
		JPanel messagePanel = new JPanel();
		messagePanel.setLayout(new BorderLayout());
		
        JLabel iconLabel = new WorkaroundJLabel();
        iconLabel.setText("");
        iconLabel.setIcon(confirmationIcon);
        messagePanel.add(iconLabel, BorderLayout.WEST);
        
		TextAreaNoFocus messageTextArea = new TextAreaNoFocus();
		messageTextArea.setColumns(35);
		messageTextArea.setText(message);
		messageTextArea.setMargin(new Insets(15, 15, 0, 15));
		messageTextArea.setLineWrap(true);
		messageTextArea.setWrapStyleWord(true);
		messageTextArea.setSelectionColor(new Color(0));
		messageTextArea.setDisabledTextColor(new Color(0));
		messageTextArea.setBackground(getContentPane().getBackground());
		messageTextArea.setFont(new Font("SansSerif", Font.PLAIN, 12));
		messageTextArea.setEditable( false );
		messageTextArea.setEnabled(false);
    
		messagePanel.add(messageTextArea, BorderLayout.CENTER);
	    borderJPanel.add(messagePanel, BorderLayout.CENTER);
		
	    Box verticalBox = Box.createVerticalBox();
		verticalBox.add(Box.createVerticalStrut(15));
		
		Box textFieldLabelBox = Box.createHorizontalBox();
		textFieldLabelBox.add(Box.createHorizontalGlue());
		textFieldLabelBox.add(new WorkaroundJLabel(textFieldExplanation));
		textFieldLabelBox.add(Box.createHorizontalGlue());
		verticalBox.add(textFieldLabelBox);
		verticalBox.add(Box.createVerticalStrut(2));
		
		JPanel borderTextPanel = new JPanel();
		borderTextPanel.setLayout(new FlowLayout());
		
		m_ConfirmationTextField = new JTextField(SamResource.getString("CD_GENERIC_CONFIRM_MATCH_STRING").length());
		m_ConfirmationTextField.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		m_ConfirmationTextField.addKeyListener(new EnterKeyListener(this));
		m_ConfirmationTextField.addCaretListener(new CaretListener()
		{
			public void caretUpdate(CaretEvent e)
			{
				confirmationTextFieldCaretUpdate(e);
			}
		});
		
		borderTextPanel.add(m_ConfirmationTextField);
	    verticalBox.add(borderTextPanel);
		
		JPanel borderButtonPanel = new JPanel();
		borderButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
	
		m_OKButton = new JButton(SamResource.getGlobalString("OK"));
		m_OKButton.setEnabled(false);
		m_OKButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				okButtonSelected();
			}
		});
		
		borderButtonPanel.add(m_OKButton);
		
		JButton cancelButton = new JButton(SamResource.getGlobalString("CANCEL"));
		cancelButton.setSelected(true);
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancelButtonSelected();
			}
		});
		
		borderButtonPanel.add(cancelButton);
    
    	//If we are going to enable contextsensitive helps
		if(helpID != null)
		{
			JButton helpButton = new JButton(SamResource.getGlobalString("HELP"));
			helpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
			borderButtonPanel.add(helpButton);
		
			if (broker != null) 
			{
		    	broker.enableHelpKey(getRootPane(), helpID, null);
		        broker.enableHelpOnButton(helpButton, helpID, null);
			}
		
			CSH.setHelpIDString(helpButton, helpID);
		}
		
		verticalBox.add(borderButtonPanel);
		borderJPanel.add(verticalBox, BorderLayout.SOUTH);
		
		getContentPane().add(borderJPanel);
		pack();
		setSize(getPreferredSize());
		setLocationRelativeTo(parentWindow);
                
        m_ConfirmationTextField.requestDefaultFocus();
    }

    /**When the OK button is selected, the 'm_OKButtonWasSelected' boolean is set
     * to true, the dialog window is made invisible, 'closeWindow()' is called
     */
	private void okButtonSelected()
	{		
		//Case insensitive comparison is used

		//if text matches generic confirm match string
		if(m_ConfirmationTextField.getText().trim().equalsIgnoreCase(SamResource.getString("CD_GENERIC_CONFIRM_MATCH_STRING")) == true)
		{
			m_OKButtonWasSelected = true;
			setVisible(false);
			closeWindow();
		}
		else
		{
			m_ConfirmationTextField.setText("");
		}
	}
	
	/**When the cancel button is selected, the dialog window is made invisible
	 * and 'closeWindow()' is called.
	 */
	private void cancelButtonSelected()
	{
		setVisible(false);
		closeWindow();
	}
	
    /**Calls the super class' 'closeWindow()' method and, if the 'm_Listener' was set,
     * notifies it as to how the dialog was closed.
     * 
     * Be careful! If the OK button was selected but the 'm_Listener' is not set, this
     * method returns without doing anything.
     */
    protected void closeWindow()
    {
	//remove focus from any text fields
	dispatchEvent(new FocusEvent(m_ConfirmationTextField, FocusEvent.FOCUS_LOST));
	
        // If the OK button was selected
		if(m_OKButtonWasSelected)
		{
			// If the listener is not null send it, it's event
			if(m_Listener != null)
			{
				setVisible(false);
				super.closeWindow();
				m_Listener.actionPerformed(new ActionEvent(this, 
					ActionEvent.ACTION_PERFORMED, "Confirmed"));
				m_OKButtonWasSelected = false;
			}
		}
		else
		{
			// Assume that the dialog was cancelled or closed from the 'X'
			if(m_Listener != null)
			{
				m_Listener.actionPerformed(new ActionEvent(this, 
						ActionEvent.ACTION_PERFORMED, "Closed"));
			}
			super.closeWindow();
		}
    }
	
	/**Sets the action listener to be notified when the dialog is confirmed or closed.
	 * @param listener the action listener to set
	 */
	public void setActionListener(ActionListener listener)
	{
		m_Listener = listener;		
	}
	
	/**Returns if the "OK" button was pressed.
	 * @return true if the "OK" button was pressed, else false
	 */
	public boolean wasConfirmed()
	{
		return m_OKButtonWasSelected;		
	}

	private void confirmationTextFieldCaretUpdate(final CaretEvent event)
	{
		//case insensitive comparison is used
	
		//generic confirmation match string matches with text
		final boolean enableOK = (m_ConfirmationTextField.getText().trim().equalsIgnoreCase(SamResource.getString("CD_GENERIC_CONFIRM_MATCH_STRING")) == true);
		m_OKButton.setEnabled(enableOK);
	}

	private static class EnterKeyListener extends KeyAdapter
	{
		private final ConfirmationDialog dialog;
		
		EnterKeyListener(final ConfirmationDialog dialog)
		{
			super();
			
			this.dialog = dialog;
		}
		
		public void keyPressed(KeyEvent e)
		{
			if(e.getKeyCode() == KeyEvent.VK_ENTER)
			{
				dialog.okButtonSelected();
			}
			else if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
			{
				dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
			}
		}
	}
	
	/**A JPanel with fixed insets, returned from a getInsets override (as JPanel
	 * does not have a setInsets method).
	 */
	private static class BorderJPanel extends JPanel
	{
		/**The insets for this panel*/
		private final Insets m_pInsets;
		/**The container window (the confirmation dialog)*/
		private final ConfirmationDialog dialog;
		
		BorderJPanel(final ConfirmationDialog dialog)
		{
			super();
			
			m_pInsets = new Insets(20, 20, 00, 20);
			this.dialog = dialog;
		}
		
		public Insets getInsets()
		{
			return m_pInsets;
		}
	}			
}
