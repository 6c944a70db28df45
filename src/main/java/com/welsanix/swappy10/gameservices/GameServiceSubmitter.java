/*
 * Sends earned achievements and scores to the game service and skips anything already recorded as
 * sent. While signed in, submit regenerates the full list and passes each item through
 * SubmittedManager. That record grows after each send, so later calls send only what is new.
 * submitAchievements does the same for achievements only, and while signed out nothing is sent, so
 * items wait for a later call.
 */
package com.welsanix.swappy10.gameservices;

import com.welsanix.nebengine.gs.GameService;
import com.welsanix.swappy10.gameservices.model.Achievement;
import com.welsanix.swappy10.gameservices.model.Score;
import com.welsanix.swappy10.progress.ProgressManager;

public class GameServiceSubmitter {

  private final GameService gameService;
  private final ProgressManager progressManager;
  private final SubmittedManager submittedManager;
  private final AchievementsAndScoresGenerator generator;

  public GameServiceSubmitter(GameService gameService, ProgressManager progressManager) {
    this.gameService = gameService;
    this.progressManager = progressManager;
    submittedManager = new SubmittedManager();
    generator = new AchievementsAndScoresGenerator(progressManager);
  }

  private void submitScore(Score score) {
    // A score goes out only if it is strictly higher than the recorded one: recorded 120 and new
    // 120 is skipped, while 121 is sent. Because the default is 0, a score of 0 is never sent.
    if(submittedManager.getScoreSubmitted(score) >= score.value) {
      return;
    }
    gameService.submitScore(score.id, score.value);
    // Recorded right after the call, so the next submit skips this value.
    submittedManager.saveScoreSubmitted(score);
  }

  private void submitAchievement(Achievement achievement) {
    if(submittedManager.isAchievementSubmitted(achievement)) {
      return;
    }
    gameService.submitAchievement(achievement.id);
    submittedManager.saveAchievementSubmitted(achievement);
  }

  public void submit() {
    if(!gameService.isSigned()) {
      return;
    }

    AchievementsAndScoresGenerator.Result result = generator.generate();

    // Achievements are handled before scores, and each item is checked and recorded on its own.
    for(Achievement achievement : result.achievements) {
      submitAchievement(achievement);
    }

    for(Score score : result.scores) {
      submitScore(score);
    }
  }

  public void submitAchievements() {
    if(!gameService.isSigned()) {
      return;
    }

    AchievementsAndScoresGenerator.Result result = generator.generate();

    for(Achievement achievement : result.achievements) {
      submitAchievement(achievement);
    }
  }
}
