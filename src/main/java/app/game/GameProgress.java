package app.game;

import java.io.File;

import p3.a_2;

public class GameProgress {

  int bestScore = 0;
  int plays = 0;
  int level = 1;
  float sensitivity = 4;
  float sensitivityAlt = 4;
  boolean vibrationEnabled = true;
  int stars = 0;
  int shields = 0;
  int bonusCount = 0;
  int totalStars = 0;
  boolean[] levelDone = new boolean[0];
  boolean[] bonusDone = new boolean[0];
  boolean[] abilitiesUsed = new boolean[4];

  // sketch ref
  private final GameSketch game;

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
    if (!file.exists()) {
      return;
    }
    String[] config = game.M0("hiscore");
    a_2.T1("config: ");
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
            level = a_2.O1(line);
            break;
          case 3:
            sensitivity = a_2.M1(line);
            break;
          case 4:
            String[] starsValues = a_2.v2(line, ",");
            stars = a_2.O1(starsValues[0]);
            shields = a_2.O1(starsValues[1]);
            totalStars = a_2.O1(starsValues[2]);
            if(starsValues.length > 3) {
              bonusCount = a_2.O1(starsValues[3]);
            }
            break;
          case 5:
            String[] levelDoneValues = a_2.v2(line, ",");
            levelDone = new boolean[levelDoneValues.length];
            for (int j = 0; j < levelDoneValues.length; j++) {
              levelDone[j] = a_2.O1(levelDoneValues[j]) > 0;
            }
            break;
          case 6:
            vibrationEnabled = a_2.O1(line) > 0;
            break;
          case 7:
            sensitivityAlt = a_2.M1(line);
            break;
          case 8:
            String[] abilitiesValues = a_2.v2(line, ",");
            for (int j = 0; j < abilitiesValues.length; j++) {
              abilitiesUsed[j] = a_2.O1(abilitiesValues[j]) > 0;
            }
            break;
          case 9:
            String[] bonusDoneValues = a_2.v2(line, ",");
            bonusDone = new boolean[bonusDoneValues.length];
            for (int j = 0; j < bonusDoneValues.length; j++) {
              bonusDone[j] = a_2.O1(bonusDoneValues[j]) > 0;
            }
            break;
        }
      }
    }
  }

  public void earnStars(int amount) {
    if(amount > 0) {
      totalStars += amount;
      save();
      game.logEarnStars(amount);
    }
  }

  public int getTotalStars() {
    return totalStars;
  }

  public int getPlays() {
    return plays;
  }

  public int getBonusCount() {
    return bonusCount;
  }

  public int getBestScore() {
    return bestScore;
  }

  public float getSensitivity(int level) {
    if(level == 3) {
      return sensitivityAlt;
    }
    return sensitivity;
  }

  public int getStars() {
    return stars;
  }

  public int getShields() {
    return shields;
  }

  public int getLevel() {
    return level;
  }

  public boolean isAbilityUsed() {
    return abilitiesUsed[level];
  }

  public boolean isVibrationEnabled() {
    return vibrationEnabled;
  }

  public boolean isBonusDone(int index) {
    if(index == 0) return true;
    if  (index > bonusDone.length - 1) return false;
    return bonusDone[index];
  }

  public boolean isLevelDone(int index) {
    if (index == 0) return true;
    if (index > levelDone.length - 1) {
      return false;
    }
    return levelDone[index];
  }

  public void recordScore(int score) {
    if (score > bestScore) {
      bestScore = score;
    }
    plays++;
    save();
  }

  public void save() {
    String[] data = new String[10];
    data[0] = a_2.C2(bestScore);
    data[1] = a_2.C2(plays);
    data[2] = a_2.C2(level);
    data[3] = a_2.B2(sensitivity);
    data[4] = a_2.C2(this.stars) + "," + a_2.C2(this.shields) + "," + a_2.C2(this.totalStars) + ","
        + a_2.C2(this.bonusCount);
    data[5] = "";
    data[6] = this.vibrationEnabled ? "1" : "0";
    data[7] = a_2.B2(this.sensitivityAlt);
    data[8] = "";
    data[9] = "";
    for (boolean done : this.levelDone) {
      if (data[5].length() > 0) {
        data[5] += ",";
      }
      data[5] += (done ? "1" : "0");
    }
    for (boolean done : this.bonusDone) {
      if (data[9].length() > 0) {
        data[9] += ",";
      }
      data[9] += (done ? "1" : "0");
    }
    for (boolean done : this.abilitiesUsed) {
      if (data[8].length() > 0) {
        data[8] += ",";
      }
      data[8] += (done ? "1" : "0");
    }
    game.h2("hiscore", data);
  }

  public void setBonusCount(int newStars) {
    if(bonusCount != newStars) {
      bonusCount = newStars;
      game.touchHandler.onBonusCountChanged();
      save();
    }
  }

  public void setStars(int newStars) {
    if (this.stars != newStars) {
      this.game.logSpendStars(newStars - this.stars); // negative for spend
      this.stars = newStars;
      save();
    }
  }

  public void setShields(int newShields) {
    if (this.shields != newShields) {
      this.shields = newShields;
      save();
    }
  }

  public void setLevel(int newLevel) {
    if (this.level != newLevel) {
      this.level = newLevel;
      save();
      game.touchHandler.onSettingsChanged();
    }
  }

  public void setSettings(int newLevel, float newSensitivity, boolean newVibrationEnabled) {
    boolean anythingChanged = false;
    if (newLevel == 2 && newSensitivity != this.sensitivity) {
      this.sensitivity = newSensitivity;
      anythingChanged = true;
    }
    if (newLevel == 3 && newSensitivity != this.sensitivityAlt) {
      this.sensitivityAlt = newSensitivity;
      anythingChanged = true;
    }
    if (this.level != newLevel || anythingChanged || this.vibrationEnabled != newVibrationEnabled) {
      this.level = newLevel;
      this.vibrationEnabled = newVibrationEnabled;
      save();
      game.touchHandler.onSettingsChanged();
    }
  }

  public void useAbility() {
    if (isAbilityUsed()) {
      return;
    }
    abilitiesUsed[level] = true;
    save();
  }

  public void markBonusDone(int index) {
    bonusDone = setBit(bonusDone, index);
    save();
  }

  public void markLevelDone(int index) {
    levelDone = setBit(levelDone, index);
    save();
  }
}
