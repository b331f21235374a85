/*
 * Builds unmodifiable lists, sets and maps from fixed arguments or arrays. Small sizes reuse the
 * shared empty and singleton collections. Larger ones are filled into a fresh backing collection
 * chosen by newSet or newMap and then wrapped read-only. The backing collection depends on
 * capacity: Android's array-backed ArraySet or ArrayMap up to 256 entries, and a hash-based
 * collection beyond that.
 */
package util;

import androidx.annotation.RecentlyNonNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.util.ArrayMap;
import android.util.ArraySet;

public final class CollectionUtils {
    @Deprecated
    @RecentlyNonNull
    public static <T> List<T> emptyList() {
        return Collections.emptyList();
    }

    @Deprecated
    @RecentlyNonNull
    public static <T> List<T> singletonList( @RecentlyNonNull final T element ) {
        return Collections.singletonList( element );
    }

    @Deprecated
    @RecentlyNonNull
    public static <T> List<T> listOf( @RecentlyNonNull final T... values ) {
        // Zero and one element reuse the Collections helpers. Longer input is wrapped directly, so
        // the list reads through to the caller's array and later writes to that array show up in
        // it.
        switch ( values.length ) {
            case 0: {
                return emptyList();
            }
            case 1: {
                return singletonList( values[ 0 ] );
            }
            default:
                return Collections.unmodifiableList( Arrays.asList( values ) );

        }
    }

    @RecentlyNonNull
    public static <K, V> Map<K, V> mapOf( @RecentlyNonNull K k1, @RecentlyNonNull V v1, @RecentlyNonNull K k2, @RecentlyNonNull V v2, @RecentlyNonNull K k3, @RecentlyNonNull V v3 ) {
        // Duplicate keys keep the last value, so passing k1 again as k3 yields a two-entry map.
        final Map<K, V> map = newMap( 3, /* identity= */ false );
        map.put( k1, v1 );
        map.put( k2, v2 );
        map.put( k3, v3 );
        return Collections.unmodifiableMap( map );
    }

    @RecentlyNonNull
    public static <K, V> Map<K, V> mapOfArrays( @RecentlyNonNull K[] keys, @RecentlyNonNull V[] values ) {
        // A length mismatch throws before anything is built: 3 keys and 2 values give a message
        // ending in 3 != 2.
        if ( keys.length != values.length ) {
            throw new IllegalArgumentException( "Key and values array lengths not equal: " + keys.length + " != " + values.length );
        }
        switch ( keys.length ) {
            case 0: {
                return Collections.emptyMap();
            }
            case 1: {
                return Collections.singletonMap( keys[ 0 ], values[ 0 ] );
            }
            default: {
                final Map<K, V> map = newMap( keys.length, false /* identity */ );
                // As in mapOf, a repeated key keeps its last value.
                for ( int i = 0; i < keys.length; i++ ) {
                    map.put( keys[ i ], values[ i ] );
                }
                return Collections.unmodifiableMap( map );
            }
        }
    }

    @Deprecated
    @RecentlyNonNull
    public static <T> Set<T> setOf( @RecentlyNonNull T t1, @RecentlyNonNull T t2, @RecentlyNonNull T t3 ) {
        // Duplicates collapse, so setOf(a, a, b) has two elements.
        final Set<T> set = newSet( 3, /* identity= */ false );
        set.add( t1 );
        set.add( t2 );
        set.add( t3 );
        return Collections.unmodifiableSet( set );
    }

    /**
     * Returns an ArraySet up to maxValue and a HashSet above it. Every caller here passes identity
     * false, which selects a limit of 256 and a load factor of 1, so capacity 300 gives a HashSet
     * with load factor 1.
     */
    private static <T> Set<T> newSet( int capacity, boolean identity ) {
        float factor = ( identity == true ? 0.75F : 1F );
        int maxValue = ( identity == true ? 128 : 256 );
        return capacity <= maxValue ? new ArraySet<>( capacity ) : new HashSet<>( capacity, factor );
    }

    private static <K, V> Map<K, V> newMap( int capacity, boolean identity ) {
        // Only capacity decides the result: an ArrayMap up to 256 entries and a HashMap with load
        // factor 1 above that.
        return capacity <= 256 ? new ArrayMap<>( capacity ) : new HashMap<>( capacity, 1F );
    }

    @Deprecated
    @RecentlyNonNull
    public static <T> Set<T> setOfArray( @RecentlyNonNull T... values ) {
        // Sizes 2 and 4 are built by hand, size 3 reuses setOf, and larger arrays go through
        // Collections.addAll. Duplicates collapse, so the set can be smaller than the array.
        switch ( values.length ) {
            case 0: {
                return Collections.emptySet();
            }
            case 1: {
                return Collections.singleton( values[ 0 ] );
            }
            case 2: {
                final Set<T> set = newSet( 2, /* identity= */ false );
                set.add( values[ 0 ] );
                set.add( values[ 1 ] );
                return Collections.unmodifiableSet( set );
            }
            case 3: {
                return setOf( values[ 0 ], values[ 1 ], values[ 2 ] );
            }
            case 4: {
                final Set<T> set = newSet( 4, /* identity= */ false );
                set.add( values[ 0 ] );
                set.add( values[ 1 ] );
                set.add( values[ 2 ] );
                set.add( values[ 3 ] );
                return Collections.unmodifiableSet( set );
            }
            default: {
                final Set<T> set = newSet( values.length, /* identity= */ false );
                Collections.addAll( set, values );
                return Collections.unmodifiableSet( set );
            }
        }
    }
}
