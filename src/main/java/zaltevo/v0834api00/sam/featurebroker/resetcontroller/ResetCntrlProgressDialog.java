/*
 * Resets one storage-array controller in the background while a busy window is shown, and reports
 * failures in a message box. The constructor picks the controller to reset from the facade's
 * controller list. setVisible(true) then opens the busy window and starts a BackgroundTask that
 * calls resetController on the facade, passing this object as the progress listener. Progress
 * events arrive through resetUpdated and are turned into m_ProgressStatus. The completion
 * callbacks done and handleException each close the busy window, and handleException uses the last
 * progress status to choose its message.
 */
package zaltevo.v0834api00.sam.featurebroker.resetcontroller;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.sam.BusyWindow;
import zaltevo.v0834api00.sam.MessageBox;
import zaltevo.v0834api00.sam.ParentModalDialog;
import zaltevo.v0834api00.sam.SamResource;
import zaltevo.v0834api00.sam.jal.ControllerInfo;
import zaltevo.v0834api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0834api00.sam.jal.ResetCntrlEvent;
import zaltevo.v0834api00.sam.jal.ResetCntrlEventListener;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.util.BackgroundTask;
import zaltevo.v0834api00.sam.util.BackgroundTaskComplete;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

class ResetCntrlProgressDialog
    
    implements BackgroundTaskComplete, ResetCntrlEventListener
{
    /**
     * Last progress stage seen, one of the constants below. It starts at INIT and is read only by
     * handleException, for return code 1009.
     */
    private int m_ProgressStatus;
    private boolean m_ResetComplete;
    /**
     * Slot name "A" or "B" of the chosen controller, used as an argument in every error message;
     * it stays null if the constructor finds no match.
     */
    private String m_ControllerSlot;
    StorageArrayFacade m_StorageArrayFacade;
    ControllerInfo m_ControllerInfo = null;

    /**
     * Which controllers the caller asked to reset; the constructor checks A before B within each
     * array element.
     */
    private boolean m_ResetCntlA;
    private boolean m_ResetCntlB;
    
    /**
     * Set by startTheReset and nulled by whichever completion callback closes it, so a later
     * callback does not send another closing event.
     */
    private BusyWindow m_BusyWindow = null;
    private Window m_ParentWidnow = null;
    
    /**
     * Latest event from the facade; updateEvent reads its type from this field.
     */
    private ResetCntrlEvent m_ResetEvent = null;
    
    private static final String CONTROLLER_A_SLOTNAME = "A";
    private static final String CONTROLLER_B_SLOTNAME = "B";
    
    /**
     * Internal progress stages; their numbers differ from the event type codes that updateEvent
     * maps onto them.
     */
    private static final int RESET_COMMAND_SENT     = 1;
    private static final int RESET_COMMAND_SENDING  = 2;
    private static final int STARTED_REBOOT         = 3;
    private static final int REBOOT_DONE            = 4;
    private static final int INIT                   = 5;
    
    ResetCntrlProgressDialog(Window _Parent, StorageArrayFacade saf, 
                             boolean _ResetCntlA, boolean _ResetCntlB)
    {
        ControllerInfo[] infos;
		
        /* set initial state */
        m_ProgressStatus = INIT;
        m_ResetComplete = false;
        m_ControllerSlot = null;
        
        this.m_ParentWidnow = _Parent;
        this.m_ResetCntlA=_ResetCntlA;
        this.m_ResetCntlB=_ResetCntlB;
        
        this.m_StorageArrayFacade = saf;

        /* Get all the controllers */
		infos = m_StorageArrayFacade.getStorageArrayInfo().getControllerInfos();
		// Returns at the first element whose slot matches a requested controller. If both flags
		// are true, the earlier element in the array wins regardless of slot; with no match,
		// m_ControllerInfo remains null.
		for (int i = 0; i < infos.length; i++)
        {
            if (infos[i].getControllerSlotName().equals(CONTROLLER_A_SLOTNAME) &&
                this.m_ResetCntlA==true) {
              
                /* found 1st controller */
			    m_ControllerInfo = infos[i];
                m_ControllerSlot = CONTROLLER_A_SLOTNAME;
                return;
            }
            else if (infos[i].getControllerSlotName().equals(CONTROLLER_B_SLOTNAME) &&
                this.m_ResetCntlB==true) {
                
                /* found 2nd controller */
				m_ControllerInfo = infos[i];                
                m_ControllerSlot = CONTROLLER_B_SLOTNAME;
                return;
            } 
        }
    }
    /**
     * Completion callback for the background reset: closes the busy window by sending it a
     * WINDOW_CLOSING event and marks the reset complete.
     */
    public void done() {
               
        if (m_BusyWindow!=null) {
        
            m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, 
                                        WindowEvent.WINDOW_CLOSING));
            m_BusyWindow=null;
        }
        m_ResetComplete=true;
    }

    /**
     * Failure callback: closes the busy window, logs the exception, then picks a message. A
     * ManagementOperationFailedException is branched on its return-code value; any other exception
     * is formatted with UNKNOWN_EXCEPTION_MSG, using the slot as {0} and the exception's message
     * as {1}.
     */
    public void handleException(Exception _Exception) {
 
 		/* Stop the busy window */
         if (m_BusyWindow!=null) {
        
            m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, 
                                        WindowEvent.WINDOW_CLOSING));
            m_BusyWindow=null;
        }
        
        String message;
        Object messageArgs[]=new Object[2];
        Object messageArgs2[]=new Object[1];
        
        messageArgs2[0] = m_ControllerSlot;
        m_ResetComplete = true;

        Trace.println(60, 
            "Exception in Reset Storage Array: Controller " + m_ControllerSlot);
        Trace.printStackTrace(60, _Exception);
        
        String dialogTitle = Resource.getString("RESET_FAILED_DIALOG_TITLE");
        
        if (_Exception instanceof ManagementOperationFailedException) {
        
            // Get error code
            int returnCode =
                ((ManagementOperationFailedException) 
                    _Exception).getJALReturnCode().getValue();

            // For 1009 the message depends on progress. If the last event was type 3 (status
            // RESET_COMMAND_SENT), RESET_SENT_NO_PATH_ERRMSG is formatted with the slot; after any
            // other event, or none, the generic error string for the return code is used.
            if (returnCode == 1009) {
            
                if (m_ProgressStatus == RESET_COMMAND_SENT) {
                
                    message = MessageFormat.format( 
                                Resource.getString("RESET_SENT_NO_PATH_ERRMSG"),
                                messageArgs2);
                    
                } else {
                
                    message = SamResource.getErrorString(
                                   ((ManagementOperationFailedException)
                                     _Exception).getJALReturnCode());
                }
            } else if (returnCode == 1005) {
 
                // For 1005, RESET_TIMEOUT_ERRMSG gets the slot as its only argument.
                messageArgs2[0] = m_ControllerSlot;
                message = MessageFormat.format(
                            Resource.getString("RESET_TIMEOUT_ERRMSG"),	
                            messageArgs2 );
            } else {
 
                message = SamResource.getErrorString(
                            ((ManagementOperationFailedException)
                              _Exception).getJALReturnCode());
            }
        } else {
            messageArgs[0] = m_ControllerSlot;
            messageArgs[1] = _Exception.getMessage();
            message = MessageFormat.format(
                        Resource.getString("UNKNOWN_EXCEPTION_MSG"),
                        messageArgs);
        }
        ParentModalDialog dlg = new MessageBox(m_ParentWidnow, dialogTitle,
                   message, 18, 4, 10);
                   
        messageArgs2[0] = m_ControllerSlot;
        dlg.setVisible(true);
    }

     /*
    	Update the status of the event.
    */
    public void resetUpdated(ResetCntrlEvent _ResetEvent) {
 
        // The event is stored before updateEvent runs, because updateEvent reads it from the field
        // rather than from a parameter.
        this.m_ResetEvent = _ResetEvent;
        updateEvent();

        Trace.println(60, "Received event " + _ResetEvent);
    }
    
     /*
	 * If visible is true then start the reset
	 */
    public void setVisible(boolean _Flag)
    {
        // Only true starts a reset, and each such call opens a new busy window and starts a new
        // background task; false does nothing.
        if (_Flag==true) {
		    startTheReset();
	    }
    }
    
    /*
        Show the busy window and reset the controller in the background.
    */
    private void startTheReset() {

        
        // The busy window is created before the task starts, so that a completion callback
        // arriving quickly still finds it set and can close it.
        m_BusyWindow = new BusyWindow(m_ParentWidnow);
	    m_BusyWindow.setVisible(true);

        // Anonymous task whose performOp runs the facade reset. This object is passed both to
        // BackgroundTask's constructor, as the completion target, and to resetController, as the
        // progress listener.
        BackgroundTask resetController = new BackgroundTask(this)
        {
		    public void performOp() throws Exception
            {
		        Trace.println(60, 
                              "startTheReset m_ControllerInfo" + m_ControllerInfo);
                m_StorageArrayFacade.resetController( m_ControllerInfo, ResetCntrlProgressDialog.this);
            }
        };	

        resetController.start();
    }
    
    /* updateEvent
	 * Translate an event type into the progress status
	 */
	private void updateEvent() {
	
        // Maps event type codes to stages: 0 gives RESET_COMMAND_SENDING, 1 STARTED_REBOOT, 2
        // REBOOT_DONE and 3 RESET_COMMAND_SENT. Any other code leaves the status unchanged.
        switch (m_ResetEvent.getEventType()) {
		case 0:
            m_ProgressStatus = RESET_COMMAND_SENDING;
            break;
		case 1:
            m_ProgressStatus = STARTED_REBOOT;
            break;
		case 2:
            m_ProgressStatus = REBOOT_DONE;
            break;
		case 3:
            m_ProgressStatus = RESET_COMMAND_SENT;
            break;
		default:
            break;
        }
    }
}
