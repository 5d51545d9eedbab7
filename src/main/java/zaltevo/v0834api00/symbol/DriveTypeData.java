/*
 * Serializes a drive's type tag followed by an address whose shape depends on that tag. The SCSI
 * type carries one SCSI address record, and the fibre type carries a count-prefixed list of
 * channel and loop ID pairs. Both xdrDecode and xdrEncode handle driveType first and then switch
 * on its value, so the tag must come before the address on the wire and both methods must keep
 * that order. Any other tag value carries no address at all.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class DriveTypeData: the interface of a drive and its address on it
 * (a SCSI channel and ID, or one channel and loop ID per fibre port).
 */
public class DriveTypeData implements XDRType, SYMbolAPIConstants {
    private DriveType driveType = new DriveType();
    private SCSIDriveAddressInfo scsi = new SCSIDriveAddressInfo();
    private FibreDriveAddressInfo[] fibre;

    public DriveTypeData() {
    }

    /**
     * Copies references only, so the copy and source share one DriveType object, one SCSI address
     * object and the same fibre array.
     */
    public DriveTypeData(DriveTypeData source) {
        this.driveType = source.driveType;
        this.scsi = source.scsi;
        this.fibre = source.fibre;
    }

    public DriveType getDriveType() {
        return driveType;
    }

    public FibreDriveAddressInfo[] getFibre() {
        return fibre;
    }

    public SCSIDriveAddressInfo getScsi() {
        return scsi;
    }

    public void setDriveType(DriveType driveType) {
        this.driveType = driveType;
    }

    public void setFibre(FibreDriveAddressInfo[] fibre) {
        this.fibre = fibre;
    }

    public void setScsi(SCSIDriveAddressInfo scsi) {
        this.scsi = scsi;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        driveType.xdrDecode(stream);
        // A value matching neither case reads nothing further and leaves scsi and fibre as they
        // were.
        switch (driveType.getValue()) {
            case DriveType.DRIVE_TYPE_SCSI:
                scsi.xdrDecode(stream);
                break;
            case DriveType.DRIVE_TYPE_FIBRE:
                // A negative count makes the array allocation throw NegativeArraySizeException.
                int count = stream.getInt();
                fibre = new FibreDriveAddressInfo[count];
                for (int i = 0; i < count; i++) {
                    fibre[i] = new FibreDriveAddressInfo();
                    fibre[i].xdrDecode(stream);
                }
                break;
        }
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        driveType.xdrEncode(stream);
        switch (driveType.getValue()) {
            case DriveType.DRIVE_TYPE_SCSI:
                scsi.xdrEncode(stream);
                break;
            case DriveType.DRIVE_TYPE_FIBRE:
                // A null array goes out as count 0. For example, two ports are written as the tag,
                // then 2, then channel and loop ID for each port.
                int count = fibre == null ? 0 : fibre.length;
                stream.putInt(count);
                for (int i = 0; i < count; i++) {
                    fibre[i].xdrEncode(stream);
                }
                break;
        }
    }
}
