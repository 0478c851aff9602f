package com.evvolia.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The game's ads: a banner and a middle ad over the game's view, both hidden until shown, and an
 * interstitial.
 */
public class Admob {
    private final Activity mActivity;
    private AdView mBanner = null;
    private AdView mMiddle = null;
    private InterstitialAd mFull = null;

    public Admob(Activity activity) { mActivity = activity; }

    /** The banner stands offset down from the top: offset in a design designHeight high, scaled to the screen. */
    public void createBannerAd(int gravity, String unitId, int offset, int designHeight) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        params.topMargin = offset * mActivity.getResources().getDisplayMetrics().heightPixels / designHeight;
        mBanner = createAd(AdSize.BANNER, unitId, params);
    }

    public void createMiddleAd(AdSize size, int gravity, String unitId, Object unused) {
        mMiddle = createAd(size, unitId, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
    }

    private AdView createAd(AdSize size, String unitId, FrameLayout.LayoutParams params) {
        AdView ad = new AdView(mActivity);
        ad.setAdSize(size);
        ad.setAdUnitId(unitId);
        ad.setVisibility(View.GONE);
        mActivity.addContentView(ad, params);
        ad.loadAd(request());
        return ad;
    }

    public void createFullAd(String unitId) {
        mFull = new InterstitialAd(mActivity);
        mFull.setAdUnitId(unitId);
        mFull.loadAd(request());
    }

    /** Non-personalised while the player has refused consent (see GdprManager). */
    private AdRequest request() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (!GdprManager.isPersonalized(mActivity)) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    public void bannerOnlyView(boolean show) {
        mBanner.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** A true flag shows the banner, shows the middle ad, or hides the middle ad; a false one leaves its ad as it is. */
    public void admobsView(boolean banner, boolean showMiddle, boolean hideMiddle) {
        if (banner) mBanner.setVisibility(View.VISIBLE);
        if (showMiddle) mMiddle.setVisibility(View.VISIBLE);
        if (hideMiddle) mMiddle.setVisibility(View.GONE);
    }

    /** Shows the interstitial when one is loaded, and loads the next. */
    public void fullOnlyView() {
        if (mFull.isLoaded()) mFull.show();
        mFull.loadAd(request());
    }

    public void destroy() {
        mBanner.destroy();
        mMiddle.destroy();
    }
}
