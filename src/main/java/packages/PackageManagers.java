/*
 * Builds a new PackageHelper for the given context on each call.
 */
package packages;

import android.content.Context;

import app.instant.PackageHelper;

public final class PackageManagers {
    public static PackageHelper of( final Context context ) {
        return new PackageHelper( context );
    }
}
