package zaltevo.v0834api00.sam.jal;

// The code of a failed management operation: a SYMbol return code as the
// array sent it, or a code of this library (1000 and up).

public class JALReturnCode {

    private int m_Value;

    public JALReturnCode(int value) {
        m_Value = value;
    }

    public int getValue() {
        return m_Value;
    }

    public String toString() {
        return Integer.toString(m_Value);
    }

} // JALReturnCode class
