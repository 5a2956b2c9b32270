/*
 * Lets the user choose a number password or a gesture password, or clear them, and asks for
 * confirmation before switching from one to the other. onCreate reads both stored passwords once
 * and colours the three rows to show which one is set. It also registers the activity with
 * BusUtils and MyApplication.activities, and onDestroy undoes both registrations. onClick decides,
 * per row, whether to open a setup screen at once, show a toast, or store the pending action in
 * type and show a confirm dialog. sure then carries out whatever type holds.
 */
package com.fendetix.files.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BusUtils;
import com.fendetix.files.R;
import com.fendetix.files.base.MyApplication;
import com.fendetix.files.utils.ConstansUtils;
import com.fendetix.files.utils.CustomDialogUtils;
import com.fendetix.files.utils.IntentUtils;
import com.fendetix.files.utils.ShowMessage;

/**
 * 密码保护的选择
 */

public class PasswordChooseAct extends Activity implements View.OnClickListener,CustomDialogUtils.MyDialog{


    @Bind(R.id.ig_back)
    LinearLayout ig_back;
    @Bind(R.id.rl_pnum)
    RelativeLayout rl_pnum;//数字密码
    @Bind(R.id.rl_phand)
    RelativeLayout rl_phand;//手势密码
    @Bind(R.id.rl_pclear)
    RelativeLayout rl_pclear;//清除密码
    @Bind(R.id.iv_pnum)
    ImageView iv_pnum;
    @Bind(R.id.iv_phand)
    ImageView iv_phand;
    @Bind(R.id.iv_pclear)
    ImageView iv_pclear;

    @Bind(R.id.tv_pnum)
    TextView tv_pnum;
    @Bind(R.id.tv_phand)
    TextView tv_phand;
    @Bind(R.id.tv_pclear)
    TextView tv_pclear;
    @Bind(R.id.tv_pnum2)
    TextView tv_pnum2;
    @Bind(R.id.tv_phand2)
    TextView tv_phand2;
    @Bind(R.id.tv_pclear2)
    TextView tv_pclear2;

    /**
     * Read only in sure(), so every dialog path assigns it just before the dialog is shown.
     */
    private int type = 0;//0是设置数字密码 1是设置手势密码 2是清除全部密码
    /**
     * Snapshot taken in onCreate and never reread here. TextUtils.isEmpty treats both null and ""
     * as unset, so either result from getPassword counts as no password.
     */
    private String numberpassword = "";
    private String picturepassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passwordchoose);
        butterknife.ButterKnife.bind(this);
        // Registering here and unregistering in onDestroy lets noParamFun receive its tag only
        // while this screen exists.
        BusUtils.register(this);
        MyApplication.activities.add(this);
        ig_back.setOnClickListener(this);
        rl_pnum.setOnClickListener(this);
        rl_phand.setOnClickListener(this);
        rl_pclear.setOnClickListener(this);
        numberpassword = ConstansUtils.getPassword(this,"numberpassword");
        picturepassword = ConstansUtils.getPassword(this,"picturepassword");

        // Three of four cases are styled. With none set, the clear row is greyed. With only one
        // set, that row is highlighted and the other is greyed. With both set, neither inner
        // branch runs, so the number and gesture rows keep their layout appearance.
        if(TextUtils.isEmpty(numberpassword)&&TextUtils.isEmpty(picturepassword)){//都没有开启。界面颜色处理
            iv_pclear.setBackgroundResource(R.mipmap.pclear_false);
            tv_pclear.setTextColor(0xff929292);
            tv_pclear2.setTextColor(0xff929292);
        }else{
            iv_pclear.setBackgroundResource(R.mipmap.pclear_true);
            tv_pclear.setTextColor(0xff333333);
            tv_pclear2.setTextColor(0xff333333);
            if(!TextUtils.isEmpty(numberpassword)&&TextUtils.isEmpty(picturepassword)){
                iv_pnum.setBackgroundResource(R.mipmap.pnum_true);
                tv_pnum.setTextColor(0xff333333);
                tv_pnum2.setTextColor(0xff333333);
                tv_pnum2.setText("已启用");
                iv_phand.setBackgroundResource(R.mipmap.phand_false);
                tv_phand.setTextColor(0xff929292);
                tv_phand2.setTextColor(0xff929292);
                tv_phand2.setText("未设置");
            }else if(!TextUtils.isEmpty(picturepassword)&&TextUtils.isEmpty(numberpassword)) {
                iv_pnum.setBackgroundResource(R.mipmap.pnum_false);
                tv_pnum.setTextColor(0xff929292);
                tv_pnum2.setTextColor(0xff929292);
                tv_pnum2.setText("未设置");
                iv_phand.setBackgroundResource(R.mipmap.phand_true);
                tv_phand.setTextColor(0xff333333);
                tv_phand2.setTextColor(0xff333333);
                tv_phand2.setText("已启用");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activities.remove(this);
        BusUtils.unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ig_back:
                finish();
                break;
            // With nothing set, clearing only shows a toast. Otherwise type 2 is stored, and the
            // actual clearing happens in sure().
            case R.id.rl_pclear:
                if(TextUtils.isEmpty(numberpassword)&&TextUtils.isEmpty(picturepassword)){
                    ShowMessage.showToast(this,"请先设置密码保护");
                }else{
                    type = 2;
                    CustomDialogUtils.showNoticeDialog("提示","        确定关闭密码，手势密码或数字密码会被清除，请知悉。","确定","暂不",this,null);

                }
                break;
            case R.id.rl_phand:
                // With neither password set, gesture setup opens directly with intent=2. With only
                // a number password, the switch waits for confirmation. With both set, no branch
                // matches and the tap does nothing.
                Bundle b = new Bundle();

                if(TextUtils.isEmpty(numberpassword)&&TextUtils.isEmpty(picturepassword)){//都未设置
                    b.putInt("intent", 2);
                    IntentUtils.getInstance().openActivity(this, StandardGestureLockActivity.class, b);
                }else if(!TextUtils.isEmpty(numberpassword)&&TextUtils.isEmpty(picturepassword)){//之前是数字密码
                    type = 1;
                    CustomDialogUtils.showNoticeDialog("提示","        确定使用手势密码，数字密码会被清除，请知悉。","确定","暂不",this,null);

                }else if(TextUtils.isEmpty(numberpassword)&&!TextUtils.isEmpty(picturepassword)){//之前是手势密码
                    ShowMessage.showToast(this,"手势密码保护已启用");
                }

                break;
            case R.id.rl_pnum:
                // Same decision as the gesture row with the roles swapped; number setup is
                // CalculatorAct.
                Bundle b2 = new Bundle();
                if(TextUtils.isEmpty(numberpassword)&&TextUtils.isEmpty(picturepassword)){//都未设置
                    b2.putInt("intent", 2);
                    IntentUtils.getInstance().openActivity(this, CalculatorAct.class, b2);
                }else if(TextUtils.isEmpty(numberpassword)&&!TextUtils.isEmpty(picturepassword)){//之前是手势密码
                    type = 0;
                    CustomDialogUtils.showNoticeDialog("提示","        确定使用数字密码，手势密码会被清除，请知悉。","确定","暂不",this,null);

                }else if(!TextUtils.isEmpty(numberpassword)&&TextUtils.isEmpty(picturepassword)){//之前是数字密码
                    ShowMessage.showToast(this,"数字密码保护已启用");
                }
                break;
        }
    }


    /**
     * Runs on the main thread when this tag is posted through BusUtils and closes the chooser.
     */
    @BusUtils.Bus(tag = "关闭密码选择页", threadMode = BusUtils.ThreadMode.MAIN)
    public void noParamFun() {
        finish();
    }

    @Override
    public void sure(String title) {
        Bundle b = new Bundle();
        if(type==0){//设置数字密码
            b.putInt("intent", 2);
            IntentUtils.getInstance().openActivity(PasswordChooseAct.this, CalculatorAct.class, b);
        }else if(1==type){//设置手势密码
            b.putInt("intent", 2);
            IntentUtils.getInstance().openActivity(PasswordChooseAct.this, StandardGestureLockActivity.class, b);
        }else if(2==type){//清除
            ConstansUtils.PreferenceServiceClear(PasswordChooseAct.this);
            BusUtils.post("刷新密码");
            finish();
        }

    }

    @Override
    public void cancel(int which) {

    }
}
