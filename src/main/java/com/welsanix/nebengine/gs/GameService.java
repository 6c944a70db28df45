/*
 * Operations the game asks of the platform's game service: starting, signing in or out, scores,
 * achievements, their boards, and sharing a message.
 */
package com.welsanix.nebengine.gs;

public interface GameService {
    void start();

    void startAndSignIn(SignListener signListener);

    void signIn(SignListener signListener);

    void signOut();

    void submitScore(String id, int value);

    void submitAchievement(String id);

    void showLeaderboard(String id);

    void showLeaderboards();

    void showAchievements();

    boolean isSigned();

    boolean isSigningIn();

    void share(String message, String subject);
}
