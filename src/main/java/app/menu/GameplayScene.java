/*
 * Runs the timed aiming part of a level: for the first 15 seconds update spawns targets at a pace
 * that quickens with elapsed time and stage, then, once none is in play, adds one boss, or with
 * the skip_game_boss remote flag goes straight to LevelResultScene. Each frame update also scans
 * the targets: one that left play with state 0 ends the level through a ResultScene and records
 * the score, while a boss round with nothing left in play hands over to LevelResultScene.
 * onRelease adds hit points to the score, and draw shows score, level name, star total and a time
 * line. setListener must be called before update or draw, since both read the listener.
 */
package app.menu;

import android.graphics.Color;

import app.game.GameProgress;
import app.game.GameSketch;

import java.util.ArrayList;

import targets.BonusTarget;
import targets.FastTarget;
import targets.ShieldTarget;
import targets.SlowTarget;
import targets.Target;

import canvas.Canvas;

public class GameplayScene implements Scene {
    int score;
    int startTime;
    /**
     * Moved forward by one interval per spawn rather than set to the current time, so spawns stay
     * on a fixed schedule.
     */
    int lastSpawnTime;
    int ratingsAtStart;
    GameSketch.LevelManager listener;
    ArrayList<Target> entities;
    /**
     * Position of the last spawned target; each new target is placed around it.
     */
    int centerX;
    int centerY;
    private final GameProgress progress;
    private boolean skipBoss = false;

    public GameplayScene(GameSketch canvas, GameProgress progress) {
        entities = new ArrayList<>();
        this.progress = progress;
        startTime = canvas.getTime();
        lastSpawnTime = canvas.getTime();
        ratingsAtStart = canvas.ratings.getTotalRatings();
        centerX = canvas.width / 2;
        centerY = canvas.height / 2;
        if (canvas.remoteConfig != null) {
            skipBoss = canvas.remoteConfig.getBoolean("skip_game_boss");
        }
    }

    private boolean overlapsTarget(int x, int y) {
        for (Target target : entities) {
            if (target.distanceRatio(x, y) < 1) return true;
        }
        return false;
    }

    /**
     * Keeps half a dot from every edge: with width 1000 and dotSize 100, x must lie between 50 and
     * 950.
     */
    private boolean isInsideScreen(int x, int y, GameSketch canvas) {
        int spacing = canvas.dotSize / 2;
        return x <= canvas.width - spacing && x >= spacing && y <= canvas.height - spacing && y >= spacing;
    }

    private Target spawnTarget(GameSketch canvas, int timeLimit) {
        int tryX = canvas.width / 2;
        int tryY = canvas.width / 2;
        // Up to 30 attempts pick a random angle and a distance of at least one dotSize from the
        // last target, allowing farther points after the tenth attempt. Off-screen points are
        // rejected, and after the fifteenth attempt overlap with existing targets is accepted.
        for (int i = 0; i < 30; i++) {
            float tryAngle = canvas.randomFloat(1) * 2 * (float) Math.PI;
            float tryDistance = canvas.randomFloat(i > 10 ? 1.5F : 1) * canvas.dotSize + canvas.dotSize;
            tryX = centerX + Math.round(tryDistance * Canvas.cos(tryAngle));
            tryY = centerY + Math.round(tryDistance * Canvas.sin(tryAngle));
            if (!isInsideScreen(tryX, tryY, canvas)) continue;
            if (i > 15 || !overlapsTarget(tryX, tryY)) break;
        }
        // If the last attempt still fell off screen, a random point within the margins is used
        // instead.
        if (!isInsideScreen(tryX, tryY, canvas)) {
            tryX = Math.round(canvas.dotSize / 2 + canvas.randomFloat(canvas.width - canvas.dotSize));
            tryY = Math.round(canvas.dotSize / 2 + canvas.randomFloat(canvas.height - canvas.dotSize));
        }
        centerX = tryX;
        centerY = tryY;
        // Targets shrink by a quarter per world: world 2 gives 0.5625, so dotSize 80 yields radius
        // 45.
        double density = Math.pow(0.75, listener.getWorld());
        int radius = (int) Math.round(density * canvas.dotSize);
        if (canvas.randomFloat(1) < 0.009)
            return new BonusTarget(canvas, progress, tryX, tryY, radius, timeLimit);
        else
            return new Target(canvas, tryX, tryY, radius, canvas.getPaletteColor(), timeLimit);
    }

    @Override
    public boolean isAiming() {
        return true;
    }

    @Override
    public void setListener(GameSketch.LevelManager listener) {
        this.listener = listener;
    }

    @Override
    public void update(GameSketch canvas) {
        // difficulty grows with elapsed seconds and stage: after 5 s at stage 3 it is round(5 ×
        // 13.6 / 2) = 34.
        float n = Canvas.abs(canvas.getTime() - startTime) / 1000f;
        int difficulty = Canvas.round(n * (Canvas.abs(listener.getStage()) + listener.getStage() * 0.2F + 10) / 2.0F);
        boolean anyInPlay = false;
        boolean bossAdded = false;
        for (Target target : entities) {
            if (!target.isInPlay() && target.state == 0) {
                // The lost target is the only entry kept and passed to ResultScene; returning
                // right after clearing stops the loop from continuing over the changed list.
                entities.clear();
                target.selected = true;
                entities.add(target);
                canvas.vibrate2(400);
                listener.endLevel(new ResultScene(canvas, progress, score, canvas.ratings.getTotalRatings() - ratingsAtStart, entities));
                progress.recordScore(score);
                return;
            }
            if (target.isBoss) bossAdded = true;
            if (target.isInPlay()) anyInPlay = true;
            target.update();
        }
        if (bossAdded && !anyInPlay) {
            listener.replaceState(new LevelResultScene(canvas, progress, entities));
            return;
        }
        if (canvas.getTime() - startTime < 15000) {
            // With difficulty 34 in world 1, the interval is 966 ms (1932 ms unless aim method 1)
            // and the time limit is round(1966 × 0.75) = 1475 ms.
            int interval = 1000 - difficulty;
            int timeLimit = 2000 - difficulty;
            double density = Math.pow(0.75, listener.getWorld());
            timeLimit = (int) Math.round(timeLimit * density);
            if (progress.getAimMethod() != 1) interval = interval * 2;
            if (canvas.getTime() - lastSpawnTime > interval) {
                lastSpawnTime += interval;
                Target target = spawnTarget(canvas, timeLimit);
                entities.add(target);
            }
        } else if (!anyInPlay) {
            // Aim methods other than 1 always get FastTarget; aim method 1 cycles by stage modulo
            // 3 through slow, fast and shield bosses.
            int boss = progress.getAimMethod() != 1 ? 1 : listener.getStage() % 3;
            if (skipBoss) listener.replaceState(new LevelResultScene(canvas, progress, entities));
            else if (boss == 0) {
                entities.add(new SlowTarget(canvas, Canvas.round((2000 - difficulty) * 1.5F)));
            } else if (boss == 1)
                entities.add(new FastTarget(canvas));
            else if (boss == 2)
                entities.add(new ShieldTarget(canvas));

        }
    }

    @Override
    public boolean onTouch(int x, int y) {
        return false;
    }

    @Override
    public boolean onRelease(int x, int y) {
        int points = 0;
        for (Target entity : entities) {
            // Every target is asked about the release, so one release can score on several
            // overlapping targets.
            points += entity.hit(x, y);
        }
        score += points;
        return points > 0;
    }

    @Override
    public void draw(GameSketch canvas) {
        canvas.setColor(Color.GRAY);
        canvas.setFont(canvas.matrixFont);
        canvas.drawNumber(score, canvas.width / 2, canvas.unitSize / 5);
        canvas.setTextAlign(21, 101);
        canvas.drawText(canvas.getString("level") + " " + listener.getLevelName(), 10, canvas.unitSize / 5);
        canvas.drawScore(canvas.ratings.getTotalRatings() + progress.getBonusStars() - progress.getSpentStars());
        canvas.setStrokeWidth(2);
        canvas.setStrokeColor(Color.GRAY);
        int endTime = 15000;
        if (skipBoss) endTime -= 2000;
        // The line spans endTime plus 2000 ms, i.e. 17 s, or 15 s with skipBoss; at 8.5 s of 17 s
        // it reaches half the screen width.
        canvas.drawLine(0, 1, (canvas.getTime() - startTime) * canvas.width / (endTime + 2000), 1);
    }
}
