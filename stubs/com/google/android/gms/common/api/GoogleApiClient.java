/*
 * Stand-in for Google Play services' API client, which can't be had here: it is the signed-in
 * player's connection, and keeps what the player submitted.
 */
package com.google.android.gms.common.api;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GoogleApiClient {
    public final Map<String, Long> scores = new LinkedHashMap<String, Long>();
    public final Set<String> achievements = new LinkedHashSet<String>();
    boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
