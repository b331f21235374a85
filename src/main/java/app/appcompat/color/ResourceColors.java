/*
 * Resolves a color resource id to a ColorStateList through a chain of sources, where each source
 * signals failure by returning null. On API 23 and later the Context resolves it directly. Below
 * that, the per-context cache is checked first, then the XML is inflated with the context's theme,
 * and finally ContextColors is asked. Each cache entry remembers the Configuration it was built
 * under. A single shared lock guards the cache, while each thread gets its own scratch TypedValue.
 */
package app.appcompat.color;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.m0_2;

import java.util.WeakHashMap;

import content.ContextColors;
import res.ColorStateListXml;

/**
 * {@link ResourceColors} loads {@link ColorStateList} and {@link Drawable} resources, caching inflated
 * color state lists per context below API 23.
 */
@SuppressLint("RestrictedAPI")
public final class ResourceColors {
    /**
     * Holds one scratch TypedValue per thread, so isColorResource can fill it without allocating
     * and without other threads seeing it.
     */
    private static final ThreadLocal<TypedValue> tlsValue = new ThreadLocal<>();

    /**
     * Weak keys let a Context leave the cache once nothing else refers to it. WeakHashMap is not
     * synchronized, so every access goes through lock.
     */
    private static final WeakHashMap<Context, SparseArray<ColorEntry>> cache = new WeakHashMap<>( 0 );

    private static final Object lock = new Object();

    /**
     * Creates the calling thread's TypedValue on first use and reuses it afterward. Callers must
     * not hold it across lookups, because the next lookup on that thread refills it.
     */
    private static TypedValue getTypedValue() {
        TypedValue typedValue = tlsValue.get();
        if ( typedValue == null ) {
            typedValue = new TypedValue();
            tlsValue.set( typedValue );
        }
        return typedValue;
    }

    private static void cacheColorStateList( final Context context, final int resId, final ColorStateList value ) {
        synchronized ( lock ) {
            SparseArray<ColorEntry> entries = cache.get( context );
            if ( entries == null ) {
                entries = new SparseArray<>();
                cache.put( context, entries );
            }
            // The Configuration is copied so that later changes to the live one cannot make a
            // stale entry look current. SparseArray.append also works when ids arrive out of
            // order.
            entries.append( resId, new ColorEntry( value, new Configuration( context.getResources().getConfiguration() ) ) );
        }
    }

    /**
     * Returns the cached list only if the current Configuration equals the stored one. Otherwise,
     * such as after a locale change, the stale entry is removed and null is returned so the caller
     * inflates again.
     */
    private static ColorStateList getCachedColorStateList( final Context context, final int resId ) {
        synchronized ( lock ) {
            final SparseArray<ColorEntry> entries = cache.get( context );
            if ( entries != null && entries.size() > 0 ) {
                final ColorEntry entry = entries.get( resId );
                if ( entry != null ) {
                    if ( entry.configuration.equals( context.getResources().getConfiguration() ) ) {
                        return entry.colorStateList;
                    } else {
                        entries.remove( resId );
                    }
                }
            }
        }
        return null;
    }

    /**
     * Resolves the id with references followed and reports whether the final type lies in the
     * color-int range, meaning a plain color rather than XML. An unknown id makes getValue throw
     * Resources.NotFoundException.
     */
    static private boolean isColorResource( final Context context, final int id ) {
        final Resources r = context.getResources();
        final TypedValue typedValue = getTypedValue();
        r.getValue( id, typedValue, true );
        return (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT &&
                typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT);
    }

    /**
     * Returns null for plain colors and for XML that fails to parse, which sends
     * loadColorStateList on to its last source.
     */
    static private ColorStateList inflateColorStateList( final Context context, final int resId ) {
        if ( isColorResource( context, resId ) ) {
            // The resource is a color. We don't support ColorStateList inflation from colors
            return null;
        }
        final Resources r = context.getResources();
        final XmlResourceParser parser = r.getXml( resId );
        try {
            return ColorStateListXml.inflate( r, parser, context.getTheme() );
        } catch ( final Exception e ) {
            Log.e( "AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e );
            return null;
        } finally {
            // Closes the parser on every path, including the return of a successfully inflated
            // list.
            parser.close();
        }
    }

    static public ColorStateList loadColorStateList( final Context context, final int resId ) {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            // On API 23+ the framework resolves the color state list.
            return context.getColorStateList( resId );
        }

        ColorStateList colorStateList = getCachedColorStateList( context, resId );
        if ( colorStateList != null ) {
            return colorStateList;
        }
        colorStateList = inflateColorStateList( context, resId );
        if ( colorStateList != null ) {
            // Only lists that inflated successfully are cached, so below API 23 a resource that
            // fails to inflate is tried again on every call.
            cacheColorStateList( context, resId, colorStateList );
            return colorStateList;
        }
        // This is the last resort for ids this class could not inflate, such as plain colors.
        return ContextColors.getColorStateList( context, resId );
    }

    /**
     * Drawables are loaded by delegation alone, without the caching used for color lists.
     */
    static public Drawable loadDrawable( final Context context, final int resId ) {
        return m0_2.h().j( context, resId );
    }

    /**
     * Pairs a list with the Configuration it was inflated under, which getCachedColorStateList
     * compares against the current one.
     */
    private static class ColorEntry {
        final ColorStateList colorStateList;
        final Configuration configuration;

        ColorEntry( final ColorStateList colorStateList, final Configuration configuration ) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }
    }
}
