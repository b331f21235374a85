/*
 * null and ASCII whitespace count as empty. Any other character does not, including the no-break
 * space U+00A0.
 */
package util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {
    @Test
    public void isEmptyOrWhitespace() {
        assertTrue(StringUtils.isEmptyOrWhitespace(null));
        assertTrue(StringUtils.isEmptyOrWhitespace(" \t\n"));
        assertFalse(StringUtils.isEmptyOrWhitespace(" a "));
        assertFalse(StringUtils.isEmptyOrWhitespace("\u00a0"));
    }
}
