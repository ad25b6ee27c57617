/*
 * Connects a LayoutDefAdapter.ViewHolder to its row view. The constructor fills imageView, frame
 * and tvSaperator by id and routes clicks on the frame to the holder's onClick, and unbind
 * reverses all of that.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;

public class LayoutDefAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LayoutDefAdapter.ViewHolder target;
  private View frameView;

  public LayoutDefAdapter$ViewHolder_ViewBinding(final LayoutDefAdapter.ViewHolder target, View source) {
    this.target = target;
    // The quoted field description is used in the error raised when the id is missing or the view
    // has another type.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
    target.frame = Utils.castView(view, R.id.frame, "field 'frame'", FrameLayout.class);
    frameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSaperator = Utils.findRequiredView(source, R.id.tvSaperator, "field 'tvSaperator'");
  }

  @Override
  public void unbind() {
    LayoutDefAdapter.ViewHolder target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.imageView = null;
    target.frame = null;
    target.tvSaperator = null;
    // Removing the listener drops the anonymous listener's reference to target.
    frameView.setOnClickListener(null);
    frameView = null;
  }

}
