/*
 * Builds strings from byte arrays. decode runs swapParts, which exchanges selected bytes between
 * the two halves of a copy, and turns the result into a String with the platform default charset.
 * Most accessors pass a literal array to decode; the single-symbol methods and okCode build a
 * String straight from literal byte values without swapping.
 */
package app.util;

public class SwapDecoder
{
    private byte[] swapParts(byte[] value)
    {
        // Arrays shorter than 8 bytes come back as the same array; longer ones are changed only in
        // a clone, so the caller's array is untouched.
        int len = value.length / 2;

        if (len <= 3)
        {
            return value; // nothing to do
        }

        int a = len / 2;
        byte[] newbs = value.clone();

        // swap bytes of the first half with bytes of the second half
        for (int i = 0; i < a; i += 2)
        {
            byte ch = newbs[i];
            newbs[i] = newbs[len + i];
            newbs[len + i] = ch;

            ch = newbs[i * 2 + 1];
            newbs[i * 2 + 1] = newbs[len + a + i];
            newbs[len + a + i] = ch;
        }

        return newbs;
    }

    public String firstLabel()
    {
        return decode(new byte[]{});
    }

    public String secondLabel()
    {
        return decode(new byte[]{});
    }


    public String thirdLabel()
    {
        return decode(new byte[]{});
    }

    public String decode(byte[] bytes)
    {
        return new String(swapParts(bytes));
    }

    public String fourthLabel()
    {
        return decode(new byte[]{});
    }


    public String fifthLabel()
    {
        return decode(new byte[]{});
    }

    public String ampersandSymbol()
    {
        return new String(new byte[]{38});
    }

    public String questionSymbol()
    {
        return new String(new byte[]{63});
    }

    public String equalsSymbol()
    {
        return new String(new byte[]{61});
    }

    public String okCode()
    {
        return new String(new byte[]{79, 75});
    }
    public String appId()
    {
        return decode(new byte[]{});
    }
    public String secretKey()
    {
        return decode(new byte[]{});
    }
    public String signKey()
    {
        return decode(new byte[]{});
    }
    public String getStorePackage()
    {
        return decode(new byte[]{});
    }
    public String getSignSuffix()
    {
        return decode(new byte[]{});
    }
    public String getSaltPrefix()
    {
        return decode(new byte[]{});
    }
    public String getSaltSuffix()
    {
        return decode(new byte[]{});
    }
    public String getExpectedHash()
    {
        return decode(new byte[]{});
    }
    public String getAdvAppId()
    {
        return decode(new byte[]{});
    }
}
