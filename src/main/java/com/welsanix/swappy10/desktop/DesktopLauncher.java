/*
 * Runs the game in a fixed, non-resizable 480x800 desktop window. createApplication builds the
 * Application with a local ad network in both ad roles and a local game service. It also maps the
 * Escape key to Back and starts the local service's sign-in with the application's submit
 * listener.
 */
package com.welsanix.swappy10.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.welsanix.nebengine.nativeui.NativeUi;
import com.welsanix.swappy10.application.Application;
import com.welsanix.swappy10.stubs.LocalAdNetwork;
import com.welsanix.swappy10.stubs.LocalPlayGames;

public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Swappy 10");
        config.setWindowedMode(480, 800);
        config.setResizable(false);
        new Lwjgl3Application(createApplication(new DesktopNativeUi()), config);
    }

    public static Application createApplication(NativeUi nativeUi) {
        LocalAdNetwork adNetwork = new LocalAdNetwork();
        LocalPlayGames playGames = new LocalPlayGames();
        Application application = new Application(nativeUi, playGames, adNetwork, adNetwork) {
            @Override
            public void create() {
                super.create();
                // The desktop has no Back key: Escape stands for it.
                Gdx.input.setInputProcessor(new InputMultiplexer(Gdx.input.getInputProcessor()) {
                    @Override
                    public boolean keyDown(int keycode) {
                        // Only key presses are mapped here; keyUp and keyTyped pass Escape through
                        // unchanged.
                        return super.keyDown(keycode == Input.Keys.ESCAPE ? Input.Keys.BACK : keycode);
                    }
                });
            }
        };
        // This runs before libGDX creates the application. The listener posts its work, so the
        // submit waits for a render that follows create.
        playGames.startAndSignIn(application.getSubmitListener());
        return application;
    }
}
