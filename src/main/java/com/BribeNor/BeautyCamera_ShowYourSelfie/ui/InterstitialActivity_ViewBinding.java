/*
 * Fills InterstitialActivity's progressBar and imageView from the given root view and sets them
 * back to null on unbind.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;

/**
 * Only assigns the two fields. No listeners are attached, so unbind only clears the fields.
 */
public class InterstitialActivity_ViewBinding implements Unbinder {
  private InterstitialActivity target;

  public InterstitialActivity_ViewBinding(InterstitialActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a ProgressBar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    InterstitialActivity target = this.target;
    // A second unbind finds target already null and throws here rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.progressBar = null;
    target.imageView = null;
  }
}
