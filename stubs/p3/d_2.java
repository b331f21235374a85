// Stand-in for the drawing engine's image (Processing's PImage, here d_2): e/f are the width and
// height, d the pixels that p() loads from the bitmap and u() writes back.
package p3;

import android.graphics.Bitmap;

import graphics.Icon;

public class d_2 extends Icon {

  public final int e;
  public final int f;
  public int[] d;

  public d_2(Bitmap bitmap) {
    super(bitmap);
    e = width;
    f = height;
  }

  public void p() {
    if (d == null) {
      d = new int[e * f];
    }
    bitmap.getPixels(d, 0, e, 0, 0, e, f);
  }

  public void u() {
    bitmap.setPixels(d, 0, e, 0, 0, e, f);
  }
}
