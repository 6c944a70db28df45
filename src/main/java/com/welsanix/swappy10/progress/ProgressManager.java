/*
 * Reads and writes the best score and the best number in the preferences named "progress". Each
 * reads as 0 until it is first saved.
 */
package com.welsanix.swappy10.progress;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The best score and the best number reached, kept across runs.
 */
public class ProgressManager {
    private final Preferences preferences = Gdx.app.getPreferences("progress");

    public int getBestScore() {
        return preferences.getInteger("best_score", 0);
    }

    /**
     * Overwrites whatever is stored, so comparing with the current best is up to the caller.
     */
    public void saveBestScore(int bestScore) {
        preferences.putInteger("best_score", bestScore);
        preferences.flush();
    }

    public int getBestNumber() {
        return preferences.getInteger("best_number", 0);
    }

    public void saveBestNumber(int bestNumber) {
        preferences.putInteger("best_number", bestNumber);
        preferences.flush();
    }
}
