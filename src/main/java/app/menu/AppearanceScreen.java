/*
 * Runs a shop screen where the player spends stars on colours and crosshairs and picks the active
 * one. Options are laid out in a centred grid by buildOptions. A tab touch rebuilds that grid for
 * the other category. Each option reads whether it is owned and selected from GameProgress when it
 * is built, and writes back on purchase or selection. A purchase starts a 500 ms fade of the lock
 * icon, timed by lastTapTime in update. selectedColour is shared: a colour choice sets it, slot
 * outlines use it, and crosshair previews take it when they are built.
 */
package app.menu;

import app.animation.Animation;
import app.animation.AnimationFactory;
import app.game.GameProgress;
import app.game.GameSketch;
import app.game.LevelRatings;
import canvas.Canvas;
import graphics.Icon;
import ui.widget.BackButton;
import ui.widget.HitBox;
import ui.widget.TabBar;
import app.widget.Spinner;

public class AppearanceScreen implements Scene {

  private GameSketch.LevelManager listener;
  /**
   * Null while no unlock fade is running; set to the purchase time and cleared once 500 ms have
   * passed.
   */
  private Integer lastTapTime = null;
  private final GameProgress settings;
  private final LevelRatings wallet;

  private final GameSketch canvas;
  private final int[] colourValues;
  /**
   * Indexed by colour option index, so colourValues must have no more entries than this array or
   * building a ColourOption throws ArrayIndexOutOfBoundsException.
   */
  private static final int[] colourPrices = new int[] {0, 10, 10, 20, 20, 20, 50};
  /**
   * Its length alone decides how many crosshair options are built.
   */
  private static final int[] crosshairPrices = new int[] {10, 10, 30, 30, 30, 50};
  private final TabBar tabBar;
  private final BackButton backButton;
  private final Icon lockIcon;
  private final int slotGap;
  private final int slotSize;

  private ChoiceOption[] options;
  /**
   * Colour for the selected slot outline and for crosshair previews built afterwards; it starts
   * from the saved colour index.
   */
  private int selectedColour;

  public AppearanceScreen(GameSketch canvas, GameProgress settings, LevelRatings levelRatings,
      int[] colourValues) {
    this.settings = settings;
    this.wallet = levelRatings;
    this.canvas = canvas;
    this.colourValues = colourValues;

    String[] tabNames = new String[] {canvas.getString("colour"), canvas.getString("crosshair")};
    String[] tabIcons = new String[] {"colorsIcon_32.png", "targetIcon_32.png"};
    tabBar = new TabBar(canvas, tabNames, tabIcons);
    backButton = new BackButton(canvas);

    lockIcon = canvas.scaleImage(canvas.loadImage("lockedIcon.png"), canvas.unitSize / 15, 0xff888888);
    slotGap = canvas.unitSize / 2;
    slotSize = canvas.unitSize * 4;
    options = buildOptions(0);
    selectedColour = colourValues[settings.getColourIndex()];
  }


  // Category 1 lists the crosshairs, any other the colours.
  private ChoiceOption[] buildOptions(int category) {
    final int count = category == 1
        ? crosshairPrices.length : colourValues.length;
    // Slots per row are capped by the option count, by 5, and by how many slot-plus-gap widths fit
    // the screen; e.g. width 1000, unitSize 50 gives slots 200 and gap 25, 1000/225 = 4 per row,
    // so 7 colours take ceil(7/4) = 2 rows.
    int slotCount = Canvas.min(count, Canvas.min(5, canvas.width / (slotSize + slotGap)));
    int rows = Canvas.ceil(count / (float) slotCount);
    ChoiceOption[] options = new ChoiceOption[count];
    for (int i = 0; i < options.length; i++) {
      // Centres the row. With 4 slots of 200 and 3 gaps of 25 on width 1000: x0 = 500 - 400 - 37 =
      // 63.
      int slotX0 = canvas.width / 2 - slotSize * slotCount / 2
          - (slotCount - 1) * slotGap / 2;
      int slotY0 = canvas.height / 2 - slotSize * rows / 2 - (rows - 1) * slotGap / 2;
      // Fills row by row: with 4 per row, option 5 lands in column 1 of row 1.
      int slotX = slotX0 + (i % slotCount) * (slotSize + slotGap);
      int slotY = slotY0 + (i / slotCount) * (slotSize + slotGap);
      if (category == 1) {
        options[i] = new CrosshairOption(i, slotX, slotY);
      } else {
        options[i] = new ColourOption(i, slotX, slotY);
      }
    }
    return options;
  }

  @Override
  public boolean isAiming() {
    return false;
  }

  @Override
  public void setListener(GameSketch.LevelManager levelManager) {
    this.listener = levelManager;
  }

  @Override
  public void update(GameSketch sketch) {
    // Previews advance before any slot is drawn, so each frame shows their latest state.
    for (ChoiceOption option: options) {
      option.tick();
    }
    sketch.noFill();
    for (ChoiceOption option: options) {
      option.drawSlot();
    }

    sketch.setFillColor(0xff888888);
    sketch.textAlign(3);
    // Balance is total ratings plus bonus stars minus stars already spent, the same sum onTouch
    // checks prices against.
    String currencyStr = "x"
        + (wallet.getTotalRatings() + settings.getBonusStars() - settings.getSpentStars());
    // Width of star icon plus text, used to centre the pair; the star icon counts as 1.25 of its
    // width to leave a gap.
    int creditWidth = Canvas.round(sketch.textWidth(currencyStr))
        + sketch.getStar1IconGrey().width * 5 / 4;
    sketch.drawImage(sketch.getStar1IconGrey(), sketch.width / 2
            - creditWidth / 2 + sketch.getStar1IconGrey().width / 2,
        sketch.height - sketch.unitSize - sketch.getStar1IconGrey().height / 2);
    sketch.drawText(currencyStr, sketch.width / 2
            + sketch.getStar1IconGrey().width / 2, sketch.height - sketch.unitSize);
    if (lastTapTime != null) {
      if (sketch.currentTime() - lastTapTime > 500) {
        lastTapTime = null;
      } else {
        for (ChoiceOption option : options) {
          if (option.selected) {
            // Only the selected option fades, which after a purchase is the one just bought. 250
            // ms after the tap gives 0.5: lock at half opacity and six times its width.
            option.setFade((sketch.currentTime() - lastTapTime) / 500f);
          }
        }
      }
    }
    tabBar.drawAll();
  }

  @Override
  public boolean onTouch(int eventX, int eventY) {
    for (ChoiceOption option: options) {
      // Options are tested before the back button and tabs, so a touch on a slot never reaches
      // them.
      if (option.hitTest(eventX, eventY)) {
        if (!option.owned) {
          // Affordable when balance covers the price exactly or more. Ratings 30, bonus 5 and
          // spent 20 against price 20 gives 35 < 40, so the touch is consumed but nothing changes.
          if (wallet.getTotalRatings() + settings.getBonusStars()
              < settings.getSpentStars() + option.price) {
            return true;
          }
          settings.setSpentStars(settings.getSpentStars() + option.price);
          option.markOwned();
          lastTapTime = canvas.currentTime();
        }
        // Clears every option before selecting, so exactly one stays selected; the subclass select
        // writes the choice into settings.
        for (ChoiceOption option1: options) {
          option1.deselect();
        }
        option.select();
        return true;
      }
    }
    if (backButton.isTouched(eventX, eventY)) {
      listener.showTitle();
      return true;
    }
    if (tabBar.selectAt(eventX, eventY)) {
      // Tab 0 is colours and tab 1 crosshairs, matching the order of tabNames. The new options
      // re-read ownership and selection from settings.
      options = buildOptions(tabBar.findSelectedIndex());
      return true;
    }
    return false;
  }

  @Override
  public boolean onRelease(int eventX, int eventY) {
    return false;
  }

  @Override
  public void draw(GameSketch canvas) {
    backButton.draw();
  }

  /**
   * One square grid slot with a price, owned and selected flags, and a hit test; subclasses tie it
   * to either the colour or the crosshair settings.
   */
  private abstract class ChoiceOption extends HitBox {

    protected final int index;
    private final int price;
    private boolean owned;
    private boolean selected;
    protected int iconSize;

    ChoiceOption(int price, int index, int slotX, int slotY) {
      super(slotX, slotY, slotSize, slotSize);
      this.index = index;
      this.price = price;
      // isUnlocked and isSelected run here before subclass fields are set, so overrides may only
      // use index and outer-class state, as both current ones do.
      owned = isUnlocked();
      selected = isSelected();
      iconSize = slotSize * 3 / 4;
    }

    public void deselect() {
      selected = false;
    }

    public abstract void tick();

    /**
     * Selected slots get an outline in selectedColour; unowned slots get a full-opacity lock a
     * unit above centre and their price a unit below. Owned, unselected slots draw nothing here.
     */
    public void drawSlot() {
      if (selected) {
        canvas.setStrokeColor(selectedColour);
        canvas.setLineWidth(1);
        canvas.noFill();
        super.draw(canvas);
      } else if (!owned) {
        String text = "x" + price;
        int creditWidth = Canvas.round(canvas.textWidth(text))
            + canvas.getStar1IconGrey().width * 5 / 4;
        setFade(0f);
        canvas.setFillColor(0xff888888);
        canvas.drawImage(canvas.getStar1IconGrey(), x + width / 2 - creditWidth / 2
            + canvas.getStar1IconGrey().width / 2, y + height / 2
            + canvas.unitSize - canvas.getStar1IconGrey().height / 2);
        canvas.drawText(text, x + width / 2 + canvas.getStar1IconGrey().width / 2, y + height / 2 + canvas.unitSize);
      }
    }

    protected abstract boolean isSelected();

    protected abstract boolean isUnlocked();

    public boolean hitTest(int eventX, int eventY) {
      return super.contains(eventX, eventY);
    }

    public void select() {
      selected = true;
    }

    public void markOwned() {
      owned = true;
    }

    public void setFade(float fadeAmount) {
      canvas.tint(255, 255 - fadeAmount * 255);
      // Lock grows linearly with fade, from its own width at 0 to 11 times at 1, while alpha falls
      // from 255 to 0.
      float lockSize = lockIcon.width * (1 + (fadeAmount * 10));
      canvas.drawImageScaled(lockIcon, x + width / 2,
          y + height / 2 - canvas.unitSize, lockSize, lockSize);
      canvas.noTint();
    }
  }

  private class ColourOption extends ChoiceOption {

    private final Spinner preview;
    private final int colour;

    ColourOption(int index, int slotX, int slotY) {
      super(colourPrices[index], index, slotX, slotY);
      colour = colourValues[index];
      preview = new Spinner(canvas,
          slotX + (width / 2),
          slotY + (height / 2),
          iconSize,
          colourValues[index]
      );
    }

    public void tick() {
      preview.update();
    }

    @Override
    public boolean isSelected() {
      return settings.getColourIndex() == index;
    }

    @Override
    public boolean isUnlocked() {
      return settings.isColourOwned(index);
    }

    @Override
    public void select() {
      super.select();
      settings.setColourIndex(index);
      // Updating the shared colour makes slot outlines, and crosshair previews built later, use
      // the new choice at once.
      selectedColour = colour;
    }

    @Override
    public void markOwned() {
      super.markOwned();
      settings.markColourOwned(index);
    }
  }

  private class CrosshairOption extends ChoiceOption {

    private final Animation icon;

    CrosshairOption(int index, int slotX, int slotY) {
      super(crosshairPrices[index], index, slotX, slotY);
      // Slots are square, so width also serves for the vertical centre. The preview keeps whatever
      // selectedColour was when this tab was built.
      icon = AnimationFactory.create(canvas, index,
          slotX + width / 2,
          slotY + width / 2,
          selectedColour
      );
    }

    public void tick() {
      icon.update();
    }

    @Override
    protected boolean isSelected() {
      return settings.getCrosshairIndex() == index;
    }

    @Override
    protected boolean isUnlocked() {
      return settings.isCrosshairOwned(index);
    }

    @Override
    public void select() {
      super.select();
      settings.setCrosshairIndex(index);
    }

    @Override
    public void markOwned() {
      super.markOwned();
      settings.markCrosshairOwned(index);
    }
  }
}
