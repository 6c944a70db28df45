/*
 * Keeps a persistent record of sent achievements and of the highest score sent per leaderboard, in
 * the libGDX preferences store named "gs_submitted". Keys are the item id with an "a_" prefix for
 * achievements or an "s_" prefix for scores, so both kinds share one store without clashing. Each
 * save flushes at once.
 */
package com.welsanix.swappy10.gameservices;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.welsanix.swappy10.gameservices.model.Achievement;
import com.welsanix.swappy10.gameservices.model.Score;

public class SubmittedManager {

  private final Preferences preferences;

  public SubmittedManager() {
    preferences = Gdx.app.getPreferences("gs_submitted");
  }

  public void saveAchievementSubmitted(Achievement achievement) {
    preferences.putBoolean(getAchievementKey(achievement), true);
    preferences.flush();
  }

  public void saveScoreSubmitted(Score score) {
    // Overwrites with the given value; the caller only saves values higher than the stored one.
    preferences.putInteger(getScoreKey(score), score.value);
    preferences.flush();
  }

  public boolean isAchievementSubmitted(Achievement achievement) {
    return preferences.getBoolean(getAchievementKey(achievement), false);
  }

  public int getScoreSubmitted(Score score) {
    // Returns 0 when no key exists, so a leaderboard never sent reads as 0.
    return preferences.getInteger(getScoreKey(score), 0);
  }

  private String getAchievementKey(Achievement achievement) {
    return "a_"+achievement.id;
  }

  private String getScoreKey(Score score) {
    return "s_" + score.id;
  }
}
