/*
 * Checks both Base64 encodings of the same two bytes. The standard form pads with = and ends in a
 * newline. The URL-safe form has - and _ where the standard form has + and /, and has neither
 * padding nor a newline.
 */
package util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Base64UtilsTest {
    private static final byte[] BYTES = {(byte) 0xfb, (byte) 0xff};

    @Test
    public void encodeBase64IsPaddedAndWrapped() {
        assertEquals("+/8=\n", Base64Utils.encodeBase64(BYTES));
    }

    @Test
    public void encodeBase64UrlSafeHasNoPaddingOrWrap() {
        assertEquals("-_8", Base64Utils.encodeBase64UrlSafe(BYTES));
    }
}
