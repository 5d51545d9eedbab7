/*
 * Manages one array at this API level. manage builds a facade, registers three services under
 * fixed names, counts a window and schedules the Array Management Window on the Swing event
 * thread. runScript uses its own facade and always closes its paths afterward. The static window
 * count ties the windows together: openWindow undoes the count if the frame fails to build, and
 * the program exits once the count reaches zero.
 */
package zaltevo.v0834api00;

import zaltevo.launcher.DeviceManager;
import zaltevo.services.sa.ServiceBroker;
import zaltevo.shared.DeviceCoupler;
import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.main.MainFrame;
import zaltevo.v0834api00.sam.jal.StorageArrayFacade;
import zaltevo.v0834api00.sam.scriptengine.CommandExecutor;
import zaltevo.v0834api00.sam.scriptengine.ScriptParser;
import zaltevo.v0834api00.sam.util.SAAddressService;
import zaltevo.v0834api00.sam.util.SAConfigGenerationService;
import zaltevo.v0834api00.sam.util.SAMirrorStateService;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Reader;
import java.io.Writer;

import javax.swing.SwingUtilities;

/**
 * The management class of the arrays that speak this API level
 * (SYMbolAPIConstants.MANAGEMENT_CLASS): builds the array's facade, registers
 * the array's services and opens its Array Management Window. Closing the
 * last window ends the program.
 */
public class Manager implements DeviceManager
{
	/**
	 * Counts the windows that are open or scheduled, across all managed arrays, under the class
	 * lock.
	 */
	private static int s_OpenWindows = 0;

	public Manager()
	{
	}

	public void manage(DeviceCoupler device, ServiceBroker broker) throws Exception
	{
		final StorageArrayFacade facade = new StorageArrayFacade(device, broker);

		broker.registerService("AddressService", device, new SAAddressService(facade));
		broker.registerService("ConfigGenerationService", device, new SAConfigGenerationService(facade));
		broker.registerService("MirrorStateService", device, new SAMirrorStateService(facade));

		// Counting before invokeLater means that a window still waiting to be built is already
		// counted, so closing another array's last window meanwhile does not exit the program.
		windowOpened();

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				openWindow(facade);
			}
		});
	}

	public boolean runScript(DeviceCoupler device, ServiceBroker broker, Reader script, Writer out) throws Exception
	{
		StorageArrayFacade facade = new StorageArrayFacade(device, broker);

		try
		{
			return new ScriptParser(script, new CommandExecutor(facade, out)).run();
		}
		finally
		{
			// The paths are closed even when parsing or a command throws.
			facade.closeManagementPaths();
		}
	}

	/**
	 * Opens the Array Management Window of the array.
	 */
	static void openWindow(StorageArrayFacade facade)
	{
		MainFrame frame;

		try
		{
			frame = new MainFrame(facade);
		}
		catch (RuntimeException e)
		{
			// If the frame cannot be built, the paths are closed and the earlier count is undone,
			// which exits the program when no other window is open.
			Trace.printStackTrace(1, e);
			facade.closeManagementPaths();
			windowClosed();
			throw e;
		}

		frame.addWindowListener(new WindowAdapter()
		{
			// windowClosed runs only when the frame is disposed, so closing the frame must dispose
			// it for the count to drop.
			public void windowClosed(WindowEvent e)
			{
				Manager.windowClosed();
			}
		});
		frame.setVisible(true);
	}

	private static synchronized void windowOpened()
	{
		s_OpenWindows++;
	}

	private static synchronized void windowClosed()
	{
		s_OpenWindows--;
		// Testing for zero or below also ends the program if the count has gone negative.
		if (s_OpenWindows <= 0)
		{
			Trace.println(1, "Manager: the last Array Management Window closed");
			System.exit(0);
		}
	}
}
