// Stand-in for the drawing engine's touch input (Processing's TouchEvent): a TouchPoint is one finger
// on the screen.
package app.input;

public class TouchInput {

  public static class TouchPoint {

    public final float x;
    public final float y;

    public TouchPoint(float x, float y) {
      this.x = x;
      this.y = y;
    }
  }
}
