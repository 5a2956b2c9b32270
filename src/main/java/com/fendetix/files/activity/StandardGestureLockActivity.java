/*
 * Gesture-pattern lock screen that sets, verifies or unlocks with a pattern. The mode comes from
 * the "intent" extra: 0 unlocks on launch with no back button, 1 verifies, and 2 sets. With no
 * stored pattern, any mode runs a two-draw setup that saves the pattern, clears the number
 * password and posts bus events. With a stored pattern, a correct drawing opens IndexActivity in
 * mode 0 or PasswordChooseAct in mode 1.
 */
package com.fendetix.files.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.BusUtils;
import com.fendetix.files.R;
import com.fendetix.files.base.MyApplication;
import com.fendetix.files.utils.ConstansUtils;
import com.fendetix.files.utils.IntentUtils;
import com.fendetix.files.utils.ShowMessage;
import com.fendetix.files.view.lockview.GestureLockView;
import com.fendetix.files.view.lockview.listener.OnGestureLockListener;

public class StandardGestureLockActivity extends Activity {
    /**
     * Stored pattern, read once in initView. Empty selects the setup flow and non-empty selects
     * verification.
     */
    private String str_password = "";
    private GestureLockView mGestureLockView;
    private TextView tv_title;
    private TextView tv_clear;
    /**
     * 0 while waiting for the first drawing and 1 while waiting for the confirming drawing. Only
     * tv_clear resets it to 0.
     */
    private int edit_num = 0;
    private String password1 = "", password2 = "";
    private int intenttype = 0;
    LinearLayout ig_back;
    TextView tv_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standard);
        ButterKnife.bind(this);
        BusUtils.register(this);
        // Requires the launching Intent to carry extras. A missing "intent" key reads as 0, the
        // unlock mode.
        int intent = getIntent().getExtras().getInt("intent");
        intenttype = intent;
        if (intent == 0) {
            tv_name.setText("手势图");
            ig_back.setVisibility(View.GONE);
        } else if (1 == intent) {
            tv_name.setText("验证密码");
            ig_back.setVisibility(View.VISIBLE);

        } else if (2 == intent) {
            tv_name.setText("设置密码");
            ig_back.setVisibility(View.VISIBLE);

        }
        ig_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StandardGestureLockActivity.this.finish();
            }
        });

        //获取存储的密码
        initView();
        initListener();
    }

    private void initView() {
        str_password = ConstansUtils.getPassword(StandardGestureLockActivity.this, "picturepassword");
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("请选择4-9个连接点");
        tv_clear = findViewById(R.id.tv_clear);
        mGestureLockView = findViewById(R.id.glv);
        mGestureLockView.setUseAnim(true);
        mGestureLockView.setShowGuides(false);
        mGestureLockView.setNormalColor(0xff979797);
        mGestureLockView.setPressColor(0xff20854B);
        mGestureLockView.setErrorColor(0xffff0000);
        mGestureLockView.setUseVibrate(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activities.remove(this);
        BusUtils.unregister(this);

    }

    /**
     * tv_clear resets both the view and the setup step, so the next drawing starts a fresh first
     * entry.
     */
    private void initListener() {

        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mGestureLockView) {
                    mGestureLockView.clearView();
                }
                edit_num = 0;
            }
        });
        mGestureLockView.setGestureLockListener(new OnGestureLockListener() {
            @Override
            public void onStarted() {
                //手势绘制开始
            }

            @Override
            public void onProgress(String password) {
                //手势绘制过程，返回绘制的密码
            }

            @Override
            public void onComplete(String password) {
                //手势绘制完成，返回绘制的密码
                if (TextUtils.isEmpty(password)) {
                    return;
                }

                // A drawing is accepted only if its password string has 4 to 9 characters. For
                // example, a length of 3 or 10 is cleared and rejected with a toast.
                if (4 > password.length() || 9 < password.length()) {
                    mGestureLockView.clearView();
                    ShowMessage.showToast(StandardGestureLockActivity.this, "请选择4-9个连接点");
                    return;
                }

                if (TextUtils.isEmpty(str_password)) {
                    //设置密码
                    mGestureLockView.clearView();
                    // The first valid drawing is only remembered. The second is compared against
                    // it.
                    if (edit_num == 0) {
                        password1 = password;
                        edit_num = 1;
                    } else {
                        password2 = password;
                        // On a mismatch edit_num stays 1, so every further drawing is compared
                        // against the same first drawing until tv_clear is tapped.
                        if (!password1.equals(password2)) {
                            ShowMessage.showToast(StandardGestureLockActivity.this, "两次手势连接不一致");
                        } else {


                            // Saving a pattern empties the number password, so SplashActivity
                            // routes to this gesture lock from then on.
                            ConstansUtils.putPassword(StandardGestureLockActivity.this, "numberpassword", "");
                            ConstansUtils.putPassword(StandardGestureLockActivity.this, "picturepassword", password2);
                            BusUtils.post("刷新密码");
                            BusUtils.post("关闭密码选择页");
                            ShowMessage.showToast(StandardGestureLockActivity.this, "设置成功");
                            finish();
                        }

                    }
                } else {
                    //验证密码
                    if (str_password.equals(password)) {
                        mGestureLockView.clearView();

                        // In mode 2 with a stored pattern, a correct drawing only clears the view.
                        if (intenttype == 0) {
                            IntentUtils.getInstance().openActivity(StandardGestureLockActivity.this, IndexActivity.class);
                            finish();

                        } else if (1 == intenttype) {
                            IntentUtils.getInstance().openActivity(StandardGestureLockActivity.this, PasswordChooseAct.class);
                            finish();

                        }

                    } else {
                        ShowMessage.showToast(StandardGestureLockActivity.this, "密码错误o(╯□╰)o~");
                        // A wrong drawing shows the error state for 1000 ms and keeps the activity
                        // open for another try.
                        mGestureLockView.showErrorStatus(1000L);
                    }

                }
            }
        });

    }
}
