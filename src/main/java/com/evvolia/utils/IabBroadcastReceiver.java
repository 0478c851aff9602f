/*
 * Calls the listener given at construction on every broadcast it receives, whatever the intent
 * holds. ACTION holds the store's purchases-updated action string.
 */
package com.evvolia.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hears the store's broadcast that the purchases have changed, and tells the listener. */
public class IabBroadcastReceiver extends BroadcastReceiver {
    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    public static final String ACTION = "com.android.vending.billing.PURCHASES_UPDATED";

    private final IabBroadcastListener mListener;

    public IabBroadcastReceiver(IabBroadcastListener listener) { mListener = listener; }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action is not checked here, so only the filter the receiver is registered
        // with decides what reaches the listener.
        mListener.receivedBroadcast();
    }
}
