package com.google.android.gms.common.api;

import static standin.StandIn.say;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Google Play services' client. Connecting signs in one local player at once (see
 * Games.Players); there is no account, server or sign-in screen behind it.
 */
public class GoogleApiClient {
    public interface ConnectionCallbacks { void onConnected(Bundle connectionHint); }
    public interface OnConnectionFailedListener { void onConnectionFailed(ConnectionResult result); }

    public static class Builder {
        private final GoogleApiClient mClient = new GoogleApiClient();

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
            mClient.mCallbacks = callbacks;
        }

        public GoogleApiClient build() {
            say("games: client built");
            return mClient;
        }
    }

    private ConnectionCallbacks mCallbacks;
    private boolean mConnected = false;

    public void connect() {
        say("games: connect");
        mConnected = true;
        mCallbacks.onConnected(null);
    }

    public void disconnect() {
        say("games: disconnect");
        mConnected = false;
    }

    public boolean isConnected() { return mConnected; }
}
