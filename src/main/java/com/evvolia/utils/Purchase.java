package com.evvolia.utils;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase, as the store describes it in its purchase data. */
public class Purchase {
    String mSku;
    String mToken;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mSku = o.getString("productId");
        mToken = o.getString("purchaseToken");
    }

    public String getSku() { return mSku; }

    String getToken() { return mToken; }
}
