/*
 * Wires ShareActivity's fields and click handlers to the views of its inflated layout, and later
 * releases them. The constructor, run through ButterKnife.bind(this) in ShareActivity.onCreate,
 * looks up each view by id and casts it to the field's type. For clickable views, it also sets a
 * debouncing listener that calls onClick or onClickAction. Each clickable view is kept in a
 * private field so unbind can remove its listener. unbind then nulls the activity's fields, and it
 * may run only once.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;

public class ShareActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; it becomes null after unbind, which marks the bindings as cleared.
     */
    private ShareActivity target;

    public ShareActivity_ViewBinding(final ShareActivity target, View source) {
        this.target = target;
        // Each required lookup throws an exception naming the field when the id is missing from
        // the layout, so any layout change must keep every id used here.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.more_apps, "field 'more_apps' and method 'onClick'");
        target.more_apps = Utils.castView(view, R.id.more_apps, "field 'more_apps'", TextView.class);
        this.moreAppsView = view;
        // Debouncing listeners drop rapid repeat clicks. more_apps, rateClick, share, bad, good
        // and excellent all route to onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }

        });
        target.tvAskTitle = Utils.findRequiredViewAsType(source, R.id.tvAskTitle, "field 'tvAskTitle'", TextView.class);
        // fabBack and fabDone route to onClickAction instead.
        view = Utils.findRequiredView(source, R.id.fabBack, "field 'fabBack' and method 'onClickAction'");
        target.fabBack = Utils.castView(view, R.id.fabBack, "field 'fabBack'", ImageView.class);
        this.fabBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAction(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fabDone, "field 'fabDone' and method 'onClickAction'");
        target.fabDone = Utils.castView(view, R.id.fabDone, "field 'fabDone'", ImageView.class);
        this.fabDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAction(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.feedbackLayout = Utils.findRequiredViewAsType(source, R.id.feedbackLayout, "field 'feedbackLayout'", LinearLayout.class);
        target.badImage = Utils.findRequiredViewAsType(source, R.id.badImage, "field 'badImage'", ImageView.class);
        target.goodImage = Utils.findRequiredViewAsType(source, R.id.goodImage, "field 'goodImage'", ImageView.class);
        target.excellentImage = Utils.findRequiredViewAsType(source, R.id.excellentImage, "field 'excellentImage'", ImageView.class);
        target.badText = Utils.findRequiredViewAsType(source, R.id.badText, "field 'badText'", TextView.class);
        target.goodText = Utils.findRequiredViewAsType(source, R.id.goodText, "field 'goodText'", TextView.class);
        target.excellentText = Utils.findRequiredViewAsType(source, R.id.excellentText, "field 'excellentText'", TextView.class);
        target.information1 = Utils.findRequiredViewAsType(source, R.id.information1, "field 'information1'", TextView.class);
        target.information2 = Utils.findRequiredViewAsType(source, R.id.information2, "field 'information2'", TextView.class);
        // The field rateImage is bound to the lower-case id rateimage, while rateclick uses
        // rateClick.
        target.rateImage = Utils.findRequiredViewAsType(source, R.id.rateimage, "field 'rateImage'", ImageView.class);
        target.rateText = Utils.findRequiredViewAsType(source, R.id.rateText, "field 'rateText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rateClick, "field 'rateclick' and method 'onClick'");
        target.rateclick = Utils.castView(view, R.id.rateClick, "field 'rateclick'", LinearLayout.class);
        this.rateClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // lay_native and lay_bottom are bound here. helpAndFeedbackLayout and adView are not;
        // ShareActivity finds those itself.
        target.lay_native = Utils.findRequiredViewAsType(source, R.id.lay_native, "field 'lay_native'", RelativeLayout.class);
        target.lay_bottom = Utils.findRequiredViewAsType(source, R.id.lay_bottom, "field 'lay_bottom'", LinearLayoutCompat.class);
        // share, bad, good and excellent have no field in the activity; only their listener is
        // set, and the view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
        this.shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bad, "method 'onClick'");
        this.badView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.good, "method 'onClick'");
        this.goodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.excellent, "method 'onClick'");
        this.excellentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Views that received listeners, kept only so unbind can clear them.
     */
    private View moreAppsView;
    private View fabBackView;
    private View fabDoneView;
    private View rateClickView;
    private View shareView;
    private View badView;
    private View goodView;
    private View excellentView;

    @Override
    public void unbind() {
        ShareActivity target = this.target;
        // A second call throws, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Drops the activity's references to the bound views.
        target.imageView = null;
        target.more_apps = null;
        target.tvAskTitle = null;
        target.fabBack = null;
        target.fabDone = null;
        target.tvTitle = null;
        target.feedbackLayout = null;
        target.badImage = null;
        target.goodImage = null;
        target.excellentImage = null;
        target.badText = null;
        target.goodText = null;
        target.excellentText = null;
        target.information1 = null;
        target.information2 = null;
        target.rateImage = null;
        target.rateText = null;
        target.rateclick = null;
        target.lay_native = null;
        target.lay_bottom = null;
        // Removing each listener breaks the link from the view back to the activity, which each
        // anonymous listener holds through the captured target.
        moreAppsView.setOnClickListener(null);
        moreAppsView = null;
        fabBackView.setOnClickListener(null);
        fabBackView = null;
        fabDoneView.setOnClickListener(null);
        fabDoneView = null;
        rateClickView.setOnClickListener(null);
        rateClickView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        badView.setOnClickListener(null);
        badView = null;
        goodView.setOnClickListener(null);
        goodView = null;
        excellentView.setOnClickListener(null);
        excellentView = null;
    }
}
