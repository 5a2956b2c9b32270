/*
 * A fragment page whose rows open the settings or about screens, open a market rating page, save a
 * bundled image to the DCIM folder, play a reward video ad, or check for an app update. Update
 * data arrives either through setData or through initUpdata, which fetches it on a worker thread
 * and posts message 0 to the handler. The handler then refreshes the rl_guli row and, once a
 * server version is known, replays the update click. type_diallog records which dialog was opened
 * last, so the shared sure callback can run the matching action.
 */
package com.fendetix.files.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.fendetix.files.R;
import com.fendetix.files.activity.AboutAct;
import com.fendetix.files.activity.SettingAct;
import com.fendetix.files.bean.UpdateAppBean;
import com.fendetix.files.utils.ConstansUtils;
import com.fendetix.files.utils.CustomDialogUtils;
import com.fendetix.files.utils.HttpPostUtils;
import com.fendetix.files.utils.IntentUtils;
import com.fendetix.files.utils.LogTools;
import com.fendetix.files.utils.ShowMessage;
import com.velvolia.adlibrary.interfaces.RewardVideoCompat;
import com.velvolia.adlibrary.listener.RewardVideoAdListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import listener.Md5CheckResultListener;
import listener.UpdateDownloadListener;

import model.UiConfig;
import model.UpdateConfig;

import update.UpdateAppUtils;

public class MyFragment extends Fragment implements View.OnClickListener, CustomDialogUtils.MyDialog {
    RelativeLayout rl_fenx;
    RelativeLayout rl_guanyu;
    RelativeLayout rl_guli;
    RelativeLayout rl_shez;
    RelativeLayout rl_pingfen;
    RelativeLayout rl_gengxin;
    TextView tv_gengxin2;
    private View view = null;
    /**
     * These update fields are volatile because initUpdata writes them on a worker thread while the
     * main thread reads them in onClick and the handler.
     */
    private volatile String updateurl = "";
    private volatile int appversionCode = 0;
    /**
     * versionCode is the server's build number; 0 means it is not yet known, which makes the
     * update click fetch it first.
     */
    private volatile int versionCode = 0;
    private volatile String apkUrl = "", remokes = "";
    /**
     * 1 marks the support dialog and 2 the save-image dialog; while it is 0, sure does nothing.
     */
    private int type_diallog = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        view = inflater.inflate(R.layout.fragment_my, container, false);
        // The rl_ and tv_ fields stay null until this bind runs, which is why initView waits for
        // onActivityCreated.
        ButterKnife.bind(this, view);
        // This registration is undone in onDestroy.
        BusUtils.register(this);
        return view;
    }

    /**
     * Values stored here let a later update click skip the network fetch when versionCode is
     * non-zero; rl_guli's visibility is only recomputed in initView and in the handler.
     */
    public void setData(String apkUrl, String updateurl, int appversionCode, int versionCode, String remokes) {
        this.apkUrl = apkUrl;
        this.updateurl = updateurl;
        this.appversionCode = appversionCode;
        this.versionCode = versionCode;
        this.remokes = remokes;
        LogTools.e("updateurl=" + updateurl + "appversionCode=" + appversionCode
                + "-versionCode=" + versionCode);
    }

    /**
     * 判断是否安装应用市场
     */
    public boolean hasAnyMarketInstalled(Context context) {

        // Any activity that resolves a market details link counts, so one or more matches returns
        // true; MATCH_DEFAULT_ONLY limits the query to activities that accept the default
        // category.
        Intent intent = new Intent();
        intent.setData(Uri.parse("market://details?id=android.browser"));
        List<ResolveInfo> list = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() != 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        // tv_gengxin2 is overwritten only when the name is non-empty, so an empty name leaves the
        // layout's own text.
        String versionName = AppUtils.getAppVersionName();
        if (!TextUtils.isEmpty(versionName)) {
            tv_gengxin2.setText(versionName);
        }

        /**
         *  更新地址为空时隐藏鼓励入口
         */
        if (TextUtils.isEmpty(updateurl)) {
            // The handler repeats this same check after a fetch, because updateurl may change
            // then.
            rl_guli.setVisibility(View.GONE);
        } else {
            rl_guli.setVisibility(View.VISIBLE);
        }
        //控件点击事件
        rl_fenx.setOnClickListener(this);
        // All six rows share this fragment as listener and are told apart by id in onClick.
        rl_shez.setOnClickListener(this);
        rl_guli.setOnClickListener(this);
        rl_guanyu.setOnClickListener(this);
        rl_pingfen.setOnClickListener(this);
        rl_gengxin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the settings case fills this bundle; the other cases ignore it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.rl_fenx://分享（保存图片）
                // This is set before the dialog opens, because sure is called back later and reads
                // it.
                type_diallog = 2;
                CustomDialogUtils.showSaveImageDialog("保存", "取消", getActivity(), this);
                break;
            case R.id.rl_shez://设置
                // SettingAct receives the current values under these keys, which may still be the
                // unfetched defaults when versionCode is 0.
                bundle.putString("updateurl", updateurl);
                bundle.putInt("appversionCode", appversionCode);
                bundle.putInt("versionCode", versionCode);
                bundle.putString("apkUrl", apkUrl);
                bundle.putString("remokes", remokes);
                IntentUtils.getInstance().openActivity(getActivity(), SettingAct.class, bundle);
                break;
            case R.id.rl_guli://鼓励一下
                type_diallog = 1;
                CustomDialogUtils.showNoticeDialog("提示", "        免费、简洁，点击观看广告支持下小编吧 ( •̥́ ˍ •̀ू )", "支持小编", "残忍拒绝", getActivity(), this);
                break;
            case R.id.rl_guanyu://关于
                IntentUtils.getInstance().openActivity(getActivity(), AboutAct.class);
                break;
            case R.id.rl_pingfen://给个评分
                // When no market app resolves, a toast is shown instead of starting an activity
                // that nothing could handle.
                if (hasAnyMarketInstalled(getActivity())) {
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } else {
                    ShowMessage.showToast(getActivity(), "抱歉您的手机尚未安转应用市场！");
                }
                break;
            case R.id.rl_gengxin://检查版本更新
                LogTools.e("appversionCode=" + appversionCode
                        + "-versionCode=" + versionCode);
                // When versionCode is 0, initUpdata fetches the server data and, on success, the
                // handler calls onClick(rl_gengxin) again, which then reaches the comparison
                // below. If the fetch fails or returns null, nothing more happens until the next
                // click.
                if (versionCode == 0) {
                    initUpdata();//版本号取回后在 handler 里比较
                    break;
                }
                // For example, installed 12 and server 13 opens the update dialog, while installed
                // 13 and server 13 shows the latest-version toast.
                if (appversionCode < versionCode) {
                    initupdateapp(apkUrl, "发现新版本V" + remokes, "1、部分bug修复，界面美化\n" +
                            "2、文件批量管理，排序展示,网址优化。\n");
                } else {
                    ShowMessage.showToast(getActivity(), "已经是最新版本");
                }

                break;
        }
    }

    /**
     * 执行更新动作-初始化
     *
     * @param apkUrl
     */
    public static void initupdateapp(String apkUrl, String title, String remakes) {
        // This method is static, so it needs no fragment instance; the config turns on the
        // library's Wi-Fi and MD5 checks and sets the notification icon.
        UpdateConfig updateConfig = new UpdateConfig();
        updateConfig.setCheckWifi(true);
        updateConfig.setNeedCheckMd5(true);
        updateConfig.setNotifyImgRes(R.mipmap.icon_1);

        UiConfig uiConfig = new UiConfig();
        uiConfig.setUiType("PLENTIFUL");

        UpdateAppUtils
                .getInstance()
                .apkUrl(apkUrl)
                .updateTitle(title)
                .updateContent(remakes)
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
                    public void onError(Throwable e) {
                    }
                })
                .update();

    }

    /**
     * 获取服务器上的版本号
     */
    private void initUpdata() {
        // The request runs on its own thread because network calls are not allowed on the main
        // thread; results reach the UI only through the handler.
        new Thread() {
            @Override
            public void run() {
                try {
                    // The installed build is read fresh here, so the later comparison uses the
                    // current value.
                    appversionCode = AppUtils.getAppVersionCode();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("status", "1");
                    map.put("type", "2");
                    UpdateAppBean.DateBean upDateApp = HttpPostUtils.upDateApp("http://203.0.113.10:80/admgr/apis/h5/versionUpdate", map);
                    // A null reply leaves every field unchanged and sends no message.
                    if (upDateApp != null) {
                        apkUrl = upDateApp.getDownloadurl();
                        versionCode = upDateApp.getVersions();
                        remokes = upDateApp.getRemokes();
                        updateurl = upDateApp.getUpdateurl();
                        //发送更新通知
                        Message message = new Message();
                        message.what = 0;
                        // Sending the message moves the view work onto the handler's looper, the
                        // thread the fragment was created on, instead of this worker.
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // Any exception is logged and swallowed, which leaves versionCode at 0, so the
                    // next click tries the fetch again.
                    LogTools.e("Exception=" + e.toString());
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //获取服务器版本号后接受消息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0, sent after a successful fetch, is handled.
            switch (msg.what) {
                case 0:
                    if (TextUtils.isEmpty(updateurl)) {
                        rl_guli.setVisibility(View.GONE);
                    } else {
                        rl_guli.setVisibility(View.VISIBLE);
                    }
                    //点检查更新时才去取版本号：取回后接着比较
                    if (versionCode != 0) {
                        // Re-entering onClick with the row takes the comparison path because
                        // versionCode is now non-zero; a server version of 0 is skipped, so it
                        // cannot loop into another fetch.
                        onClick(rl_gengxin);
                    }
                    break;

            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    @Override
    public void sure(String title) {
        // Both dialogs share this callback; title is ignored and type_diallog picks the action.
        if (1 == type_diallog) {//鼓励
            encourage(getActivity());
        } else if (2 == type_diallog) {
            saveImage();
        }
    }

    /**
     * 鼓励：观看激励视频（设置页的鼓励也走这里）
     */
    public static void encourage(final Activity activity) {
        // When ConstansUtils.getintSdk returns false, only a retry toast is shown and no ad is
        // loaded.
        if (!ConstansUtils.getintSdk(activity)) {
            ShowMessage.showToast(activity, "请稍后重试");
            return;
        }
        final RewardVideoCompat rewardVideoCompat = new RewardVideoCompat(activity);
        // The ad is shown only after loading succeeds, and a load error shows the same retry
        // toast; the click, dismiss and reward callbacks do nothing.
        rewardVideoCompat.loadAd(new RewardVideoAdListener() {
            @Override
            public void onADSuccess() {
                rewardVideoCompat.showAd();
            }

            @Override
            public void onADError(int errorCode, String msg) {
                ShowMessage.showToast(activity, "请稍后重试");
            }

            @Override
            public void onADclick() {

            }

            @Override
            public void onADDismiss() {

            }

            @Override
            public void onADReward(boolean isReward) {

            }
        });
    }

    /**
     * 保存图片到相册
     */
    private void saveImage() {
        // The bitmap is decoded on the calling thread; only the file write runs on the worker.
        Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.save);
        //离开本页后 getActivity() 为空：子线程用应用的 Context，提示回到主线程显示
        final Context context = getActivity().getApplicationContext();
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (saveImageToGallery(bitmap, context)) {
                    // The toasts go through runOnUiThread because this code runs on the worker
                    // thread.
                    ThreadUtils.runOnUiThread(() -> ShowMessage.showToast(context, "保存成功"));
                } else {
                    ThreadUtils.runOnUiThread(() -> ShowMessage.showToast(context, "保存失败"));
                }
            }
        }).start();
    }

    /**
     * 保存图片到相册
     *
     * @param bmp     bitmap位图
     * @param context 上下文
     * @return 是否成功
     */
    public boolean saveImageToGallery(Bitmap bmp, Context context) {
        // 首先保存图片
        File appDir = new File(getDCIM());
        if (!appDir.exists()) {
            // mkdir creates only the last directory level.
            appDir.mkdir();
        }
        // The millisecond timestamp gives saves made in different milliseconds distinct names.
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // The success result comes from compress; PNG is lossless, so the quality value of 100
            // is ignored.
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            Uri uri = Uri.fromFile(file);
            // The broadcast asks the media scanner to index the new file, so it shows up in
            // gallery apps.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return isSuccess;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /* 获取DCIM文件夹路径 */
    public String getDCIM() {
        //判断外部存储是否可用
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // An empty path is returned when external storage is not mounted.
            return "";
        } else if (new File(Environment.getExternalStorageDirectory().getPath() + "/dcim")
                .exists()) {
            // An existing lowercase dcim folder is used first; otherwise DCIM is used, created if
            // needed, and an empty path is returned if creating it fails.
            return Environment.getExternalStorageDirectory().getPath() + "/dcim";
        } else {
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM");
            if (!file.exists()) {
                if (file.mkdir()) {
                    return Environment.getExternalStorageDirectory().getPath() + "/DCIM";
                } else {
                    return "";
                }
            }
            return Environment.getExternalStorageDirectory().getPath() + "/DCIM";
        }
    }

    @Override
    public void cancel(int which) {

    }
}
