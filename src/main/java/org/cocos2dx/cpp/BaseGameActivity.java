/*
 * mApiClient is built in onCreate and read by the other methods, so each of them needs onCreate to
 * have run first; before that the field is null. Subclasses reach the client through getApiClient
 * and supply the two sign-in callbacks.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity with its Google Play Games client. Sign-in starts only when asked, and its
 * outcome reaches onSignInSucceeded or onSignInFailed.
 */
public abstract class BaseGameActivity extends Cocos2dxActivity {
    private GoogleApiClient mApiClient = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client is only built here; nothing connects until beginUserInitiatedSignIn calls
        // connect.
        mApiClient = new GoogleApiClient.Builder(this, new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle connectionHint) { onSignInSucceeded(); }
        }, new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult result) { onSignInFailed(); }
        }).build();
    }

    public GoogleApiClient getApiClient() { return mApiClient; }

    public void beginUserInitiatedSignIn() { mApiClient.connect(); }

    /**
     * Games.signOut runs only while connected, and disconnect runs either way, so signing out of a
     * disconnected client only disconnects.
     */
    public void signOut() {
        if (mApiClient.isConnected()) Games.signOut(mApiClient);
        mApiClient.disconnect();
    }

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();
}
