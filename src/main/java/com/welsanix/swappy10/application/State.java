package com.welsanix.swappy10.application;

import com.badlogic.gdx.InputAdapter;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.swappy10.assets.AssetManager;

/**
 * One screen of the application's state stack. The application hands it input while it is on top.
 */
public abstract class State extends InputAdapter {
    private final Application application;

    public State(BaseApplication application) {
        this.application = (Application) application;
    }

    public Application getApplication() {
        return application;
    }

    public AssetManager getAssetManager() {
        return application.getAssetManager();
    }

    /**
     * Runs once, when the state is pushed.
     */
    public void initializeState() {
    }

    /**
     * Runs each time the state comes on top.
     */
    public void activateState() {
    }

    public void updateState(float delta) {
    }

    public void renderState(float delta) {
    }

    public void resumeState() {
    }

    public void interstitialClosed() {
    }

    public void popState() {
        application.popState();
    }

    public boolean isChangingState() {
        return application.isChangingState();
    }

    public void dispose() {
    }
}
