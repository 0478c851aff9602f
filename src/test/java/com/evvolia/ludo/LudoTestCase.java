/*
 * Base for Robolectric tests of the Ludo activity: before each test it clears the recorded StandIn
 * lines, hosts a billing store through LudoExample and launches Ludo, and tests then send messages
 * and count printed lines.
 */
package com.evvolia.ludo;

import com.android.vending.billing.InAppBillingStore;

import java.util.Collections;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandIn;

/** Ludo started as Android starts it, with the example's host around it. */
@RunWith(RobolectricTestRunner.class)
abstract class LudoTestCase {
    InAppBillingStore store;
    ActivityController<Ludo> controller;
    Ludo ludo;

    /**
     * A subclass may override this to host another store, since start calls it before launching.
     */
    InAppBillingStore newStore() { return new InAppBillingStore(); }

    @Before
    public void start() {
        // Cleared first so that said counts only this test's lines.
        StandIn.lines.clear();
        store = LudoExample.host(newStore());
        ludo = launch();
    }

    Ludo launch() {
        controller = Robolectric.buildActivity(Ludo.class).setup();
        LudoExample.idle();
        return controller.get();
    }

    static void send(int what, int arg1) {
        NetworkJNI.doJniMessage(what, arg1, 0);
        LudoExample.idle();
    }

    static int said(String line) {
        return Collections.frequency(StandIn.lines, line);
    }
}
