package app.util;

import java.util.Random;

public abstract class StringCodec
{
    private static String to2Digits(int a)
    {
        return  (a < 10) ? "0" + a : "" + a;
    }

    public static String extractSuffix(
            String stringPrefix,
            String fullText,
            String defaultStringValue)
    {
        String suffix = "";

        if (fullText != null && fullText.length() > 0)
        {
            String charCountStr = "" + fullText.charAt(0);
            int crc = Integer.parseInt(charCountStr);
            fullText = fullText.substring(crc + 1); //skip random seed

            charCountStr = "" + fullText.charAt(0);
            Integer.parseInt( charCountStr ); // must be a digit
            fullText = fullText.substring(1); //skip one digit

            charCountStr = "" + fullText.charAt(0) + fullText.charAt(1);
            int dl = Integer.parseInt( charCountStr );
            fullText = fullText.substring(2); //skip length

            int[] li = new  int[dl];

            for (int i = 0 ; i < dl; i++)      //extract character positions
            {
                charCountStr = "" + fullText.charAt(i * 2) + fullText.charAt(i * 2 + 1);
                li[i] = Integer.parseInt( charCountStr );
            }

            fullText = fullText.substring(dl*2);


            for (int i = 0; i < dl; i++)
            {
                suffix += fullText.charAt(li[i]);
            }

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

        String ds = String.valueOf(Math.abs(random.nextInt(99999899)) + 100); //random seed

        base.append(ds.length());  //seed length
        base.append(ds); //random seed
        base.append(1);

        int ldi = 99;

        if (ldi < fullText.length() + 20)
        {
            ldi = fullText.length() + 20;
        }

        StringBuilder randomSequence = new StringBuilder();
        String pool = "ABCDEFGHIJKLMNOPQRSTUVXYZ0123456789abcdefghijklmnopqrstuvxyz0123456789_-";

        for (int i = 0; i < ldi; i++)
        {
            randomSequence.append(pool.charAt(random.nextInt(137 + i * 3) % 72));
        }

        base.append(to2Digits(fullText.length()));  //append length

        int[] li = new int[fullText.length()];
        int r = 0;
        String sdc = ""; //positions written

        for (int i = 0; i < fullText.length(); i++) //string add chars fullText in random position per random
        {
            do
            {
                if (fullText.charAt(i) != ' ')
                {
                    r = random.nextInt(137 + i * 4) % (randomSequence.length() - 1);
                    for (int j = 0; j < i; j++)
                    {
                        if (li[j] == r)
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

            li[i] = r;
            randomSequence.replace(r, r + 1, "" + fullText.charAt(i));
            base.append(to2Digits(r));
            sdc += to2Digits(r);
        }

        base.append(randomSequence);

        return base.toString();
    }

}
