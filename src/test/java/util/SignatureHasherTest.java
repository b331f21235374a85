/*
 * Checks getSignatureDigest against a SHA-1 digest that the test computes over the package's only
 * signature, which is installed through Robolectric's package manager. Also checks that
 * getMessageDigest gives null, rather than throwing, for an algorithm name the platform does not
 * know.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;

import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignatureHasherTest {
    @Test
    public void getSignatureDigestHashesTheOnlySignature() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] certificate = {1, 2, 3, 4};
        // Replaces the app's signatures with a single one built from these four bytes, which are
        // what the expected digest hashes.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[] {new Signature(certificate)};

        // A match proves the method takes SHA-1 over the raw signature bytes.
        byte[] expected = MessageDigest.getInstance("SHA-1").digest(certificate);
        assertArrayEquals(expected, SignatureHasher.getSignatureDigest(context, context.getPackageName()));
    }

    @Test
    public void getMessageDigestOfUnknownAlgorithmIsNull() {
        assertNull(SignatureHasher.getMessageDigest("NO-SUCH-DIGEST"));
    }
}
