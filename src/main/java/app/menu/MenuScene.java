/*
 * Title screen with an animated title and its text label, two icon text rows leading to controls
 * and appearance, and a play button leading to level select. Touches are tested against the rows
 * first, then the play button, and each hit is passed to the listener given through setListener.
 */
package app.menu;

import app.game.GameSketch;
import ui.widget.HitBox;
import ui.widget.TextRow;
import app.widget.Dial;

public class MenuScene implements Scene {
    private GameSketch.LevelManager listener;

    private final TextRow[] menuButtons;
    private final PlayButton playButton;

    Dial title;

    /**
     * Rounded button filled with the palette colour, with a centred label in the matrix font; its
     * draw does not call the base box's draw.
     */
    private static class PlayButton extends HitBox {
        String label;

        public PlayButton(int x, int y, int width, int height, String label) {
            super(x, y, width, height);
            this.label = label;
        }

        @Override
        public void draw(GameSketch game) {
            game.pushMatrix();
            game.setFillColor(game.getPaletteColor());
            game.drawRoundRect(x, y, width, height, game.unitSize/2);
            game.setTextAlign(3, 3);
            game.setFont(game.matrixFont);
            game.setFillColor(0);
            game.drawText(label, x+width/2, y+height/2);
            game.Q1();
        }
    }

    public MenuScene(GameSketch game) {
        menuButtons = new TextRow[2];
        menuButtons[0] = new TextRow(
                game,
                game.scaleImage(game.loadImage("settingsIcon.png"), game.unitSize/15, 0xFF888888),
                game.getString("settings"),
                0
        );
        menuButtons[1] = new TextRow(
                game,
                game.scaleImage(game.loadImage("colorsIcon.png"), game.unitSize/15, 0),
                game.getString("shop"),
                1
        );

        title = new Dial(game, game.width/2, game.unitSize*11/2);

        // Centred horizontally, with its left edge at width/2 - width/8 and a width of width/4;
        // its top is three units above the bottom of the screen.
        playButton = new PlayButton(game.width/2-game.width/8, game.height-game.unitSize*3, game.width/4, game.unitSize*2, game.getString("play"));

        // Gives both rows the width of the wider one so that they line up.
        int max = 0;
        for (int i = 0, l = menuButtons.length; i < l; i++) {
            int width = menuButtons[i].measureWidth();
            if (width > max) {
                max = width;
            }
        }
        for (TextRow button: menuButtons) {
            button.setMinWidth(max);
        }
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

    }

    @Override
    public boolean onTouch(int x, int y) {
        for (int i = 0; i < menuButtons.length; i++) {
            if (menuButtons[i].isTouched(x, y)) {
                // Row 0, labelled settings, opens the controls screen, and row 1, labelled shop,
                // opens the appearance screen.
                switch (i) {
                    case 0:
                        listener.showControls();
                        break;
                    case 1:
                        listener.showAppearance();
                        break;
                }
                return true;
            }
        }

        if (playButton.contains(x, y)) {
            listener.showLevelSelect();
            return true;
        }

        return false;
    }

    @Override
    public boolean onRelease(int x, int y) {
        return false;
    }

    @Override
    public void draw(GameSketch game) {
        // The dial is updated from draw, so it advances once per drawn frame; the label is drawn
        // at the same point the dial was built with.
        title.update();

        game.setTextAlign(3, 3);
        game.setFillColor(255);
        game.setFont(game.lcdFont);
        game.drawText("AiM:", game.width/2, game.unitSize*11/2);

        for (TextRow menuButton : menuButtons) {
            menuButton.draw();
        }

        playButton.draw(game);
    }
}
