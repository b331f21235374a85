/*
 * Wraps a Context to answer package questions. Permission checks, application info, labels and
 * icons come straight from the context or its PackageManager, and two identity checks decide
 * whether a binder caller is an instant app or whether a uid owns a package name. The caller's own
 * process is handed to InstantAppChecker and its cached result, while other callers are looked up
 * by their uid name. Lookups for unknown packages throw PackageManager.NameNotFoundException to
 * the caller.
 */
package app.instant;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Binder;

import androidx.annotation.RecentlyNonNull;

import android.util.Pair;

import platform.VersionUtils;

public class PackageHelper {
    @RecentlyNonNull protected final Context context;

    public PackageHelper(@RecentlyNonNull Context context) {
        this.context = context;
    }
    /**
     * Checks whether the calling process or this app holds the given permission.
     */
    public int checkCallingPermission(@RecentlyNonNull final String permission) {
        return context.checkCallingOrSelfPermission(permission);
    }

    public int checkPermission(@RecentlyNonNull final String permission,
                               @RecentlyNonNull final String packageName) {
        return context.getPackageManager().checkPermission(permission, packageName);
    }

    @RecentlyNonNull
    public ApplicationInfo getApplicationInfo(@RecentlyNonNull final String packageName, final int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    @RecentlyNonNull
    public CharSequence getAppLabel(@RecentlyNonNull final String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationLabel(
                context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    @RecentlyNonNull
    public Pair<CharSequence, Drawable> getAppLabelAndIcon(@RecentlyNonNull final String packageName)
            throws PackageManager.NameNotFoundException {
        // One ApplicationInfo lookup feeds both the label and the icon, so both describe the same
        // package state.
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
        return Pair.create(context.getPackageManager().getApplicationLabel(appInfo),
                context.getPackageManager().getApplicationIcon(appInfo));
    }

    @RecentlyNonNull
    public PackageInfo getPackageInfo(@RecentlyNonNull final String packageName, final int flags)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public boolean isCallerInstantApp() {
        // Binder.getCallingUid also returns this process's uid outside an incoming binder call, so
        // local calls use the cached self-check too.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppChecker.isInstantApp(context);
        }
        // Other callers can only be checked from Android O; before it, or when the uid has no
        // name, the caller is reported as not instant.
        if (VersionUtils.isAtLeastO()) {
            final String packageName = context.getPackageManager()
                    .getNameForUid(Binder.getCallingUid());
            if (packageName != null) {
                return context.getPackageManager().isInstantApp(packageName);
            }
        }
        return false;
    }

    @TargetApi(19)
    public final boolean isPackageOfUid(final int uid, @RecentlyNonNull final String packageName) {
        if (VersionUtils.isAtLeastKitKat()) {
            try {
                final AppOpsManager appOpsManager =
                        (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                if (appOpsManager == null) {
                    throw new NullPointerException(
                            "context.getSystemService(Context.APP_OPS_SERVICE) is null");
                }
                appOpsManager.checkPackage(uid, packageName);
                return true;
            } catch (SecurityException e) {
                return false;
            }
        } else {
            // Before KitKat the name is compared with every package sharing the uid; a null name
            // or a uid with no packages gives false.
            String[] packages = context.getPackageManager().getPackagesForUid(uid);
            if (packageName == null || packages == null) return false;
            for (int i = 0; i < packages.length; i++) {
                if (packageName.equals(packages[i])) return true;
            }
        }
        return false;
    }
}
