package com.google.android.gms.ads;

import static standin.StandIn.say;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;

/**
 * Stand-in for AdMob's ad view: no ad service is reached, and the view shows a plain placeholder,
 * one solid shape with the word "Ad", at the ad's size.
 */
public class AdView extends TextView {
    private AdSize mAdSize;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 193, 7));
        setTextColor(Color.BLACK);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
        setWidth(adSize.getWidthInPixels(getContext()));
        setHeight(adSize.getHeightInPixels(getContext()));
    }

    public void setAdUnitId(String adUnitId) {
        say("ads: " + mAdSize + " ad, unit " + adUnitId);
    }

    public void loadAd(AdRequest request) {
        say("ads: " + mAdSize + " ad loaded, network extras " + request.getNetworkExtrasBundle(AdMobAdapter.class));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        say("ads: " + mAdSize + " ad " + (visibility == VISIBLE ? "shown" : "hidden"));
    }

    public void destroy() {
        say("ads: " + mAdSize + " ad destroyed");
    }
}
