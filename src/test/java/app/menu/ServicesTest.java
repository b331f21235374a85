package app.menu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import app.game.GameProgress;
import app.game.Player;
import app.input.TouchHandler;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import targets.Target;

// remote_config_defaults.xml: ad_load_interval 120 s, rating_question_delay 5 plays, skip_game_boss false
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

  // Progress with aim method 1 (tapping) already learnt; from the title (after two minutes in the
  // background if late) the app opens level 1.
  private static Player start(int plays, boolean vibration, boolean late) throws Exception {
    Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "hiscore").toPath(),
        Arrays.asList("0", "" + plays, "1", "4.0", "0,0,0,0", "0", vibration ? "1" : "0", "4.0", "0,1,0,0", "0"));
    Player player = new Player().play("wait 5000");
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
    for (int n = 0; n < 100 && !type.isInstance(player.scene()); n++) {
      player.play("wait 100");
    }
    return player.scene();
  }

  // Taps the centre of each target in play until the level is over; true if a boss came.
  private static boolean playLevel(Player player) throws Exception {
    Field x = Target.class.getDeclaredField("centerX");
    Field y = Target.class.getDeclaredField("centerY");
    x.setAccessible(true);
    y.setAccessible(true);
    boolean boss = false;
    for (int n = 0; n < 500 && player.scene() instanceof GameplayScene; n++) {
      for (Target target : new ArrayList<>(((GameplayScene) player.scene()).entities)) {
        boss |= target.done;
        if (target.isFinished()) {
          player.play("tap " + x.getInt(target) + " " + y.getInt(target));
        }
      }
      player.play("wait 100");
    }
    return boss;
  }

  private static long vibrated(Player player) {
    return shadowOf((Vibrator) player.activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
  }

  @Test
  public void theRatingQuestionComesAtTheGameOverAfterRatingQuestionDelayPlays() throws Exception {
    Player player = start(5, true, false);
    ResultScene result = (ResultScene) until(player, ResultScene.class);
    assertEquals("game over vibrates", 400, vibrated(player));
    player.play("wait 1000; tap 480 240");
    assertEquals(2, result.step);
    player.play("wait 1000; tap 720 300");
    assertTrue(log("FirebaseAnalytics").contains("event rate_question answer=false"));
  }

  @Test
  public void gameOverAtOtherPlaysSkipsTheQuestionAndPassesTheAdStepToTheButtons() throws Exception {
    Player player = start(4, false, false);
    ResultScene result = (ResultScene) until(player, ResultScene.class);
    assertEquals("vibration is off", 0, vibrated(player));
    player.play("wait 1000; tap 480 240");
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
    Player player = start(0, true, false);
    assertTrue("a boss comes", playLevel(player));
    LevelResultScene result = (LevelResultScene) player.scene();
    player.play("wait 4000; tap 480 100; wait 1100; tap 480 100");
    assertEquals(3, result.phase);
    player.play("wait 1100");
    assertEquals(4, result.phase);
    player.play("tap 624 240; wait 100");
    assertTrue(player.scene() instanceof GameplayScene);
    String events = log("FirebaseAnalytics");
    assertTrue(events, events.startsWith("event level_start level_name=1.0\n"));
    assertTrue(events, events.matches("(?s).*event earn_virtual_currency [^\n]*value=4.*"));
    assertTrue(events, events.endsWith("event level_up level_name=1.1\n"));
    assertFalse("no ad before ad_load_interval", log("AdHandler").contains("Loading ad"));
  }

  @Test
  public void anAdLoadedAfterAdLoadIntervalIsShownAtTheLevelEndAndTheGameGoesOn() throws Exception {
    Player player = start(0, true, true);
    ResultScene over = (ResultScene) until(player, ResultScene.class);
    player.play("wait 1000; tap 480 240; wait 1100");
    assertTrue(log("AdHandler").contains("Ad loaded"));
    assertEquals(4, over.step);
    player.play("tap 552 240; wait 100");
    playLevel(player);
    LevelResultScene result = (LevelResultScene) player.scene();
    player.play("wait 4000; tap 480 100; wait 1100; tap 480 100; wait 1100; wait 1100");
    assertTrue(log("AdHandler").contains("The ad was shown.\nThe ad was dismissed."));
    assertEquals(4, result.phase);
  }

  @Test
  public void theConsentFormOpensFromTheSettingsScreen() {
    Player player = new Player().play("wait 5000; tap 950 440; wait 500");
    ControlsScreen settings = (ControlsScreen) player.scene();
    assertFalse(log("Consent").contains("consent form shown"));
    int unit = player.sketch().unitSize;
    player.play("tap " + (settings.labelX + unit * 3 / 2) + " " + unit * 9 + "; wait 100");
    assertTrue(log("Consent").contains("consent form shown\nconsent form dismissed"));
  }

  // Taps where the level select's third tab would be, then turns the device a little.
  private static int[] tapGyroscopeTabAndTilt(Player player) {
    player.play("wait 5000; tap 480 415; wait 500; tap 800 32; wait 100; tilt 0 0 0; wait 50; tilt 0.1 0.1 0; wait 50");
    TouchHandler aim = player.sketch().touchHandler;
    return new int[] {((GameProgress) Player.read(player.sketch(), "progress")).getLevel(), aim.getOffsetX(), aim.getOffsetY()};
  }

  @Test
  public void theGyroscopeTabAndAimingAppearOnlyWithAGameRotationVectorSensor() {
    assertArrayEquals("two tabs: the swipe tab", new int[] {2, 0, 0}, tapGyroscopeTabAndTilt(new Player(false)));
    int[] gyroscope = tapGyroscopeTabAndTilt(new Player());
    assertEquals(3, gyroscope[0]);
    assertTrue("the turn moves the aim", gyroscope[1] != 0 && gyroscope[2] != 0);
  }
}
