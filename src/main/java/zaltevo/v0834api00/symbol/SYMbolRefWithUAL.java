/*
 * Pairs a reference with a user-assigned label and serializes them back to back, reference first.
 * xdrDecode must read in the same order that xdrEncode writes.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * SYMbolRefWithUAL
 *
 * This class combines an array provided reference along with a user
 * assigned label.
 *
 **/

public
class SYMbolRefWithUAL
  implements XDRType, SYMbolAPIConstants
{
  private SYMbolRef ref   = new SYMbolRef ();
  private UserAssignedLabel  label = new UserAssignedLabel ();

  public
  SYMbolRefWithUAL()
  {
    super();
  }
  
  /**
   * Copies references, not contents: the new object holds the very same ref and label instances as
   * a_ual.
   */
  public
  SYMbolRefWithUAL( SYMbolRefWithUAL a_ual )
  {
    ref   = a_ual.ref;
    label = a_ual.label;
  }

  // Member gets

  public UserAssignedLabel
  getLabel()
  {
    return label;
  }

  public SYMbolRef
  getRef()
  {
    return ref;
  }


  // Member sets

  public void
  setLabel( UserAssignedLabel a_label )
  {
    label = a_label;
  }

  public void
  setRef( SYMbolRef a_ref )
  {
    // A null passed here makes xdrEncode and xdrDecode throw NullPointerException when they reach
    // ref.
    ref = a_ref;
  }


  // XDR data methods

  public void
  xdrDecode(XDRInputStream a_sis)
    throws RPCError
  {
    ref.xdrDecode(a_sis);
    label.xdrDecode(a_sis);
  }

  public void
  xdrEncode(XDROutputStream a_sos)
    throws RPCError
  {
    ref.xdrEncode(a_sos);
    label.xdrEncode(a_sos);
  }
}
