/*
 * Checks XDROutputStream's byte layout and the round trip through XDRInputStream. Covered cases
 * are padding of each item to a multiple of four bytes, big-endian 64-bit values, UTF-8 strings, a
 * union holding a variable-length array as RLSCommandDescriptor encodes it, and the input stream's
 * refusal to read past its data.
 */
package zaltevo.v0834api00.jrpc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import zaltevo.v0834api00.symbol.RLSCommand;
import zaltevo.v0834api00.symbol.RLSCommandDescriptor;

public class XDRStreamTest
{
    /**
     * Narrows each int to a byte, so values above 127 such as 0xc3 can be written unsigned in the
     * expected arrays.
     */
    private static byte[] bytes(int[] values)
    {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++)
        {
            b[i] = (byte) values[i];
        }
        return b;
    }

    @Test
    public void encodesTheXdrByteLayout() throws RPCError
    {
        XDROutputStream out = new XDROutputStream();
        out.putLong(0x0102030405060708L);
        out.putFixedOpaque(new byte[] { 1, 2, 3, 4, 5 }, 5);
        out.putVariableOpaque(new byte[] { 9, 8, 7 });
        out.putString("ab\u00e9!");
        out.putBoolean(true);
        out.putFixedOpaque(null, 3);
        assertArrayEquals(bytes(new int[] {
            1, 2, 3, 4, 5, 6, 7, 8,
            1, 2, 3, 4, 5, 0, 0, 0,
            0, 0, 0, 3, 9, 8, 7, 0,
            0, 0, 0, 5, 'a', 'b', 0xc3, 0xa9, '!', 0, 0, 0,
            0, 0, 0, 1,
            0, 0, 0, 0 }), out.toByteArray());
    }

    @Test
    public void encodesAUnionWithAVariableArray() throws RPCError
    {
        RLSCommandDescriptor descriptor = new RLSCommandDescriptor();
        descriptor.setCommand(new RLSCommand(RLSCommand.RLS_GET_CHANNELS));
        descriptor.setChannels(new int[] { 5, -1 });
        XDROutputStream out = new XDROutputStream();
        descriptor.xdrEncode(out);
        byte[] encoded = out.toByteArray();
        // The first word carries the command and the second the channel count 2. Each channel
        // follows as a signed 32-bit word, with -1 encoded as ff ff ff ff.
        assertArrayEquals(bytes(new int[] {
            0, 0, 0, 2,
            0, 0, 0, 2,
            0, 0, 0, 5,
            0xff, 0xff, 0xff, 0xff }), encoded);

        RLSCommandDescriptor decoded = new RLSCommandDescriptor();
        decoded.xdrDecode(new XDRInputStream(encoded));
        assertArrayEquals(new int[] { 5, -1 }, decoded.getChannels());
    }

    @Test
    public void decodesWhatWasEncoded() throws RPCError
    {
        XDROutputStream out = new XDROutputStream();
        out.putString("odd");
        out.putFixedOpaque(new byte[] { 1, 2, 3, 4, 5, 6 }, 6);
        out.putVariableOpaque(new byte[] { 7 });
        // High word 1 and a low word with its top bit set: decoding must not sign-extend the low
        // word into the high one. -2L then checks a negative value whose high word is all ones.
        out.putLong(0x0000000180000000L);
        out.putLong(-2L);
        out.putBoolean(false);
        out.putString("");
        out.putString(null);
        out.putInt(42);

        XDRInputStream in = new XDRInputStream(out.toByteArray());
        assertEquals("odd", in.getString());
        assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6 }, in.getFixedOpaque(6));
        assertArrayEquals(new byte[] { 7 }, in.getVariableOpaque());
        assertEquals(0x0000000180000000L, in.getLong());
        assertEquals(-2L, in.getLong());
        assertEquals(false, in.getBoolean());
        assertEquals("", in.getString());
        // The null string written earlier decodes as an empty string.
        assertEquals("", in.getString());
        assertEquals(42, in.getInt());
        try
        {
            // All data has been consumed, so one more word must throw RPCError rather than return
            // a value.
            in.getInt();
            fail("read past the end");
        }
        catch (RPCError expected)
        {
        }
    }

    @Test
    public void refusesALengthLongerThanTheData()
    {
        try
        {
            // A length of 0x7fffffff with only 4 bytes behind it must be refused rather than
            // trusted.
            new XDRInputStream(bytes(new int[] { 0x7f, 0xff, 0xff, 0xff, 1, 2, 3, 4 })).getVariableOpaque();
            fail("length beyond the data");
        }
        catch (RPCError expected)
        {
        }
        try
        {
            // Length 5 with exactly 5 data bytes: the data is present but the 3 pad bytes are not,
            // and this must also fail.
            new XDRInputStream(bytes(new int[] { 0, 0, 0, 5, 1, 2, 3, 4, 5 })).getVariableOpaque();
            fail("padding missing");
        }
        catch (RPCError expected)
        {
        }
    }
}
