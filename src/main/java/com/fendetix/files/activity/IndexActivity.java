/*
 * Hosts a four-tab bottom navigation screen and, at start-up, asks a remote endpoint whether a
 * newer app version exists. onCreate binds views, adds itself to the shared
 * MyApplication.activities list, then either requests storage permission or starts the update
 * check directly, and selects tab 0. The permission callback also starts the check and reselects
 * tab 0. Tab clicks go through onClick to setTabSelection, which creates each fragment on its
 * first visit and hides the others. The update thread fills the version fields that the fourth
 * tab's fragment receives, and two back presses within two seconds finish every registered
 * activity and exit.
 */
package com.fendetix.files.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.fendetix.files.R;
import com.fendetix.files.base.MyApplication;
import com.fendetix.files.bean.UpdateAppBean;
import com.fendetix.files.fragment.ImageFragment;
import com.fendetix.files.fragment.MyFragment;
import com.fendetix.files.fragment.VideoFragment;
import com.fendetix.files.fragment.WangZhiFragment;
import com.fendetix.files.utils.ConstansUtils;
import com.fendetix.files.utils.HttpPostUtils;
import com.fendetix.files.utils.LogTools;
import com.fendetix.files.utils.ShowMessage;

import java.util.ArrayList;
import java.util.HashMap;

import listener.Md5CheckResultListener;
import listener.UpdateDownloadListener;

import model.UiConfig;
import model.UpdateConfig;

import update.UpdateAppUtils;

public class IndexActivity extends FragmentActivity {

    @Bind(R.id.iv_image)
    ImageView iv_image;

    @Bind(R.id.tv_image)
    TextView tv_image;

    @Bind(R.id.iv_video)
    ImageView iv_video;

    @Bind(R.id.tv_video)
    TextView tv_video;

    @Bind(R.id.iv_wangye)
    ImageView iv_wangye;

    @Bind(R.id.tv_wangye)
    TextView tv_wangye;

    @Bind(R.id.iv_my)
    ImageView iv_my;

    @Bind(R.id.tv_my)
    TextView tv_my;


    /**
     * Replaced on every setTabSelection call, and committed once at the end of that call.
     */
    private FragmentTransaction mTransaction = null;
    /**
     * Each tab fragment stays null until its tab is first selected. From then on this class only
     * shows or hides it and never re-creates it.
     */
    private ImageFragment imageFragment = null;
    private VideoFragment videoFragment = null;
    private WangZhiFragment wangZhiFragment = null;
    private MyFragment myFragment = null;
    /**
     * Time of the last back press that showed the exit hint. Starting at 0 makes the first press
     * always show the hint.
     */
    private long mExitTime=0;

    /**
     * Written by the update thread from the server response. These defaults are what MyFragment
     * gets if its tab opens before a response has arrived.
     */
    private String updateurl = "";
    private String apkUrl = "";
    private String remokes = "";
    private int appversionCode = 0;
    private int versionCode = 0;


    protected void onCreate(Bundle savedInstanceState) {
        // 不恢复系统保存的标签页：setTabSelection 按字段新建，恢复的会与新建的叠在一起（如旋转屏幕后）
        super.onCreate(null);
        setContentView(R.layout.activity_bottomnavigationview);
        // Registered so the double-back exit can finish it too; onDestroy removes it again.
        MyApplication.activities.add(this);
        // Must come before setTabSelection, which uses the bound views.
        ButterKnife.bind(this);
        // 用户之前没有拒绝过存储权限时，启动即申请；版本检查随后在 onRequestPermissionsResult 里做
        if (!ConstansUtils.getpermission(this)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_EXTERNAL_STORAGE, 0);
        } else {
            initUpdata();
        }
        setTabSelection(0);
    }

    /**
     * Runs on a new background thread. It reads the installed version code, posts status 1 and
     * type 2 to the update endpoint, and stores the returned download URL, version, remarks and
     * update URL. A null response leaves every field unchanged, and any exception is printed and
     * swallowed.
     */
    private void initUpdata() {
        new Thread() {
            public void run() {
                try {
                    appversionCode = AppUtils.getAppVersionCode();
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("status", "1");
                    map.put("type", "2");
                    UpdateAppBean.DateBean dateBean = HttpPostUtils.upDateApp("http://203.0.113.10:80/admgr/apis/h5/versionUpdate", map);
                    if (dateBean != null) {

                        apkUrl = dateBean.getDownloadurl();
                        versionCode = dateBean.getVersions();
                        remokes = dateBean.getRemokes();
                        updateurl = dateBean.getUpdateurl();

                        // Only a strictly higher server version opens the update flow. For
                        // example, installed 5 versus server 6 opens it, while 6 versus 6 does
                        // not. The fetched fields are kept either way.
                        if (appversionCode < versionCode) {
                            initupdateapp(apkUrl, "发现新版本V" + remokes, "1、部分bug修复，界面美化\n2、文件批量管理，排序展示,网址优化。\n");
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }


    /**
     * Sets the update library to check for Wi-Fi, verify the downloaded APK's MD5, use the given
     * notification icon and the PLENTIFUL UI type, and then calls update(). Its MD5 and download
     * callbacks have empty bodies, so their results are not used here.
     */
    private void initupdateapp(String apkUrl, String updateTitle, String updateContent) {
        UpdateConfig updateConfig = new UpdateConfig();
        updateConfig.setCheckWifi(true);
        updateConfig.setNeedCheckMd5(true);
        updateConfig.setNotifyImgRes(R.mipmap.icon_1);

        UiConfig uiConfig = new UiConfig();
        uiConfig.setUiType("PLENTIFUL");
        UpdateAppUtils
                .getInstance()
                .apkUrl(apkUrl)
                .updateTitle(updateTitle)
                .updateContent(updateContent)
                .uiConfig(uiConfig)
                .updateConfig(updateConfig)
                .setMd5CheckResultListener(new Md5CheckResultListener() {
                    @Override
                    public void onResult(boolean result) {
                    }
                })
                .setUpdateDownloadListener(new UpdateDownloadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onDownload(int progress) {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                })
                .update();

    }


    /**
     * 根据传入的index参数来设置选中的tab页。
     * 0是图像，1是视频，2是网站，3是我的
     */
    public void setTabSelection(int index) {
        // A fresh transaction is needed each time, since a committed FragmentTransaction cannot be
        // committed again.
        mTransaction =getSupportFragmentManager().beginTransaction();
        // Every tab is reset to its unselected look and every existing fragment is hidden first,
        // so only the chosen tab ends up selected and visible. An index outside 0 to 3 leaves all
        // tabs unselected and nothing shown.
        clearState();
        hideFragments(mTransaction);

        switch (index) {
            case 0:
                // 改变选中tab的图片和文字颜色
                iv_image.setBackgroundResource(R.mipmap.img_home_yes);
                // Opaque ARGB selected colour. clearState restores the opaque grey 0xff666666.
                tv_image.setTextColor(0xff4837ff);
                // The first visit adds the fragment to the container. Later visits only show it,
                // so it keeps its state.
                if (imageFragment == null) {
                    imageFragment = new ImageFragment();
                    mTransaction.add(R.id.fragment_container,imageFragment);
                } else {
                    mTransaction.show(imageFragment);
                }
                break;
            case 1:
                // 改变选中tab的图片和文字颜色
                iv_video.setBackgroundResource(R.mipmap.img_zixun_yes);
                tv_video.setTextColor(0xff4837ff);
                if (videoFragment == null) {
                    videoFragment = new VideoFragment();
                    mTransaction.add(R.id.fragment_container,videoFragment);
                } else {
                    mTransaction.show(videoFragment);
                }
                break;
            case 2:
                // 改变选中tab的图片和文字颜色
                iv_wangye.setBackgroundResource(R.mipmap.img_wang_yes);
                tv_wangye.setTextColor(0xff4837ff);
                if (wangZhiFragment == null) {
                    wangZhiFragment = new WangZhiFragment();
                    mTransaction.add(R.id.fragment_container,wangZhiFragment);
                } else {
                    mTransaction.show(wangZhiFragment);
                }
                break;
            case 3:
                // 改变选中tab的图片和文字颜色
                iv_my.setBackgroundResource(R.mipmap.img_my_yes);
                tv_my.setTextColor(0xff4837ff);
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    // The values are handed over once, at creation: whatever the update thread has
                    // stored by then. For example, they are empty strings and zeros if no response
                    // has arrived, and later updates are not passed on.
                    myFragment.setData(apkUrl, updateurl, appversionCode, versionCode, remokes);
                    mTransaction.add(R.id.fragment_container,myFragment);
                } else {
                    mTransaction.show(myFragment);
                }
                break;
            default:
                break;
        }
        mTransaction.commit();
    }

    /**
     * 清除掉所有的选中状态。
     */
    private void clearState() {
        // Puts all four tabs back to their unselected image and grey text.
        iv_image.setBackgroundResource(R.mipmap.img_home_no);
        tv_image.setTextColor(0xff666666);
        iv_video.setBackgroundResource(R.mipmap.img_zixun_no);
        tv_video.setTextColor(0xff666666);
        iv_wangye.setBackgroundResource(R.mipmap.img_wang_no);
        tv_wangye.setTextColor(0xff666666);
        iv_my.setBackgroundResource(R.mipmap.img_my_no);
        tv_my.setTextColor(0xff666666);
    }


    private void hideFragments(FragmentTransaction transaction) {
        // Only fragments already created are hidden; a null one was never added.
        if (imageFragment != null) {
            transaction.hide(imageFragment);
        }
        if (videoFragment != null) {
            transaction.hide(videoFragment);
        }
        if (wangZhiFragment != null) {
            transaction.hide(wangZhiFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
    }


    @OnClick({R.id.rl_image, R.id.rl_video, R.id.rl_wangye, R.id.rl_my})
    public void onClick(View view) {
        // Maps each tab container to its index, in the same 0 to 3 order that setTabSelection
        // uses.
        switch (view.getId()) {
            case R.id.rl_image:
                setTabSelection(0);
                break;
            case R.id.rl_video:
                setTabSelection(1);
                break;
            case R.id.rl_wangye:
                setTabSelection(2);
                break;
            case R.id.rl_my:
                setTabSelection(3);
                break;
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Example: a first press at t=10000 ms against mExitTime 0 gives a gap over 2000, so the
        // hint shows and mExitTime becomes 10000. A press at 11500 gives 1500, so every registered
        // activity is finished and the process exits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                ShowMessage.showToast(this, "再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                ArrayList<Activity> activities = MyApplication.activities;
                if (activities!=null){
                    for (Activity activity:activities){
                        activity.finish();
                    }
                }
                System.exit(0);
            }
            // Back is always consumed here, so the default back handling never runs.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }



    /**
     * Requested in onCreate under request code 0, the code onRequestPermissionsResult checks for.
     */
    private static String[] PERMISSIONS_EXTERNAL_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = true;
        // An empty grantResults, as when the request is interrupted, leaves granted true.
        if (requestCode == 0) {
            // 判断是否有权限
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            LogTools.e("putpermission:" + granted);
            // Any single refusal marks the request as denied and stores true through
            // putpermission.
            if (!granted) {//没有权限
                ConstansUtils.putpermission(IndexActivity.this, true);
            }
            // Runs whether or not permission was granted. Tab 0 already exists from onCreate, so
            // this shows it rather than adding a second one.
            initUpdata();
            setTabSelection(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps the shared list from holding this activity after it is destroyed.
        MyApplication.activities.remove(this);
    }
}
