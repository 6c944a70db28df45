/*
 * Runs the game's turn cycle: it starts a game or a three-step tutorial, swaps two tiles, removes
 * matched lines, scores, spawns tiles, and ends in a win or game over. Most of the flow continues
 * in tween callbacks rather than direct calls. The swap tween calls tilesSwapped, each removal
 * tween drops its tile, and the last removal calls finishedTileRemoving, which re-checks raised
 * tiles before startNewRound. swap sets game.blocked, and only startNewRound clears it.
 * GridController sends swaps here, and pausing saves the state so unpausing can restore it.
 */
package com.welsanix.swappy10.game.controller

import aurelienribon.tweenengine.BaseTween
import aurelienribon.tweenengine.Tween
import aurelienribon.tweenengine.TweenCallback
import aurelienribon.tweenengine.TweenEquations
import com.welsanix.nebengine.controller.FixedDeltaController
import com.welsanix.swappy10.game.GameState
import com.welsanix.swappy10.game.LinesFinder
import com.welsanix.swappy10.game.model.Game
import com.welsanix.swappy10.game.model.grid.Tile
import com.welsanix.swappy10.game.renderer.GridLayout
import com.welsanix.swappy10.game.spawner.TileSpawner
import com.welsanix.swappy10.progress.ProgressManager
import com.welsanix.swappy10.tween.GridAccessor
import com.welsanix.swappy10.tween.TileAccessor
import com.welsanix.swappy10.tween.TutorialAccessor
import com.welsanix.swappy10.tween.TweenManager

class GameController(private val gameState: GameState,
                     private val game: Game,
                     gridLayout: GridLayout,
                     private val progressManager: ProgressManager,
                     private val tweenManager: TweenManager
                     ) : FixedDeltaController() {

    /**
     * Set by pauseGame and cleared by unpauseGame; while null, unpauseGame leaves the state as it
     * is.
     */
    private var stateBeforePause: Game.State? = null

    val gridController: GridController
    private val linesFinder = LinesFinder(game)
    private val tileSpawner = TileSpawner(game, linesFinder)
    /**
     * Becomes false after the first startGame, so only the first game can run the tutorial, and
     * only when the saved best score is 0.
     */
    private var firstGame = true

    init {
        bugFixed = true
        gridController = GridController(
                game, this, gridLayout, tweenManager)
    }

    override fun step(delta: Float) {
        if (game.isStatePaused())
            return

        gridController.step()
    }

    /**
     * Every per-game field is reset, and the grid is cleared before any tiles are placed. The
     * tutorial's step-3 restart comes back here with firstGame already false, so it starts a
     * normal game.
     */
    fun startGame() {
        game.state = Game.State.PLAYING
        game.blocked = false
        game.score = 0
        game.bestScore = progressManager.bestScore
        game.bestNumber = progressManager.bestNumber
        game.gameOver = false
        game.win = false
        game.tutorial.enabled = false
        gridController.start()
        game.grid.clearTiles()
        if (firstGame && game.bestScore == 0) {
            startTutorial()
        } else {
            startNormalGame()
        }
        firstGame = false
    }

    private fun startTutorial() {
        game.tutorial.enabled = true
        game.tutorial.step = 1
        // The finger pulses toward size 0.8 and back forever, with no pause between swings.
        val tween = Tween.to(game.tutorial, TutorialAccessor.FINGER_SIZE, 0.5f)
                .target(0.8f)
                .ease(TweenEquations.easeInOutSine)
                .repeatYoyo(Tween.INFINITY, 0f)
        tweenManager.start(tween)
        startTutorialStep()
    }

    private fun startNormalGame() {
        // An opening board gets six tiles; each later round spawns three.
        tweenSpawnedTiles(tileSpawner.spawn(6))
    }

    /**
     * Each step places fixed tiles and picks the pair to swap. The finger starts on tile1's cell,
     * and GridController tweens it to tile2 when tile1 is tapped.
     */
    private fun startTutorialStep() {
        game.tutorial.fingerVisible = true
        val tiles = ArrayList<Tile>()
        if (game.tutorial.step == 1) {
            tiles.add(Tile(1, 0, 0))
            tiles.add(Tile(1, 3, 0))
            tiles.add(Tile(1, 3, 1))
            tiles.add(Tile(2, 3, 2))
            game.tutorial.tile1 = tiles.get(0)
            game.tutorial.tile2 = tiles.get(3)
            game.tutorial.fingerX = 0f
            game.tutorial.fingerY = 0f
        } else if (game.tutorial.step == 2) {
            tiles.add(Tile(3, 1, 0))
            tiles.add(Tile(2, 2, 0))
            tiles.add(Tile(2, 3, 0))
            tiles.add(Tile(2, 1, 1))
            tiles.add(Tile(2, 1, 2))
            // This tile is taken from the board left by step 1, not created here; the !! throws if
            // no tile sits at 3,2.
            game.tutorial.tile1 = game.grid.getTile(3f, 2f)!!
            game.tutorial.tile2 = tiles.get(0)
            game.tutorial.fingerX = 3f
            game.tutorial.fingerY = 2f
        } else if (game.tutorial.step == 3) {
            tiles.add(Tile(2, 0, 1))
            tiles.add(Tile(2, 0, 2))
            tiles.add(Tile(3, 2, 0))
            tiles.add(Tile(2, 3, 1))
            tiles.add(Tile(1, 0, 0))
            game.tutorial.tile1 = tiles.get(3)
            game.tutorial.tile2 = tiles.get(4)
            game.tutorial.fingerX = 3f
            game.tutorial.fingerY = 1f
        }
        for (tile in tiles) {
            game.grid.tiles.add(tile)
        }
        tweenSpawnedTiles(tiles)
    }

    /**
     * The early return keeps a second pause from overwriting the saved state with PAUSED.
     */
    fun pauseGame() {
        if (game.isStatePaused())
            return

        stateBeforePause = game.state
        game.state = Game.State.PAUSED
    }

    fun unpauseGame() {
        if (stateBeforePause != null) {
            game.state = stateBeforePause!!
        }
        stateBeforePause = null
    }

    /**
     * Each tile is reset to size 0 and bounces up to 1 over 0.75 s; all tiles grow at the same
     * time.
     */
    private fun tweenSpawnedTiles(spawned: List<Tile>) {
        for (tile in spawned) {
            tile.size = 0f
            val tween = Tween.to(tile, TileAccessor.SIZE, 0.75f)
                    .target(1f)
                    .ease(TweenEquations.easeOutBounce)
            tweenManager.start(tween)
        }
    }

    /**
     * Target positions are read before either tween runs, so the tiles trade places: a tile at 0,0
     * and one at 3,2 end at 3,2 and 0,0. Both tweens last 0.75 s, but only the second one carries
     * the completion callback. Input stays blocked until startNewRound.
     */
    fun swap(tile1: Tile, tile2: Tile) {
        game.blocked = true
        game.grid.moveToTop(tile1)
        game.grid.moveToTop(tile2)
        var tween: Tween = Tween.to(tile1, TileAccessor.SIZE_XY, 0.75f)
                .ease(TweenEquations.easeOutBounce)
                .target(1f, tile2.x, tile2.y)
        tweenManager.start(tween)
        tween = Tween.to(tile2, TileAccessor.SIZE_XY, 0.75f)
                .ease(TweenEquations.easeOutBounce)
                .target(1f, tile1.x, tile1.y).setCallback(object : TweenCallback {
                    override fun onEvent(type: Int, source: BaseTween<*>?) {
                        if (type == TweenCallback.COMPLETE)
                            tilesSwapped(tile1, tile2)
                    }
                })
        tweenManager.start(tween)
    }

    /**
     * A swap that forms no line still uses up the move: nothing is being removed, so a new round
     * starts at once.
     */
    private fun tilesSwapped(tile1: Tile, tile2: Tile) {
        remove2Tiles(tile1, tile2)
        if (!game.grid.anyTileIsBeingRemoved()) {
            startNewRound()
        }
    }

    private fun remove2Tiles(tile1: Tile, tile2: Tile) {
        // Both tiles' lines are looked up before either removal raises a number or sets removed,
        // so the second search sees the board as it was right after the swap.
        val lines1 = linesFinder.findLines(tile1)
        val lines2 = linesFinder.findLines(tile2)
        if (!lines1.isEmpty()) {
            remove(tile1, lines1)
        }
        if (!lines2.isEmpty()) {
            remove(tile2, lines2)
        }
    }

    /**
     * Used for chain reactions, where a tile that was just raised may now complete a line at its
     * new number.
     */
    private fun removeTiles(tile: Tile) {
        val lines = linesFinder.findLines(tile)
        if (!lines.isEmpty()) {
            remove(tile, lines)
        }
    }

    /**
     * The first argument is raised by one. Every other tile in the list is flagged removed, scored
     * at its own number, and slid into it. For example, if the list holds it and two other 2s, it
     * becomes 3 and the score rises by 4.
     */
    private fun remove(which: Tile, tiles: List<Tile>) {
        which.number += 1
        which.increased = true
        game.grid.moveToTop(which)
        for (tile in tiles) {
            if (tile != which) {
                tile.removed = true
                score(tile.number)
                removeTween(tile, which)
            }
        }
    }

    /**
     * No points are given during the tutorial. The best score is saved every time the running
     * score passes it, but the best number is only updated in memory here.
     */
    private fun score(points: Int) {
        if (game.tutorial.enabled)
            return

        game.score += points
        if (game.bestScore < game.score) {
            progressManager.saveBestScore(game.score)
            game.bestScore = game.score
        }
        if (game.bestNumber < game.grid.getHighestNumber()) {
            game.bestNumber = game.grid.getHighestNumber()
        }
    }

    /**
     * The target position is read when the tween is created. When the tween completes, the tile
     * leaves the grid, and only the last removal still running triggers finishedTileRemoving.
     */
    private fun removeTween(tile: Tile, tileTo: Tile) {
        val tween = Tween.to(tile, TileAccessor.SIZE_XY, 0.75f)
                .target(1f, tileTo.x, tileTo.y)
                .ease(TweenEquations.easeOutQuad)
                .setCallback(object : TweenCallback {
                    override fun onEvent(type: Int, source: BaseTween<*>?) {
                        if (type == TweenCallback.COMPLETE) {
                            game.grid.removeTile(tile)
                            if (!game.grid.anyTileIsBeingRemoved())
                                finishedTileRemoving()
                        }
                    }
                })
        tweenManager.start(tween)
    }

    /**
     * Every tile still flagged as increased is checked again, since its flag is cleared only in
     * startNewRound. New removals come back here when they finish, so cascades repeat until no
     * line remains.
     */
    private fun finishedTileRemoving() {
        for (increased in game.grid.getIncreased()) {
            removeTiles(increased)
        }

        if (!game.grid.anyTileIsBeingRemoved()) {
            startNewRound()
        }
    }

    /**
     * The best number is saved and achievements are submitted first. After tutorial step 3, a real
     * game starts. An empty spawn means game over, which returns early and leaves input blocked.
     * Otherwise, the first time the board reaches 10, win is shown; after that the block and the
     * increased flags are cleared.
     */
    private fun startNewRound() {
        rememberBestNumber()
        gameState.application.gameServiceSubmitter.submitAchievements()
        if (game.tutorial.enabled) {
            if (game.tutorial.step == 3) {
                startGame()
                return
            } else {
                game.tutorial.step += 1
                startTutorialStep()
            }
        } else {
            val spawned = tileSpawner.spawn(3)
            if (spawned.isEmpty()) {
                gameOver()
                return
            } else {
                tweenSpawnedTiles(spawned)
            }
        }
        if (game.grid.getHighestNumber() == 10 && !game.win) {
            win()
        }
        game.blocked = false
        game.grid.unsetIncreased()
    }

    /**
     * The result layer bounces from 0 to 1, and GridController refuses touches while it is above
     * 0. If the last move reached 10 and also filled the board, win was never shown, so the win
     * screen is opened with false instead of the game-over screen.
     */
    private fun gameOver() {
        game.gameOver = true
        game.grid.resultLayer = 0f
        val highestNumber = game.grid.getHighestNumber()
        val tween = Tween.to(game.grid, GridAccessor.RESULT_LAYER, 1f)
                .target(1f)
                .ease(TweenEquations.easeOutBounce)
                .setCallback(object : TweenCallback {
                    override fun onEvent(type: Int, source: BaseTween<*>?) {
                        if (type == TweenCallback.COMPLETE) {
                            if (highestNumber == 10 && !game.win)
                                gameState.win(false)
                            else
                                gameState.gameOver()
                        }
                    }
                })
        tweenManager.start(tween)
    }

    /**
     * game.win makes this fire once per game; the later rounds of startNewRound skip it.
     */
    private fun win() {
        game.win = true
        game.grid.resultLayer = 0f
        val tween = Tween.to(game.grid, GridAccessor.RESULT_LAYER, 1f)
                .target(1f)
                .ease(TweenEquations.easeOutBounce)
                .setCallback(object : TweenCallback {
                    override fun onEvent(type: Int, source: BaseTween<*>?) {
                        if (type == TweenCallback.COMPLETE) {
                            gameState.win(true)
                        }
                    }
                })
        tweenManager.start(tween)
    }

    /**
     * Lowering the result layer back to 0 lets GridController accept touches again.
     */
    fun _continue() {
        val tween = Tween.to(game.grid, GridAccessor.RESULT_LAYER, 1f)
                .target(0f)
                .ease(TweenEquations.easeOutBounce)
        tweenManager.start(tween)
    }

    /**
     * The best number is only written when it beats the saved one, and never during the tutorial.
     */
    private fun rememberBestNumber() {
        if (game.tutorial.enabled)
            return

        val highestNumber = game.grid.getHighestNumber()
        if (highestNumber > progressManager.bestNumber) {
            progressManager.saveBestNumber(highestNumber)
        }
    }
}
