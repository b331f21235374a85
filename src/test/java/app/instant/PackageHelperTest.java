/*
 * Exercises PackageHelper against Robolectric's package manager. It covers permission checks for
 * the caller and for a package, application and package info lookups, label and icon, instant-app
 * status and uid ownership. Every test builds its helper from the test Application and uses that
 * application's own package name, so the results follow that app's setup and the shadow's grants.
 */
package app.instant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PackageHelper helper = new PackageHelper(app);
    private final String pkg = app.getPackageName();

    @Test
    public void checkCallingPermissionFollowsTheGrants() {
        // Denied before the grant and granted after it, so the helper follows runtime grants made
        // through the application shadow rather than a fixed answer.
        assertEquals(PackageManager.PERMISSION_DENIED, helper.checkCallingPermission("android.permission.CAMERA"));
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        assertEquals(PackageManager.PERMISSION_GRANTED, helper.checkCallingPermission("android.permission.CAMERA"));
    }

    @Test
    public void checkPermissionReadsTheManifest() {
        // The package is expected to hold VIBRATE but not CAMERA; the pair shows the answer
        // depends on the permission asked for.
        assertEquals(PackageManager.PERMISSION_GRANTED, helper.checkPermission("android.permission.VIBRATE", pkg));
        assertEquals(PackageManager.PERMISSION_DENIED, helper.checkPermission("android.permission.CAMERA", pkg));
    }

    @Test
    public void getApplicationInfoOfTheApp() throws Exception {
        assertEquals(pkg, helper.getApplicationInfo(pkg, 0).packageName);
    }

    @Test
    public void getAppLabelIsTheManifestLabel() throws Exception {
        // The expected label is resolved from labelRes of the app's own ApplicationInfo, so no
        // string is hard-coded here.
        assertEquals(app.getString(app.getApplicationInfo().labelRes), helper.getAppLabel(pkg).toString());
    }

    @Test
    public void getAppLabelAndIcon() throws Exception {
        android.util.Pair<CharSequence, android.graphics.drawable.Drawable> pair = helper.getAppLabelAndIcon(pkg);
        assertEquals(helper.getAppLabel(pkg), pair.first);
        assertNotNull(pair.second);
    }

    @Test
    public void getPackageInfoOfTheApp() throws Exception {
        assertEquals(pkg, helper.getPackageInfo(pkg, 0).packageName);
    }

    @Test(expected = PackageManager.NameNotFoundException.class)
    public void getPackageInfoOfAnUnknownPackageThrows() throws Exception {
        // An unknown name must surface as NameNotFoundException rather than as a null result.
        helper.getPackageInfo("no.such.package", 0);
    }

    @Test
    public void isCallerInstantAppIsFalseForTheApp() {
        assertFalse(helper.isCallerInstantApp());
    }

    @Test
    public void isPackageOfUidChecksTheOwner() {
        // The same uid matches the app's own package but not an unknown name.
        assertTrue(helper.isPackageOfUid(Process.myUid(), pkg));
        assertFalse(helper.isPackageOfUid(Process.myUid(), "no.such.package"));
    }
}
