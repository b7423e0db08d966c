/*
 * Hosts a WebView that loads a given URL with JavaScript and DOM storage on, caching off, scroll
 * bars hidden and zoom disabled. Construction inflates the layout and configures the WebView once;
 * after that, setWebUrl only starts a load. The layout object itself is exposed to page scripts
 * under the name "android", and MyWebViewClient keeps navigation inside the view.
 */
package com.welnenix.category.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import com.welnenix.category.R

/**
 * webView加载
 */
class DetailWebViewLayout : RelativeLayout {

    var mContext: Context? = null

    var mInflater: LayoutInflater? = null

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * This three-argument constructor configures the WebView; inflating from XML uses the
     * two-argument one, which delegates here so the settings, client and JavaScript bridge
     * are applied as well.
     */
    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr:Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        initView(context)

        // These lookups find the web_view that initView just inflated, so they must come after it.
        findViewById<WebView>(R.id.web_view).settings.domStorageEnabled = true
        findViewById<WebView>(R.id.web_view).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.web_view).settings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.web_view).isHorizontalScrollBarEnabled = false
        findViewById<WebView>(R.id.web_view).isVerticalScrollBarEnabled = false
        findViewById<WebView>(R.id.web_view).webViewClient = MyWebViewClient()
        // Together with loadWithOverviewMode, this honours a page's viewport width and zooms the
        // page out to fit the screen.
        findViewById<WebView>(R.id.web_view).settings.useWideViewPort = true
        findViewById<WebView>(R.id.web_view).settings.allowFileAccess = true  // 允许访问文件
        findViewById<WebView>(R.id.web_view).settings.setSupportZoom(false)
        // LOAD_NO_CACHE fetches every load from the network.
        findViewById<WebView>(R.id.web_view).settings.cacheMode = WebSettings.LOAD_NO_CACHE
        findViewById<WebView>(R.id.web_view).settings.loadWithOverviewMode = true  // 缩放至屏幕的大小
        // Page scripts reach this layout as window.android; on API 17 and later, only methods
        // annotated with @JavascriptInterface can be called.
        findViewById<WebView>(R.id.web_view).addJavascriptInterface(this,"android")
    }

    fun initView(context: Context?) {
        View.inflate(context, R.layout.layout_detail_web_view, this)
        mInflater = LayoutInflater.from(context)
    }

    /**
     * Loads the url into the inflated, configured WebView.
     */
    fun setWebUrl(url: String) {
        findViewById<WebView>(R.id.web_view).loadUrl(url)
    }

    /**
     * Each override only defers to the base class. Installing a client still means links load
     * inside this WebView instead of being handed to another app.
     */
    private class MyWebViewClient : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }
    }
}
