/*
 * Passes the context and the throwable to f_2.h and reports false whether or not that succeeds,
 * logging any exception it throws.
 */
package util;

import android.content.Context;
import android.util.Log;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.f_2;

public final class CrashUtils {

    public static boolean addExceptionToDropBox( @RecentlyNonNull final Context context, @RecentlyNonNull final Throwable th ) {
        try {
            f_2.h( context );
            f_2.h( th );
            // Both paths return false, so callers cannot tell from the result whether the calls
            // went through.
            return false;
        } catch ( Exception e ) {
            Log.e( "CrashUtils", "Error adding exception to DropBox!", e );
            return false;
        }
    }
}
