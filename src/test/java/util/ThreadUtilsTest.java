/*
 * isMainThread is true on the test thread, which Robolectric runs as the main looper's thread, and
 * false on a newly started thread.
 */
package util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadUtilsTest {
    @Test
    public void isMainThreadOnlyOnTheMainLooper() throws Exception {
        assertTrue(ThreadUtils.isMainThread());
        // It starts true, so reading false after the thread finishes can only come from that
        // thread's call. join also makes that thread's write visible here.
        AtomicBoolean other = new AtomicBoolean(true);
        Thread thread = new Thread(() -> other.set(ThreadUtils.isMainThread()));
        thread.start();
        thread.join();
        assertFalse(other.get());
    }
}
