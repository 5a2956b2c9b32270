/*
 * Sets up each Robolectric test and tears down state that outlives it. Before each test it takes
 * the Application, initialises utilcode's Utils, grants storage and media permissions and empties
 * MyApplication.activities; after each test it clears BusUtils registrations through reflection
 * and stops any version server the test started. The static helpers drive the main looper so
 * posted work, dialogs, toasts and started activities can be checked synchronously.
 */
package com.fendetix.files;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.Utils;
import com.fendetix.files.base.MyApplication;
import com.fendetix.files.utils.ConstansUtils;
import com.luck.picture.lib.utils.DoubleUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import versionserver.VersionServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Robolectric 下的公共准备：utilcode 的 Utils、存储权限、跨测试留下的静态状态。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Assigned fresh before each test from Robolectric's current Application.
     */
    protected Application app;
    /** versionServer 提供的安装包内容 */
    protected static final byte[] APK = "PK-test-apk-2.0".getBytes(StandardCharsets.UTF_8);
    /**
     * Set only by versionServer(); JUnit builds a new instance per test, so it is null again in
     * the next test.
     */
    private VersionServer versionServer;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric 不创建清单里的 provider，utilcode 靠反射找到的 Application 会留到下一个测试
        Utils.init(app);
        // Granted up front so the app's permission checks pass without a runtime dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        // The static activity list would otherwise still hold activities from an earlier test.
        MyApplication.activities.clear();
    }

    /** 上一个测试登记在总线上的页面不再接收消息 */
    @After
    public void clearBuses() throws Exception {
        // getInstance and the class-name-to-buses map are private, so both are opened through
        // reflection before clearing.
        Method getInstance = BusUtils.class.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        Field buses = BusUtils.class.getDeclaredField("mClassName_BusesMap");
        buses.setAccessible(true);
        ((Map<?, ?>) buses.get(getInstance.invoke(null))).clear();
        if (versionServer != null) {
            versionServer.stop();
        }
    }

    /** 在代理端口上启动版本服务器替身：类型 2 的最新版本号 versions，安装包内容为 APK */
    protected void versionServer(int versions, String updateurl) throws IOException {
        // A new temp directory per call, holding the package file and the releases line.
        File dir = Files.createTempDirectory("versions").toFile();
        Files.write(new File(dir, "files.apk").toPath(), APK);
        File releases = new File(dir, "releases.txt");
        // One pipe-separated line; versions = 5 gives "2|5|5.0|<package
        // url>|<updateurl>|files.apk".
        Files.write(releases.toPath(), ("2|" + versions + "|" + versions + ".0|http://203.0.113.10:80/apk/files.apk|"
                + updateurl + "|files.apk\n").getBytes(StandardCharsets.UTF_8));
        // Uses the same http.proxyPort property as AppStart, and the server is stopped in
        // clearBuses.
        versionServer = VersionServer.start(Integer.getInteger("http.proxyPort"), releases);
    }

    /** 同意协议之后的启动：first_app 已存，广告 SDK 与存储文件夹已初始化 */
    protected void consented() {
        // Marks the consent as given so the splash skips its dialog.
        ConstansUtils.putFirst_app(app);
        ((MyApplication) app).initSDKs();
    }

    /** 用户允许首页启动时申请的存储权限（版本检查随后开始） */
    protected static void allowStorage(Activity activity) {
        // Reads the permission names from the activity's latest request and answers them with
        // request code 0 and two PERMISSION_GRANTED results.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        activity.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    }

    /**
     * PictureSelector 忽略距上次调用 600 ms 内的调用：上次的时间存在静态字段里，会留到下一个测试，
     * 而 Robolectric 的时钟每个测试从 100 ms 重新开始
     */
    protected static void pickerReady() {
        // Clearing the stored time and idling a second moves the clock past the 600 ms window: for
        // example 100 + 1000 = 1100 ms, well over 600 since time 0.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Robolectric 没有媒体库：登记一个没有任何条目的 MediaStore（删除返回 0，由应用自己删文件） */
    protected static void emptyMediaStore() {
        // Registers the provider under the MediaStore authority so media queries and deletes reach
        // it instead of failing.
        Robolectric.buildContentProvider(EmptyMediaStore.class).create(MediaStore.AUTHORITY);
    }

    /**
     * Public and static so Robolectric can instantiate it through its no-argument constructor.
     */
    public static class EmptyMediaStore extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** 主线程空转，直到条件成立；Timer 线程按真实时间运行 */
    protected static void waitFor(BooleanSupplier condition, long timeoutMs) {
        // The deadline is in real time, not the looper clock.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // 主线程的时钟与真实时间同步前进，延时消息才会到期
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The real-time sleep lets Timer threads advance while the looper clock moves 20
                // ms per loop; on timeout or interrupt the test fails with AssertionError.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** 启动清单里的某个页面，返回已 resume 的 Activity */
    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and into the
        // visible state before returning it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** 当前 Activity 用 startActivity 打开的下一个页面 */
    protected static Intent nextStarted(Activity activity) {
        // Removes and returns the oldest intent this activity started, or null if none is left, so
        // consecutive calls return successive intents.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String lastToast() {
        // Runs posted work so a toast shown from a posted task is visible to the check.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(View root, int id) {
        // The view with this id must be a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Runs anything the click posted so its effects are visible on return.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
