/*
 * Checks, under Robolectric, the ads Ludo creates at start. It covers their load requests before
 * and after the consent answer, the banner's top margin and the show and hide messages, and the
 * screen the interstitial opens. Requests are observed through said, and views through the content
 * view's children.
 */
package com.evvolia.ludo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIn;

public class AdsTest extends LudoTestCase {
    /** The views over the game's: 0 is the game's, 1 the banner, 2 the middle ad. */
    View view(int index) {
        return ((ViewGroup) ludo.findViewById(android.R.id.content)).getChildAt(index);
    }

    @Test
    public void startCreatesTheAdsAndAsksConsentOnceAndARefusalMakesThemNonPersonalised() {
        // Before any answer isPersonalized is true, so none of the three requests carries extras.
        assertEquals(1, said("ads: 320x50 ad loaded, network extras null"));
        assertEquals(1, said("ads: 300x250 ad loaded, network extras null"));
        assertEquals(1, said("ads: interstitial loaded, network extras null"));

        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        // Refusing stores false; idle lets the click's work finish before the log is cleared and
        // the activity launched again.
        consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        LudoExample.idle();
        StandIn.lines.clear();
        launch();
        // The same dialog object is still the latest, so the second launch asked nothing, because
        // a stored answer skips the question.
        assertSame(consent, ShadowAlertDialog.getLatestAlertDialog());
        // With false stored, each request carries the npa=1 extras bundle.
        assertEquals(1, said("ads: 320x50 ad loaded, network extras Bundle[{npa=1}]"));
        assertEquals(1, said("ads: 300x250 ad loaded, network extras Bundle[{npa=1}]"));
        assertEquals(1, said("ads: interstitial loaded, network extras Bundle[{npa=1}]"));
    }

    @Test
    public void bannerAndMiddleAdShowAndHide() {
        View banner = view(1);
        View middle = view(2);
        // The margin scales 130 out of a 1280-high design to the screen with integer arithmetic:
        // on a 1920-pixel-high screen it is 130*1920/1280 = 195.
        assertEquals(130 * ludo.getResources().getDisplayMetrics().heightPixels / 1280, ((FrameLayout.LayoutParams) banner.getLayoutParams()).topMargin);
        assertEquals(View.GONE, banner.getVisibility());
        send(Ludo.MSG_SHOWBANDAD, 0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        send(Ludo.MSG_HIDEBANDAD, 0);
        assertEquals(View.GONE, banner.getVisibility());

        // The banner was just hidden; the middle-ad message shows the middle ad without bringing
        // the banner back.
        send(Ludo.MSG_SHOWMIDAD, 0);
        assertEquals(View.VISIBLE, middle.getVisibility());
        assertEquals(View.GONE, banner.getVisibility());
        send(Ludo.MSG_HIDEMIDAD, 0);
        assertEquals(View.GONE, middle.getVisibility());
    }

    @Test
    public void interstitialStartsTheAdScreen() {
        send(Ludo.MSG_FULLAD, 0);
        // Showing the loaded interstitial opens the ads library's AdActivity.
        assertEquals("com.google.android.gms.ads.AdActivity", shadowOf(ludo).getNextStartedActivity().getComponent().getClassName());
    }
}
