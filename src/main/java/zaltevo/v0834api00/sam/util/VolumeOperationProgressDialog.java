/*
 * Shows a modal Swing progress dialog for a batch volume operation run by a VolumeOperationThread,
 * which is attached through setTask. The worker reports each success through
 * incrementCompletedVolumes and each failure through volumeOperationFailed, then calls
 * operationComplete, which turns the button into OK and either marks the status completed or lists
 * the failed volumes in a scrolling message box. The integer operation code chooses the title and
 * failure texts in all three places. Clicking the button or closing the window both reach
 * CancelDialogListener, which cancels the task only while one is still attached.
 */
package zaltevo.v0834api00.sam.util;

import zaltevo.v0834api00.sam.MessageBoxWithScrollPane;
import zaltevo.v0834api00.sam.ParentModalDialog;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

/**
 * Dialog to display progress during volume operations such as volume deletion,
 * redistribution, property changes and mapping creation.
 */

public class VolumeOperationProgressDialog extends ParentModalDialog implements ActionListener
{
	private VolumeOperationThread m_Task;
	private boolean m_ShowAVTNote;
	private int m_CompletedVolumes;
	/**
	 * Operation code; only 0, 1 and 4 to 9 select texts, and any other value leaves the titles and
	 * failure text empty.
	 */
	private int m_Operation;
	private int m_TotalVolumes;
	/**
	 * Names of failed volumes in the order reported; its size drives the failure label, and its
	 * contents become the lines of the final message box.
	 */
	private Vector m_FailedVolumes;
	private JButton	m_Button;
	private JLabel	m_CurrentVolumeLabel;
	private JLabel	m_ProgressLabel;
	private JLabel	m_FailedProgressLabel;
	private JProgressBar m_ProgressBar;
	private JTextArea	m_AVTNote;

	private static final int PROGRESS_SPACING = 8;
	private static final int DEFAULT_WIDTH = 350;
	private static final int DEFAULT_SANSHARE_WIDTH = 450;
	private static final int DEFAULT_HEIGHT_NOTE = 160;
	private static final int DEFAULT_HEIGHT_NO_NOTE = 120;

	/**
	 * Construct a dialog for displaying progress of volume operations.
	 * @param owner parent window
	 * @param total total number of volumes on which the operation
	 * 		  will be executed
	 * @param op operation that is being executed
	 * @param displayOwnershipNote whether to display the ownership transfer
	 *        note
	 */
	public VolumeOperationProgressDialog(Window owner,
			int total, int op, boolean displayOwnershipNote)
	{
		super(owner);
		String frameTitle = "";
		// One-element argument array: the localized PROGRESS word is passed as the first argument
		// of the title pattern.
		Object[] arg = new Object[1];
		m_ShowAVTNote = displayOwnershipNote;
		m_CompletedVolumes = 0;
		m_TotalVolumes = total;
		m_Operation = op;
		m_FailedVolumes = new Vector();

		arg[0] = new String(Resource.getString("PROGRESS"));

		getContentPane().setLayout(new BoxLayout(getContentPane(),
					BoxLayout.Y_AXIS));

		// Codes 4, 5 and 6 share the property title, and an unmatched code leaves frameTitle
		// empty, so MessageFormat yields an empty title.
		switch (m_Operation)
		{
			case 0: // delete
			{
				frameTitle =
					Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_DELETE");
				break;
			}
			case 1: // redistribute
			{
				frameTitle = Resource.getString(
					"VOLUME_PROGRESS_DIALOG_TITLE_REDISTRIBUTE");
				break;
			}
			case 8: // remove mirror
			{
				frameTitle = Resource.getString(
					  "VOLUME_OPERATION_DIALOG_TITLE_REMOVE_MIRROR");
				break;
			}
			case 4: // volume property changes
			case 5:
			case 6:
			{
				frameTitle =
					Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_PROPERTY");
				break;
			}
			case 7: // create mapping
			{
				frameTitle = Resource.getString(
					"VOLUME_OPERATION_DIALOG_TITLE_MAPPING");
				break;
			}
			case 9: // mirror property change
			{
				frameTitle =
					Resource.getString("MIRROR_OPERATION_DIALOG_TITLE_PROPERTY");
				break;
			}
		}

		setTitle(MessageFormat.format(frameTitle,arg));
		buildUserInterface();
		// This listener is what turns closing the dialog into cancelling the running task.
		addWindowListener(new CancelDialogListener(this));
	}

	public void actionPerformed(ActionEvent e)
	{
		// The button does not cancel directly: it raises the same WINDOW_CLOSING event as the
		// window's close box, so Cancel and the later OK share one path through
		// CancelDialogListener.
		WindowEvent cancelEvent = new WindowEvent(this,
										WindowEvent.WINDOW_CLOSING);

		dispatchEvent(cancelEvent);
	}

	/**
	 * Set up the interface
	 */

	private void buildUserInterface()
	{
		Box b = new Box(BoxLayout.X_AXIS);
		Container contentPane = getContentPane();
		JPanel buttonPanel = new JPanel();
		Object[] arg = new Object[2];

		contentPane.add(Box.createVerticalStrut(PROGRESS_SPACING));

		if (m_ShowAVTNote)
		{
			Box noteBox = new Box(BoxLayout.X_AXIS);
			noteBox.add(Box.createHorizontalStrut(PROGRESS_SPACING));
			m_AVTNote =
				new JTextArea(Resource.getString("VOLUME_CHANGE_OWNER_NOTE"));
			// The borrowed label font and the pane's background make the read-only, word-wrapped
			// note look like a label rather than an input field.
			m_AVTNote.setFont((new JLabel()).getFont());
			m_AVTNote.setBackground(contentPane.getBackground());
			m_AVTNote.setLineWrap(true);
			m_AVTNote.setWrapStyleWord(true);
			m_AVTNote.setEditable(false);
			noteBox.add(m_AVTNote);
			noteBox.add(Box.createHorizontalStrut(PROGRESS_SPACING));
			contentPane.add(noteBox);
			contentPane.add(Box.createVerticalStrut(PROGRESS_SPACING));
		}

		b.add(Box.createHorizontalStrut(PROGRESS_SPACING));

		m_ProgressBar = new JProgressBar();
		m_ProgressBar.setValue(0);
		m_ProgressBar.setStringPainted(false);
		b.add(m_ProgressBar);

		b.add(Box.createHorizontalStrut(PROGRESS_SPACING));

		contentPane.add(b);

		contentPane.add(Box.createVerticalStrut(PROGRESS_SPACING));

		b = new Box(BoxLayout.X_AXIS);
		b.add(Box.createHorizontalStrut(PROGRESS_SPACING));

		// The completed and total counts are the first and second arguments of the status pattern,
		// so the label starts from zero completed.
		arg[0] = new Integer(m_CompletedVolumes);
		arg[1] = new Integer(m_TotalVolumes);
		m_ProgressLabel = new JLabel(MessageFormat.format(Resource.getString("VOLUME_PROGRESS_STATUS"), arg));
		b.add(m_ProgressLabel);
		b.add(Box.createHorizontalGlue());

		contentPane.add(b);

		b = new Box(BoxLayout.X_AXIS);
		b.add(Box.createHorizontalStrut(PROGRESS_SPACING));

		arg[0] = new Integer(m_FailedVolumes.size());
		// Left empty and hidden until volumeOperationFailed reports the first failure.
		m_FailedProgressLabel = new JLabel();
		m_FailedProgressLabel.setVisible(false);
        b.add(m_FailedProgressLabel);
		b.add(Box.createHorizontalGlue());

		contentPane.add(b);

		contentPane.add(Box.createVerticalStrut(PROGRESS_SPACING));

		m_Button = new JButton(Resource.getString("CANCEL"));
		m_Button.addActionListener(this);
		buttonPanel.add(m_Button);
		contentPane.add(buttonPanel);

		//
		// Adjust size if it's too small; the mapping operation always uses
		// the wider size
		//

		int width = getPreferredSize().width;
		int height = getPreferredSize().height;

		if(width < DEFAULT_WIDTH && m_Operation != 7)
		{
			width = DEFAULT_WIDTH;
		}
		else if(m_Operation == 7)
		{
			width = DEFAULT_SANSHARE_WIDTH;
		}

		if (m_ShowAVTNote && height < DEFAULT_HEIGHT_NOTE)
		{
			height = DEFAULT_HEIGHT_NOTE;
		}
		else if (height < DEFAULT_HEIGHT_NO_NOTE)
		{
			height = DEFAULT_HEIGHT_NO_NOTE;
		}

		setSize(new Dimension(width, height));
	}

	/**
	 * Get the volume operation task associated with the dialog.
	 * @return the volume operation task
	 */
	public VolumeOperationThread getTask()
	{
		return m_Task;
	}

	//
	// Cancel the volume operation if the progress dialog is closed.
	//
    static class CancelDialogListener extends WindowAdapter
    {
        private final VolumeOperationProgressDialog dialog;

        CancelDialogListener(VolumeOperationProgressDialog dialogIn)
        {
			dialog = dialogIn;
        }

        public void windowClosing(WindowEvent e)
        {
			// The dialog is taken from the event source, so the listener acts on whichever dialog
			// fired the event.
			VolumeOperationProgressDialog sourceDialog =
				(VolumeOperationProgressDialog) e.getSource();
            VolumeOperationThread operationTask = sourceDialog.getTask();
			
            if (operationTask != null)
            {
                operationTask.cancelOperation();
                // Clearing the task makes any later closing event, such as after OK, a no-op
                // instead of a second cancel.
                sourceDialog.setTask(null);
            }
        }
    }

	/** Increment the completed volume count and update the progress bar. */
	public void incrementCompletedVolumes()
	{
		Object[] arg = new Object[2];

		// The guard keeps the count from passing the total, so the bar never exceeds 100; with a
		// total of 0 the guard is false at once, which also avoids dividing by zero.
		if (m_CompletedVolumes != m_TotalVolumes)
		{
			++m_CompletedVolumes;
			arg[0]=new Integer(m_CompletedVolumes);
			arg[1]=new Integer(m_TotalVolumes);
			m_ProgressLabel.setText(MessageFormat.format(Resource.getString("VOLUME_PROGRESS_STATUS"),arg));
			// Multiplying before dividing keeps the integer percentage from truncating to 0: 1 of
			// 3 gives 33, 2 of 3 gives 66, and 3 of 3 gives 100.
			m_ProgressBar.setValue(m_CompletedVolumes * 100 / m_TotalVolumes);
		}
	}

	/** Indicate that the operation has completed. */
	public void operationComplete()
	{
		Object[] arg0 = new Object[1];
		m_Button.setText(Resource.getString("OK"));
		// The localized ERROR word fills the first argument of the failure title patterns.
		arg0[0] = new String(Resource.getString("ERROR"));

		if (m_FailedVolumes.size() != 0)
		{
			String MessageBoxTitle = "";
			StringBuffer MessageBoxString =
				new StringBuffer(Resource.getString(
					"VOLUME_OPERATION_FAILED_MESSAGE"));
			for (int i = 0; i < m_FailedVolumes.size(); i++)
			{
				// Each failed name goes on its own line after the failure heading.
				MessageBoxString.append(m_FailedVolumes.elementAt(i) + "\n");
			}
			switch (m_Operation)
			{
				case 0: // delete
				{
					String frameTitle = Resource.getString(
							  "VOLUME_PROGRESS_DIALOG_TITLE_DELETE");
					// This reads m_Task, so the task must still be attached when operationComplete
					// is called for a delete.
					if (m_Task.isVolGroupContainsMetadatVol())
					{
						MessageBoxString.append(
						Resource.getString(
							  "VOLUME_PROGRESS_DELETE_MIRROR_REPOSITORY"));
					}
					MessageBoxTitle = MessageFormat.format(frameTitle,arg0);
					// Delete and remove-mirror return here: their box is shown by
					// operationCompletedWithMessageBoxes, and no MessageBoxListener is added.
					operationCompletedWithMessageBoxes(
						MessageBoxTitle, MessageBoxString.toString());

					return ;
				}
				case 1: // redistribute
				{
					MessageBoxTitle =
					Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_REDISTRIBUTE");
					break;
				}
				case 8: // remove mirror
				{
					String frameTitle = Resource.getString(
							  "VOLUME_OPERATION_DIALOG_TITLE_REMOVE_MIRROR");
					MessageBoxTitle = MessageFormat.format(frameTitle,arg0);

					operationCompletedWithMessageBoxes(
					MessageBoxTitle, MessageBoxString.toString());
					return ;
				}
				case 9: // mirror property change
				{
					MessageBoxTitle =
						Resource.getString("MIRROR_OPERATION_DIALOG_TITLE_PROPERTY");
					break;
				}
				case 4: // volume property changes
				case 5:
				case 6:
				{
					MessageBoxTitle =
						Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_PROPERTY");
					break;
				}
				case 7: // create mapping
				{
					MessageBoxTitle =
						Resource.getString("VOLUME_OPERATION_DIALOG_TITLE_MAPPING");
					// Mapping replaces the whole buffer, so the failed names gathered above do not
					// appear in its message.
					MessageBoxString =
						new StringBuffer(Resource.getString("VOLUME_MAPPING_OPERATION_FAILED_MESSAGE"));
					break;
				}
			}

			// The task is cleared before the box appears, so closing the dialog afterwards cancels
			// nothing.
			m_Task = null;
			MessageBoxWithScrollPane notification =
				new MessageBoxWithScrollPane(this,
				MessageFormat.format(MessageBoxTitle,arg0),
				MessageBoxString.toString(), 18,
			4,
				13);

			// When the box is closed, MessageBoxListener sends WINDOW_CLOSING to this progress
			// dialog.
			notification.addWindowListener(new MessageBoxListener(this, this));
			notification.setVisible(true);
		}
		else
		{
			m_Task = null;
			// On full success the completed text is appended to the current status text rather
			// than replacing it.
			m_ProgressLabel.setText(m_ProgressLabel.getText() +
				Resource.getString("COMPLETED"));
		}
	}

	public void operationCompletedWithMessageBoxes(
			String MessageBoxTitle,String MessageBoxString)
	{
		// The box is parented on the task's own parent window, so m_Task must be non-null here; it
		// is read before being cleared below.
		ParentModalDialog notification =
			new MessageBoxWithScrollPane(m_Task.getParentWindowToLock(),
			MessageBoxTitle,
			MessageBoxString, 18,
		4,
			13);
		m_Task = null;
		notification.setVisible(true);
	}


	/**
	 * Set the task to be displayed with the progress dialog.
	 * @param newTask task to be displayed with the progress dialog
	 */

	public void setTask(VolumeOperationThread newTask)
	{
		m_Task = newTask;
	}

	/*
	 * Track a volume on which the operation failed.
	 * @param volName name of the volume on which the operation failed
	 */

	public void volumeOperationFailed(String volName)
	{
		Object[] arg = new Object[2];
		String frameTitle = "";
		// Each call adds one entry and keeps duplicates, so the failed count equals the number of
		// calls.
		m_FailedVolumes.addElement(volName);
		// The failed count and the total are the two pattern arguments; the completed counter is
		// not changed by a failure.
		arg[0] = new Integer(m_FailedVolumes.size());
		arg[1] = new Integer(m_TotalVolumes);
		// Unlike the constructor, codes with no case here leave the pattern empty, which makes the
		// failure label blank once it is shown.
		switch (m_Operation)
		{
			case 0: // delete
			{
				frameTitle=Resource.getString(
					"VOLUME_PROGRESS_FAILED_DELETE");
				break;
			}
			case 1: // redistribute
			{
				frameTitle=Resource.getString(
					"VOLUME_PROGRESS_FAILED_REDISTRIBUTE");
				break;
			}
			case 4: // volume property changes
			case 5:
			case 6:
			{
				frameTitle=Resource.getString(
					"VOLUME_PROGRESS_FAILED_PROPERTY");
				break;
			}
			case 7: // create mapping
			{
				frameTitle=Resource.getString(
					"VOLUME_OPERATION_FAILED_MAPPING");
				break;
			}
			case 8: // remove mirror
			{
				frameTitle=Resource.getString(
					"VOLUME_OPERATION_FAILED_REMOVE_MIRROR");
				break;
			}
			case 9: // mirror property change
			{
				frameTitle=Resource.getString(
					"MIRROR_PROGRESS_FAILED_PROPERTY");
				break;
			}
		}

		m_FailedProgressLabel.setText(MessageFormat.format(frameTitle,arg));

		// The label becomes visible on the first failure and stays visible while later calls
		// update its text.
		if(!m_FailedProgressLabel.isVisible())
		{
			m_FailedProgressLabel.setVisible(true);
		}
	}

    //
    // Cleanup when the MessageBoxWithScrollPane is closed
    //
    static class MessageBoxListener extends WindowAdapter
    {
        private final VolumeOperationProgressDialog owner;
        private VolumeOperationProgressDialog m_Dialog;

        public MessageBoxListener(VolumeOperationProgressDialog ownerIn,
									 VolumeOperationProgressDialog dialogIn)
        {
			owner = ownerIn;
			m_Dialog = dialogIn;
        }

        /**
         * This runs on windowClosed, after the message box is gone, and forwards a WINDOW_CLOSING
         * event to the progress dialog so the same close path runs.
         */
        public void windowClosed(WindowEvent e)
        {
            WindowEvent closeWindow = new WindowEvent(m_Dialog, WindowEvent.WINDOW_CLOSING);

            m_Dialog.dispatchEvent(closeWindow);
        }
    }
}
