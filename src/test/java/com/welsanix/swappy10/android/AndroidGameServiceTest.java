/*
 * Checks AndroidGameService on a Robolectric activity. It covers signing in and out through a
 * listener that logs each outcome into signs, submitting into the GoogleApiClient's scores and
 * achievements collections, and starting the Play Games screens as activities for result. Sign-in
 * succeeds only once a Google account has been added to the shadow AccountManager. The tests drain
 * the main looper with idle() before checking what signOut, signIn and the submits did.
 */
package com.welsanix.swappy10.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.google.android.gms.common.api.GoogleApiClient;
import com.welsanix.nebengine.gs.SignListener;
import com.welsanix.swappy10.gameservice.AndroidGameService;
import com.welsanix.swappy10.gameservices.GameServiceSubmitter;
import com.welsanix.swappy10.progress.ProgressManager;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AndroidGameServiceTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  /**
   * Robolectric builds and sets up the activity, bringing it to the resumed state. JUnit makes a
   * fresh instance per test, so each test gets its own activity, service and client.
   */
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final AndroidGameService service = new AndroidGameService(activity);
  /**
   * This is the client object the service itself holds, so the tests read submitted scores and
   * achievements straight from its public collections.
   */
  private final GoogleApiClient client = service.getGameHelper().getApiClient();
  /**
   * Each listener call appends "success " or "fail ", so this one string records both the order
   * and the count of outcomes.
   */
  private String signs = "";
  private final SignListener listener = new SignListener() {
    @Override
    public void onSuccess() {
      signs += "success ";
    }

    @Override
    public void onFail() {
      signs += "fail ";
    }
  };

  /**
   * Sign-in looks for accounts of type "com.google", so without this call every sign-in fails.
   */
  private void addGoogleAccount() {
    Shadows.shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
  }

  private void idle() {
    // Runs the tasks queued on the main looper so far, so the assertions after it see their
    // effect.
    Shadows.shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void signsInAndOut() {
    addGoogleAccount();
    // With an account present, the start signs in at once, before any idle, so isSigned is already
    // true.
    service.startAndSignIn(listener);
    assertTrue(service.isSigned());
    service.signOut();
    idle();
    assertFalse(service.isSigned());
    // isSigningIn stays true from signIn until the looper is idled. After that the service is
    // signed in, and signs holds one success per sign-in, two in all.
    service.signIn(listener);
    assertTrue(service.isSigningIn());
    idle();
    assertFalse(service.isSigningIn());
    assertTrue(service.isSigned());
    assertEquals("success success ", signs);
  }

  @Test
  public void failsWithoutGoogleAccount() {
    // No account was added, so the single sign-in attempt fails once. The service is left neither
    // signed in nor signing in.
    service.startAndSignIn(listener);
    assertFalse(service.isSigned());
    assertFalse(service.isSigningIn());
    assertEquals("fail ", signs);
  }

  @Test
  public void submitsAndShows() {
    // Leaderboards keep the highest score per id and achievements form a set, so one call each
    // gives exactly one entry.
    service.submitScore("board", 42);
    service.submitAchievement("first");
    service.showLeaderboard("board");
    service.showLeaderboards();
    service.showAchievements();
    idle();
    assertEquals(Collections.singletonMap("board", 42L), client.scores);
    assertEquals(Collections.singleton("first"), client.achievements);
    ShadowActivity shadowActivity = Shadows.shadowOf(activity);
    for (String action : new String[] {"ACHIEVEMENTS", "LEADERBOARDS", "LEADERBOARD"}) {
      // The last one started comes first.
      ShadowActivity.IntentForResult started = shadowActivity.getNextStartedActivityForResult();
      assertEquals("com.google.android.gms.games." + action, started.intent.getAction());
      // All three screens use the same request code, 5001.
      assertEquals(5001, started.requestCode);
    }
  }

  @Test
  public void submitterSendsAchievementsAndBestScore() {
    // Starts libGDX headless so that ProgressManager has preferences to write to. They go to the
    // temporary folder, written as a path relative to the home folder. For example, home /home/u
    // and folder /tmp/junit1 give ../../tmp/junit1. This keeps saved bests apart between runs.
    HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
    // Headless preferences are found under the home folder.
    config.preferencesDirectory = new File(System.getProperty("user.home")).toPath().relativize(folder.getRoot().toPath()).toString();
    HeadlessApplication app = new HeadlessApplication(new ApplicationAdapter() {}, config);
    try {
      addGoogleAccount();
      service.startAndSignIn(listener);
      ProgressManager progressManager = new ProgressManager();
      // The submitter reads these bests back through the ProgressManager it is given.
      progressManager.saveBestScore(120);
      progressManager.saveBestNumber(7);
      new GameServiceSubmitter(service, progressManager).submit();
      idle();
      // A best score of 120 and a best number of 7 should send one score under one id and unlock
      // exactly three achievement ids.
      assertEquals(Collections.singletonMap("CgkI-urw7oINEAIQAQ", 120L), client.scores);
      assertEquals(new LinkedHashSet<String>(Arrays.asList("CgkI-urw7oINEAIQAg", "CgkI-urw7oINEAIQAw", "CgkI-urw7oINEAIQBA")), client.achievements);
    } finally {
      // Exiting in finally stops the headless application even when an assertion fails.
      app.exit();
    }
  }
}
