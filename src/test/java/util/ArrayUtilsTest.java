/*
 * Checks that concatArrays keeps element order, skips empty inputs and gives an empty array when
 * called with none. Also checks that contains matches by equals, copes with null elements and
 * gives false for a null array.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArrayUtilsTest {
    @Test
    public void concatArraysJoinsInOrder() {
        String[] joined = ArrayUtils.concatArrays(new String[] {"a", "b"}, new String[0], new String[] {"c"});
        assertArrayEquals(new String[] {"a", "b", "c"}, joined);
        String[] none = ArrayUtils.concatArrays();
        assertArrayEquals(new String[0], none);
    }

    @Test
    public void containsComparesByEquals() {
        // new String("b") is a separate object, so finding "b" proves equals is used, not ==.
        String[] array = {"a", new String("b"), null};
        assertTrue(ArrayUtils.contains(array, "b"));
        assertFalse(ArrayUtils.contains(array, "z"));
        assertFalse(ArrayUtils.contains(null, "a"));
    }
}
