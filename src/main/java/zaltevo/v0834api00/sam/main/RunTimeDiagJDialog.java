/*
 * Presents a modal dialog where the user picks read, write and loopback runtime diagnostics for
 * one controller. It runs the chosen tests through the storage array facade and appends coloured
 * results to a read-only text pane. The constructor builds the form and enables the loopback
 * section only when the controller's first drive interface reports type 2; the check box and radio
 * listeners keep boolean flags in step with the widgets. Start reads the channel and, for a custom
 * pattern, a hex file, then shows a confirmation dialog whose "Confirmed" event opens a busy
 * window and starts a background task. That task quiesces the controller, calls runDiagnostics and
 * unquiesces it, and a completion object then scrolls the output, re-enables Start and relabels
 * Cancel as Close.
 */
package zaltevo.v0834api00.sam.main;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.main.MainFrame;
import zaltevo.v0834api00.sam.BusyWindow;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.Convert;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;
import zaltevo.v0834api00.symbol.ControllerRef;
import zaltevo.v0834api00.symbol.FibreInterfaceInfo;
import zaltevo.v0834api00.symbol.IOInterfaceType;
import zaltevo.v0834api00.symbol.IOInterfaceTypeData;
import zaltevo.v0834api00.symbol.RuntimeDiagResults;
import zaltevo.v0834api00.symbol.RuntimeDiagTestID;
import zaltevo.v0834api00.symbol.RuntimeDiagTestResults;
import zaltevo.v0834api00.symbol.SCSIInterfaceInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Acts as its own listener for the confirmation dialog; the inner listeners handle every other
 * widget. m_SelectedChannel, m_Pattern, the three test flags and m_UseDefaultPattern are shared
 * between the Swing handlers and the background task, so they must be set before the task starts.
 */
public class RunTimeDiagJDialog extends ParentModalDialog implements ActionListener
{
	private StorageArrayFacade              m_Facade;
	private StorageArrayInfo              	m_SArrayInfo;
	private JPanel                          m_ButtonsPanel;
	private JButton                         m_StartButton;
	private JButton 			m_CancelCloseButton;
	private JButton 			m_HelpButton;
	private JPanel                          m_TopPanel;
	private JPanel                          m_RWPanel;
	private ButtonListener             	m_ButtonListener = new ButtonListener();
	private CheckBoxListener             	m_CheckBoxListener = new CheckBoxListener();
	private Window				m_Parent;
	private JTextPane                       m_TextPane;
	private JPanel				m_TextPanePanel;
	private JLabel				m_FileLabel;
	private JTextField			m_FileTextField;
	private JButton 			m_BrowseButton;
	/**
	 * Offset of the document end, captured when Start is pressed. The completion handlers scroll
	 * to it so that the first line of the new run comes into view.
	 */
	private int                             m_CurrentTextPosition;
	private ControllerRef 			m_ControllerRef;
	private JCheckBox			m_ReadTestCheckBox;
	private JCheckBox			m_WriteTestCheckBox;
	private JCheckBox			m_LpBackTestCheckBox;
	private JPanel				m_LpBackPanel;
	private JPanel				m_ParaPanel;
	private JComboBox			m_ChannelComboBox;
	private JRadioButton			m_DefaultPatternRadioButton;
	private JRadioButton			m_CustomPatternRadioButton;
	/**
	 * Mirrors the pattern radio buttons and stays true until the custom pattern button is chosen.
	 * runDiagnostics reads it to decide the use-pattern flag sent to the facade.
	 */
	private boolean				m_UseDefaultPattern = true;
	/**
	 * These three flags mirror the check boxes, so the task and the Start logic never query the
	 * widgets. The constructor forces the loopback flag to false when the loopback box is
	 * disabled.
	 */
	private boolean				m_ReadTestChecked = true;
	private boolean				m_WriteTestChecked = true;
	private boolean				m_LpBackTestChecked = true;
    	private ConfirmationDialog              m_RunTimeConfirmDialog;
    	private RunTimeDiagnosticsTask          m_RunTimeDiagnosticsTask;
    	private BusyWindow                      m_BusyWindow;
	/**
	 * Combo box index taken at Start time. Index 0 (all channels) is mapped to -1 before it is
	 * passed to the facade.
	 */
	private int				m_SelectedChannel;
	/**
	 * Pattern handed to the facade. It is a fresh 64-byte array unless loopback runs with a custom
	 * pattern, in which case it holds getPattern's 64-byte result.
	 */
	private byte[]				m_Pattern;
	
	private static final int	PARA_PANEL_LEFT_INSET 			= 30; // in pixel
	private static final int 	PARA_PANEL_RIGHT_INSET 			= 0;
	private static final int 	PARA_PANEL_TOP_INSET 			= 10;
	private static final int 	PARA_PANEL_BOTTOM_INSET 		= 10;
	
	private static final int	UPPER_PANEL_LEFT_INSET 			= 20; 
	private static final int 	UPPER_PANEL_RIGHT_INSET 		= 20;
	private static final int 	UPPER_PANEL_TOP_INSET 			= 10;
	private static final int 	UPPER_PANEL_BOTTOM_INSET 		= 5;
	
	/**
	 * Display order for per-test results: read (1), write (3), then loopback (2). runDiagnostics
	 * copies the results into a new array in this order, whatever order the controller reported
	 * them in.
	 */
	private static final int[]	orderOfTests = { 
						1, // read
						3, // write
						2  // loopback
						       };
	
	private static final int 	RW_PANEL_SIDE_INSET 			= 15;
	private static final int 	BORDER_SIDE_INSET 			= 10;
	private static final int 	LP_BACK_PANEL_TOP_INSET 		= 5;
	private static final int 	LP_BACK_PANEL_BOTTOM_INSET 		= 5;
	private static final int 	TEXT_PANE_BOTTOM_INSET 			= 10;
		
    public RunTimeDiagJDialog(Window parent, StorageArrayFacade facade, ControllerInfo cInfo, HelpBroker hb)
    {
        super(parent);
        Trace.println(8, "building RunTimeDiagJDialog.");
        m_Parent = parent;
        m_Facade = facade;
        m_SArrayInfo =  m_Facade.getStorageArrayInfo();
        m_ControllerRef = cInfo.getControllerRef();
        
        JPanel 		textPanePanel, tPanel, firstRowPanel;
        int		i;
        Vector		allChannels = new Vector();
        
        Object obj;
        
        // Fills allChannels with one entry per fibre or SCSI drive interface; only its size is
        // used below.
        getAllChannels(cInfo, allChannels);
        
        
        // Slot 0 is the all-channels choice, followed by one label per interface numbered from 1.
        // For two interfaces the list reads all-channels, channel 1, channel 2. The labels use the
        // position in the list, not the channel numbers stored in the vector.
        String[] channels = new String[allChannels.size()+1];
        channels[0] = Resource.getString("RUNTIME_ALL_CHANNELS"); 
        Integer intPtr;
        for (i=1; i < channels.length; i++){
        	intPtr = new Integer(i);
        	obj = intPtr;
        	channels[i] = MessageFormat.format(Resource.getString("RUNTIME_CHANNEL_STR"), new Object[] {obj});
        }
        	   
        getContentPane().setLayout(new BorderLayout());
        setVisible(false);
        setSize(420, 540);
        
        // set dialog not resizable
        setResizable(false);

        // With a null broker the dialog gets no help key binding. The Help button still receives
        // its help ID string further down.
        if (hb != null)
            hb.enableHelpKey(this.getRootPane(), "runtime_diagnostics", null);
	
	// build read / write panel	
        m_ReadTestCheckBox = new JCheckBox(Resource.getString("RUNTIME_CHCKBOX_READ_TEST"), true);
	
        m_WriteTestCheckBox = new JCheckBox(Resource.getString("RUNTIME_CHCKBOX_WRITE_TEST"), true);
        
        m_RWPanel = new JPanel();
        m_RWPanel.setBorder(BorderFactory.createEmptyBorder(0, RW_PANEL_SIDE_INSET, 0, RW_PANEL_SIDE_INSET));
	m_RWPanel.setLayout(new BoxLayout(m_RWPanel, BoxLayout.Y_AXIS));
	Box rCheckBoxP = new Box(BoxLayout.X_AXIS);
	rCheckBoxP.add(m_ReadTestCheckBox);
	rCheckBoxP.add(Box.createHorizontalGlue());
	m_RWPanel.add(rCheckBoxP);
	
	Box wCheckBoxP = new Box(BoxLayout.X_AXIS);
	wCheckBoxP.add(m_WriteTestCheckBox);
	wCheckBoxP.add(Box.createHorizontalGlue());
	m_RWPanel.add(wCheckBoxP);
		
	// build lp back panel
	m_LpBackTestCheckBox = new JCheckBox(Resource.getString("RUNTIME_CHCKBOX_LOOPBACK_TEST"), true);
	
	m_ChannelComboBox = new JComboBox(channels);
	// The all-channels entry is the default, which Start turns into channel -1.
	m_ChannelComboBox.setSelectedIndex(0);
	
	m_DefaultPatternRadioButton = new JRadioButton(Resource.getString("RUNTIME_DEFAULT_PATTERN_STR"));
	m_DefaultPatternRadioButton.addActionListener(m_ButtonListener);
	
	m_CustomPatternRadioButton = new JRadioButton(Resource.getString("RUNTIME_CUSTOM_PATTERN_STR"));
	m_CustomPatternRadioButton.addActionListener(m_ButtonListener);
	
	ButtonGroup group = new ButtonGroup();
 	group.add(m_DefaultPatternRadioButton);
	group.add(m_CustomPatternRadioButton);
	
	m_DefaultPatternRadioButton.setSelected(true);
	
	/*this has to be initialized before it could be passed to setEnabledLoopBackComponents() */
	m_FileLabel = new WorkaroundJLabel(Resource.getString("RUNTIME_FILE_LABEL"));
	m_FileLabel.setBorder(BorderFactory.createEmptyBorder(0, UPPER_PANEL_LEFT_INSET, 0, 0));
	
	m_FileTextField = new JTextField();
	m_FileTextField.addActionListener(m_ButtonListener);
	
	m_BrowseButton = new JButton(Resource.getString("RUNTIME_BROWSE_BUTTON"));
	m_BrowseButton.setMnemonic(Resource.getChar("RUNTIME_BROWSE_BUTTON_MNEMONIC"));
	m_BrowseButton.addActionListener(m_ButtonListener);
	
	// The default pattern is selected at first, so the file row starts disabled.
	// setEnabledLoopBackComponents later re-derives this from the radio state.
	this.setEnabledFilenameComponents(false);
	
	firstRowPanel = new JPanel();
	firstRowPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
	firstRowPanel.setBorder(BorderFactory.createEmptyBorder(0, UPPER_PANEL_LEFT_INSET, 0, 0));
	firstRowPanel.setLayout(new BoxLayout(firstRowPanel, BoxLayout.X_AXIS));
	firstRowPanel.add(m_FileTextField);
	firstRowPanel.add(Box.createRigidArea(new Dimension(UPPER_PANEL_LEFT_INSET, 0)));
	firstRowPanel.add(m_BrowseButton);
		
	m_ParaPanel = new JPanel();
	m_ParaPanel.setBorder(BorderFactory.createEmptyBorder(PARA_PANEL_TOP_INSET, PARA_PANEL_LEFT_INSET, 
							PARA_PANEL_BOTTOM_INSET, PARA_PANEL_RIGHT_INSET));
	m_ParaPanel.setLayout(new BoxLayout(m_ParaPanel, BoxLayout.Y_AXIS));
	Box ChannelP = new Box(BoxLayout.X_AXIS);
	ChannelP.add(m_ChannelComboBox);
	ChannelP.add(Box.createHorizontalGlue());
	m_ParaPanel.add(ChannelP);
	
	m_ParaPanel.add(Box.createRigidArea(new Dimension(0, 20)));
	
	Box dpP = new Box(BoxLayout.X_AXIS);
	dpP.add(m_DefaultPatternRadioButton);
	dpP.add(Box.createHorizontalGlue());
	m_ParaPanel.add(dpP);
	
	Box cpP = new Box(BoxLayout.X_AXIS);
	cpP.add(m_CustomPatternRadioButton);
	cpP.add(Box.createHorizontalGlue());
	m_ParaPanel.add(cpP);
	
	Box fileLabelP = new Box(BoxLayout.X_AXIS);
	fileLabelP.add(m_FileLabel);
	fileLabelP.add(Box.createHorizontalGlue());
	m_ParaPanel.add(fileLabelP);
	
	Box fP = new Box(BoxLayout.X_AXIS);
	fP.add(firstRowPanel);
	fP.add(Box.createHorizontalGlue());
	m_ParaPanel.add(fP);
	
	m_LpBackPanel = new JPanel();
	
        Border topBdr = new CompoundBorder(new TitledBorder(Resource.getString("RUNTIME_LP_BACK_PANEL_LABEL")),
                                         new EmptyBorder(LP_BACK_PANEL_TOP_INSET, BORDER_SIDE_INSET, 
				LP_BACK_PANEL_BOTTOM_INSET, BORDER_SIDE_INSET));
	m_LpBackPanel.setBorder(topBdr);
	
	m_LpBackPanel.setLayout(new BoxLayout(m_LpBackPanel, BoxLayout.Y_AXIS));
	
	Box p1 = new Box(BoxLayout.X_AXIS);
	p1.add(m_LpBackTestCheckBox);
	p1.add(Box.createHorizontalGlue());
	m_LpBackPanel.add(p1);
	m_LpBackPanel.add(m_ParaPanel);
		
	// build top panel
        m_TopPanel = new JPanel();
	m_TopPanel.setLayout(new BoxLayout(m_TopPanel, BoxLayout.Y_AXIS));
	
	m_TopPanel.add(m_RWPanel);
	m_TopPanel.add(m_LpBackPanel);
	
	// All three boxes share one listener because any toggle has to recompute whether Start is
	// enabled.
	m_ReadTestCheckBox.addActionListener(m_CheckBoxListener);
	m_WriteTestCheckBox.addActionListener(m_CheckBoxListener);
	m_LpBackTestCheckBox.addActionListener(m_CheckBoxListener);
	
	// build textPanel
	textPanePanel = new JPanel();
	textPanePanel.setLayout(new BoxLayout(textPanePanel, BoxLayout.Y_AXIS));
	
	topBdr = new CompoundBorder(new TitledBorder(Resource.getString("RUNTIME_TEXT_PANE_LABEL")),
                                   new EmptyBorder(0, BORDER_SIDE_INSET, TEXT_PANE_BOTTOM_INSET, BORDER_SIDE_INSET));
	
	textPanePanel.setBorder(topBdr);
	
	m_TextPane = new JTextPane();
	m_TextPane.setEditable(false);
	textPanePanel.add(new JScrollPane(m_TextPane));
	
	tPanel = new JPanel();
	tPanel.setLayout(new BorderLayout());
	tPanel.setBorder(BorderFactory.createEmptyBorder(UPPER_PANEL_TOP_INSET, 
								UPPER_PANEL_LEFT_INSET, 
								UPPER_PANEL_BOTTOM_INSET, 
								UPPER_PANEL_RIGHT_INSET));
	tPanel.add("North", m_TopPanel);	
	tPanel.add("Center", textPanePanel);

        getContentPane().add("Center", tPanel);
			
        // build buttons panels
        m_ButtonsPanel = new JPanel();
        m_ButtonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12)); // 20 px gap between buttons
        getContentPane().add("South", m_ButtonsPanel);

        m_StartButton = new JButton();
        m_StartButton.setText(Resource.getString("RUNTIME_START_BUTTON"));
	m_StartButton.setMnemonic(Resource.getChar("RUNTIME_START_BUTTON_MNEMONIC"));
        m_ButtonsPanel.add(m_StartButton);
        m_StartButton.addActionListener(m_ButtonListener);
        
        m_CancelCloseButton = new JButton();
        // Starts labelled Cancel; the completion handlers relabel it Close after a run. Either way
        // it closes the dialog, stopping a live task first.
        m_CancelCloseButton.setText(SamResource.getGlobalString("CANCEL"));
        m_ButtonsPanel.add(m_CancelCloseButton);
        m_CancelCloseButton.addActionListener(m_ButtonListener);

        // Help button
        m_HelpButton = new JButton();
        m_HelpButton.setText(SamResource.getGlobalString("HELP"));
	m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
        m_HelpButton.setEnabled(true);

        // Set Help ID String on the button for context sensitive help
        if (hb != null)
            hb.enableHelpOnButton(m_HelpButton, "runtime_diagnostics", null);
        // The help ID is set on the button even when no broker is given.
        CSH.setHelpIDString(m_HelpButton, "runtime_diagnostics");

        m_ButtonsPanel.add(m_HelpButton);
        
        // tab from the browse button goes to the start button
        m_BrowseButton.setNextFocusableComponent(m_StartButton);
        
        setTitle(Resource.getString("RUNTIME_TITLE"));
        
    	// loopback test is only available when the first drive interface is fibre
    	
    	IOInterfaceTypeData[] driveInterfaces = cInfo.getDriveInterfaces();
    	IOInterfaceType iType;
    	// Loopback is offered only when there is at least one drive interface and the first one is
    	// type 2. Otherwise the box is cleared and disabled and the flag is set false, so
    	// runDiagnostics never queues test 2.
    	if(driveInterfaces.length>0){
    		iType = driveInterfaces[0].getInterfaceType();
	    	if (iType.getValue() == 2){ // fibre
		 	m_LpBackTestCheckBox.setSelected(true);
			m_LpBackTestCheckBox.setEnabled(true);
			m_LpBackTestChecked = true;
		 	this.setEnabledLoopBackComponents(true);
	    	} else {
			m_LpBackTestCheckBox.setSelected(false);
			m_LpBackTestCheckBox.setEnabled(false);
			m_LpBackTestChecked = false;
		 	this.setEnabledLoopBackComponents(false);
	    	} 
    	} else {
	   	m_LpBackTestCheckBox.setSelected(false);
		m_LpBackTestCheckBox.setEnabled(false);
		m_LpBackTestChecked = false;
		this.setEnabledLoopBackComponents(false);
    	}
    }

    /**
     * Handles only events from the confirmation dialog. "Confirmed" shows the busy window and
     * starts a new task with a fresh completion object. "Closed" re-enables Start and Cancel,
     * which the Start handler disabled before showing the dialog.
     */
    public void actionPerformed(ActionEvent event) {
        Object obj = event.getSource();
        Trace.println(8,"enter actionPerformed().");
	    
        if (obj == m_RunTimeConfirmDialog) {
            Trace.println(8,"object is ConfirmDialog");
            this.requestFocus();
	    	    if (event.getActionCommand() == "Confirmed") {
                		Trace.println(8,"getActionCommand() is Confirm");
                		//show busy window
                		showBusyWindow();
			// start background thread to do run time diagnostics
			m_RunTimeDiagnosticsTask = new RunTimeDiagnosticsTask(this, new RunTimeDiagComplete());
	        m_RunTimeDiagnosticsTask.start();
		
            } else if (event.getActionCommand() == "Closed") {
                Trace.println(8,"getActionCommand() is Closed");
    		m_StartButton.setEnabled(true);
           	    m_CancelCloseButton.setEnabled(true);
            } 
        } 
    }
    
    /**
     * Sends a window-closing event instead of hiding the window, then drops the reference so that
     * showBusyWindow builds a new window next time. A second call finds null and only logs.
     */
    private void closeBusyWindow(){
    	 Trace.println(8, "closeBusyWindow()");
	if (m_BusyWindow != null)
        	m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
        m_BusyWindow = null;
    }
    
    /**
     * Adds the channel number of each drive interface of type 2 (fibre) or type 1 (SCSI), in
     * interface order. Interfaces of any other type are skipped, so the vector can be shorter than
     * the interface array.
     */
    private void getAllChannels(ControllerInfo cInfo, Vector allChannels){
    
    	FibreInterfaceInfo fibreInfo = null;
	SCSIInterfaceInfo scsiInfo = null;
	IOInterfaceType iType = null;
    	IOInterfaceTypeData[] driveInterfaces = cInfo.getDriveInterfaces();
	int numOfChannels = driveInterfaces.length;
	IOInterfaceTypeData iInfo;
    	for(int i=0; i<numOfChannels; i++){
		iInfo = driveInterfaces[i];
		iType = iInfo.getInterfaceType();
		if(iType.getValue() == 2){ // fibre
			fibreInfo = iInfo.getFibre();
			allChannels.addElement(new Integer(fibreInfo.getChannel()));
		} else if(iType.getValue() == 1){ // scsi
			scsiInfo = iInfo.getScsi();
			allChannels.addElement(new Integer(scsiInfo.getChannel()));
		}
		
    	}
    }
    
    /**
     * Reads the file named in the text field and turns it into a 64-byte pattern. It returns null
     * after a message box for an empty name, an unusable path or a badly formed pattern, and
     * returns null with only a trace on a read error. The Start handler treats null as an
     * abandoned start.
     */
    private byte[] getPattern()
    {
    	BufferedReader pattFile = null;
    	StringBuffer sb = new StringBuffer();
    	String str = new String();
    	String hexPattern;
    	String errMsg = Resource.getString("RUNTIME_ILLEGAL_HEX_ERR");
    	byte[]	patternData = null;
        String filename = m_FileTextField.getText().trim();   
        if(filename.length()==0){

        
		MessageBox mbox = new MessageBox(this, 
                                       Resource.getString("RUNTIME_TITLE"), 
                                       Resource.getString("RUNTIME_NO_FILENAME_MSG"), 
                                       2, 
                                       4, 
                                       10, 
                                       true);
        	mbox.setVisible(true);
        	return null;
        }
        
    	File testFile = new File(filename);
    	// Rejects missing paths, directories and files the process cannot read before any open is
    	// tried.
    	if(!testFile.exists() || !testFile.isFile() || !testFile.canRead()){
				MessageBox mbox = new MessageBox(this, 
                                            Resource.getString("RUNTIME_TITLE"), 
                                            Resource.getString("RUNTIME_FILE_OPEN_ERR"), 
                                            2, 
                                            4, 
                                            10, 
                                            true);
                mbox.setVisible(true);
                return null;
    	}

    	try{
    		pattFile = new BufferedReader(new FileReader(filename));
    		
    		// Each line is trimmed and the lines are joined with single spaces, so "AB CD" on one
    		// line and "EF" on the next become "AB CD EF". The trailing space is trimmed
    		// afterwards.
    		while((str = pattFile.readLine()) != null){
    			sb.append(str.trim());
    			sb.append(' ');
    		}
    	} catch (IOException e){
    		Trace.println(8, "Exception reading pattern file.");
    		try{
    		   if (pattFile != null) 
        		pattFile.close();
    		} catch (IOException e1){
    		}
    		return null;
    	} 
    	try{
    		pattFile.close();
    	} catch (IOException e){
    	}
    
    	hexPattern = sb.toString().trim();
    	    					
    	try{
    		
    	    	// An empty or all-blank file is reported with the illegal-hex message.
    	    	if(hexPattern.length() == 0)
    		    	throw new NumberFormatException();
    	    	
		Trace.println(8, new StringBuffer("custom pattern:").append(hexPattern).toString());
		char[] carray = hexPattern.toCharArray();
		int len = carray.length;
		// every third char must be a separating space; drop those
		char[] nCarray = new char[len - len / 3];
		
		int i = 0;
		int j;
		// The text must be two-character groups separated by exactly one space. For "AB CD EF" (8
		// chars) the new array is 8 - 8/3 = 6 long; positions 2 and 5 must be spaces and are
		// dropped, giving "ABCDEF". A double space or a three-character group puts a non-space
		// where i % 3 == 2 and throws.
		for(i=0, j=0; i<len; ){
			if( (i % 3) != 2 ){
				nCarray[j++] = carray[i++];
			} else {
				if(carray[i] != ' '){
					Trace.println(8, new StringBuffer("the ").append(i).append("th char is ").append(carray[i]).toString());
					throw new NumberFormatException();
				} else {
					i++;
				}
			}
		}
		hexPattern = new String(nCarray);
		Trace.println(8, new StringBuffer(hexPattern).append("length=").append(hexPattern.length()).toString());
			
		// A lone final character fails here. "AB C" (4 chars) compacts to "ABC", whose odd length
		// 3 throws.
		if( (hexPattern.length() % 2) != 0){
			Trace.println(8, "odd # of chars, last entry has only one char?");
			throw new NumberFormatException();
		}
    	    	
    	    	// At most 64 bytes (128 hex characters) are allowed. Longer input switches errMsg
    	    	// to the too-long text before throwing, so the catch shows that message instead.
    	    	if( hexPattern.length() > 128 ){
    	    		errMsg = Resource.getString("RUNTIME_LONG_HEX_ERR");
    	    		Trace.println(8, "custom pattern is too long.");
    		    	throw new NumberFormatException();
    	    	}
		// repeat the pattern to fill 128 hex chars (64 bytes)
		StringBuffer pBuffer = new StringBuffer(hexPattern);
		// For "ABCDEF" (6 chars) repeatTimes is 21, so the buffer grows to 6 + 21*6 = 132
		// characters and is cut to 128. A 128-character pattern is appended once and cut back to
		// itself. Because the original stays in front, the buffer always reaches at least 128
		// characters.
		int repeatTimes = 128/hexPattern.length();
		Trace.println(8, new StringBuffer("repeat times=").append(repeatTimes).toString());
		for(int k=0; k<repeatTimes; k++){
	        	pBuffer.append(hexPattern);
		}
	
		String hPattern = pBuffer.toString().substring(0, 128);
		
		Trace.println(8, new StringBuffer("before convert:").append(hPattern).toString());
		
	    	// Checking characters beyond the spacing is left to Convert.toBin. A
	    	// NumberFormatException raised by it is caught below and shown with errMsg.
	    	patternData = Convert.toBin(hPattern, 64);
	    	return patternData;
    	} catch (NumberFormatException e) {
    	    	Trace.println(8, errMsg);
		MessageBox mbox = new MessageBox(this, 
                                         Resource.getString("RUNTIME_TITLE"), 
                                         errMsg, 
                                         2, 
                                         4, 
                                         10, 
                                         true);
        	mbox.setVisible(true);
    	    	return null;
    	}
    
    }
    
    /**
     * Runs the chosen tests on the controller and writes the results to the text pane. Read, write
     * and loopback are queued in that order; when all three are checked they collapse into one
     * request with test ID 0. Each request closes the busy window and prints a status line. For
     * known status codes it then prints ID, channel or port, level and status per result. Facade
     * exceptions propagate to the task so the completion handler can report them.
     */
    private void runDiagnostics(int selectedChannel, byte[] pattern) throws ManagementOperationFailedException
    {
        int status = -1; 
	int testID = -1;
	int i;
	Vector testsToRun = new Vector();
	String str = null;
	Integer intPtr = new Integer(0); // all tests
	Integer rPtr = new Integer(1); // read test
	Integer wPtr = new Integer(3); // write test
	Integer lbPtr = new Integer(2); // loop back test
	boolean bool;
	int channel = selectedChannel;
	
	// Matches the Start button rule. With nothing checked no request is made, but the busy window
	// still has to be closed.
	if(!m_LpBackTestChecked && !m_WriteTestChecked && !m_ReadTestChecked){
		Trace.println(8, "No tests selected - returning.");
		closeBusyWindow();
		return;	
	}
	// test sequence is r, w, l
	if(m_ReadTestChecked)
		testsToRun.addElement(rPtr);
	if(m_WriteTestChecked)
		testsToRun.addElement(wPtr);
	if(m_LpBackTestChecked)
		testsToRun.addElement(lbPtr);
	
	// all three selected: run them as a single "all tests" request
	if(testsToRun.contains(rPtr) && testsToRun.contains(wPtr) && testsToRun.contains(lbPtr)){
		    	testID = 0;
		    	// setSize(1) and then overwriting slot 0 leaves only the all-tests marker. testID
		    	// 0 then stops the loop below from reading the vector.
		    	testsToRun.setSize(1);
		    	testsToRun.setElementAt(intPtr, 0);
	} 
	
	for(int p=0; p<testsToRun.size(); p++){
		if(testID != 0)
                    testID = ((Integer)testsToRun.elementAt(p)).intValue();
		
		// True when the custom pattern radio is selected; the pattern array is sent in every case.
		bool = (m_UseDefaultPattern) ? false : true;
		
		Trace.println(8, 
				new StringBuffer("Running RunTime Diagnostics: Test: ").append(testID).append(" Channel: ").append(channel).append(" Use Pattern: ").append(bool).append(" Pattern: ").append(pattern).toString());
		RuntimeDiagResults rdr = m_Facade.runRunTimeDiagnostics(m_ControllerRef, new RuntimeDiagTestID(testID), channel, bool, pattern);
        	status = rdr.getStatusCode().getValue();
        
		//close busy window
        	closeBusyWindow();
        
        // Only the overall status picks the summary line. 1 is a pass; 109, 111, 112, 110 and 113
        // are the read, write, loopback, link-down and timeout errors; any other value is shown
        // with its numeric code.
        switch (status){
        case 1:
    		Trace.println(8, "All Diagnostics Tests Passed.");
        	showInfo(Resource.getString("RUNTIME_ALL_TESTS_PASSED"));
            break;
        case 109:
            Trace.println(8, "Read Error during diagnostics.");
            showError(Resource.getString("RUNTIME_READ_TEST_ERROR"));
            break;
        case 111:	
            Trace.println(8, "Write Error during diagnostics.");
            showError(Resource.getString("RUNTIME_WRITE_TEST_ERROR"));
            break;
        case 112:
            Trace.println(8, "LoopBack Error during diagnostics.");
            showError(Resource.getString("RUNTIME_LOOP_BACK_ERROR"));
            break;
        case 110:
            Trace.println(8, "Source Link Down during diagnostics.");
            showError(Resource.getString("RUNTIME_SOURCE_LINK_DOWN_ERROR"));
            break;
        case 113:
            Trace.println(8, "Timeout during diagnostics.");
            showError(Resource.getString("RUNTIME_TIMEOUT_ERROR"));
            break;
        default:
            Trace.println(8, new StringBuffer("Unknown status code from Diagnostics: ").append(status).toString());
            showError(MessageFormat.format(Resource.getString("RUNTIME_DIAG_STATUS_UNKNOWN"), new Object[] {Integer.toString(status)}));
            break;
        }
        
        	RuntimeDiagTestResults[] testResults = rdr.getTestResults();
            
        	//count the results before the first not-tested entry
        	int nonNT = testResults.length;
        	// A test status of -1 marks an untested entry, and everything from the first such
        	// entry on is ignored. For results [read, write, -1, ...] nonNT is 2.
        	for(i=0; i<testResults.length; i++){
            	if(testResults[i].getTestStatus().getValue() == -1){
            		nonNT = i;
            		break;
        	}
        	}
        	RuntimeDiagTestResults[] nonNTRTR = new  RuntimeDiagTestResults[nonNT];
        	
		//add non-NT RuntimeDiagTestResults to array of not-NT RuntimeDiagTestResults
		int k=0;
		// Copies the kept results grouped by test ID in orderOfTests sequence. A report that lists
		// write before read is therefore printed read first.
		for(i=0; i<orderOfTests.length; i++){
			for(int j=0; j<nonNT; j++){
				if(testResults[j].getTestID().getValue() == orderOfTests[i] && 
					testResults[j].getTestStatus().getValue() != -1){
					nonNTRTR[k] = testResults[j];
					k++;
				}
			}
		}
				
		testResults = nonNTRTR;   
		// per-test details are shown only for known status codes
		if (status == 1 || status == 109 || status == 111 || status == 112 || status == 110 || status == 113) {
           	for(i=0; i<testResults.length; i++){
			if(testResults[i].getTestStatus().getValue() == -1)
				continue;
							
           		switch (testResults[i].getTestID().getValue()) {
            		case 1:
            			str = Resource.getString("RUNTIME_TEST_READ");	
                	break;		
            		case 3:
            			str = Resource.getString("RUNTIME_TEST_WRITE");	
                	break;		
            		case 2:
            			str = Resource.getString("RUNTIME_TEST_LOOPBACK");	
                	break;		
			}
			showInfo(MessageFormat.format(Resource.getString("RUNTIME_TEST_ID_TEXT"), new Object[] {str}));
			
			intPtr = new Integer(testResults[i].getChannel());
                    	// Loopback (ID 2) results are labelled with a channel, and read and write
                    	// results with a port.
                    	showInfo(MessageFormat.format( 
				((testResults[i].getTestID().getValue() == 2) ? 
					Resource.getString("RUNTIME_TEST_CHANNEL_TEXT"):
					Resource.getString("RUNTIME_TEST_PORT_TEXT")), 
					new Object[] {intPtr}));
        	
			// Level 0 maps to the internal text and level 1 to the external text.
			switch (testResults[i].getTestLevel().getValue()) {
            		case 0: // internal
            			str = Resource.getString("RUNTIME_TEST_INTERNAL");	
                	break;		
            		case 1: // external
            			str = Resource.getString("RUNTIME_TEST_EXTERNAL");	
                	break;		
            		}
            	showInfo(MessageFormat.format( 
				Resource.getString("RUNTIME_TEST_LEVEL_TEXT"), 
				new Object[] {str}));
			// Test status 0 maps to the success text and 1 to the failure text.
			switch (testResults[i].getTestStatus().getValue()) {
            		case 0: // success
            			str = Resource.getString("RUNTIME_TEST_STATUS_SUCCESS");	
                	break;		
            		case 1: // failed
            			str = Resource.getString("RUNTIME_TEST_STATUS_FAILURE");	
                	break;		
			}
            	showInfo(MessageFormat.format( 
				Resource.getString("RUNTIME_TEST_STATUS_TEXT"), 
				new Object[] {str}));
           	}
		}
               }	
    }
	 
    /**
     * Opens a file chooser at the directory saved under the preference key. After approval it
     * saves the chooser's current directory back and returns the absolute path. It returns an
     * empty string otherwise, which the Browse handler treats as no change. The parent window must
     * be a MainFrame for the casts to succeed.
     */
    private String selectFile()
    {
        // implement using JFileChooser
        JFileChooser fChooser = new JFileChooser((File)((MainFrame) m_Parent).getPreferenceStore().
                                    getApplicationPreference("zaltevo.v0834api00.sam.eventviewer.RunTimeDiagJDialog_DIR"));
        fChooser.setDialogTitle(Resource.getString("RUNTIME_TITLE"));
        fChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        if (fChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File file = fChooser.getSelectedFile();
		    
            ((MainFrame) m_Parent).getPreferenceStore().putApplicationPreference(
                "zaltevo.v0834api00.sam.eventviewer.RunTimeDiagJDialog_DIR", fChooser.getCurrentDirectory());
            if (file != null)
                 return file.getAbsolutePath();
        }
	return "";
    }

    /**
     * Enables or disables the label, text field and Browse button together.
     */
    private void setEnabledFilenameComponents(boolean status){
        m_FileTextField.setEnabled(status);
        m_BrowseButton.setEnabled(status);
        m_FileLabel.setEnabled(status);    	
    }
    
    /**
     * Turns the channel box and both pattern radios on or off. The file row is enabled only when
     * loopback is being enabled and the custom radio is already selected, so unchecking loopback
     * always greys out the file row.
     */
    private void setEnabledLoopBackComponents(boolean status){
    	m_ChannelComboBox.setEnabled(status);
	m_DefaultPatternRadioButton.setEnabled(status);
	m_CustomPatternRadioButton.setEnabled(status);
	if(status && m_CustomPatternRadioButton.isSelected()){
		setEnabledFilenameComponents(true);
	} else {
		setEnabledFilenameComponents(false);
	}
    }
    
    /**
     * Moves focus to Start each time the dialog is shown.
     */
    public void setVisible(boolean b)
    {
        super.setVisible(b);
        if (b == true)
            m_StartButton.requestFocus();
    }
    
    /**
     * Reuses the busy window while one is still referenced, otherwise creates one owned by this
     * dialog. toFront raises it above the dialog.
     */
    void showBusyWindow()
    {
    	 Trace.println(8, "showBusyWindow()");
         
        if (m_BusyWindow == null)
            m_BusyWindow = new BusyWindow(this);  
        
        m_BusyWindow.setVisible(true);
        m_BusyWindow.toFront();
    }
    
    /**
     * Red text is used for failure messages.
     */
    private void showError(String aString)
    {
        SimpleAttributeSet aSet = new SimpleAttributeSet();
	StyleConstants.setForeground(aSet, Color.red);
	showMsg(aString, aSet);
    }
    
    /**
     * Blue text is used for the pass message and for per-test details.
     */
    private void showInfo(String aString)
    {
        SimpleAttributeSet aSet = new SimpleAttributeSet();
	StyleConstants.setForeground(aSet, Color.blue);
	showMsg(aString, aSet);
    }
    
    /**
     * Appends at the current document length with a trailing newline, so each message gets its own
     * line. A BadLocationException is only traced.
     */
    private void showMsg(String aString, AttributeSet aSet)
    {
	Document aDoc = m_TextPane.getDocument();
	String newString = aString + "\n";
	try {
	    aDoc.insertString(aDoc.getLength(), newString, aSet);
	} catch (BadLocationException e) {
    	    Trace.println(8, "Exception inserting message.");
	}
    }

    /**
     * Background work unit that records which of its three phases it has reached.
     * RunTimeDiagComplete reads that state through getState_2 when the task fails.
     */
    static class RunTimeDiagnosticsTask extends BackgroundTask
    {
        private int             state;
        public int              getState_2() { return state; }
        /**
         * These values must match the copies in RunTimeDiagComplete, which compares against its
         * own fields.
         */
        private int             QUIESCING = 1;
        private int             RUN_DIAG = 2;
        private int             UNQUIESCING = 3;      
        private final RunTimeDiagJDialog outer;

        public RunTimeDiagnosticsTask(RunTimeDiagJDialog out, RunTimeDiagComplete rtdc) 
        {
            super(rtdc);
            outer = out;
            state = QUIESCING;
        } 

        /**
         * The phases run strictly in sequence, and an exception skips the remaining ones, so state
         * shows which call failed. If runDiagnostics throws, the unquiesce call here never runs
         * and the completion handler makes it instead.
         */
        public void performOp() throws ManagementOperationFailedException
        {
            // quiesce the controller, run the tests, then unquiesce it
            state = QUIESCING;
            outer.m_Facade.quiesceController(outer.m_ControllerRef);

            state = RUN_DIAG;
            // Uses the channel and pattern the Start handler stored before the confirmation dialog
            // was shown.
            outer.runDiagnostics(outer.m_SelectedChannel, outer.m_Pattern);

            state = UNQUIESCING;
            outer.m_Facade.unQuiesceController(outer.m_ControllerRef);
        }
    }

    /**
     * Completion callbacks given to the task: done after a normal finish, handleException after a
     * failure. Both scroll the pane to this run's output and restore the buttons, with Cancel
     * relabelled Close.
     */
    private class RunTimeDiagComplete implements BackgroundTaskComplete
    {
        private int             QUIESCING = 1;
        private int             RUN_DIAG = 2;
        private int             UNQUIESCING = 3;      

        RunTimeDiagComplete()
        {
        }
        
        public void done() 
        {
            // position view to show the last entry
            Rectangle rectRight = null;

            try
            {
              // m_CurrentTextPosition is the document end recorded at Start. Growing the target
              // rectangle by the viewport height makes scrollRectToVisible place that position
              // near the top, showing as much new output as fits.
              rectRight = m_TextPane.modelToView(m_CurrentTextPosition);
              // then we need the height of the visible document panel
              Rectangle visibleRect = m_TextPane.getVisibleRect();
              rectRight.height += visibleRect.height;
              // have the view scroll to our text location
			  m_TextPane.scrollRectToVisible(rectRight);
            } catch(BadLocationException exp) {
                  // The fallback scrolls only to the rectangle of the recorded position; a second
                  // failure is ignored.
                  try {
                 	     m_TextPane.scrollRectToVisible(m_TextPane.modelToView(m_CurrentTextPosition));
                       } catch (BadLocationException e) {};
            }

		        m_StartButton.setEnabled(true); 
		        m_StartButton.requestFocus();
            m_CancelCloseButton.setText(Resource.getString("RUNTIME_CLOSE_BUTTON")); 
            m_CancelCloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC")); 
 			m_CancelCloseButton.setEnabled(true); 
        }

        public void handleException(Exception e) 
        {  
            Rectangle rectRight = null;

            // Facade failures are shown in red with the error text for their return code and
            // logged with the phase name; any other exception is only traced. Both branches close
            // the busy window, because runDiagnostics may not have reached its own close.
            if (e instanceof ManagementOperationFailedException) {
                ManagementOperationFailedException exc = (ManagementOperationFailedException) e;
                String errorString = SamResource.getErrorString(exc.getJALReturnCode());

                closeBusyWindow();
                RunTimeDiagJDialog.this.showError(SamResource.getErrorString(exc.getJALReturnCode()));
                // log the error for the state the task was in
                if (m_RunTimeDiagnosticsTask.getState_2() == QUIESCING)
                {
                    Trace.println(8, 
                        new StringBuffer("RunTime Diagnostics Exception in Quiescing State: ").
                        append(errorString).toString());
                }
                else if (m_RunTimeDiagnosticsTask.getState_2() == RUN_DIAG)
                {
                    Trace.println(8, 
                        new StringBuffer("RunTime Diagnostics Exception in Run Diagnostics State: ").
                        append(errorString).toString());
                }
                else if (m_RunTimeDiagnosticsTask.getState_2() == UNQUIESCING)
                {
                    Trace.println(8, 
                        new StringBuffer("RunTime Diagnostics Exception in UnQuiescing State: ").
                        append(errorString).toString());
                }
            }
            else
            {
                Trace.println(8, 
                    new StringBuffer("Non-mof excpetion: ").
                    append(e).toString());
                closeBusyWindow();
            }

            // A failure during RUN_DIAG leaves the controller quiesced, because performOp stopped
            // before its unquiesce call, so the call is made here and its own failure is only
            // traced. Failures while quiescing or unquiescing do not lead to this call.
            if (m_RunTimeDiagnosticsTask.getState_2() == RUN_DIAG)
            {
                try
                {
                    m_Facade.unQuiesceController(m_ControllerRef);
                }
                catch (ManagementOperationFailedException e2)
                {
                    Trace.println(8, 
                    new StringBuffer("RunTime Diagnostics Exception in Handle Exception Run Diagnostics State: ").
                    append(e2.toString()).toString());
                }
            }

            // position view to show the last entry
            
            try
            {
                rectRight = m_TextPane.modelToView(m_CurrentTextPosition);
                // then we need the height of the visible document panel
                Rectangle visibleRect = m_TextPane.getVisibleRect();
                rectRight.height += visibleRect.height;
                // have the view scroll to our text location
				m_TextPane.scrollRectToVisible(rectRight);
            } catch(BadLocationException exp) {
                  try {
                          m_TextPane.scrollRectToVisible(m_TextPane.modelToView(m_CurrentTextPosition));
                      } catch (BadLocationException e2) {};
            }
	        
            m_StartButton.setEnabled(true); 
	        m_StartButton.requestFocus();
          	m_CancelCloseButton.setText(Resource.getString("RUNTIME_CLOSE_BUTTON")); 
            m_CancelCloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC")); 
            m_CancelCloseButton.setEnabled(true); 
        }
    }
    
    /**
     * Handles the file field, the pattern radios, Cancel/Close, Browse and Start.
     */
    class ButtonListener implements ActionListener {
    public void actionPerformed(ActionEvent event){
    	Object obj = event.getSource();
    	
    	if(obj == m_FileTextField){
    		// Pressing Enter in the file field acts like pressing Start.
    		m_StartButton.doClick();
    	} else if (obj == m_DefaultPatternRadioButton){
    		m_UseDefaultPattern = true;
    		setEnabledFilenameComponents(false);
    	} else if (obj == m_CustomPatternRadioButton){
    		m_UseDefaultPattern = false;
    		// The file row becomes usable only while loopback is checked. Otherwise it stays
    		// disabled until the loopback box enables it.
    		if(m_LpBackTestChecked)
    			setEnabledFilenameComponents(true);
    	} else if (obj == m_CancelCloseButton){
        	// make sure we stop the background thread
        	if ((m_RunTimeDiagnosticsTask != null) && (m_RunTimeDiagnosticsTask.isAlive()))
            	m_RunTimeDiagnosticsTask.stop();

            	// send the window a window close message, which will kick off the dispose
            	RunTimeDiagJDialog.this.dispatchEvent(new WindowEvent(RunTimeDiagJDialog.this, WindowEvent.WINDOW_CLOSING));
    	} else if (obj == m_BrowseButton){
    		String fileName = selectFile();
    		// An empty name means the chooser was not approved, so the existing text is kept.
    		if(fileName.length() != 0) {
    			m_FileTextField.setText(fileName);
    		}
        } else if (obj == m_StartButton)
        {
		    // Channel and pattern are stored in fields because the task reads them later, after
		    // confirmation.
		    m_SelectedChannel = m_ChannelComboBox.getSelectedIndex();
		      m_Pattern = new byte[64];
		      
		      // index 0 is "all channels"
		      if(m_SelectedChannel == 0)
				  m_SelectedChannel = -1;
		      
		    // The pattern file is read only when loopback is checked and the custom radio is
		    // chosen. A null result returns before the buttons are disabled, so the user can
		    // correct the file and press Start again.
		    if(m_LpBackTestChecked && !m_UseDefaultPattern){
			
			    m_Pattern = getPattern();
                
	                    if (m_Pattern == null){
	                    	return;
                        }
            }
            // The buttons stay disabled until the confirmation dialog reports Closed or the task's
            // completion handler runs.
            m_StartButton.setEnabled(false);
		      m_CancelCloseButton.setEnabled(false);
		    
            // Marks where this run's output will begin, for the scroll done in the completion
            // handlers.
            m_CurrentTextPosition = m_TextPane.getDocument().getEndPosition().getOffset();
        		m_RunTimeConfirmDialog = new ConfirmationDialog(RunTimeDiagJDialog.this, 
                                                      Resource.getString("RUNTIME_CONFIRMATION_TITLE"), 
                                                      Resource.getString("RUNTIME_CONFIRMATION_CAUTION_MSG"), Resource.getString("RUNTIME_CONFIRMATION_CONFIRM_MSG"), 
                                                      UIManager.getIcon("OptionPane.warningIcon"));
            // The confirmation dialog sends its Confirmed or Closed event to the outer
            // actionPerformed.
            m_RunTimeConfirmDialog.setActionListener(RunTimeDiagJDialog.this);
		      m_RunTimeConfirmDialog.setVisible(true);
					
        }
    }
}
    
     /**
      * Copies each check box state into its flag. Unchecking loopback also disables the channel,
      * pattern and file controls. After any toggle, Start is enabled only while at least one flag
      * is set.
      */
     class CheckBoxListener implements ActionListener {
    public void actionPerformed(ActionEvent event){
    	
    	Object obj = event.getSource();
    	
    	if (obj == m_LpBackTestCheckBox){
		if(m_LpBackTestCheckBox.isSelected()){
			m_LpBackTestChecked = true;
			setEnabledLoopBackComponents(true);
		} else {
			m_LpBackTestChecked = false;
			setEnabledLoopBackComponents(false);
		}
    	} else if(obj == m_ReadTestCheckBox){
		if(m_ReadTestCheckBox.isSelected()){
			m_ReadTestChecked = true;
		} else {
			m_ReadTestChecked = false;
		}
    	} else if(obj == m_WriteTestCheckBox){
		if(m_WriteTestCheckBox.isSelected()){
			m_WriteTestChecked = true;
		} else {
			m_WriteTestChecked = false;
		}
    	}	
    	// if no test is selected, Start button can not be enabled, vice versa
    	if(!m_WriteTestChecked && !m_ReadTestChecked && !m_LpBackTestChecked)
    		m_StartButton.setEnabled(false);
    	else
    		m_StartButton.setEnabled(true);
    	
    }
}
	
}
