/*
 * Decides whether to offer the player one of two other games. It asks the native UI which packages
 * are installed and asks the preferences manager whether the offer was already made. check must
 * run before shouldAskForInstall or getGameToInstall are read, since it recomputes askForInstall.
 * If both games qualify, FillGrid wins because its block runs second and overwrites gameToInstall.
 * An installed game that was never asked about is marked as asked, so it is not offered later. The
 * between-levels flag is session state that callers set and read.
 */
package com.welsanix.swappy10.installer;

import com.welsanix.swappy10.application.Application;

public class Installer {

  private final Application app;
  /**
   * Keeps its last value even when check finds nothing to offer, so read shouldAskForInstall
   * first.
   */
  private Game gameToInstall;
  private boolean askForInstall;
  private boolean askedBetweenLevelsInThisSession;


  public Installer(Application app) {
    this.app = app;
  }

  public boolean isLinkyDotsInstalled() {
    return app.getNativeUi().isPackageInstalled("com.welsanix.linkydots");
  }

  public boolean isFillGridInstalled() {
    return app.getNativeUi().isPackageInstalled("com.welsanix.fillgrid");
  }

  public void check() {
    askForInstall = false;

    if(isLinkyDotsInstalled()) {
      if (!app.getPreferencesManager().isInstallerLinkyDotsAsked()) {
        // Marks an already installed game as asked, which also keeps canShowButtonLinkyDots false
        // from now on.
        askedForInstall(Game.LinkyDots);
      }
    } else if (!app.getPreferencesManager().isInstallerLinkyDotsAsked()) {
      askForInstall = true;
      gameToInstall = Game.LinkyDots;
    }

    if(isFillGridInstalled()) {
      if (!app.getPreferencesManager().isInstallerFillGridAsked()) {
        askedForInstall(Game.FillGrid);
      }
    } else if (!app.getPreferencesManager().isInstallerFillGridAsked()) {
      askForInstall = true;
      gameToInstall = Game.FillGrid;
    }
  }

  /**
   * Uses the game chosen by the latest check. If check never picked one, gameToInstall is null and
   * no preference is written, but askForInstall is still cleared.
   */
  public void askedForInstall() {
    askedForInstall(gameToInstall);
  }

  public void askedForInstall(Game gameToInstall) {
    askForInstall = false;
    if(gameToInstall == Game.LinkyDots) {
      app.getPreferencesManager().rememberInstallerLinkyDotsAsked();
    }
    if(gameToInstall == Game.FillGrid) {
      app.getPreferencesManager().rememberInstallerFillGridAsked();
    }
  }

  public boolean shouldAskForInstall() {
    return askForInstall;
  }

  public Game getGameToInstall() {
    return gameToInstall;
  }

  public enum Game {
    LinkyDots,
    FillGrid
  }

  public void askLater(Game gameToInstall) {
    if(gameToInstall == Game.LinkyDots) {
      app.getPreferencesManager().forgetInstallerLinkyDotsDate();
    }
    if(gameToInstall == Game.FillGrid) {
      app.getPreferencesManager().forgetInstallerFillGridDate();
    }
  }

  /**
   * The button shows only while the game is neither installed nor marked as asked.
   */
  public boolean canShowButtonLinkyDots() {
    return !isLinkyDotsInstalled() && !app.getPreferencesManager().isInstallerLinkyDotsAsked();
  }

  public boolean canShowButtonFillGrid() {
    return !isFillGridInstalled() && !app.getPreferencesManager().isInstallerFillGridAsked();
  }

  public void setAskedBetweenLevelsInThisSession(boolean askedBetweenLevelsInThisSession) {
    this.askedBetweenLevelsInThisSession = askedBetweenLevelsInThisSession;
  }

  public boolean isAskedBetweenLevelsInThisSession() {
    return askedBetweenLevelsInThisSession;
  }
}
