/*
 * Wraps a Tray as a node in an object graph, identified by its tray reference. It holds no
 * references to other objects, so swizzleReferences has nothing to resolve, and isRoot is always
 * false.
 */
package zaltevo.v0834api00.sam.jal;

import zaltevo.v0834api00.symbol.Tray;

public class TrayInfo extends Tray implements ManagementObjectVersion 
{
	private ManagementObjectReference m_Ref;
	
	/**
	 * Allocates a new <code>TrayInfo</code> object.
	 * 
	 * @param tray the tray to wrap
	 */	
	public TrayInfo(Tray tray)
	{
        super(tray);
		// The reference is built from the tray's raw ref token.
		m_Ref = new ManagementObjectReference(tray.getTrayRef().getRefToken());
	}
	public ManagementObjectReference getReference()
	{
		return m_Ref;
	}

    public boolean isRoot()
	{
		return false;
	}
    
	public void swizzleReferences(ObjectGraph objectGraph)
	{
	}
	
	public String toString()
	{
        return new StringBuffer("TrayInfo | ").append(m_Ref).toString();
	}

};
