/*
 * Reports whether the running app is an instant app, caching the answer with the application
 * context it was computed for. From Android O the package manager answers; on older versions the
 * app counts as instant when the instant-apps runtime class can be loaded.
 */
package app.instant;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import platform.VersionUtils;

public class InstantAppChecker {
    private static Context cachedContext;
    private static Boolean cachedInstantApp;

    /**
     * Returns true if the current application runs as an instant app.
     */
    public synchronized static boolean isInstantApp(@RecentlyNonNull final Context context) {
        Context appContext = context.getApplicationContext();
        if (cachedContext == null || cachedInstantApp == null
                || cachedContext != appContext) {
            // Clearing the cache first means an exception from the lookup leaves nothing cached,
            // so the next call tries again.
            cachedInstantApp = null;
            boolean result;
            if (VersionUtils.isAtLeastO()) {
                result = appContext.getPackageManager().isInstantApp();
            } else {
                try {
                    context.getClassLoader()
                            .loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                    result = true;
                } catch (ClassNotFoundException e) {
                    result = false;
                }
            }
            cachedInstantApp = result;
            cachedContext = appContext;
        }
        return cachedInstantApp;
    }
}
