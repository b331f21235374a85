/*
 * Shows the levels ten per page as a grid of buttons. Page arrows sit above and below the grid,
 * with an aim-method tab bar and a back button. The page is chosen from the ratings' first empty
 * slot, and buildPage recreates every button whenever the page or the aim method changes. A touch
 * is offered to the back button, then the level buttons, then the tabs, then the page arrows, and
 * the first one that accepts it ends the search. Navigation goes through the listener, so
 * setListener must be called before the first touch.
 */
package app.menu;

import app.game.GameProgress;
import app.game.GameSketch;
import app.game.LevelRatings;
import ui.widget.BackButton;
import ui.widget.HitBox;
import ui.widget.TabBar;
import canvas.Canvas;
import graphics.Icon;

public class LevelSelectScene implements Scene {
    private final GameSketch game;

    private final GameProgress progress;
    LevelRatings ratings;

    GameSketch.LevelManager listener;

    private final Icon lockIcon;

    private LevelButton[] levelButtons;
    private PageButton previousButton;
    private PageButton nextButton;

    BackButton backButton;
    private final TabBar tabBar;

    /**
     * Index of the first level on the current page; always a multiple of ten, since it starts from
     * a rounded-down slot and only moves in steps of ten.
     */
    private int firstLevel = 0;

    private final int cellWidth;
    private final int cellHeight;
    private final int cellGap;

    public LevelSelectScene(GameSketch game, GameProgress progress, LevelRatings ratings) {
        this.game = game;
        this.ratings = ratings;

        this.progress = progress;
        // Wide enough for four stars whose centres lie 1.2 star sizes apart (3.6 sizes end to end,
        // plus one icon), with one unit of padding.
        cellWidth = Canvas.round(game.getStar0Icon().size*4.6f) + game.unitSize;
        cellGap = game.unitSize/2;
        cellHeight = game.unitSize*3;

        this.backButton = new BackButton(game);

        lockIcon = game.scaleImage(game.loadImage("lockedIcon.png"), game.unitSize/15, 0xFF888888);

        String[] names = {game.getString("tap"), game.getString("swipe")};
        String[] iconNames = {"tapIcon.png", "crosshairIcon.png"};
        // The gyroscope tab is appended only on devices with a rotation sensor, so tab index 2
        // exists only there.
        if (game.hasRotationSensor()) {
            names = Canvas.append(names, game.getString("gyroscope"));
            iconNames = Canvas.append(iconNames, "gyroIcon.png");
        }
        tabBar = new TabBar(game, names, iconNames);
        // Stored aim methods are 1-based and tab indexes are 0-based, hence the minus one here and
        // the plus one in onTouch.
        tabBar.select(progress.getAimMethod()-1);

        resetPage();
    }

    private void resetPage() {
        // Rounds the first unrated slot down to its page start; for example, slot 23 gives page
        // 20, which shows levels 20 to 29.
        firstLevel = ratings.getFirstEmptySlot()/10*10;
        buildPage(firstLevel);
    }

    private void nextPage() {
        firstLevel += 10;
        buildPage(firstLevel);
    }

    private void previousPage() {
        firstLevel -= 10;
        buildPage(firstLevel);
    }

    private void buildPage(int first) {
        int limit = first+10;
        int firstEmptySlot = ratings.getFirstEmptySlot();
        // Uses up to five columns, fewer when the screen can't fit five cells plus gaps; rows is
        // ten divided by that, so five columns give two rows.
        int columns = Canvas.min(5, game.width/(cellWidth + cellGap));
        int rows = Canvas.round(10f/columns);
        levelButtons = new LevelButton[10];
        for (int i = first; i < limit; i++) {
            // Positions centre the whole grid on screen; for example, with five columns the eighth
            // button (i-first = 7) sits in column 2, row 1.
            int x = game.width/2 - cellWidth*columns/2 - cellGap*(columns-1)/2 + ((i-first)%columns)*(cellWidth + cellGap);
            int y = game.height/2 - cellHeight*rows/2 - cellGap*(rows-1)/2 + ((i-first)/columns)*(cellHeight + cellGap);
            int rating = ratings.getRating(i);
            // An unrated level at or before the first empty slot is playable and gets 0 stars;
            // later unrated levels keep -1 and show as locked.
            if (rating == -1 && i <= firstEmptySlot) {
                rating = 0;
            }
            levelButtons[i-first] = new LevelButton(i, rating, x, y, cellWidth, cellHeight);
        }
        int buttonWidth = cellWidth/2;
        int buttonX = game.width/2 - buttonWidth/2;
        int buttonHeight = cellHeight/2;
        // The previous arrow sits above the grid and the next arrow below it; each is half a cell
        // high and centred horizontally.
        int buttonY = game.height/2 - cellHeight*rows/2 - cellGap*rows/2 - (cellHeight + cellGap)/2;
        previousButton = new PageButton(buttonX, buttonY, buttonWidth, buttonHeight, 0, first <= 0);
        buttonY = game.height/2 + cellHeight*rows/2 + cellGap*rows/2 + cellGap/2;
        // Next is disabled once this page reaches past the first empty slot. With slot 23 on page
        // 20, limit 30 exceeds 23; with slot 30, the next page still has level 30 unlocked.
        nextButton = new PageButton(buttonX, buttonY, buttonWidth, buttonHeight, 1, limit > ratings.getFirstEmptySlot());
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
        if (backButton.isTouched(x, y)) {
            listener.showTitle();
            return true;
        }

        for (LevelButton button: levelButtons) {
            if (button.onTap(x, y)) {
                return true;
            }
        }

        if (tabBar.selectAt(x, y)) {
            // resetPage then jumps back to the page holding the first empty slot, dropping any
            // manual paging.
            progress.setAimMethod(tabBar.findSelectedIndex()+1);

            resetPage();

            return true;
        }

        if (previousButton.contains(x, y)) {
            previousPage();
            return true;
        }

        if (nextButton.contains(x, y)) {
            nextPage();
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
        for (LevelButton button: levelButtons) {
            button.draw(game);
        }
        previousButton.draw(game);
        nextButton.draw(game);
        tabBar.drawAll();
        backButton.draw();
    }

    private class LevelButton extends HitBox {
        public final int level;
        private final int stars;
        private final String label;

        public LevelButton(int level, int stars, int x, int y, int width, int height) {
            super(x, y, width, height);
            this.level = level;
            this.stars = stars;
            this.label = ""+(level+1);
        }

        @Override
        public void draw(GameSketch game) {
            super.draw(game);
            game.setFillColor(0xFF888888);
            game.setTextAlign(3, 3);
            game.drawText(label, x+width/2, y+game.unitSize);

            if (stars != -1) {
                for (int i = 0; i < 4; i++) {
                    // Offsets of -1.8, -0.6, 0.6 and 1.8 star sizes place the four stars
                    // symmetrically about the cell centre.
                    game.drawIcon(i < stars? game.getStar1IconLight(): game.getStar0Icon(),
                            x+width/2+game.getStar0Icon().size*(i*1.2f - 1.8f), y+game.unitSize*2);
                }
            } else {
                game.drawIcon(lockIcon, x+width/2, y+game.unitSize*2);
            }
        }

        public boolean onTap(int x, int y) {
            // Locked levels (negative stars) ignore taps, so the touch falls through to the later
            // widgets; the listener gets the 0-based level index, while the label shows it plus
            // one.
            if (!super.contains(x, y) || stars < 0) {
                return false;
            }

            listener.setLevel(level);
            return true;
        }
    }

    /**
     * Page arrow; direction 1 draws a downward chevron for next and any other value an upward one.
     * A disabled arrow is neither drawn nor hit.
     */
    private class PageButton extends HitBox {
        private final int direction;
        private final boolean disabled;

        public PageButton(int x, int y, int width, int height, int direction, boolean disabled) {
            super(x, y, width, height);
            this.direction = direction;
            this.disabled = disabled;
        }

        @Override
        public boolean contains(int x, int y) {
            if (disabled) {
                return false;
            }
            return super.contains(x, y);
        }

        @Override
        public void draw(GameSketch game) {
            if (disabled) {
                return;
            }
            super.draw(game);

            game.setStrokeWeight(width/20);
            game.setStrokeColor(255);
            game.noFill();
            int yFrom = y + width/4;
            int yTo = y + height - width/4;
            // Swapping the endpoints flips the chevron: with direction 1 the outer points are near
            // the top and the middle near the bottom, so it points down.
            if (direction != 1) {
                int t = yFrom;
                yFrom = yTo;
                yTo = t;
            }
            game.beginShape();
            game.vertex(x+width/4, yFrom);
            game.vertex(x+width/2, yTo);
            game.vertex(x+width-width/4, yFrom);
            game.endShape();
        }
    }
}
