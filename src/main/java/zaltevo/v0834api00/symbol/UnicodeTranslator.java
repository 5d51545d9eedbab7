package zaltevo.v0834api00.symbol;

import java.nio.charset.StandardCharsets;

/**
 * Class UnicodeTranslator: converts between strings and the bytes the
 * storage array keeps for labels and passwords (UTF-16, big-endian, two
 * bytes a character, so UAL_MAX_BYTES holds UAL_MAX_CHARS characters).
 */
public class UnicodeTranslator {
    private UnicodeTranslator() {
    }

    /**
     * Returns the bytes of a string; an empty array for null.
     */
    public static byte[] getBytes(String string) {
        if (string == null) {
            return new byte[0];
        }
        return string.getBytes(StandardCharsets.UTF_16BE);
    }

    /**
     * Returns the string of the given bytes, up to the first NUL character
     * (labels may be padded with them); an empty string for null.
     */
    public static String getString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        String string = new String(bytes, 0, bytes.length & ~1, StandardCharsets.UTF_16BE);
        int end = string.indexOf('\0');
        return end < 0 ? string : string.substring(0, end);
    }
}
