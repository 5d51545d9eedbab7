/*
 * Event object pairing a source with an integer event type, one of the four constants below,
 * passed to resetUpdated on listeners; toString renders the type by its constant name.
 */
package zaltevo.v0834api00.sam.jal;

import java.util.EventObject;

public class ResetCntrlEvent extends EventObject
{
  public static final int SENDING_RESET_TO_CONTROLLER   = 0;
  public static final int CONTROLLER_REBOOT_START       = 1;
  public static final int CONTROLLER_REBOOT_DONE        = 2;
  public static final int SENT_RESET_TO_CONTROLLER      = 3;
  
  private int m_EventType;
  
  public ResetCntrlEvent (Object source, int eventType)
  {
    super(source);
    // The type is stored unchecked, so values outside 0 to 3 are kept as given.
    m_EventType = eventType;
  }

  public int getEventType ()
  {
    return m_EventType;
  }
  
  public String toString ()
  {
    String result       = "Event Type : ";

    switch (m_EventType) 
      {
        case SENDING_RESET_TO_CONTROLLER:
          result = result + "SENDING_RESET_TO_CONTROLLER";
          break;
        case CONTROLLER_REBOOT_START:
          result = result + "CONTROLLER_REBOOT_START";
          break;
        case CONTROLLER_REBOOT_DONE:
          result = result + "CONTROLLER_REBOOT_DONE";
          break;
        case SENT_RESET_TO_CONTROLLER:
          result = result + "SENT_RESET_TO_CONTROLLER";
          break;
        // Any other code prints as UNKNOWN, e.g. 7 gives "Event Type : UNKNOWN".
        default:
          result = result + "UNKNOWN";
          break;
      }
    return(result);
  }
}
