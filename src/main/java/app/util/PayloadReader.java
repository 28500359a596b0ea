/*
 * Reads a framed stream. It reads and discards two length-prefixed blocks, plus one byte after the
 * first, then reads a 4-byte length and collects up to that many bytes in chunks. The collected
 * bytes are returned in reverse order. readInt decodes each prefix, reverseBytes flips the result,
 * and any exception makes readPayload return null.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class PayloadReader
{
    private int readInt(byte[] a)
    {
        // Big-endian; the masks stop negative bytes from sign-extending, e.g. {0, 0, 1, 2} gives
        // 258.
        return ((a[0] << 24) & 0xFF000000) + ((a[1] << 16) & 0x00FF0000) + ((a[2] << 8) & 0x0000FF00) + (a[3] & 0x000000FF);
    }


    /**
     * Reverses in place and returns the same array; in an odd-length array the middle byte stays
     * put.
     */
    private byte[] reverseBytes(byte[] bs)
    {
        int i = 0;
        int l = bs.length;
        byte ch;

        for (i = 0; i < l / 2; i++)
        {
            ch = bs[i];
            bs[i] = bs[l - 1 - i];
            bs[l - 1 - i] = ch;
        }

        return bs;
    }


    public byte[] readPayload(InputStream inputStream)
    {
        try
        {
            byte[] header = new byte[4];
            byte[] bytes;

            int length = 0;
            int readSize = 5000;
            int i = 0;

            // Taken before any header is read; chunk sizing below compares the running count plus
            // readSize against this figure.
            int streamLength = inputStream.available();

            // skip a length-prefixed block and the byte after it
            inputStream.read(header, 0, header.length);
            length = readInt(header);
            bytes = new byte[length];
            // The block's contents are discarded; only the advance of the stream position matters.
            inputStream.read(bytes, 0, length);
            inputStream.read();

            // skip a second length-prefixed block
            header = new byte[4];
            inputStream.read(header, 0, header.length);
            length = readInt(header);
            bytes = new byte[length];
            inputStream.read(bytes, 0, length);

            header = new byte[4];
            inputStream.read(header, 0, header.length);//payload length
            length = readInt(header);

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            int cc = 0;
            int available = inputStream.available();

            // Stops once the counted bytes reach length or available() reports nothing left.
            // Because i counts whole reads, the last chunk can carry past length, and only the cc
            // bytes actually read are written.
            while (i < length)
            {
                if (available <= 0) break;

                if (i+readSize < streamLength)
                {
                    bytes = new byte[readSize];
                }
                else
                {
                    bytes = new byte[ streamLength - readSize ];
                }

                cc = inputStream.read(bytes);

                available = inputStream.available();

                i += cc;
                outputStream.write(bytes, 0, cc);
            }

            return reverseBytes(outputStream.toByteArray());

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

}
