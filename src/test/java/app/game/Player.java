/*
 * Drives the real app in tests. It builds MainActivity under Robolectric, optionally adding a game
 * rotation vector sensor first. It then turns step scripts into multi-touch MotionEvents
 * dispatched to the sketch's view, sensor events for its listeners, and clock advances that run
 * the frames that fall due. Fingers currently touching are kept in insertion order, which gives
 * each pointer's index in the events. Reflection reads private game state, and shoot() saves what
 * the view draws as a PNG.
 */
package app.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

/**
 * The host's finger and eye: starts the app (MainActivity) on a device with a game rotation vector
 * sensor and plays steps, separated by ';': "wait MS", "down ID X Y", "move ID X Y", "up ID",
 * "tap X Y", "tilt X Y Z".
 */
public class Player {

  /**
   * The length of one frame; tap holds its finger down for this long.
   */
  private static final long FRAME_MS = 16;

  private View screen;
  private SensorManager sensorManager;
  private Sensor rotationSensor;
  /**
   * Maps each finger id to its x, y. Insertion order gives the pointer index, so each id keeps its
   * index until it is lifted.
   */
  private final Map<Integer, float[]> fingers = new LinkedHashMap<>();
  /**
   * Set at the first finger down and reused by every event of that gesture.
   */
  private long downTime;

  public final ActivityController<MainActivity> controller;
  public final MainActivity activity;

  public Player() {
    this(true);
  }

  public Player(boolean withSensor) {
    controller = Robolectric.buildActivity(MainActivity.class);
    // Taken before setup(), so the sensor is added before onCreate hands this manager to the
    // sketch.
    sensorManager = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
    rotationSensor = ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR);
    if (withSensor) {
      shadowOf(sensorManager).addSensor(rotationSensor);
    }
    activity = controller.setup().get();

    ViewGroup content = activity.findViewById(android.R.id.content);
    ViewGroup frame = (ViewGroup) content.getChildAt(0);
    // The frame's first child, which send() and shoot() use as the sketch's view.
    screen = frame.getChildAt(0);
  }

  /** The sketch that MainActivity hands to its ViewFragment. */
  public GameSketch sketch() {
    // Reads the fragment's private presenter field, which holds the sketch.
    return (GameSketch) read(activity.getFragmentManager().getFragments().get(0), "presenter");
  }

  /** The scene on screen now. */
  public app.menu.Scene scene() {
    return (app.menu.Scene) read(sketch().levels, "state");
  }

  /** A field of the object or of a superclass, private or not. */
  public static Object read(Object owner, String field) {
    // Walks up from the runtime class, because getDeclaredField only sees fields declared on that
    // exact class.
    for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
      try {
        java.lang.reflect.Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(owner);
      }
      catch (NoSuchFieldException e) {
        // look in the superclass
      }
      catch (IllegalAccessException e) {
        throw new AssertionError(e);
      }
    }
    // Reached when no class in the chain declares the field.
    throw new AssertionError("no field " + field);
  }

  public Player play(String steps) {
    for (String step : steps.split(";")) {
      // Blank steps, such as the one after a trailing ';', are skipped.
      if (!step.trim().isEmpty()) {
        play(step.trim().split("\\s+"));
      }
    }
    return this;
  }

  private void play(String[] words) {
    switch (words[0]) {
      case "wait":
        waitFor(Long.parseLong(words[1]));
        break;
      case "down":
        down(Integer.parseInt(words[1]), Float.parseFloat(words[2]), Float.parseFloat(words[3]));
        break;
      case "move":
        fingers.put(Integer.parseInt(words[1]),
            new float[] {Float.parseFloat(words[2]), Float.parseFloat(words[3])});
        send(MotionEvent.ACTION_MOVE);
        break;
      case "up":
        up(Integer.parseInt(words[1]));
        break;
      case "tap":
        // Uses the lowest id not already down, for example 1 while finger 0 is held.
        int id = 0;
        while (fingers.containsKey(id)) {
          id++;
        }
        down(id, Float.parseFloat(words[1]), Float.parseFloat(words[2]));
        waitFor(FRAME_MS);
        up(id);
        break;
      case "tilt":
        float[] values = {Float.parseFloat(words[1]), Float.parseFloat(words[2]),
            Float.parseFloat(words[3])};
        // Delivers the three values as a rotation vector reading to every listener registered for
        // the sensor, timestamped with the current time.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
            .setSensor(rotationSensor)
            .setValues(values)
            .setTimestamp(SystemClock.elapsedRealtimeNanos())
            .build(), rotationSensor);
        break;
      default:
        throw new IllegalArgumentException("unknown step: " + String.join(" ", words));
    }
  }

  /** Advances the main looper's clock by ms, running every task (frames) as it falls due. */
  private static void waitFor(long ms) {
    ShadowLooper looper = shadowOf(Looper.getMainLooper());
    // For example, with uptime 1000 and wait 50, tasks due at 1016, 1032 and 1048 run in turn, one
    // due at 1064 keeps waiting, and the clock then idles the last 2 ms to reach 1050.
    long end = SystemClock.uptimeMillis() + ms;
    Duration next = looper.getNextScheduledTaskTime();
    // A zero Duration means nothing is scheduled.
    while (!next.isZero() && next.toMillis() <= end) {
      looper.runToNextTask();
      next = looper.getNextScheduledTaskTime();
    }
    looper.idleFor(Duration.ofMillis(end - SystemClock.uptimeMillis()));
  }

  private void down(int id, float x, float y) {
    fingers.put(id, new float[] {x, y});
    // The first finger starts a gesture with ACTION_DOWN; later fingers send POINTER_DOWN with
    // their index packed into the action.
    if (fingers.size() == 1) {
      downTime = SystemClock.uptimeMillis();
      send(MotionEvent.ACTION_DOWN);
    }
    else {
      send(MotionEvent.ACTION_POINTER_DOWN | indexOf(id) << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }
  }

  private void up(int id) {
    if (fingers.size() == 1) {
      send(MotionEvent.ACTION_UP);
    }
    else {
      send(MotionEvent.ACTION_POINTER_UP | indexOf(id) << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }
    // Removed only after sending, because the up event must still list the lifting finger.
    fingers.remove(id);
  }

  private int indexOf(int id) {
    return new ArrayList<>(fingers.keySet()).indexOf(id);
  }

  /** One MotionEvent with every finger down, dispatched to the sketch's View. */
  private void send(int action) {
    List<Integer> ids = new ArrayList<>(fingers.keySet());
    MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.size()];
    MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.size()];
    for (int n = 0; n < ids.size(); n++) {
      properties[n] = new MotionEvent.PointerProperties();
      properties[n].id = ids.get(n);
      properties[n].toolType = MotionEvent.TOOL_TYPE_FINGER;
      coords[n] = new MotionEvent.PointerCoords();
      coords[n].x = fingers.get(ids.get(n))[0];
      coords[n].y = fingers.get(ids.get(n))[1];
      coords[n].pressure = 1;
      coords[n].size = 1;
    }
    // Built with every finger down at its latest position; the event is recycled once the view has
    // handled it.
    MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, ids.size(),
        properties, coords, 0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
    screen.dispatchTouchEvent(event);
    event.recycle();
  }

  public void shoot(File file) throws Exception {
    // An ARGB bitmap the size of the view, drawn into directly and then written as a PNG; the
    // quality argument is ignored for PNG.
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
        Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    try (OutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
