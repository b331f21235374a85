/*
 * Checks DisplayUtils. getDisplayMetrics must fill both the metrics and the Point with the
 * display's real size, not the app area. Two calls to generateUniqueId must give distinct positive
 * ids.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisplayUtilsTest {
    @Test
    public void getDisplayMetricsOfTheConfiguredDisplay() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // robolectric.properties: w960dp-h480dp at mdpi for the app; the whole screen is taller
        shadowOf(display).setRealHeight(540);
        DisplayMetrics metrics = new DisplayMetrics();
        Point size = new Point();
        DisplayUtils.getDisplayMetrics(display, metrics, size);
        assertEquals(960, metrics.widthPixels);
        assertEquals(540, metrics.heightPixels);
        assertEquals(new Point(960, 540), size);
    }

    @Test
    public void generateUniqueIdGivesNewPositiveIds() {
        int first = DisplayUtils.generateUniqueId();
        int second = DisplayUtils.generateUniqueId();
        assertTrue(first > 0 && second > 0);
        assertNotEquals(first, second);
    }
}
