/*
 * Binds a PhotoGridFrag's bottomLayout to the view with id bottomLayout on construction and clears
 * it on unbind. A second unbind throws IllegalStateException.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import android.view.View;

import butterknife.internal.Utils;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;

public class PhotoGridFrag_ViewBinding extends BaseCollageFragment_ViewBinding {
  private PhotoGridFrag target;

  public PhotoGridFrag_ViewBinding(PhotoGridFrag target, View source) {
    super(target, source);
    this.target = target;

    target.bottomLayout = Utils.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'");
  }

  @Override
  public void unbind() {
    PhotoGridFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.bottomLayout = null;
    super.unbind();
  }
}
