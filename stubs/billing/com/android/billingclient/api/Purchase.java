// Stand-in for Google Play Billing, which no package registry serves: a device without the Play
// Store. Billing is unavailable, so nothing is ever bought. Only what tabsMainActivity calls.
package com.android.billingclient.api;


/** Never handed out: nothing can be bought without the Play Store. */
public final class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    private Purchase() {
    }

    public int getPurchaseState() {
        throw new IllegalStateException("no purchase exists without the Play Store");
    }

    public boolean isAcknowledged() {
        throw new IllegalStateException("no purchase exists without the Play Store");
    }

    public String getPurchaseToken() {
        throw new IllegalStateException("no purchase exists without the Play Store");
    }
}
