/*
 * Shows the end-of-level summary as a five-step phase sequence that update both advances and draws
 * every frame, leaving draw empty. Phase 0 shows a level-complete message, phase 1 charts
 * per-target times, hit positions and two gauges while stars fill in, phase 2 animates newly
 * earned stars into the star counter, phase 3 waits for an ad, and phase 4 offers home, retry and
 * next buttons. advancePhase is the only way to move on and is reached from touches, from phase
 * 0's timer and from the ad closing. Stars add an accuracy part and a time part, each judged with
 * thresholds that depend on the aim method.
 */
package app.menu;

import android.graphics.Color;

import app.game.GameProgress;
import app.game.GameSketch;
import app.game.LevelRatings;

import ui.widget.MenuButton;

import targets.Target;

import canvas.Canvas;
import graphics.Icon;

import java.util.ArrayList;

public class LevelResultScene implements Scene {

    ArrayList<Target> targets;
    private final Icon targetIcon;
    private final Icon lightningIcon;
    /**
     * Mean getAccuracy over non-boss targets; the accuracy gauge and stars use 1 minus this value.
     */
    float averageAccuracy;
    /**
     * Mean of maxTime minus minTime over non-boss targets, shown and scored as milliseconds.
     */
    float averageTime;
    int phase;
    /**
     * Time of the last phase change; getProgress and the phase 2 animation both measure from it.
     */
    int lastTime;
    GameSketch.LevelManager listener;
    MenuButton[] buttons;
    private final GameProgress progress;
    private final LevelRatings storage;
    private final GameSketch canvas;
    /**
     * Stored rating for the level, raised to 0 when negative, so it can be compared with and
     * counted as stars.
     */
    int previousStars;

    public LevelResultScene(GameSketch canvas, GameProgress progress, ArrayList<Target> targets) {
        this.canvas = canvas;
        this.progress = progress;
        this.storage = canvas.ratings;
        targetIcon = canvas.scaleImage(canvas.loadIcon("targetIcon.png"), canvas.unitSize / 15, canvas.getPaletteColor());
        lightningIcon = canvas.scaleImage(canvas.loadIcon("lightningIcon.png"), canvas.unitSize / 15, canvas.getPaletteColor());
        lastTime = canvas.getTime();
        phase = 0;
        this.targets = targets;
        averageAccuracy = computeAverage(true);
        averageTime = computeAverage(false);
        previousStars = storage.getRating(canvas.levels.getLevel());
        if (previousStars < 0) previousStars = 0;
        String[] buttonImages = new String[]{"home.png", "restart.png", "next.png"};
        buttons = new MenuButton[3];
        // Three buttons of 3 unitSize each, placed 1.5 sizes apart so half a size separates them;
        // with unitSize 40 and screen width 1080 they start at x 300, 480 and 660.
        int size = 3 * canvas.unitSize;
        int gap = (buttons.length - 1) * size / 2;
        int width = buttons.length * size + gap;
        for (int i = 0; i < 3; i++) {
            Icon icon = canvas.scaleImage(canvas.loadIcon(buttonImages[i]), size / 32, canvas.getPaletteColor());
            int x = canvas.width / 2 - width / 2 + i * 3 * size / 2;
            buttons[i] = new MenuButton(x, canvas.height / 2 - size / 2, icon, true);
        }
    }

    private boolean advancePhase() {
        // Requires a full second since the last change, so a quick double tap cannot skip a phase.
        if (canvas.getTime() - lastTime < 1000) return false;
        phase++;
        // skip the star animation when no new stars were earned
        if (phase == 2 && getStars(true) <= previousStars) phase++;
        // Entering phase 4 stores the final star count, so the listener must be set by then;
        // entering phase 3 starts the ad that phase 3 then waits on.
        if (phase == 4) storage.saveRating(listener.getLevel(), getStars(true));
        if (phase == 3) canvas.showAd();
        this.lastTime = canvas.getTime();
        return true;
    }

    @Override
    public boolean isAiming() {
        return false;
    }

    @Override
    public void setListener(GameSketch.LevelManager listener) {
        this.listener = listener;
    }

    @Override
    public void update(GameSketch canvas) {
        canvas.textAlign(3);
        switch (phase) {
            case 0:
                // The message appears after 800 ms and the scene moves on by itself at 2800 ms;
                // phases 1 and 2 advance only through touches.
                if (canvas.getTime() - lastTime > 800) {
                    canvas.setColor(canvas.getPaletteColor());
                    canvas.setFont(canvas.matrixFontBig);
                    canvas.drawText(String.format(canvas.getString("level_complete"), canvas.levels.getLevelName()), canvas.width / 2, canvas.height / 2);
                    canvas.setColor(Color.GRAY);
                    canvas.setFont(canvas.matrixFont);
                    canvas.drawText(canvas.getString("well_done"), canvas.width / 2, canvas.height / 2 + canvas.unitSize * 2);
                }
                if (canvas.getTime() - lastTime > 2800) advancePhase();
                break;
            case 1:
                int margin = canvas.dotSize / 2;
                // The screen is split into quarters: graph top left, hit markers top right, time
                // gauge bottom left, accuracy gauge bottom right, with four stars along the
                // bottom.
                int graphHeight = canvas.height / 2 - margin * 3 / 2;
                int graphWidth = canvas.width / 2 - margin * 2;
                drawTargetMarkers(canvas.width / 2 + margin + canvas.width / 4 - margin, canvas.height / 4 + margin - margin * 3 / 4, graphWidth < graphHeight ? graphWidth : graphHeight);
                drawGraph(margin, margin, graphWidth, graphHeight);
                drawTimeBar(margin, canvas.height / 2 + margin / 2, graphWidth, graphHeight);
                drawAccuracyBar(canvas.width / 2 + margin, canvas.height / 2 + margin / 2, graphWidth, graphHeight);
                // getStars(false) scales with getProgress, so the shown stars fill in over the
                // first two seconds.
                int stars = getStars(false);
                for (int i = 0; i < 4; i++) {
                    Icon starIcon = i < stars ? canvas.getStar1Icon() : canvas.getStar0Icon();
                    canvas.drawIcon(starIcon, canvas.width / 2 + (i - 1.5F) * canvas.unitSize, canvas.height - canvas.unitSize);
                }
                break;
            case 2:
                canvas.setColor(canvas.getPaletteColor());
                canvas.setFont(canvas.matrixFontBig);
                canvas.textAlign(3);
                canvas.drawText(canvas.getString("stars_earned"), canvas.width / 2, canvas.height / 2);
                canvas.setColor(Color.GRAY);
                int finalStars = getStars(true);
                // One new star per 500 ms after the first 500 ms, clamped to
                // previousStars..finalStars; pause turns non-negative once the gained stars plus
                // 1.5 slots of 600 ms have passed. With previousStars 1 and finalStars 3: at 1200
                // ms rating is 2 and pause is −900; at 2100 ms pause reaches 0.
                int rating = previousStars + (canvas.getTime() - lastTime) / 500 - 1;
                boolean increment = canvas.getTime() - lastTime >= 500;
                float pause = canvas.getTime() - lastTime - (finalStars - previousStars + 1.5F) * 500 * 1.2F;
                boolean star = pause > 500;
                if (rating > finalStars) {
                    rating = finalStars;
                    increment = false;
                }
                if (rating < previousStars) {
                    increment = false;
                    rating = previousStars;
                }
                // Gained stars join the counter only when star is true, i.e. after their 500 ms
                // flight has finished.
                int score = canvas.ratings.getTotalRatings() + progress.getBonusStars() - progress.getSpentStars() + (star ? rating - previousStars : 0);
                canvas.drawScore(score);
                if (pause < 0) {
                    for (int i = 0; i < 4; i++) {
                        if (increment && i == rating && i < finalStars) {
                            // The appearing star fades in and shrinks from 26 times its size to
                            // normal over the first 417 ms of its 500 ms slot, then holds.
                            float time = (canvas.getTime() - lastTime) % 500 * 1.2F / 500;
                            if (time > 1) time = 1;
                            canvas.tint(255, 255 * time);
                            float scale = 1 + 25 * (1 - time);
                            canvas.drawIconScaled(canvas.getStar1Icon(), canvas.width / 2 + (i - 1.5F) * canvas.unitSize, canvas.height / 2 + canvas.unitSize * 1.75F, canvas.getStar1Icon().width * scale, canvas.getStar1Icon().height * scale);
                            canvas.noTint();
                        }
                        // Stars already owned use the light icon, newly earned ones the full icon,
                        // and the rest the empty icon.
                        Icon starIcon = i < rating ? i < previousStars ? canvas.getStar1IconLight() : canvas.getStar1Icon() : canvas.getStar0Icon();
                        canvas.drawIcon(starIcon, canvas.width / 2 + (i - 1.5F) * canvas.unitSize, canvas.height / 2 + canvas.unitSize * 1.75F);
                    }
                } else {
                    // Fraction of the 500 ms flight; the flights below only draw while star is
                    // false, so it stays within 0..1 there.
                    float progress = pause / 500;
                    for (int i = 0; i < 4; i++) {
                        Icon starIcon = i < rating ? canvas.getStar1IconLight() : canvas.getStar0Icon();
                        canvas.drawIcon(starIcon, canvas.width / 2 + (i - 1.5F) * canvas.unitSize, canvas.height / 2 + canvas.unitSize * 1.75F);
                    }
                    if (!star) {
                        // Each gained star moves in a straight line from its slot to the star
                        // counter near the top right corner.
                        for (int i = previousStars; i < rating; i++) {
                            float x = canvas.width / 2 + canvas.unitSize * (i - 1.5F);
                            float y = canvas.height / 2 + canvas.unitSize * 1.75F;
                            float endX = canvas.width - canvas.getStar1IconGrey().width - 10;
                            float endY = canvas.getStar1IconGrey().height / 2;
                            canvas.drawIcon(canvas.getStar1Icon(), x * (1 - progress) + endX * progress, y * (1 - progress) + endY * progress);

                        }
                    }
                }
                break;
            case 3:
                canvas.noFill();
                canvas.setStrokeColor(Color.GRAY);
                canvas.setStrokeWidth(5);
                // A half arc turns once per second as a waiting spinner.
                float angle = (canvas.getTime() % 1000 / 1000.0F) * 2 * (float) Math.PI;
                canvas.drawArc(canvas.width / 2, canvas.height / 2, canvas.unitSize * 2, canvas.unitSize * 2, angle, angle + (float) Math.PI);
                // wait until the ad is closed
                if (!canvas.adShowing) advancePhase();
                break;
            case 4:
                for (MenuButton button : buttons) {
                    button.draw(canvas);
                }
                break;
        }
    }

    @Override
    public boolean onTouch(int x, int y) {
        // Phase 4 maps buttons 0, 1 and 2 to title, retry and next level; in other phases a touch
        // tries to advance and reports whether it did.
        if (phase == 4) {
            for (int i = 0; i < buttons.length; i++) {
                if (buttons[i].contains(x, y)) {
                    if (i == 0) {
                        listener.showTitle();
                        return true;
                    } else if (i == 1) {
                        listener.retryLevel();
                        return true;
                    } else if (i == 2) {
                        listener.nextLevel();
                        return true;
                    }
                }
            }
        } else
            return advancePhase();
        return false;
    }

    @Override
    public boolean onRelease(int x, int y) {
        return false;
    }

    @Override
    public void draw(GameSketch canvas) {
    }

    public int visibleCount() {
        // Number of targets revealed so far, counting bosses: 10 targets at 1000 ms gives 5.
        return Canvas.round(getProgress() * targets.size());
    }

    public void drawAccuracyBar(int x, int y, int width, int height) {
        // The gauge fills to 1 minus averageAccuracy as getProgress reaches 1; the label is
        // rounded to an int before dividing by 10, so the decimal drops: 0.873 becomes 873, shown
        // as 87 %.
        float progress = getProgress() * (1 - averageAccuracy);
        drawGauge(x, y, width, height, progress, getBarColor(getAccuracyStars(false)));
        int radius = 2 * height;
        if (width < radius) radius = width;
        radius = radius - canvas.dotSize / 5;
        canvas.setStrokeColor(canvas.getPaletteColor());
        canvas.drawText(Canvas.round(progress * 1000) / 10 + " %", x + width / 2, y + radius / 2 + canvas.dotSize / 10);
        canvas.drawIcon(targetIcon, x + width / 2, y + radius / 2 + canvas.dotSize / 10 - canvas.unitSize * 1.2F);
    }

    public void drawTimeBar(int x, int y, int width, int height) {
        // At full progress the label equals averageTime; before that it counts down from 1000.
        // With averageTime 320 the fill ends at 0.68 and the label at 320 ms.
        float progress = getProgress() * (1 - averageTime / 1000);
        drawGauge(x, y, width, height, progress, getBarColor(getTimeStars(false)));
        int radius = 2 * height;
        if (width < radius) radius = width;
        radius = radius - canvas.dotSize / 5;
        canvas.setStrokeColor(canvas.getPaletteColor());
        canvas.drawText(Canvas.round(1000 * (1 - progress)) + " " + canvas.getString("ms"), x + width / 2, y + radius / 2 + canvas.dotSize / 10);
        canvas.drawIcon(lightningIcon, x + width / 2, y + radius / 2 + canvas.dotSize / 10 - canvas.unitSize * 1.2F);
    }

    public void drawGraph(int x, int y, int width, int height) {
        for (int i = y; i < y + height; i += height / 5) {
            canvas.noFill();
            canvas.setStrokeColor(50);
            canvas.drawLine(x, i, x + width, i);
        }
        int previousX = 0;
        int previousY = 0;
        int previousGoalY = 0;
        int i = 0;
        for (Target target : targets) {
            if (i >= visibleCount()) break;
            if (!target.isBoss) {
                // x spaces entries evenly by list index, bosses included, so a boss leaves an
                // empty column.
                int pointX = Canvas.round(x + (i + 0.5F) * width / targets.size());
                // Times map 0..2000 ms from the bottom edge to the top: 500 ms at height 400 lands
                // 300 below y. goalY does the same for each target's limit, drawn as a red line.
                int trueY = (2000 - (target.maxTime - target.minTime)) * height / 2000 + y;
                int goalY = (2000 - target.limit) * height / 2000 + y;
                if (i != 0) {
                    canvas.noFill();
                    canvas.setStrokeColor(canvas.getPaletteColor());
                    canvas.drawLine(previousX, previousY, pointX, trueY);
                    canvas.setStrokeRgb(200, 100, 100);
                    canvas.drawLine(previousX, previousGoalY, pointX, goalY);
                }
                canvas.noStroke();
                canvas.setColor(canvas.getPaletteColor());
                canvas.drawCircle(pointX, trueY, 1 + width / canvas.dotSize * 2);
                previousX = pointX;
                previousY = trueY;
                previousGoalY = goalY;
            }
            i++;
        }
    }

    public void drawGauge(int x, int y, int width, int height, float progress, int color) {
        // Negative progress draws nothing, not even the grey track.
        if (progress < 0) return;
        int margin = canvas.dotSize / 5;
        // radius is the smaller of twice the height and the width, minus the stroke margin; a grey
        // half circle forms the track and the colored arc covers progress of it, so 0.5 spans a
        // quarter turn.
        int radius = 2 * height;
        if (width < radius) radius = width;
        radius = radius - margin;
        canvas.setStrokeWidth(margin);
        canvas.noFill();
        canvas.setStrokeRgb(100, 100, 100);
        canvas.drawArc(width / 2 + x, y + radius / 2 + margin / 2, radius, radius, (float) Math.PI, 2 * (float) Math.PI);
        canvas.setStrokeColor(color);
        canvas.drawArc(width / 2 + x, y + radius / 2 + margin / 2, radius, radius, (float) Math.PI, (float) Math.PI + progress * (float) Math.PI);
    }

    public void drawTargetMarkers(int x, int y, int size) {
        canvas.drawBurst(x, y, size);
        canvas.setStrokeWidth(1);
        int j = 0;
        for (Target target : targets) {
            // Bosses are skipped before counting, so visibleCount limits only non-boss markers.
            if (target.isBoss) continue;
            if (j++ >= visibleCount()) break;
            // Each hit position is scaled by size over the target's own size, placing it relative
            // to the burst centre; getAccuracy values below 0.2 are drawn green.
            int newX = x + target.x * size / target.size;
            int newY = y + target.y * size / target.size;
            if (target.getAccuracy() < 0.2F)
                canvas.setRgb(100, 200, 100);
            else canvas.setColor(canvas.getPaletteColor());
            canvas.noStroke();
            canvas.ellipse(newX, newY, 1 + size / 25, 1 + size / 25);
        }
    }

    public float computeAverage(boolean accuracy) {
        float sum = 0;
        int count = 0;
        for (Target target : targets) {
            if (!target.isBoss) {
                count++;
                sum += accuracy ? target.getAccuracy() : (target.maxTime - target.minTime);
            }
        }
        // With no non-boss targets the average is 0.
        if (count > 0) sum /= count;
        return sum;
    }

    public int getAccuracyStars(boolean animation) {
        // animation true scores the final averages; false scales them by getProgress for the
        // growing display.
        float factor1 = animation ? 1.0F : getProgress();
        float factor2 = (1 - averageAccuracy) * factor1;
        // Aim methods other than 1 have lower thresholds: averageAccuracy 0.3 gives 0.7, which is
        // 2 stars there but 1 star with aim method 1.
        if (progress.getAimMethod() != 1) {
            if (factor2 < 0.25F) return 0;
            else if (factor2 < 0.5F) return 1;
            return 2;
        } else {
            if (factor2 < 0.5F) return 0;
            else if (factor2 < 0.75F) return 1;
            return 2;
        }
    }

    public int getStars(boolean animation) {
        // Two parts of up to 2 each give 0 to 4, matching the four star slots.
        return getAccuracyStars(animation) + getTimeStars(animation);
    }

    public int getTimeStars(boolean animation) {
        float factor1 = animation ? 1.0F : getProgress();
        float factor2 = (1 - averageTime / 1000) * factor1;
        // averageTime 550 gives 0.45: 2 stars for aim methods other than 1, 1 star for aim method
        // 1.
        if (progress.getAimMethod() != 1) {
            if (factor2 < 0.2F) return 0;
            else if (factor2 < 0.4F) return 1;
            return 2;
        } else {
            if (factor2 < 0.4F) return 0;
            else if (factor2 < 0.5F) return 1;
            return 2;
        }
    }

    public float getProgress() {
        // Rises from 0 to 1 over the 2000 ms after the last phase change, then stays at 1.
        float time = (canvas.getTime() - lastTime) / 2000F;
        return time > 1 ? 1 : time;
    }

    public int getBarColor(int stars) {
        // 0 stars red, 1 orange, 2 or more green.
        switch (stars) {
            case 0:
                return canvas.rgb(200, 100, 100);
            case 1:
                return canvas.rgb(200, 160, 100);
            default:
                return canvas.rgb(100, 200, 100);
        }
    }
}
