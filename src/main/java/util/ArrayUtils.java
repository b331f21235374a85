/*
 * Provides two array helpers: one joins any number of arrays into a new one, and the other
 * performs a null-tolerant linear search by equals.
 */
package util;

import androidx.annotation.RecentlyNonNull;

import java.lang.reflect.Array;
import java.util.Arrays;

import java.util.Objects;

public final class ArrayUtils {
    @RecentlyNonNull
    public static <T> T[] concatArrays( @RecentlyNonNull T[]... inputArrays ) {
        // With no arguments, the element type comes from the varargs array's class, so a
        // String[][] yields a new empty String[].
        if ( inputArrays.length == 0 ) return (T[]) Array.newInstance( inputArrays.getClass().getComponentType().getComponentType(), 0 );

        int totalLength = 0;
        for ( T[] array : inputArrays ) {
            totalLength += array.length;
        }

        // copyOf copies the first array and pads it to the total length, and the remaining arrays
        // are copied in behind it. A null inner array throws NullPointerException.
        final T[] result = Arrays.copyOf( inputArrays[ 0 ], totalLength );

        int offset = inputArrays[ 0 ].length;
        for ( int i = 1; i < inputArrays.length; i++ ) {
            final T[] array = inputArrays[ i ];
            final int arrayLength = array.length;
            System.arraycopy( array, 0, result, offset, arrayLength );
            offset += arrayLength;
        }

        return result;
    }

    /**
     * A null array counts as empty and returns false. Objects.equals lets a null element match a
     * null value.
     */
    public static <T> boolean contains( @RecentlyNonNull final T[] array, @RecentlyNonNull final T value ) {
        final int length = array != null ? array.length : 0;

        for ( int i = 0; i < length; i++ ) {
            if ( Objects.equals( array[ i ], value ) ) return i >= 0;
        }

        return false;
    }
}
