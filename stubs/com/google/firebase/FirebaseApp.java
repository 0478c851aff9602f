package com.google.firebase;

import static standin.StandIn.say;

import android.content.Context;

/** Stand-in for Firebase, which needs Google Play services: nothing is reached. */
public class FirebaseApp {
    public static FirebaseApp initializeApp(Context context) {
        say("firebase: initializeApp");
        return new FirebaseApp();
    }
}
