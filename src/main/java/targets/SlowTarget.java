package targets;

import app.game.GameSketch;

// Boss: one big target in the middle that shrinks slowly.
public class SlowTarget extends Target {

  public SlowTarget(GameSketch canvas, int timeLimit) {
    super(canvas, canvas.width / 2, canvas.height / 2, canvas.dotSize * 2, canvas.getPaletteColor(), timeLimit);
    isBoss = true;
  }
}
