/*
 * Hosts a fragment chosen by the launching intent's action, with a banner ad for users who are not
 * premium. onCreate inflates activity_main, sets the toolbar as the action bar and hides it, then
 * passes the action and extras to replaceFragmentWithoutAnimation.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.BribeNor.BeautyCamera_ShowYourSelfie.base.BaseActivity;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.AdHelper;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utils.AppUtils;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class SubActivity extends BaseActivity {
    private String action;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.adView)
    AdView adView;

    /**
     * The banner is visible only with network, isLoaded true and no premium. onCreate passes true
     * right after requesting the ad, so the network and premium state at that moment decides.
     */
    public void updateAdView(boolean isLoaded) {
        if (AdHelper.getInstance().isNetworkAvailable(this) && isLoaded && !AppUtils.isPremium(this)) {
            this.adView.setVisibility(View.VISIBLE);
        } else {
            this.adView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar is set as the support action bar with up enabled, then hidden at once.
        getSupportActionBar().hide();
        this.action = getIntent().getAction();
        Bundle data = getIntent().getExtras();
        if (!AppUtils.isPremium(this)) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            updateAdView(true);
            prepareAd();
        }
        replaceFragmentWithoutAnimation(this.action, null, data);
    }

    @Override
    protected void onDestroy() {
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.runFinalization();
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning true keeps the options menu displayed.
        super.onPrepareOptionsMenu(menu);
        return true;
    }
}
