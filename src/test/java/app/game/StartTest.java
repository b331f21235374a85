/*
 * Drives MainActivity through a Player and checks which scene shows. The first test follows the
 * splash to the title menu and checks that the canvas save count stays balanced. The second puts a
 * stub into AdHandler's consentInfo by reflection, then checks the Consent and Ads log tags.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;

import app.menu.MenuScene;
import app.menu.SplashScene;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test
  public void mainActivityShowsTheSplashThenTheTitleMenu() {
    Player player = new Player().play("wait 1000");
    assertTrue(player.scene() instanceof SplashScene);
    // each frame pops the matrices that it pushes
    Canvas screen = (Canvas) Player.read(player.sketch(), "g");
    // A Canvas starts with a save count of 1, so a frame that saved without restoring would raise
    // it; the second check, after 4000 ms more, covers the menu's frames as well.
    assertEquals(1, screen.getSaveCount());
    player.play("wait 4000");
    assertTrue(player.scene() instanceof MenuScene);
    assertEquals(1, screen.getSaveCount());
  }

  @Test
  public void whereConsentIsRequiredTheFormIsShownAndThenAdsStart() throws Exception {
    Player player = new Player();
    AdHandler ads = new AdHandler(player.activity, player.sketch());
    Field consentInfo = AdHandler.class.getDeclaredField("consentInfo");
    consentInfo.setAccessible(true);
    // required until the form has been shown once, then obtained
    consentInfo.set(ads, new t2.c_2() {
      private int asked;

      @Override
      public boolean a() {
        return false;
      }

      @Override
      public int c() {
        // The comparison uses the value before the increment, so only the first call returns 2 and
        // every later call returns 3.
        return asked++ == 0 ? 2 : 3;
      }
    });
    player.play("wait 100");
    assertTrue(ShadowLog.getLogsForTag("Consent").stream().anyMatch(l -> l.msg.equals("consent form shown")));
    assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.equals("initialising")));
  }
}
