/*
 * Runs the whole first launch under Robolectric: starts the manifest launcher activity with a
 * version server listening, taps consent, waits for the splash to finish and open IndexActivity,
 * grants storage, then waits for a dialog to show. After each step every window root with a size
 * is drawn into a bitmap and saved as a numbered PNG; the server is stopped whether or not a step
 * fails.
 */
package com.fendetix.files;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.fendetix.files.activity.IndexActivity;
import com.fendetix.files.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import versionserver.VersionServer;

/**
 * README 的启动命令（不在测试集里）：版本服务器替身按代理设置运行，Robolectric 像 Android 一样先建
 * Application，再打开清单里的启动页；首次启动同意协议后进入首页。每个显示过的窗口存成
 * target/screens/ 下的 PNG。
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {
    /**
     * Runs across all saveWindows calls, so file names sort in the order the windows were
     * captured.
     */
    private int shot = 0;

    @Test
    public void start() throws IOException {
        // Listens on the port given by the http.proxyPort system property and serves the releases
        // file given here.
        VersionServer server = VersionServer.start(Integer.getInteger("http.proxyPort"),
                new File("stubs/versionserver/releases.txt"));
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            SplashActivity splash = start(SplashActivity.class, launch);
            saveWindows("launch");

            // The latest dialog at this point is the consent dialog shown by the splash on first
            // launch.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
            waitFor(splash::isFinishing, 15000);
            Intent next = nextStarted(splash);
            // The splash must hand off to IndexActivity, not to a lock screen, since no password
            // is stored.
            assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
            IndexActivity index = start(IndexActivity.class, next);
            // 存储权限的申请由用户允许；随后的更新检查：版本服务器给出新版本时弹出更新对话框
            allowStorage(index);
            // Passes once any dialog is showing, such as the update dialog triggered by the
            // version check.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
            saveWindows("index");
        } finally {
            server.stop();
        }
    }

    /** 把每个窗口的根视图画进位图，存成 PNG */
    private void saveWindows(String step) throws IOException {
        File dir = new File("target/screens");
        dir.mkdirs();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            // A root that has not been laid out has zero width or height, and Bitmap.createBitmap
            // rejects zero sizes.
            if (root.getWidth() == 0 || root.getHeight() == 0) {
                continue;
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // 窗口名形如 包名/页面类名/ViewRootImpl@id：取页面的简单类名
            String screen = name.split("/")[1].replaceAll(".*\\.", "");
            // The third capture in the "index" step of IndexActivity becomes
            // "03-index-IndexActivity.png".
            String file = String.format("%02d-%s-%s.png", ++shot, step, screen);
            try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved target/screens/" + file);
        }
    }
}
