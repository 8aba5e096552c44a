// Stand-in for the billing helper's purchase: the SKU that was bought.
package com.velmetro.util;

public class Purchase {

    private final String mSku;

    Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
