package zaltevo.v0834api00.sam.jal;

// Conversions between byte data and the strings that show it.

public class Convert {

    private static final String HEX_DIGITS = "0123456789abcdef";

    private Convert() {
    }

    /**
     * Returns the bytes written in the given string of hex digits, two digits a byte.
     *
     * @param hex the hex digits
     * @param length the number of bytes the string must hold
     * @return the bytes
     * @throws NumberFormatException if the string does not hold exactly length bytes of hex digits
     */
    public static byte[] toBin(String hex, int length) throws NumberFormatException {
        byte[] bytes = new byte[length];

        if (hex == null || hex.length() != 2 * length) {
            throw new NumberFormatException("expected " + (2 * length) + " hex digits: " + hex);
        }
        for (int i = 0; i < length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new NumberFormatException("not a hex number: " + hex);
            }
            bytes[i] = (byte)((high << 4) | low);
        }
        return bytes;
    }

    /**
     * Returns the two hex digits of a byte.
     */
    public static String toHex(byte b) {
        return new StringBuffer(2).append(HEX_DIGITS.charAt((b >> 4) & 0x0f))
                                  .append(HEX_DIGITS.charAt(b & 0x0f)).toString();
    }

    /**
     * Returns the hex digits of the bytes, two a byte, with nothing between them;
     * an empty string for null.
     */
    public static String toHexNoSpaces(byte[] bytes) {
        StringBuffer sb;

        if (bytes == null) {
            return "";
        }
        sb = new StringBuffer(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            sb.append(toHex(bytes[i]));
        }
        return sb.toString();
    }

    /**
     * Returns a version held in bytes, one part a byte, as two-digit decimal
     * parts separated by dots: {8, 34, 0, 1} is "08.34.00.01".
     */
    public static String toVersionString(byte[] version) {
        StringBuffer sb = new StringBuffer();

        if (version == null) {
            return "";
        }
        for (int i = 0; i < version.length; i++) {
            int part = version[i] & 0xff;
            if (i > 0) {
                sb.append('.');
            }
            if (part < 10) {
                sb.append('0');
            }
            sb.append(part);
        }
        return sb.toString();
    }

} // Convert class
