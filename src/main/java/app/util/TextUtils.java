/*
 * Independent static string helpers: spacing out words, swapping characters between halves,
 * pattern removal, capitalising words, unifying line ends and converting Celsius to Fahrenheit.
 * Null handling differs: spaceOutCharacters returns null as is, and toFahrenheit returns null
 * through its catch. removeEmptyPattern, capitalizeWords and formatText return an empty string.
 */
package app.util;

public abstract class TextUtils
{
    private final static String[][] lookupTable = new String[][] {
        {"",         ""},
        {"", ""},
        {"",  ""},
        {"", ""},
        {"", ""},
        {"", ""},
        {"", ""},
        {"",  ""},
        {"", ""},
        {"", ""},
        {"", ""},
        {"",  ""},
        {"", ""},
        {"", ""}
    };

    public static String spaceOutCharacters(String input)
    {
        String[] pieces = null;
        String  out = "";

        // Text without a newline, and null, is returned untouched; only multi-line text is
        // rebuilt.
        if ( input == null || !(input.indexOf('\n') >= 0))
        {
            return input;
        }

        pieces =  input.split("");

        for (String piece : pieces)
        {
            piece = piece.trim();
            out += piece;

            if (piece.length() > 1)
            {
                if ("".indexOf(piece.charAt(piece.length() - 1)) < 0)  {
                    out += "";
                }
            }

            // Every piece, even one that trims to nothing, is followed by a space.
            out += " ";
        }

        return out;
    }


    /**
     * Same swap pattern as SwapDecoder.swapParts but done in place on the given array, e.g.
     * "abcdefgh" becomes "egcdafbh"; inputs under 8 characters are unchanged.
     */
    private static char[] swapHalvesOf(char[] value)
    {
        char ch;
        int len =  value.length / 2;

        if (len <= 3)
        {
            return value; // nothing to do
        }

        int a = len / 2;

        // swap characters of the first half with characters of the second half
        for (int i = 0; i < a; i += 2)
        {
            ch = value[i];
            value[i] = value[len + i];
            value[len + i] = ch;

            ch = value[i*2 + 1];
            value[i*2 + 1] = value[len + a + i];
            value[len + a + i] = ch;
        }

        return value;
    }

    public static String swapHalves(String value)
    {
        // toCharArray gives a fresh array, so the in-place swap never touches the caller's String.
        return new String(swapHalvesOf(value.toCharArray()));
    }


    public static String removeEmptyPattern(String value)
    {
        if (value == null)
        {
            return "";
        }

        return value.replaceAll("", "");
    }

    /**
     * Uppercases the first character and every character right after a plain space; tabs and
     * newlines are not word breaks, and other letters are not lowercased.
     */
    public static String capitalizeWords(String inputText)
    {
        if (inputText == null || inputText.length() <= 0)
        {
            return "";
        }

        char[] chars = inputText.toCharArray();

        chars[0] = Character.toUpperCase(chars[0]);

        for (int i = 1; i < chars.length; i++)
        {
            if (chars[i - 1] == ' ')
            {
                chars[i] = Character.toUpperCase(chars[i]);
            }
        }

        return new String(chars);
    }

    /** Unifies line ends to "\n" and trims the ends; null becomes "". */
    public static String formatText(String text) {
        if (text == null) {
            return "";
        }
        // "\r\n" is replaced first so a Windows line end becomes a single "\n", not two.
        return text.replace("\r\n", "\n").replace('\r', '\n').trim();
    }

    /** "30" (Celsius) gives "86"; text that is not a number is returned as it is. */
    public static String toFahrenheit(String celsius) {
        try {
            // Math.round rounds halves upward, e.g. "36.6" gives 97.88 and so "98"; a null
            // argument throws inside the try and comes back as null.
            return "" + Math.round(Double.parseDouble(celsius.trim()) * 9 / 5 + 32);
        } catch (Exception e) {
            return celsius;
        }
    }
}
