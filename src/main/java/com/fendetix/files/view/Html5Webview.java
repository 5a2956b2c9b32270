/*
 * A WebView that configures itself in every constructor: JavaScript and DOM storage are turned on,
 * and a WebViewClient loads each clicked link in this same view.
 */
package com.fendetix.files.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 协议、隐私政策页面用的 WebView：开启 JS 和 DOM 存储，链接在本控件内打开。
 */
public class Html5Webview extends WebView {

    public Html5Webview(Context context) {
        super(context);
        init();
    }

    public Html5Webview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Html5Webview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        // 设置使用够执行JS脚本
        settings.setJavaScriptEnabled(true);
        // 设置加可以dom存储
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
                view.loadUrl(url);
                // Returning true stops the WebView's own handling of the URL, since loadUrl above
                // has already started the load.
                return true;
            }
        });
    }
}
