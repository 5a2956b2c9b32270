/*
 * Tests for the index screen: the four bottom tabs, recreation, the back key, the storage
 * permission and the version check at start. TABS drives assertSelected(), which compares each
 * tab's icon resource and label colour against the selected or unselected values. Permission
 * results are fed in directly, and the recorded refusal in ConstansUtils decides whether a later
 * start asks again. The version tests rely on a background check, so they wait on real time before
 * looking for the update dialog.
 */
package com.fendetix.files.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.fendetix.files.AppTest;
import com.fendetix.files.R;
import com.fendetix.files.fragment.ImageFragment;
import com.fendetix.files.utils.ConstansUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * 首页（底部四个标签、返回键、存储权限），启动时的版本检查与下载安装。
 */
public class IndexTest extends AppTest {

    /**
     * One row per tab, in the order its index is used: the container clicked, the icon view, the
     * label, the selected icon and the unselected icon.
     */
    private static final int[][] TABS = {
            {R.id.rl_image, R.id.iv_image, R.id.tv_image, R.mipmap.img_home_yes, R.mipmap.img_home_no},
            {R.id.rl_video, R.id.iv_video, R.id.tv_video, R.mipmap.img_zixun_yes, R.mipmap.img_zixun_no},
            {R.id.rl_wangye, R.id.iv_wangye, R.id.tv_wangye, R.mipmap.img_wang_yes, R.mipmap.img_wang_no},
            {R.id.rl_my, R.id.iv_my, R.id.tv_my, R.mipmap.img_my_yes, R.mipmap.img_my_no}};

    /** 启动页 next() 打开首页的 Intent */
    private IndexActivity index() {
        consented();
        return start(IndexActivity.class, new Intent(app, IndexActivity.class));
    }

    private static void assertSelected(IndexActivity index, int selected) {
        for (int i = 0; i < TABS.length; i++) {
            int[] tab = TABS[i];
            // The shadow reports which resource the background drawable was created from, so icons
            // are compared by resource id.
            int icon = shadowOf(index.findViewById(tab[1]).getBackground()).getCreatedFromResId();
            assertEquals("tab " + i, i == selected ? tab[3] : tab[4], icon);
            int colour = ((TextView) index.findViewById(tab[2])).getCurrentTextColor();
            // Label colours as ARGB: 0xff4837ff when selected and 0xff666666 otherwise.
            assertEquals("tab " + i, i == selected ? 0xff4837ff : 0xff666666, colour);
        }
    }

    @Test
    public void tabsSwitchIconsColoursAndPages() {
        IndexActivity index = index();
        assertSelected(index, 0);
        // The order 3, 1, 2, 0 visits every tab and ends back on the first, each time switching
        // from a different tab.
        for (int i : new int[]{3, 1, 2, 0}) {
            click(index.getWindow().getDecorView(), TABS[i][0]);
            assertSelected(index, i);
        }
        // 每个标签的页面只建一次，只有选中的可见
        assertEquals(4, index.getSupportFragmentManager().getFragments().size());
        long shown = index.getSupportFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).count();
        assertEquals(1, shown);
    }

    @Test
    public void recreatedScreenHasOnePhotoPage() {
        consented();
        ActivityController<IndexActivity> screen = Robolectric.buildActivity(IndexActivity.class,
                new Intent(app, IndexActivity.class)).setup();
        // After recreation the restored fragments plus any the screen adds must still hold a
        // single photo page.
        screen.recreate();
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ImageFragment).count());
    }

    @Test
    public void firstBackOnlyWarns() {
        IndexActivity index = index();
        index.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(index.isFinishing());
    }

    @Test
    public void storagePermissionAskedUntilRefused() {
        IndexActivity index = index();
        // The request uses code 0 and includes write access to external storage.
        assertEquals(0, shadowOf(index).getLastRequestedPermission().requestCode);
        String[] asked = shadowOf(index).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // 允许：不记下拒绝，下次启动仍会申请
        index.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertFalse(ConstansUtils.getpermission(app));
        index.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(ConstansUtils.getpermission(app));
        assertSelected(index, 0);

        IndexActivity again = start(IndexActivity.class, new Intent(app, IndexActivity.class));
        // With the refusal stored, a fresh index screen makes no permission request.
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void newerVersionAtStartDownloadsAndInstalls() throws Exception {
        // The served version 2 appears in the dialog title as V2.0.
        versionServer(2, "");
        IndexActivity index = index();
        allowStorage(index);
        // The check runs off the main thread after storage is allowed, so the test waits up to
        // 5000 for the dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本V2.0", shadowOf(dialog).getTitle().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog is expected to close once the download is finished; the file is then compared
        // byte for byte and an install intent with the package-archive MIME type is started.
        waitFor(() -> !dialog.isShowing(), 10000);
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "files.apk");
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(index.isFinishing());
    }

    @Test
    public void serverDownLeavesTheScreenAsItWas() throws Exception {
        IndexActivity index = index();
        allowStorage(index);
        // 连接被拒绝很快返回；给版本检查的线程一秒
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(index.isFinishing());
        assertSelected(index, 0);
    }
}
