/*
 * Shared limits, codes and a class name that the XDR classes here pick up by implementing this
 * interface, so they can use the names unqualified. The interface declares no methods, only
 * constants.
 */
package zaltevo.v0834api00.symbol;

public
interface SYMbolAPIConstants
{
  public static final int    PORT                        = 2463;

  public static final int    AUTH_SYMBOL                 = 0xaabbcc01;

  /**
   * Each label limit pairs a character count with a byte count twice as large: 30 and 60.
   */
  public static final int    UAL_MAX_CHARS               = 30;
  public static final int    UAL_MAX_BYTES               = 60;

  /**
   * Uses the same 30/60 character-to-byte pairing as the user-assigned label limits above.
   */
  public static final int    PASSWD_MAX_CHARS            = 30;
  public static final int    PASSWD_MAX_BYTES            = 60;

  public static final int    MAX_SA_TRAYS                = 64;

  public static final int    MAX_FIBRE_INTERFACES        = 2;

  public static final int    MAX_FW_CHUNK                = 32768;
  public static final int    MEL_MAX_XFER_COUNT          = 64;

  public static final int    REF_BYTES                   = 12;

  public static final int    VERSION_BYTES               = 4;

  public static final int    HOST_PORT_NAME_BYTES        = 8;

  public static final int    VERSION_CONTROLLER_STRUCT   = 51;

  public static final int    VERSION_TRAY_POSITION_STRUCT= 2;
  public static final int    VERSION_COMPONENT_STRUCT    = 55;

  public static final int    MAX_FW_PREFIX_LENGTH        = 15;
  public static final int    NUMBER_OUI_BYTES            = 3;

  // Manager class name (for creation)
  // ////////////////////////////////////////

  public static final
  String                     MANAGEMENT_CLASS            =
    "zaltevo.v0834api00.Manager";


  // Wildcard firmware version value

  public static final int    FW_VERSION_WILDCARD         = 255;

  // Fibre connection diagnostic constants

  public static final int    DIAG_PATTERN_SIZE           = 64;

  // Used to indicate that all controller channels are to be tested

  public static final int    DIAG_ALL_CHANNELS           = -1;

  /**
   * MAX_TEST_RESULTS is a separate literal 18, the product of MAX_TEST_ID and MAX_CHANNELS.
   * Changing either of those does not update it.
   */
  public static final int    MAX_TEST_ID                 = 3;
  public static final int    MAX_CHANNELS                = 6;
  public static final int    MAX_TEST_RESULTS            = 18;

  /**
   * The parity-check outcomes are distinct negative values from -1 down to -5, so none of them
   * collides with zero or a positive int.
   */
  public static final int    PARITY_CHK_SUCCESSFUL       = -1;
  public static final int    PARITY_CHK_MISMATCH         = -2;
  public static final int    PARITY_CHK_IOERROR          = -3;
  public static final int    PARITY_CHK_NOTRUNNING       = -4;
  public static final int    PARITY_CHK_INTERRUPTED      = -5;


}
