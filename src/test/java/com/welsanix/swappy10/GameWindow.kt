package com.welsanix.swappy10

import com.badlogic.gdx.Files
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration
import com.badlogic.gdx.utils.ScreenUtils
import com.welsanix.nebengine.nativeui.ClickListener
import com.welsanix.nebengine.nativeui.NativeUi
import com.welsanix.swappy10.desktop.DesktopLauncher
import com.welsanix.swappy10.game.GameState
import java.io.File
import java.nio.file.Files as NioFiles
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * The desktop start's Application in a real LWJGL3 window (Xvfb), on a thread of its own, with
 * its preferences in prefsDir. As the NativeUi it keeps the question asked and the store pages
 * opened.
 */
class GameWindow(val prefsDir: File = NioFiles.createTempDirectory("prefs").toFile()) : NativeUi {
  var question: String? = null
  var yes: ClickListener? = null
  var no: ClickListener? = null
  val opened = mutableListOf<String>()
  val app = DesktopLauncher.createApplication(this)
  private val loop = thread {
    val config = Lwjgl3ApplicationConfiguration()
    config.setWindowedMode(480, 800)
    config.setPreferencesConfig(prefsDir.path + "/", Files.FileType.Absolute)
    Lwjgl3Application(app, config)
  }

  init {
    waitFor { app.currentState != null }
  }

  val ended get() = !loop.isAlive

  /** Runs block on the render thread and hands back what it returns. */
  fun <T> gl(block: () -> T): T {
    val result = CompletableFuture<T>()
    app.postRunnable { try { result.complete(block()) } catch (e: Throwable) { result.completeExceptionally(e) } }
    return result.get(20, TimeUnit.SECONDS)
  }

  fun waitFor(seconds: Int = 15, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!gl(condition)) {
      check(System.currentTimeMillis() < end) { "timed out" }
      Thread.sleep(50)
    }
  }

  /** Starts a game as the menu's Play does, and waits for it to slide in. */
  fun play(): GameState {
    val gameState = gl { GameState(app).also { app.pushState(it) } }
    waitFor { app.currentState == gameState }
    Thread.sleep(700)
    return gameState
  }

  /** A tap at x, y of the 480x800 window, y up. */
  fun tap(x: Float, y: Float) = gl {
    Gdx.input.inputProcessor.touchDown(x.toInt(), 800 - y.toInt(), 0, 0)
    Gdx.input.inputProcessor.touchUp(x.toInt(), 800 - y.toInt(), 0, 0)
  }

  fun tapCell(x: Float, y: Float) = tap(10 + (x + 0.5f) * 115, 210 + (y + 0.5f) * 115)

  fun key(keycode: Int) = gl { Gdx.input.inputProcessor.keyDown(keycode) }

  /** The colour drawn at x, y, as rrggbb. */
  fun pixel(x: Int, y: Int): Int = gl {
    app.currentState!!.renderState(0f)
    val rgba = ScreenUtils.getFrameBufferPixels(x, y, 1, 1, false)
    (rgba[0].toInt() and 255 shl 16) or (rgba[1].toInt() and 255 shl 8) or (rgba[2].toInt() and 255)
  }

  fun close() {
    if (!ended) app.postRunnable { Gdx.app.exit() }
    loop.join(10000)
  }

  override fun showQuestionBox(title: String, message: String, yesText: String?, noText: String?, cancelText: String?,
                               yesListener: ClickListener?, noListener: ClickListener?, cancelListener: ClickListener?) {
    question = message
    yes = yesListener
    no = noListener
  }

  override fun isPackageInstalled(packageName: String) = false

  override fun openGooglePlay(packageName: String) {
    opened.add(packageName)
  }
}
