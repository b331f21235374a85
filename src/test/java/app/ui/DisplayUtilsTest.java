package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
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
        DisplayMetrics metrics = new DisplayMetrics();
        Point size = new Point();
        DisplayUtils.getDisplayMetrics(windowManager.getDefaultDisplay(), metrics, size);
        // robolectric.properties: w960dp-h480dp at mdpi
        assertEquals(960, metrics.widthPixels);
        assertEquals(480, metrics.heightPixels);
        assertEquals(new Point(960, 480), size);
    }

    @Test
    public void generateUniqueIdGivesNewPositiveIds() {
        int first = DisplayUtils.generateUniqueId();
        int second = DisplayUtils.generateUniqueId();
        assertTrue(first > 0 && second > 0);
        assertNotEquals(first, second);
    }
}
