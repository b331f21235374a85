/*
 * End-of-level screen that steps through a sequence on touches. It shows stars earned, game over
 * with score and level, a new high score, a rating question, an ad with a spinner, and finally
 * home and restart buttons. The step field holds the current stage; advance moves it on and skips
 * stages that don't apply, and draw renders only the current stage. Overlay targets from the level
 * keep updating each frame behind it.
 */
package app.menu;

import app.game.GameProgress;
import app.game.GameSketch;
import ui.widget.MenuButton;
import java.util.ArrayList;
import targets.Target;
import graphics.Icon;

public class ResultScene implements Scene {
    private final GameSketch game;

    ArrayList<Target> overlays;

    GameSketch.LevelManager listener;

    int score;
    int lastTime;

    /**
     * -1 | stars earned
     *  0 | game over
     *  1 | new high score
     *  2 | ask for rating
     *  3 | showing ad
     *  4 | buttons
     */
    int step;

    boolean newHighScore;
    int stars;
    boolean ratingEnabled;

    MenuButton[] buttons;

    public ResultScene(GameSketch game, GameProgress progress, int score, int stars, ArrayList<Target> overlays) {
        this.game = game;
        this.overlays = overlays;

        this.score = score;
        // lastTime rate-limits advance and delays the game-over text; it is reset at every step
        // change.
        this.lastTime = game.getTime();
        // Starts at the stars step only when stars were earned.
        this.step = stars > 0 ? -1 : 0;

        this.newHighScore = score > progress.getBestScore();
        this.stars = stars;
        // The rating question appears only on the play whose count exactly equals the configured
        // delay.
        this.ratingEnabled = progress.getPlays() == game.remoteConfig.getInt("rating_question_delay");

        String[] iconNames = {"home.png", "restart.png"};

        buttons = new MenuButton[iconNames.length];
        int buttonSize = game.unitSize * 3;

        for (int i = 0; i < iconNames.length; i++) {
            Icon icon = game.scaleImage(game.loadImage(iconNames[i]), buttonSize/32, game.getPaletteColor());
            // Left edges fall at width/2 - 1.25 sizes and width/2 + 0.25 sizes, which is symmetric
            // around the centre for buttons one size wide.
            int buttonX = game.width/2 - buttonSize*5/4 + i*buttonSize*3/2;
            buttons[i] = new MenuButton(buttonX, game.height/2 - buttonSize/2, icon, true);
        }
    }

    private boolean advance(int x, int y) {
        // Touches within a second of the last change are ignored, so one tap can't skip several
        // stages.
        if (game.getTime() - lastTime < 1000) {
            return false;
        }

        if (step == 2) {
            // The left half of the screen answers yes, under the yes label at width/4; the right
            // half answers no.
            if (x < game.width/2) {
                game.logRateQuestion(true);
                game.openUrl("https://play.google.com/store/apps/details?id=com.example.aim");
            } else {
                game.logRateQuestion(false);
            }
        }
        step++;
        if (step == -1 && stars <= 0) {
            step++;
        }
        // Each check skips a stage that doesn't apply; for example, with no high score and no
        // rating question, a touch moves step 0 straight to 3, which starts the ad.
        if (step == 1 && !newHighScore) {
            step++;
        }
        if (step == 2 && !ratingEnabled) {
            step++;
        }
        // Reaching step 3 requests the ad, and draw moves on to the buttons once the ad is no
        // longer showing.
        if (step == 3) {
            game.showAd();
        }
        lastTime = game.getTime();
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
    public void update(GameSketch game) {
        for (Target target: overlays) {
            target.update();
        }
    }

    @Override
    public boolean onTouch(int x, int y) {
        // Only the final step routes touches to the buttons: button 0 goes home and button 1
        // retries.
        if (step == 4) {
            for (int i = 0; i < buttons.length; i++) {
                if (buttons[i].contains(x, y)) {
                    switch (i) {
                        case 1:
                            listener.retryLevel();
                            break;
                        case 0:
                            listener.showTitle();
                            break;
                    }
                }
            }
            return false;
        } else {
            return advance(x, y);
        }
    }

    @Override
    public boolean onRelease(int x, int y) {
        return false;
    }

    @Override
    public void draw(GameSketch game) {
        switch (step) {
            case -1:
                game.setFillColor(game.getPaletteColor());
                game.setFont(game.matrixFontBig);
                game.drawText(game.getString("stars_earned"), game.width/2, game.height/2);

                game.setFillColor(0xFF888888);
                String starString = "+"+stars;
                Icon starIcon = game.getStar1Icon();
                game.drawIcon(starIcon, game.width/2 - game.unitSize*0.6f, game.height/2 + game.unitSize*7f/4);

                game.setFont(game.matrixFont);
                // The alignment is switched for the count next to the star and set back to 3
                // afterwards.
                game.textAlign(21);
                game.drawText(starString, game.width/2, game.height/2 + game.unitSize*2);
                game.textAlign(3);
                break;
            case 0:
                // Waits 800 ms after the last step change before showing the game-over text.
                if (game.getTime() - lastTime > 800) {
                    game.setFillColor(game.getPaletteColor());
                    game.setFont(game.matrixFontBig);
                    game.drawText(game.getString("game_over"), game.width/2, game.height/2);

                    game.setFillColor(0xFF888888);
                    game.setFont(game.matrixFont);
                    game.drawText(game.getString("score") + " " + score, game.width/2, game.height/2 + game.unitSize*2);
                    game.drawText(game.getString("level") + " " + game.levels.getLevelName(), game.width/2, game.height/2 + game.unitSize*3);
                }
                break;
            case 1:
                game.setFillColor(game.getPaletteColor());
                game.setFont(game.matrixFontBig);
                game.drawText(game.getString("new_high_score"), game.width/2, game.height/2);

                game.setFillColor(0xFF888888);
                game.setFont(game.matrixFont);
                game.drawNumber(score, game.width / 2, game.height / 2 + game.unitSize * 2);
                break;
            case 2:
                game.setFillColor(game.getPaletteColor());
                game.setFont(game.matrixFontBig);
                game.drawText(game.getString("rate_us"), game.width/2, game.height/2);

                game.setFillColor(0xFF888888);
                game.setFont(game.matrixFont);
                game.drawText(game.getString("yes"), game.width/4, game.height/2 + game.unitSize*2);
                game.drawText(game.getString("no"), game.width*3/4, game.height/2 + game.unitSize*2);
                break;
            case 3:
                game.noFill();
                game.setStrokeColor(0xFF888888);
                game.setStrokeWeight(5);
                // One full turn per second: the time modulo 1000 maps to 0..2π, and a half circle
                // is drawn from that angle.
                float angle = (game.getTime() % 1000) / 1000f * 2 * (float) Math.PI;
                game.drawArc(game.width/2, game.height/2, game.unitSize*2, game.unitSize*2, angle, angle + (float) Math.PI);
                // advance still enforces its one-second gap, so the spinner shows for about a
                // second or more before the buttons appear.
                if (!game.adShowing) {
                    advance(0, 0);
                }
                break;
            case 4:
                for (MenuButton button: buttons) {
                    button.draw(game);
                }
                break;
        }
    }
}
