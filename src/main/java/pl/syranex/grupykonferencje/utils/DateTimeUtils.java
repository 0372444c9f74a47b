/*
 * Turns a clock field into text: values outside 0 to 59 become 0, and with padding 7 becomes "07".
 */
package pl.syranex.grupykonferencje.utils;

public class DateTimeUtils
{
    public static String normalize(int number, boolean ensureTwoCharacters)
    {
        if (number < 0 || number > 59)
            number = 0;

        StringBuilder sb = new StringBuilder(Integer.toString(number));
        if (number < 10 && ensureTwoCharacters)
            sb.insert(0, "0");

        return sb.toString();
    }
}
