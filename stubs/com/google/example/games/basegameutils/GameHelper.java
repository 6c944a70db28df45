/*
 * Stand-in for the Play Games sample's GameHelper, which can't be had here: it signs the player
 * in with the device's Google account, and fails when the device has none.
 */
package com.google.example.games.basegameutils;

import android.accounts.AccountManager;
import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
    private final Activity activity;
    private final GoogleApiClient apiClient = new GoogleApiClient();
    private GameHelperListener listener;
    private boolean connectOnStart = true;
    private boolean debugLog;

    public GameHelper(Activity activity, int clientsToUse) {
        this.activity = activity;
    }

    public void enableDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public void setConnectOnStart(boolean connectOnStart) {
        this.connectOnStart = connectOnStart;
    }

    public void onStart(Activity activity) {
        if (connectOnStart) {
            connect();
        }
    }

    public void beginUserInitiatedSignIn() {
        connect();
    }

    public void signOut() {
        apiClient.setConnected(false);
    }

    public boolean isSignedIn() {
        return apiClient.isConnected();
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    /**
     * Decides sign-in at once from whether a Google account exists and calls the listener before
     * returning. The real GameHelper connects its client asynchronously and reports later.
     */
    private void connect() {
        boolean signedIn = AccountManager.get(activity).getAccountsByType("com.google").length > 0;
        apiClient.setConnected(signedIn);
        if (debugLog) {
            Log.d("GameHelper", signedIn ? "signed in" : "sign-in failed: no Google account");
        }
        if (signedIn) {
            listener.onSignInSucceeded();
        } else {
            listener.onSignInFailed();
        }
    }

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }
}
