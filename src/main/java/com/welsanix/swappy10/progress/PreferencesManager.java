/*
 * Stores whether each promoted game has been asked about, in the preferences named "preferences",
 * and clears each game's stored date key. Every write flushes at once.
 */
package com.welsanix.swappy10.progress;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * What the installer has asked, kept across runs.
 */
public class PreferencesManager {
    private final Preferences preferences = Gdx.app.getPreferences("preferences");

    public boolean isInstallerLinkyDotsAsked() {
        return preferences.getBoolean("installer_linkydots_asked", false);
    }

    public void rememberInstallerLinkyDotsAsked() {
        // Flushed right away, so the answer survives even if the program is killed before it exits
        // normally.
        preferences.putBoolean("installer_linkydots_asked", true);
        preferences.flush();
    }

    public boolean isInstallerFillGridAsked() {
        return preferences.getBoolean("installer_fillgrid_asked", false);
    }

    public void rememberInstallerFillGridAsked() {
        preferences.putBoolean("installer_fillgrid_asked", true);
        preferences.flush();
    }

    public void forgetInstallerLinkyDotsDate() {
        // Only removes the key; nothing in this class writes it.
        preferences.remove("installer_linkydots_date");
        preferences.flush();
    }

    public void forgetInstallerFillGridDate() {
        preferences.remove("installer_fillgrid_date");
        preferences.flush();
    }
}
