/*
 * Holds the player's persistent progress and settings, and each change writes them through game.h2
 * under the name hiscore. When the file at game.E exists, the constructor fills the fields by
 * position from the lines game.M0 returns. save emits ten lines in that same order, so the two
 * must change together. The set methods skip the write when the value is unchanged, and some also
 * notify game.touchHandler or log through the game's analytics methods. Owned colours and
 * crosshairs are boolean arrays that grow when marked owned, while tutorialsSeen has a fixed slot
 * per aim method.
 */
package app.game;

import java.io.File;

import p3.a_2;

public class GameProgress {

  int bestScore = 0;
  int plays = 0;
  int aimMethod = 1;
  float sensitivity = 4;
  float gyroSensitivity = 4;
  boolean vibrationEnabled = true;
  int spentStars = 0;
  int colourIndex = 0;
  int crosshairIndex = 0;
  int bonusStars = 0;
  /**
   * Empty until loaded or marked; index 0 counts as owned regardless of its contents.
   */
  boolean[] coloursOwned = new boolean[0];
  boolean[] crosshairsOwned = new boolean[0];
  /**
   * Indexed directly by aimMethod, so only aim methods 0 to 3 fit.
   */
  boolean[] tutorialsSeen = new boolean[4];

  // sketch ref
  private final GameSketch game;

  /**
   * Returns arr with index set, replacing it by a longer copy when index is past the end; length 2
   * and index 4 give [arr[0], arr[1], false, false, true]. Callers must store the returned array,
   * because the array passed in is not resized.
   */
  private boolean[] setBit(boolean[] arr, int index) {
    if (index >= arr.length) {
      boolean[] oldArr = arr;
      arr = new boolean[index + 1];
      for (int i = 0; i < arr.length; i++) {
        if (i < oldArr.length) {
          arr[i] = oldArr[i];
        }
        else {
          arr[i] = false;
        }
      }
      arr[index] = true;
      return arr;
    }
    arr[index] = true;
    return arr;
  }

  GameProgress(GameSketch game) {
    this.game = game;

    File file = new File(game.E("hiscore"));
    // With no file, the field defaults above stay in place, as on a first run.
    if (!file.exists()) {
      return;
    }
    String[] config = game.M0("hiscore");
    a_2.T1("config: ");
    // Lines beyond index 9 are ignored, and a shorter file leaves the later fields at their
    // defaults.
    if (config != null) {
      for (int i = 0; i < config.length; i++) {
        String line = config[i];
        a_2.V1(line);
        switch (i) {
          case 0:
            bestScore = a_2.O1(line);
            break;
          case 1:
            plays = a_2.O1(line);
            break;
          case 2:
            aimMethod = a_2.O1(line);
            break;
          case 3:
            sensitivity = a_2.M1(line);
            break;
          case 4:
            // save writes spentStars, colourIndex, bonusStars and crosshairIndex into this line. A
            // line with only three values leaves crosshairIndex at 0.
            String[] starsValues = a_2.v2(line, ",");
            spentStars = a_2.O1(starsValues[0]);
            colourIndex = a_2.O1(starsValues[1]);
            bonusStars = a_2.O1(starsValues[2]);
            if(starsValues.length > 3) {
              crosshairIndex = a_2.O1(starsValues[3]);
            }
            break;
          case 5:
            String[] coloursOwnedValues = a_2.v2(line, ",");
            coloursOwned = new boolean[coloursOwnedValues.length];
            for (int j = 0; j < coloursOwnedValues.length; j++) {
              coloursOwned[j] = a_2.O1(coloursOwnedValues[j]) > 0;
            }
            break;
          case 6:
            vibrationEnabled = a_2.O1(line) > 0;
            break;
          case 7:
            gyroSensitivity = a_2.M1(line);
            break;
          case 8:
            String[] tutorialsSeenValues = a_2.v2(line, ",");
            for (int j = 0; j < tutorialsSeenValues.length; j++) {
              // Fills tutorialsSeen from index 0 without resizing it, so it keeps its length of
              // four.
              tutorialsSeen[j] = a_2.O1(tutorialsSeenValues[j]) > 0;
            }
            break;
          case 9:
            String[] crosshairsOwnedValues = a_2.v2(line, ",");
            crosshairsOwned = new boolean[crosshairsOwnedValues.length];
            for (int j = 0; j < crosshairsOwnedValues.length; j++) {
              crosshairsOwned[j] = a_2.O1(crosshairsOwnedValues[j]) > 0;
            }
            break;
        }
      }
    }
  }

  public void earnStars(int amount) {
    // Zero or negative amounts are ignored, so nothing is saved or logged for them.
    if(amount > 0) {
      bonusStars += amount;
      save();
      game.logEarnStars(amount);
    }
  }

  public int getBonusStars() {
    return bonusStars;
  }

  public int getPlays() {
    return plays;
  }

  public int getCrosshairIndex() {
    return crosshairIndex;
  }

  public int getBestScore() {
    return bestScore;
  }

  /**
   * Aim method 3 has its own sensitivity; every other method shares the single sensitivity field.
   */
  public float getSensitivity(int aimMethod) {
    if(aimMethod == 3) {
      return gyroSensitivity;
    }
    return sensitivity;
  }

  public int getSpentStars() {
    return spentStars;
  }

  public int getColourIndex() {
    return colourIndex;
  }

  public int getAimMethod() {
    return aimMethod;
  }

  public boolean isTutorialSeen() {
    return tutorialsSeen[aimMethod];
  }

  public boolean isVibrationEnabled() {
    return vibrationEnabled;
  }

  /**
   * Index 0 is always owned, and any index past the stored array is unowned.
   */
  public boolean isCrosshairOwned(int index) {
    if(index == 0) return true;
    if  (index > crosshairsOwned.length - 1) return false;
    return crosshairsOwned[index];
  }

  public boolean isColourOwned(int index) {
    if (index == 0) return true;
    if (index > coloursOwned.length - 1) {
      return false;
    }
    return coloursOwned[index];
  }

  public void recordScore(int score) {
    if (score > bestScore) {
      bestScore = score;
    }
    // plays grows on every recorded score, not only on a new best.
    plays++;
    save();
  }

  public void save() {
    String[] data = new String[10];
    data[0] = a_2.C2(bestScore);
    data[1] = a_2.C2(plays);
    data[2] = a_2.C2(aimMethod);
    data[3] = a_2.B2(sensitivity);
    data[4] = a_2.C2(this.spentStars) + "," + a_2.C2(this.colourIndex) + "," + a_2.C2(this.bonusStars) + ","
        + a_2.C2(this.crosshairIndex);
    data[5] = "";
    data[6] = this.vibrationEnabled ? "1" : "0";
    data[7] = a_2.B2(this.gyroSensitivity);
    data[8] = "";
    data[9] = "";
    for (boolean done : this.coloursOwned) {
      if (data[5].length() > 0) {
        data[5] += ",";
      }
      data[5] += (done ? "1" : "0");
    }
    for (boolean done : this.crosshairsOwned) {
      if (data[9].length() > 0) {
        data[9] += ",";
      }
      data[9] += (done ? "1" : "0");
    }
    for (boolean done : this.tutorialsSeen) {
      if (data[8].length() > 0) {
        data[8] += ",";
      }
      data[8] += (done ? "1" : "0");
    }
    game.h2("hiscore", data);
  }

  public void setCrosshairIndex(int newCrosshairIndex) {
    if(crosshairIndex != newCrosshairIndex) {
      crosshairIndex = newCrosshairIndex;
      game.touchHandler.onCrosshairChanged();
      save();
    }
  }

  public void setSpentStars(int newSpentStars) {
    if (this.spentStars != newSpentStars) {
      // Passes the difference; going from 10 to 25 logs 15.
      this.game.logSpendStars(newSpentStars - this.spentStars); // negative for spend
      this.spentStars = newSpentStars;
      save();
    }
  }

  public void setColourIndex(int newColourIndex) {
    if (this.colourIndex != newColourIndex) {
      this.colourIndex = newColourIndex;
      save();
    }
  }

  public void setAimMethod(int newAimMethod) {
    if (this.aimMethod != newAimMethod) {
      this.aimMethod = newAimMethod;
      save();
      game.touchHandler.onSettingsChanged();
    }
  }

  public void setSettings(int newAimMethod, float newSensitivity, boolean newVibrationEnabled) {
    boolean anythingChanged = false;
    // The new sensitivity is stored only for aim methods 2 and 3, each into its own field; for any
    // other method newSensitivity is dropped.
    if (newAimMethod == 2 && newSensitivity != this.sensitivity) {
      this.sensitivity = newSensitivity;
      anythingChanged = true;
    }
    if (newAimMethod == 3 && newSensitivity != this.gyroSensitivity) {
      this.gyroSensitivity = newSensitivity;
      anythingChanged = true;
    }
    // Saving and the touch handler notice happen once per call; setSettings(1, 7, true) writes
    // only if the aim method or the vibration flag differs.
    if (this.aimMethod != newAimMethod || anythingChanged || this.vibrationEnabled != newVibrationEnabled) {
      this.aimMethod = newAimMethod;
      this.vibrationEnabled = newVibrationEnabled;
      save();
      game.touchHandler.onSettingsChanged();
    }
  }

  public void markTutorialSeen() {
    if (isTutorialSeen()) {
      return;
    }
    // Marks only the current aim method's slot.
    tutorialsSeen[aimMethod] = true;
    save();
  }

  public void markCrosshairOwned(int index) {
    crosshairsOwned = setBit(crosshairsOwned, index);
    save();
  }

  public void markColourOwned(int index) {
    coloursOwned = setBit(coloursOwned, index);
    save();
  }
}
