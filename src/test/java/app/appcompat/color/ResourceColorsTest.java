/*
 * Checks ResourceColors against the platform's own resources under Robolectric. A plain colour
 * loads as a list with a single state, a selector keeps its states, and a drawable loads with a
 * real size.
 */
package app.appcompat.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceColorsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loadColorStateListOfAPlainColour() {
        ColorStateList list = ResourceColors.loadColorStateList(context, android.R.color.white);
        assertFalse(list.isStateful());
        assertEquals(0xffffffff, list.getDefaultColor());
    }

    @Test
    public void loadColorStateListOfASelector() {
        ColorStateList list = ResourceColors.loadColorStateList(context, android.R.color.primary_text_light);
        assertTrue(list.isStateful());
        // The negated state_enabled asks for the disabled colour, which must differ from the
        // default for the list to count as a working selector.
        int disabled = list.getColorForState(new int[] {-android.R.attr.state_enabled}, 0);
        assertNotEquals(list.getDefaultColor(), disabled);
    }

    @Test
    public void loadDrawable() {
        Drawable drawable = ResourceColors.loadDrawable(context, android.R.drawable.ic_delete);
        // A positive intrinsic width shows that real image data was loaded.
        assertTrue(drawable.getIntrinsicWidth() > 0);
    }
}
