package app.util;

import android.util.Base64;

public class PrefixedDecoder
{
    private String prefix;

    public PrefixedDecoder(String prefix)
    {
        this.prefix = prefix;
    }

    /**
     * Reverses each half separately, e.g. "abcdef" becomes "cbafed"; for even lengths, applying it
     * twice restores the input.
     */
    private String reverseHalves(String str)
    {
        char ch;
        char[] chars = str.toCharArray();

        int tradeBoundary = chars.length / 2;
        int outerBoundary = chars.length - 1;

        for (int i = 0; i < tradeBoundary / 2; i++)
        {
            ch = chars[i];
            chars[i] = chars[tradeBoundary - 1 - i];
            chars[tradeBoundary - 1 - i] = ch;

        }

        for (int i = 0; i < tradeBoundary / 2; i++)
        {
            ch = chars[tradeBoundary + i];
            chars[tradeBoundary + i] = chars[outerBoundary  - i];
            chars[outerBoundary - i] = ch;
        }

        return new String(chars);
    }

    /**
     * Inputs of 20 characters or fewer come back unchanged, a prefix mismatch gives an empty
     * string, and any exception (a non-digit lead, text too short, bad Base64) gives null.
     */
    public String decodePayload(String data)
    {
        try
        {
            if (data.length() <= 20)
            {
                return data; // there is no data to be processed
            }

            // The first character is a digit n: the digit plus n more characters are skipped, e.g.
            // "3abc..." drops "3abc". The same n is cut again from the decoded text below.
            String crc = "" + data.charAt(0);


            int crcCorrection  = Integer.parseInt(crc);
            data = data.substring(crcCorrection + 1);
            String correction = "" + data.charAt(0);
            Integer.parseInt(correction); // must be a digit
            data = data.substring(1);
            data.substring(0, 7);
            data = data.substring(7);
            data = reverseHalves(data);
            // Base64.DEFAULT decoding; new String then uses the platform default charset.
            byte[] decodedKey = Base64.decode(data, Base64.DEFAULT);
            data = new String(decodedKey);
            data = data.substring(crcCorrection);

            // The substring throws if the decoded text is shorter than the prefix, which the catch
            // turns into null.
            if (!data.substring(0, prefix.length()).equals(prefix))
            {
                return ""; // no data
            }

            data = data.substring(prefix.length());

            return data;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }
}
