/*
 * A boss that moves in a straight line at a random heading and bounces off the screen edges. Its
 * drawing and hit test come from Target.
 */
package targets;

import app.game.GameSketch;

// Boss: a target that races across the screen, bouncing off its edges.
public class FastTarget extends Target {

  private float posX;
  private float posY;
  private float speedX;
  private float speedY;
  private int lastTime;

  public FastTarget(GameSketch canvas) {
    super(canvas, canvas.width / 2, canvas.height / 2, canvas.dotSize, canvas.getPaletteColor(), 6000);
    isBoss = true;
    posX = centerX;
    posY = centerY;
    float angle = canvas.randomFloat(2 * (float) Math.PI);
    // half a screen width per second
    speedX = (float) Math.cos(angle) * canvas.width / 2000f;
    speedY = (float) Math.sin(angle) * canvas.width / 2000f;
    // Starts from spawn time, so the first update moves the target by the time elapsed since
    // spawn.
    lastTime = minTime;
  }

  @Override
  public void update() {
    int now = canvas.getTime();
    if (state == 1) {
      // Speed is in pixels per millisecond. For example, width 960 gives 0.48, so a 16 ms step
      // moves 7.68 pixels at full horizontal speed.
      posX += speedX * (now - lastTime);
      posY += speedY * (now - lastTime);
      float r = size / 2f;
      // Speed flips only while the target is heading outward, so a target already past an edge
      // turns once rather than every frame.
      if (posX < r && speedX < 0 || posX > canvas.width - r && speedX > 0) speedX = -speedX;
      if (posY < r && speedY < 0 || posY > canvas.height - r && speedY > 0) speedY = -speedY;
      centerX = Math.round(posX);
      centerY = Math.round(posY);
    }
    lastTime = now;
    super.update();
  }
}
