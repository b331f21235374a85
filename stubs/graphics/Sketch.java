// Stand-in for the drawing engine's number helper that the widgets call (Processing's int(float)).
package graphics;

public class Sketch {

  // truncates toward zero
  public static int toInt(float value) {
    return (int) value;
  }
}
