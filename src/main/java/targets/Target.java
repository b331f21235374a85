/*
 * A round target whose hit zone and drawn size shrink linearly, from full at spawn to nothing at
 * the time limit. update() ends its play when time runs out and draws it; hit() scores a shot and
 * records where it landed relative to the centre.
 */
package targets;

import app.game.GameSketch;

public class Target {

  // state: 1 in play, 0 ran out of time unhit, 2 hit
  public int state = 1;
  public boolean isBoss = false;
  public boolean selected = false;
  // where the shot landed, relative to the centre
  public int x;
  public int y;
  public int size;
  /**
   * minTime is when the countdown started and maxTime is when the hit landed; both begin at
   * construction time.
   */
  public int minTime;
  public int maxTime;
  public int limit;
  protected final GameSketch canvas;
  protected int centerX;
  protected int centerY;
  protected int colour;
  private float accuracy;

  public Target(GameSketch canvas, int x, int y, int size, int colour, int timeLimit) {
    this.canvas = canvas;
    this.centerX = x;
    this.centerY = y;
    this.size = size;
    this.colour = colour;
    this.limit = timeLimit;
    minTime = canvas.getTime();
    maxTime = minTime;
  }

  /**
   * Distance divided by the radius (size / 2), so the result is 1 on the target's edge.
   */
  public float distanceRatio(int x, int y) {
    float dx = x - centerX;
    float dy = y - centerY;
    return (float) Math.sqrt(dx * dx + dy * dy) / (size / 2f);
  }

  // The part of the time limit that is left, 1 at spawn and 0 when it runs out.
  protected float remaining() {
    // For example, limit 2000 with 500 ms since minTime gives 0.75.
    float left = 1 - (canvas.getTime() - minTime) / (float) limit;
    return left < 0 ? 0 : left;
  }

  public int hit(int x, int y) {
    if (state != 1) return 0;
    float ratio = distanceRatio(x, y);
    // The zone shrinks with time. With size 100 and remaining 0.75, a shot 30 pixels out has ratio
    // 0.6 and hits, while one 40 pixels out has ratio 0.8 and misses.
    if (ratio > remaining()) return 0;
    this.x = x - centerX;
    this.y = y - centerY;
    accuracy = ratio;
    maxTime = canvas.getTime();
    state = 2;
    return 1;
  }

  public boolean isInPlay() {
    return state == 1;
  }

  public float getAccuracy() {
    return accuracy;
  }

  public void update() {
    // Time is checked before drawing, so an expired target already shows as a hollow ring at full
    // size this frame.
    if (state == 1 && canvas.getTime() - minTime >= limit) state = 0;
    if (state == 1) {
      draw(size * remaining());
    } else if (state == 0) {
      canvas.noFill();
      canvas.stroke(colour);
      canvas.strokeWeight(2);
      canvas.drawCircle(centerX, centerY, size);
    }
    // The selection ring is drawn half a unit wider than size, as long as the target has not been
    // hit.
    if (selected && state != 2) {
      canvas.noFill();
      canvas.stroke(255);
      canvas.strokeWeight(2);
      canvas.drawCircle(centerX, centerY, size + canvas.unitSize / 2f);
    }
  }

  protected void draw(float diameter) {
    canvas.noStroke();
    canvas.fill(colour);
    canvas.drawCircle(centerX, centerY, diameter);
    canvas.fill(0);
    canvas.drawCircle(centerX, centerY, diameter * 2 / 3);
    canvas.fill(colour);
    canvas.drawCircle(centerX, centerY, diameter / 3);
  }
}
