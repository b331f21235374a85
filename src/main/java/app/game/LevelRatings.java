/*
 * Keeps a star rating per stage for each of three worlds, one world per aim method from 1 to 3,
 * and persists them through game.h2 under the name ratings. The file holds one line per stage with
 * a comma-separated value per world. The constructor therefore transposes lines into
 * ratings[world][stage], and saveRating writes them back the same way. Negative values mark
 * unrated stages: they count as empty slots and are skipped in the total.
 */
package app.game;

import java.io.File;

import p3.a_2;

public class LevelRatings {
  // one rating array per world, one entry per stage
  private int[][] ratings = new int[3][0];
  private final GameSketch game;
  private final GameProgress progress;

  LevelRatings(GameSketch game, GameProgress progress) {
    this.game = game;
    this.progress = progress;
    File ratingsFile = new File(game.E("ratings"));
    if (!ratingsFile.exists()) {
      return;
    }
    String[] lines = game.M0("ratings");
    if (lines != null) {
      ratings = new int[3][lines.length];
      a_2.V1("level file:");
      for (int y = 0; y < lines.length; y++) {
        a_2.V1(lines[y]);
        String[] rats = a_2.u2(lines[y], ',');
        // Missing values on a line become -1, which is treated as unrated.
        for (int x = 0; x < 3; x++) {
          if (x < rats.length) {
            ratings[x][y] = a_2.O1(rats[x]);
          }
          else {
            ratings[x][y] = -1;
          }
        }
      }
    }
  }

  public int getFirstEmptySlot() {
    for (int i = 0; i < ratings[getWorldIndex()].length; i++) {
      if (ratings[getWorldIndex()][i] < 0) {
        return i;
      }
    }
    return ratings[getWorldIndex()].length;
  }

  public int getWorldIndex() {
    return progress.getAimMethod() - 1;
  }

  public int getRating(int at) {
    if (at < 0) {
      return -1;
    }
    if (at >= ratings[getWorldIndex()].length) {
      return -1;
    }
    return ratings[getWorldIndex()][at];
  }

  public int getTotalRatings() {
    int total = 0;
    for (int[] ratingArray : ratings) {
      for (int rating : ratingArray) {
        if (rating > 0) {
          total += rating;
        }
      }
    }
    return total;
  }


  public void saveRating(int at, int rating) {
    boolean hasNewRating = false;
    // A stage at or past the end passes every world's array through a_2.c together and logs the
    // full rating as earned. An existing stage changes only on improvement and logs the
    // difference; going from 1 to 3 logs 2.
    if (at >= ratings[getWorldIndex()].length) {
      this.game.logEarnStars(rating);
      for (int i = 0; i < ratings.length; i++) {
        // only the current world's array gets the rating, the others get -1
        ratings[i] = a_2.c(ratings[i], i == getWorldIndex() ? rating : -1);
      }
      hasNewRating = true;
    }
    else if (rating > ratings[getWorldIndex()][at]) {
      hasNewRating = true;
      this.game.logEarnStars(rating - ratings[getWorldIndex()][at]);
      ratings[getWorldIndex()][at] = rating;
    }

    if (hasNewRating) {
      // Rows follow the current world's length, and every world is read at each row, so all three
      // arrays must be at least that long.
      String[] dump = new String[ratings[getWorldIndex()].length];
      for (int y = 0; y < ratings[getWorldIndex()].length; y++) {
        StringBuilder line = new StringBuilder();
        for (int x = 0; x < ratings.length; x++) {
          line.append(ratings[x][y]);
          if (x < ratings.length - 1) {
            line.append(',');
          }
        }
        dump[y] = line.toString();
      }
      game.h2("ratings", dump);
    }

  }
}
