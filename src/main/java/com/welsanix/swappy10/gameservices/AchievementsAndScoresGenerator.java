/*
 * Turns the player's stored progress into the achievements and leaderboard scores that progress
 * has earned. Each generate call reads the best number and best score from ProgressManager and
 * fills a new Result. It does not know what was already sent, so repeated calls return the same
 * items, and GameServiceSubmitter filters them.
 */
package com.welsanix.swappy10.gameservices;

import com.welsanix.swappy10.gameservices.model.Achievement;
import com.welsanix.swappy10.gameservices.model.Score;
import com.welsanix.swappy10.progress.ProgressManager;

import java.util.ArrayList;

public class AchievementsAndScoresGenerator {

  private final ProgressManager progressManager;

  public AchievementsAndScoresGenerator(ProgressManager progressManager) {
    this.progressManager = progressManager;
  }

  public Result generate() {
    Result result = new Result();
    int bestScore = progressManager.getBestScore();
    int bestNumber = progressManager.getBestNumber();

    // The checks are independent and cumulative, so a best number of 7 yields the first three ids,
    // 15 or more yields all eleven, and anything below 5 yields none.
    if(bestNumber >= 5) {
      result.achievements.add(new Achievement("CgkI-urw7oINEAIQAg"));
    }
    if(bestNumber >= 6) {
      result.achievements.add(new Achievement("CgkI-urw7oINEAIQAw"));
    }
    if(bestNumber >= 7) {
      result.achievements.add(new Achievement("CgkI-urw7oINEAIQBA"));
    }
    if(bestNumber >= 8) {
      result.achievements.add(new Achievement("CgkI-urw7oINEAIQBQ"));
    }
    if(bestNumber >= 9) {
      result.achievements.add(new Achievement("CgkI-urw7oINEAIQBg"));
    }
    if(bestNumber >= 10) {
      result.achievements.add(new Achievement("CgkI-urw7oINEAIQBw"));
    }
    if(bestNumber >= 11) {
      result.achievements.add(new Achievement("CgkI-urw7oINEAIQCA"));
    }
    if(bestNumber >= 12) {
      result.achievements.add(new Achievement("CgkI-urw7oINEAIQCg"));
    }
    if(bestNumber >= 13) {
      result.achievements.add(new Achievement("CgkI-urw7oINEAIQCw"));
    }
    if(bestNumber >= 14) {
      result.achievements.add(new Achievement("CgkI-urw7oINEAIQDA"));
    }
    if(bestNumber >= 15) {
      result.achievements.add(new Achievement("CgkI-urw7oINEAIQDQ"));
    }
    // Exactly one score entry is always added, even when the best score is 0.
    result.scores.add(new Score("CgkI-urw7oINEAIQAQ", bestScore));

    return result;
  }

  /**
   * An inner non-static class, so it is created through a generator instance; both lists are
   * public and start empty.
   */
  public class Result {
    public ArrayList<Achievement> achievements = new ArrayList<Achievement>();
    public ArrayList<Score> scores = new ArrayList<Score>();
  }
}
