/*
 * Round-trips a reminder's action string: AlarmBroadcastReceiver.getIntentActionString builds it
 * from a type with its value, a category and an id, and IntentAction.parse reads those parts back.
 * The second test checks what parse leaves empty when a part is bad or absent.
 */
package pl.syranex.grupykonferencje.receivers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reminders' action names: built by AlarmBroadcastReceiver, read back by IntentAction. */
@RunWith(RobolectricTestRunner.class)
public class IntentActionTest {

    @Test
    public void reminderActionReadsBackItsDaysCategoryAndTour() {
        // The parts are joined as type=value;category;id, so a reminder three days before tour t1
        // gives the string asserted below.
        String action = AlarmBroadcastReceiver.getIntentActionString(AlarmBroadcastReceiver.Type.daysBefore, 3,
                AlarmBroadcastReceiver.Category.tour, "t1");
        assertEquals("daysBefore=3;tour;t1", action);

        IntentAction parsed = new IntentAction(action).parse();
        assertTrue(parsed.isParsed());
        // getTypeValue is generic, and the explicit <Integer> fixes its return type for the
        // comparison with Integer 3.
        assertEquals(Integer.valueOf(3), parsed.<Integer>getTypeValue(AlarmBroadcastReceiver.Type.daysBefore));
        assertTrue(parsed.hasCategory(AlarmBroadcastReceiver.Category.tour));
        assertFalse(parsed.hasCategory(AlarmBroadcastReceiver.Category.event));
        assertEquals("t1", parsed.getFirstId());
    }

    @Test
    public void missingOrBadPartsAreLeftEmpty() {
        // 'x' is not a number, 'trip' is dropped from the categories, and nothing follows the last
        // ';', so there is no id.
        IntentAction noIds = new IntentAction("daysBefore=x;tour,trip;").parse();
        assertNull(noIds.getTypeValue(AlarmBroadcastReceiver.Type.daysBefore));
        assertArrayEquals(new AlarmBroadcastReceiver.Category[]{AlarmBroadcastReceiver.Category.tour}, noIds.getCategories());
        assertNull(noIds.getFirstId());
        // With the bad value and no id, isParsed is false even though the tour category was read.
        assertFalse(noIds.isParsed());
        // A null action parses without throwing and simply reports not parsed.
        assertFalse(new IntentAction(null).parse().isParsed());
    }
}
