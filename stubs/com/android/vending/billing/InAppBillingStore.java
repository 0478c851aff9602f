package com.android.vending.billing;

import static standin.StandIn.say;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play Store's in-app billing service (version 3), which can't be had here: a
 * catalogue of SKUs and prices that the host fills, and the purchases owned until consumed. It
 * answers unpaid: getBuyIntent hands no buy intent, with a response code that says no payment was
 * made. The host registers it with Robolectric as the service that binding
 * "com.android.vending.billing.InAppBillingService.BIND" reaches.
 */
public class InAppBillingStore extends IInAppBillingService.Stub {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    /** SKU to price, as the store shows it. */
    public final Map<String, String> catalogue = new LinkedHashMap<String, String>();
    /** Purchase token to the purchase's data, for each purchase owned and not yet consumed. */
    public final Map<String, String> owned = new LinkedHashMap<String, String>();

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        int response = apiVersion == 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
        say("store: isBillingSupported " + apiVersion + " " + type + " -> " + response);
        return response;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        try {
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                if (catalogue.containsKey(sku)) {
                    details.add(new JSONObject().put("productId", sku).put("type", type).put("price", catalogue.get(sku)).toString());
                }
            }
        } catch (JSONException e) { throw new IllegalStateException(e); }
        say("store: getSkuDetails " + details.size() + " of " + skusBundle.getStringArrayList("ITEM_ID_LIST").size() + " listed");
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        say("store: getBuyIntent " + sku + " -> " + RESULT_USER_CANCELED + ", unpaid");
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        int response = owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
        say("store: consumePurchase " + purchaseToken + " -> " + response);
        return response;
    }
}
