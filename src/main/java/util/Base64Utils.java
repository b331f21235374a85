/*
 * Wraps android.util.Base64 encoding and passes null input through as null.
 */
package util;

import android.util.Base64;

import androidx.annotation.RecentlyNonNull;

public final class Base64Utils {
    @RecentlyNonNull
    public static String encodeBase64( @RecentlyNonNull final byte[] input ) {
        return input == null ? null : Base64.encodeToString( input, Base64.DEFAULT );
    }

    @RecentlyNonNull
    public static String encodeBase64UrlSafe( @RecentlyNonNull final byte[] input ) {
        // Uses the URL-safe alphabet with no line breaks and no trailing = padding, which yields a
        // single-line token.
        return input == null ? null : Base64.encodeToString( input, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING );
    }
}
