/*
 * Drives Ludo's billing against a PaidStore from newStore. It covers the prices sent at start and
 * on the purchases-updated broadcast, the buy intent, the store screen's answer fed to
 * onActivityResult, and the consume that follows. storeAnswers plays that answer, while reported
 * and latestAlert read what the game told the native side or showed.
 */
package com.evvolia.ludo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.InAppBillingStore;
import com.evvolia.utils.IabBroadcastReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIn;

public class BillingTest extends LudoTestCase {
    /** The store set to paid, by the tests alone: it hands a buy intent, and the purchase is owned until consumed. */
    static class PaidStore extends InAppBillingStore {
        /**
         * False by default, so tests that leave it get the base store's answer to getBuyIntent.
         */
        boolean paid = false;

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            if (!paid) return super.getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
            // The purchase is recorded as owned under its token before the intent is handed out,
            // so a consume with that token later empties owned.
            owned.put("token-" + sku, purchaseData(sku, "token-" + sku));
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", RESULT_OK);
            // The pending intent only has to exist for startIntentSenderForResult; the screen's
            // answer comes from storeAnswers.
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent("store.BUY"), PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }
    }

    static String purchaseData(String sku, String token) {
        // Builds the two fields Purchase reads: ("a", "t") gives
        // {"productId":"a","purchaseToken":"t"}.
        return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"}";
    }

    @Override
    InAppBillingStore newStore() { return new PaidStore(); }

    /** The store's screen, started for the purchase, answers as the store would. */
    void storeAnswers(String sku, String token) {
        // The request code is taken from the recorded start, so it matches the one
        // handleActivityResult checks.
        ShadowActivity.IntentSenderRequest request = shadowOf(ludo).getLastIntentSenderRequest();
        ludo.onActivityResult(request.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchaseData(sku, token)));
        // Idling delivers the consume's result, which the AsyncTask posts to the main looper.
        LudoExample.idle();
    }

    static int reported() {
        int n = 0;
        // Counts only doneIntMessage lines, the line a completed purchase produces in
        // aPaidPurchaseIsConsumedAndReported.
        for (String line : StandIn.lines) if (line.startsWith("native: doneIntMessage")) n++;
        return n;
    }

    static String latestAlert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void startSendsThePrices() {
        // One price per ITEM_CODE entry, in item order, joined with '|'.
        assertEquals(1, said("native: doneInappList $1.99|$2.99|$3.99|$4.99|$5.99|$6.99"));
    }

    @Test
    public void purchasesUpdatedSendsThePricesAgainWithAnEmptyEntryForAnUnlistedItem() {
        // With item 2 unlisted its slot stays empty between two bars, because Inventory.getPrice
        // gives "" for it.
        store.catalogue.remove(Ludo.ITEM_CODE[2]);
        // The broadcast reaches IabBroadcastReceiver and the prices are queried again.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(IabBroadcastReceiver.ACTION));
        LudoExample.idle();
        assertEquals(1, said("native: doneInappList $1.99|$2.99||$4.99|$5.99|$6.99"));
    }

    @Test
    public void aPaidPurchaseIsConsumedAndReported() {
        ((PaidStore) store).paid = true;
        // The store's answer then names ludo_gold_5000, the SKU this test pairs with index 1.
        send(Ludo.MSG_CHARGE, 1);
        storeAnswers("ludo_gold_5000", "token-ludo_gold_5000");
        assertEquals(1, said("native: doneIntMessage " + Ludo.J_PURCHASE + " 1 0 0"));
        // The consume used the token the purchase was bought under, so nothing stays owned.
        assertTrue(store.owned.isEmpty());
    }

    @Test
    public void anUnpaidPurchaseShowsTheFailure() {
        // Without paid, the base store refuses the buy intent, so the alert shows and nothing is
        // reported.
        send(Ludo.MSG_CHARGE, 1);
        assertEquals("Failed to purchase the Item", latestAlert());
        assertEquals(0, reported());
    }

    @Test
    public void aFailedConsumeShowsTheSecondFailure() {
        ((PaidStore) store).paid = true;
        send(Ludo.MSG_CHARGE, 0);
        // The token matches nothing owned, so the consume fails and the second alert shows instead
        // of a report.
        storeAnswers("ludo_gold_2000", "unknown-token");
        assertEquals("Failed to purchase the Item2", latestAlert());
        assertEquals(0, reported());
    }

    @Test
    public void aPurchaseOfAnotherSkuIsNeitherConsumedNorReported() {
        ((PaidStore) store).paid = true;
        send(Ludo.MSG_CHARGE, 0);
        // The answer names another SKU than index 0's, so the owned item is neither consumed nor
        // reported.
        storeAnswers("other_gold", "token-ludo_gold_2000");
        assertEquals(1, store.owned.size());
        assertEquals(0, reported());
    }

    @Test
    public void anIndexOutOfRangeStartsNoPurchase() {
        StandIn.lines.clear();
        // ITEM_CODE.length is one past the last index, and not a single line is said for it.
        send(Ludo.MSG_CHARGE, Ludo.ITEM_CODE.length);
        assertTrue(StandIn.lines.isEmpty());
    }
}
