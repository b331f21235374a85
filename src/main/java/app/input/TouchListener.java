/*
 * Callback that takes both the aim point and the raw touch point of a shot.
 */
package app.input;

public interface TouchListener {
  boolean handleTouch(int aimX, int aimY, int touchX, int touchY);
}
