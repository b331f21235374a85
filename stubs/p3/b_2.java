// Stand-in for the drawing engine's font (Processing's PFont, here b_2): a typeface at a size.
package p3;

import android.graphics.Typeface;

public class b_2 {

  public final Typeface typeface;
  public final float size;

  public b_2(Typeface typeface, float size) {
    this.typeface = typeface;
    this.size = size;
  }
}
