package targets;

import app.game.GameSketch;

// Boss: a target behind shields; each hit breaks one and restarts its time, the last hit takes it.
public class ShieldTarget extends Target {

  private int shields = 3;

  public ShieldTarget(GameSketch canvas) {
    super(canvas, canvas.width / 2, canvas.height / 2, canvas.dotSize * 3 / 2, canvas.getPaletteColor(), 6000);
    isBoss = true;
  }

  @Override
  public int hit(int x, int y) {
    if (state == 1 && shields > 1 && distanceRatio(x, y) <= remaining()) {
      shields--;
      minTime = canvas.getTime();
      return 1;
    }
    return super.hit(x, y);
  }

  @Override
  protected void draw(float diameter) {
    super.draw(diameter);
    canvas.noFill();
    canvas.stroke(255);
    canvas.strokeWeight(2);
    for (int i = 1; i < shields; i++) {
      canvas.drawCircle(centerX, centerY, diameter + i * canvas.unitSize / 2f);
    }
  }
}
