// Stand-in for the UpdateAppUtils library (not served), written from the app's calls:
// init(context) at start, then getInstance().apkUrl(..).updateTitle(..).updateContent(..)
// .uiConfig(..).updateConfig(..).setMd5CheckResultListener(..).setUpdateDownloadListener(..)
// .update(). update() shows an update dialog over the top activity; its update button downloads
// the APK (HttpURLConnection, so the http.proxyHost/http.proxyPort setting applies) into the
// app's external files (or cache) folder, checks the signature if asked and hands the file to
// the package installer (utilcode's AppUtils.installApp, through its UtilsFileProvider).
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import listener.Md5CheckResultListener;
import listener.UpdateDownloadListener;
import model.UiConfig;
import model.UpdateConfig;

public class UpdateAppUtils {

    private static final String TAG = "UpdateAppUtils";
    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();
    private static Context context;

    private String apkUrl;
    private String updateTitle;
    private String updateContent;
    private UiConfig uiConfig = new UiConfig();
    private UpdateConfig updateConfig = new UpdateConfig();
    private Md5CheckResultListener md5CheckResultListener;
    private UpdateDownloadListener updateDownloadListener;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
        return this;
    }

    public UpdateAppUtils updateContent(String updateContent) {
        this.updateContent = updateContent;
        return this;
    }

    public UpdateAppUtils uiConfig(UiConfig uiConfig) {
        // This stub only stores uiConfig and never reads it, so its dialog is always a plain
        // AlertDialog. The library instead draws its update dialog according to the configured UI
        // type.
        this.uiConfig = uiConfig;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig updateConfig) {
        // Of this config, the stub reads only needCheckMd5, in update(); its other settings have
        // no effect here.
        this.updateConfig = updateConfig;
        return this;
    }

    public UpdateAppUtils setMd5CheckResultListener(Md5CheckResultListener listener) {
        this.md5CheckResultListener = listener;
        return this;
    }

    public UpdateAppUtils setUpdateDownloadListener(UpdateDownloadListener listener) {
        this.updateDownloadListener = listener;
        return this;
    }

    /** 显示更新弹窗（任意线程可调用，弹窗在主线程显示） */
    public void update() {
        // The settings of this call are taken now, so a later chain on the shared instance
        // does not change a dialog that is already up.
        final Task task = new Task(apkUrl, updateTitle, updateContent,
                updateConfig != null && updateConfig.isNeedCheckMd5(),
                md5CheckResultListener, updateDownloadListener);
        ThreadUtils.runOnUiThread(task::show);
    }

    private static class Task {
        final String apkUrl;
        final String title;
        final String content;
        final boolean checkMd5;
        final Md5CheckResultListener md5Listener;
        final UpdateDownloadListener downloadListener;
        AlertDialog dialog;

        Task(String apkUrl, String title, String content, boolean checkMd5,
             Md5CheckResultListener md5Listener, UpdateDownloadListener downloadListener) {
            this.apkUrl = apkUrl;
            this.title = title;
            this.content = content;
            this.checkMd5 = checkMd5;
            this.md5Listener = md5Listener;
            this.downloadListener = downloadListener;
        }

        void show() {
            Activity activity = ActivityUtils.getTopActivity();
            if (activity == null) {
                Log.e(TAG, "no activity to show the update dialog");
                return;
            }
            dialog = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton("立即更新", null)
                    .setNegativeButton("暂不更新", null)
                    .setCancelable(false)
                    .create();
            dialog.show();
            // Set after show() so that the update button does not close the dialog: it shows
            // the download progress until the installer is opened.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                setButtonsEnabled(false);
                dialog.setMessage("正在下载 0%");
                new Thread(this::download).start();
            });
        }

        private void setButtonsEnabled(boolean enabled) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(enabled);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(enabled);
        }

        /** 在子线程下载安装包 */
        private void download() {
            ThreadUtils.runOnUiThread(() -> {
                if (downloadListener != null) {
                    downloadListener.onStart();
                }
            });
            File apk = null;
            try {
                File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (dir == null) {
                    dir = context.getCacheDir();
                }
                dir.mkdirs();
                String name = Uri.parse(apkUrl).getLastPathSegment();
                apk = new File(dir, TextUtils.isEmpty(name) ? "update.apk" : name);

                HttpURLConnection con = (HttpURLConnection) new URL(apkUrl).openConnection();
                con.setConnectTimeout(5000);
                con.setReadTimeout(10000);
                try {
                    int code = con.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + code + " for " + apkUrl);
                    }
                    int total = con.getContentLength();
                    int last = -1;
                    try (InputStream in = con.getInputStream();
                         OutputStream out = new FileOutputStream(apk)) {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != last) {
                                last = percent;
                                progress(percent);
                            }
                        }
                    }
                    if (last != 100) {
                        progress(100);
                    }
                } finally {
                    con.disconnect();
                }

                final File file = apk;
                final boolean signatureOk = checkMd5 && sameSignature(file);
                ThreadUtils.runOnUiThread(() -> {
                    dialog.dismiss();
                    if (downloadListener != null) {
                        downloadListener.onFinish();
                    }
                    if (checkMd5 && md5Listener != null) {
                        md5Listener.onResult(signatureOk);
                    }
                    AppUtils.installApp(file);
                });
            } catch (final Exception e) {
                Log.e(TAG, "download failed: " + e);
                if (apk != null) {
                    apk.delete();
                }
                ThreadUtils.runOnUiThread(() -> {
                    dialog.setMessage("下载失败，请稍后重试");
                    setButtonsEnabled(true);
                    if (downloadListener != null) {
                        downloadListener.onError(e);
                    }
                });
            }
        }

        private void progress(final int percent) {
            ThreadUtils.runOnUiThread(() -> {
                dialog.setMessage("正在下载 " + percent + "%");
                if (downloadListener != null) {
                    downloadListener.onDownload(percent);
                }
            });
        }

        /** 安装包签名与本机已安装 APP 的签名是否一致（读不到安装包信息算不一致） */
        private static boolean sameSignature(File apk) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
                if (archive == null || archive.signatures == null) {
                    return false;
                }
                PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                return Arrays.equals(archive.signatures, installed.signatures);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }
}
