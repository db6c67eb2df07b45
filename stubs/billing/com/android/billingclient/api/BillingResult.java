// Stand-in for Google Play Billing, which no package registry serves: a device without the Play
// Store. Billing is unavailable, so nothing is ever bought. Only what tabsMainActivity calls.
package com.android.billingclient.api;


public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
