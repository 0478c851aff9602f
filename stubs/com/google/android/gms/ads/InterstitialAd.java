package com.google.android.gms.ads;

import static standin.StandIn.say;

import android.content.Context;
import android.content.Intent;

import com.google.ads.mediation.admob.AdMobAdapter;

/**
 * Stand-in for AdMob's interstitial ad: no ad service is reached; a load is ready at once, and
 * show() starts the ad screen (an intent for AdMob's AdActivity).
 */
public class InterstitialAd {
    private final Context mContext;
    private boolean mLoaded = false;

    public InterstitialAd(Context context) { mContext = context; }

    public void setAdUnitId(String adUnitId) {
        say("ads: interstitial, unit " + adUnitId);
    }

    public void loadAd(AdRequest request) {
        mLoaded = true;
        say("ads: interstitial loaded, network extras " + request.getNetworkExtrasBundle(AdMobAdapter.class));
    }

    public boolean isLoaded() { return mLoaded; }

    public void show() {
        say("ads: interstitial " + (mLoaded ? "shown" : "not loaded"));
        if (mLoaded) mContext.startActivity(new Intent().setClassName(mContext, "com.google.android.gms.ads.AdActivity"));
        mLoaded = false;
    }
}
