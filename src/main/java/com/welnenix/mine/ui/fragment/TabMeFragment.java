/*
 * Shows a user's about-me page in a WebView, addressed by the userId argument.
 */
package com.welnenix.mine.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welnenix.component.base.BaseFragment;
import com.welnenix.mine.R;

public class TabMeFragment extends BaseFragment {

    private WebView webView;
    private String userId;

    @Override
    public int layoutID() {
        return R.layout.fragment_tab_me;
    }

    @Override
    public void init(View rootView) {

        userId = getArguments().getString("userId", "");
        webView = rootView.findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // False keeps link navigation inside this WebView rather than opening an external
                // browser.
                return false;
            }
        });
        // The id is appended as is; an empty id yields a URL that ends in a slash.
        webView.loadUrl("http://www.tutor-app.example/user/aboutMe/"+ userId);
    }
}
