/*
 * Serves as the base for mapping dialogs that run a background operation. confirmOperation asks
 * the user first; runOperation then raises a busy window and calls startOperation, which a
 * subclass overrides to start its task. The task reports back through done or handleException.
 * done closes the busy window and, unless a failure cleared m_CloseAfterOperation, the dialog too,
 * while handleException shows the error and leaves the dialog open. layoutDialog builds the shared
 * button row, stores the focus widget that the window listener focuses on open, and queues the
 * Escape listener.
 */
package zaltevo.v0834api00.sam.mapping;

import zaltevo.v0834api00.sam.BusyWindow;
import zaltevo.v0834api00.sam.ConfirmationBox;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.Convert;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.StorageArrayInfo;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0834api00.sam.util.WorkaroundJLabel;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

class MappingModalDialog extends ParentModalDialog implements BackgroundTaskComplete{
	//Instance data

	BusyWindow m_BusyWindow = null;
	/**
	 * True while a successful operation should close the dialog; handleException clears it and
	 * runOperation sets it again.
	 */
	boolean m_CloseAfterOperation;
	JComponent m_DefaultFocusWidget = null;
	String m_FeatureEnableID = null;

		  //Constructor

	public MappingModalDialog(Window parent, StorageArrayInfo storageArray)
	{
		super(parent);
		m_CloseAfterOperation = true;
		// Array world wide name in upper-case hex without spaces, later inserted into the too many
		// partitions error text.
		m_FeatureEnableID = (Convert.toHexNoSpaces(storageArray.getSafeId().getWorldWideName())).toUpperCase();
		addWindowListener(new DialogWindowListener(this));
	}
	  //Utils
	private void closeBusyWindow(){
		if(m_BusyWindow !=null){
			// The busy window is closed by dispatching a closing event, which runs its window
			// listeners. The reference is then dropped so the next showBusyWindow builds a new
			// one.
			m_BusyWindow.dispatchEvent(new WindowEvent (m_BusyWindow, WindowEvent.WINDOW_CLOSING));
			m_BusyWindow = null;
		}
	}

	public void createEscapeListener(JComponent comp)
	{
		// addEscapeListener runs later on the event dispatch thread, after the events already
		// queued there.
		SwingUtilities.invokeLater( new EscapeRunnable(comp,this));
	}

	public void done(){
		closeBusyWindow();
		// A dialog whose operation failed stays open here, because handleException cleared the
		// flag.
		if(m_CloseAfterOperation) dispatchEvent(new WindowEvent (this, WindowEvent.WINDOW_CLOSING));
	}

	public void handleException(Exception e){
		m_CloseAfterOperation = false;
		if(e instanceof ManagementOperationFailedException) {
			ManagementOperationFailedException jmofe = (ManagementOperationFailedException) e;
			String jal_error_string = SamResource.getErrorString(jmofe.getJALReturnCode());
			// Return code value 89 gets the partition message appended, with m_FeatureEnableID as
			// its only argument. Other management failures show the mapped error string alone, and
			// any other exception shows its toString.
			if(jmofe.getJALReturnCode().getValue() == 89) {
				/* parameter has too many partitions */
				Object [] messageArguments = new Object[1];
				messageArguments[0] = m_FeatureEnableID;
					jal_error_string = jal_error_string +
						(MessageFormat.format(Resource.getString("ERROR_STRING_TOO_MANY_PARTITIONS"),messageArguments));
			}
			new MessageBox(this, SamResource.getGlobalString("ERROR"), jal_error_string,
																	18, 4, 10).setVisible(true);
		} else {
			new MessageBox(this, SamResource.getGlobalString("ERROR"), e.toString(),
																	18, 4, 10).setVisible(true);
		}
		// The busy window is closed after the error box's setVisible call, while the dialog itself
		// stays open.
		closeBusyWindow();

	}

	public void setInitialFocus(JComponent comp)
	{
		m_DefaultFocusWidget = comp;
	}

	void showBusyWindow()
	{
		// An existing busy window is reused; because closeBusyWindow clears the field, a new one
		// is made after each close.
		if(m_BusyWindow == null){
			m_BusyWindow=new BusyWindow(this);
		}
		m_BusyWindow.setVisible(true);
		m_BusyWindow.toFront();
	}

	/* Adds a row holding the label text, on the left, and the given space below it. */
	protected void addLabelRow(Container box, String text, int space)
	{
		Container row = Box.createHorizontalBox();
		row.add(new WorkaroundJLabel(text));
		row.add(Box.createHorizontalGlue());
		box.add(row);
		box.add(Box.createVerticalStrut(space));
	}

	/* Asks the user to confirm the message; if he does, runs the dialog's operation. */
	protected void confirmOperation(String title, String message, int messageType)
	{
		final ConfirmationBox msgBox = new ConfirmationBox(this, title, message, messageType, 7, 11);

		msgBox.setActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				msgBox.done();
				runOperation();
			}
		});
		msgBox.setVisible(true);
	}

	/*
	 * Puts mainBox between side margins with a row of the OK, Cancel and Help buttons
	 * below it, and sizes the dialog. The focus widget gets the first focus and Escape.
	 */
	protected void layoutDialog(Container mainBox, JComponent focusWidget, JButton okButton,
			JButton cancelButton, ActionListener listener, HelpBroker broker, String helpID)
	{
		// The content pane runs left to right: a 20 pixel margin, then mainBox, then another 20
		// pixel margin.
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));
		getContentPane().add(Box.createHorizontalStrut(20));
		if (broker != null)
			broker.enableHelpKey(getRootPane(), helpID, null);

		// The widget is only stored here; DialogWindowListener requests focus on it when the
		// window opens.
		setInitialFocus(focusWidget);
		mainBox.add(Box.createVerticalStrut(10));

		Container row = Box.createHorizontalBox();
		okButton.addActionListener(listener);
		row.add(okButton);
		row.add(Box.createHorizontalStrut(10));
		cancelButton.addActionListener(listener);
		row.add(cancelButton);
		row.add(Box.createHorizontalStrut(10));

		JButton helpButton = new JButton(Resource.getString("HELP"));
		helpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
		row.add(helpButton);
		if (broker != null)
			broker.enableHelpOnButton(helpButton, helpID, null);
		// The help ID is set on the button even when broker is null.
		CSH.setHelpIDString(helpButton, helpID);

		mainBox.add(row);
		mainBox.add(Box.createVerticalStrut(10));
		getContentPane().add(mainBox);
		getContentPane().add(Box.createHorizontalStrut(20));

		createEscapeListener(focusWidget);
		// Sizing comes last so that the preferred size includes the button row and margins added
		// above.
		setSize(getPreferredSize());
		setResizable(false);
	}

	/* Runs the dialog's operation with the busy window up; the dialog closes when it is done. */
	protected void runOperation()
	{
		// Reset so that a dialog left open by an earlier failure closes when this run succeeds.
		m_CloseAfterOperation = true;
		showBusyWindow();
		startOperation();
	}

	/* Starts the dialog's operation in a BackgroundTask: dialogs that run one override it. */
	protected void startOperation()
	{
	}

	  //Inner Classes

	static class DialogWindowListener extends WindowAdapter {
		private final MappingModalDialog dialog;
		
		DialogWindowListener( MappingModalDialog dialog )
		{
			this.dialog=dialog;
		}
		
		public void windowOpened(WindowEvent e)
		{
			// Focus is requested only once the window has opened; a null widget leaves the default
			// focus in place.
			if(dialog.m_DefaultFocusWidget != null)
				dialog.m_DefaultFocusWidget.requestFocus();
		}        
	}

	class EscapeRunnable implements Runnable
	{
		JComponent m_Comp;
		MappingModalDialog m_Dialog;

		public EscapeRunnable(JComponent comp, MappingModalDialog dialog)
		{
			m_Comp = comp;
			m_Dialog = dialog;
		}

		public void run()
		{
			// addEscapeListener is inherited from ParentModalDialog.
			m_Dialog.addEscapeListener(m_Comp);
		}
	}
}
