// Stand-in for Google Play Billing, which no package registry serves: a device without the Play
// Store. Billing is unavailable, so nothing is ever bought. Only what tabsMainActivity calls.
package com.android.billingclient.api;


import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
