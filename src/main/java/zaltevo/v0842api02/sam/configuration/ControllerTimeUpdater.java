package zaltevo.v0842api02.sam.configuration;

import zaltevo.v0834api00.sam.configuration.Resource;

import java.util.Date;

/**
 * Keeps the controller time label of the controller properties dialog current: from the
 * controller time read when the dialog was built, it advances the time every second while
 * the dialog is open.
 */
class ControllerTimeUpdater extends Thread
{
	private static final long UPDATE_INTERVAL = 1000;

	private final ControllerProperties m_Dialog;

	ControllerTimeUpdater(ControllerProperties dialog)
	{
		super("ControllerTimeUpdater");
		m_Dialog = dialog;
		// A daemon, so an open dialog never keeps the JVM from exiting.
		setDaemon(true);
	}//ControllerTimeUpdater//

	public void run()
	{
		long startTime = m_Dialog.m_ControllerTime;
		long startMillis = System.currentTimeMillis();
		boolean shown = false;

		m_Dialog.m_DialogOpen = true;
		while (m_Dialog.m_DialogOpen)
		{
			try {
				sleep(UPDATE_INTERVAL);
			} catch (InterruptedException e) {
				break;
			}//catch//

			// the dialog is built before it is shown; stop once it has been closed
			if (m_Dialog.isShowing())
				shown = true;
			else if (shown || (!m_Dialog.isDisplayable() && System.currentTimeMillis() - startMillis > 60 * UPDATE_INTERVAL))
				break;

			// Seconds are recomputed from the start on every tick, so sleep overshoot doesn't add
			// up. Start 1000 with 2500 ms elapsed gives 1002.
			m_Dialog.m_ControllerTime = startTime + (System.currentTimeMillis() - startMillis) / 1000;
			// The label is changed on the event thread only.
			javax.swing.SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					Object[] nameArguments = new Object[1];
					// The controller time is in seconds; Date takes milliseconds, hence 1000L.
					nameArguments[0] = (new Date(m_Dialog.m_ControllerTime * 1000L)).toString();
					m_Dialog.m_WorkaroundJLabel.setText(java.text.MessageFormat.format(Resource.getString("CONTROLLER_TIME"), nameArguments));
				}
			});
		}//while the dialog is open//
		// Cleared on every exit, including interrupt, so the dialog never sees a stale true.
		m_Dialog.m_DialogOpen = false;
	}//ControllerTimeUpdater:run//
} // End class
