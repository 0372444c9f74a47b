package pl.syranex.grupykonferencje.inputfilters;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Lets a number field take at most the given count of digits after the decimal separator, which
 * may be '.' or ','. For 2: "12,50" is accepted, "12,505" and "1.2.3" are not.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private final Pattern pattern;

    public DecimalDigitsInputFilter(int digitsAfterSeparator) {
        pattern = Pattern.compile("^[0-9]*([.,][0-9]{0," + digitsAfterSeparator + "})?$");
    }

    /**
     * Checks the text the edit would produce; a refused edit is replaced by nothing.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        return pattern.matcher(result).matches() ? null : "";
    }
}
