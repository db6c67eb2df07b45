// Stand-in for Google Play Billing, which no package registry serves: a device without the Play
// Store. Billing is unavailable, so nothing is ever bought. Only what tabsMainActivity calls.
package com.android.billingclient.api;


public final class AcknowledgePurchaseParams {
    private AcknowledgePurchaseParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}
