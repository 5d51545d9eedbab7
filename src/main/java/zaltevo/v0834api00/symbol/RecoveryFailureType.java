/*
 * Wraps one recovery failure code as an int that is sent over XDR as a single integer. The
 * constants run without gaps from 0 to 68, with 0 as REC_UNKNOWN_FAILURE. Neither the setter nor
 * xdrDecode checks the stored value against them, so a code outside 0 to 68 is kept and encoded
 * again as given.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

public class RecoveryFailureType implements XDRType, SYMbolAPIConstants {

    /**
     * Zero is both this code and the default value of the field, so an instance never set or
     * decoded reports REC_UNKNOWN_FAILURE.
     */
    public static final int REC_UNKNOWN_FAILURE = 0;
    public static final int REC_FAILED_FAN = 1;
    public static final int REC_FAILED_POWER_SUPPLY = 2;
    public static final int REC_FAILED_MINIHUB = 3;
    public static final int REC_FAILED_ESM = 4;
    /**
     * REC_BATTERY_NEAR_EXPIRATION and REC_FAILED_BATTERY, at 5 and 6, have separate NON_FRU
     * counterparts at 39 and 40, so a test for either battery condition must compare against both
     * pairs.
     */
    public static final int REC_BATTERY_NEAR_EXPIRATION = 5;
    public static final int REC_FAILED_BATTERY = 6;
    public static final int REC_NOMINAL_TEMP_EXCEEDED = 7;
    public static final int REC_MAX_TEMP_EXCEEDED = 8;
    public static final int REC_UPS_ON_BATTERY = 9;
    public static final int REC_NON_PREFERRED_PATH = 10;
    public static final int REC_MEM_PARITY_ERROR = 11;
    public static final int REC_FAILED_DRIVE_SCSI_CHANNEL = 12;
    public static final int REC_DEGRADED_VOLUME = 13;
    public static final int REC_FAILED_VOLUME_INTERRUPTED_WRITE = 14;
    public static final int REC_FAILED_MODIFYING_VOLUME = 15;
    public static final int REC_FAILED_MODIFYING_MULTI_RAID = 16;
    public static final int REC_FAILED_VOLUME = 17;
    public static final int REC_FAILED_VOLUME_MULTI_RAID = 18;
    public static final int REC_IMPAIRED_VOLUME = 19;
    public static final int REC_FAILED_VOLUME_AWAITING_INIT = 20;
    public static final int REC_VOLUME_HOT_SPARE_IN_USE = 21;
    public static final int REC_OFFLINE_VOLUME_GROUP = 22;
    public static final int REC_FAILED_DRIVE = 23;
    /**
     * The three REC_IMPENDING_DRIVE_FAILURE_RISK codes run HIGH, MED and LOW at 24, 25 and 26, so
     * among them a smaller number carries the higher risk label.
     */
    public static final int REC_IMPENDING_DRIVE_FAILURE_RISK_HIGH = 24;
    public static final int REC_IMPENDING_DRIVE_FAILURE_RISK_MED = 25;
    public static final int REC_IMPENDING_DRIVE_FAILURE_RISK_LOW = 26;
    public static final int REC_UNCERTIFIED_DRIVE = 27;
    public static final int REC_OFFLINE_CTL = 28;
    public static final int REC_PASSIVE_CTL = 29;
    public static final int REC_PARTITIONS_NOT_COMPLIANT = 30;
    public static final int REC_ESM_CODE_VERSION_MISMATCH = 31;
    public static final int REC_LOST_REDUNDANCY_DRIVE = 32;
    public static final int REC_LOST_REDUNDANCY_TRAY = 33;
    public static final int REC_LOST_REDUNDANCY_ESM = 34;
    public static final int REC_TRAYID_MISMATCH = 35;
    public static final int REC_TRAYID_CONFLICT = 36;
    public static final int REC_FAILED_TRANSCEIVER_MODULE = 37;
    public static final int REC_CHANNEL_MISWIRE = 38;
    public static final int REC_NON_FRU_BATTERY_NEAR_EXPIRATION = 39;
    public static final int REC_NON_FRU_FAILED_BATTERY = 40;
    public static final int REC_RPA_ERR_CTL = 41;
    public static final int REC_REPOSITORY_OVER_THRESHOLD = 42;
    public static final int REC_REPOSITORY_FULL = 43;
    public static final int REC_SNAPSHOT_FAILED = 44;
    public static final int REC_UNSUPPORTED_MINIHUB = 45;
    public static final int REC_ESM_MISWIRE = 46;
    public static final int REC_GHOST_VOLUME = 47;
    public static final int REC_SNAPSHOT_NOT_COMPLIANT = 48;
    public static final int REC_RVM_NOT_COMPLIANT = 49;
    public static final int REC_METADATA_OFFLINE = 50;
    public static final int REC_MIRROR_DUAL_PRIMARY = 51;
    public static final int REC_MIRROR_DUAL_SECONDARY = 52;
    public static final int REC_MIRROR_UNSYNCHRONIZED = 53;
    public static final int REC_REMOTE_NO_LUN = 54;
    public static final int REC_REMOTE_NO_ARRAY = 55;
    public static final int REC_REMOTE_NO_FABRIC = 56;
    public static final int REC_REMOTE_WWN_CHANGE_FAILED = 57;
    /**
     * Codes 58 to 62 are the UNKNOWN_STAT variants, each a separate value from the failed code for
     * the same part; for example, REC_FAN_UNKNOWN_STAT is 58 while REC_FAILED_FAN is 1.
     */
    public static final int REC_FAN_UNKNOWN_STAT = 58;
    public static final int REC_POWER_SUPPLY_UNKNOWN_STAT = 59;
    public static final int REC_ESM_UNKNOWN_STAT = 60;
    public static final int REC_TEMP_SENSOR_UNKNOWN_STAT = 61;
    public static final int REC_TRANS_MOD_UNKNOWN_STAT = 62;
    public static final int REC_DRIVE_BYPASSED_SPEED_MISMATCH = 63;
    public static final int REC_DRIVE_BYPASSED_CAUSE_UNKNOWN = 64;
    public static final int REC_MINIHUB_SPEED_MISMATCH = 65;
    public static final int REC_REMOVED_ESM = 66;
        /**
         * Codes 67 and 68 are the highest defined, so any range check over the full set must run
         * from 0 to 68.
         */
        public static final int REC_SPEED_NEG_ERROR = 67;
        public static final int REC_CHANNEL_DEGRADED = 68;

    /**
     * Holds the raw code; any int is accepted, including negative values.
     */
    private int value;

    public RecoveryFailureType() {
    }

    /**
     * Stores the given code without comparing it to the constants.
     */
    public RecoveryFailureType(int value) {
        this.value = value;
    }

    /**
     * Copies the int by value, so the copy changes independently of the source.
     */
    public RecoveryFailureType(RecoveryFailureType that) {
        this.value = that.value;
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Overwrites the current code with the next integer from the stream, whatever its value.
     */
    public void xdrDecode(XDRInputStream xdrIn) throws RPCError {
        value = xdrIn.getInt();
    }

    /**
     * Writes the stored code as one integer, the same form that xdrDecode reads back.
     */
    public void xdrEncode(XDROutputStream xdrOut) throws RPCError {
        xdrOut.putInt(value);
    }
}
