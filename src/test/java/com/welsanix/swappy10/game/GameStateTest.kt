/*
 * Plays the real game in a GameWindow. Taps are sent to board cells, the tests wait on game state
 * read on the render thread, and pixels or labels are read back to check the screen. Most tests
 * first save a best score so that no tutorial runs, then replace the spawned board with chosen
 * tiles. The window is closed after each test. One test reopens it on the same preferences folder
 * to see the saved bests.
 */
package com.welsanix.swappy10.game

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.InputMultiplexer
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.welsanix.swappy10.GameWindow
import com.welsanix.swappy10.game.actor.ResultPanel
import com.welsanix.swappy10.game.model.grid.Tile
import com.welsanix.swappy10.menu.MenuState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class GameStateTest {
  private var window = GameWindow()
  /**
   * This is the result panel's main button, in window coordinates with y up. It acts as Restart
   * after a game over and as Continue after a first ten.
   */
  private val restartButton = Pair(240f, 279f)

  @After
  fun close() = window.close()

  /** A played game before, so no tutorial: the board is replaced by the given tiles. */
  private fun playOn(vararg tiles: Tile): GameState {
    window.gl { window.app.progressManager.saveBestScore(1) }
    val gameState = window.play()
    // Clearing and refilling happen in one render-thread task, so no frame sees a half-replaced
    // board.
    window.gl { gameState.game.grid.clearTiles(); gameState.game.grid.tiles.addAll(tiles) }
    return gameState
  }

  private fun swap(gameState: GameState, x1: Int, y1: Int, x2: Int, y2: Int) {
    window.tapCell(x1.toFloat(), y1.toFloat())
    window.tapCell(x2.toFloat(), y2.toFloat())
    // Only an accepted second tap starts a swap, which sets blocked. Waiting for blocked therefore
    // proves the swap was taken.
    window.waitFor { gameState.game.blocked }
  }

  /** Taps the cell where the tile stands. */
  private fun tap(tile: Tile) = window.gl { Pair(tile.x, tile.y) }.let { (x, y) -> window.tapCell(x, y) }

  /** The title that the result panel shows: the first label of its table, found through the stage. */
  private fun resultTitle() = window.gl {
    // Input goes to an outer multiplexer whose first processor is another multiplexer holding the
    // game's Stage. The ResultPanel is the single one among that stage's actors.
    val processors = ((Gdx.input.inputProcessor as InputMultiplexer).processors[0] as InputMultiplexer).processors
    val panel = processors.filterIsInstance<Stage>().single().actors.filterIsInstance<ResultPanel>().single()
    (panel.children[0] as Table).children.filterIsInstance<Label>().first().text.toString()
  }

  /** 14 tiles with no line, and no line made by swapping (0,0) and (1,0). */
  private fun nearlyFull(corner: Int) = (0 until 14).map { Tile(if (it == 0) corner else (it + it / 4 * 2) % 4 + 1, it % 4, it / 4) }.toTypedArray()

  @Test
  fun theWindowShowsTheBoardAndTheScoreBoxes() {
    val gameState = playOn()
    // The board is empty, so the sampled points show only background and boxes, never a tile
    // colour.
    assertEquals(0xfffbf9, window.pixel(240, 100))
    assertEquals(0xfceae1, window.pixel(7, 207))
    assertEquals(0xfceae1, window.pixel(15, 700))
    assertEquals(0, window.gl { gameState.game.grid.tiles.size })
  }

  @Test
  fun theFirstRunTeachesThreeStepsAndIgnoresOtherTiles() {
    val gameState = window.play()
    val game = gameState.game
    assertTrue(window.gl { game.tutorial.enabled })
    // Cell (3,1) holds a tile outside the taught pair, so tapping it must not select it.
    window.tapCell(3f, 1f)
    assertNull(window.gl { game.grid.getTile(3, 1)!!.selectionTween })
    // Each of the three steps checks two things. Tapping an unrelated tile between the taught pair
    // is ignored. Only the second taught tile starts the swap and sets blocked.
    for (step in 1..3) {
      window.waitFor { game.tutorial.step == step && !game.blocked }
      val (tile1, tile2, other) = window.gl {
        game.tutorial.run { Triple(tile1, tile2, game.grid.tiles.first { it != tile1 && it != tile2 }) }
      }
      tap(tile1)
      tap(other)
      assertFalse(window.gl { game.blocked })
      tap(tile2)
      assertTrue(window.gl { game.blocked })
    }
    window.waitFor { !game.tutorial.enabled && !game.blocked }
    assertEquals(6, window.gl { game.grid.tiles.size })
  }

  @Test
  fun aTapSelectsATileAndASecondTapDeselectsIt() {
    // Two lone tiles can form no line, so selecting and deselecting never starts a move.
    val gameState = playOn(Tile(1, 1, 1), Tile(2, 2, 2))
    val tile = window.gl { gameState.game.grid.getTile(1, 1)!! }
    window.tapCell(1f, 1f)
    assertNotNull(window.gl { tile.selectionTween })
    window.tapCell(1f, 1f)
    assertNull(window.gl { tile.selectionTween })
    assertFalse(window.gl { gameState.game.blocked })
  }

  private fun mergeChain(): GameState {
    // Row 0 reads 1,1,2 and column 2 reads 2,1,2. Swapping (2,1) with (2,0) makes 1,1,1 in row 0,
    // which merges into a 2 at (2,0). With 2s now at (2,1) and (2,2), the column merges into a 3.
    // That leaves one tile, three spawn, and the test expects score 6.
    val gameState = playOn(Tile(1, 0, 0), Tile(1, 1, 0), Tile(2, 2, 0), Tile(1, 2, 1), Tile(2, 2, 2))
    swap(gameState, 2, 1, 2, 0)
    window.waitFor { !gameState.game.blocked }
    return gameState
  }

  @Test
  fun aSwapMergesLinesAndChainsScoresAndSpawnsThree() {
    val game = mergeChain().game
    // The number at the swapped cell, the score and the number of tiles.
    assertEquals(listOf(3, 6, 4), window.gl { listOf(game.grid.getTile(2, 0)!!.number, game.score, game.grid.tiles.size) })
  }

  @Test
  fun theBestScoreAndNumberAreShownAfterARestart() {
    mergeChain()
    // Closing ends the first window, so the new one opens the same preferences folder. It must
    // read back the bests from the chain: score 6 and number 3.
    window.close()
    window = GameWindow(window.prefsDir)
    val game = window.play().game
    assertEquals(Pair(6, 3), window.gl { Pair(game.bestScore, game.bestNumber) })
  }

  @Test
  fun aFullBoardEndsTheGameAndRestartGoesThroughTheInterstitial() {
    // nearlyFull places tile i at (i%4, i/4), with the given number at (0,0). For example, tile 5
    // at (1,1) gets (5+2)%4+1 = 4. That fills 14 of the 16 cells, and swapping (0,0) with (1,0)
    // makes no line. The test expects this move to end the game.
    val gameState = playOn(*nearlyFull(1))
    swap(gameState, 0, 0, 1, 0)
    window.waitFor { gameState.game.grid.resultLayer == 1f }
    // The restart tap must come once an interstitial is ready. The later wait checks both that it
    // was used up and that a new game began.
    window.waitFor { window.app.interstitialDisplayer.canShowInterstitial() }
    // The pause lets the result panel finish appearing before its pixel and button are used.
    Thread.sleep(600)
    assertEquals(0xf0a060, window.pixel(150, 255))
    window.tap(restartButton.first, restartButton.second)
    window.waitFor { !window.app.interstitialDisplayer.canShowInterstitial() && !gameState.game.gameOver }
    assertEquals(Pair(6, 0), window.gl { Pair(gameState.game.grid.tiles.size, gameState.game.score) })
  }

  @Test
  fun makingATenWinsOnceAndContinueGivesTheBoardBack() {
    // Row 0 reads 9,9,5 with another 9 at (2,1). Swapping that 9 up makes three 9s, which merge
    // into a 10 at (2,0) and win.
    val gameState = playOn(Tile(9, 0, 0), Tile(9, 1, 0), Tile(5, 2, 0), Tile(9, 2, 1), Tile(1, 3, 3))
    val game = gameState.game
    swap(gameState, 2, 1, 2, 0)
    window.waitFor { game.win && game.grid.resultLayer == 1f }
    Thread.sleep(600)
    window.tap(restartButton.first, restartButton.second)
    window.waitFor { game.grid.resultLayer == 0f }
    // Continue keeps the board, so the ten still sits at (2,0). Selecting another tile and then
    // the ten tries a swap, and the result panel must not come back.
    tap(window.gl { game.grid.tiles.first { it.number != 10 } })
    window.tapCell(2f, 0f)
    window.waitFor { !game.blocked }
    Thread.sleep(1200)
    assertEquals(0f, window.gl { game.grid.resultLayer })
    assertTrue(window.gl { game.isStatePlaying() })
  }

  @Test
  fun aFullBoardWithATenShowsTheWinWithRestart() {
    // This is the same full board with a 10 placed at (0,0). No move made the ten, so win stays
    // false, yet the panel's title still reads as a win.
    val gameState = playOn(*nearlyFull(10))
    swap(gameState, 0, 0, 1, 0)
    window.waitFor { gameState.game.grid.resultLayer == 1f }
    assertFalse(window.gl { gameState.game.win })
    Thread.sleep(600)
    assertEquals("You Win !", resultTitle())
    window.tap(restartButton.first, restartButton.second)
    window.waitFor { !gameState.game.gameOver }
    assertEquals(0, window.gl { gameState.game.score })
  }

  @Test
  fun backAsksBeforeQuittingAndTheMenuEndsTheProgram() {
    // The window opens on the menu, and the tap at (240, 550) is the one that starts a game.
    assertTrue(window.gl { window.app.currentState is MenuState })
    window.tap(240f, 550f)
    window.waitFor { window.app.currentState is GameState }
    Thread.sleep(700)
    window.key(Input.Keys.ESCAPE)
    // Escape in a game asks a question with no "no" listener. The game stays current until yes is
    // clicked.
    assertEquals("You sure you want to quit?", window.question)
    assertNull(window.no)
    assertTrue(window.gl { window.app.currentState is GameState })
    window.yes!!.onClick()
    window.waitFor { window.app.currentState is MenuState }
    // Escape on the menu exits the application, which ends the render thread that ended checks.
    window.key(Input.Keys.ESCAPE)
    Thread.sleep(1000)
    assertTrue(window.ended)
  }

  @Test
  fun pSavesANewScreenshotEachTime() {
    // Each P writes the next numbered file in the working folder. Stale files are deleted first,
    // so non-zero lengths prove new writes.
    val files = (1..2).map { File("screenshot-$it.png").apply { delete() } }
    playOn()
    window.key(Input.Keys.P)
    window.key(Input.Keys.P)
    assertTrue(files.all { it.length() > 0 })
    // Image rows count down from the top, so (240, 700) here is window (240, 100) with y up. The
    // alpha byte is masked off.
    assertEquals(0xfffbf9, javax.imageio.ImageIO.read(files[1]).getRGB(240, 700) and 0xffffff)
    files.forEach { it.delete() }
  }
}
