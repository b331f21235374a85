/*
 * Reads physical display size and metrics, and hands out view ids, with fallbacks for older API
 * levels. Real metrics are used from API 17. Before that, it uses getMetrics plus raw sizes read
 * by reflection, and finally getSize.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class DisplayUtils {
	
	public static void getDisplayMetrics(Display display, DisplayMetrics outMetrics, 
			Point outPoint) {

		if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT) {
	       display.getRealMetrics(outMetrics);
	       display.getRealSize(outPoint);
	       return;
		}
		// Below API 17, outMetrics holds the app-usable metrics, not the real ones.
		display.getMetrics(outMetrics);
		
		
		if (Build.VERSION_CODES.ICE_CREAM_SANDWICH <= Build.VERSION.SDK_INT) {

			// raw size getters are hidden API, reached through reflection
			try {
				// Any reflection failure falls through to getSize, which may exclude system
				// decoration areas.
				outPoint.x = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
				outPoint.y = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
				return;
			} catch (Exception ignored) {
			}
		}
		display.getSize(outPoint);
	}

	/**
	 * Fallback id counter; it starts at 15000000, below the 0xFFFFFF limit.
	 */
	private static final AtomicInteger idCounter = new AtomicInteger(15000000);
	
	@SuppressLint("NewApi")
	public static int generateUniqueId() {
		
		if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT) return View.generateViewId();
		
		// same scheme as View.generateViewId: wrap around before the 0xFF000000 range
		int cur;
		int newVal;
		// Compare-and-set retries if another thread moved the counter. It returns the old value,
		// so from 16777215 it returns 16777215 and stores 1.
		do {
			cur = idCounter.get();
			newVal = cur + 1;
			if (newVal > 0xffffff) newVal = 1;
		} while (!idCounter.compareAndSet(cur, newVal));
		return cur;
	}
}
