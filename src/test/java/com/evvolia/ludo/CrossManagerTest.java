/*
 * Checks CrossManager's static calls: topic subscription in Firebase Messaging, an analytics event
 * built from a JSON list of key and value params, and toasts. Each test idles the main looper
 * after its calls so their work has run before anything is checked.
 */
package com.evvolia.ludo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evvolia.utils.CrossManager;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

public class CrossManagerTest extends LudoTestCase {
    @Test
    public void topicsAreSubscribedAndUnsubscribedAndANullNameIsNot() {
        CrossManager.cross_setSubscribeTopic("news");
        LudoExample.idle();
        assertTrue(FirebaseMessaging.getInstance().topics.contains("news"));
        CrossManager.cross_setUnsubscribeTopic("news");
        // A null topic name subscribes nothing, so after the unsubscribe the set is empty.
        CrossManager.cross_setSubscribeTopic(null);
        LudoExample.idle();
        assertTrue(FirebaseMessaging.getInstance().topics.isEmpty());
    }

    @Test
    public void anAnalyticsEventCarriesItsParams() {
        // Each params entry shows up as key=value on the event line, in whatever order the line
        // holds them.
        CrossManager.cross_sendAnalytics("win", "{\"params\":[{\"key\":\"mode\",\"value\":\"battle\"},{\"key\":\"level\",\"value\":\"3\"}]}");
        LudoExample.idle();
        String line = StandIn.lines.get(StandIn.lines.size() - 1);
        assertTrue(line, line.startsWith("firebase: event win "));
        assertTrue(line, line.contains(" mode=battle") && line.contains(" level=3"));
    }

    @Test
    public void aToastShowsItsTextAndNoneForEmptyText() {
        // Empty text shows no toast at all.
        CrossManager.cross_makeToast("");
        LudoExample.idle();
        assertNull(ShadowToast.getLatestToast());
        CrossManager.cross_makeToast("hello");
        LudoExample.idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
