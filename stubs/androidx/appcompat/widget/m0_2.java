// Stands in for AppCompat's resource manager (androidx.appcompat.widget.ResourceManagerInternal):
// h() the shared instance, j(context, id) the drawable, loaded by the framework.
package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class m0_2 {
    private static final m0_2 INSTANCE = new m0_2();

    public static m0_2 h() {
        return INSTANCE;
    }

    public Drawable j(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
