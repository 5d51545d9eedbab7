/*
 * Wraps one int result code for the wire and names the codes this layer knows as constants. The
 * value goes out and comes back as a single int, and neither decoding nor setting checks it
 * against the constants, so any code the peer sends is kept as it stands. Callers compare
 * getValue() to the constants to pick a result.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class ReturnCode: the result of a procedure on the storage array (1 = OK; 66 is not an error either).
 */
public class ReturnCode implements XDRType, SYMbolAPIConstants {
    /**
     * The codes run from 1 to 38 without gaps, then jump to 65, 66, 89 and scattered codes from
     * 160 to 180; numbers outside this list are not named here.
     */
    public static final int RETCODE_OK                          = 1;
    public static final int RETCODE_ERROR                       = 2;
    public static final int RETCODE_BUSY                        = 3;
    public static final int RETCODE_ILLEGAL_PARAM               = 4;
    public static final int RETCODE_NO_HEAP                     = 5;
    public static final int RETCODE_DRIVE_NOT_EXIST             = 6;
    public static final int RETCODE_TRAY_NOT_EXIST              = 7;
    public static final int RETCODE_VOLUME_NOT_EXIST            = 8;
    public static final int RETCODE_VOLUME_GROUP_NOT_EXIST      = 9;
    public static final int RETCODE_CONTROLLER_NOT_EXIST        = 10;
    public static final int RETCODE_COMPONENT_NOT_EXIST         = 11;
    public static final int RETCODE_INVALID_LABEL               = 12;
    public static final int RETCODE_AUTH_FAIL                   = 13;
    public static final int RETCODE_NOT_IMPLEMENTED             = 14;
    public static final int RETCODE_INVALID_REQUEST             = 15;
    public static final int RETCODE_CONFIG_CHANGED              = 16;
    public static final int RETCODE_CONTROLLER_NOT_REACHABLE    = 17;
    public static final int RETCODE_OPERATION_INTERRUPTED       = 18;
    public static final int RETCODE_LABEL_NOT_UNIQUE            = 19;
    public static final int RETCODE_INSUFFICIENT_CAPACITY       = 20;
    public static final int RETCODE_MAX_VOLUMES_EXCEEDED        = 21;
    public static final int RETCODE_DRIVE_NOT_UNASSIGNED        = 22;
    public static final int RETCODE_INVALID_RAID_LEVEL          = 23;
    public static final int RETCODE_INVALID_SEGMENT_SIZE        = 24;
    public static final int RETCODE_VOLUME_OFFLINE              = 25;
    public static final int RETCODE_DOWNLOAD_FAILED             = 26;
    public static final int RETCODE_INVALID_NVSRAM_REGION       = 27;
    public static final int RETCODE_HOST_NOT_EXIST              = 28;
    public static final int RETCODE_CLUSTER_NOT_EXIST           = 29;
    public static final int RETCODE_HOST_PORT_NOT_EXIST         = 30;
    public static final int RETCODE_LUN_MAPPING_NOT_EXIST       = 31;
    public static final int RETCODE_SNAPSHOT_NOT_EXIST          = 32;
    public static final int RETCODE_MIRROR_NOT_EXIST            = 33;
    public static final int RETCODE_FEATURE_NOT_ENABLED         = 34;
    public static final int RETCODE_INVALID_FEATURE_KEY         = 35;
    public static final int RETCODE_HOST_PORT_ID_IN_USE         = 36;
    public static final int RETCODE_LUN_IN_USE                  = 37;
    public static final int RETCODE_VOLUME_ALREADY_MAPPED       = 38;
    public static final int RETCODE_INVALID_MAPPING_TARGET      = 65;
    public static final int RETCODE_OK_PARTIAL                  = 66;
    public static final int RETCODE_MAX_PARTITIONS_EXCEEDED     = 89;
    public static final int RETCODE_MIRROR_REPOSITORY_EXISTS    = 160;
    public static final int RETCODE_REMOTE_NOT_REACHABLE        = 165;
    public static final int RETCODE_ROLE_CHANGED_LOCALLY        = 166;
    public static final int RETCODE_ONLY_LOCAL_MIRROR_DELETED   = 167;
    public static final int RETCODE_REMOTE_AUTH_FAIL            = 177;
    public static final int RETCODE_REMOTE_ROLE_CONFLICT        = 179;
    public static final int RETCODE_REMOTE_VOLUME_NOT_SECONDARY = 180;

    /**
     * No constant is 0, so a ReturnCode made with the no-argument constructor and not yet decoded
     * holds a value that matches none of the listed codes.
     */
    private int value;

    public ReturnCode() {
    }

    /**
     * Stores the given code as is; ReturnCode(RETCODE_BUSY) holds 3.
     */
    public ReturnCode(int value) {
        this.value = value;
    }

    /**
     * Copies the int, so the two instances are independent afterwards.
     */
    public ReturnCode(ReturnCode source) {
        this.value = source.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Replaces the value with the next int on the stream, whatever it is; reading 66 makes
     * getValue() equal RETCODE_OK_PARTIAL rather than RETCODE_OK.
     */
    public void xdrDecode(XDRInputStream stream) throws RPCError {
        value = stream.getInt();
    }

    /**
     * Writes the value alone, so it decodes back to the same int.
     */
    public void xdrEncode(XDROutputStream stream) throws RPCError {
        stream.putInt(value);
    }
}
