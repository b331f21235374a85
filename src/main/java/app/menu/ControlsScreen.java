/*
 * Edits aim method, sensitivity and vibration on local copies taken from GameProgress at
 * construction. They are written back in one call by saveSettings when the back button is touched.
 * Toggles form two exclusive groups, one for aim method and one for vibration. A slider sets
 * sensitivity as a 0..1 fraction of 8 and reads touches during draw. A consent button opens the
 * consent form unless it was disabled at construction.
 */
package app.menu;

import app.game.GameProgress;
import app.game.GameSketch;
import canvas.Canvas;
import graphics.Icon;
import app.input.TouchInput;
import ui.widget.BackButton;
import ui.widget.HitBox;
import java.util.ArrayList;

/**
 * The settings screen for the player to specify the control methods and other customized options.
 */
public class ControlsScreen implements Scene {

  GameSketch.LevelManager listener;

  private final GameSketch canvas;

  GameProgress settings;
  /**
   * Holds the aim method number 1 to 3, matching the index of its toggle.
   */
  int aimMethod;
  /**
   * Actual sensitivity; slider input keeps it within 0 to 8.
   */
  float sensitivity;
  boolean vibrate;

  public ControlsScreen(GameSketch canvas, GameProgress settings, boolean isConsentFormAvailable) {
    this.canvas = canvas;
    this.settings = settings;
    aimMethod = settings.getAimMethod();
    sensitivity = settings.getSensitivity(settings.getAimMethod());
    vibrate = settings.isVibrationEnabled();

    methodOptions = new ArrayList<>(3);
    vibrateOptions = new ArrayList<>(2);

    backButton = new BackButton(canvas);

    boolean hasGyro = canvas.hasRotationSensor();
    aimLabel = canvas.getString("aim_method");
    vibrationLabel = canvas.getString("vibration");
    adConsentLabel = canvas.getString("ad_consent") + " >";
    sensitivityLabel = canvas.getString("sensitivity");
    // Label column width is the widest of the three labels, with the sensitivity label measured
    // alongside a sample value so the number fits too.
    final int labelSize = (int) Math.max(Math.max(canvas.textWidth(aimLabel), canvas.textWidth(vibrationLabel)),
        canvas.textWidth(sensitivityLabel +": 0.0"));
    labelX = labelSize + canvas.unitSize;
    int optionsX = labelX + canvas.unitSize;
    // Indices are aim method numbers, so a toggle's index can be stored directly. Method 3 is
    // skipped without a gyro, and optionsX does not advance, so no gap is left; a saved method 3
    // then has no selected toggle.
    for (int i = 1; i < 4; i++) {
      String imgName;
      switch (i) {
        case 1: imgName = "tapIcon.png";
          break;
        case 2: imgName = "crosshairIcon.png";
          break;
        case 3:
          if (!hasGyro) continue;
          imgName = "gyroIcon.png";
          break;
        case 0:
        default:
          continue;
      }
      Icon icon = canvas.scaleImage(canvas.loadImage(imgName), canvas.unitSize * 3 / 32, canvas.getPaletteColor());
      methodOptions.add(new OptionToggle(
          i, optionsX, (canvas.unitSize) * 4, icon, i == aimMethod));
      optionsX += icon.width + canvas.unitSize;
    }
    // Index 0 (vibrate icon) means vibration on, index 1 (phone icon) off; (i == 0) == vibrate
    // selects 0 when on and 1 when off.
    for (int i = 0; i < 2; i++) {
      String imgName;
      switch (i) {
        case 1: imgName = "phoneIcon.png";
          break;
        case 0:
        default: imgName = "vibrateIcon.png";
      }
      Icon icon = canvas.scaleImage(canvas.loadImage(imgName), canvas.unitSize * 3 / 32, canvas.getPaletteColor());
      int x = labelX + canvas.unitSize + i * (icon.width + canvas.unitSize);
      int y = canvas.unitSize;
      vibrateOptions.add(new OptionToggle(i, x, y, icon, (i == 0) == vibrate));
    }
    adConsentButton = new ConsentButton(labelX + canvas.unitSize,
        Canvas.round(canvas.unitSize * 8.5f), adConsentLabel);
    if (!isConsentFormAvailable) {
      // A disabled button is neither drawn nor hit-tested.
      adConsentButton.disabled = true;
    }
    // The slider works on a 0..1 fraction of the maximum sensitivity 8.
    sensitivitySlider = new SensitivitySlider(
        labelX + canvas.unitSize, canvas.unitSize * 7,
        canvas.width - labelX - canvas.unitSize * 2, canvas.unitSize,
        sensitivity / 8.0f);
  }

  final BackButton backButton;
  final String aimLabel;
  final String vibrationLabel;
  final String adConsentLabel;
  final String sensitivityLabel;
  final int labelX;
  final ConsentButton adConsentButton;
  ArrayList<OptionToggle> methodOptions;
  ArrayList<OptionToggle> vibrateOptions;
  SensitivitySlider sensitivitySlider;


  @Override
  public boolean isAiming() {
    return false;
  }

  @Override
  public void setListener(GameSketch.LevelManager listener) {
    this.listener = listener;
  }

  @Override
  public void update(GameSketch sketch) {

  }

  @Override
  public boolean onTouch(int eventX, int eventY) {
    // Back is checked first and saves before leaving, which is the only place local edits reach
    // settings.
    if (backButton.isTouched(eventX, eventY)) {
      saveSettings();
      listener.showTitle();
      return true;
    }
    for (OptionToggle option: methodOptions) {
      if (option.tryClick(eventX, eventY)) {
        for (OptionToggle other: methodOptions) {
          if (other.getIndex() != option.getIndex()) {
            other.setSelected(false);
          }
        }
        aimMethod = option.getIndex();
        // Sensitivity and slider reload the saved value for the new method, so slider changes made
        // under the previous method are dropped.
        sensitivity = settings.getSensitivity(aimMethod);
        sensitivitySlider.setValue(settings.getSensitivity(aimMethod) / 8.0f);
        return true;
      }
    }
    for (OptionToggle option: vibrateOptions) {
      if (option.tryClick(eventX, eventY)) {
        for (OptionToggle other: vibrateOptions) {
          if (other != option) {
            other.setSelected(false);
          }
        }
        // Toggle 0 means vibration on.
        vibrate = option.getIndex() == 0;
        return true;
      }
    }
    if (adConsentButton.isHit(eventX, eventY)) {
      canvas.showConsentForm();
      return true;
    }
    return false;
  }

  @Override
  public boolean onRelease(int eventX, int eventY) {
    return false;
  }

  @Override
  public void draw(GameSketch canvas) {
    for (OptionToggle model : methodOptions) {
      model.draw(canvas);
    }
    for (OptionToggle vibrateOption : vibrateOptions) {
      vibrateOption.draw(canvas);
    }

    canvas.setTextAlign(22, 102);
    canvas.setLineWidth(1);
    canvas.setStrokeColor(canvas.getPaletteColor());
    canvas.setFont(canvas.matrixFont);
    canvas.setFillColor(0xff888888);
    canvas.drawText(aimLabel, labelX, canvas.unitSize * 6);
    canvas.drawText(vibrationLabel, labelX, canvas.unitSize * 3);
    // Aim method 1 (tapping) has no sensitivity setting.
    if (aimMethod != 1) {
      canvas.drawText(
          sensitivityLabel +": "
              + (Canvas.round(sensitivity * 10f) / 10f), labelX, canvas.unitSize * 8);
      canvas.noFill();
      sensitivitySlider.draw();
      // The slider is read from touches after it is drawn, so a move shows on the next frame while
      // sensitivity updates now.
      if (sensitivitySlider.syncFromTouches()) {
        sensitivity = sensitivitySlider.getValue() * 8.0f;
      }
    } else {
      canvas.noFill();
    }
    adConsentButton.draw(canvas);
    backButton.draw();
  }

  public void saveSettings() {
    settings.setSettings(aimMethod, sensitivity, vibrate);
  }

  /**
   * Icon button in an exclusive group; tryClick only selects, and the caller clears the others.
   */
  private static class OptionToggle {
    private final int index;
    private final Icon icon;
    private final HitBox hitBox;
    private boolean selected;

    OptionToggle(int index, int x, int y, Icon icon, boolean selected) {
      this.index = index;
      this.icon = icon;
      this.selected = selected;
      hitBox = new HitBox(x, y, icon.width, icon.height);
    }

    public void draw(GameSketch canvas) {
      // Draws the icon at the hit box origin under mode 0, then sets mode 3 again for later
      // drawing.
      canvas.imageMode(0);
      canvas.drawImage(icon, hitBox.x, hitBox.y);
      canvas.imageMode(3);
      if (selected) {
        hitBox.draw(canvas);
      }
    }

    public int getIndex() {
      return index;
    }

    public boolean tryClick(int eventX, int eventY) {
      if (hitBox.contains(eventX, eventY)) {
        selected = true;
        return true;
      }
      return false;
    }

    public void setSelected(boolean selected) {
      this.selected = selected;
    }
  }

  /**
   * Horizontal track with a thumb, holding a 0..1 fraction; setValue does not clamp.
   */
  private class SensitivitySlider {
    private final int left;
    private final int top;
    private final int width;
    private final int height;
    private float fraction;

    SensitivitySlider(int left, int top, int width, int height, float fraction) {
      this.left = left;
      this.top = top;
      this.width = width;
      this.height = height;
      this.fraction = fraction;
    }

    boolean syncFromTouches() {
      float old = fraction;
      for (TouchInput.TouchPoint touch: canvas.touches) {
        // The vertical hit band reaches half a height beyond each edge of the track. Every
        // matching touch overwrites the fraction, so the last one in the list wins. With left 100
        // and width 400, a touch at x 300 gives 0.5, i.e. sensitivity 4.0.
        if (touch.y >= top - height / 2 && touch.y <= top + height * 1.5f
            && touch.x >= left && touch.x <= left + width) {
          fraction = (touch.x - left) / (float) width;
        }
      }
      // Reports true only when the fraction actually moved, so draw recomputes sensitivity only
      // then.
      return old != fraction;
    }

    public void draw() {
      canvas.setStrokeColor(canvas.getPaletteColor());
      canvas.setLineWidth(Canvas.ceil(canvas.unitSize / 5f));
      canvas.noFill();
      canvas.drawLine(left, top + height / 2,
          left + width, top + height / 2);
      canvas.setLineWidth(1);
      canvas.setFillColor(canvas.getPaletteColor());
      // Thumb is a quarter of the height wide, centred on the fraction's x position along the
      // track.
      canvas.fillRect(left + fraction * width - height / 8,
          top, height / 4, height);
    }

    public float getValue() {
      return fraction;
    }

    public void setValue(float fraction) {
      this.fraction = fraction;
    }
  }

  private class ConsentButton {
    HitBox hitBox;
    String label;
    boolean disabled = false;

    ConsentButton(int x, int y, String label) {
      // Hit box is the label width plus one unit wide and two units tall, with the label centred
      // in it.
      hitBox = new HitBox(x, y,
          Canvas.ceil(canvas.textWidth(label)) + canvas.unitSize,
          canvas.unitSize * 2);
      this.label = label;
    }

    boolean isHit(int eventX, int eventY) {
      if (disabled) return false;
      return hitBox.contains(eventX, eventY);
    }

    void draw(GameSketch canvas) {
      if (disabled) return;
      canvas.setFillColor(canvas.getPaletteColor());
      hitBox.draw(canvas);
      canvas.setTextAlign(3, 3);
      canvas.drawText(label, hitBox.x + hitBox.width / 2, hitBox.y + hitBox.height / 2);
    }
  }
}
