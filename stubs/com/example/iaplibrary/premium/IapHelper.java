// Stand-in for the billing library's premium screen: a title, one button per plan and a Close button; there is no
// store here, so buying always ends unpaid (the listener hears of an update that records no purchase).
package com.example.iaplibrary.premium;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class IapHelper {
    private final Activity activity;
    private final List<String> skus;
    private Listener listener;
    private LinearLayout view;

    IapHelper(Activity activity, Listener listener, List<String> skus) {
        this.activity = activity;
        this.listener = listener;
        this.skus = skus;
    }

    public void init() {
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText("Premium");
        view.addView(title);
        for (String sku : skus) {
            Button plan = new Button(activity);
            plan.setText(sku);
            plan.setOnClickListener(v -> {
                // No store: the purchase does not happen and nothing is recorded.
                if (listener != null) {
                    listener.onPurchasesUpdated();
                }
            });
            view.addView(plan);
        }
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPremiumViewClosed();
            }
        });
        view.addView(close);
    }

    public View getView() {
        return view;
    }

    public void onDestroy() {
        listener = null;
    }

    public interface Listener {
        void onPremiumViewClosed();

        void onPurchasesUpdated();
    }
}
