/*
 * Checks how MessageService.PushResult splits a push's comma-separated event ids and isNew flags
 * into two paired arrays, and when it reports the pair as invalid.
 */
package pl.syranex.grupykonferencje.firebase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a push's event ids and isNew flags are paired. */
@RunWith(RobolectricTestRunner.class)
public class PushResultTest {

    @Test
    public void idsPairWithFlagsSkippingEmptyEntries() {
        // The empty entry between the commas is dropped and the trailing space trimmed, leaving
        // two ids for two flags; FALSE in capitals still reads as false.
        MessageService.PushResult result = new MessageService.PushResult("e1,,e2 ", "true,FALSE");

        assertTrue(result.isValid());
        assertArrayEquals(new String[]{"e1", "e2"}, result.eventServerIds);
        assertArrayEquals(new Boolean[]{true, false}, result.areNew);
    }

    @Test
    public void countsThatDifferOrMissingListsAreInvalid() {
        // Two ids against one flag cannot be paired.
        assertFalse(new MessageService.PushResult("e1,e2", "true").isValid());
        assertFalse(new MessageService.PushResult(null, "true").isValid());
        // An empty flag list leaves the one id without a flag, so it is invalid as well.
        assertFalse(new MessageService.PushResult("e1", "").isValid());
    }
}
