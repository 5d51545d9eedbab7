/*
 * Carries the JALReturnCode of a failed management operation; without a message, the message reads
 * "JAL return code " followed by that code's value.
 */
package zaltevo.v0834api00.sam.jal;

public class ManagementOperationFailedException extends Exception {

    private JALReturnCode m_JALReturnCode;

    public ManagementOperationFailedException(JALReturnCode returnCode) {
        super("JAL return code " + returnCode);
        m_JALReturnCode = returnCode;
    }

    public ManagementOperationFailedException(JALReturnCode returnCode, String message) {
        super(message);
        m_JALReturnCode = returnCode;
    }

    public JALReturnCode getJALReturnCode() {
        return m_JALReturnCode;
    }

} // ManagementOperationFailedException class
