/*
 * Under Robolectric, addExceptionToDropBox returns false both for a real exception and for null.
 * Only the null call logs under the tag CrashUtils.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashUtilsTest {
    @Test
    public void addExceptionToDropBoxReturnsFalseAndLogsAMissingThrowable() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(CrashUtils.addExceptionToDropBox(context, new RuntimeException("boom")));
        // The first call logs nothing under the tag, so the message checked next can only come
        // from the null call.
        assertTrue(ShadowLog.getLogsForTag("CrashUtils").isEmpty());

        assertFalse(CrashUtils.addExceptionToDropBox(context, null));
        assertEquals("Error adding exception to DropBox!", ShadowLog.getLogsForTag("CrashUtils").get(0).msg);
    }
}
