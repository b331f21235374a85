// Stand-in for the drawing engine's image (Processing's PImage) as the widgets read it: a bitmap and
// its size.
package graphics;

import android.graphics.Bitmap;

public class Icon {

  public final Bitmap bitmap;
  public final int width;
  public final int height;
  public final int size;

  public Icon(Bitmap bitmap) {
    this.bitmap = bitmap;
    width = bitmap.getWidth();
    height = bitmap.getHeight();
    size = width;
  }
}
