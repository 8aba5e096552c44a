// Stand-in for the billing helper's inventory: the purchases that the stand-in store holds.
package com.velmetro.util;

import java.util.Map;

public class Inventory {

    private final Map<String, Purchase> mPurchases;

    Inventory(Map<String, Purchase> purchases) {
        mPurchases = purchases;
    }

    public boolean hasPurchase(String sku) {
        return mPurchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return mPurchases.get(sku);
    }
}
