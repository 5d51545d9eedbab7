/*
 * Models a discriminated union: an interface type code followed by exactly one of a SCSI, fibre
 * channel or SATA record. Encode and decode first handle the type, then switch on its value and
 * process only the matching record, so the other two objects are neither written nor read. The
 * type must therefore be set before encoding, and the decoded type decides how much more of the
 * stream is consumed.
 */
package zaltevo.v0834api00.symbol;

import zaltevo.v0834api00.jrpc.RPCError;
import zaltevo.v0834api00.jrpc.XDRInputStream;
import zaltevo.v0834api00.jrpc.XDROutputStream;
import zaltevo.v0834api00.jrpc.XDRType;

/**
 * Class IOInterfaceTypeData: a host or drive interface of a controller,
 * by interface type.
 */
public class IOInterfaceTypeData implements XDRType, SYMbolAPIConstants {
    /**
     * All four members start non-null so decode can fill them in place; the records for the kinds
     * not selected keep whatever they held before.
     */
    private IOInterfaceType interfaceType = new IOInterfaceType();
    private SCSIInterface scsi = new SCSIInterface();
    private FibreInterface fibre = new FibreInterface();
    private SATAInterface sata = new SATAInterface();

    public IOInterfaceTypeData() {
    }

    public IOInterfaceTypeData(IOInterfaceTypeData source) {
        this.interfaceType = source.interfaceType;
        this.scsi = source.scsi;
        this.fibre = source.fibre;
        this.sata = source.sata;
    }

    public FibreInterface getFibre() {
        return fibre;
    }

    public IOInterfaceType getInterfaceType() {
        return interfaceType;
    }

    public SATAInterface getSata() {
        return sata;
    }

    public SCSIInterface getScsi() {
        return scsi;
    }

    public void setFibre(FibreInterface fibre) {
        this.fibre = fibre;
    }

    public void setInterfaceType(IOInterfaceType interfaceType) {
        this.interfaceType = interfaceType;
    }

    public void setSata(SATAInterface sata) {
        this.sata = sata;
    }

    public void setScsi(SCSIInterface scsi) {
        this.scsi = scsi;
    }

    public void xdrDecode(XDRInputStream stream) throws RPCError {
        interfaceType.xdrDecode(stream);
        // A value with no case, such as the default 0, ends the decode right after the type int;
        // for example, value 2 reads the type and then the fibre record.
        switch (interfaceType.getValue()) {
            case IOInterfaceType.IO_IF_SCSI:
                scsi.xdrDecode(stream);
                break;
            case IOInterfaceType.IO_IF_FC:
                fibre.xdrDecode(stream);
                break;
            case IOInterfaceType.IO_IF_SATA:
                sata.xdrDecode(stream);
                break;
        }
    }

    public void xdrEncode(XDROutputStream stream) throws RPCError {
        interfaceType.xdrEncode(stream);
        switch (interfaceType.getValue()) {
            case IOInterfaceType.IO_IF_SCSI:
                scsi.xdrEncode(stream);
                break;
            case IOInterfaceType.IO_IF_FC:
                fibre.xdrEncode(stream);
                break;
            case IOInterfaceType.IO_IF_SATA:
                sata.xdrEncode(stream);
                break;
        }
    }
}
