/*
 * Bridges the engine's GameService interface to Google Play Games through a GameHelper that
 * reports back to this object as its listener. start connects without prompting, and
 * startAndSignIn asks the helper to connect on start. Either sign-in entry point stores a
 * SignListener and raises the signingIn flag. The helper later calls onSignInSucceeded or
 * onSignInFailed, which clear the flag and forward to that listener. Calls that sign in or out,
 * submit, or open leaderboard and achievement screens are posted to a Handler, so they run on the
 * thread that built this object rather than on the caller's thread.
 */
package com.welsanix.swappy10.gameservice;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.welsanix.nebengine.gs.GameService;
import com.welsanix.nebengine.gs.SignListener;

public class AndroidGameService implements GameService, GameHelper.GameHelperListener {

  private final Activity activity;
  private final GameHelper gameHelper;
  private SignListener signListener;
  /**
   * Set true by startAndSignIn and signIn, and cleared only by the two sign-in callbacks;
   * isSigningIn returns it as is.
   */
  private boolean signingIn;
  final int RC_RESOLVE = 5000;
  /**
   * Request code passed to every startActivityForResult call in this class, for the leaderboard
   * and achievement screens alike.
   */
  final int RC_UNUSED = 5001;
  private final Handler uiThread;


  public AndroidGameService(final Activity activity) {
    // A Handler made with no arguments binds to the looper of the thread running this constructor,
    // which is where every later post runs.
    uiThread = new Handler();
    this.activity = activity;
    gameHelper = new GameHelper(activity, 3);
    gameHelper.enableDebugLog(true);
    gameHelper.setup(this);
  }

  @Override
  public void start() {
    // Must be set before onStart, because onStart is where the helper decides whether to connect
    // right away.
    gameHelper.setConnectOnStart(false);
    gameHelper.onStart(activity);
  }

  @Override
  public void startAndSignIn(SignListener signListener) {
    // The listener and flag are stored before onStart, so a callback fired during the connection
    // already finds them.
    this.signListener = signListener;
    signingIn = true;
    gameHelper.setConnectOnStart(true);
    gameHelper.onStart(activity);
  }

  @Override
  public void signIn(SignListener signListener) {
    this.signListener = signListener;
    signingIn = true;
    // Posted rather than called directly, so the helper's sign-in flow starts on the Handler's
    // thread whatever thread calls signIn.
    uiThread.post(new Runnable() {
      @Override
      public void run() {
        gameHelper.beginUserInitiatedSignIn();
      }
    });
  }

  @Override
  public void signOut() {
    uiThread.post(new Runnable() {
      @Override
      public void run() {
        gameHelper.signOut();
      }
    });
  }

  @Override
  public void onSignInFailed() {
    signingIn = false;
    // signListener stays null until startAndSignIn or signIn has run, so callbacks after only a
    // plain start are dropped.
    if(signListener == null) {
      return;
    }
    signListener.onFail();
  }

  @Override
  public void onSignInSucceeded() {
    signingIn = false;
    if(signListener == null) {
      return;
    }
    signListener.onSuccess();
  }

  @Override
  public void submitScore(final String id, final int value) {
    uiThread.post(new Runnable() {
      @Override
      public void run() {
        // Sends the value as given; any check that it beats an earlier score happens before this
        // method is called.
        Games.Leaderboards.submitScore(gameHelper.getApiClient(), id, value);
      }
    });
  }

  @Override
  public void submitAchievement(final String id) {
    uiThread.post(new Runnable() {
      @Override
      public void run() {
        Games.Achievements.unlock(gameHelper.getApiClient(), id);
      }
    });
  }

  @Override
  public void showLeaderboard(final String id) {
    uiThread.post(new Runnable() {
      @Override
      public void run() {
        activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(gameHelper.getApiClient(), id), RC_UNUSED);
      }
    });
  }

  @Override
  public void showLeaderboards() {
    uiThread.post(new Runnable() {
      @Override
      public void run() {
        activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gameHelper.getApiClient()), RC_UNUSED);
      }
    });
  }

  @Override
  public void showAchievements() {
    uiThread.post(new Runnable() {
      @Override
      public void run() {
        activity.startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()), RC_UNUSED);
      }
    });
  }

  @Override
  public boolean isSigned() {
    // Asks the helper for the live connection state, unlike isSigningIn, which only reads the
    // local flag.
    return gameHelper.isSignedIn();
  }

  @Override
  public boolean isSigningIn() {
    return signingIn;
  }

  public GameHelper getGameHelper() {
    return gameHelper;
  }

  @Override
  public void share(String message, String subject) {

  }
}
