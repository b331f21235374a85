/*
 * Launches PermissionActivity with a ResultReceiver, a permission list and a request code as
 * extras. It checks that the activity requests those permissions under that code on startup. Then
 * it feeds a result to onRequestPermissionsResult and checks that the receiver gets the code,
 * permissions and grant results and that the activity finishes.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    @Test
    public void requestsThePermissionsAndSendsTheResultsToTheReceiver() {
        // One-element arrays let the anonymous receiver store results that the test reads
        // afterwards, since captured locals must be effectively final.
        final int[] code = {-1};
        final Bundle[] data = {null};
        // With a null Handler, ResultReceiver calls onReceiveResult on the thread that sends, so
        // the results are readable right after onRequestPermissionsResult returns.
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                code[0] = resultCode;
                data[0] = resultData;
            }
        };
        String[] permissions = {"android.permission.CAMERA"};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionActivity.class)
                .putExtra("resultReceiver", receiver)
                .putExtra("permissions", permissions)
                .putExtra("requestCode", 7);

        // setup() runs the activity through create, start and resume, so the permission request
        // must already have been made by then.
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertArrayEquals(permissions, request.requestedPermissions);

        // 0 is PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(7, permissions, new int[] {0});
        assertEquals(7, code[0]);
        assertArrayEquals(permissions, data[0].getStringArray("permissions"));
        assertArrayEquals(new int[] {0}, data[0].getIntArray("grantResults"));
        assertTrue(activity.isFinishing());
    }
}
