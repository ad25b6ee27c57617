/*
 * Binds DetailsFrag's annotated view fields to views found by id in the inflated layout. Clicks on
 * reset, back and done go to the fragment's onClick through debouncing listeners. unbind clears
 * every field and listener, and it can run only once.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.google.android.material.tabs.TabLayout;
import com.vashisthg.startpointseekbar.StartPointSeekBar;
import com.wang.avi.AVLoadingIndicatorView;

import org.wysaid.view.ImageGLSurfaceView;

public class DetailsFrag_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; it is set to null by unbind.
   */
  private DetailsFrag target;

  /**
   * Each findRequiredView call fails at once if its id is missing from the layout, so a layout
   * change shows up at bind time.
   */
  public DetailsFrag_ViewBinding(final DetailsFrag target, View source) {
    this.target = target;
    View view;
    target.flMain = Utils.findRequiredView(source, R.id.flMain, "field 'flMain'");
    target.ivMain = Utils.findRequiredViewAsType(source, R.id.ivMain, "field 'ivMain'", ImageGLSurfaceView.class);
    target.bottomToolbar = Utils.findRequiredView(source, R.id.bottomToolbar, "field 'bottomToolbar'");
    target.sbValue = Utils.findRequiredViewAsType(source, R.id.sbValue, "field 'sbValue'", StartPointSeekBar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tlBottomLayout, "field 'tabLayout'", TabLayout.class);
    // Reset is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.ivReset, "field 'ivReset' and method 'onClick'");
    target.ivReset = Utils.castView(view, R.id.ivReset, "field 'ivReset'", ImageView.class);
    // Kept so that unbind can detach the listener even after the fragment's field is cleared.
    viewIvReset = view;
    // The debouncing wrapper drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.seekBarsCont = Utils.findRequiredView(source, R.id.seekBarsCont, "field 'seekBarsCont'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", AVLoadingIndicatorView.class);
    target.ivCompare = Utils.findRequiredViewAsType(source, R.id.ivCompare, "field 'ivCompare'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fabBack, "field 'fabBack' and method 'onClick'");
    target.fabBack = Utils.castView(view, R.id.fabBack, "field 'fabBack'", ImageView.class);
    viewFabBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabDone, "field 'fabDone' and method 'onClick'");
    target.fabDone = Utils.castView(view, R.id.fabDone, "field 'fabDone'", ImageView.class);
    viewFabDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // viewIvReset serves as the marker: it becomes null after the first unbind, so a second call
    // throws.
    if (viewIvReset == null) throw new IllegalStateException("Bindings already cleared.");
    DetailsFrag target = this.target;
    this.target = null;
    target.flMain = null;
    target.ivMain = null;
    target.bottomToolbar = null;
    target.sbValue = null;
    target.tabLayout = null;
    target.ivReset = null;
    target.seekBarsCont = null;
    target.progressBar = null;
    target.ivCompare = null;
    target.fabBack = null;
    target.fabDone = null;
    target.tvTitle = null;
    // The click listeners are removed so the views stop calling the fragment.
    viewIvReset.setOnClickListener(null);
    viewIvReset = null;
    viewFabBack.setOnClickListener(null);
    viewFabBack = null;
    viewFabDone.setOnClickListener(null);
    viewFabDone = null;
  }

  /**
   * Held only for unbind; each of these three fields is null after unbind.
   */
  private View viewIvReset;

  private View viewFabBack;

  private View viewFabDone;
}
