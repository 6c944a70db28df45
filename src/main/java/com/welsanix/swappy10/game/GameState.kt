/*
 * Runs one game screen. Key and touch input is first mapped into a 480x800 world through the
 * camera, then handed to the grid controller. Each update runs four things: a countdown for an
 * interstitial, a periodic call to prepare an interstitial, stepping the stage, and then exactly
 * one of the slide-in, slide-out or game controller updates. Restart can defer startGame until
 * interstitialClosed, which reads the restartAfterInterstitial and exitAfterInterstitial flags and
 * then clears them. Rendering clears the screen, draws the grid renderer, then draws the stage
 * panels on top.
 */
package com.welsanix.swappy10.game

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.PixmapIO
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.Vector3
import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.utils.BufferUtils
import com.badlogic.gdx.utils.Scaling
import com.badlogic.gdx.utils.ScreenUtils
import com.badlogic.gdx.utils.viewport.ScalingViewport
import com.welsanix.nebengine.application.BaseApplication
import com.welsanix.nebengine.nativeui.ClickListener
import com.welsanix.swappy10.application.State
import com.welsanix.swappy10.game.actor.InterstitialPanel
import com.welsanix.swappy10.game.actor.ResultPanel
import com.welsanix.swappy10.game.actor.TopPanel
import com.welsanix.swappy10.game.controller.GameController
import com.welsanix.swappy10.game.model.Game
import com.welsanix.swappy10.game.renderer.GridLayout
import com.welsanix.swappy10.game.renderer.Renderer
import java.util.zip.Deflater
import kotlin.math.max

class GameState(application: BaseApplication) : State(application) {
  /**
   * Counts down updates while showInterstitial is set; restart starts it at 30.
   */
  private var interstitialTimeout = 0
  private var showInterstitial = false
  private var restartAfterInterstitial = false
  private var exitAfterInterstitial = false
  private var popState = false
  private var popStateIn = 0f
  val game = Game()
  private val camera = OrthographicCamera(480f, 800f)
  private val gridLayout: GridLayout
  private val renderer: Renderer
  private val tmpVector3: Vector3 = Vector3()
  private val stage: Stage
  val gameController: GameController
  private val resultPanel: ResultPanel
  private val topPanel: TopPanel
  private val interstitialPanel: InterstitialPanel
  /**
   * The first prepareInterstitial call comes after 60 updates, then every 600 updates after that.
   */
  private var prepareInterstitialTimeout = 60
  private var enteringTimer = 0f

  init {
    // Centring a 480x800 camera at (240, 400) makes the world span 0..480 by 0..800, matching the
    // stage viewport below.
    camera.position.set(240f, 400f, 0f)
    camera.update()

    gridLayout = GridLayout()
    renderer = Renderer(game, camera, gridLayout, assetManager, this.application.shaders)
    // gridLayout must exist before the renderer lays itself out; startGame lays out both again
    // once the grid size is known.
    renderer.updateLayout()
    stage = Stage(ScalingViewport(Scaling.stretch, 480f, 800f))
    gameController = GameController(this, game, gridLayout, this.application.progressManager, this.application.tweenManager)
    resultPanel = ResultPanel(this, this.application.shaders)
    topPanel = TopPanel(this, this.application.progressManager, this.application.shaders)
    interstitialPanel = InterstitialPanel(this, this.application.shaders)
    setupStage()
    // A solved game shows the game-over panel and submits to the game service.
    game.events.onSolved { gameOver() }
  }

  private fun setupStage() {
    stage.addActor(resultPanel)
    stage.addActor(interstitialPanel)
    resultPanel.hide()
  }

  override fun keyDown(keycode: Int): Boolean {
    // Keys are swallowed, and still reported as handled, while the screen slides in or out.
    if (enteringTimer > 0 || popState) {
      return true
    }

    if (keycode == Input.Keys.BACK) {
      askForQuit()
    }

    if (keycode == Input.Keys.P) {
      screenshot()
    }

    return true
  }

  override fun touchDown(x: Int, y: Int, pointer: Int, button: Int): Boolean {
    // tmpVector3 is shared by all three touch handlers, so it is reused rather than allocated on
    // every event.
    tmpVector3.set(x.toFloat(), y.toFloat(), 0f)
    camera.unproject(tmpVector3)
    // Once the game is finished, touches are reported as unhandled and the grid controller no
    // longer sees them.
    if (game.isStateFinished()) {
      return false
    }

    return gameController.gridController.touchDown(tmpVector3.x, tmpVector3.y)
  }

  override fun touchDragged(x: Int, y: Int, pointer: Int): Boolean {
    tmpVector3.set(x.toFloat(), y.toFloat(), 0f)
    camera.unproject(tmpVector3)
    if (game.isStateFinished()) {
      return false
    }

    return gameController.gridController.touchDragged(tmpVector3.x, tmpVector3.y)
  }

  override fun touchUp(x: Int, y: Int, pointer: Int, button: Int): Boolean {
    tmpVector3.set(x.toFloat(), y.toFloat(), 0f)
    camera.unproject(tmpVector3)
    if (game.isStateFinished()) {
      return false
    }

    return gameController.gridController.touchUp(tmpVector3.x, tmpVector3.y)
  }

  override fun initializeState() {
    // With a 0.5 s timer and an x offset of 480, the grid starts one full screen width to the
    // right and slides in.
    enteringTimer = 0.5f
    renderer.setXOffset(480f)
    startGame()
    application.adsManager.show()
  }

  override fun activateState() {
    application.addInputProcessor(stage)
  }

  override fun updateState(delta: Float) {
    if (showInterstitial) {
      interstitialTimeout--
      interstitialPanel.size = (30 - interstitialTimeout) / 30f
      if (interstitialTimeout == 0) {
        displayInterstitial()
      }
    }

    prepareInterstitialTimeout--
    if (prepareInterstitialTimeout == 0) {
      application.interstitialDisplayer.prepareInterstitial()
      // After a prepare, the next one comes 600 updates later.
      prepareInterstitialTimeout = 60 * 10
    }

    // The stage acts on every update, even during transitions, so the panels keep animating.
    stage.act()

    // The entering slide takes priority over the pop slide, and the game controller only updates
    // when neither is running.
    if (enteringTimer > 0) {
      updateStateEntering(delta)
    } else if (popState) {
      updateStatePop(delta)
    } else {
      gameController.update(delta)
    }

  }

  private fun updateStatePop(delta: Float) {
    popStateIn -= delta
    // The coefficient is 0 at popStateIn 0.5 and 1 at 0, so the x offset moves from 0 to 480 with
    // a pow5In ease.
    val coefficient = (0.5f - popStateIn) / 0.5f
    val interpolatedCoefficient = Interpolation.pow5In.apply(coefficient)

    renderer.setXOffset(interpolatedCoefficient * 480)

    if (popStateIn <= 0) {
      popState()
    }
  }

  private fun updateStateEntering(delta: Float) {
    enteringTimer -= delta
    // Example: enteringTimer 0.25 gives a coefficient of 0.5, pow5In gives 0.03125, so the offset
    // is 15. The max clamp makes the offset end at exactly 0 once the timer goes negative.
    val enterTimeCoefficient = max(0f, enteringTimer / 0.5f)
    val interpolatedCoefficient = Interpolation.pow5In.apply(enterTimeCoefficient)
    renderer.setXOffset(interpolatedCoefficient * 480)
  }

  override fun renderState(delta: Float) {
    // Only the color buffer is cleared, then the grid is drawn before the stage so the panels sit
    // on top.
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)
    renderer.render()
    stage.draw()
  }

  fun startGame() {
    // The grid is always 4x4. Layout, then renderer layout, then controller start must run in this
    // order so the controller starts against the new grid.
    game.createGrid(4, 4)
    gridLayout.updateLayout(game.grid.width, game.grid.height)
    renderer.updateLayout()

    gameController.startGame()
  }

  fun restart() {
    resultPanel.hide()
    // When an interstitial may be shown, startGame waits for interstitialClosed after a 30-update
    // panel countdown; otherwise it runs at once.
    if (application.interstitialDisplayer.canShowInterstitial()) {
      restartAfterInterstitial = true
      interstitialTimeout = 30
      showInterstitial = true
      interstitialPanel.show()
    } else {
      startGame()
    }
  }

  fun quitGame() {
    popState()
  }

  fun gameOver() {
    resultPanel.gameOver()
    application.gameServiceSubmitter.submit()
  }

  fun win(canContinue: Boolean) {
    resultPanel.win(canContinue)
    application.gameServiceSubmitter.submit()
  }

  fun _continue() {
    // Hides the result panel and lets the controller resume the current game.
    resultPanel.hide()
    gameController._continue()
  }

  fun askForQuit() {
    application.nativeUi.showQuestionBox(
        "Quit",
        "You sure you want to quit?",
        "Yes",
        "No",
        null,
        object : ClickListener {
          override fun onClick() {
            // Yes queues quitGame through application.postRunnable rather than running it inside
            // the dialog's callback; No and dismiss have no listener.
            application.postRunnable { quitGame() }
          }
        },
        null,
        null)
  }

  private fun displayInterstitial() {
    showInterstitial = false
    // If showInterstitial reports false, the close path runs immediately so a pending restart or
    // exit still happens.
    if (!application.interstitialDisplayer.showInterstitial()) {
      interstitialClosed()
    }
  }

  override fun interstitialClosed() {
    interstitialPanel.hide()
    // Restart wins over exit if both flags are set. Both flags are cleared afterwards so a later
    // close does nothing.
    if (restartAfterInterstitial) {
      startGame()
    } else if (exitAfterInterstitial) {
      popState()
    }
    restartAfterInterstitial = false
    exitAfterInterstitial = false
  }

  override fun dispose() {
    stage.dispose()
    renderer.dispose()
  }

  /**
   * Saves the current frame as screenshot-N.png in the local files, N the first number not taken.
   */
  private fun screenshot() {
    // Input is handled before the frame is drawn, so the frame is drawn first.
    renderState(0f)
    val width = Gdx.graphics.backBufferWidth
    val height = Gdx.graphics.backBufferHeight
    // Reads the whole back buffer flipped vertically, so its rows match the Pixmap's top-down
    // order.
    val pixels = ScreenUtils.getFrameBufferPixels(0, 0, width, height, true)
    val pixmap = Pixmap(width, height, Pixmap.Format.RGBA8888)
    BufferUtils.copy(pixels, 0, pixmap.pixels, pixels.size)
    var number = 1
    // Probes screenshot-1.png, screenshot-2.png and so on, until a name is free.
    while (Gdx.files.local("screenshot-$number.png").exists()) number++
    PixmapIO.writePNG(Gdx.files.local("screenshot-$number.png"), pixmap, Deflater.DEFAULT_COMPRESSION, false)
    pixmap.dispose()
  }
}
