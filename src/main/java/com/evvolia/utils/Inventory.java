package com.evvolia.utils;

import java.util.HashMap;
import java.util.Map;

/** The prices that the store lists, by SKU. */
public class Inventory {
    final Map<String, String> mPrices = new HashMap<String, String>();

    /** The SKU's price as the store shows it, or "" when the store doesn't list the SKU. */
    public String getPrice(String sku) {
        String price = mPrices.get(sku);
        return price == null ? "" : price;
    }
}
