/*
 * Runs the game as a stack of States on top of BaseApplication. The top state gets input and is
 * updated and drawn each frame, while states below it wait until it is popped. pushState and
 * popState only store a change, and render applies it at the start of the next frame, after the
 * posted runnables, so a state is never swapped while it is being updated or drawn. create builds
 * the shared services that states reach through the getters, then queues the menu as the first
 * state. Results held by the score submitter are sent once the game service reports a successful
 * sign-in.
 */
package com.welsanix.swappy10.application;

import com.badlogic.gdx.Gdx;
import com.welsanix.nebengine.ads.AdsManager;
import com.welsanix.nebengine.ads.InterstitialDisplayer;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.nebengine.gs.GameService;
import com.welsanix.nebengine.gs.SignListener;
import com.welsanix.nebengine.nativeui.NativeUi;
import com.welsanix.swappy10.assets.AssetManager;
import com.welsanix.swappy10.game.soundsplayer.SoundsPlayer;
import com.welsanix.swappy10.gameservices.GameServiceSubmitter;
import com.welsanix.swappy10.installer.Installer;
import com.welsanix.swappy10.menu.MenuState;
import com.welsanix.swappy10.progress.PreferencesManager;
import com.welsanix.swappy10.progress.ProgressManager;
import com.welsanix.swappy10.shaders.Shaders;
import com.welsanix.swappy10.tween.TweenManager;
import com.welsanix.swappy10.tween.TweenRegisterer;

import java.util.ArrayList;
import java.util.List;

public class Application extends BaseApplication {
    /**
     * The stack runs from bottom to top; the last element is the current state, which gets input
     * and is updated and drawn.
     */
    private final List<State> states = new ArrayList<State>();
    // A push or pop waits here for the next frame, so a state never changes in the middle of one.
    private Runnable stateChange;
    private AssetManager assetManager;
    private Shaders shaders;
    private ProgressManager progressManager;
    private PreferencesManager preferencesManager;
    private TweenManager tweenManager;
    private SoundsPlayer soundsPlayer;
    private GameServiceSubmitter gameServiceSubmitter;
    private Installer installer;

    /**
     * The launchers start the game service with this, so results that waited for a sign-in are
     * sent.
     */
    private final SignListener submitListener = new SignListener() {
        @Override
        public void onSuccess() {
            // The sign-in result may arrive on another thread, or before create has built the
            // submitter. Posting runs the submit on the render thread at the next frame, when the
            // submitter exists.
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    gameServiceSubmitter.submit();
                }
            });
        }

        @Override
        public void onFail() {
        }
    };

    public Application(NativeUi nativeUi, GameService gameService, AdsManager adsManager,
                       InterstitialDisplayer interstitialDisplayer) {
        super(nativeUi, gameService, adsManager, interstitialDisplayer);
    }

    @Override
    public void create() {
        super.create();
        assetManager = new AssetManager();
        assetManager.init();
        shaders = new Shaders();
        progressManager = new ProgressManager();
        preferencesManager = new PreferencesManager();
        tweenManager = new TweenManager();
        TweenRegisterer.registerAccessors();
        // Order matters here: the sounds player needs the asset manager initialized above, and the
        // submitter needs the progress manager.
        soundsPlayer = new SoundsPlayer(assetManager);
        gameServiceSubmitter = new GameServiceSubmitter(getGameService(), progressManager);
        installer = new Installer(this);
        installer.check();
        // Only queues the menu. It is added and activated at the start of the first render, before
        // anything is drawn.
        pushState(new MenuState(this));
    }

    @Override
    public void render() {
        super.render();
        float delta = Gdx.graphics.getDeltaTime();
        // The change is applied after the posted runnables, so a push made by one of them takes
        // effect in this same frame.
        if (stateChange != null) {
            Runnable change = stateChange;
            stateChange = null;
            change.run();
        }
        tweenManager.update(delta);
        // Read after the change is applied, so a just-pushed state is already updated and drawn in
        // the frame that adds it.
        State state = getCurrentState();
        if (state != null) {
            state.updateState(delta);
            state.renderState(delta);
        }
        soundsPlayer.play();
    }

    public void pushState(final State state) {
        // Only one change is held at a time, so a later push or pop made before the next frame
        // replaces this one.
        stateChange = new Runnable() {
            @Override
            public void run() {
                states.add(state);
                state.initializeState();
                activate(state);
            }
        };
    }

    /**
     * Popping the last state ends the program.
     */
    public void popState() {
        stateChange = new Runnable() {
            @Override
            public void run() {
                // Removes and disposes the top state. At least one state must be on the stack
                // here, or remove throws.
                states.remove(states.size() - 1).dispose();
                if (states.isEmpty()) {
                    // With no state left, input is cleared and the framework is asked to exit.
                    clearInputProcessors();
                    Gdx.app.exit();
                } else {
                    // The uncovered state gets input back and its activateState runs again;
                    // initializeState does not run again.
                    activate(getCurrentState());
                }
            }
        };
    }

    private void activate(State state) {
        // Clearing first makes the new top state the only input processor, before its
        // activateState may add its own, such as a stage.
        clearInputProcessors();
        addInputProcessor(state);
        state.activateState();
    }

    public boolean isChangingState() {
        // True from a push or pop until the next frame applies it. States use this to ignore input
        // in the meantime.
        return stateChange != null;
    }

    public State getCurrentState() {
        return states.isEmpty() ? null : states.get(states.size() - 1);
    }

    @Override
    public void resume() {
        // Only the top state is told about the resume.
        State state = getCurrentState();
        if (state != null) {
            state.resumeState();
        }
    }

    @Override
    public void dispose() {
        // Disposes each state still on the stack, from bottom to top.
        for (State state : states) {
            state.dispose();
        }
    }

    public SignListener getSubmitListener() {
        return submitListener;
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    public Shaders getShaders() {
        return shaders;
    }

    public ProgressManager getProgressManager() {
        return progressManager;
    }

    public PreferencesManager getPreferencesManager() {
        return preferencesManager;
    }

    public TweenManager getTweenManager() {
        return tweenManager;
    }

    public SoundsPlayer getSoundsPlayer() {
        return soundsPlayer;
    }

    public GameServiceSubmitter getGameServiceSubmitter() {
        return gameServiceSubmitter;
    }

    public Installer getInstaller() {
        return installer;
    }
}
