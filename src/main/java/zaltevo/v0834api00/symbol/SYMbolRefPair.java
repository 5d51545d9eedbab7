package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * SYMbolRefPair
 *
 * Holds an item ref and a related container reference.
 * For example, a VolumeGroup may have a container
 * reference and a Volume its member items.
 *
 **/
        
public
class SYMbolRefPair    implements XDRType, SYMbolAPIConstants
{
  private SYMbolRef itemRef        = new SYMbolRef ();
  private SYMbolRef containerRef   = new SYMbolRef ();

  public SYMbolRefPair() { super(); }

  public SYMbolRefPair( SYMbolRefPair a_ref )
  {
    itemRef    = a_ref.itemRef;
    containerRef   = a_ref.containerRef;
  }

  // Member gets

  public SYMbolRef
  getContainerRef()
  {
    return containerRef;
  }

  public SYMbolRef
  getItemRef()
  {
    return itemRef;
  }


  // Member sets

  public void
  setContainerRef( SYMbolRef a_containerRef )
  {
    containerRef = a_containerRef;
  }

  public void
  setItemRef( SYMbolRef a_itemRef )
  {
    itemRef = a_itemRef;
  }


  // XDR data methods

  public void
  xdrDecode(XDRInputStream a_sis)
    throws RPCError
  {
    itemRef.xdrDecode(a_sis);
    containerRef.xdrDecode(a_sis);
  }

  public void
  xdrEncode(XDROutputStream a_sos)
    throws RPCError
  {
    itemRef.xdrEncode(a_sos) ;
    containerRef.xdrEncode(a_sos) ;
  }
}
