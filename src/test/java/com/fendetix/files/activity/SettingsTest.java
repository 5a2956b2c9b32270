/*
 * Tests the settings screen reached from the home screen's "mine" tab. It covers the two switches
 * stored in shared preferences and their screen-off and shake effects, the password row that
 * follows whichever lock is stored, and the rows that start other screens. It also covers picking
 * an album cover through the photo picker and the version row against a version server. Every test
 * goes through openSettings, which leaves the screen in settings and root; opened and the
 * assertions then read those fields. Sensors, the media provider and the server version are
 * prepared before openSettings, because the screens are created inside it.
 */
package com.fendetix.files.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.fendetix.files.AppTest;
import com.fendetix.files.R;
import com.fendetix.files.utils.ConstansUtils;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * 设置页（两个开关及 MyApplication 的处理、密码行、各入口、版本行），更换图标。
 */
public class SettingsTest extends AppTest {

    /**
     * Settings activity started by openSettings; later tests start more copies, but clicks and
     * nextStarted go through this one.
     */
    private SettingAct settings;
    /**
     * Decor view of settings, used as the root for click, text and opened.
     */
    private View root;

    /** 首页 →「我的」→ 设置；version 不为 0 时先等到服务器的这个版本（安装的是 1）和更新地址 */
    private void openSettings(int version) throws Exception {
        // Zero means no version server is set up at all. Any other value is served as the server's
        // version, against an installed version of 1.
        boolean withServer = version != 0;
        if (withServer) {
            versionServer(version, "http://203.0.113.10:80/h5/update.html");
        }
        consented();
        IndexActivity index = start(IndexActivity.class, new Intent(app, IndexActivity.class));
        click(index.getWindow().getDecorView(), R.id.rl_my);
        View mine = index.getSupportFragmentManager().getFragments().get(1).getView();
        // With a server, the update row on the "mine" tab is clicked first, and the test waits
        // until rl_guli turns visible. Settings therefore opens only after that check has ended,
        // so its version and change-icon rows see the result.
        if (withServer) {
            click(mine, R.id.rl_gengxin);
            waitFor(() -> mine.findViewById(R.id.rl_guli).getVisibility() == View.VISIBLE, 5000);
        }
        click(mine, R.id.rl_shez);
        // The intent the home activity fired for the settings row is started as a real activity,
        // so its window and views exist.
        settings = start(SettingAct.class, nextStarted(index));
        root = settings.getWindow().getDecorView();
    }

    /**
     * Clicks a row and returns the class name of the activity that settings starts next; the row
     * is expected to start one directly.
     */
    private String opened(int row) {
        click(root, row);
        return nextStarted(settings).getComponent().getClassName();
    }

    @Test
    public void switchesAreSavedAndActedOn() throws Exception {
        // The accelerometer is added before any screen is created, so a listener can register on
        // it; the hasListener check further down depends on this.
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        openSettings(0);
        // The second switch starts off, and the read below defaults to 0, so a stored 1 proves
        // that this click wrote the value.
        click(root, R.id.choose_switch2);
        assertEquals(1, app.getSharedPreferences("close_app2", Context.MODE_PRIVATE).getInt("close_app2", 0));
        // Clicked twice so the first switch ends off; the read defaults to 1, so 0 can only come
        // from a stored value.
        click(root, R.id.choose_switch);
        click(root, R.id.choose_switch);
        assertEquals(0, app.getSharedPreferences("close_app", Context.MODE_PRIVATE).getInt("close_app", 1));

        // A second instance built from the same intent shows what it loads from preferences, not
        // what the clicked views still hold.
        SettingAct again = start(SettingAct.class, settings.getIntent());
        assertTrue(((Switch) again.findViewById(R.id.choose_switch2)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.choose_switch)).isChecked());

        // 熄屏回到桌面
        while (shadowOf(app).getNextStartedActivity() != null) {
            // 之前打开的页面
        }
        // With the second switch on, screen off sends a HOME intent; idling the main looper lets
        // the broadcast receiver run before the check.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Turning the second switch off on the new instance means the next screen-off starts
        // nothing.
        click(again.getWindow().getDecorView(), R.id.choose_switch2);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // 摇一摇开关关着：摇晃不关闭任何页面
        assertTrue(sensors.hasListener(sensors.getListeners().get(0), accelerometer));
        // Alternating x between 0 and 30 gives large swings, and 200 ms of looper time after each
        // event spaces them out like real shakes.
        for (float x : new float[]{0, 30, 0, 30}) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{x, 0, 0}).build());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertFalse(settings.isFinishing() || again.isFinishing());
    }

    @Test
    public void passwordRowFollowsTheLock() throws Exception {
        // With no password stored, the row reads 关 and leads to the screen for choosing a lock
        // type.
        openSettings(0);
        assertEquals("关", text(root, R.id.tv_mima2));
        assertEquals(PasswordChooseAct.class.getName(), opened(R.id.rl_mima));

        // Storing a gesture password and posting 刷新密码 makes the row reload the lock; idling
        // delivers the bus event before the text is read.
        ConstansUtils.putPassword(app, "picturepassword", "1235");
        BusUtils.post("刷新密码");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("开", text(root, R.id.tv_mima2));
        click(root, R.id.rl_mima);
        Intent lock = nextStarted(settings);
        assertEquals(StandardGestureLockActivity.class.getName(), lock.getComponent().getClassName());
        // The "intent" extra reads 0 when absent, so 1 proves the row set it; the calculator lock
        // below gets the same value.
        assertEquals(1, lock.getIntExtra("intent", 0));

        // The number password is added while the gesture one is still stored, and the row now
        // opens CalculatorAct, so the number lock takes precedence when both exist.
        ConstansUtils.putPassword(app, "numberpassword", "2468");
        BusUtils.post("刷新密码");
        click(root, R.id.rl_mima);
        lock = nextStarted(settings);
        assertEquals(CalculatorAct.class.getName(), lock.getComponent().getClassName());
        assertEquals(1, lock.getIntExtra("intent", 0));
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        openSettings(0);
        // Without a server check, the change-icon row stays hidden and the version row shows the
        // installed 1.0.
        assertEquals(View.GONE, root.findViewById(R.id.rl_changeicon).getVisibility());
        assertEquals("1.0", text(root, R.id.tv_gengxin2));
        click(root, R.id.rl_xieyi);
        Intent web = nextStarted(settings);
        assertEquals(WebXieYiActivity.class.getName(), web.getComponent().getClassName());
        // The type extra picks the page: 1 here for the agreement row, 2 for the privacy row;
        // BookmarksTest shows 1 titled 用户协议 and 2 titled 隐私政策.
        assertEquals(1, web.getIntExtra("type", 0));
        click(root, R.id.rl_yinsi);
        assertEquals(2, nextStarted(settings).getIntExtra("type", 0));
        assertEquals(AboutAct.class.getName(), opened(R.id.rl_guanyu));

        // This row opens a dialog instead of an activity, so its button is read from the latest
        // dialog.
        click(root, R.id.rl_guli);
        assertEquals("支持小编", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_sure));
        // 鼓励：替身不给激励视频
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_sure);
        assertEquals("请稍后重试", lastToast());
    }

    /** 系统相册的替身：一张照片 */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric builds the provider instance itself; the cover test sets the
         * photo before registering the provider.
         */
        static File photo;

        /**
         * Returning true marks the provider as loaded.
         */
        public boolean onCreate() {
            return true;
        }

        /**
         * With no SQL limit, or a limit ending in "offset 0", the query goes through super.query,
         * which reaches the five-argument query below. Later pages get an empty cursor, so a
         * paging loader sees the photo only once. Example: "60 offset 0" returns the photo row,
         * while "60 offset 60" returns nothing.
         */
        public Cursor query(Uri uri, String[] p, Bundle args, CancellationSignal signal) {
            String limit = args == null ? null : args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT);
            return limit == null || limit.endsWith("offset 0") ? super.query(uri, p, args, signal) : new MatrixCursor(p);
        }

        /**
         * One row for any uri whose path lacks "thumbnails", with each requested column filled by
         * its name; thumbnail queries get an empty cursor.
         */
        public Cursor query(Uri uri, String[] p, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(p);
            if (!uri.getPath().contains("thumbnails")) {
                cursor.addRow(Arrays.stream(p).map(column -> switch (column) {
                    case "_id" -> 7L;
                    case "_data" -> photo.getPath();
                    case "mime_type" -> "image/jpeg";
                    // 600 matches the 600 × 600 image the cover test writes.
                    case "width", "height" -> 600;
                    case "_size" -> photo.length();
                    case "bucket_display_name", "_display_name" -> photo.getName();
                    // Any other requested column receives 1.
                    default -> 1;
                }).toArray());
            }
            return cursor;
        }

        /**
         * Every uri and mode opens the same photo file read-only.
         */
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        public String getType(Uri uri) {
            return "image/jpeg";
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void albumCoverIsPickedCompressedAndStored() throws Exception {
        // 与设备上一样，应用的外部缓存（压缩结果）在 Android/data 下
        File sd = new File(Files.createTempDirectory("sd").toFile(), "Android/data");
        sd.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
        // The photo sits in the public DCIM folder under that root, so the _data path the provider
        // reports is a real readable file.
        Media.photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "cover.jpg");
        Media.photo.getParentFile().mkdirs();
        // An all-black 600 × 600 JPEG; the next check holds it under 100 << 10 = 102400 bytes.
        ImageIO.write(new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB), "jpg", Media.photo);
        // 小于 100 KB 的图片也能做封面
        assertTrue(Media.photo.length() < 100 << 10);
        // Registered under MediaStore.AUTHORITY, so the picker's media queries reach Media.
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(Media.class).create(media);

        openSettings(0);
        pickerReady();
        click(root, R.id.rl_fengm);
        PictureSelectorSupporterActivity picker = start(PictureSelectorSupporterActivity.class, nextStarted(settings));
        RecyclerView grid = picker.findViewById(com.luck.picture.lib.R.id.recycler);
        // Once loaded, the grid has two children and the photo is the second, which is why child
        // 1's check box is clicked.
        waitFor(() -> grid.getChildCount() == 2, 5000);
        grid.getChildAt(1).findViewById(com.luck.picture.lib.R.id.btnCheck).performClick();
        click(picker.getWindow().getDecorView(), com.luck.picture.lib.R.id.ps_complete_select);
        // The cover path is stored only after compression ends, so the test waits for it to become
        // non-empty.
        waitFor(() -> !ConstansUtils.getALBUM_COVER(app).isEmpty(), 5000);
        assertEquals("设置成功", lastToast());
        // 存的是压缩后的副本
        File cover = new File(ConstansUtils.getALBUM_COVER(app));
        // The stored file is a non-empty file other than the photo, which means a compressed copy
        // was saved.
        assertTrue(cover.length() > 0 && !cover.equals(Media.photo));
    }

    @Test
    public void latestVersionAndChangeIcon() throws Exception {
        // Server version 1 equals the installed one, so the version row reports the latest
        // version, and the change-icon row becomes visible.
        openSettings(1);
        click(root, R.id.rl_gengxin);
        assertEquals("已经是最新版本", lastToast());

        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_changeicon).getVisibility());
        click(root, R.id.rl_changeicon);
        Intent choose = nextStarted(settings);
        assertEquals(ChooseIconAct.class.getName(), choose.getComponent().getClassName());
        ChooseIconAct icons = start(ChooseIconAct.class, choose);
        // The current icon (the app's own, 私密相册) is left out of the list of choices.
        assertEquals(List.of("计算器", "日历", "天气", "便签", "时钟", "指南针"), names(icons));
        pick(icons, "日历");
        PackageManager pm = app.getPackageManager();
        // Picking 日历 enables the icon_3 component and disables the splash entry and the other five
        // icons, so exactly one launcher entry stays enabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(pm, "icon_3"));
        for (String other : new String[]{"activity.SplashActivity", "icon_2", "icon_4", "icon_5", "icon_6", "icon_7"}) {
            // The component name serves as the failure message, so a failure names the entry that
            // stayed enabled.
            assertEquals(other, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(pm, other));
        }

        // A new instance from the same intent reads the icon now in use: 日历 is gone and 私密相册 heads
        // the list.
        ChooseIconAct next = start(ChooseIconAct.class, choose);
        assertEquals(List.of("私密相册", "计算器", "天气", "便签", "时钟", "指南针"), names(next));
        pick(next, "私密相册");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(pm, "activity.SplashActivity"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(pm, "icon_3"));
    }

    @Test
    public void newerVersionRowOffersUpdate() throws Exception {
        // Server version 2 is above the installed 1, so the row shows an update dialog titled with
        // V2.0.
        openSettings(2);
        click(root, R.id.rl_gengxin);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本V2.0", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void versionRowWithoutAVersionWaitsForItsCheck() throws Exception {
        // The server is set with an empty update address, and openSettings(0) skips the check on
        // the "mine" tab. The version row therefore runs its own check, and the dialog appears
        // only after waiting.
        versionServer(2, "");
        openSettings(0);
        click(root, R.id.rl_gengxin);
        waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000);
        assertEquals("发现新版本V2.0", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    /**
     * name is relative to the package, e.g. "icon_3" becomes com.fendetix.files.icon_3.
     */
    private static int state(PackageManager pm, String name) {
        return pm.getComponentEnabledSetting(new ComponentName("com.fendetix.files", "com.fendetix.files." + name));
    }

    /**
     * Each row view is built fresh by the adapter with no convertView, so the names do not depend
     * on the list's layout.
     */
    private static List<String> names(ChooseIconAct icons) {
        ListView list = icons.findViewById(R.id.listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(text(list.getAdapter().getView(i, null, list), R.id.tv_name));
        }
        return names;
    }

    /**
     * Finds the row by its label, clicks it with the position also as id, then idles so the click
     * handling finishes.
     */
    private static void pick(ChooseIconAct icons, String name) {
        ListView list = icons.findViewById(R.id.listview);
        int position = names(icons).indexOf(name);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
