package zaltevo.v0834api00.sam.jal;

import zaltevo.v0834api00.symbol.SYMbolRef;

// The reference of a management object: the raw reference token the array
// assigned to it. It equals another reference, or a SYMbol reference object,
// that carries the same token.

public class ManagementObjectReference {

    private byte[] m_RawRef;

    public ManagementObjectReference() {
        m_RawRef = null;
    }

    public ManagementObjectReference(byte[] rawRef) {
        m_RawRef = rawRef;
    }

    public boolean equals(Object obj) {
        byte[] otherRef;

        if (obj instanceof ManagementObjectReference) {
            otherRef = ((ManagementObjectReference)obj).m_RawRef;
        } else if (obj instanceof SYMbolRef) {
            otherRef = ((SYMbolRef)obj).getRefToken();
        } else {
            return false;
        }

        // All null references are equal.
        if (isNull(m_RawRef) || isNull(otherRef)) {
            return isNull(m_RawRef) && isNull(otherRef);
        }
        if (m_RawRef.length != otherRef.length) {
            return false;
        }
        for (int i = 0; i < m_RawRef.length; i++) {
            if (m_RawRef[i] != otherRef[i]) {
                return false;
            }
        }
        return true;
    }

    public byte[] getRawRef() {
        return m_RawRef;
    }

    public int hashCode() {
        int hash = 0;

        if (isNull(m_RawRef)) {
            return 0;
        }
        for (int i = 0; i < m_RawRef.length; i++) {
            hash = 31 * hash + m_RawRef[i];
        }
        return hash;
    }

    // A reference without a token, or with a token of zeros, refers to no object.
    public boolean isNull() {
        return isNull(m_RawRef);
    }

    private static boolean isNull(byte[] rawRef) {
        if (rawRef == null) {
            return true;
        }
        for (int i = 0; i < rawRef.length; i++) {
            if (rawRef[i] != 0) {
                return false;
            }
        }
        return true;
    }

    public String toString() {
        if (m_RawRef == null) {
            return "null";
        }
        return Convert.toHexNoSpaces(m_RawRef);
    }

} // ManagementObjectReference class
