package com.BribeNor.BeautyCamera_ShowYourSelfie.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;

/**
 * Wires a ViewHolder's fields to views in source, looked up by R.id, and routes clicks on the
 * frame view to target.onClick.
 */
public class LayoutDefAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LayoutDefAdapter.ViewHolder target;
  private View frameView;

  public LayoutDefAdapter$ViewHolder_ViewBinding(final LayoutDefAdapter.ViewHolder target, View source) {
    this.target = target;
    target.imageView = c_2.c(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
    View view;
    view = c_2.b(source, R.id.frame, "field 'frame' and method 'onClick'");
    target.frame = c_2.a(view, R.id.frame, "field 'frame'", FrameLayout.class);
    frameView = view;
    // Clicks arrive with the frame as v, so onClick reads the tags set on the frame in
    // onBindViewHolder.
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    target.tvSaperator = c_2.b(source, R.id.tvSaperator, "field 'tvSaperator'");
  }

  @Override
  public void unbind() {
    LayoutDefAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.imageView = null;
    target.frame = null;
    target.tvSaperator = null;
    frameView.setOnClickListener(null);
    frameView = null;
  }

}
