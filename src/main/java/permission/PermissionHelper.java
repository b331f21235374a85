/*
 * Forwards a permission request to the activity; the request code comes back with its result.
 */
package permission;

import android.app.Activity;

public final class PermissionHelper {
    public static void requestPermissions( final Activity activity, final String[] permissions, final int requestCode ) {
        activity.requestPermissions( permissions, requestCode );
    }
}
