/*
 * Draws a filled dot with an arc circling it, making one turn every two seconds.
 */
package app.widget;

import app.game.GameSketch;

// A preview of a colour: a dot with a turning arc around it.
public class Spinner {

  private final GameSketch canvas;
  private final int x;
  private final int y;
  private final int size;
  private final int colour;

  public Spinner(GameSketch canvas, int x, int y, int size, int colour) {
    this.canvas = canvas;
    this.x = x;
    this.y = y;
    this.size = size;
    this.colour = colour;
  }

  public void update() {
    float angle = canvas.currentTime() % 2000 / 2000f * 2 * (float) Math.PI;
    canvas.noStroke();
    canvas.fill(colour);
    canvas.drawCircle(x, y, size / 2f);
    canvas.noFill();
    canvas.stroke(colour);
    canvas.strokeWeight(size / 10f);
    // 4.712389 is 3π/2, so the arc covers three quarters of the circle and its gap turns with
    // angle.
    canvas.drawArc(x, y, size, size, angle, angle + 4.712389f);
  }
}
