package app.game;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs MainActivity and plays the steps in the system property "steps" (see Player).
 * After each step the sketch's screen goes to target/screens/NN.png. Run it with
 * {@code mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="wait 3000; wait 2000"}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

  @Test
  public void start() throws Exception {
    org.robolectric.shadows.ShadowLog.stream = System.out;
    Player player = new Player();
    File folder = new File("target/screens");
    folder.mkdirs();
    int number = 0;
    for (String step : System.getProperty("steps", "wait 3000; wait 2000").split(";")) {
      if (step.trim().isEmpty()) {
        continue;
      }
      player.play(step);
      File file = new File(folder, String.format("%02d.png", ++number));
      player.shoot(file);
      System.out.println(step.trim() + " -> " + file.getPath());
    }
  }
}
