/*
 * Looks up a string resource by its name in the app.game package.
 */
package app.game;

import android.content.res.Resources;

public class Localizer {

  private final GameSketch sketch;

  public Localizer(GameSketch sketch) {
    this.sketch = sketch;
  }

  public String get(String key) {
    Resources resources = sketch.d0().getResources();
    // An unknown name gives identifier 0, and getString then throws Resources.NotFoundException.
    return resources.getString(resources.getIdentifier(key, "string", "app.game"));
  }
}
