/*
 * Builds the crosshair for a chosen index and holds the six drawings. Each subclass's update()
 * redraws its frame from the shared helpers. The moving ones work out their angle or size from the
 * sketch's current time on each call.
 */
package app.animation;

import app.game.GameSketch;

public class AnimationFactory {

  // The six crosshairs, index 0 to 5.
  public static Animation create(GameSketch canvas, int index, int x, int y, int colour) {
    // Any index outside 1 to 5, negative ones included, falls back to the plain cross.
    switch (index) {
      case 1:
        return new Ring(canvas, x, y, colour);
      case 2:
        return new Scope(canvas, x, y, colour);
      case 3:
        return new Dot(canvas, x, y, colour);
      case 4:
        return new Turning(canvas, x, y, colour);
      case 5:
        return new Pulse(canvas, x, y, colour);
      default:
        return new Cross(canvas, x, y, colour);
    }
  }

  private static class Cross extends Animation {
    Cross(GameSketch canvas, int x, int y, int colour) {
      super(canvas, x, y, colour);
    }

    @Override
    public void update() {
      beginLines();
      // Arms run from an eighth to a half of size away from the centre. For example, size 60 gives
      // arms from 7.5 to 30, leaving a 15-pixel gap in the middle.
      cross(size / 8f, size / 2f);
    }
  }

  private static class Ring extends Animation {
    Ring(GameSketch canvas, int x, int y, int colour) {
      super(canvas, x, y, colour);
    }

    @Override
    public void update() {
      beginLines();
      // The ring is drawn before the dot because dot() switches the stroke off.
      canvas.drawCircle(x, y, size * 2 / 3f);
      dot(size / 10f);
    }
  }

  private static class Scope extends Animation {
    Scope(GameSketch canvas, int x, int y, int colour) {
      super(canvas, x, y, colour);
    }

    @Override
    public void update() {
      beginLines();
      canvas.drawCircle(x, y, size * 3 / 4f);
      cross(0, size / 2f);
    }
  }

  private static class Dot extends Animation {
    Dot(GameSketch canvas, int x, int y, int colour) {
      super(canvas, x, y, colour);
    }

    @Override
    public void update() {
      dot(size / 5f);
    }
  }

  // Three arcs turning around the centre.
  private static class Turning extends Animation {
    Turning(GameSketch canvas, int x, int y, int colour) {
      super(canvas, x, y, colour);
    }

    @Override
    public void update() {
      // One full turn every 3000 ms, so at 750 ms the turn is a quarter of 2π.
      float turn = canvas.currentTime() % 3000 / 3000f * 2 * (float) Math.PI;
      beginLines();
      for (int i = 0; i < 3; i++) {
        // 2.0943952 is 2π/3, so the three arcs sit a third of a turn apart.
        float start = turn + i * 2.0943952f;
        canvas.drawArc(x, y, size * 2 / 3f, size * 2 / 3f, start, start + 1.3962635f);
      }
      dot(size / 10f);
    }
  }

  // A cross with a ring that grows and shrinks once a second.
  private static class Pulse extends Animation {
    Pulse(GameSketch canvas, int x, int y, int colour) {
      super(canvas, x, y, colour);
    }

    @Override
    public void update() {
      float phase = (float) Math.sin(canvas.currentTime() % 1000 / 1000f * 2 * (float) Math.PI);
      beginLines();
      // phase runs from -1 to 1 over each second, so the ring's size swings between 0.4 and 0.6 of
      // size.
      canvas.drawCircle(x, y, size * (0.5f + 0.1f * phase));
      cross(size / 3f, size / 2f);
    }
  }
}
