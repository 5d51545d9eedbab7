package zaltevo.v0834api00.symbol;

/**
 * Class SCSIInterface: a SCSI interface of a controller, as the interface
 * union hands it out; it carries the fields of SCSIInterfaceInfo.
 */
public class SCSIInterface extends SCSIInterfaceInfo {
    public SCSIInterface() {
    }

    public SCSIInterface(SCSIInterfaceInfo source) {
        super(source);
    }
}
