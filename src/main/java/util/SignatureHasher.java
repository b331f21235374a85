/*
 * Computes a SHA-1 digest of an installed package's signing certificate. It also fetches
 * MessageDigest instances by name, returning null instead of throwing when the algorithm is
 * missing.
 */
package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import packages.PackageManagers;

public class SignatureHasher {
    @Deprecated
    @RecentlyNullable
    public static byte[] getSignatureDigest( @RecentlyNonNull final Context context, @RecentlyNonNull final String packageName )
            throws PackageManager.NameNotFoundException {
        final PackageInfo packageInfo = PackageManagers.of( context ).getPackageInfo( packageName, PackageManager.GET_SIGNATURES );
        // Only a package with exactly one signature is hashed, so zero or several signatures
        // return null, as does a missing SHA1 provider. An unknown package name throws
        // NameNotFoundException from getPackageInfo.
        if ( packageInfo.signatures != null && packageInfo.signatures.length == 1 ) {
            final MessageDigest messageDigest = getMessageDigest( "SHA1" );
            if ( messageDigest != null ) {
                return messageDigest.digest( packageInfo.signatures[ 0 ].toByteArray() );
            }
        }
        return null;
    }

    @RecentlyNullable
    public static MessageDigest getMessageDigest( @RecentlyNonNull final String algorithm ) {
        // Tries getInstance twice and returns the first non-null result. NoSuchAlgorithmException
        // is swallowed, so null means both attempts failed.
        for ( int i = 0; i < 2; ++i ) {
            try {
                final MessageDigest instance = MessageDigest.getInstance( algorithm );
                if ( instance != null ) {
                    return instance;
                }
            } catch ( final NoSuchAlgorithmException ignored ) {

            }
        }
        return null;
    }
}
