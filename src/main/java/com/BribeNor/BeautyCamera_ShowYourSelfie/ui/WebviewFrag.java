/*
 * Shows the web page whose address arrives in the fragment arguments. onCreate reads the url.
 * onViewCreated checks connectivity once: without a network it only shows a message, otherwise it
 * shows a spinner, loads the page with JavaScript enabled and hides the spinner when loading
 * reaches 100. onCreateView hides the action bar and the host activity's ad view before inflating
 * the layout.
 */
package com.BribeNor.BeautyCamera_ShowYourSelfie.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BribeNor.BeautyCamera_ShowYourSelfie.R;
import com.BribeNor.BeautyCamera_ShowYourSelfie.utility.AdHelper;

public class WebviewFrag extends Fragment {
    /**
     * The same key is used when writing in newArguments and when reading in onCreate.
     */
    private static final String ARG_URL = "url";
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tvNoInternet)
    TextView tvNoInternet;
    private String url;

    // Builds the argument bundle holding the url to show
    public static Bundle newArguments(String url) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);

        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails with a NullPointerException when the fragment has no arguments bundle.
        url = getArguments().getString(ARG_URL);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Connectivity is checked only here; if the network comes back later, nothing retries the
        // load.
        if (!AdHelper.getInstance().isNetworkAvailable(getActivity())) {
            tvNoInternet.setVisibility(View.VISIBLE);
        } else {
            tvNoInternet.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Progress can reach 100 more than once, for example after a redirect; hiding
                    // an already hidden bar has no effect.
                    if (newProgress == 100)
                        progressBar.setVisibility(View.GONE);
                }
            });

            // Installing a plain WebViewClient makes link navigation load inside this WebView
            // instead of opening another app.
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires an AppCompatActivity host whose theme supplies an action bar, otherwise the
        // cast or hide() fails; the bar is not shown again here.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.hide();

       if(getActivity() instanceof com.BribeNor.BeautyCamera_ShowYourSelfie.ui.MainActivity)
           ((com.BribeNor.BeautyCamera_ShowYourSelfie.ui.MainActivity)getActivity()).setAdVisible(false);

        else if(getActivity() instanceof com.BribeNor.BeautyCamera_ShowYourSelfie.ui.SubActivity)
           ((com.BribeNor.BeautyCamera_ShowYourSelfie.ui.SubActivity)getActivity()).updateAdView(false);

        View view = inflater.inflate(R.layout.frag_webview, container, false);
        ButterKnife.bind(this, view);

        return view;
    }
}
