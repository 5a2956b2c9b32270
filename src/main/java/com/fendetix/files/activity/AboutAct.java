/*
 * Shows the app's name and version, both read at run time through AppUtils, on a screen whose only
 * control is a back button that finishes it. The activity adds itself to MyApplication.activities
 * when created and removes itself when destroyed.
 */
package com.fendetix.files.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.fendetix.files.R;
import com.fendetix.files.base.MyApplication;

/**
 * 关于我们：显示应用名称和版本号。
 */
public class AboutAct extends Activity implements View.OnClickListener {
    private LinearLayout ig_back = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Paired with the remove in onDestroy, so the shared list holds this screen only while it
        // exists.
        MyApplication.activities.add(this);
        ig_back = findViewById(R.id.ig_back);
        ig_back.setOnClickListener(this);
        TextView tv_app_name = findViewById(R.id.tv_app_name);
        TextView tv_version = findViewById(R.id.tv_version);
        tv_app_name.setText(AppUtils.getAppName());
        tv_version.setText("版本号：V" + AppUtils.getAppVersionName());
    }

    @Override
    public void onClick(View v) {
        // Only the back button is given this listener, so no other id reaches this switch.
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
