/*
 * Turns a numeric recovery failure type into a resource key and then into display text.
 * getFailureString reads the integer from a FailureTypeEntry and maps it through the switch in
 * failureTypeToString. It then passes the resulting key to SamResource.getGlobalString.
 * failureTypeToString can also be called on its own when only the key is needed.
 */
package zaltevo.v0834api00.sam;

import zaltevo.trace.Trace;
import zaltevo.v0834api00.symbol.FailureTypeEntry;

/**
 * Various global utility functions for the Recovery Guru.
 */
public class RecoveryUtil
{                               
  /**
   * Returns the resource key for the string representation.
   * @return A string representation of the failure type.
   */
  static public String failureTypeToString(int ft)
  {
    // Every path through the switch, including default, assigns resKey. So the method never
    // returns null, whatever integer it is given.
    String resKey;
    switch (ft)
    {
      case 1:
        resKey = "FAILED_FAN"; break;
      case 2:
        resKey = "FAILED_POWER_SUPPLY"; break;
      case 3:
        resKey = "FAILED_MINIHUB"; break;
      case 4:
        resKey = "FAILED_ESM"; break;
      case 5:
        resKey = "BATTERY_NEAR_EXPIRATION"; break;
      case 6:
        resKey = "FAILED_BATTERY"; break;
      case 7:
        resKey = "NOMINAL_TEMP_EXCEEDED"; break;
      case 8:
        resKey = "MAX_TEMP_EXCEEDED"; break;
      case 9:
        resKey = "UPS_ON_BATTERY"; break;
      case 10:
        resKey = "NON_PREFERRED_PATH"; break;
      // There is no case for 11, so 11 falls through to the default branch, is logged, and yields
      // UNKNOWN_FAILURE.
      case 12:
        resKey = "FAILED_DRIVE_SCSI_CHANNEL"; break;
      case 13:
        resKey = "DEGRADED_VOLUME"; break;
      case 14:
        resKey = "FAILED_VOLUME_INTERRUPTED_WRITE"; break;
      case 15:
        resKey = "FAILED_MODIFYING_VOLUME"; break;
      case 16:
        resKey = "FAILED_MODIFYING_MULTI_RAID"; break;
      case 17:
        resKey = "FAILED_VOLUME"; break;
      case 18:
        resKey = "FAILED_VOLUME_MULTI_RAID"; break;
      case 19:
        resKey = "IMPAIRED_VOLUME"; break;
      case 20:
        resKey = "FAILED_VOLUME_AWAITING_INIT"; break;
      case 21:
        resKey = "VOLUME_HOT_SPARE_IN_USE"; break;
      case 22:
        resKey = "OFFLINE_VOLUME_GROUP"; break;
      case 23:
        resKey = "FAILED_DRIVE"; break;
      case 24:
        resKey = "IMPENDING_DRIVE_FAILURE_RISK_HIGH"; break;
      case 25:
        resKey = "IMPENDING_DRIVE_FAILURE_RISK_MED"; break;
      case 26:
        resKey = "IMPENDING_DRIVE_FAILURE_RISK_LOW"; break;
      case 27:
        resKey = "UNCERTIFIED_DRIVE"; break;
      case 28:
        resKey = "OFFLINE_CTL"; break;
      case 29:
        resKey = "PASSIVE_CTL"; break;
      case 30:
        resKey = "NON_COMPLIANT_PARTITIONS"; break;
      case 31:
        resKey = "ESM_CODE_VERSION_MISMATCH"; break;
      case 32:
        resKey = "NO_REDUNDANCY_DRIVE"; break;
      case 33:
        resKey = "NO_REDUNDANCY_TRAY"; break;
      case 34:
        resKey = "NO_REDUNDANCY_ESM"; break;
      case 35:
        resKey = "TRAYID_MISMATCH"; break;
      case 36:
        resKey = "TRAYID_CONFLICT"; break;
      case 37:
        resKey = "FAILED_TRANSCEIVER_MODULE"; break;
      case 38:
        resKey = "CHANNEL_MISWIRE"; break;
      case 39:
        resKey = "NON_FRU_BATTERY_NEAR_EXPIRATION"; break;
      case 40:
        resKey = "NON_FRU_FAILED_BATTERY"; break;
      case 41:
        resKey = "RPA_ERR_CTL"; break;
      case 42:
        resKey = "REPOSITORY_OVER_THRESHOLD"; break;  
      case 43:
        resKey = "REPOSITORY_FULL"; break; 
      case 44:
        resKey = "SNAPSHOT_FAILED"; break;
      case 45:
        resKey = "INCOMPATIBLE_MINIHUB"; break;
      case 46:
        resKey = "ESM_MISWIRE"; break;
      case 47:
        resKey = "GHOST_VOLUME"; break;
      case 48:
        resKey = "NON_COMPLIANT_SNAPSHOT"; break;
      case 49:
        resKey = "NON_COMPLIANT_MIRRORS"; break;
      case 50:
        resKey = "MIRROR_REPOS_VOL_OFFLINE"; break;
      case 51:
        resKey = "MIRROR_DUAL_PRIMARY"; break;
      case 52:
        resKey = "MIRROR_DUAL_SECONDARY"; break;
      case 53:
        resKey = "MIRROR_UNSYNCH"; break;
      case 54:
        resKey = "REMOTE_NO_LUN"; break;
      case 55:
        resKey = "REMOTE_NO_ARRAY"; break;
      case 56:
        resKey = "MIRROR_NO_FABRIC"; break;
      case 57:
        resKey = "WWN_CHANGE_FAILED"; break;       
      // From here through 62, each code reuses a key from above (58 to 1, 59 to 2, 60 to 4, 61 to
      // 8, 62 to 37). Codes 63 and 64 also share BYPASSED_DRIVE. Because of this, a key cannot be
      // mapped back to one code, and both codes of a pair show the same resource text.
      case 58:
        resKey = "FAILED_FAN"; break;
      case 59:
        resKey = "FAILED_POWER_SUPPLY"; break;
      case 60:
        resKey = "FAILED_ESM"; break;
      case 61:
        resKey = "MAX_TEMP_EXCEEDED"; break;
      case 62:
        resKey = "FAILED_TRANSCEIVER_MODULE"; break;
      case 63:
        resKey = "BYPASSED_DRIVE"; break;
      case 64:
        resKey = "BYPASSED_DRIVE"; break;
      case 65:
        resKey = "MINIHUB_SPEED_MISMATCH"; break;
      case 66:
        resKey = "REMOVED_ESM"; break;
      case 67:
        resKey = "SPEED_NEGOTIATION_FAILED"; break;
      case 68:
        resKey = "DEGRADED_DRIVE_CHANNEL"; break;
      // Zero, negative values, 11 and anything above 68 land here. They are traced at level 14 and
      // mapped to UNKNOWN_FAILURE rather than throwing. For example, 69 is logged as 0x45 and
      // returns UNKNOWN_FAILURE.
      default:
        Trace.printf(14, "Cannot convert unknown failure type 0x%x to a string\n", new Integer(ft));
        resKey ="UNKNOWN_FAILURE";
      break;
    }
    return resKey;
  }

  /**
   * Returns the resource string for the string representation of the specified failure entry.
   * @return A string representation of the failure type.
   */
  static public String getFailureString(FailureTypeEntry ft)
  {
    // Throws NullPointerException if ft is null. The integer from getRecFailureType().getValue()
    // picks the key through the switch, so an unmapped code gives UNKNOWN_FAILURE.
    String failString = failureTypeToString(ft.getRecFailureType().getValue());
    // The lookup therefore also runs for unmapped codes, using the key UNKNOWN_FAILURE. Codes that
    // share a key get identical text.
    return SamResource.getGlobalString(failString);
  }

}
