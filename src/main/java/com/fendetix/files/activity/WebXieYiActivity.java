/*
 * Shows the user agreement or the privacy policy in an Html5Webview, with a matching title, chosen
 * by the "type" extra. The back key steps back through page history before closing, and the
 * activity keeps itself in the shared activity list while it exists.
 */
package com.fendetix.files.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fendetix.files.R;
import com.fendetix.files.base.MyApplication;
import com.fendetix.files.view.Html5Webview;

public class WebXieYiActivity extends Activity implements View.OnClickListener {
    private Html5Webview webview;

    LinearLayout ig_back;
    TextView tv_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webxieyi);
        ButterKnife.bind(this);
        MyApplication.activities.add(this);
        initview();


    }

    private void initview() {
        // Type 1 selects the user agreement and any other value selects the privacy policy. For
        // example, a missing "type" key reads as 0 and shows the privacy policy.
        int inttype = getIntent().getExtras().getInt("type");
        String url = "", title = "";
        if (1 == inttype) {
            title = "用户协议";
            url = "http://www.app-site.example/xieyi.html";
        } else {
            title = "隐私政策";
            url = "http://www.app-site.example/zhengce.html";
        }
        tv_name.setText(title);

        ig_back.setOnClickListener(this);
        webview = findViewById(R.id.webview);
        webview.setHorizontalScrollBarEnabled(false);//水平不显示（竖直的同理哦）
        webview.setVerticalScrollBarEnabled(false);
        webview.loadUrl(url);

    }

    /**
     * Back navigates within the WebView while it has history and otherwise falls through to close
     * the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Only ig_back is wired to this listener, so any click finishes the activity.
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
