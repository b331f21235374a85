// Stands in for Play services' Preconditions (com.google.android.gms.common.internal): h(x) the not-null check.
package com.google.android.gms.common.internal;

import java.util.Objects;

public final class f_2 {
    public static <T> T h(T reference) {
        return Objects.requireNonNull(reference, "null reference");
    }
}
