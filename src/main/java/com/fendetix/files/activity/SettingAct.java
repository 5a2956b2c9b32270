/*
 * The settings screen: it shows the version name and lock state, keeps two on/off switches in
 * SharedPreferences, opens other screens from row taps, stores a picked and compressed cover
 * image, and checks for an app update. onCreate binds views, registers with BusUtils and
 * MyApplication.activities, builds the picker style, then runs initView, which reads version data
 * from the launch intent and wires listeners. When versionCode is still 0, tapping the update row
 * starts initUpdata on a worker thread. That thread writes the volatile fields and posts message
 * 0, and the main-thread handler then calls onClick again to compare. Both registrations are
 * undone in onDestroy.
 */
package com.fendetix.files.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.fendetix.files.R;
import com.fendetix.files.base.MyApplication;
import com.fendetix.files.bean.UpdateAppBean;
import com.fendetix.files.fragment.MyFragment;
import com.fendetix.files.utils.ConstansUtils;
import com.fendetix.files.utils.CustomDialogUtils;
import com.fendetix.files.utils.GlideEngine;
import com.fendetix.files.utils.HttpPostUtils;
import com.fendetix.files.utils.IntentUtils;
import com.fendetix.files.utils.LogTools;
import com.fendetix.files.utils.ShowMessage;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;
import top.zibin.luban.OnRenameListener;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.DateUtils;
import com.luck.picture.lib.utils.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class SettingAct extends Activity implements View.OnClickListener, CustomDialogUtils.MyDialog {
    /**
     * This store is opened lazily in initView. The choose_switch listener writes through editor,
     * which initView assigns before it attaches that listener.
     */
    private SharedPreferences sharedPreferences = null;
    private SharedPreferences.Editor editor = null;

    /**
     * Same pattern as the first pair, for choose_switch2 under its own file and key.
     */
    private SharedPreferences sharedPreferences2 = null;
    private SharedPreferences.Editor editor2 = null;

    RelativeLayout rl_xieyi;
    RelativeLayout rl_yinsi;
    Switch choose_switch;
    Switch choose_switch2;
    LinearLayout ig_back;
    TextView tv_gengxin2;
    RelativeLayout rl_gengxin;
    RelativeLayout rl_guanyu;
    RelativeLayout rl_mima;
    TextView tv_mima2;
    RelativeLayout rl_changeicon;
    RelativeLayout rl_guli;
    RelativeLayout rl_fengm;

    /**
     * These are volatile because initUpdata's worker thread writes them while onClick reads them
     * on the main thread. A versionCode of 0 means the server version is not yet known.
     */
    private volatile int appversionCode = 0;
    private volatile int versionCode = 0;
    private volatile String apkUrl = "";
    private volatile String remokes = "";
    /**
     * Cached by initPassword, where empty means unset. The rl_mima branch reads only these cached
     * copies, so they are refreshed when the bus tag arrives.
     */
    private String numberpassword = "";
    private String picturepassword = "";

    private volatile String updateurl = "";
    private int pictureMimeType = SelectMimeType.ofImage();
    private PictureSelectorStyle selectorStyle = null ;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread, so handleMessage may touch views and call onClick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://点版本行时才去取版本号：取回后接着比较
                    // The nonzero check stops a loop: if the server reported 0, re-running onClick
                    // would see versionCode == 0 and start another fetch.
                    if (versionCode != 0) {
                        onClick(rl_gengxin);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must precede ButterKnife.bind, since the binder finds every view in this
        // layout; registering with BusUtils lets noParamFun receive posts.
        setContentView(R.layout.activity_setting);
        BusUtils.register(SettingAct.this);
        ButterKnife.bind(this);
        MyApplication.activities.add(SettingAct.this);

        // These three style objects configure the picker's main list, title bar and bottom bar,
        // and they are combined into selectorStyle, which the rl_fengm branch passes to
        // PictureSelector.
        SelectMainStyle mainStyle = new SelectMainStyle();
        mainStyle.setSelectNumberStyle(true);
        mainStyle.setPreviewSelectNumberStyle(false);
        mainStyle.setPreviewDisplaySelectGallery(true);
        mainStyle.setSelectBackground(R.drawable.ps_default_num_selector);
        mainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector);
        mainStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg);
        mainStyle.setSelectNormalTextColor(ContextCompat.getColor(this, R.color.ps_color_53575e));
        mainStyle.setSelectNormalText(this.getString(R.string.ps_send));
        mainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);
        // The size is given in dp and converted to pixels for this screen; at density 3.0, 52 dp
        // is 156 px.
        mainStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dip2px(this, 52));
        mainStyle.setPreviewSelectText(this.getString(R.string.ps_select));
        mainStyle.setPreviewSelectTextSize(14);
        mainStyle.setPreviewSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));
        mainStyle.setPreviewSelectMarginRight(DensityUtil.dip2px(this, 6));
        mainStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg);
        mainStyle.setSelectText(this.getString(R.string.ps_send_num));
        mainStyle.setSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));
        mainStyle.setMainListBackgroundColor(ContextCompat.getColor(this, R.color.ps_color_black));
        mainStyle.setCompleteSelectRelativeTop(true);
        mainStyle.setPreviewSelectRelativeBottom(true);
        mainStyle.setAdapterItemIncludeEdge(false);

        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setHideCancelButton(true);
        titleBarStyle.setAlbumTitleRelativeLeft(true);
        titleBarStyle.setTitleAlbumBackgroundResource(R.drawable.ps_album_bg);
        titleBarStyle.setTitleDrawableRightResource(R.drawable.ps_ic_grey_arrow);
        titleBarStyle.setPreviewTitleLeftBackResource(R.drawable.ps_ic_normal_back);

        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(this, R.color.ps_color_half_grey));
        bottomNavBarStyle.setBottomPreviewNormalText(this.getString(R.string.ps_preview));
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(this, R.color.ps_color_9b));
        bottomNavBarStyle.setBottomPreviewNormalTextSize(16);
        bottomNavBarStyle.setCompleteCountTips(false);
        bottomNavBarStyle.setBottomPreviewSelectText(this.getString(R.string.ps_preview_num));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));

        selectorStyle = new PictureSelectorStyle();
        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setSelectMainStyle(mainStyle);

        // Called last, because initView uses the views bound above.
        initView();
    }

    /**
     * Runs the network request off the main thread, where Android forbids network calls. A null
     * response or an exception posts no message, so the tap shows nothing and the next tap tries
     * again.
     */
    private void initUpdata() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Refreshed here because the launch intent may not have supplied it, leaving
                    // the default of 0.
                    appversionCode = AppUtils.getAppVersionCode();
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("status", "1");
                    map.put("type", "2");
                    UpdateAppBean.DateBean dateBean =
                            HttpPostUtils.upDateApp("http://203.0.113.45:80/admgr/apis/h5/versionUpdate", map);
                    if (dateBean != null) {
                        apkUrl = dateBean.getDownloadurl();
                        versionCode = dateBean.getVersions();
                        remokes = dateBean.getRemokes();
                        updateurl = dateBean.getUpdateurl();
                        // All four fields are written before the message is sent, so the handler's
                        // call to onClick compares the fresh values.
                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    LogTools.e("Exception=" + e.toString());
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void initView() {
        try {
            // Missing extras give null strings and 0 ints; a versionCode of 0 makes the first tap
            // on the update row fetch from the server.
            Intent intent = getIntent();
            updateurl = intent.getStringExtra("updateurl");
            appversionCode = intent.getIntExtra("appversionCode", 0);
            versionCode = intent.getIntExtra("versionCode", 0);
            apkUrl = intent.getStringExtra("apkUrl");
            remokes = intent.getStringExtra("remokes");
        } catch (Exception e) {
        }
        // Visibility is decided only here, from the intent's updateurl; a later value written by
        // initUpdata does not change it.
        if (TextUtils.isEmpty(updateurl)){
            rl_changeicon.setVisibility(View.GONE);
        }else{
            rl_changeicon.setVisibility(View.VISIBLE);
        }
        initPassword();
        // 加载已保存的开关状态，未保存时默认为0
        if (sharedPreferences == null) {
            sharedPreferences = getSharedPreferences("close_app", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
        }
        // Only a stored 1 checks the switch; otherwise its state stays as inflated.
        if (1 == sharedPreferences.getInt("close_app", 0)) {
            choose_switch.setChecked(true);
        }
        // 加载已保存的开关状态，未保存时默认为0
        if (sharedPreferences2 == null) {
            sharedPreferences2 = getSharedPreferences("close_app2", Context.MODE_PRIVATE);
            editor2 = sharedPreferences2.edit();
        }
        if (1 == sharedPreferences2.getInt("close_app2", 0)) {
            choose_switch2.setChecked(true);
        }
        rl_fengm.setOnClickListener(this);
        rl_changeicon.setOnClickListener(this);
        ig_back.setOnClickListener(this);
        rl_xieyi.setOnClickListener(this);
        rl_yinsi.setOnClickListener(this);
        rl_gengxin.setOnClickListener(this);
        rl_guanyu.setOnClickListener(this);
        rl_mima.setOnClickListener(this);
        rl_guli.setOnClickListener(this);
        String name = AppUtils.getAppVersionName();
        if (!TextUtils.isEmpty(name))
            tv_gengxin2.setText(name);
        // The listeners are attached after the saved states are restored, so the setChecked calls
        // above do not write the value back.
        choose_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putInt("close_app", 1);
                } else {
                    editor.putInt("close_app", 0);
                }
                // commit writes synchronously and returns a success flag, which is ignored here.
                editor.commit();
            }
        });
        choose_switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor2.putInt("close_app2", 1);
                } else {
                    editor2.putInt("close_app2", 0);
                }
                editor2.commit();
            }
        });
    }

    /**
     * The label shows the first state in grey (0xff666666) only when both passwords are empty.
     * Either one being set shows the second state in blue.
     */
    private void initPassword() {
        numberpassword = ConstansUtils.getPassword(SettingAct.this, "numberpassword");
        picturepassword = ConstansUtils.getPassword(SettingAct.this, "picturepassword");
        if (TextUtils.isEmpty(numberpassword) && TextUtils.isEmpty(picturepassword)) {
            tv_mima2.setText("关");
            tv_mima2.setTextColor(0xff666666);
        } else {
            tv_mima2.setText("开");
            tv_mima2.setTextColor(0xff1092F0);
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle is made on each click; only the rl_mima, rl_xieyi and rl_yinsi cases fill
        // it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.rl_changeicon:
                IntentUtils.getInstance().openActivity(SettingAct.this, ChooseIconAct.class);
                break;
            case R.id.rl_mima:
                // With no password, the user goes to the chooser. When both passwords exist, the
                // number one wins and CalculatorAct opens; the gesture screen opens only for a
                // picture password alone. Both paths pass intent=1.
                if(TextUtils.isEmpty(numberpassword) && TextUtils.isEmpty(picturepassword)){
                    IntentUtils.getInstance().openActivity(SettingAct.this, PasswordChooseAct.class);
                }else{
                    if(!TextUtils.isEmpty(numberpassword)){
                        bundle.putInt("intent", 1);
                        IntentUtils.getInstance().openActivity(SettingAct.this, CalculatorAct.class,bundle);
                    }else{
                        if(!TextUtils.isEmpty(picturepassword)){
                            bundle.putInt("intent", 1);
                            IntentUtils.getInstance().openActivity(SettingAct.this, StandardGestureLockActivity.class,bundle);
                        }
                    }
                }
                break;
            case R.id.ig_back:
                finish();
                break;
            case R.id.rl_xieyi:
                // rl_xieyi and rl_yinsi open the same WebXieYiActivity, told apart only by type 1
                // or 2.
                bundle.putInt("type", 1);
                IntentUtils.getInstance().openActivity(SettingAct.this, WebXieYiActivity.class, bundle);
                break;
            case R.id.rl_fengm:
                // At most one image can be picked, and the compress engine fills the compressed
                // path that onResult reads.
                PictureSelector.create(SettingAct.this)
                        .openGallery(pictureMimeType)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setMaxSelectNum(1)
                        .setMinSelectNum(0)
                        .isMaxSelectEnabledMask(true)
                        .setSelectorUIStyle(selectorStyle)
                        .setCompressEngine(new ImageFileCompressEngine())
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                String url = "";
                                // An empty result keeps url as "". A compression error leaves the
                                // path empty as well, so both cases end in the failure toast.
                                if (ObjectUtils.isNotEmpty(result)) {
                                    url = result.get(0).getCompressPath();
                                }
                                if (TextUtils.isEmpty(url)){
                                    ShowMessage.showToast(SettingAct.this, "设置失败");
                                }else{
                                    // The path is stored first, so listeners of the two bus tags
                                    // can reload with the new cover.
                                    ConstansUtils.putALBUM_COVER(SettingAct.this,url);
                                    //刷新照片
                                    BusUtils.post("刷新照片列表");
                                    //刷新视频
                                    BusUtils.post("刷新视频列表");
                                    ShowMessage.showToast(SettingAct.this, "设置成功");
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                break;
            case R.id.rl_guli:
                CustomDialogUtils.showNoticeDialog("提示", "        免费、简洁，点击观看广告支持下小编吧 ( •̥́ ˍ •̀ू )", "支持小编", "残忍拒绝", SettingAct.this, null);
                break;
            case R.id.rl_yinsi:
                bundle.putInt("type", 2);
                IntentUtils.getInstance().openActivity(SettingAct.this, WebXieYiActivity.class, bundle);
                break;
            case R.id.rl_gengxin:
                // Two phases: with no server version yet, this fetches and returns; the handler
                // re-enters once the version arrives. Example: installed 12 and server 13 opens
                // MyFragment's update dialog with apkUrl; 13 and 13 shows the up-to-date toast; 14
                // and 13 shows nothing.
                LogTools.e("appversionCode=" + appversionCode + "-versionCode=" + versionCode);
                if (versionCode == 0) {
                    initUpdata();
                    // initUpdata works on another thread: the handler compares once the version
                    // has arrived.
                    break;
                }
                if (appversionCode < versionCode) {
                    // The server's remokes text follows "V" in the title, while the body lines are
                    // fixed.
                    MyFragment.initupdateapp(apkUrl, "发现新版本V" + remokes, "1、部分bug修复，界面美化\n" +
                            "2、文件批量管理，排序展示,网址优化。\n");
                } else if (appversionCode == versionCode) {
                    ShowMessage.showToast(SettingAct.this, "已经是最新版本");
                }
                break;
            case R.id.rl_guanyu:
                IntentUtils.getInstance().openActivity(SettingAct.this, AboutAct.class);
                break;
        }
    }

    @Override
    public void cancel(int which) {

    }

    /**
     * Part of CustomDialogUtils.MyDialog: the title is ignored, and MyFragment.encourage runs with
     * this activity.
     */
    @Override
    public void sure(String title) {
        MyFragment.encourage(SettingAct.this);
    }

    /**
     * BusUtils calls this on the main thread when "刷新密码" is posted, between registration in
     * onCreate and unregistration in onDestroy, so the label and the rl_mima routing follow
     * password changes made on other screens.
     */
    @BusUtils.Bus(tag = "刷新密码", threadMode = BusUtils.ThreadMode.MAIN)
    public void noParamFun() {
        initPassword();
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations from onCreate, so the application list and the bus drop this
        // activity.
        super.onDestroy();
        MyApplication.activities.remove(SettingAct.this);
        BusUtils.unregister(SettingAct.this);
    }

    /**
     * The picker calls onStartCompress with the chosen Uris. Each file is then reported back
     * through call, keyed by its source. The class is static, so it keeps no reference to the
     * activity.
     */
    private static class ImageFileCompressEngine implements CompressFileEngine {

        @Override
        public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
            // ignoreBy(0): every file, however small, is compressed into the app's cache, since
            // onResult takes only the compressed path.
            Luban.with(context).load(source).ignoreBy(0).setRenameListener(new OnRenameListener() {
                @Override
                public String rename(String filePath) {
                    // Keeps the text from the last dot onward, so a.png gives CMP_ plus a
                    // generated name plus .png; a path with no dot gets .jpg.
                    int indexOf = filePath.lastIndexOf(".");
                    String postfix = indexOf != -1 ? filePath.substring(indexOf) : ".jpg";
                    return DateUtils.getCreateFileName("CMP_") + postfix;
                }
            }).setCompressListener(new OnNewCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String source, File compressFile) {
                    // The callback receives the compressed file's absolute path, which the picker
                    // exposes as the compress path read in onResult.
                    if (call != null) {
                        call.onCallback(source, compressFile.getAbsolutePath());
                    }
                }

                @Override
                public void onError(String source, Throwable e) {
                    if (call != null) {
                        // A null path marks the compression of this source as failed.
                        call.onCallback(source, null);
                    }
                }
            }).launch();
        }
    }
}
