// Stand-in for Google Play Billing, which no package registry serves: a device without the Play
// Store. Billing is unavailable, so nothing is ever bought. Only what tabsMainActivity calls.
package com.android.billingclient.api;


/** Never handed out: no product can be queried without the Play Store. */
public final class ProductDetails {
    private ProductDetails() {
    }
}
