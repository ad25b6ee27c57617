/*
 * Connects HomeFrag to its inflated layout. The constructor looks up each required view by id,
 * stores it in the fragment's field, and attaches click listeners to five views that all forward
 * to HomeFrag.onClick, which switches on the view id. The five clickable views are also kept in
 * this object's own fields so unbind can detach their listeners and clear every reference.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.google.android.gms.ads.AdView;

public class HomeFrag_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind before the fragment's fields are reset.
   */
  private HomeFrag target;

  public HomeFrag_ViewBinding(final HomeFrag target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from the layout; the quoted text names the field
    // and method in that error.
    target.btnCamera = Utils.findRequiredView(source, R.id.btnCamera, "field 'btnCamera' and method 'onClick'");

    cameraView = target.btnCamera;

    // DebouncingOnClickListener filters rapid repeated taps before calling doClick.
    cameraView.setOnClickListener(
        new DebouncingOnClickListener() {

          @Override
          public void doClick(View p0) {

            target.onClick(p0);
          }
        });

    target.topSubLayout = Utils.findRequiredViewAsType(source, R.id.topSubLayout, "field 'topSubLayout'", LinearLayoutCompat.class);

    target.adlayoutt = Utils.findRequiredViewAsType(source, R.id.adlayoutt, "field 'adlayoutt'", RelativeLayout.class);

    // castView checks that the view found is a LinearLayoutCompat, the declared type of
    // btnCreation, before assigning it.
    target.btnCreation =
        Utils.castView(
            Utils.findRequiredView(source, R.id.btnCreation, "field 'btnCreation' and method 'onClick'"),
            R.id.btnCreation,
            "field 'btnCreation'",
            LinearLayoutCompat.class);

    creationView = target.btnCreation;

    creationView.setOnClickListener(
        new DebouncingOnClickListener() {

          @Override
          public void doClick(View p0) {

            target.onClick(p0);
          }
        });

    target.tvBeauty = Utils.findRequiredViewAsType(source, R.id.tvBeauty, "field 'tvBeauty'", TextView.class);

    target.tvCamera = Utils.findRequiredViewAsType(source, R.id.tvCamera, "field 'tvCamera'", TextView.class);

    target.tvShootUrSelfies = Utils.findRequiredViewAsType(source, R.id.tvShootUrSelfies, "field 'tvShootUrSelfies'", TextView.class);

    target.tvCamera1 = Utils.findRequiredViewAsType(source, R.id.tvCamera1, "field 'tvCamera1'", TextView.class);

    target.tvGallery = Utils.findRequiredViewAsType(source, R.id.tvGallery, "field 'tvGallery'", TextView.class);

    target.tvCreation = Utils.findRequiredViewAsType(source, R.id.tvCreation, "field 'tvCreation'", TextView.class);

    target.tvGoPremium =
        Utils.castView(
            Utils.findRequiredView(source, R.id.tvGoPremium, "field 'tvGoPremium' and method 'onClick'"),
            R.id.tvGoPremium,
            "field 'tvGoPremium'",
            TextView.class);

    premiumView = target.tvGoPremium;

    premiumView.setOnClickListener(
        new DebouncingOnClickListener() {

          @Override
          public void doClick(View p0) {

            target.onClick(p0);
          }
        });

    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);

    // btnEdit and txtPrivacyPolicy have no field in HomeFrag, so only this binder keeps a
    // reference, which it needs for unbinding.
    editView = Utils.findRequiredView(source, R.id.btnEdit, "method 'onClick'");

    editView.setOnClickListener(
        new DebouncingOnClickListener() {

          @Override
          public void doClick(View p0) {

            target.onClick(p0);
          }
        });

    privacyView = Utils.findRequiredView(source, R.id.txtPrivacyPolicy, "method 'onClick'");

    privacyView.setOnClickListener(
        new DebouncingOnClickListener() {

          @Override
          public void doClick(View p0) {

            target.onClick(p0);
          }
        });
  }

  /**
   * Held so unbind can remove the listener; the other listener-view fields serve the same purpose.
   */
  private View cameraView;

  private View creationView;

  private View premiumView;

  /**
   * Clears all five listeners and references, and the target's bound fields. A second call throws
   * NullPointerException because cameraView is then null.
   */
  @Override
  public void unbind() {
    HomeFrag target = this.target;
    this.target = null;
    target.btnCamera = null;
    target.topSubLayout = null;
    target.adlayoutt = null;
    target.btnCreation = null;
    target.tvBeauty = null;
    target.tvCamera = null;
    target.tvShootUrSelfies = null;
    target.tvCamera1 = null;
    target.tvGallery = null;
    target.tvCreation = null;
    target.tvGoPremium = null;
    target.adView = null;
    cameraView.setOnClickListener(null);

    cameraView = null;

    creationView.setOnClickListener(null);

    creationView = null;

    premiumView.setOnClickListener(null);

    premiumView = null;

    editView.setOnClickListener(null);

    editView = null;

    privacyView.setOnClickListener(null);

    privacyView = null;
  }

  private View editView;

  private View privacyView;
}
