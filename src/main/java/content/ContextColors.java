/*
 * Gets a colour state list from the context's resources, without applying a theme.
 */
package content;

import android.content.Context;
import android.content.res.ColorStateList;

public final class ContextColors {
    public static ColorStateList getColorStateList( final Context context, final int resId ) {
        return context.getResources().getColorStateList( resId );
    }
}
