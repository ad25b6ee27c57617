// Stand-in for the billing library's setup: collects the plan skus for an IapHelper that never sells anything.
package com.example.iaplibrary.premium;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class IapSetup {
    private IapSetup() {
    }

    public static Builder builder(Activity activity, IapHelper.Listener listener) {
        return new Builder(activity, listener);
    }

    public static class Builder {
        private final Activity activity;
        private final IapHelper.Listener listener;
        private String monthlySku;
        private String yearlySku;
        private String oneTimeSku;

        Builder(Activity activity, IapHelper.Listener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        public Builder setMonthlySku(String sku) {
            monthlySku = sku;
            return this;
        }

        public Builder setYearlySku(String sku) {
            yearlySku = sku;
            return this;
        }

        public Builder setOneTimeSku(String sku) {
            oneTimeSku = sku;
            return this;
        }

        /** The icon is not drawn in this plain view. */
        public Builder setIconName(String iconName) {
            return this;
        }

        /** The fonts are not used in this plain view. */
        public Builder setFonts(String titleFont, String textFont) {
            return this;
        }

        public IapHelper build() {
            List<String> skus = new ArrayList<>();
            for (String sku : new String[]{monthlySku, yearlySku, oneTimeSku}) {
                if (sku != null) {
                    skus.add(sku);
                }
            }
            return new IapHelper(activity, listener, skus);
        }
    }
}
