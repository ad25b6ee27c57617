/*
 * Connects WebviewFrag's annotated web view, message text and progress bar to the views of its
 * inflated layout by id, failing when a view is missing or has the wrong type. unbind clears these
 * fields once, and calling it again throws.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;

public class WebviewFrag_ViewBinding implements Unbinder {
    private WebviewFrag target;

    public WebviewFrag_ViewBinding(WebviewFrag target, View source) {
        this.target = target;
        // Each lookup throws with its description string if the id is absent under source or the
        // view is not of the given class.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.tvNoInternet = Utils.findRequiredViewAsType(source, R.id.tvNoInternet, "field 'tvNoInternet'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        WebviewFrag target = this.target;
        // target is nulled first, so any later unbind call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.webView = null;
        target.tvNoInternet = null;
        target.progressBar = null;
    }
}
