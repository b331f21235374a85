/*
 * Assembles a ConsentRequest that describes the app, the device, the screen and the user's stored
 * consent state. The factory only carries its four collaborators, and the static buildRequest
 * reads from them without writing back. The application id comes from ConsentStorage first and
 * from manifest meta-data second, and the build fails when neither has one. The remaining fields
 * come from the advertising id source, the debug settings, the stored consent state, the locale,
 * Build, the current configuration, the window cutout and the PackageManager.
 */
package app.consent;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import settings.ConsentStorage;
import settings.DebugSettings;

/**
 * Holds the host, activity, debug settings and storage that buildRequest reads; the activity may
 * be null, which only removes cutout data.
 */
final class ConsentRequestFactory {

	final ConsentHost host;
	final Activity activity;
	final DebugSettings debugSettings;
	final ConsentStorage storage;

	ConsentRequestFactory(
			ConsentHost host,
			Activity activity,
			DebugSettings debugSettings,
			ConsentStorage storage) {
		this.host = host;
		this.activity = activity;
		this.debugSettings = debugSettings;
		this.storage = storage;
	}

	/**
	 * The only exception it throws is RequestException code 3, when no application id can be
	 * found; other lookup failures only leave fields unset.
	 */
	static ConsentRequest buildRequest(ConsentRequestFactory factory) throws RequestException {
		ConsentRequest request = new ConsentRequest();
		String appId = factory.storage.getAppId();
		// A null or empty stored id triggers the manifest fallback; a non-empty stored id skips
		// the PackageManager lookup entirely.
		if (TextUtils.isEmpty(appId)) {
			// fall back to the application id declared in the manifest meta-data
			Bundle metaData = null;
			// If the package cannot be found, metaData stays null, and the check below then
			// throws.
			try {
				metaData = factory.host.context.getPackageManager()
						.getApplicationInfo(factory.host.context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			} catch (PackageManager.NameNotFoundException e) {
			}
			if (metaData != null) {
				appId = metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
			}
			if (TextUtils.isEmpty(appId)) {
				throw new RequestException(3,
						"The UMP SDK requires a valid application ID in your AndroidManifest.xml through a com.google.android.gms.ads.APPLICATION_ID meta-data tag.\nExample AndroidManifest:\n    <meta-data\n        android:name=\"com.google.android.gms.ads.APPLICATION_ID\"\n        android:value=\"ca-app-pub-0000000000000000~0000000000\">");
			}
		}
		request.appId = appId;

		// When no advertising info is available, advertisingId and limitAdTracking keep their
		// defaults.
		AdvertisingIdInfo idInfo = factory.host.advertisingIdSource.getInfo();
		if (idInfo != null) {
			request.advertisingId = idInfo.id;
			request.limitAdTracking = idInfo.limitAdTracking;
		}

		List<DebugParam> debugParams;
		// With debugging off, the list is an empty immutable list and carries no geography
		// override.
		if (!factory.debugSettings.isDebugEnabled()) {
			debugParams = Collections.emptyList();
		} else {
			debugParams = new ArrayList<>();
			// Geography 1 adds the EEA override and 2 adds the non-EEA override; any other value
			// adds none. For example, 0 yields only PREVIEWING_DEBUG_MESSAGES.
			int geography = factory.debugSettings.getDebugGeography();
			if (geography == 1) {
				debugParams.add(DebugParam.GEO_OVERRIDE_EEA);
			} else if (geography == 2) {
				debugParams.add(DebugParam.GEO_OVERRIDE_NON_EEA);
			}
			debugParams.add(DebugParam.PREVIEWING_DEBUG_MESSAGES);
		}
		request.debugParams = debugParams;
		request.storedInfo = factory.host.consentState.getStoredInfo();
		request.underAgeTag = factory.storage.getUnderAgeTag();

		int sdkInt = Build.VERSION.SDK_INT;
		// On API 21 and later, this gives a BCP 47 tag such as "en-US"; older releases give the
		// underscore form "en_US".
		request.languageCode = sdkInt >= Build.VERSION_CODES.LOLLIPOP ? Locale.getDefault().toLanguageTag() : Locale.getDefault().toString();

		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.apiLevel = sdkInt;
		deviceInfo.model = Build.MODEL;
		deviceInfo.osType = 2;
		request.deviceInfo = deviceInfo;

		Configuration configuration = factory.host.context.getResources().getConfiguration();
		ScreenInfo screenInfo = new ScreenInfo();
		// Width and height are in dp; density is sent alongside so pixel sizes can be derived.
		screenInfo.width = configuration.screenWidthDp;
		screenInfo.height = configuration.screenHeightDp;
		screenInfo.density = factory.host.context.getResources().getDisplayMetrics().density;

		List<CutoutRect> cutoutRects;
		// Cutouts exist only from API 28. If any link is null (no activity, no window, or a view
		// that is not yet attached and so has no insets), the list is empty.
		if (sdkInt >= Build.VERSION_CODES.P) {
			Activity activity = factory.activity;
			Window window = activity == null ? null : activity.getWindow();
			View decorView = window == null ? null : window.getDecorView();
			WindowInsets insets = decorView == null ? null : decorView.getRootWindowInsets();
			DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
			if (cutout != null) {
				cutoutRects = new ArrayList<>();
				for (Rect rect : cutout.getBoundingRects()) {
					// Null bounding rects are skipped, so the list may be shorter than the
					// cutout's rect list.
					if (rect != null) {
						CutoutRect cutoutRect = new CutoutRect();
						cutoutRect.left = rect.left;
						cutoutRect.right = rect.right;
						cutoutRect.top = rect.top;
						cutoutRect.bottom = rect.bottom;
						cutoutRects.add(cutoutRect);
					}
				}
			} else {
				cutoutRects = Collections.emptyList();
			}
		} else {
			cutoutRects = Collections.emptyList();
		}
		screenInfo.cutoutRects = cutoutRects;
		request.screenInfo = screenInfo;

		Context context = factory.host.context;
		PackageInfo packageInfo = null;
		// A failed lookup leaves appInfo.version unset, while the package name and label are still
		// filled.
		try {
			packageInfo = factory.host.context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		AppInfo appInfo = new AppInfo();
		appInfo.packageName = context.getPackageName();
		CharSequence applicationLabel = factory.host.context.getPackageManager()
				.getApplicationLabel(factory.host.context.getApplicationInfo());
		appInfo.displayName = applicationLabel != null ? applicationLabel.toString() : null;
		if (packageInfo != null) {
			// From API 28, the long version code also includes versionCodeMajor; older releases
			// widen the int versionCode.
			appInfo.version = Long.toString(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
					? packageInfo.getLongVersionCode() : packageInfo.versionCode);
		}
		request.appInfo = appInfo;

		SdkInfo sdkInfo = new SdkInfo();
		// The SDK version is a fixed string, not read from the build.
		sdkInfo.version = "2.0.0";
		request.sdkInfo = sdkInfo;
		return request;
	}
}
