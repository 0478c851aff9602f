/*
 * Shows a yes/no dialog on init unless an answer is already stored. It stores the tapped button as
 * a boolean under KEY_PERSONALIZED in the private "gdpr" preferences. isPersonalized reads that
 * value and defaults to true, so ads count as personalised before any answer and stay so until a
 * No is stored.
 */
package com.evvolia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Asks the player once whether ads may be personalised, and keeps the answer in the app's shared
 * preferences.
 */
public class GdprManager {
    static final String PREFS = "gdpr";
    static final String KEY_PERSONALIZED = "personalized";

    public void init(Activity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Any stored answer, yes or no, skips the dialog, so the player is asked only until some
        // answer is stored.
        if (prefs.contains(KEY_PERSONALIZED)) return;

        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons share this listener, so which decides the value: the positive
                // button stores true and the negative one stores false.
                prefs.edit().putBoolean(KEY_PERSONALIZED, which == DialogInterface.BUTTON_POSITIVE).apply();
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("May the ads you see be personalised to your interests?");
        builder.setPositiveButton("Yes", answer);
        builder.setNegativeButton("No", answer);
        // Without cancelling, back or a tap outside cannot close the dialog and leave no answer
        // stored.
        builder.setCancelable(false);
        builder.create().show();
    }

    /** False only once the player has refused. */
    public static boolean isPersonalized(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_PERSONALIZED, true);
    }
}
