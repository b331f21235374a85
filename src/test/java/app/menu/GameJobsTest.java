/*
 * Plays the game's main jobs end to end on a 960 x 480 screen. They run from the title menu into
 * the shop, settings and level select, through the tutorial, into gameplay and the result screens,
 * and back. The static helpers seed the "hiscore" and "ratings" files before a Player is made,
 * drive it with step strings of taps, touches, tilts and waits, and read fields by name through
 * Player.read. GameRulesTest and ServicesTest import these helpers, so a change to their
 * coordinates or file layout reaches those tests too.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import app.game.GameProgress;
import app.game.Player;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import targets.Target;
import ui.widget.Bounds;

/** One test a job of the game, played on the screen (960 x 480) with taps and the clock. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

  // "hiscore" lines: best, plays, aim method, sensitivity, "spent stars,colour,bonus stars,crosshair",
  // colours owned, vibration, gyroscope sensitivity, tutorials seen, crosshairs owned
  static String[] hiscore(int method, String stars, String vibration) {
    // Best score 0, 0 plays, both sensitivities 4.0 and tutorials "0,1,1,1" are fixed, and the
    // owned lists are left empty; only the aim method, the stars line and the vibration flag vary.
    // For example, hiscore(1, "0,0,0,0", "1") gives tapping with vibration on.
    return new String[] {"0", "0", "" + method, "4.0", stars, "", vibration, "4.0", "0,1,1,1", ""};
  }

  static void write(String name, String... lines) throws Exception {
    // Files.write truncates an existing file, so each call replaces what was there; callers write
    // before title() or level1() creates the Player, so the seeded values are the ones the game
    // sees.
    File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    Files.write(file.toPath(), Arrays.asList(lines));
  }

  static List<String> read(String name) throws Exception {
    return Files.readAllLines(new File(RuntimeEnvironment.getApplication().getFilesDir(), name).toPath());
  }

  static GameProgress progress(Player player) throws Exception {
    // Reads the sketch's field named "progress", so renaming that field breaks every caller here
    // and in the other test classes.
    return (GameProgress) Player.read(player.sketch(), "progress");
  }

  /** The app after its splash, on the title menu. */
  static Player title(boolean sensor) {
    // 5000 ms gets past the splash, which StartTest shows has given way to the menu after 1000 +
    // 4000 ms. With false, the gyroscope tab and setting are absent, as
    // withoutTheSensorThereIsNoGyroscopeTabOrSetting checks.
    return new Player(sensor).play("wait 5000");
  }

  /** The title menu's Play, then level 1 of the chosen aim method. */
  static Player level1() {
    // 480 415 is Play on the title menu and 108 184 the first level button of the page; each tap
    // is followed by 100 ms before the next step.
    return title(true).play("tap 480 415; wait 100; tap 108 184; wait 100");
  }

  static List<Target> live(Player player) {
    List<Target> live = new ArrayList<>();
    // Only state 1 counts as live; aimAndShoot sees a hit target move to state 2, so shot targets
    // drop out of later lists.
    for (Target target : ((GameplayScene) player.scene()).entities) {
      if (target.state == 1) {
        live.add(target);
      }
    }
    return live;
  }

  static int[] centre(Target target) throws Exception {
    return new int[] {(int) Player.read(target, "centerX"), (int) Player.read(target, "centerY")};
  }

  /** Taps the middle of a box: a ui.widget.Bounds, or an object whose "hitBox" is one. */
  static void tapOn(Player player, Object box) throws Exception {
    // The tap point is the integer middle of the box: for example, x 100 and width 51 tap at x
    // 125.
    Bounds b = (Bounds) (box instanceof Bounds ? box : Player.read(box, "hitBox"));
    player.play("tap " + (b.x + b.width / 2) + " " + (b.y + b.height / 2) + "; wait 100");
  }

  static void shoot(Player player, Target target) throws Exception {
    int[] at = centre(target);
    player.play("tap " + at[0] + " " + at[1]);
  }

  /** Hits the first target, then lets the next one run out. */
  static void scoreOneThenMiss(Player player) throws Exception {
    // 1500 ms lets the first target appear; get(0) throws if none is live yet.
    player.play("wait 1500");
    shoot(player, live(player).get(0));
    // Waits at most 50 × 100 ms = 5 s for the unshot target to run out and gameplay to end, and
    // stops early once the scene changes.
    for (int i = 0; i < 50 && player.scene() instanceof GameplayScene; i++) {
      player.play("wait 100");
    }
  }

  @Test
  public void titleMenuOpensTheShopTheSettingsAndTheLevelSelect() {
    // 950 376 opens the shop; 40 440 is back on each screen, 950 440 opens the settings and 480
    // 415 opens Play.
    Player player = title(true).play("tap 950 376; wait 100");
    assertTrue(player.scene() instanceof AppearanceScreen);
    player.play("tap 40 440; wait 100; tap 950 440; wait 100");
    assertTrue(player.scene() instanceof ControlsScreen);
    player.play("tap 40 440; wait 100; tap 480 415; wait 100");
    assertTrue(player.scene() instanceof LevelSelectScene);
  }

  @Test
  public void levelSelectHasATabPerAimMethodPagesOfTenAndLocks() throws Exception {
    // with the swipe levels 1 to 11 rated (level 12 open), with the tap levels 1 and 2
    String[] ratings = new String[12];
    for (int i = 0; i < 12; i++) {
      // Each line has one stars field per aim method, in the order tap, swipe, gyroscope. For
      // example, i = 1 gives "3,2,-1", i = 10 gives "-1,2,-1" and i = 11 gives "-1,-1,-1".
      ratings[i] = (i < 2 ? "3" : "-1") + (i < 11 ? ",2" : ",-1") + ",-1";
    }
    write("ratings", ratings);
    write("hiscore", hiscore(2, "0,0,0,0", "1"));
    Player player = title(true).play("tap 480 415; wait 100");
    LevelSelectScene scene = (LevelSelectScene) player.scene();
    assertEquals(3, ((Object[]) Player.read(Player.read(scene, "tabBar"), "toggles")).length);
    // Swipe is the saved method (2), and the list opens on its second page of ten: index 11 is
    // open with 0 stars and index 12 is locked at -1.
    assertEquals("10 2,11 0,12 -1", page(scene, 3));
    tapOn(player, ((Object[]) Player.read(scene, "levelButtons"))[2]);    // level 13 is locked
    assertTrue(player.scene() == scene);
    tapOn(player, Player.read(scene, "previousButton"));    // the arrow up, below the tab bar
    assertEquals("0 2,1 2,2 2", page(scene, 3));
    tapOn(player, Player.read(scene, "nextButton"));        // the arrow down
    assertEquals("10 2,11 0,12 -1", page(scene, 3));
    player.play("tap 160 32; wait 100");     // the tap tab
    // Changing tab also saves the aim method, so line index 2 of "hiscore" becomes "1".
    assertEquals("1", read("hiscore").get(2));
    // Under tapping, indices 0 and 1 show 3 stars, index 2 is open with 0 and index 3 is locked,
    // and the page is back to the first ten.
    assertEquals("0 3,1 3,2 0,3 -1", page(scene, 4));
    player.play("tap 40 440; wait 100");
    assertTrue(player.scene() instanceof MenuScene);
  }

  @Test
  public void withoutTheSensorThereIsNoGyroscopeTabOrSetting() throws Exception {
    Player player = title(false).play("tap 480 415; wait 100");
    // Two toggles instead of three once the sensor is absent.
    assertEquals(2, ((Object[]) Player.read(Player.read(player.scene(), "tabBar"), "toggles")).length);
    player.play("tap 40 440; wait 100; tap 950 440; wait 100");
    assertEquals(2, ((ControlsScreen) player.scene()).methodOptions.size());
  }

  /** The first levels on the page, each as "index stars" (-1: locked). */
  private static String page(LevelSelectScene scene, int count) throws Exception {
    StringBuilder page = new StringBuilder();
    Object[] buttons = (Object[]) Player.read(scene, "levelButtons");
    for (int i = 0; i < count; i++) {
      // For example, count 3 on the swipe page in the test above gives "10 2,11 0,12 -1".
      page.append(i > 0 ? "," : "").append(Player.read(buttons[i], "level")).append(' ')
          .append(Player.read(buttons[i], "stars"));
    }
    return page.toString();
  }

  @Test
  public void tutorialComesFirstAndShootingItsDialStartsTheLevel() throws Exception {
    Player player = level1();
    assertTrue(player.scene() instanceof TutorialScreen);
    // 600 300 misses the dial, so the tutorial stays; 204 276 then shoots it.
    player.play("tap 600 300; wait 100");
    assertTrue(player.scene() instanceof TutorialScreen);
    player.play("tap 204 276; wait 100");
    assertTrue(player.scene() instanceof GameplayScene);
    // The tutorials-seen line (index 8) is written by the time the level starts.
    assertEquals("0,1,0,0", read("hiscore").get(8));
  }

  @Test
  public void gameplayScoresAHitAndEndsWhenATargetRunsOut() throws Exception {
    // With this progress, level1 lands straight in GameplayScene, without the tutorial seen in the
    // test above.
    write("hiscore", hiscore(1, "0,0,0,0", "1"));
    Player player = level1();
    GameplayScene game = (GameplayScene) player.scene();
    scoreOneThenMiss(player);
    assertEquals(1, game.score);
    ResultScene result = (ResultScene) player.scene();
    assertEquals(1, result.score);
    // Best score and play count are both 1 once the game is over.
    assertEquals(Arrays.asList("1", "1"), read("hiscore").subList(0, 2));
    player.play("wait 1000; tap 480 240; wait 100");
    assertEquals(1, result.step);            // new high score
    player.play("wait 1000; tap 480 240; wait 1500");
    assertEquals(4, result.step);            // the ad, then the buttons
    player.play("tap 552 240; wait 100");    // retry
    assertTrue(player.scene() instanceof GameplayScene && player.scene() != game);
    // a game over with stars earned shows them first
    assertEquals(-1, new ResultScene(player.sketch(), progress(player), 1, 2, new ArrayList<>()).step);
  }

  @Test
  public void swipeAimsWithOneThumbAndShootsWithTheOther() throws Exception {
    aimAndShoot(2);
  }

  @Test
  public void gyroscopeAimsByTurningThePhone() throws Exception {
    aimAndShoot(3);
  }

  /** Moves the world until the first target is under the crosshair, then taps far from it. */
  private static void aimAndShoot(int method) throws Exception {
    write("hiscore", hiscore(method, "0,0,0,0", "1"));
    Player player = level1().play("wait 2500");
    Target target = live(player).get(0);
    // Offset of the target from the screen centre (480, 240): for example, a target at (600, 200)
    // gives dx -120 and dy 40; the joystick asserts below expect exactly this offset.
    int dx = 480 - centre(target)[0];
    int dy = 240 - centre(target)[1];
    if (method == 2) {
      // the first thumb aims and does not shoot
      player.play("down 0 480 240; wait 50; move 0 " + (480 + dx) + " " + (240 + dy) + "; wait 50");
      assertEquals(0, ((GameplayScene) player.scene()).score);
    }
    else {
      // turned about the device's x and y axes by dx and -dy pixels at 512 pixels a radian
      double x = dx / 1024.0;
      double y = -dy / 1024.0;
      player.play("tilt 0 0 0; wait 50; tilt " + (float) (Math.sin(x) * Math.cos(y)) + " "
          + (float) (Math.cos(x) * Math.sin(y)) + " " + (float) (Math.sin(x) * Math.sin(y)) + "; wait 50");
    }
    assertEquals(dx, player.sketch().touchHandler.getJoystickX());
    assertEquals(dy, player.sketch().touchHandler.getJoystickY());
    // 950 10 is far from the target, so scoring a hit shows the shot goes where the crosshair
    // aims, not where the tap lands.
    player.play("tap 950 10");
    assertEquals(2, target.state);
    assertEquals(1, ((GameplayScene) player.scene()).score);
  }

  @Test
  public void settingsAreSavedOnBackAndTheConsentButtonOpensTheForm() throws Exception {
    Player player = title(true).play("tap 950 440; wait 100");
    ControlsScreen settings = (ControlsScreen) player.scene();
    tapOn(player, settings.methodOptions.get(1));                             // swipe
    Object slider = settings.sensitivitySlider;
    // The drag starts 10 px inside the slider and ends three quarters along it: with left 100 and
    // width 400 it moves from x 110 to x 400.
    int left = (int) Player.read(slider, "left");
    int width = (int) Player.read(slider, "width");
    int y = (int) Player.read(slider, "top") + 10;
    player.play("down 0 " + (left + 10) + " " + y + "; wait 50; move 0 " + (left + width * 3 / 4) + " " + y
        + "; wait 50; up 0");                                                 // sensitivity 6
    tapOn(player, settings.vibrateOptions.get(1));                            // vibration off
    tapOn(player, settings.adConsentButton);
    assertTrue(ShadowLog.getLogsForTag("Consent").stream().anyMatch(l -> l.msg.contains("form shown")));
    player.play("tap 40 440; wait 100");
    assertTrue(player.scene() instanceof MenuScene);
    List<String> saved = read("hiscore");
    // Indices 2 and 3 are the aim method (2, swipe) and its sensitivity 6.0; index 6 is vibration,
    // now "0".
    assertEquals(Arrays.asList("2", "6.0"), saved.subList(2, 4));
    assertEquals("0", saved.get(6));
  }

  @Test
  public void shopSellsAColourAndACrosshairForStars() throws Exception {
    // The stars line "0,0,20,0" gives 20 bonus stars with nothing spent.
    write("hiscore", hiscore(2, "0,0,20,0", "1"));
    Player player = title(true).play("tap 950 376; wait 100; tap 336 168; wait 100");
    assertEquals(0xffd70060, player.sketch().getPaletteColor());
    player.play("tap 720 32; wait 100; tap 336 168; wait 100; tap 40 440; wait 100");
    GameProgress progress = progress(player);
    assertEquals(20, progress.getSpentStars());
    assertTrue(progress.isColourOwned(1) && progress.isCrosshairOwned(1));
    // Spent goes to 20 with colour 1 and crosshair 1 chosen, while the bonus field stays 20.
    assertEquals("20,1,20,1", read("hiscore").get(4));
    // The bought crosshair is already set on the touch handler, drawn in the bought colour.
    Object crosshair = Player.read(player.sketch().touchHandler, "crosshair");
    assertEquals("Ring", crosshair.getClass().getSimpleName());
    assertEquals(0xffd70060, Player.read(crosshair, "colour"));
  }

  @Test
  public void progressSurvivesARestart() throws Exception {
    write("hiscore", hiscore(1, "0,0,20,0", "1"));
    write("ratings", "3,-1,-1");
    Player player = level1();
    scoreOneThenMiss(player);
    // After the game over, the taps step through the result screen; 408 240 then returns to the
    // title menu, where the shop taps below begin.
    player.play("wait 1000; tap 480 240; wait 1000; tap 480 240; wait 1500; tap 408 240; wait 100");
    player.play("tap 950 376; wait 100; tap 336 168; wait 100; tap 720 32; wait 100; tap 336 168; "
        + "wait 100; tap 40 440; wait 100");                                        // shop
    player.play("tap 480 415; wait 100; tap 480 32; wait 100");                        // swipe
    // The first activity is torn down before a second Player starts, so the second sees only what
    // was saved to files.
    player.controller.pause().stop().destroy();

    Player again = title(true);
    GameProgress progress = progress(again);
    assertEquals(1, progress.getBestScore());
    assertEquals(1, progress.getPlays());
    assertEquals(2, progress.getAimMethod());
    assertEquals(20, progress.getSpentStars());
    assertEquals(1, progress.getColourIndex());
    assertEquals(1, progress.getCrosshairIndex());
    assertTrue(progress.isColourOwned(1) && progress.isCrosshairOwned(1));
    // 3 matches the seeded "3,-1,-1" ratings line.
    assertEquals(3, again.sketch().ratings.getTotalRatings());
  }

  @Test
  public void gameOverVibratesOnlyWhenVibrationIsOn() throws Exception {
    Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication()
        .getSystemService(Context.VIBRATOR_SERVICE);
    // Runs twice, vibration off then on, each time with a fresh Player that is torn down at the
    // end.
    for (String on : new String[] {"0", "1"}) {
      write("hiscore", hiscore(1, "0,0,0,0", on));
      Player player = level1();
      scoreOneThenMiss(player);
      assertTrue(player.scene() instanceof ResultScene);
      // The shadow Vibrator records 400 ms with the flag "1" and 0 with "0".
      assertEquals(on.equals("1") ? 400 : 0, shadowOf(vibrator).getMilliseconds());
      player.controller.pause().stop().destroy();
    }
  }
}
