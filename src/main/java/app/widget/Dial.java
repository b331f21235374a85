/*
 * Draws a dial at a movable centre and measures how far a point lies from it, in radii.
 */
package app.widget;

import app.game.GameSketch;

// A round dial: two rings and a circle of ticks that turns slowly.
public class Dial {

  public int offsetX;
  public int offsetY;
  private final GameSketch canvas;
  private final int radius;

  public Dial(GameSketch canvas, int x, int y) {
    this.canvas = canvas;
    this.offsetX = x;
    this.offsetY = y;
    this.radius = canvas.dotSize / 2;
  }

  public float distanceRatio(int x, int y) {
    float dx = x - offsetX;
    float dy = y - offsetY;
    // Distance divided by radius. For example, dotSize 80 gives a radius of 40, so a point 20
    // pixels away gives 0.5.
    return (float) Math.sqrt(dx * dx + dy * dy) / radius;
  }

  public void update() {
    canvas.noFill();
    canvas.stroke(canvas.getPaletteColor());
    canvas.strokeWeight(2);
    canvas.drawCircle(offsetX, offsetY, radius * 2);
    canvas.drawCircle(offsetX, offsetY, radius);
    // Fraction of a 10-second turn, expressed in radians.
    float turn = canvas.currentTime() % 10000 / 10000f * 2 * (float) Math.PI;
    for (int i = 0; i < 12; i++) {
      // Twelve ticks 30 degrees apart, each running from 0.75 to 0.9 of the radius outward.
      float angle = turn + i * 2 * (float) Math.PI / 12;
      float cos = (float) Math.cos(angle);
      float sin = (float) Math.sin(angle);
      canvas.line(offsetX + cos * radius * 0.75f, offsetY + sin * radius * 0.75f,
          offsetX + cos * radius * 0.9f, offsetY + sin * radius * 0.9f);
    }
  }
}
