/*
 * Starts the game on Android. It builds the application with the Android native UI, the Android
 * game service and one local ad network, then hands it to libGDX with a default configuration.
 */
package com.welsanix.swappy10.android;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.welsanix.swappy10.application.Application;
import com.welsanix.swappy10.gameservice.AndroidGameService;
import com.welsanix.swappy10.stubs.LocalAdNetwork;

public class AndroidLauncher extends AndroidApplication {

    private AndroidGameService gameService;
    private Application application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the UI thread, where AndroidGameService must be created.
        gameService = new AndroidGameService(this);
        // The same object serves as both the banner manager and the interstitial displayer.
        LocalAdNetwork adNetwork = new LocalAdNetwork();
        application = new Application(new AndroidNativeUi(this), gameService, adNetwork, adNetwork);
        initialize(application, new AndroidApplicationConfiguration());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible. Each time, the submit listener
        // sends any waiting results once sign-in succeeds.
        gameService.startAndSignIn(application.getSubmitListener());
    }
}
