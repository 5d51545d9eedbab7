// A call between two stand-in arrays about a mirror: part of the stand-in for the storage array device, not of the program.
package zaltevo.standin;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;
import zaltevo.v0834api00.symbol.RemoteMirrorAuthenticator;
import zaltevo.v0834api00.symbol.UserAssignedLabel;

/**
 * What one array tells the other end of a mirror (procedure StandInArray.PEER_MIRROR, result
 * MirrorVolumeCandidateList: its return code and, for ESTABLISH, the receiver's volume).
 * "from" is the sending array and its volume, "to" the receiver's volume.
 */
class PeerMirrorCall implements XDRType
{
    static final int ESTABLISH = 1;
    static final int DELETE = 2;
    /** value: the receiver's new role */
    static final int ROLE = 3;
    /** value: the synchronization priority */
    static final int PRIORITY = 4;
    static final int SYNC = 5;

    int action;
    byte fromArrayId[];
    byte fromNodeWwn[];
    byte fromVolWwn[];
    UserAssignedLabel fromVolLabel = new UserAssignedLabel();
    long fromVolCapacity;
    byte toVolWwn[];
    int value;
    RemoteMirrorAuthenticator password = new RemoteMirrorAuthenticator();

    public void xdrDecode(XDRInputStream in) throws RPCError
    {
        action = in.getInt();
        fromArrayId = in.getVariableOpaque();
        fromNodeWwn = in.getVariableOpaque();
        fromVolWwn = in.getVariableOpaque();
        fromVolLabel.xdrDecode(in);
        fromVolCapacity = in.getLong();
        toVolWwn = in.getVariableOpaque();
        value = in.getInt();
        password.xdrDecode(in);
    }

    public void xdrEncode(XDROutputStream out) throws RPCError
    {
        out.putInt(action);
        out.putVariableOpaque(fromArrayId);
        out.putVariableOpaque(fromNodeWwn);
        out.putVariableOpaque(fromVolWwn);
        fromVolLabel.xdrEncode(out);
        out.putLong(fromVolCapacity);
        out.putVariableOpaque(toVolWwn);
        out.putInt(value);
        password.xdrEncode(out);
    }
}
