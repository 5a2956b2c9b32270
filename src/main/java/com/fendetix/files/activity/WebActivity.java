/*
 * Shows the page from the "htmlurl" extra in a WebView with JavaScript, DOM storage, database
 * storage and zoom enabled. Links open inside the same view, and the back key steps back through
 * its history before closing the activity.
 */
package com.fendetix.files.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fendetix.files.R;
import com.fendetix.files.base.MyApplication;

public class WebActivity extends Activity implements View.OnClickListener {
    private WebView webview;

    LinearLayout ig_back;
    TextView tv_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        MyApplication.activities.add(this);
        initview();


    }

    /**
     * Requires the launching Intent to carry extras holding the URL.
     */
    private void initview() {
        String url = getIntent().getExtras().getString("htmlurl");
        ig_back.setOnClickListener(this);
        webview = findViewById(R.id.webview);

        // 启用数据库
        webview.getSettings().setDatabaseEnabled(true);
        // 设置加可以dom存储
        WebSettings settings = webview.getSettings();
        settings.setDomStorageEnabled(true);
        // 设置使用够执行JS脚本
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setUseWideViewPort(true);
        // Starts the page at 70 percent scale.
        webview.setInitialScale(70);
        webview.loadUrl(url);
        // Returning true after loadUrl keeps link clicks in this WebView instead of passing them
        // to another app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
                view.loadUrl(url);
                // 相应完成返回true
                return true;
            }
        });
    }

    /**
     * Back goes to the previous page while history exists. Only on the first page does it reach
     * the default handling, which closes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * ig_back is the only view registered with this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ig_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activities.remove(this);

    }
}
