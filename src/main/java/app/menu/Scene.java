/*
 * Screen contract: update and draw get the game each frame, touch handlers report whether they
 * consumed the touch, and navigation goes through a listener.
 */
package app.menu;

import app.game.GameSketch;

public interface Scene {
    boolean isAiming();
    void setListener(GameSketch.LevelManager listener);
    void update(GameSketch game);
    boolean onTouch(int x, int y);
    boolean onRelease(int x, int y);
    void draw(GameSketch game);
}
