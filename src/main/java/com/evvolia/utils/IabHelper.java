/*
 * startSetup binds the service and keeps its interface in mService, and every other operation
 * reaches the store through that field. A call made before the service connects ends in its catch
 * and reports a failure code. Price queries and consumes run the remote call in an AsyncTask and
 * report in onPostExecute. A purchase is split between launchPurchaseFlow, which keeps the request
 * code and listener, and handleActivityResult, which the activity forwards its results to and
 * which clears that listener so each purchase is reported once. dispose unbinds and drops the
 * shared state.
 */
package com.evvolia.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Play Store's in-app billing service (version 3): binds it, reads the prices, starts
 * a purchase and consumes it. Every listener is called on the UI thread.
 */
public class IabHelper {
    /**
     * Codes at or above zero are the store's own; the negative ones are made here for failures on
     * this side.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    /**
     * Passed to every remote call, and checked by isBillingSupported during setup.
     */
    static final int API_VERSION = 3;
    static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Bundle keys that the store uses in its answers and that getSkuDetails expects in its query.
     */
    static final String RESPONSE_CODE = "RESPONSE_CODE";
    static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
    static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

    /**
     * Each operation reports through its own one-method listener; the consume listener takes the
     * purchase before the result, the purchase listener the other way round.
     */
    public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
    public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inv); }
    public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase info); }
    public interface OnConsumeFinishedListener { void onConsumeFinished(Purchase purchase, IabResult result); }

    /**
     * The application context from the constructor, so no activity is held; it is used for binding
     * and for the package name sent on each call.
     */
    Context mContext;
    boolean mDebugLog = false;
    /**
     * Set by the connection callbacks and cleared by dispose; it is null before the service
     * connects and after it disconnects.
     */
    IInAppBillingService mService = null;
    ServiceConnection mServiceConn = null;
    /** The SKUs of the last query, which a query without SKUs asks about again. */
    List<String> mSkus = new ArrayList<String>();
    /**
     * mRequestCode and mPurchaseListener belong to the purchase in flight; handleActivityResult
     * matches results against them, and a null listener means none is pending.
     */
    int mRequestCode;
    OnIabPurchaseFinishedListener mPurchaseListener = null;

    public IabHelper(Context ctx, String gameId, String freeGame) {
        mContext = ctx.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) { mDebugLog = enable; }

    void logDebug(String msg) { if (mDebugLog) Log.d("IabHelper", msg); }

    /**
     * Reports through the listener either with the isBillingSupported answer once the service
     * connects, or at once with BILLING_UNAVAILABLE when the bind is refused.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) { mService = null; }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                int response;
                // Any exception from the remote call, not only RemoteException, becomes
                // IABHELPER_REMOTE_EXCEPTION.
                try { response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP); }
                catch (Exception e) { response = IABHELPER_REMOTE_EXCEPTION; }
                IabResult result = new IabResult(response, "Billing setup");
                logDebug(result.toString());
                listener.onIabSetupFinished(result);
            }
        };
        // Limiting the intent to the Play Store package makes the bind reach that app's billing
        // service.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            // A refused bind keeps no connection, so dispose later finds null and skips
            // unbindService, which throws for a connection that was never registered.
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device"));
        }
    }

    public void dispose() {
        if (mServiceConn != null) mContext.unbindService(mServiceConn);
        mServiceConn = null;
        mService = null;
        // With the listener cleared, handleActivityResult returns false for any purchase result
        // that arrives after dispose.
        mPurchaseListener = null;
    }

    /**
     * Asks again about the SKUs of the previous query, with details; before any query that list is
     * empty.
     */
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        queryInventoryAsync(true, mSkus, listener);
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus, final QueryInventoryFinishedListener listener) {
        // Kept by reference, so the next no-argument query reuses this very list, and a later
        // change to the caller's list changes what that query asks.
        mSkus = moreSkus;
        final Inventory inv = new Inventory();
        new AsyncTask<Void, Void, IabResult>() {
            @Override
            protected IabResult doInBackground(Void... voids) {
                // With querySkuDetails false no remote call is made, and the inventory stays empty
                // although the result is success.
                if (!querySkuDetails) return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh");
                try {
                    Bundle query = new Bundle();
                    // Copied into a new ArrayList because putStringArrayList needs an ArrayList,
                    // while moreSkus may be any List.
                    query.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, new ArrayList<String>(moreSkus));
                    Bundle details = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
                    int response = details.getInt(RESPONSE_CODE);
                    if (response == BILLING_RESPONSE_RESULT_OK) {
                        // The details list is read only on OK; any other code returns with an
                        // empty inventory. A SKU the store doesn't list gets no entry, so
                        // Inventory.getPrice gives "" for it: with six items and the third
                        // unlisted, the prices join as "$1.99|$2.99||$4.99|$5.99|$6.99".
                        for (String json : details.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST)) {
                            JSONObject o = new JSONObject(json);
                            inv.mPrices.put(o.getString("productId"), o.getString("price"));
                        }
                    }
                    return new IabResult(response, "Inventory refresh");
                } catch (JSONException e) {
                    return new IabResult(IABHELPER_BAD_RESPONSE, "Bad SKU details");
                } catch (Exception e) {
                    return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory");
                }
            }

            @Override
            protected void onPostExecute(IabResult result) {
                logDebug(result.toString());
                // inv is reported even on failure, holding whatever was parsed before it.
                listener.onQueryInventoryFinished(result, inv);
            }
        }.execute();
    }

    /** Asks the store for a buy intent and starts it; its answer comes back through handleActivityResult. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            // A refusal is reported at once and the listener is not kept, so no activity result is
            // awaited for it.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy " + sku), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            // Kept before startIntentSenderForResult so the result, which arrives later, can be
            // matched in handleActivityResult; a second launch before that result replaces the
            // first one's listener.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            // With the listener cleared, a result for a failed launch is ignored; this catch also
            // takes a missing buy intent or a null mService.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send the buy intent"), null);
        }
    }

    /** Returns whether the result was the purchase's; if so the purchase listener hears how it went. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A different request code, or no purchase pending, returns false and leaves the result to
        // the activity's other handling.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before any reporting so each purchase reaches its listener once, even if that
        // listener starts another purchase.
        mPurchaseListener = null;

        // Any result code other than RESULT_OK, or a missing intent, is reported as a cancel.
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "Purchase canceled"), null);
            return true;
        }
        // A missing RESPONSE_CODE extra counts as OK.
        int response = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        Purchase purchase = null;
        try {
            // Purchase data is parsed only on OK; bad or missing JSON turns the result into
            // BAD_RESPONSE with a null purchase. Code 0 with productId and purchaseToken gives
            // success and a Purchase; a code such as 1 gives a failure with that code and a null
            // purchase.
            if (response == BILLING_RESPONSE_RESULT_OK) purchase = new Purchase(data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA));
        } catch (Exception e) {
            response = IABHELPER_BAD_RESPONSE;
        }
        IabResult result = new IabResult(response, "Purchase");
        logDebug(result.toString());
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * Consumes by the purchase's token; the store's code, success or not, becomes the result, and
     * the listener gets the same purchase back.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        new AsyncTask<Void, Void, IabResult>() {
            @Override
            protected IabResult doInBackground(Void... voids) {
                // Any exception, including one from a null mService, reports
                // IABHELPER_REMOTE_EXCEPTION.
                try { return new IabResult(mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken()), "Consume " + purchase.getSku()); }
                catch (Exception e) { return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming"); }
            }

            @Override
            protected void onPostExecute(IabResult result) {
                logDebug(result.toString());
                listener.onConsumeFinished(purchase, result);
            }
        }.execute();
    }
}
