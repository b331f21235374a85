/*
 * Checks whether the running Android SDK level reaches KitKat or O.
 */
package platform;

import android.os.Build;

public final class VersionUtils {
    public static boolean isAtLeastKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
