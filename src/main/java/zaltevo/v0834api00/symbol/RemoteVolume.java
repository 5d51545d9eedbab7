package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * This structure contains complete information about the specified remote volume.
 */
public class RemoteVolume implements XDRType, SYMbolAPIConstants
{
	/**
	 * The WWN of the inquiry data reported by the volume.
	 * <p>
	 */
	private byte[]				worldWideName;

	/**
	 * The reference used to identify the volume.
	 * <p>
	 */
	private RemoteVolRef		remoteVolRef	= new RemoteVolRef ();

	/**
	 * The controller responsible for the remote volume.
	 * <p>
	 */
	private ControllerRef		manager			= new ControllerRef ();

	/**
	 * The array id of the remote storage array that owns the volume.
	 * <p>
	 */
	private SAIdentifier		remoteArrayId	= new SAIdentifier ();

	/**
	 * The remote volume's node WWN.
	 * <p>
	 */
	private byte[]				remoteNodeWWN;

	/**
	 * The remote volume's WWN.
	 * <p>
	 */
	private byte[]				remoteVolWWN;

	/**
	 * The user assigned volume label.
	 * <p>
	 */
	private UserAssignedLabel	remoteVolUserLabel	= new UserAssignedLabel ();

	/**
	 * The remote volume's state.
	 * <p>
	 */
	private RemoteVolumeState	remoteVolState		= new RemoteVolumeState ();

	/**
	 * The capacity available in bytes.
	 * <p>
	 */
	private long				remoteVolCapacity;

	/**
	 * The handle used to quickly identify the volume.
	 * <p>
	 */
	private int					volumeHandle;

	/**
	 * The back-end discriminators used to identify the volume.
	 * <p>
	 */
	private VolumePerms			perms				= new VolumePerms ();

	/**
	 * Reserved, fixed length of 12 bytes.
	 * <p>
	 */
	private byte[]				reserved1;

	/**
	 * Reserved, variable length.
	 * <p>
	 */
	private byte[]				reserved2;


	/**
	 * Default constructor.
	 */
	public RemoteVolume ()
	{
		// Nothing extra.
		return;
	}


	/**
	 * Initializing constructor.
	 */
	public RemoteVolume (RemoteVolume other)
	{
		// All other attributes are the same.
		worldWideName = other.worldWideName;
		remoteVolRef = other.remoteVolRef;
		manager = other.manager;
		remoteArrayId = other.remoteArrayId;
		remoteNodeWWN = other.remoteNodeWWN;
		remoteVolWWN = other.remoteVolWWN;
		remoteVolUserLabel = other.remoteVolUserLabel;
		remoteVolState = other.remoteVolState;
		remoteVolCapacity = other.remoteVolCapacity;
		volumeHandle = other.volumeHandle;
		perms = other.perms;
		reserved1 = other.reserved1;
		reserved2 = other.reserved2;
		return;
	}


	/**
	 * Get the value of the manager.
	 * @return The controller responsible for the remote volume.
	 * <p>
	 */
	public ControllerRef getManager ()
	{
		return manager;
	}


	/**
	 * Get the volume perms.
	 * @return The back-end discriminators used to identify the volume.
	 * <p>
	 */
	public VolumePerms getPerms ()
	{
		return perms;
	}


	/**
	 * Get the value of the remote array ID.
	 * @return The array id of the remote storage array that owns the volume.
	 * <p>
	 */
	public SAIdentifier getRemoteArrayId ()
	{
		return remoteArrayId;
	}


	/**
	 * Get the remote node WWN.
	 * @return The remote volume's node WWN.
	 * <p>
	 */
	public byte[] getRemoteNodeWWN ()
	{
		return remoteNodeWWN;
	}


	/**
	 * Get the value of the remote volume capacity.
	 * @return The capacity available in bytes.
	 * <p>
	 */
	public long getRemoteVolCapacity ()
	{
		return remoteVolCapacity;
	}


	/**
	 * Get the value of the remote volume reference.
	 * @return The reference used to identify the volume.
	 * <p>
	 */
	public RemoteVolRef getRemoteVolRef ()
	{
		return remoteVolRef;
	}


	/**
	 * Get the value of the remote volume state.
	 * @return The remote volume's state.
	 * <p>
	 */
	public RemoteVolumeState getRemoteVolState ()
	{
		return remoteVolState;
	}


	/**
	 * Get the value of the remote volume user label.
	 * @return The user assigned volume label.
	 * <p>
	 */
	public UserAssignedLabel getRemoteVolUserLabel ()
	{
		return remoteVolUserLabel;
	}


	/**
	 * Get the remote volume WWN.
	 * @return The remote volume's WWN.
	 * <p>
	 */
	public byte[] getRemoteVolWWN ()
	{
		return remoteVolWWN;
	}


	/**
	 * Get the value of the reserved1.
	 * @return Reserved, fixed length of 12 bytes.
	 * <p>
	 */
	public byte[] getReserved1 ()
	{
		return reserved1;
	}


	/**
	 * Get the value of the reserved2.
	 * @return Reserved, variable length.
	 * <p>
	 */
	public byte[] getReserved2 ()
	{
		return reserved2;
	}


	/**
	 * Get the value of the volume handle.
	 * @return The handle used to quickly identify the volume.
	 * <p>
	 */
	public int getVolumeHandle ()
	{
		return volumeHandle;
	}


	/**
	 * Get the worldWideName.
	 * @return The WWN of the inquiry data reported by the volume.
	 * <p>
	 */
	public byte[] getWorldWideName ()
	{
		return worldWideName;
	}


	/**
	 * Set the value of the manager.
	 * @param manager The controller responsible for the remote volume.
	 * <p>
	 */
	public void setManager (ControllerRef manager)
	{
		this.manager = manager;
		return;
	}


	/**
	 * Set the volume perms.
	 * @param perms The back-end discriminators used to identify the volume.
	 * <p>
	 */
	public void setPerms (VolumePerms perms)
	{
		this.perms = perms;
		return;
	}


	/**
	 * Set the value of the remote array ID.
	 * @param remoteArrayId The array id of the remote storage array that owns the
	 * volume.
	 * <p>
	 */
	public void setRemoteArrayId (SAIdentifier remoteArrayId)
	{
		this.remoteArrayId = remoteArrayId;
		return;
	}


	/**
	 * Set the remote node WWN.
	 * @param remoteNodeWWN The remote volume's node WWN.
	 * <p>
	 */
	public void setRemoteNodeWWN (byte[] remoteNodeWWN)
	{
		this.remoteNodeWWN = remoteNodeWWN;
		return;
	}


	/**
	 * Set the value of the remote volume capacity.
	 * @param remoteVolCapacity The capacity available in bytes.
	 * <p>
	 */
	public void setRemoteVolCapacity (long remoteVolCapacity)
	{
		this.remoteVolCapacity = remoteVolCapacity;
		return;
	}


	/**
	 * Set the value of the remote volume reference.
	 * @param remoteVolRef The reference used to identify the volume.
	 * <p>
	 */
	public void setRemoteVolRef (RemoteVolRef remoteVolRef)
	{
		this.remoteVolRef = remoteVolRef;
		return;
	}


	/**
	 * Set the value of the remote volume state.
	 * @param remoteVolState The remote volume's state.
	 * <p>
	 */
	public void setRemoteVolState (RemoteVolumeState remoteVolState)
	{
		this.remoteVolState = remoteVolState;
		return;
	}


	/**
	 * Set the value of the remote volume user label.
	 * @param remoteVolUserLabel The user assigned volume label.
	 * <p>
	 */
	public void setRemoteVolUserLabel (UserAssignedLabel remoteVolUserLabel)
	{
		this.remoteVolUserLabel = remoteVolUserLabel;
		return;
	}


	/**
	 * Set the remote volume WWN.
	 * @param remoteVolWWN The remote volume's WWN.
	 * <p>
	 */
	public void setRemoteVolWWN (byte[] remoteVolWWN)
	{
		this.remoteVolWWN = remoteVolWWN;
		return;
	}


	/**
	 * Set the value of the reserved1.
	 * @param reserved1 Reserved, fixed length of 12 bytes.
	 * <p>
	 */
	public void setReserved1 (byte[] reserved1)
	{
		this.reserved1 = reserved1;
		return;
	}


	/**
	 * Set the value of the reserved2.
	 * @param reserved2 Reserved, variable length.
	 * <p>
	 */
	public void setReserved2 (byte[] reserved2)
	{
		this.reserved2 = reserved2;
		return;
	}


	/**
	 * Set the value of the volume handle.
	 * @param volumeHandle The handle used to quickly identify the volume.
	 * <p>
	 */
	public void setVolumeHandle (int volumeHandle)
	{
		this.volumeHandle = volumeHandle;
		return;
	}


	/**
	 * Set the worldWideName.
	 * @param worldWideName The WWN of the inquiry data reported by the volume.
	 * <p>
	 */
	public void setWorldWideName (byte[] worldWideName)
	{
		this.worldWideName = worldWideName;
		return;
	}


	/**
	 * Extract this object from the XDR stream.
	 * @param xdr Source XDR stream
	 * @exception zaltevo.v0834api00.jrpc.RPCError Unable to decode object, probably
	 * invalid data.
	 */
	public void xdrDecode (XDRInputStream xdr) throws zaltevo.v0834api00.jrpc.RPCError
	{
		worldWideName = xdr.getVariableOpaque ();
		remoteVolRef.xdrDecode (xdr);
		manager.xdrDecode (xdr);
		remoteArrayId.xdrDecode (xdr);
		remoteNodeWWN = xdr.getVariableOpaque ();
		remoteVolWWN = xdr.getVariableOpaque ();
		remoteVolUserLabel.xdrDecode (xdr);
		remoteVolState.xdrDecode (xdr);
		remoteVolCapacity = xdr.getLong ();
		volumeHandle = xdr.getInt ();
		perms.xdrDecode (xdr);
		reserved1 = xdr.getFixedOpaque (12);
		reserved2 = xdr.getVariableOpaque ();
		return;
	}


	/**
	 * Encode this object into an XDR stream.
	 * @param xdr Destination XDR stream.
	 * @exception zaltevo.v0834api00.jrpc.RPCError Unable to encode object.
	 */
	public void xdrEncode (XDROutputStream xdr) throws zaltevo.v0834api00.jrpc.RPCError
	{
		xdr.putVariableOpaque (worldWideName);
		remoteVolRef.xdrEncode (xdr);
		manager.xdrEncode (xdr);
		remoteArrayId.xdrEncode (xdr);
		xdr.putVariableOpaque (remoteNodeWWN);
		xdr.putVariableOpaque (remoteVolWWN);
		remoteVolUserLabel.xdrEncode (xdr);
		remoteVolState.xdrEncode (xdr);
		xdr.putLong (remoteVolCapacity);
		xdr.putInt (volumeHandle);
		perms.xdrEncode (xdr);
		xdr.putFixedOpaque (reserved1, 12);
		xdr.putVariableOpaque (reserved2);
		return;
	}
}
