/*
 * Drives the menu in a GameWindow. It covers the volume button and its icon, the leaderboard and
 * achievement buttons, GameServiceSubmitter's submissions, and the promo buttons that open
 * InstallerState. Game service activity is checked through the lines starting with "Play Games"
 * that the desktop service prints to System.out while a block runs.
 */
package com.welsanix.swappy10.menu

import com.badlogic.gdx.Input
import com.welsanix.swappy10.GameWindow
import com.welsanix.swappy10.installer.Installer
import com.welsanix.swappy10.installer.InstallerState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.PrintStream

class MenuStateTest {
  private val window = GameWindow()
  private val app = window.app

  @After
  fun close() = window.close()

  /** What the desktop Play Games stand-in prints while block runs, a line each. */
  private fun printed(block: () -> Unit): List<String> {
    val out = System.out
    val buffer = ByteArrayOutputStream()
    // The PrintStream flushes on each println, so every printed line is in the buffer before it is
    // read.
    System.setOut(PrintStream(buffer, true))
    // Restoring System.out in finally keeps later output visible even when block throws.
    try { block() } finally { System.setOut(out) }
    return buffer.toString().lines().filter { it.startsWith("Play Games") }
  }

  private fun open(y: Float, state: Class<*>) {
    window.tap(240f, y)
    window.waitFor { state.isInstance(app.currentState) }
  }

  @Test
  fun theVolumeButtonMutesAndItsIconFollows() {
    window.tap(430f, 50f)
    // The tap at (430, 50) toggles mute, and the icon pixel at (395, 15) must change colour with
    // it.
    assertTrue(window.gl { app.soundsPlayer.isVolumeMuted })
    assertEquals(0x9e9e9e, window.pixel(395, 15))
    window.tap(430f, 50f)
    assertTrue(window.gl { !app.soundsPlayer.isVolumeMuted })
    assertEquals(0x1e88e5, window.pixel(395, 15))
  }

  @Test
  fun leaderboardsAndAchievementsSignInAndShowWhatTheServiceHolds() {
    window.gl { app.progressManager.saveBestScore(120); app.progressManager.saveBestNumber(5) }
    // The test submits while signed in, then signs out. The menu taps must sign in again before
    // they list what the service holds.
    window.gl { app.gameServiceSubmitter.submit(); app.gameService.signOut() }
    val lines = printed {
      window.tap(240f, 478f)
      window.tap(240f, 406f)
    }
    assertEquals("Play Games: leaderboards {CgkI-urw7oINEAIQAQ=120}", lines[1])
    assertEquals("Play Games: achievements unlocked [CgkI-urw7oINEAIQAg]", lines[2])
  }

  @Test
  fun theSubmitterSendsReachedAchievementsOnceAndOnlyABetterScore() {
    fun submit(bestScore: Int, bestNumber: Int) = printed {
      window.gl {
        app.progressManager.saveBestScore(bestScore)
        app.progressManager.saveBestNumber(bestNumber)
        app.gameServiceSubmitter.submit()
      }
    }
    // The first call sends only the score of 120. Next, 100 is below 120, so the 3 lines from
    // (100, 7) are all achievements. Repeating (150, 15) prints nothing, and neither does any call
    // after signing out.
    assertEquals(listOf("Play Games: score 120 submitted to CgkI-urw7oINEAIQAQ"), submit(120, 4))
    assertEquals(3, submit(100, 7).size)
    assertEquals(9, submit(150, 15).size)
    assertEquals(0, submit(150, 15).size)
    window.gl { app.gameService.signOut() }
    assertEquals(0, submit(200, 16).size)
  }

  @Test
  fun thePromoButtonsOpenTheInstallerScreenForTheirGame() {
    // Neither game is installed nor asked for, so the start asks for one.
    assertEquals(Installer.Game.FillGrid, window.gl { app.installer.run { gameToInstall.takeIf { shouldAskForInstall() } } })
    // On the menu, y 334 is the first promo button. On the installer screen, y 186 leads back to
    // the menu.
    open(334f, InstallerState::class.java)
    open(186f, MenuState::class.java)
    // Linky Dots' screen has been shown, so its button is gone and Fill Grid's takes its place.
    open(298f, InstallerState::class.java)
    // On the Fill Grid screen this tap opens its store page, which the window records in opened.
    window.tap(240f, 330f)
    assertEquals(listOf("com.welsanix.fillgrid"), window.opened)
    // Resuming the app, as when coming back from the store, brings the menu back.
    window.gl { app.resume() }
    window.waitFor { app.currentState is MenuState }
    // Both screens have been shown, so neither is asked for again.
    assertFalse(window.gl { app.installer.check(); app.installer.shouldAskForInstall() || app.installer.canShowButtonFillGrid() })
    fun showFillGrid() {
      window.gl { app.pushState(InstallerState(app, Installer.Game.FillGrid)) }
      window.waitFor { app.currentState is InstallerState }
    }
    // Later visits to the screen must still leave by both its on-screen button and Escape.
    showFillGrid()
    open(258f, MenuState::class.java)
    showFillGrid()
    window.key(Input.Keys.ESCAPE)
    window.waitFor { app.currentState is MenuState }
  }
}
