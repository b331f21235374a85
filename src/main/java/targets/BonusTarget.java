/*
 * A target in a fixed opaque colour with a star icon drawn over its rings; hitting it also earns
 * the player one star.
 */
package targets;

import app.game.GameProgress;
import app.game.GameSketch;

public class BonusTarget extends Target {

  private final GameProgress progress;

  public BonusTarget(GameSketch canvas, GameProgress progress, int x, int y, int size, int timeLimit) {
    super(canvas, x, y, size, 0xffffc800, timeLimit);
    this.progress = progress;
  }

  @Override
  public int hit(int x, int y) {
    int points = super.hit(x, y);
    // Only a scoring hit earns the star.
    if (points > 0) progress.earnStars(1);
    return points;
  }

  @Override
  protected void draw(float diameter) {
    super.draw(diameter);
    canvas.drawIcon(canvas.getStar1Icon(), centerX, centerY);
  }
}
