/*
 * Attaches CameraFrag's views: the constructor looks up each field by id and wires the click
 * views, and unbind reverses both. Lookups use the "required" helpers, so a layout missing any
 * listed id fails at once with that field's name in the message. Click handling runs through one
 * listener per view that forwards to target.onClick. The constructor must run after the layout is
 * inflated, and unbind must run once when the views are destroyed.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.BribeNor.BeautyCamera_ShowYourSelfie.component.FocusView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.wang.avi.AVLoadingIndicatorView;

import org.wysaid.view.CameraGLSurfaceViewWithTexture;

/**
 * Binds CameraFrag's fields and sends the fifteen clickable views to target.onClick, which
 * switches on the view id.
 */
public class CameraFrag_ViewBinding implements Unbinder {
  /**
   * Each id listed here is wired to target.onClick. Adding a clickable view means adding its id
   * here and handling that id in onClick. Some ids, such as ivFlash or ivTimer, are also bound to
   * fields below, which the same view serves.
   */
  private static final int[] CLICK_IDS = {
      R.id.ivSwitchCamera, R.id.ivCloseFilter, R.id.ivCloseFrames, R.id.ivBack, R.id.ivGallery,
      R.id.ivFilter, R.id.ivFrames, R.id.ivBeauty, R.id.ivCapture, R.id.ivTimer, R.id.ivFlash,
      R.id.ivBlur, R.id.ivVignette, R.id.ivTouchCapture, R.id.ivRandom};

  private CameraFrag target;
  /**
   * The click views are kept so unbind can detach their listeners.
   */
  private final View[] clickViews = new View[CLICK_IDS.length];

  public CameraFrag_ViewBinding(final CameraFrag target, View source) {
    this.target = target;
    target.rvFilters = Utils.findRequiredViewAsType(source, R.id.rvFilters, "field 'rvFilters'", RecyclerView.class);
    target.ivVignette = Utils.findRequiredViewAsType(source, R.id.ivVignette, "field 'ivVignette'", ImageView.class);
    target.ivTouchCapture = Utils.findRequiredViewAsType(source, R.id.ivTouchCapture, "field 'ivTouchCapture'", ImageView.class);
    target.ivFlash = Utils.findRequiredViewAsType(source, R.id.ivFlash, "field 'ivFlash'", ImageView.class);
    target.ivRandom = Utils.findRequiredViewAsType(source, R.id.ivRandom, "field 'ivRandom'", ImageView.class);
    target.ivBlur = Utils.findRequiredViewAsType(source, R.id.ivBlur, "field 'ivBlur'", ImageView.class);
    // ivCapture and ivFilter are looked up as plain Views without a type check, unlike the typed
    // lookups around them.
    target.ivCapture = Utils.findRequiredView(source, R.id.ivCapture, "field 'ivCapture'");
    // The field is named gallery but is bound to the ivGallery id.
    target.gallery = Utils.findRequiredViewAsType(source, R.id.ivGallery, "field 'gallery'", ImageView.class);
    target.ivFilter = Utils.findRequiredView(source, R.id.ivFilter, "field 'ivFilter'");
    target.ivFrames = Utils.findRequiredViewAsType(source, R.id.ivFrames, "field 'ivFrames'", ImageView.class);
    target.ivFrameNumber = Utils.findRequiredViewAsType(source, R.id.ivFrameNumber, "field 'ivFrameNumber'", ImageView.class);
    target.rvFrames = Utils.findRequiredViewAsType(source, R.id.rvFrames, "field 'rvFrames'", RecyclerView.class);
    target.ivTimer = Utils.findRequiredViewAsType(source, R.id.ivTimer, "field 'ivTimer'", ImageView.class);
    target.ivClickAnimation = Utils.findRequiredViewAsType(source, R.id.ivClickAnimation, "field 'ivClickAnimation'", ImageView.class);
    target.sbValue = Utils.findRequiredViewAsType(source, R.id.sbValue, "field 'sbValue'", SeekBar.class);
    // The preview surface comes from the layout id CameraGLSurfaceViewWithTexture.
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.CameraGLSurfaceViewWithTexture, "field 'mCameraView'", CameraGLSurfaceViewWithTexture.class);
    target.slideDown = Utils.findRequiredView(source, R.id.slideDown, "field 'slideDown'");
    target.slideUp = Utils.findRequiredView(source, R.id.slideUp, "field 'slideUp'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", AVLoadingIndicatorView.class);
    target.progressBarForTimer = Utils.findRequiredViewAsType(source, R.id.progressBarForTimer, "field 'progressBarForTimer'", TextView.class);
    target.recordProgress = Utils.findRequiredViewAsType(source, R.id.recordProgress, "field 'recordProgress'", DonutProgress.class);
    target.focusViewFrame = Utils.findRequiredViewAsType(source, R.id.focusViewFrame, "field 'focusViewFrame'", FocusView.class);
    target.contCapture = Utils.findRequiredView(source, R.id.contCapture, "field 'contCapture'");
    target.contFrames = Utils.findRequiredView(source, R.id.contFrames, "field 'contFrames'");
    target.contFilter = Utils.findRequiredView(source, R.id.contFilter, "field 'contFilter'");
    target.contBeauty = Utils.findRequiredView(source, R.id.contBeauty, "field 'contBeauty'");
    target.rgBeauty = Utils.findRequiredViewAsType(source, R.id.rgBeauty, "field 'rgBeauty'", RadioGroup.class);

    // Each lookup fails if its id is missing, and the loop stops at the first failure.
    for (int i = 0; i < CLICK_IDS.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onClick'");
      // The debouncing listener drops a repeat click that arrives before the previous one has been
      // handled, so a fast double press reaches onClick once.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
  }

  @Override
  public void unbind() {
    // Listeners are removed first so no click reaches target after unbinding. Then every field is
    // nulled so the fragment holds no destroyed views.
    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
    target.rvFilters = null;
    target.ivVignette = null;
    target.ivTouchCapture = null;
    target.ivFlash = null;
    target.ivRandom = null;
    target.ivBlur = null;
    target.ivCapture = null;
    target.gallery = null;
    target.ivFilter = null;
    target.ivFrames = null;
    target.ivFrameNumber = null;
    target.rvFrames = null;
    target.ivTimer = null;
    target.ivClickAnimation = null;
    target.sbValue = null;
    target.mCameraView = null;
    target.slideDown = null;
    target.slideUp = null;
    target.progressBar = null;
    target.progressBarForTimer = null;
    target.recordProgress = null;
    target.focusViewFrame = null;
    target.contCapture = null;
    target.contFrames = null;
    target.contFilter = null;
    target.contBeauty = null;
    target.rgBeauty = null;
    // With target null afterwards, a second unbind would fail.
    target = null;
  }
}
