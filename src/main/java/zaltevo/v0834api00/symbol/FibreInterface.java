package zaltevo.v0834api00.symbol;

/**
 * Class FibreInterface: a fibre channel interface of a controller, as the
 * interface union hands it out; it carries the fields of FibreInterfaceInfo.
 */
public class FibreInterface extends FibreInterfaceInfo {
    public FibreInterface() {
    }

    public FibreInterface(FibreInterfaceInfo source) {
        super(source);
    }
}
