package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import android.view.View;

import butterknife.b.c_2;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;

/**
 * Binds bottomLayout from the inflated layout after the base binding has bound its own fields.
 */
public class PhotoGridFrag_ViewBinding extends BaseCollageFragment_ViewBinding {
  public PhotoGridFrag_ViewBinding(PhotoGridFrag target, View source) {
    super(target, source);

    target.bottomLayout = c_2.b(source, R.id.bottomLayout, "field 'bottomLayout'");
  }
}
