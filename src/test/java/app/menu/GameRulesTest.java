/*
 * Checks the rules beneath the jobs in GameJobsTest, using its static helpers. They cover where a
 * shot counts on a shrinking target and how bosses take hits, how a level ends on its boss and
 * what it saves, and how stars come from accuracy and time per aim method. Further tests cover
 * when the shop takes stars, that progress files round-trip unchanged, and when the rating
 * question comes. Several tests build Targets or LevelResultScenes directly on the Player's sketch
 * instead of reaching them by play.
 */
package app.menu;

import static app.menu.GameJobsTest.centre;
import static app.menu.GameJobsTest.hiscore;
import static app.menu.GameJobsTest.level1;
import static app.menu.GameJobsTest.live;
import static app.menu.GameJobsTest.progress;
import static app.menu.GameJobsTest.read;
import static app.menu.GameJobsTest.scoreOneThenMiss;
import static app.menu.GameJobsTest.shoot;
import static app.menu.GameJobsTest.title;
import static app.menu.GameJobsTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.game.GameProgress;
import app.game.GameSketch;
import app.game.Player;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import targets.FastTarget;
import targets.ShieldTarget;
import targets.SlowTarget;
import targets.Target;

/** The rules the game's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

  @Test
  public void aShotHitsInsideTheShrinkingTargetOnceAndBossesTakeTheirHits() throws Exception {
    write("hiscore", hiscore(1, "0,0,0,0", "1"));
    Player player = level1().play("wait 1100");
    GameplayScene game = (GameplayScene) player.scene();
    Target target = live(player).get(0);
    // Waits until a quarter of the limit has passed since minTime on the sketch clock: minTime
    // 1200, limit 2000 and time 1100 give a wait of 600, reaching 1700.
    player.play("wait " + (target.minTime + target.limit / 4 - player.sketch().getTime()));
    int[] at = centre(target);
    int radius = target.size / 2;
    // 85% of the full radius lies outside a radius shrunk to 75%: a radius of 50 taps 42 px out,
    // past 37.5.
    player.play("tap " + (at[0] + radius * 85 / 100) + " " + at[1]);  // shrunk to 3/4: a miss
    assertEquals(0, game.score);
    // Half the radius above the centre is inside, so this hit counts; the offset is kept as x 0
    // and y -radius/2, and the accuracy comes out near 0.5.
    player.play("tap " + at[0] + " " + (at[1] - radius / 2));
    player.play("tap " + at[0] + " " + at[1]);                        // hit already
    assertEquals(1, game.score);
    assertEquals(2, target.state);
    assertEquals(0, target.x);
    assertEquals(-radius / 2, target.y);
    assertEquals(0.5f, target.getAccuracy(), 0.02f);

    GameSketch sketch = player.sketch();
    Target shield = new ShieldTarget(sketch);
    int[] states = new int[3];
    for (int i = 0; i < 3; i++) {
      // Each of the three hits returns 1, but the state reaches 2 only on the third.
      assertEquals(1, shield.hit(480, 240));
      states[i] = shield.state;
    }
    assertEquals("[1, 1, 2]", Arrays.toString(states));
    Target fast = new FastTarget(sketch);
    // After 200 ms on the clock, update() moves the fast target, so the centre point that hits the
    // shield now returns 0.
    player.play("wait 200");
    fast.update();
    assertEquals(0, fast.hit(480, 240));  // it moved on
    assertTrue(fast.isBoss && shield.isBoss && !target.isBoss);
  }

  @Test
  public void hittingTheBossAfterFifteenSecondsEndsTheLevelAndSavesItsStars() throws Exception {
    write("hiscore", hiscore(1, "0,0,0,0", "1"));
    Player player = level1();
    int start = ((GameplayScene) player.scene()).startTime;
    Target boss = null;
    // At most 200 waits of 100 ms (20 s); every non-boss target is shot as it appears, so the
    // level cannot end on a miss while the boss is awaited.
    for (int i = 0; i < 200 && boss == null; i++) {
      player.play("wait 100");
      for (Target target : live(player)) {
        if (target.isBoss) {
          boss = target;
        }
        else {
          shoot(player, target);
        }
      }
    }
    assertTrue(boss instanceof SlowTarget);
    assertTrue(player.sketch().getTime() - start >= 15000);
    shoot(player, boss);
    player.play("wait 100");
    LevelResultScene result = (LevelResultScene) player.scene();
    assertEquals(4, result.getStars(true));
    player.play("wait 3000");                          // "level complete", then the graph
    assertEquals(1, result.phase);
    player.play("wait 1000; tap 480 240; wait 100");   // the stars earned
    assertEquals(2, result.phase);
    player.play("wait 1000; tap 480 240; wait 1500");  // the ad, then the buttons
    assertEquals(4, result.phase);
    // Only the tap field of level 1 is written, with 4 stars; the other methods stay -1.
    assertEquals(Arrays.asList("4,-1,-1"), read("ratings"));
    player.play("tap 624 240; wait 100");              // next
    assertTrue(player.scene() instanceof GameplayScene);
    // Next moves the level index from 0 to 1.
    assertEquals(1, player.sketch().levels.getLevel());
  }

  @Test
  public void starsComeFromTheAverageAccuracyAndTimeByAimMethod() throws Exception {
    String[] ratings = new String[12];
    Arrays.fill(ratings, "1,-1,-1");
    ratings[1] = "4,-1,-1";
    ratings[11] = "2,-1,-1";
    write("ratings", ratings);
    Player player = title(true);
    GameSketch sketch = player.sketch();
    GameProgress progress = progress(player);
    // aim method, distance ratio of the shot, its time in ms, stars
    float[][] cases = {{1, 0, 100, 4}, {1, 0.4f, 550, 2}, {1, 0.6f, 700, 0},
        {2, 0.8f, 850, 0}, {2, 0.6f, 700, 2}, {2, 0.4f, 550, 4}};
    // Each case hits a fresh target at (400, 240), Math.round(100 × ratio) px right of its centre,
    // then sets its time taken to c[2] ms through maxTime; for example, {1, 0.4, 550, 2} taps x
    // 440 and expects 2 stars.
    for (float[] c : cases) {
      progress.setAimMethod((int) c[0]);
      Target shot = new Target(sketch, 400, 240, 200, 0, 2000);
      shot.hit(400 + Math.round(100 * c[1]), 240);
      shot.maxTime = shot.minTime + (int) c[2];
      // the boss, hit at once in the middle, does not count
      ArrayList<Target> targets = new ArrayList<>(Arrays.asList(shot, new SlowTarget(sketch, 2000)));
      targets.get(1).hit(480, 240);
      // The same 0.6 and 700 ms earn 0 stars with tapping but 2 with swipe, so the thresholds
      // depend on the aim method.
      assertEquals(Arrays.toString(c), (int) c[3], new LevelResultScene(sketch, progress, targets).getStars(true));
    }
    // the stars a level had before are those of that level (12), not of its stage (2)
    progress.setAimMethod(1);
    sketch.levels.setLevel(11);
    assertEquals(2, new LevelResultScene(sketch, progress, new ArrayList<>()).previousStars);
  }

  @Test
  public void buyingTakesStarsOnlyWhenThereAreEnough() throws Exception {
    write("ratings", "4,-1,-1");
    write("hiscore", hiscore(1, "10,0,16,0", "1"));  // 4 + 16 stars, 10 spent
    Player player = title(true).play("tap 950 376; wait 100; tap 336 168; wait 100");
    GameProgress progress = progress(player);
    // Of the 4 + 16 stars, 10 were spent; buying the first colour raises spent to 20, which leaves
    // none for the next buys.
    assertEquals(20, progress.getSpentStars());
    assertEquals(1, progress.getColourIndex());
    List<String> saved = read("hiscore");
    player.play("tap 480 168; wait 100; tap 720 32; wait 100; tap 336 168; wait 100");
    // The later buys with no stars left leave the file unchanged.
    assertEquals(saved, read("hiscore"));
    assertFalse(progress.isColourOwned(2) || progress.isCrosshairOwned(1));
    player.play("tap 240 32; wait 100; tap 192 168; wait 100");  // owned: chosen for nothing
    assertEquals(0, progress.getColourIndex());
    assertEquals(20, progress.getSpentStars());
  }

  @Test
  public void progressFilesAreReadBackAndWrittenTheSame() throws Exception {
    // In the layout of GameJobsTest.hiscore, this is best 12, 7 plays, method 2, swipe sensitivity
    // 5.5 and stars line "3,4,30,2" (3 spent, colour 4, 30 bonus, crosshair 2). The owned colours,
    // vibration 0, gyroscope sensitivity 2.5, tutorials and owned crosshairs follow.
    String[] hiscore = {"12", "7", "2", "5.5", "3,4,30,2", "0,1,0,0,1", "0", "2.5", "1,1,0,1", "0,0,1"};
    write("hiscore", hiscore);
    write("ratings", "3,2,-1", "1,-1,-1");
    Player player = title(true);
    GameProgress progress = progress(player);
    assertEquals("12 7 2 5.5 2.5 3 4 30 2", progress.getBestScore() + " " + progress.getPlays() + " "
        + progress.getAimMethod() + " " + progress.getSensitivity(2) + " " + progress.getSensitivity(3) + " "
        + progress.getSpentStars() + " " + progress.getColourIndex() + " " + progress.getBonusStars() + " "
        + progress.getCrosshairIndex());
    // The owned lists index by position: "0,1,0,0,1" owns colours 1 and 4, and "0,0,1" owns
    // crosshair 2.
    assertTrue(progress.isColourOwned(4) && progress.isCrosshairOwned(2));
    assertFalse(progress.isColourOwned(2) || progress.isCrosshairOwned(1) || progress.isTutorialSeen());
    assertFalse(progress.isVibrationEnabled());
    assertEquals(0xff61ae24, player.sketch().getPaletteColor());
    // save() must write the ten lines back exactly as they were read.
    progress.save();
    assertEquals(Arrays.asList(hiscore), read("hiscore"));

    app.game.LevelRatings ratings = player.sketch().ratings;  // of the swipe, aim method 2
    // Swipe is field 1 of each line: level 0 has 2 and level 1 has -1, so the first empty slot is
    // 1; the total 6 equals 3 + 2 + 1, the non-negative fields of both lines.
    assertEquals("2 -1 1 6", ratings.getRating(0) + " " + ratings.getRating(1) + " "
        + ratings.getFirstEmptySlot() + " " + ratings.getTotalRatings());
    // saveRating(1, 3) replaces only the swipe field of the second line.
    ratings.saveRating(1, 3);
    assertEquals(Arrays.asList("3,2,-1", "1,3,-1"), read("ratings"));
  }

  @Test
  public void theRatingQuestionComesOnceAtTheConfiguredPlayCount() throws Exception {
    String[] hiscore = hiscore(1, "0,0,0,0", "1");
    hiscore[1] = "5";  // rating_question_delay
    write("hiscore", hiscore);
    Player player = level1();
    scoreOneThenMiss(player);
    ResultScene result = (ResultScene) player.scene();
    player.play("wait 1000; tap 480 240; wait 1000; tap 480 240; wait 100");
    // At 5 plays the flow stops at step 2, the question.
    assertEquals(2, result.step);
    player.play("wait 1000; tap 240 300; wait 1500");  // yes
    Intent store = shadowOf(player.activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    // Yes starts an ACTION_VIEW intent for the app's store listing and logs the answer event.
    assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
    assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
        .anyMatch(line -> line.msg.equals("event rate_question answer=true")));
    assertEquals(4, result.step);

    // After the retry the play count is past 5, so the second game over goes straight on to step 4
    // and starts no activity.
    player.play("tap 552 240; wait 100");  // retry
    scoreOneThenMiss(player);
    result = (ResultScene) player.scene();
    player.play("wait 1000; tap 480 240; wait 1500");
    assertEquals(4, result.step);
    assertNull(shadowOf(player.activity).getNextStartedActivity());
  }
}
