/*
 * Holds three string fields, each tagged with a name and a required flag: label and class_name are
 * required, while parameter is optional and starts as null.
 */
package ads.mediation;

import androidx.annotation.RecentlyNonNull;

import com.google.ads.mediation.e_2;

public final class CustomEventParams extends e_2 {
    @b_2( name = "label", required = true )
    @RecentlyNonNull
    public String label;

    @b_2( name = "class_name", required = true )
    @RecentlyNonNull
    public String className;

    @b_2( name = "parameter", required = false )
    @RecentlyNonNull
    public String parameter = null;
}
