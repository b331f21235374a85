/*
 * Builds consent requests from one fixed host and the default shared preferences, then checks how
 * stored values, the manifest and the debug settings end up in the request. Robolectric gives each
 * test a fresh application, so preferences written in one test do not reach the others.
 */
package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import settings.ConsentStorage;
import settings.DebugSettings;

@RunWith(RobolectricTestRunner.class)
public class ConsentRequestFactoryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    private ConsentRequest build() throws RequestException {
        // A fixed advertising id, tracking limit and stored info, which the first test expects to
        // see copied into the request.
        ConsentHost host = new ConsentHost(app, new AdvertisingIdInfo("ad-id", true), "stored-info");
        // DebugSettings and ConsentStorage read the same default preferences that the tests write
        // to.
        return ConsentRequestFactory.buildRequest(
                new ConsentRequestFactory(host, null, new DebugSettings(app), new ConsentStorage(app)));
    }

    @Test
    public void buildRequestWithTheStoredAppId() throws Exception {
        // commit() writes synchronously, so the values are already there when build() reads them.
        preferences.edit().putString("consent_app_id", "ca-app-pub-1~2").putBoolean("consent_under_age", true).commit();
        ConsentRequest request = build();
        assertEquals("ca-app-pub-1~2", request.appId);
        assertEquals("ad-id", request.advertisingId);
        assertTrue(request.limitAdTracking);
        assertEquals("stored-info", request.storedInfo);
        assertTrue(request.underAgeTag);
        // Debug settings are off here, so no debug parameters are added.
        assertEquals(Collections.emptyList(), request.debugParams);
        assertEquals(Build.VERSION.SDK_INT, request.deviceInfo.apiLevel);
        assertEquals(960, request.screenInfo.width);
        assertEquals(480, request.screenInfo.height);
        assertEquals(Collections.emptyList(), request.screenInfo.cutoutRects);
        assertEquals(app.getPackageName(), request.appInfo.packageName);
        assertEquals("2.0.0", request.sdkInfo.version);
    }

    @Test
    public void buildRequestReadsTheAppIdFromTheManifest() throws Exception {
        // With no app id stored, the factory falls back to the one the manifest declares.
        assertEquals("ca-app-pub-0000000000000000~0000000000", build().appId);
    }

    @Test
    public void buildRequestWithoutAnAppIdFailsWithCode3() {
        // Clearing the package's meta-data removes the manifest app id, leaving no source for it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        RequestException e = assertThrows(RequestException.class, this::build);
        assertEquals(3, e.code);
        // The message names the manifest meta-data key that was looked up.
        assertTrue(e.getMessage().contains("com.google.android.gms.ads.APPLICATION_ID"));
    }

    @Test
    public void buildRequestWithEachDebugGeography() throws Exception {
        preferences.edit().putBoolean("consent_debug", true).commit();
        // With debug on and geography 0, only the preview parameter is sent; geography 1 or 2 adds
        // the EEA or non-EEA override ahead of it.
        assertEquals(Arrays.asList(DebugParam.PREVIEWING_DEBUG_MESSAGES), build().debugParams);
        preferences.edit().putInt("consent_debug_geography", 1).commit();
        assertEquals(Arrays.asList(DebugParam.GEO_OVERRIDE_EEA, DebugParam.PREVIEWING_DEBUG_MESSAGES), build().debugParams);
        preferences.edit().putInt("consent_debug_geography", 2).commit();
        assertEquals(Arrays.asList(DebugParam.GEO_OVERRIDE_NON_EEA, DebugParam.PREVIEWING_DEBUG_MESSAGES), build().debugParams);
    }
}
