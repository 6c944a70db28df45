package com.welsanix.nebengine.application;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.welsanix.nebengine.ads.AdsManager;
import com.welsanix.nebengine.ads.InterstitialDisplayer;
import com.welsanix.nebengine.gs.GameService;
import com.welsanix.nebengine.nativeui.NativeUi;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds what the platform's launcher hands in, the input processors and the runnables posted from
 * other threads.
 */
public abstract class BaseApplication implements ApplicationListener {
    private final NativeUi nativeUi;
    private final GameService gameService;
    private final AdsManager adsManager;
    private final InterstitialDisplayer interstitialDisplayer;
    private final InputMultiplexer inputMultiplexer = new InputMultiplexer();
    private final List<Runnable> runnables = new ArrayList<Runnable>();

    public BaseApplication(NativeUi nativeUi, GameService gameService, AdsManager adsManager,
                           InterstitialDisplayer interstitialDisplayer) {
        this.nativeUi = nativeUi;
        this.gameService = gameService;
        this.adsManager = adsManager;
        this.interstitialDisplayer = interstitialDisplayer;
    }

    @Override
    public void create() {
        Gdx.input.setInputProcessor(inputMultiplexer);
        // The Back key reaches the game instead of closing the activity.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    /**
     * Runs the posted runnables on the render thread, in the order posted.
     */
    @Override
    public void render() {
        Runnable[] posted;
        synchronized (runnables) {
            posted = runnables.toArray(new Runnable[0]);
            runnables.clear();
        }
        for (Runnable runnable : posted) {
            runnable.run();
        }
    }

    /**
     * Safe from any thread, also before the application is created; it runs at the next frame.
     */
    public void postRunnable(Runnable runnable) {
        synchronized (runnables) {
            runnables.add(runnable);
        }
    }

    public void addInputProcessor(InputProcessor processor) {
        inputMultiplexer.addProcessor(processor);
    }

    public void clearInputProcessors() {
        inputMultiplexer.clear();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }

    public NativeUi getNativeUi() {
        return nativeUi;
    }

    public GameService getGameService() {
        return gameService;
    }

    public AdsManager getAdsManager() {
        return adsManager;
    }

    public InterstitialDisplayer getInterstitialDisplayer() {
        return interstitialDisplayer;
    }
}
