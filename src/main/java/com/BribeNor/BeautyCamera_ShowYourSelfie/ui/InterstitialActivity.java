/*
 * Sets a slide transition, shows the ad_activity layout, and binds its progress bar and image view
 * through ButterKnife.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.BribeNor.BeautyCamera_ShowYourSelfie.base.BaseActivity;

public class InterstitialActivity extends BaseActivity {

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.imageView)
    ImageView imageView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        setContentView(R.layout.ad_activity);

        // Must follow setContentView so both ids can be found in the layout.
        ButterKnife.bind(this);


    }
}
