/*
 * Base for the crosshairs. Each subclass's update() draws one frame using the helpers here, which
 * set the line style, draw a cross with a gap in the middle, or fill a dot in the fixed colour.
 */
package app.animation;

import app.game.GameSketch;

// A crosshair drawn at (x, y) in one colour; update() draws the current frame.
public abstract class Animation {

  protected final GameSketch canvas;
  protected final int x;
  protected final int y;
  protected final int colour;
  protected final int size;

  protected Animation(GameSketch canvas, int x, int y, int colour) {
    this.canvas = canvas;
    this.x = x;
    this.y = y;
    this.colour = colour;
    // Three units across. For example, unitSize 20 gives size 60, and every subclass scales its
    // drawing by this value.
    this.size = canvas.unitSize * 3;
  }

  public abstract void update();

  protected void beginLines() {
    canvas.noFill();
    canvas.stroke(colour);
    canvas.strokeWeight(Math.max(2, canvas.unitSize / 10f));
  }

  protected void cross(float from, float to) {
    canvas.line(x - to, y, x - from, y);
    canvas.line(x + from, y, x + to, y);
    canvas.line(x, y - to, x, y - from);
    canvas.line(x, y + from, x, y + to);
  }

  /**
   * Turns the stroke off, so any lines drawn after this need beginLines() again.
   */
  protected void dot(float diameter) {
    canvas.noStroke();
    canvas.fill(colour);
    canvas.drawCircle(x, y, diameter);
  }
}
