/*
 * Stand-in for the Google Play Games service on the desktop, where it can't be had: one local
 * player, always signed in when asked, who keeps the scores and achievements submitted in memory
 * and prints them.
 */
package com.welsanix.swappy10.stubs;

import com.welsanix.nebengine.gs.GameService;
import com.welsanix.nebengine.gs.SignListener;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps one local player in memory: signing in sets a flag and reports success at once, scores
 * keep each leaderboard's highest value, achievements form a set, and the show and share methods
 * print text instead of displaying anything.
 */
public class LocalPlayGames implements GameService {
    private final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();
    private final Set<String> achievements = new LinkedHashSet<String>();
    private boolean signed;

    @Override
    public void start() {
    }

    @Override
    public void startAndSignIn(SignListener signListener) {
        signIn(signListener);
    }

    @Override
    public void signIn(SignListener signListener) {
        signed = true;
        System.out.println("Play Games: signed in as the local player");
        signListener.onSuccess();
    }

    @Override
    public void signOut() {
        signed = false;
    }

    /**
     * A leaderboard keeps the player's best score only.
     */
    @Override
    public void submitScore(String id, int value) {
        Integer best = scores.get(id);
        if (best == null || best < value) {
            scores.put(id, value);
        }
        System.out.println("Play Games: score " + value + " submitted to " + id);
    }

    @Override
    public void submitAchievement(String id) {
        achievements.add(id);
        System.out.println("Play Games: achievement " + id + " unlocked");
    }

    @Override
    public void showLeaderboard(String id) {
        System.out.println("Play Games: leaderboard " + id + ": " + scores.get(id));
    }

    @Override
    public void showLeaderboards() {
        System.out.println("Play Games: leaderboards " + scores);
    }

    @Override
    public void showAchievements() {
        System.out.println("Play Games: achievements unlocked " + achievements);
    }

    @Override
    public boolean isSigned() {
        return signed;
    }

    @Override
    public boolean isSigningIn() {
        return false;
    }

    @Override
    public void share(String message, String subject) {
        System.out.println("Play Games: share " + subject + ": " + message);
    }
}
