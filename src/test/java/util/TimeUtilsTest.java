/*
 * toSeconds divides milliseconds by 1000, truncating toward zero (1999 gives 1, -500 gives 0), but
 * -1 stays -1 instead of becoming 0.
 */
package util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {
    @Test
    public void toSecondsTruncatesAndKeepsTheMarker() {
        assertEquals(1, TimeUtils.toSeconds(1999));
        assertEquals(0, TimeUtils.toSeconds(-500));
        assertEquals(-1, TimeUtils.toSeconds(-1));
    }
}
