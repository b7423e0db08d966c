/*
 * An activity that shows one web page in a WebView under a title bar, with JavaScript and DOM
 * storage turned on. The URL and an optional title come from intent extras. An explicit title is
 * set once in initData; without one, the page's own title fills the bar each time the WebView
 * reports it. Back, whether from the bar icon or the system, first walks the WebView's history and
 * leaves the activity only when there is nothing left to go back to.
 */
package com.welnenix.uikit.widget;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welnenix.component.base.BaseActivity;
import com.welnenix.framework.R;
import com.welnenix.uikit.widget.titlebar.CommonTitleView;

/**
 * 通用网页页面：打开 KEY_URL，标题取 KEY_TITILE，没有时用网页标题
 */
public class WrapperWebViewActivity extends BaseActivity {
    public static final String KEY_URL = "key_url";
    public static final String KEY_TITILE = "key_title";

    private CommonTitleView mTitleView;
    private WebView mWebView;

    @Override
    public int layoutID() {
        return R.layout.activity_wrapper_web_view;
    }

    @Override
    public void initView() {
        mTitleView = findViewById(R.id.title_bar);
        mWebView = findViewById(R.id.web_view);
        mTitleView.setLeftImageview(R.drawable.framework_icon_back);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The extra is read again on every title event, so a passed title is never
                // overwritten by page titles.
                if (TextUtils.isEmpty(getIntent().getStringExtra(KEY_TITILE))) {
                    mTitleView.setTitleCenterText(title);
                }
            }
        });
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra(KEY_TITILE);
        if (!TextUtils.isEmpty(title)) {
            mTitleView.setTitleCenterText(title);
        }
        String url = getIntent().getStringExtra(KEY_URL);
        if (!TextUtils.isEmpty(url)) {
            // Trimmed so that surrounding whitespace in the passed URL does not reach loadUrl.
            mWebView.loadUrl(url.trim());
        }
    }

    @Override
    protected void initListener() {
        mTitleView.setLeftImgClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the superclass teardown, while the view is still valid.
        mWebView.destroy();
        super.onDestroy();
    }
}
