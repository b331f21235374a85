package app.input;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import app.animation.Animation;
import app.animation.AnimationFactory;
import app.game.GameProgress;
import app.game.GameSketch;

/**
 * Turns the fingers (and the gyroscope) into touches and shots. Aim method 1 taps: a touch shoots
 * where it lands. Aim method 2 swipes: one thumb drags the world under the crosshair in the middle
 * of the screen, a touch of another thumb shoots. Aim method 3 turns the phone to aim, any touch
 * shoots. The aim point is the screen centre minus the offset the world is moved by.
 */
public class TouchHandler {

  private final GameSketch sketch;
  private final TouchListener listener;
  private final GameProgress progress;
  private final int centerX;
  private final int centerY;
  private int aimMethod;
  private float sensitivity;
  private Animation crosshair;
  private int crosshairColour;
  private float offsetX = 0;
  private float offsetY = 0;
  private boolean active = true;

  // swipe: the pointer that aims, and where it was last
  private int aimPointer = -1;
  private float lastX;
  private float lastY;

  // gyroscope: the newest reading and the orientation the offset is measured from
  private final SensorEventListener sensorListener = new SensorEventListener() {
    @Override
    public void onSensorChanged(SensorEvent event) {
      reading = event.values.clone();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
  };
  private boolean listening = false;
  private float[] reading = null;
  private float[] baseRotation = null;

  public TouchHandler(GameSketch sketch, TouchListener listener, GameProgress progress) {
    this.sketch = sketch;
    this.listener = listener;
    this.progress = progress;
    centerX = sketch.width / 2;
    centerY = sketch.height / 2;
    onSettingsChanged();
  }

  public int getOffsetX() {
    return Math.round(offsetX);
  }

  public int getOffsetY() {
    return Math.round(offsetY);
  }

  public int getJoystickX() {
    return getOffsetX();
  }

  public int getJoystickY() {
    return getOffsetY();
  }

  public void onSettingsChanged() {
    aimMethod = progress.getAimMethod();
    sensitivity = progress.getSensitivity(aimMethod);
    offsetX = 0;
    offsetY = 0;
    aimPointer = -1;
    baseRotation = null;
    reading = null;
    onCrosshairChanged();
    listen();
  }

  public void onCrosshairChanged() {
    crosshairColour = sketch.getPaletteColor();
    crosshair = AnimationFactory.create(sketch, progress.getCrosshairIndex(), centerX, centerY, crosshairColour);
  }

  public void setActive(boolean active) {
    this.active = active;
    listen();
  }

  // The gyroscope listener is registered only while aiming with it and not paused.
  private void listen() {
    boolean wanted = active && aimMethod == 3 && sketch.hasRotationSensor();
    if (wanted == listening) {
      return;
    }
    if (wanted) {
      Sensor sensor = sketch.sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
      sketch.sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
      baseRotation = null;
    } else {
      sketch.sensorManager.unregisterListener(sensorListener);
    }
    listening = wanted;
  }

  public void update() {
    if (aimMethod != 3 || reading == null) {
      return;
    }
    float[] rotation = new float[9];
    float[] angles = new float[3];
    SensorManager.getRotationMatrixFromVector(rotation, reading);
    if (baseRotation == null) {
      baseRotation = rotation;
    }
    // angles turned since the first reading: [1] about the device's x axis (upright on the
    // landscape screen), [2] about its y axis (across the screen)
    SensorManager.getAngleChange(angles, rotation, baseRotation);
    // pixels per radian turned
    float scale = sketch.unitSize * sensitivity * 4;
    offsetX = clamp(-angles[1] * scale, centerX);
    offsetY = clamp(-angles[2] * scale, centerY);
  }

  // The crosshair stays on the screen.
  private static float clamp(float offset, int max) {
    return Math.max(-max, Math.min(max, offset));
  }

  public void draw() {
    if (crosshairColour != sketch.getPaletteColor()) {
      onCrosshairChanged();
    }
    crosshair.update();
  }

  public void onTouchDown(MotionEvent event) {
    int index = event.getActionIndex();
    float x = event.getX(index);
    float y = event.getY(index);
    if (aimMethod == 2 && aimPointer < 0 && sketch.levels.isAiming()) {
      aimPointer = event.getPointerId(index);
      lastX = x;
      lastY = y;
      return;
    }
    if (aimMethod == 1) {
      listener.handleTouch(Math.round(x), Math.round(y), Math.round(x), Math.round(y));
    } else {
      listener.handleTouch(centerX - getOffsetX(), centerY - getOffsetY(), Math.round(x), Math.round(y));
    }
  }

  public void onTouchMove(MotionEvent event) {
    if (aimPointer < 0) {
      return;
    }
    int index = event.findPointerIndex(aimPointer);
    if (index < 0) {
      return;
    }
    float x = event.getX(index);
    float y = event.getY(index);
    offsetX = clamp(offsetX + (x - lastX) * sensitivity / 4, centerX);
    offsetY = clamp(offsetY + (y - lastY) * sensitivity / 4, centerY);
    lastX = x;
    lastY = y;
  }

  public void onTouchUp(MotionEvent event) {
    if (event.getPointerId(event.getActionIndex()) == aimPointer) {
      aimPointer = -1;
    }
  }
}
