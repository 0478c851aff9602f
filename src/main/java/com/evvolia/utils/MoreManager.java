package com.evvolia.utils;

import android.app.Activity;

/** Keeps what init hands it; nothing in the game asks it for more yet. */
public class MoreManager {
    public Activity activity;
    public String packageKind;
    public String imageFormat;
    public int orientation;

    public void init(Activity activity, String packageKind, String imageFormat, int orientation) {
        this.activity = activity;
        this.packageKind = packageKind;
        this.imageFormat = imageFormat;
        this.orientation = orientation;
    }
}
