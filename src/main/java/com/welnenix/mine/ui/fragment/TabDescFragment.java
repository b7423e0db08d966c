/*
 * Shows a user's profile description page in a WebView, addressed by the userId argument.
 */
package com.welnenix.mine.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welnenix.component.base.BaseFragment;
import com.welnenix.mine.R;

public class TabDescFragment extends BaseFragment {

    private String userId;

    @Override
    public int layoutID() {
        return R.layout.fragment_tab_desc;
    }

    @Override
    public void init(View rootView) {
        userId = getArguments().getString("userId", "");
        WebView webView = rootView.findViewById(R.id.webView_desc);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load followed links itself instead of handing
                // them to another app.
                return false;
            }
        });
        // An absent userId leaves the URL ending at the trailing slash.
        webView.loadUrl("http://www.tutor-app.example/user/profile/"+ userId);
    }
}
