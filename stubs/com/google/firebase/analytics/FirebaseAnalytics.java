package com.google.firebase.analytics;

import static standin.StandIn.say;

import android.content.Context;
import android.os.Bundle;

/** Stand-in for Firebase Analytics: each event logged is printed, with its params. */
public class FirebaseAnalytics {
    private static final FirebaseAnalytics sInstance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) { return sInstance; }

    public void logEvent(String name, Bundle params) {
        StringBuilder line = new StringBuilder("firebase: event " + name);
        // A null params Bundle throws here, unlike Firebase Analytics, which accepts null params.
        for (String key : params.keySet()) line.append(" ").append(key).append("=").append(params.get(key));
        say(line.toString());
    }
}
