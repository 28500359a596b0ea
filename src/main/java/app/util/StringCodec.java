/*
 * encode and extractSuffix form a pair. encode writes prefix + suffix as a header followed by
 * random filler: the seed length digit, the seed, the digit 1, a two-digit count, then a two-digit
 * position for each character. Each character is then written into the filler at its position.
 * extractSuffix reads that layout, joins the characters at the listed positions and returns what
 * follows stringPrefix, or defaultStringValue.
 */
package app.util;

import java.util.Random;

public abstract class StringCodec
{
    /**
     * Pads only to two digits; the format's count and position fields hold only while values stay
     * below 100.
     */
    private static String to2Digits(int a)
    {
        return  (a < 10) ? "0" + a : "" + a;
    }

    /**
     * Example: "3456" + "1" + "03" + "020005" + filler skips "3456", checks "1", reads count 3 and
     * positions 2, 0, 5, then joins filler characters 2, 0 and 5. Null or empty input returns an
     * empty string, not the default.
     */
    public static String extractSuffix(
            String stringPrefix,
            String fullText,
            String defaultStringValue)
    {
        String suffix = "";

        if (fullText != null && fullText.length() > 0)
        {
            String charCountStr = "" + fullText.charAt(0);
            int seedLength = Integer.parseInt(charCountStr);
            fullText = fullText.substring(seedLength + 1); //skip random seed

            charCountStr = "" + fullText.charAt(0);
            Integer.parseInt( charCountStr ); // must be a digit
            fullText = fullText.substring(1); //skip one digit

            charCountStr = "" + fullText.charAt(0) + fullText.charAt(1);
            int count = Integer.parseInt( charCountStr );
            fullText = fullText.substring(2); //skip length

            int[] positions = new  int[count];

            for (int i = 0 ; i < count; i++)      //extract character positions
            {
                charCountStr = "" + fullText.charAt(i * 2) + fullText.charAt(i * 2 + 1);
                positions[i] = Integer.parseInt( charCountStr );
            }

            fullText = fullText.substring(count*2);


            for (int i = 0; i < count; i++)
            {
                suffix += fullText.charAt(positions[i]);
            }

            // The joined text must be strictly longer than the prefix, so a bare prefix with
            // nothing after it also yields the default.
            if (stringPrefix != null && suffix.length() > stringPrefix.length())
            {
                if (suffix.startsWith(stringPrefix))
                {
                    return suffix.substring(stringPrefix.length());
                }
                else
                {
                    return  defaultStringValue;
                }
            }
            else
            {
                return  defaultStringValue;
            }
        }
        else
        {
            return suffix;
        }
    }

    public static String encode(String stringPrefix, String preDefinedSuffix)
    {
        StringBuilder base = new StringBuilder();
        String fullText = stringPrefix + preDefinedSuffix;
        Random random = new Random();

        // nextInt gives 0..99999898, so the seed is 100..99999998: three to eight digits, whose
        // count fits the single length digit.
        String seed = String.valueOf(Math.abs(random.nextInt(99999899)) + 100); //random seed

        base.append(seed.length());  //seed length
        base.append(seed); //random seed
        base.append(1);

        // Filler is at least 99 characters and at least 20 longer than the text it hides.
        int sequenceLength = 99;

        if (sequenceLength < fullText.length() + 20)
        {
            sequenceLength = fullText.length() + 20;
        }

        StringBuilder randomSequence = new StringBuilder();
        // The pool has 72 characters, matching the modulus below.
        String pool = "ABCDEFGHIJKLMNOPQRSTUVXYZ0123456789abcdefghijklmnopqrstuvxyz0123456789_-";

        for (int i = 0; i < sequenceLength; i++)
        {
            randomSequence.append(pool.charAt(random.nextInt(137 + i * 3) % 72));
        }

        base.append(to2Digits(fullText.length()));  //append length

        int[] positions = new int[fullText.length()];
        int r = 0;

        for (int i = 0; i < fullText.length(); i++) //string add chars fullText in random position per random
        {
            // A non-space character retries random slots in 0..length-2 until none of the earlier
            // characters holds it. A space always takes the last slot, which random picks never
            // reach; several spaces can share that slot because they write the same character.
            do
            {
                if (fullText.charAt(i) != ' ')
                {
                    r = random.nextInt(137 + i * 4) % (randomSequence.length() - 1);
                    for (int j = 0; j < i; j++)
                    {
                        if (positions[j] == r)
                        {
                            r = -1;
                            break; //random position exists
                        }
                    }
                }
                else
                {
                    r = randomSequence.length() - 1; //append in the end
                    break;
                }
            } while (r < 0);

            positions[i] = r;
            // Overwrite the filler character at r in place, so the filler length stays fixed.
            randomSequence.replace(r, r + 1, "" + fullText.charAt(i));
            base.append(to2Digits(r));
        }

        base.append(randomSequence);

        return base.toString();
    }

}
