/*
 * Manages RPC connections to a single storage-array controller, pooling idle connections and
 * limiting concurrent operations to three through a reservation count guarded by this object's
 * monitor. dispatchOperation takes a reservation, reuses an idle connection or opens one by trying
 * each known address in turn through createConnection, then makes the call and returns the
 * connection to the pool. createConnection connects on a separate thread and binds with procedure
 * 2 without an auth header. It then reads the storage array info with procedure 43, tracking boot
 * time and management class name across connections. A change of management class sets a flag that
 * makes every later dispatch fail with code 1003.
 */
package zaltevo.v0834api00.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.RPCNullAuthGenerator;
import zaltevo.v0834api00.jrpc.XDRType;
import zaltevo.v0834api00.jrpc.XDRvoid;
import zaltevo.v0834api00.symbol.ControllerDescriptor;
import zaltevo.v0834api00.symbol.ControllerRef;
import zaltevo.v0834api00.symbol.MirrorVolumeCandidateList;
import zaltevo.v0834api00.symbol.ProcedureTimeout;
import zaltevo.v0834api00.symbol.ReturnCode;
import zaltevo.v0834api00.symbol.ReturnCodeWithOpaqueData;
import zaltevo.v0834api00.symbol.ReturnCodeWithRef;
import zaltevo.v0834api00.symbol.RuntimeDiagResults;
import zaltevo.v0834api00.symbol.SAIdentifier;
import zaltevo.v0834api00.symbol.SAInfo;
import zaltevo.v0834api00.symbol.SYMbolAPIClientV1;
import zaltevo.v0834api00.symbol.SYMbolAuthGenerator;

import java.io.IOException;
import java.net.InetAddress;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class SYMbolClient 
{
    
    /** Socket timeouts, in seconds. */
    private static final int DEFAULT_SOCKET_TIMEOUT = 40;
    private static final int NINETY_SEC_SOCKET_TIMEOUT = 90;
    private static final int TWO_MIN_SOCKET_TIMEOUT = 120;
    private static final int THREE_MIN_SOCKET_TIMEOUT = 180;

	/**
	 * createConnection waits this long for the ConnectThread to produce a connection; a null
	 * result after the wait becomes code 1000.
	 */
	private static final long CONNECTION_TIMEOUT = 30000;	/*msec*/
        
	/** The maximum number of reservations for an individual client.*/
	private static final int MAX_CONNECTIONS = 3;
	
	/** The name of the class used to manage the controller.*/
	private String m_ManagementClassName = null;
		
	/** The SYMbolControllerRef of the controller we're managing.*/
	private ControllerRef m_ControllerRef;
	
	/**
	 * Sent as the argument of the bind call, procedure 2, on every new connection; it is built
	 * once in the constructor.
	 */
	private ControllerDescriptor m_ControllerDescriptor;
	
	/** A Vector containing the IP addresses we can use to talk to the Storage Array. */
	private Vector m_InetAddressList;
		
	/** A queue containing all of the idle connections.*/
	private Vector m_IdleConnections;
	
	/** This RPC authentication generator is used to send command that need not be
		qualified with an AuthHeader.*/
    private RPCNullAuthGenerator m_RpcNullAuthGenerator = null;

	/** The number of reservations currently held by this SYMbolClient.*/
	private int m_CurrentReservations = 0;
	
	/** The name of the client (an internal diagnostic.)*/
	private String m_ClientName;
	
	/** The controller boot time, in seconds since January 1, 1970. */
	private long m_BootTime = 0;	
	
	/** Used to format the real-time clock in the controller. */
	private SimpleDateFormat m_SimpleDateFormat = null;

	/** Set when we discover that the management class changed on a StorageArray that we
		were managing.  This might happen while we are in the midst of trying to re-establish
		contact with the storage array--so we need a flag that we can check to abort any
		additional attempts.*/
	private boolean m_ManagementClassMismatch = false;
	
	/** The ProcedureTimeout object contains the default timeouts for each management operation*/
	private ProcedureTimeout m_ProcedureTimeout = null;

    
	/**
	 * Only builds state and opens no connection; the first dispatchOperation connects on demand.
	 */
	public SYMbolClient(DiscoveredController discoveredController)
	{
		m_ControllerRef = discoveredController.getControllerRef();

		byte rawRefToken[] = m_ControllerRef.getRefToken();
		// The suffix is the signed last byte of the ref token; for example, a final byte of 0xFF
		// gives the name "SYMbolClient--1".
		m_ClientName = new StringBuffer("SYMbolClient-").append(Integer.toString(rawRefToken[rawRefToken.length - 1])).toString();

        InetAddress addresses[] = discoveredController.getIPAddresses();
		m_InetAddressList = new Vector(addresses.length);
		// Goes through the same duplicate check as later additions, so repeats within the
		// discovered array are dropped.
		addInetAddresses(addresses);

		m_RpcNullAuthGenerator = new RPCNullAuthGenerator();
        m_IdleConnections = new Vector();
		
		m_ControllerDescriptor = new ControllerDescriptor();
		m_ControllerDescriptor.setControllerRef(m_ControllerRef);
		m_ControllerDescriptor.setSaId(discoveredController.getSaId());
		
		// This default-locale date/time format is used only to trace the controller boot time.
		m_SimpleDateFormat = (SimpleDateFormat) DateFormat.getDateTimeInstance();
		
		m_ProcedureTimeout = new ProcedureTimeout();
		
	}

	/**
	 * Blocks until fewer than MAX_CONNECTIONS reservations are held, then takes one. wait()
	 * releases the monitor so that releaseReservation can run and notify. An interrupt does not
	 * end the wait: the loop simply checks the count again.
	 */
	private synchronized void acquireReservation()
	{
		boolean waiting = true;

		while (waiting)
		{
			if (m_CurrentReservations < MAX_CONNECTIONS)
			{
				m_CurrentReservations++;
                Trace.println(1, new StringBuffer(m_ClientName).append(" acquired reservation (").append(m_CurrentReservations).append(')').toString());
                return;
			}

			try
			{
				Trace.println(1, new StringBuffer(m_ClientName).append(" waiting for reservation").toString());
				wait();
				Trace.println(1, new StringBuffer(m_ClientName).append(" returned from wait").toString());
			}
			catch (InterruptedException exception)
			{
				/* Do nothing; keep waiting. */
			}
		}
	}

	/**
	 * Appends each address not already present, comparing with equals and keeping arrival order;
	 * existing entries are left in place.
	 */
	public synchronized void addInetAddresses(InetAddress addresses[])
	{
		boolean exists = false;
		InetAddress thisInetAddress = null;
		
        for (int i = 0; i < addresses.length; i++)
		{
			exists = false;

			/* Check to see if this is already in the list. */
			for (Enumeration e = m_InetAddressList.elements(); e.hasMoreElements(); )
			{
				thisInetAddress = (InetAddress) e.nextElement();

                if (thisInetAddress.equals(addresses[i]))
				{
					exists = true;
					break;
				}
			}

			if (exists)
			{
				Trace.println(1, new StringBuffer(m_ClientName).append(" ").append(addresses[i]).append(" already in potential path list.").toString());
			}
			else
			{
				Trace.println(1, new StringBuffer(m_ClientName).append(" placing ").append(addresses[i]).append(" in potential path list.").toString());
                m_InetAddressList.addElement(addresses[i]);
			}
		}
	}
	
	/**
	 * Swallows any failure from close so that cleanup never replaces the error that led to it.
	 */
	private void closeConnection(SYMbolAPIClientV1 connection)
	{
		Trace.println(1, new StringBuffer(m_ClientName).append(" closing connection").toString());

        try
		{
			connection.close();
		}
		catch (Exception exception)
		{
			/* Do nothing. */
		}
	}
	
	/**
	 * Drains only the idle pool; connections held by dispatches in progress are not in the pool
	 * and stay open.
	 */
	public void closeManagementPaths()
	{
		SYMbolAPIClientV1 connection = null;
		
		while ((connection = dequeueIdleConnection()) != null)
		{
			closeConnection(connection);
		}
	}

	/**
	 * This method attempts to connect to the controller and send the bind
	 * command.  If the connection was completed (and the bind was successful)
	 * a connection object is returned.
	 * @param address the address to connect to
	 * @param saInfo receives the storage array info read after binding
	 * @return the bound connection
	 * @throws RPCError
	 */	
	private SYMbolAPIClientV1 createConnection(InetAddress address, SAInfo saInfo)
		throws RPCError, IOException, ManagementOperationFailedException
	{
        SYMbolAPIClientV1 result = null;
             
		long bootTime = 0;
		String managementClassName = null;

		ConnectThread connectThread = null;
			
		connectThread = new ConnectThread(address, Thread.currentThread());

        /* Rename the thread so that trace output identifies it. */
        String threadName = connectThread.getName();
        	        	
        try            
        {                                              
            // Keeps the numeric suffix of the default name; for example, "Thread-7" becomes
            // "ConnectThread-7".
            connectThread.setName(new StringBuffer("ConnectThread").append(threadName.substring(threadName.lastIndexOf("-"))).toString());
        }    
        catch (SecurityException e) // Thread name change failed... continue...
        {
            ; // do nothing
        }   	        	
                        	
        Trace.println(1, new StringBuffer(m_ClientName).append(" created new ConnectThread").toString());
			
		connectThread.start();
		
		Trace.println(1, new StringBuffer(m_ClientName).append(" started running the ConnectThread").toString());
	
		// A null result means no connection within CONNECTION_TIMEOUT; dispatchOperation catches
		// the code 1000 this produces and moves on to its next address.
		result = connectThread.waitForConnection(CONNECTION_TIMEOUT);

        if (result == null)
		{
			Trace.println(1, new StringBuffer(m_ClientName).append(" waitForConnection() returned null").toString());
			throw new ManagementOperationFailedException(new JALReturnCode(1000));
		}

		Trace.println(1, new StringBuffer(m_ClientName).append(" connected to ").append(address).toString());			
			
		try
		{
			//    set a default timeout for BindToController.
	        result.setTimeout(m_ProcedureTimeout.getProcTimeout(2));

			// Filled by the bind call; a value of 1 is the only one treated as success.
			ReturnCode returnCode = new ReturnCode();

			/* BindToController is sent directly, without an AuthHeader. */
			result.setAuthGenerator(m_RpcNullAuthGenerator);
			result.call(2, m_ControllerDescriptor, returnCode);
			
			// Any other bind result becomes an IOException, which the catch below turns into
			// closing the connection before rethrowing.
			if (returnCode.getValue() != 1)
			{
				Trace.println(0, new StringBuffer(m_ClientName).append(" bindToController failed, ReturnCode=")
				    																.append(returnCode.getValue())
																					.append(", ControllerRef=")
																					.append(Trace.bytesToString(m_ControllerRef.getRefToken())).toString());
				throw new IOException("bindToController failed");
			}
				
			Trace.println(0, new StringBuffer(m_ClientName).append(" issuing RPC command ").append(43).toString());
            
            result.setTimeout(m_ProcedureTimeout.getProcTimeout(43));
	        
            // Fills saInfo, which for a dispatch of procedure 43 is the caller's own result
            // object.
            result.call(43, new XDRvoid(), saInfo);
			Trace.println(0, new StringBuffer(m_ClientName).append(" RPC command ").append(43).append(" returned").toString());
				
			bootTime = saInfo.getBootTime();
			
			if (bootTime != m_BootTime)
			{
				// Boot time arrives in seconds and Date takes milliseconds; for example,
				// 1,000,000,000 s becomes Date(1,000,000,000,000).
				Trace.println(0, new StringBuffer(m_ClientName).append(" Controller rebooted: RTC time ").append(m_SimpleDateFormat.format(new Date(bootTime * 1000))).toString());
				m_BootTime = bootTime;
            }

			managementClassName = saInfo.getManagementClassName();
			
			// The first successful connection adopts the reported class name, and later
			// connections are compared against it.
			if (m_ManagementClassName == null)
			{
				m_ManagementClassName = managementClassName;
			}
			
			// On a change the new name is stored and the flag is raised, but the connection is
			// still returned; the caller checks the flag and closes it.
			if (!managementClassName.equals(m_ManagementClassName))
			{
				m_ManagementClassName = managementClassName;
				m_ManagementClassMismatch = true;
				Trace.println(0, new StringBuffer(m_ClientName).append(" Controller management class has changed to ").append( managementClassName).toString());
			}	
		}
		
		catch (RPCError rpcError)
		{
			// Closes the half-set-up connection before rethrowing, so the caller only ever sees a
			// bound connection or an exception.
			closeConnection(result);
			throw rpcError;
		}
		
		catch (IOException ioException)
		{
			closeConnection(result);
			throw ioException;
		}
		
		return result;	
	}
	
	/**
	 * Returns the oldest idle connection, or null when the pool is empty.
	 */
	private synchronized SYMbolAPIClientV1 dequeueIdleConnection()
	{
		SYMbolAPIClientV1 connection = null;
		
        if (m_IdleConnections.isEmpty())
			connection = null;
		else
		{
			connection = (SYMbolAPIClientV1) m_IdleConnections.elementAt(0);
			m_IdleConnections.removeElementAt(0);
		}

		return connection;
	}

	/**
	 * Runs one RPC procedure, writing the reply into result. The method loops until the call
	 * succeeds, the addresses run out (code 1000), the controller returns an error code, or a
	 * RuntimeException escapes. Each return and throw releases the reservation taken at the start.
	 */
	public void dispatchOperation(int procedureNumber, XDRType param, XDRType result, boolean copyPasswordInfo, long configGeneration, SAIdentifier saID, String password)
		throws ManagementOperationFailedException
	{
		SYMbolAPIClientV1 connection = null;
		InetAddress address = null;
		boolean waiting = true;
		int returnCode = 0;
		
		SAInfo saInfo = null;
		// A private copy, so each address is tried at most once per dispatch while the shared list
		// stays intact.
		Vector potentialPaths = (Vector) m_InetAddressList.clone();
		
		SYMbolAuthGenerator authGenerator = null;

		// The check runs before a reservation is taken, so nothing needs releasing here.
		if (m_ManagementClassMismatch)
		{
			throw new ManagementOperationFailedException(new JALReturnCode(1003), m_ManagementClassName);
		}
		
		acquireReservation();

		while (waiting)
		{
			try
			{
				// Idle connections are preferred, and new ones are opened only when the pool is
				// empty. A failed idle connection is closed and the loop tries the next one
				// without using up an address.
				while ((connection = dequeueIdleConnection()) == null)
				{
					// Every address in the copy has been tried, so the reservation is given back
					// before failing with 1000.
					if (potentialPaths.isEmpty())
					{
	                    releaseReservation();
						Trace.println(1, new StringBuffer(m_ClientName).append(" exiting redundant dispatch loop after repeated failures.").toString());
						throw new ManagementOperationFailedException(new JALReturnCode(1000));
					}
	                
					address = (InetAddress) potentialPaths.firstElement();
					potentialPaths.removeElementAt(0);
					
					Trace.println(1, new StringBuffer(m_ClientName).append(" trying to activate ").append(address).append('.').toString());
	                
					// Connecting already runs procedure 43 into result, so the new connection is
					// pooled and the method returns without a second call.
					if (procedureNumber == 43)
					{		
						try
						{
							// For procedure 43 the caller's result must be an SAInfo, or this cast
							// throws.
							saInfo = (SAInfo) result;
							connection = createConnection(address, saInfo);
						}
						
						catch (ManagementOperationFailedException mofe)
						{
							/* Proceed with additional iterations of the while loop. */
							continue;
						}
						
						// The class change was found on this very connection, so it is discarded
						// rather than pooled.
						if (m_ManagementClassMismatch)
						{
							closeConnection(connection);
							releaseReservation();
							throw new ManagementOperationFailedException(new JALReturnCode(1003), m_ManagementClassName);
						}
	
						enqueueIdleConnection(connection);
						releaseReservation();
						return;
					}
					else
					{
						try
						{
							/* Don't care about info at this point--just need to get the connection. */
							connection = createConnection(address, new SAInfo());
						}
						
						catch (ManagementOperationFailedException mofe)
						{
							/* No connection could be started; try the next address. */
							continue;
						}
						
						if (m_ManagementClassMismatch)
						{
							closeConnection(connection);
							releaseReservation();
							throw new ManagementOperationFailedException(new JALReturnCode(1003), m_ManagementClassName);
						}
	
						// The new connection stays in the local variable, not the pool, while the
						// call below is made.
						break;  /* Leave the connection loop and make the procedure call below. */
					}
				}
	
				// The auth generator is set on every dispatch because a pooled connection keeps
				// whatever generator the previous call left on it.
				if (copyPasswordInfo)
				{
					authGenerator = new SYMbolAuthGenerator(connection.getLocalAddress(), saID);
					authGenerator.setConfigGeneration(configGeneration);
				    authGenerator.setPassword(password);
				    connection.setAuthGenerator(authGenerator);
				}
				else
				{
				    connection.setAuthGenerator(m_RpcNullAuthGenerator);
				}

			    Trace.println(0, new StringBuffer(m_ClientName).append(" issuing RPC command ").append(procedureNumber).append(" to ").append(Trace.bytesToString(m_ControllerRef.getRefToken())).toString());
                
				long beginTime2 = System.currentTimeMillis();
			    	
			    // Each procedure gets its own timeout from ProcedureTimeout.
			    connection.setTimeout(m_ProcedureTimeout.getProcTimeout(procedureNumber));
				
			    connection.call(procedureNumber, param, result);
			    	
				long stopTime2 = System.currentTimeMillis();
			    	
			    Trace.println(0, new StringBuffer(m_ClientName).append(" RPC command ").append(procedureNumber).append(" returned... It took ").append(stopTime2 - beginTime2).append(" ms").toString());
				// The connection returns to the pool before the code is checked, because an error
				// code from the controller still means the transport worked.
				enqueueIdleConnection(connection);
			    	
			    // Only these five result types carry a return code; for any other type, a call
			    // that returns counts as success.
			    if (result instanceof ReturnCode || result instanceof ReturnCodeWithRef || 
		            result instanceof RuntimeDiagResults || result instanceof ReturnCodeWithOpaqueData ||
		            result instanceof MirrorVolumeCandidateList)
			    {
					if (result instanceof ReturnCodeWithRef)
						returnCode = ((ReturnCodeWithRef) result).getReturnCode().getValue();
					else if (result instanceof RuntimeDiagResults)
						returnCode = ((RuntimeDiagResults) result).getReturnCode().getValue();
					else if (result instanceof ReturnCode)
						returnCode = ((ReturnCode) result).getValue();
					else if (result instanceof ReturnCodeWithOpaqueData)
						returnCode = ((ReturnCodeWithOpaqueData) result).getReturnCode().getValue();
					else if (result instanceof MirrorVolumeCandidateList)
						returnCode = ((MirrorVolumeCandidateList) result).getReturnCode().getValue();

					// Codes 1 and 66 are accepted. For example, code 5 releases the reservation
					// and throws with JALReturnCode(5).
					if (returnCode != 1 && returnCode != 66)
					{
						releaseReservation();
						Trace.println(0, new StringBuffer(m_ClientName).append(" RPC command ").append(procedureNumber).append(" returned error code ").append(returnCode).toString());
						throw new ManagementOperationFailedException(new JALReturnCode(returnCode));
					}
			    }

				releaseReservation();
				return;
		    }
		             
		    catch (IOException ioe)
		    {
				// The reservation is kept and the outer loop runs again, trying the next idle
				// connection or the next unused address.
				Trace.println(0, new StringBuffer(m_ClientName).append(" RPC command ").append(procedureNumber).append(" threw IOException: ").append(ioe.getMessage()).toString());
		        Trace.printStackTrace(1, ioe);

				if (connection != null)
				{
					closeConnection(connection);
				}
		    }
		
		    catch (RPCError rpce)
		    {
				Trace.println(0, new StringBuffer(m_ClientName).append(" RPC command ").append(procedureNumber).append(" threw RPCError: ").append(rpce.getMessage()).toString());	        	
		        Trace.printStackTrace(1, rpce);
		        // abandon all outstanding connections on a timeout
		        if (rpce.getMessage().equals("TIMEOUT"))
		        {
		        	// This empties only the pool; the failing connection was dequeued, so the null
		        	// check below closes it separately.
		        	closeManagementPaths();
		        }

		        if (connection != null)
				{
					closeConnection(connection);
				}
            }
		    
		    catch (RuntimeException re)
		    {
				// Unlike I/O and RPC errors, this ends the dispatch: the connection is closed, the
				// reservation released, and the exception rethrown.
				Trace.println(0, new StringBuffer(m_ClientName).append(" RPC command ").append(procedureNumber).append(" threw RuntimeException: ").append(re.getMessage()).toString());
		        Trace.printStackTrace(1, re);
				
				if (connection != null)
				{
					closeConnection(connection);
				}
				
				releaseReservation();
				throw re;
		    }       
		}
	}
	
	/**
	 * Appends to the tail, so the oldest idle connection is reused first.
	 */
	private synchronized void enqueueIdleConnection(SYMbolAPIClientV1 connection)
	{
		m_IdleConnections.addElement(connection);
	}

	public ControllerRef getControllerRef()
	{
		return m_ControllerRef;
	}

	/**
	 * notifyAll wakes every waiter in acquireReservation, and each one checks the count again, so
	 * only as many proceed as there are free slots.
	 */
	private synchronized void releaseReservation()
	{
		Trace.println(1, new StringBuffer(m_ClientName).append(" releasing reservation (").append(m_CurrentReservations).append(')').toString());
        m_CurrentReservations--;
		notifyAll();
		Thread.yield();
	}

	/**
	 * True when the given reference equals this client's controller reference, as decided by
	 * ManagementObjectReference.equals.
	 */
	public boolean runsOn(ManagementObjectReference objectRef)
	{
		return objectRef.equals(m_ControllerRef);
	}
};
