package zaltevo.v0834api00.sam.featurebroker.statecapture;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.VersionStamp;
import zaltevo.v0834api00.sam.jal.Convert;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.util.ExtensionFileFilter;
import zaltevo.v0834api00.sam.util.SamUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;

import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * A GUI used to capture shell command results for each controller and
 * write the output to a user-specified file. A progress bar will keep track
 * of the task progress.
 */
public class StateCaptureUI extends ParentModalDialog implements ActionListener
{
    private StorageArrayFacade m_Facade;
    JTextField m_FileTextField;
    private JButton m_BrowseButton;
    private JTextArea m_MsgTextArea;
    private JProgressBar m_ProgressBar;
    JButton m_StartDoneButton;
    private JButton m_CancelButton;
    private JButton m_HelpButton;
    /** State capture runs in a separate thread when start capture button is pressed. */
    StateCapture m_Task;
    /** FileWriter writes file header and commands output to a file. */
    FileWriter m_Writer = null;
    /* The start button shows either "Start" or "Done"; this boolean
     * tracks which text is currently shown.
     */
    boolean m_IsStartText = true;

    /**
     * Constructor.
     * @param parent Window object
     * @param facade A JAL class used to issue shell commands
     * @param brkr javax.help.HelpBroker to use
     */
    public StateCaptureUI(Window parent, StorageArrayFacade facade,
                          HelpBroker brkr)
    {
        super(parent);
        Trace.println(59, "Creating StateCaptureUI.");

        m_Facade = facade;
        m_Task = null;
        m_FileTextField = new JTextField();
        m_FileTextField.setPreferredSize(new Dimension(350, 20));
        m_FileTextField.setMaximumSize(new Dimension(Short.MAX_VALUE, 20));
        m_FileTextField.addActionListener(this);
        m_FileTextField.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent ke)
            {
                m_Writer = null; //need to overwrite the existing file
                if(!m_IsStartText)
                {
                    m_StartDoneButton.setText(Resource.getString("START_BUTTON_TEXT_START"));
                    m_IsStartText = true;
                }

                if((m_FileTextField.getText().trim().length() == 0) ||
                       (m_Task != null && m_Task.isAlive()))
                {
                    m_StartDoneButton.setEnabled(false); //File textfield is empty or task is running
                } else {
                    m_StartDoneButton.setEnabled(true);
                }
            }

        });
        m_BrowseButton = new JButton();
        m_BrowseButton.setText(Resource.getString("BROWSE_BUTTON_TEXT"));
        m_BrowseButton.setMnemonic(Resource.getChar("BROWSE_BUTTON_MNEUMONIC"));
        m_BrowseButton.addActionListener(this);
        JPanel fileTextPanel = new JPanel();
        fileTextPanel.setPreferredSize(new Dimension(480, 75));
        fileTextPanel.setBorder(new TitledBorder(Resource.getString("FILE_PANEL_BORDER_LABEL")));
        fileTextPanel.setLayout(new BoxLayout(fileTextPanel, BoxLayout.X_AXIS));
        fileTextPanel.add(Box.createRigidArea(new Dimension(20, 0)));
        fileTextPanel.add(m_FileTextField);
        fileTextPanel.add(Box.createRigidArea(new Dimension(20, 0)));
        fileTextPanel.add(m_BrowseButton);
        fileTextPanel.add(Box.createRigidArea(new Dimension(20, 0)));

        m_MsgTextArea = new JTextArea();
        m_MsgTextArea.setBackground(Color.white);
        m_MsgTextArea.setEditable(false);
        JScrollPane scrollMsgTextArea = new JScrollPane(m_MsgTextArea);
        scrollMsgTextArea.setPreferredSize(new Dimension(480, 235));
        scrollMsgTextArea.setBorder(new CompoundBorder(
                                                       new TitledBorder(Resource.getString("MSG_PANEL_BORDER_LABEL")),
                                                       new EtchedBorder(EtchedBorder.LOWERED)));
        m_ProgressBar = new JProgressBar();
        m_ProgressBar.setStringPainted(false);
        m_ProgressBar.setMinimum(0);
        m_ProgressBar.setMaximum(100);
        m_ProgressBar.setValue(0);
        m_ProgressBar.setPreferredSize(new Dimension(480, 40));
        m_ProgressBar.setBorder(new TitledBorder(Resource.getString("PROGRESS_LABEL_TEXT")));

        m_StartDoneButton = new JButton();
        m_StartDoneButton.setText(Resource.getString("START_BUTTON_TEXT_START"));
        m_StartDoneButton.setMnemonic(Resource.getChar("START_BUTTON_MNEUMONIC"));
        m_StartDoneButton.setEnabled(false);
        m_StartDoneButton.addActionListener(this);

        m_CancelButton = new JButton();
        m_CancelButton.setText(Resource.getString("CANCEL_BUTTON_TEXT"));
        m_CancelButton.addActionListener(this);

        m_HelpButton = new JButton();
        m_HelpButton.setText(Resource.getString("HELP_BUTTON_TEXT"));
        m_HelpButton.setMnemonic(Resource.getChar("HELP_BUTTON_MNEUMONIC"));
        if(brkr != null)
        {
            brkr.enableHelpKey(getRootPane(), "state_capture", null);
            brkr.enableHelpOnButton(m_HelpButton, "state_capture", null);
        }

        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(new EmptyBorder(0, 5, 15, 5));
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 5));
        buttonPanel.add(m_StartDoneButton);
        buttonPanel.add(m_CancelButton);
        buttonPanel.add(m_HelpButton);

        JPanel topPanel = new JPanel();
        topPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        topPanel.setLayout(new BorderLayout());
        topPanel.add(fileTextPanel, BorderLayout.NORTH);
        topPanel.add(scrollMsgTextArea, BorderLayout.CENTER);
        topPanel.add(m_ProgressBar, BorderLayout.SOUTH);

        Container mainPane = getContentPane();
        mainPane.setLayout(new BorderLayout());
        mainPane.add(topPanel, BorderLayout.CENTER);

        mainPane.add(buttonPanel, BorderLayout.SOUTH);

        setSize(new Dimension(480, 425));
        setTitle(Resource.getString("TITLE_BAR"));

        addWindowListener(new WindowAdapter()
        {
            //If the dialog is closed, make sure capture stops running.
            public void windowClosed(WindowEvent e)
            {
                if((m_Task != null) && (m_Task.isAlive()))
                {
                    m_Task.setCancelled();
                }
                e.getWindow().removeWindowListener(this);
            }
        });

        m_BrowseButton.setNextFocusableComponent(m_StartDoneButton);

    }


    /**
     * What happens when Start/Done Button and Cancel Button are pressed
     * or RETURN is pressed in the textfiled.
     *
     * @param ae the <CODE>ActionEvent</CODE> object
     */
    public void actionPerformed(ActionEvent ae)
    {
        Object source;
        String targetFile;
        WindowEvent closeStateCaptureDialogEvent;

        source = ae.getSource();
        if(source == m_FileTextField)
        {
            m_StartDoneButton.doClick();
        } else if(source == m_BrowseButton) {
                 targetFile = selectFile();
                 if((targetFile.length()) != 0)
                 {
                     m_FileTextField.setText(targetFile);
                     m_StartDoneButton.setEnabled(true);
                 }
        } else if(source == m_CancelButton) {
                 closeStateCaptureDialogEvent = new WindowEvent(this,
                                                                WindowEvent.WINDOW_CLOSING);
                 dispatchEvent(closeStateCaptureDialogEvent);
        } else if(source == m_StartDoneButton) {
                 Trace.println(59, "Click start button.");
                 if(!m_IsStartText)
                 {
                     //Done button is clicked
                     closeStateCaptureDialogEvent = new WindowEvent(this,
                                                                    WindowEvent.WINDOW_CLOSING);
                     dispatchEvent(closeStateCaptureDialogEvent);
                     return;
                 }

                 targetFile = m_FileTextField.getText().trim();
                 if(targetFile.length() != 0)
                 {
                     startCapture(targetFile);
                 } else {
                     Trace.println(59, "filename is empty when start button is clicked.");
                 }
        }
    }

    /**
     * Creates a file and write header info to the file.
     * Overwirte existing file. Prompt for deleting existing file
     * should be done before calling this method.
     * @param file the file to write
     * @param content String
     * @return FileWriter the object that is open and first line is written to the file.
     */
    private FileWriter createAndWriteFile(File file, String content)
    {
         FileWriter fileWriter = null;

         if(file == null)
         {
             return null;
         }
         //need to overwrite the existing file
         if(file.exists() && !file.delete())
         {
             return null;
         }
         try
         {
             fileWriter = new FileWriter(file.getAbsolutePath(), true);
             fileWriter.write(content);
         } catch (IOException ioe) {
             Trace.println(59, "Create file and write header to it fails.");
             Trace.printStackTrace(59, ioe);
             if(fileWriter != null)
             {
                 try
                 {
                     fileWriter.close();
                 } catch (IOException ioe2) {}
             }
             return null;
        }

        return fileWriter;
    }

    /**
     * Selects a target file.
     * @return absolute path of file selected
     */
    private String selectFile()
    {
        ExtensionFileFilter fileFilter = new ExtensionFileFilter(Resource.getString("SC_OUTPUT_FILE_FILTER_EXT"),
                                                                 Resource.getString("SC_OUTPUT_FILE_FILTER_DESCRIPTION"));
        JFileChooser theChooser = new JFileChooser();
        File selectedFile = null;

        theChooser.setDialogTitle(Resource.getString("FILE_CHOOSER_TITLE"));
        theChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        theChooser.addChoosableFileFilter(fileFilter);

        if(theChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            if((selectedFile = theChooser.getSelectedFile()) != null)
            {
                return selectedFile.getAbsolutePath();
            }
        }

        return "";
    }

    /**
     * Show "Error opening file" message box and wait until user presses OK.
     * @param parent parent window of this message box
     */
    private void showErrorOpeningMsgBox(Window parent)
    {
        MessageBox overwriteMsg = new MessageBox(parent,
                                   Resource.getString("ERROR_OPEN_FILE_TITLE"),
                                   Resource.getString("ERROR_OPEN_FILE_MESSAGE"),
                                   2, 4,
                                   10, true);
        overwriteMsg.setVisible(true);
    }


    /** Starts the shell command execution process. */
    private void startCapture(String tempFileName)
    {
        Object[] params = new Object[6];
        String fileName;
        File file = null;
        FileWriter fileWriter = null;

        //Adds the output file extension if it is missing.
        fileName = SamUtilities.addExtensionIfNeeded(tempFileName,
                                                     Resource.getString("SC_OUTPUT_FILE_FILTER_EXT"));
        m_FileTextField.setText(fileName);

        //Initializes a File object which is passed to StateCapture
        file = new File(fileName);
        if(file.exists())
        {
            Trace.println(59, "File exists.");
            //Confirm overwrite dialog box.
            params[0] = file.getName();
            MessageBox overwriteMsg = new MessageBox(this, Resource.getString("CONFIRM_OVERWRITE_TITLE"),
                                                     MessageFormat.format(Resource.getString("CONFIRM_OVEWRITE_MESSAGE"),
                                                                          params),
                                                     2, 8,
                                                     11, true);
            overwriteMsg.setVisible(true);
            //16 is the "no" response
            if(overwriteMsg.getResponse() == 16)
            {
                m_FileTextField.requestFocus();
                return;
            }

            if(!file.canWrite())
            {
                Trace.println(59, "No write permission.");
                //Warning message box for insufficient permission.
                params[0] = file.getName();
                MessageBox noPermission = new MessageBox(this, Resource.getString("ERROR_OVERWRITE_TITLE"),
                                                     MessageFormat.format(Resource.getString("ERROR_OVERWRITE_MESSAGE"),
                                                                          params),
                                                     2, 4,
                                                     10, true);
                noPermission.setVisible(true);
                m_FileTextField.requestFocus();
                return;
            }
        }

        params[0] = (new Date()).toString();
        params[1] = VersionStamp.getVersion();
        params[2] = VersionStamp.getBuildTime();
        params[3] = m_Facade.getStorageArrayInfo().getUserAssignedLabel();
        params[4] = Convert.toHexNoSpaces(m_Facade.getStorageArrayInfo().getSaInfo().getSaId().getWorldWideName());
        fileWriter = createAndWriteFile(file, MessageFormat.format(
                                        Resource.getString("FILE_HEADER"),
                                        params));
        m_Writer = fileWriter;
        if(fileWriter == null)
        {
            showErrorOpeningMsgBox(this);
            m_FileTextField.requestFocus();
            return;
        } else {
            Trace.println(59, "Header is written to file.");
            m_StartDoneButton.setEnabled(false);
            m_BrowseButton.setEnabled(false);
            ((TitledBorder)m_ProgressBar.getBorder()).setTitle(
                                     Resource.getString("PROGRESS_LABEL_TEXT"));
            //passes fileWriter to StateCapture class
            m_Task = new StateCapture(this, m_Facade, fileWriter);
            m_Task.start();
        }
    }

    /**
     * Updates the progress bar percentage and progress info.
     * @param percentage int
     * @param message String
     */
    public void updateProgress(int percentage, String message)
    {
        GUIUpdater guiUpdater;
        guiUpdater = new GUIUpdater(percentage, message);
        SwingUtilities.invokeLater(guiUpdater);
    }


    /** A inner class that is responsible for updating progress bar and the msg box. */
    private class GUIUpdater implements Runnable
    {
        private int m_Percent;
        private String m_Msg;

        /** Constructor.
         * @param percent The percentage progress bar will be updated by.
         * @param msg A progress message.
         */
        GUIUpdater(int percent, String msg)
        {
            m_Percent = percent;
            m_Msg = msg;
        }
        /** Updates progress bar percentage and progress message or displays an error if there is any. */
        public void run()
        {
            m_ProgressBar.setValue(m_Percent);
            m_MsgTextArea.append(m_Msg);

            if(m_Percent >= 100)
            //last cmd is issued and task is done
            {
                ((TitledBorder)m_ProgressBar.getBorder()).setTitle(
                                         Resource.getString("PROGRESS_LABEL_TEXT_COMPLETE"));
                m_IsStartText = false;
                m_StartDoneButton.setText(Resource.getString("START_BUTTON_TEXT_DONE"));
                m_StartDoneButton.setEnabled(true);
                m_StartDoneButton.requestFocus();
            }
        }
    }//GUIUpdater

}
