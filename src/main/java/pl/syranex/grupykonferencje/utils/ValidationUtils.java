/*
 * Whole-string pattern checks for entered phone numbers and e-mail addresses.
 */
package pl.syranex.grupykonferencje.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtils {

    public static boolean isPhoneValid(String phone) {
        // Allows only digits, plus, star, hash and parentheses, so "+48 600" fails on the space.
        Pattern pattern = Pattern.compile("^[\\+\\*#\\(\\)0-9]+$");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    public static boolean isMailValid(String mail) {
        Pattern pattern = Pattern.compile("^.+@.+\\..+$");
        Matcher matcher = pattern.matcher(mail);
        return matcher.matches();
    }
}
