// Stand-in for the drawing engine (Processing for Android's sketch, PApplet) that app.ui.ViewFragment
// hosts and the game draws on. A main-thread Handler runs the frames at the frame rate; each frame
// draws with android.graphics.Canvas into the sketch's own Bitmap (kept between frames, the matrix
// reset at each frame start), which the sketch's View shows. k2() settings, l2() setup, I() draw,
// G1() pause, I1() resume and N2(event) touch are the hooks a sketch overrides.
package canvas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import app.input.TouchInput;
import app.ui.ViewHost;
import graphics.Icon;
import p3.b_2;
import p3.d_2;

public class Canvas {

  private static final int LEFT = 21;
  private static final int RIGHT = 22;
  private static final int CENTER = 3;
  private static final int TOP = 101;
  private static final int BOTTOM = 102;
  private static final int BASELINE = 0;
  private static final int CORNER = 0;

  public int width;
  public int height;
  public int pageIndex;
  // the fingers down, kept up to date by N2
  public TouchInput.TouchPoint[] touches = new TouchInput.TouchPoint[0];

  protected Activity activity;
  protected int frameRate = 60;
  // draws into the sketch's bitmap
  protected android.graphics.Canvas g;
  protected Style style = new Style();

  private ViewHost host;
  private View view;
  private Bitmap bitmap;
  private boolean running;
  private boolean setupDone;
  private Path shape;
  private final Random random = new Random();
  private final long start = SystemClock.uptimeMillis();
  private final Handler handler = new Handler(Looper.getMainLooper());

  private final Runnable frame = new Runnable() {
    @Override
    public void run() {
      // Only states saved through pushMatrix are undone here, so a change made on g without a save
      // carries into the next frame. Processing, unlike this stub, resets the transformation
      // matrix each time draw begins.
      g.restoreToCount(1);
      if (setupDone) {
        I();
      }
      else {
        setupDone = true;
        l2();
      }
      view.invalidate();
      // The next frame is posted a fixed 1000 / frameRate ms after this frame's work ends (16 ms
      // at 60, by integer division), so slow drawing stretches every frame. Processing instead
      // paces frames toward the set rate.
      handler.postDelayed(this, 1000 / frameRate);
    }
  };

  /** The drawing state: paints, fill/stroke on, vertical text align, image mode. */
  protected static class Style {
    public final Paint fill;
    public final Paint stroke;
    public final Paint image;
    boolean filled = true;
    boolean stroked = true;
    int alignY = BASELINE;
    int imageMode = CORNER;

    Style() {
      fill = new Paint(Paint.ANTI_ALIAS_FLAG);
      fill.setColor(0xffffffff);
      stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
      stroke.setStyle(Paint.Style.STROKE);
      stroke.setColor(0xff000000);
      stroke.setStrokeWidth(1);
      stroke.setStrokeCap(Paint.Cap.ROUND);
      image = new Paint(Paint.FILTER_BITMAP_FLAG);
    }
  }

  private class SketchView extends View {

    SketchView(Context context) {
      super(context);
    }

    @Override
    protected void onDraw(android.graphics.Canvas screen) {
      screen.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      return N2(event);
    }
  }

  // ---- hooks a sketch overrides

  public void k2() {
  }

  public void l2() {
  }

  public void I() {
  }

  public void G1() {
  }

  public void I1() {
  }

  public boolean N2(MotionEvent event) {
    int action = event.getActionMasked();
    boolean allUp = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
    int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
    ArrayList<TouchInput.TouchPoint> down = new ArrayList<>();
    for (int n = 0; !allUp && n < event.getPointerCount(); n++) {
      if (n != lifted) {
        down.add(new TouchInput.TouchPoint(event.getX(n), event.getY(n)));
      }
    }
    touches = down.toArray(new TouchInput.TouchPoint[0]);
    return true;
  }

  // ---- hosting: what app.ui.ViewFragment calls

  public void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedState,
      ViewHost host, SurfaceHolder holder) {
    this.host = host;
    activity = (Activity) inflater.getContext();
    host.initDisplay();
    setSize(host.getWidth(), host.getHeight());
    k2();
    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    g = new android.graphics.Canvas(bitmap);
    view = new SketchView(activity);
  }

  protected void setSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  // the sketch holds its own View
  public Canvas getLayout() {
    return this;
  }

  public View getView() {
    return view;
  }

  public boolean isActive() {
    return running;
  }

  public void onResume() {
    I1();
    running = true;
    handler.removeCallbacks(frame);
    handler.post(frame);
  }

  public void onPause() {
    G1();
    running = false;
    handler.removeCallbacks(frame);
  }

  // the frames follow resume and pause; these have nothing more to do
  public void onCreate(Bundle savedState) {
  }

  public void onStart() {
  }

  public void onStop() {
  }

  public void onDestroy() {
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
  }

  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
  }

  public boolean onContextItemSelected(MenuItem item) {
    return false;
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    return false;
  }

  public void openUrl(String url) {
    host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }

  // ---- time and numbers

  public int getTime() {
    return (int) (SystemClock.uptimeMillis() - start);
  }

  public int currentTime() {
    return getTime();
  }

  public float randomFloat(float max) {
    return random.nextFloat() * max;
  }

  public static float sin(float angle) {
    return (float) Math.sin(angle);
  }

  public static float cos(float angle) {
    return (float) Math.cos(angle);
  }

  public static float abs(float value) {
    return Math.abs(value);
  }

  public static int ceil(float value) {
    return (int) Math.ceil(value);
  }

  public static int round(float value) {
    return Math.round(value);
  }

  public static int min(int a, int b) {
    return Math.min(a, b);
  }

  public static int clamp(int value, int low, int high) {
    return Math.max(low, Math.min(high, value));
  }

  public static String[] append(String[] array, String value) {
    String[] longer = Arrays.copyOf(array, array.length + 1);
    longer[array.length] = value;
    return longer;
  }

  // quadratic ease out of t in 0..1
  public static float easeOut(float t) {
    t = Math.max(0, Math.min(1, t));
    return t * (2 - t);
  }

  // ---- colour and style

  // a colour without alpha bits and at most 255 is a grey level, otherwise ARGB
  public int color(int value) {
    if ((value & 0xff000000) == 0 && value <= 255) {
      return 0xff000000 | value << 16 | value << 8 | value;
    }
    return value;
  }

  public int rgb(int r, int g, int b) {
    return 0xff000000 | r << 16 | g << 8 | b;
  }

  public void fill(int value) {
    style.fill.setColor(color(value));
    style.filled = true;
  }

  public void setFillColor(int value) {
    fill(value);
  }

  public void setColor(int value) {
    fill(value);
  }

  public void setRgb(int r, int g, int b) {
    fill(rgb(r, g, b));
  }

  public void noFill() {
    style.filled = false;
  }

  public void stroke(int value) {
    style.stroke.setColor(color(value));
    style.stroked = true;
  }

  public void setStrokeColor(int value) {
    stroke(value);
  }

  public void setStrokeRgb(int r, int g, int b) {
    stroke(rgb(r, g, b));
  }

  public void noStroke() {
    style.stroked = false;
  }

  public void strokeWeight(float weight) {
    style.stroke.setStrokeWidth(weight);
  }

  public void setStrokeWeight(float weight) {
    strokeWeight(weight);
  }

  public void setStrokeWidth(float weight) {
    strokeWeight(weight);
  }

  public void setLineWidth(float weight) {
    strokeWeight(weight);
  }

  // tint: images are multiplied by the grey level and drawn with the alpha
  public void tint(float grey, float alpha) {
    int g = (int) grey;
    style.image.setColorFilter(new PorterDuffColorFilter(
        (int) alpha << 24 | g << 16 | g << 8 | g, PorterDuff.Mode.MULTIPLY));
  }

  public void noTint() {
    style.image.setColorFilter(null);
  }

  public void pushMatrix() {
    g.save();
  }

  // ---- shapes

  private void draw(Path outline, Path area) {
    if (style.filled) {
      g.drawPath(area, style.fill);
    }
    if (style.stroked) {
      g.drawPath(outline, style.stroke);
    }
  }

  public void roundedRect(float x, float y, float w, float h, float radius) {
    RectF box = new RectF(x, y, x + w, y + h);
    box.sort();
    Path path = new Path();
    path.addRoundRect(box, radius, radius, Path.Direction.CW);
    draw(path, path);
  }

  public void drawRoundRect(float x, float y, float w, float h, float radius) {
    roundedRect(x, y, w, h, radius);
  }

  public void rect(float x, float y, float w, float h) {
    roundedRect(x, y, w, h, 0);
  }

  public void fillRect(float x, float y, float w, float h) {
    rect(x, y, w, h);
  }

  // ellipse by its centre and size
  public void ellipse(float x, float y, float w, float h) {
    RectF box = new RectF(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
    box.sort();
    Path path = new Path();
    path.addOval(box, Path.Direction.CW);
    draw(path, path);
  }

  public void drawCircle(float x, float y, float diameter) {
    ellipse(x, y, diameter, diameter);
  }

  // arc of the ellipse by its centre and size, angles in radians; the fill is the pie, the outline
  // the open arc; a negative width or height mirrors it
  public void drawArc(float x, float y, float w, float h, float start, float stop) {
    RectF oval = new RectF(-Math.abs(w) / 2, -Math.abs(h) / 2, Math.abs(w) / 2, Math.abs(h) / 2);
    float from = (float) Math.toDegrees(start);
    float sweep = (float) Math.toDegrees(stop - start);
    Path outline = new Path();
    outline.addArc(oval, from, sweep);
    Path pie = new Path();
    pie.moveTo(0, 0);
    pie.arcTo(oval, from, sweep);
    pie.close();
    g.save();
    g.translate(x, y);
    g.scale(Math.signum(w), Math.signum(h));
    draw(outline, pie);
    g.restore();
  }

  public void line(float x1, float y1, float x2, float y2) {
    if (style.stroked) {
      g.drawLine(x1, y1, x2, y2, style.stroke);
    }
  }

  public void drawLine(float x1, float y1, float x2, float y2) {
    line(x1, y1, x2, y2);
  }

  public void beginShape() {
    shape = new Path();
  }

  public void vertex(float x, float y) {
    if (shape.isEmpty()) {
      shape.moveTo(x, y);
    }
    else {
      shape.lineTo(x, y);
    }
  }

  // the outline stays open, the fill closes it
  public void endShape() {
    draw(shape, shape);
  }

  // ---- text

  public void textFont(b_2 font) {
    style.fill.setTypeface(font.typeface);
    style.fill.setTextSize(font.size);
  }

  public void setFont(b_2 font) {
    textFont(font);
  }

  public void textAlignBoth(int alignX, int alignY) {
    style.fill.setTextAlign(alignX == LEFT ? Paint.Align.LEFT
        : alignX == RIGHT ? Paint.Align.RIGHT : Paint.Align.CENTER);
    style.alignY = alignY;
  }

  public void setTextAlign(int alignX, int alignY) {
    textAlignBoth(alignX, alignY);
  }

  // horizontal only: the text then stands on its baseline
  public void textAlign(int alignX) {
    textAlignBoth(alignX, BASELINE);
  }

  // ascent and descent as the engine measures them: the heights of 'd' and 'p'
  private float textAscent() {
    Rect bounds = new Rect();
    style.fill.getTextBounds("d", 0, 1, bounds);
    return -bounds.top;
  }

  private float textDescent() {
    Rect bounds = new Rect();
    style.fill.getTextBounds("p", 0, 1, bounds);
    return bounds.bottom;
  }

  // text is drawn in the fill colour, with or without fill
  public void text(String text, float x, float y) {
    if (style.alignY == CENTER) {
      y += textAscent() / 2;
    }
    else if (style.alignY == TOP) {
      y += textAscent();
    }
    else if (style.alignY == BOTTOM) {
      y -= textDescent();
    }
    g.drawText(text, x, y, style.fill);
  }

  public void drawText(String text, float x, float y) {
    text(text, x, y);
  }

  public void drawNumber(int number, float x, float y) {
    text(String.valueOf(number), x, y);
  }

  public float textWidth(String text) {
    return style.fill.measureText(text);
  }

  // ---- images

  public d_2 loadImage(String name) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inMutable = true;
    try (InputStream in = activity.getAssets().open(name)) {
      return new d_2(BitmapFactory.decodeStream(in, null, options));
    }
    catch (IOException e) {
      // A missing or unreadable asset throws here. Processing's loadImage instead prints an error
      // and returns null.
      throw new UncheckedIOException(e);
    }
  }

  public d_2 loadIcon(String name) {
    return loadImage(name);
  }

  public void imageMode(int mode) {
    style.imageMode = mode;
  }

  public void drawIconScaled(Icon icon, float x, float y, float w, float h) {
    if (style.imageMode == CENTER) {
      x -= w / 2;
      y -= h / 2;
    }
    g.drawBitmap(icon.bitmap, null, new RectF(x, y, x + w, y + h), style.image);
  }

  public void drawImageScaled(Icon icon, float x, float y, float w, float h) {
    drawIconScaled(icon, x, y, w, h);
  }

  public void drawIcon(Icon icon, float x, float y) {
    drawIconScaled(icon, x, y, icon.width, icon.height);
  }

  public void drawImage(Icon icon, float x, float y) {
    drawIcon(icon, x, y);
  }
}
