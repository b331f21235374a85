package app.game;

import static org.junit.Assert.assertTrue;

import app.menu.MenuScene;
import app.menu.SplashScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test
  public void mainActivityShowsTheSplashThenTheTitleMenu() {
    Player player = new Player().play("wait 1000");
    assertTrue(player.scene() instanceof SplashScene);
    player.play("wait 4000");
    assertTrue(player.scene() instanceof MenuScene);
  }
}
