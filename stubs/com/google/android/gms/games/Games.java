/*
 * Stand-in for the Google Play Games API, which can't be had here: leaderboards keep the best
 * score submitted, achievements the ids unlocked, and the show calls give intents to start.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Achievements Achievements = new Achievements();

    public static class Leaderboards {
        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Long best = client.scores.get(leaderboardId);
            if (best == null || best < score) {
                client.scores.put(leaderboardId, score);
            }
        }

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.LEADERBOARD").putExtra("leaderboard", leaderboardId);
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.LEADERBOARDS");
        }
    }

    public static class Achievements {
        public void unlock(GoogleApiClient client, String achievementId) {
            client.achievements.add(achievementId);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.ACHIEVEMENTS");
        }
    }
}
