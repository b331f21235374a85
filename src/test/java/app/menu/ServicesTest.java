/*
 * Checks how the game meets its remote settings and services: the rating question at a set play
 * count, analytics events under the FirebaseAnalytics tag, and ads loaded only after time in the
 * background. start seeds progress with a play count, optionally pauses the activity for 120000
 * ms, and opens level 1. until and playLevel then wait or shoot in 100 ms steps, each with a
 * bound, so a stuck scene ends the loop instead of hanging.
 */
package app.menu;

import static app.menu.GameJobsTest.hiscore;
import static app.menu.GameJobsTest.live;
import static app.menu.GameJobsTest.shoot;
import static app.menu.GameJobsTest.title;
import static app.menu.GameJobsTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import targets.Target;

// remote_config_defaults.xml: ad_load_interval 120 s, rating_question_delay 5 plays, skip_game_boss false
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

  // Progress with aim method 1 (tapping) already learnt; from the title (after two minutes in the
  // background if late) the app opens level 1.
  private static Player start(int plays, boolean late) throws Exception {
    String[] hiscore = hiscore(1, "0,0,0,0", "1");
    // The play count is the second hiscore line, compared against the 5-play
    // rating_question_delay.
    hiscore[1] = "" + plays;
    write("hiscore", hiscore);
    Player player = title(true);
    if (late) { // two minutes in the background
      player.controller.pause();
      player.play("wait 120000");
      player.controller.resume();
    }
    return player.play("tap 480 415; wait 500; tap 108 184; wait 100");
  }

  private static String log(String tag) {
    StringBuilder lines = new StringBuilder();
    ShadowLog.getLogsForTag(tag).forEach(item -> lines.append(item.msg).append('\n'));
    return lines.toString();
  }

  private static Scene until(Player player, Class<?> type) {
    // Returns whatever scene shows after at most 100 waits (10 s); the caller's cast fails if the
    // type never came.
    for (int n = 0; n < 100 && !type.isInstance(player.scene()); n++) {
      player.play("wait 100");
    }
    return player.scene();
  }

  // Shoots each target in play until the level is over; true if a boss came.
  private static boolean playLevel(Player player) throws Exception {
    boolean boss = false;
    // At most 500 rounds; the boss flag is read before the shot, because a shot target leaves
    // state 1 and later live() calls no longer list it.
    for (int n = 0; n < 500 && player.scene() instanceof GameplayScene; n++) {
      for (Target target : live(player)) {
        boss |= target.isBoss;
        shoot(player, target);
      }
      player.play("wait 100");
    }
    return boss;
  }

  @Test
  public void gameOverAtOtherPlaysSkipsTheQuestionAndPassesTheAdStepToTheButtons() throws Exception {
    Player player = start(4, false);
    ResultScene result = (ResultScene) until(player, ResultScene.class);
    player.play("wait 1000; tap 480 240");
    // At 4 plays the question is skipped: one tap reaches step 3, and 1100 ms later step 4.
    assertEquals(3, result.step);
    player.play("wait 1100");
    assertEquals(4, result.step);
    player.play("tap 552 240; wait 100");
    assertTrue(player.scene() instanceof GameplayScene);
    assertEquals("event level_start level_name=1.0\nevent level_end level_name=1.0\n"
        + "event level_up level_name=1.0\n", log("FirebaseAnalytics"));
  }

  @Test
  public void aLevelPlayedMeetsTheBossLogsItsEventsAndGoesOnWithoutAnAd() throws Exception {
    Player player = start(0, false);
    assertTrue("a boss comes", playLevel(player));
    LevelResultScene result = (LevelResultScene) player.scene();
    // With no ad loaded, phase 3 passes to phase 4 within 1100 ms.
    player.play("wait 4000; tap 480 100; wait 1100; tap 480 100");
    assertEquals(3, result.phase);
    player.play("wait 1100");
    assertEquals(4, result.phase);
    player.play("tap 624 240; wait 100");
    assertTrue(player.scene() instanceof GameplayScene);
    String events = log("FirebaseAnalytics");
    assertTrue(events, events.startsWith("event level_start level_name=1.0\n"));
    // The 4 stars earned are logged as earn_virtual_currency with value 4.
    assertTrue(events, events.matches("(?s).*event earn_virtual_currency [^\n]*value=4.*"));
    assertTrue(events, events.endsWith("event level_up level_name=1.1\n"));
    assertFalse("no ad before ad_load_interval", log("AdHandler").contains("Loading ad"));
  }

  @Test
  public void anAdLoadedAfterAdLoadIntervalIsShownAtTheLevelEndAndTheGameGoesOn() throws Exception {
    // late pauses for 120000 ms, the ad_load_interval, so an ad has loaded by the first game over.
    Player player = start(0, true);
    ResultScene over = (ResultScene) until(player, ResultScene.class);
    player.play("wait 1000; tap 480 240; wait 1100");
    assertTrue(log("AdHandler").contains("Ad loaded"));
    assertEquals(4, over.step);
    player.play("tap 552 240; wait 100");
    playLevel(player);
    LevelResultScene result = (LevelResultScene) player.scene();
    // The two extra 1100 ms waits let the ad be shown and dismissed before phase 4.
    player.play("wait 4000; tap 480 100; wait 1100; tap 480 100; wait 1100; wait 1100");
    assertTrue(log("AdHandler").contains("The ad was shown.\nThe ad was dismissed."));
    assertEquals(4, result.phase);
  }
}
