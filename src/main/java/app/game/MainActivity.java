/*
 * Starts the game. It puts an empty frame with a generated id on screen, gives a new sketch the
 * system sensor manager, and attaches a fragment showing the sketch into that frame.
 */
package app.game;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.c_2;

import app.ui.DisplayUtils;
import app.ui.ViewFragment;

public class MainActivity extends c_2 {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FrameLayout frame = new FrameLayout(this);
    frame.setId(DisplayUtils.generateUniqueId());
    setContentView(frame);

    GameSketch sketch = new GameSketch();
    sketch.setSensorManager((SensorManager) getSystemService(Context.SENSOR_SERVICE));
    new ViewFragment(sketch).attachToContainer(frame, this);
  }
}
