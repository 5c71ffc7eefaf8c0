// Stand-in for Google Play Billing (a billing service; it can't take payment here):
// what a billing flow buys, and for which account.
package com.android.billingclient.api;

public class BillingFlowParams {
    private String sku;
    private String obfuscatedAccountId;

    public static Builder newBuilder() {
        return new Builder();
    }

    String getSku() {
        return sku;
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setObfuscatedAccountId(String accountId) {
            params.obfuscatedAccountId = accountId;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
