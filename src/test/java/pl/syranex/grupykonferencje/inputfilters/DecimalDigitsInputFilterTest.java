/*
 * Types keys one at a time into an EditText that carries DecimalDigitsInputFilter(2) and checks
 * which keys the filter lets through into the event cost.
 */
package pl.syranex.grupykonferencje.inputfilters;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.text.InputFilter;

/** The event cost field: two digits after a '.' or ',' separator at most. */
@RunWith(RobolectricTestRunner.class)
public class DecimalDigitsInputFilterTest {

    /**
     * Each key is appended as its own edit, so the filter judges every character against the text
     * already typed, as a keyboard would.
     */
    private static String typed(String... keys) {
        EditText cost = new EditText(RuntimeEnvironment.getApplication());
        cost.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
        for (String key : keys) {
            cost.append(key);
        }
        return cost.getText().toString();
    }

    @Test
    public void costTakesTwoDecimalsAfterCommaOrDot() {
        // A comma works as the separator, and the third decimal, 7, is refused after 5 and 0.
        assertEquals("12,50", typed("1", "2", ",", "5", "0", "7"));
        // The second '.' is refused, so the 5 still lands as the first decimal.
        assertEquals("3.5", typed("3", ".", ".", "5"));
        // A letter is refused outright.
        assertEquals("45", typed("4", "5", "e"));
    }
}
