/*
 * Keeps only the network extras for each adapter class, unlike AdMob's request, which carries
 * more.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for AdMob's AdRequest: the network extras that an ad request carries. */
public class AdRequest {
    private final Map<Class<?>, Bundle> mNetworkExtras;

    private AdRequest(Map<Class<?>, Bundle> networkExtras) { mNetworkExtras = networkExtras; }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) { return mNetworkExtras.get(adapterClass); }

    public static class Builder {
        private final Map<Class<?>, Bundle> mNetworkExtras = new HashMap<Class<?>, Bundle>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            mNetworkExtras.put(adapterClass, networkExtras);
            return this;
        }

        public AdRequest build() { return new AdRequest(mNetworkExtras); }
    }
}
