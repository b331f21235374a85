// Stand-in for the drawing engine's sketch class under the names the game calls (Processing for
// Android's PApplet, here a_2): a canvas.Canvas; where the engine has a readable name for the same
// operation, these names call it.
package p3;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.regex.Pattern;

import canvas.Canvas;

public class a_2 extends Canvas {

  // width and height
  public int h;
  public int i;

  @Override
  protected void setSize(int width, int height) {
    super.setSize(width, height);
    h = width;
    i = height;
  }

  // full screen with a renderer: the sketch fills the host's display and draws in 2D
  public void c0(String renderer) {
  }

  // smoothing: always on
  public void u1() {
  }

  // renderer hint: none apply to 2D drawing
  public void t0(int hint) {
  }

  // stroke cap: 1 square (flat), 2 round, 4 project
  public void F2(int cap) {
    style.stroke.setStrokeCap(cap == 2 ? Paint.Cap.ROUND : cap == 4 ? Paint.Cap.SQUARE : Paint.Cap.BUTT);
  }

  public void b0(int rate) {
    frameRate = rate;
  }

  public Activity d0() {
    return activity;
  }

  public int W0() {
    return getTime();
  }

  // ---- files in the app's files folder

  public String E(String name) {
    return new File(activity.getFilesDir(), name).getPath();
  }

  // the lines of a file, null if there is none
  public String[] M0(String name) {
    try {
      return Files.readAllLines(Paths.get(E(name))).toArray(new String[0]);
    }
    catch (IOException e) {
      return null;
    }
  }

  public void h2(String name, String[] lines) {
    try {
      Files.write(Paths.get(E(name)), Arrays.asList(lines));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  // ---- fonts and images

  public b_2 x(String name, float size) {
    return new b_2(Typeface.createFromAsset(activity.getAssets(), name), size);
  }

  public void T2(b_2 font) {
    textFont(font);
  }

  public d_2 K0(String name) {
    return loadImage(name);
  }

  // a new image; every format is kept as ARGB
  public d_2 z(int width, int height, int format) {
    return new d_2(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
  }

  public void u0(graphics.Icon icon, float x, float y) {
    drawIcon(icon, x, y);
  }

  public void w0(int mode) {
    imageMode(mode);
  }

  // ---- colour and style

  public int p(int value) {
    return color(value);
  }

  public void W(int value) {
    fill(value);
  }

  public void s1() {
    noFill();
  }

  public void E2(int value) {
    stroke(value);
  }

  public void v1() {
    noStroke();
  }

  public void G2(float weight) {
    strokeWeight(weight);
  }

  // background grey
  public void k(int value) {
    g.drawColor(color(value), PorterDuff.Mode.SRC);
  }

  public void W1() {
    pushMatrix();
  }

  public void Q1() {
    g.restore();
  }

  public void e3(float x, float y) {
    g.translate(x, y);
  }

  // flush: drawing goes straight into the bitmap, nothing waits
  public void Y() {
  }

  // ---- shapes and text

  public void Y1(float x, float y, float w, float h) {
    rect(x, y, w, h);
  }

  public void J(float x, float y, float w, float h) {
    ellipse(x, y, w, h);
  }

  public void e(float x, float y, float w, float h, float start, float stop) {
    drawArc(x, y, w, h, start, stop);
  }

  public void Q2(String text, float x, float y) {
    text(text, x, y);
  }

  public void R2(int alignX) {
    textAlign(alignX);
  }

  public void S2(int alignX, int alignY) {
    textAlignBoth(alignX, alignY);
  }

  // ---- statics

  public static void T1(String what) {
    System.out.print(what);
    System.out.flush();
  }

  public static void V1(String what) {
    System.out.println(what);
  }

  // 0 if it is not a number
  public static int O1(String text) {
    try {
      return Integer.parseInt(text);
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  // NaN if it is not a number
  public static float M1(String text) {
    try {
      return Float.parseFloat(text);
    }
    catch (NumberFormatException e) {
      return Float.NaN;
    }
  }

  // split on the whole delimiter, keeping empty pieces
  public static String[] v2(String text, String delimiter) {
    return text.split(Pattern.quote(delimiter), -1);
  }

  public static String[] u2(String text, char delimiter) {
    return v2(text, String.valueOf(delimiter));
  }

  public static String C2(int value) {
    return String.valueOf(value);
  }

  public static String B2(float value) {
    return String.valueOf(value);
  }

  public static int[] c(int[] array, int value) {
    int[] longer = Arrays.copyOf(array, array.length + 1);
    longer[array.length] = value;
    return longer;
  }

  public static float x2(float value) {
    return (float) Math.sqrt(value);
  }

  public static int b2(float value) {
    return round(value);
  }
}
