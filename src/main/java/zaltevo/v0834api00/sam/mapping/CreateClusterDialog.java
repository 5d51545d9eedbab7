/*
 * Builds a modal dialog in which the user types a name and presses Add or Enter to create a
 * cluster through the StorageArrayFacade. The constructor lays out an intro paragraph, a label, a
 * name field and a row of Add, Close and Help buttons, and sizes the window from their preferred
 * size. A document listener enables Add only while the field holds a character other than a space.
 * Each add reads the trimmed name, starts a BackgroundTask that calls createCluster, then clears
 * the field so another name can be entered. The dialog stays open until Close, Escape or the
 * window close button.
 */
package zaltevo.v0834api00.sam.mapping;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.FixedLengthDocument;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0834api00.sam.util.TextAreaNoFocus;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

class CreateClusterDialog extends MappingModalDialog
                          implements BackgroundTaskComplete, ActionListener
{
    private final static int WIDTH_PADDING = 10;
    private final static int HEIGHT_PADDING = 15;
    private final static int TEXTAREA_WIDTH = 325;
    private final static int TEXTAREA_HEIGHT = 70; 
    
    /**
     * Assigned at the end of the constructor and read only inside the background tasks that
     * createClient starts.
     */
    StorageArrayFacade m_Facade;

    JTextField m_NameField;
    TextAreaNoFocus m_TextArea;

    JButton m_AddButton;
    JButton m_CloseButton;
    JButton m_HelpButton;
    
    JLabel m_Label;

    public CreateClusterDialog(Window parentWindow, StorageArrayFacade facade, HelpBroker helpBroker)
    {
        super(parentWindow, facade.getStorageArrayInfo());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        
        Container mainPanel = new JPanel(new GridBagLayout());
        Container buttonPanel = new JPanel(new FlowLayout());

        setTitle(Resource.getString("CREATE_CLUSTER_DIALOG_TITLE"));

        getContentPane().setLayout( new BorderLayout() );

        if(helpBroker != null)
            helpBroker.enableHelpKey(super.getRootPane(), "spool_def_cluster", null);


        // paragraph description at top of window

        m_TextArea = new TextAreaNoFocus();
        m_TextArea.setText(Resource.getString("CREATE_CLUSTER_INTRO"));
        m_TextArea.setLineWrap(true);
        m_TextArea.setWrapStyleWord(true);

        // The text area is disabled, so its text is drawn in the disabled colour; setting that to
        // black keeps the paragraph readable.
        m_TextArea.setSelectionColor(new Color(0));
        m_TextArea.setDisabledTextColor(new Color(0));

        // Matching the content pane background makes the uneditable area look like part of the
        // window rather than an input box.
        m_TextArea.setBackground(getContentPane().getBackground());

        m_TextArea.setFont(new Font("SansSerif", Font.PLAIN, 12));

        m_TextArea.setEditable(false);
        m_TextArea.setEnabled(false);

        m_TextArea.setSize(new Dimension(TEXTAREA_WIDTH, TEXTAREA_HEIGHT));

        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // WIDTH_PADDING gives a top inset of 10 and HEIGHT_PADDING gives left and right insets of
        // 15.
        gridBagConstraints.insets = new Insets(WIDTH_PADDING, HEIGHT_PADDING, 0, HEIGHT_PADDING);
        ((GridBagLayout)mainPanel.getLayout()).setConstraints(m_TextArea, gridBagConstraints);
        mainPanel.add(m_TextArea);

        // cluster label
        m_Label = new WorkaroundJLabel(Resource.getString("CREATE_CLUSTER_CLUSTER_LABEL"));

        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.weightx = 1.0;
        // With weighty 0 the label takes no extra height, so any spare vertical space goes to the
        // text area and the name field.
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(15,15,0,15);
        ((GridBagLayout)mainPanel.getLayout()).setConstraints(m_Label, gridBagConstraints);
        mainPanel.add(m_Label);
        
        m_NameField = new JTextField();
        m_NameField.setMargin(new Insets(0,5,0,5));
        // The key listener gives Enter the same effect as Add and makes Escape close the window.
        m_NameField.addKeyListener(new EnterKeyListener(this));
        // The document is replaced before the listener is attached; a listener added to the
        // field's original document would never see edits to the new one.
        m_NameField.setDocument(new FixedLengthDocument(30));
        m_NameField.getDocument().addDocumentListener(new NameDocumentListener());
        setInitialFocus(m_NameField);

        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, HEIGHT_PADDING, 0, HEIGHT_PADDING);
        ((GridBagLayout)mainPanel.getLayout()).setConstraints(m_NameField, gridBagConstraints);
        mainPanel.add(m_NameField);

        m_AddButton = new JButton(Resource.getString("ADD"));
        m_AddButton.addActionListener(this); 
        m_AddButton.setMnemonic(Resource.getChar("ADD_MNEMONIC"));
        // Add starts disabled because the field starts empty; NameDocumentListener turns it on
        // after the first character that is not a space.
        m_AddButton.setEnabled(false);
        buttonPanel.add(m_AddButton);

        m_CloseButton = new JButton(Resource.getString("CLOSE"));  
        m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
        m_CloseButton.addActionListener(this);
        buttonPanel.add(m_CloseButton);
        
        m_HelpButton = new JButton(Resource.getString("HELP"));
        m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
        if(helpBroker != null)
            helpBroker.enableHelpOnButton(m_HelpButton, "spool_def_cluster", null);
	// The context help ID is set even when helpBroker is null; subclasses overwrite it with their
	// own ID.
	CSH.setHelpIDString(m_HelpButton,"spool_def_cluster");  
        buttonPanel.add(m_HelpButton);
        
        getContentPane().add(mainPanel, BorderLayout.NORTH);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // get preferred size of panels for size of dialog
        getInsets();

        Dimension size = getPreferredSize();
        // For example, a preferred size of 340 by 200 gives a window of 350 by 215.
        setSize(size.width+WIDTH_PADDING, size.height+HEIGHT_PADDING);

        // set fields initially
        m_CloseAfterOperation = false;
        m_Facade = facade;
        
        m_NameField.requestFocus();
        setResizable(false);
        
    	}

    /**
     * Static, so it keeps its own reference to the dialog and reaches the dialog's fields through
     * it.
     */
    private static class EnterKeyListener extends KeyAdapter
    {
        private final CreateClusterDialog dialog;

        EnterKeyListener(CreateClusterDialog dialog)
        {
            this.dialog = dialog;
        }

        @Override
        public void keyPressed(KeyEvent keyEvent)
        {
            if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER)
            {
                // Runs the same steps as the Add branch of actionPerformed; a change to one should
                // be made to the other.
                dialog.m_CloseAfterOperation = false;
                dialog.showBusyWindow();
                dialog.createClient();
                try
                {
                    // Waits 100 milliseconds after the task starts and before the field is
                    // cleared; an interruption only cuts the wait short.
                    Thread.sleep(100);
                }
                catch (InterruptedException ex)
                {
                    // no big deal if this occurs
                }
                // Clearing the field does not change the request, because createClient has already
                // copied the trimmed name.
                dialog.m_NameField.setText("");
                dialog.m_NameField.requestFocus();
                return;
            }
            if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE)
                dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
        }
    }
    
    /**
     * Only Add and Close register this listener; Help is wired to the help broker instead.
     */
    public void actionPerformed(ActionEvent e) 
    {
        // check source
        Object source = e.getSource();

        if(source == m_AddButton)
            {
            m_CloseAfterOperation = false;
            showBusyWindow();
            createClient();
            try
                {
                Thread.sleep(100);
                }
            catch (InterruptedException ex)
                {
                // no big deal if this occurs
                }
            m_NameField.setText("");
            m_NameField.requestFocus();
            return;
            }
        else if(source == m_CloseButton)
            dispatchEvent( new WindowEvent(this, WindowEvent.WINDOW_CLOSING) );
	    } 
		    
    /**
     * Overridden in subclasses, so Enter and Add both run the subclass's create call.
     */
    public void createClient()
        { 
        // The name is copied into a final local before the task starts, so later edits to the
        // field, such as the clearing that follows, do not reach the task.
        final String name = getNameFieldText();
        // The dialog is passed as the BackgroundTaskComplete that the task reports back to.
        BackgroundTask backTask = new BackgroundTask(this) 
            {
            public void performOp()
                    throws ManagementOperationFailedException
                { 
                m_Facade.createCluster(name);
                }     
            };
            
        backTask.start();
        }

    public String getNameFieldText()
    {
        // Leading and trailing whitespace is dropped, so "  web01 " is sent as "web01".
        return m_NameField.getText().trim();
    }

    public void setLabelText(String label)
    {
        m_Label.setText(label);
    }

    public void setTextAreaText(String text)
    {
        m_TextArea.setText(text);
    }

    /**
     * Inner class, so it can reach m_NameField and m_AddButton of the enclosing dialog.
     */
    class NameDocumentListener implements DocumentListener
    {
        /**
         * Attribute changes do not alter the text, so nothing needs checking here.
         */
        public void changedUpdate(DocumentEvent e)
        {
        }
        
        private void checkLength()
        {
            String name = null;
            boolean allSpaces = true;
            // The whole current text is read again on every insert or remove, rather than only the
            // changed part.
            int length = m_NameField.getDocument().getLength();
            
            try
            {
                name = m_NameField.getDocument().getText(0, length);
            }
            catch (BadLocationException ble)
            {
                Trace.println(8, "CreateClusterDialog: checkLength - bad location excep.");
            }
            
            // For an empty document the loop never runs and allSpaces stays true; for "  a" the
            // third character clears it.
            for (int i=0; i<name.length(); i++)
            {
                char currChar = name.charAt(i);
                
                if (currChar != ' ')
                    allSpaces = false;
            }
            
            // Only the space character counts as blank here, so Add is disabled while the field is
            // empty or holds nothing but spaces.
            if (allSpaces)
                m_AddButton.setEnabled(false);                
            else
                m_AddButton.setEnabled(true);
        }
        
        public void insertUpdate(DocumentEvent e)
        {
            checkLength();
        }
        
        public void removeUpdate(DocumentEvent e)
        {
            checkLength();
        }
    }
}
