/*
 * Binds EditFrag's annotated view fields to views found by id in the inflated layout. Clicks on
 * back, done and six tool views (crop, texture overlay, effects, adjust, details and watermark)
 * all go to one onClick through debouncing listeners. The tool views get no field, so this class
 * keeps the only references it needs to detach their listeners. unbind nulls all of those fields
 * and listeners, and it may run only once.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.vashisthg.startpointseekbar.StartPointSeekBar;
import com.wang.avi.AVLoadingIndicatorView;

import org.wysaid.view.ImageGLSurfaceView;

public class EditFrag_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; it is set to null by unbind.
   */
  private EditFrag target;

  /**
   * Each required lookup throws at once if its id is missing from the layout, naming the field or
   * method it was meant for.
   */
  public EditFrag_ViewBinding(final EditFrag target, View source) {
    this.target = target;
    View view;
    target.flMain = Utils.findRequiredView(source, R.id.flMain, "field 'flMain'");
    target.ivBrightness = Utils.findRequiredViewAsType(source, R.id.ivBrightness, "field 'ivBrightness'", ImageView.class);
    target.ivMain = Utils.findRequiredViewAsType(source, R.id.ivMain, "field 'ivMain'", ImageGLSurfaceView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", AVLoadingIndicatorView.class);
    target.ivCompare = Utils.findRequiredViewAsType(source, R.id.ivCompare, "field 'ivCompare'", ImageView.class);
    target.seekBarsCont = Utils.findRequiredView(source, R.id.seekBarsCont, "field 'seekBarsCont'");
    target.bottomTools = Utils.findRequiredViewAsType(source, R.id.bottomTools, "field 'bottomTools'", HorizontalScrollView.class);
    target.rvFilters = Utils.findRequiredViewAsType(source, R.id.rvFilters, "field 'rvFilters'", RecyclerView.class);
    target.sbValue = Utils.findRequiredViewAsType(source, R.id.sbValue, "field 'sbValue'", StartPointSeekBar.class);
    // Back and done are both fields and click targets, so each is looked up once, cast, and kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.fabBack, "field 'fabBack' and method 'onClick'");
    target.fabBack = Utils.castView(view, R.id.fabBack, "field 'fabBack'", ImageView.class);
    viewFabBack = view;
    // Each debouncing wrapper drops rapid repeat taps before they reach the shared onClick.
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
    target.ivTextureOver = Utils.findRequiredViewAsType(source, R.id.ivTextureOver, "field 'ivTextureOver'", ImageView.class);
    target.ivLightsOver = Utils.findRequiredViewAsType(source, R.id.ivLightsOver, "field 'ivLightsOver'", ImageView.class);
    target.ivOverlay = Utils.findRequiredViewAsType(source, R.id.ivOverlay, "field 'ivOverlay'", ImageView.class);
    target.flSub = Utils.findRequiredView(source, R.id.flSub, "field 'flSub'");
    // Crop and the tool views after it are click targets only; their lookup message names just the
    // method.
    view = Utils.findRequiredView(source, R.id.crop, "method 'onClick'");
    viewCrop = view;
    // Every tool view shares the same onClick, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textureOverlay, "method 'onClick'");
    viewTextureOverlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.effects, "method 'onClick'");
    viewEffects = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.adjust, "method 'onClick'");
    viewAdjust = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.details, "method 'onClick'");
    viewDetails = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.watermark_rel, "method 'onClick'");
    viewWatermarkRel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // viewFabBack serves as the marker: it becomes null after the first unbind, so a second call
    // throws.
    if (viewFabBack == null) throw new IllegalStateException("Bindings already cleared.");
    EditFrag target = this.target;
    this.target = null;
    // Every field the constructor set is cleared, so the fragment holds none of these views after
    // unbind.
    target.flMain = null;
    target.ivBrightness = null;
    target.ivMain = null;
    target.progressBar = null;
    target.ivCompare = null;
    target.seekBarsCont = null;
    target.bottomTools = null;
    target.rvFilters = null;
    target.sbValue = null;
    target.fabBack = null;
    target.fabDone = null;
    target.tvTitle = null;
    target.ivTextureOver = null;
    target.ivLightsOver = null;
    target.ivOverlay = null;
    target.flSub = null;
    // Listeners are detached from the kept views, including the six that the fragment never
    // stored.
    viewFabBack.setOnClickListener(null);
    viewFabBack = null;
    viewFabDone.setOnClickListener(null);
    viewFabDone = null;
    viewCrop.setOnClickListener(null);
    viewCrop = null;
    viewTextureOverlay.setOnClickListener(null);
    viewTextureOverlay = null;
    viewEffects.setOnClickListener(null);
    viewEffects = null;
    viewAdjust.setOnClickListener(null);
    viewAdjust = null;
    viewDetails.setOnClickListener(null);
    viewDetails = null;
    viewWatermarkRel.setOnClickListener(null);
    viewWatermarkRel = null;
  }

  /**
   * Held only for unbind; each of these eight fields is null after unbind.
   */
  private View viewFabBack;

  private View viewFabDone;

  private View viewCrop;

  private View viewTextureOverlay;

  private View viewEffects;

  private View viewAdjust;

  private View viewDetails;

  private View viewWatermarkRel;
}
