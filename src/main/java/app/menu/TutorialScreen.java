/*
 * Runs the tutorial scene: aiming stays active, a dial sits at the bottom left, and timed hints
 * point at where to act. Hints depend on time since construction, on the saved aim method, and on
 * whether the aim point lies over the dial. Releasing a touch inside the dial marks the tutorial
 * seen and restarts the level.
 */
package app.menu;

import app.game.GameProgress;
import app.game.GameSketch;
import ui.widget.BackButton;
import app.widget.Dial;

public class TutorialScreen implements Scene {

  /**
   * Which side the single touching thumb was on, so the shoot hint dot goes on the opposite side.
   */
  boolean rightThumb = true;
  private GameSketch.LevelManager listener;
  private final GameProgress settings;
  BackButton backButton;
  final int startTime;
  Dial dial;

  public TutorialScreen(GameSketch canvas, GameProgress settings) {
    this.settings = settings;
    backButton = new BackButton(canvas);
    dial = new Dial(canvas, canvas.dotSize * 3 / 2,
        canvas.height - canvas.dotSize * 3 / 2);
    startTime = canvas.currentTime();
  }

  @Override
  public boolean isAiming() {
    return true;
  }

  @Override
  public void setListener(GameSketch.LevelManager levelManager) {
    this.listener = levelManager;
  }

  @Override
  public void update(GameSketch canvas) {
    dial.update();
  }

  @Override
  public boolean onTouch(int eventX, int eventY) {
    if (backButton.isTouched(eventX, eventY)) {
      listener.showTitle();
      return true;
    }
    return false;
  }

  @Override
  public boolean onRelease(int eventX, int eventY) {
    // A distance ratio of 1 or less means the release fell inside the dial.
    if (dial.distanceRatio(eventX, eventY) <= 1f) {
      settings.markTutorialSeen();
      listener.restartLevel();
      return true;
    }
    return false;
  }

  @Override
  public void draw(GameSketch canvas) {
    backButton.draw();
    final int ROW1 = canvas.unitSize * 2;
    canvas.setTextAlign(3, 3);
    canvas.setFillColor(255);
    canvas.setFont(canvas.matrixFont);
    int elapsedTime = canvas.currentTime() - startTime;
    // Aim method 1 is tapping; it only needs the first hint.
    if (elapsedTime < 3000 || settings.getAimMethod() == 1) {
      String str = canvas.getString(settings.getAimMethod()
          == 1 ? "tap_the_targets" : "shoot_the_targets");
      canvas.drawText(str, canvas.width / 2, ROW1);
      int len = Math.round(canvas.textWidth(str)) + canvas.unitSize;
      int crosshairX = dial.offsetX + canvas.touchHandler.getOffsetX();
      int crosshairY = dial.offsetY + canvas.touchHandler.getOffsetY();
      drawPointer(canvas, canvas.width / 2, ROW1, len, crosshairX, crosshairY);
    } else {
      // True when the screen centre, shifted back by the touch handler's offset, lies within the
      // dial.
      boolean dialTouched = dial.distanceRatio(
          canvas.width / 2 - canvas.touchHandler.getOffsetX(),
          canvas.height / 2 - canvas.touchHandler.getOffsetY()) <= 1f;
      if (settings.getAimMethod() != 2) {
        // Methods other than 2 show the shoot hint only once the dial is covered, and nothing
        // otherwise.
        if (!dialTouched) return;
        String str = canvas.getString("tap_with_either_thumb_to_shoot");
        int len = Math.round(canvas.textWidth(str));
        int dotX = canvas.width - canvas.unitSize * 4;
        int dotY = canvas.height - canvas.unitSize * 3;
        canvas.drawText(str, canvas.width / 2, ROW1);
        drawPointer(canvas, canvas.width / 2, ROW1, len + canvas.unitSize,
            Math.round(dotX), Math.round(dotY) - canvas.unitSize * 2);
        // Dot blinks: shown for 200 ms of every 600 ms.
        if (elapsedTime % 600 < 200) {
          drawDot(canvas, dotX, dotY);
        }
      } else {
        if (dialTouched) {
          String str = canvas.getString("tap_with_other_thumb_to_shoot");
          int len = Math.round(canvas.textWidth(str));
          int dotX = rightThumb ? canvas.unitSize * 4 : canvas.width - canvas.unitSize * 4;
          int dotY = canvas.height - canvas.unitSize * 3;
          if (canvas.touches.length == 1) {
            // Updated after dotX was chosen, so the dot switches sides on the next frame.
            rightThumb = canvas.touches[0].x > canvas.width / 2;
          }
          canvas.drawText(str, canvas.width / 2, ROW1);
          drawPointer(canvas, canvas.width / 2, ROW1, len + canvas.unitSize,
              Math.round(dotX), Math.round(dotY) - canvas.unitSize * 2);
          if (elapsedTime % 600 < 200) {
            drawDot(canvas, dotX, dotY);
          }
        } else if (canvas.touches.length == 0) {
          String str = canvas.getString("use_either_thumb_to_aim");
          canvas.drawText(str, canvas.width / 2, ROW1);
          int len = Math.round(canvas.textWidth(str));
          drawPointer(canvas, canvas.width / 2, ROW1, len + canvas.unitSize,
              canvas.width - canvas.unitSize * 5, canvas.height - canvas.unitSize * 5);
          // Dot shows for 1000 ms of each 1500 ms and slides left 4 units from width - 3 units; at
          // 500 ms it is at width - 5 units.
          if (elapsedTime % 1500 < 1000) {
            drawDot(canvas, canvas.width - canvas.unitSize * 3
                - canvas.unitSize * 4 * (elapsedTime % 1500 / 1000f), canvas.height - canvas.unitSize * 3);
          }
        }
      }
    }
  }

  public void drawDot(GameSketch canvas, float x, float y) {
     canvas.setFillColor(0xff888888);
     canvas.noStroke();
     canvas.drawCircle(x, y, canvas.unitSize / 2);
   }

  /**
   * Draws a horizontal then a vertical segment meeting at (toX, fromY), skipping a segment with
   * zero length.
   */
  public void drawCorner(GameSketch canvas, float fromX, float fromY, float toX, float toY) {
    canvas.setStrokeColor(0xff888888);
    canvas.setLineWidth(1);
    if (fromX != toX) canvas.drawLine(fromX, fromY, toX, fromY);
    if (fromY != toY) canvas.drawLine(toX, fromY, toX, toY);
  }

  /**
   * The stem is half the text span. A target left of the span starts the line at the left end;
   * e.g. left 500, width 300, toX 200 runs from 350 across to 200, then down. A target above the
   * span drops straight down from half a unit below the text.
   */
  public void drawPointer(GameSketch canvas, int left, int top, int width, int toX, int toY) {
    int stemLen = width / 2;
    if (toX < left - stemLen) {
        drawCorner(canvas, left - stemLen, top, toX, toY);
    } else if (toX > left + stemLen) {
      drawCorner(canvas, left + stemLen, top, toX, toY);
    } else {
      drawCorner(canvas, toX, top + canvas.unitSize / 2, toX, toY);
    }
  }
}
