package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;

/**
 * Only assigns the two fields. unbind has nothing to clear because no listeners are attached.
 */
public class InterstitialActivity_ViewBinding implements Unbinder {

  public InterstitialActivity_ViewBinding(InterstitialActivity target, View source) {

    target.progressBar = Utils.c(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);

    target.imageView = Utils.c(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
