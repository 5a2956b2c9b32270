/*
 * Robolectric tests for the 我的 tab of IndexActivity and for the AboutAct page. The mine() helper
 * consents, starts IndexActivity, opens the tab and drains queued activity starts. Each test then
 * clicks rows on that view and checks started intents, toasts and dialogs. The version-check tests
 * first set up a version server through versionServer, then wait for its answer with waitFor.
 * Helpers such as start, click, nextStarted, text and lastToast come from AppTest.
 */
package com.fendetix.files.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.fendetix.files.AppTest;
import com.fendetix.files.R;
import com.fendetix.files.activity.AboutAct;
import com.fendetix.files.activity.IndexActivity;
import com.fendetix.files.activity.SettingAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * 「我的」页：保存分享图、设置、鼓励（无广告）、关于、评分、检查更新；关于页。
 */
public class MineTest extends AppTest {

    /**
     * Set by mine() and read by the tests, because nextStarted(index) looks at intents started
     * from this activity, so each test must use the same instance.
     */
    private IndexActivity index;

    /** 首页，点「我的」标签，返回该页的根视图 */
    private View mine() {
        consented();
        index = start(IndexActivity.class, new Intent(app, IndexActivity.class));
        click(index.getWindow().getDecorView(), R.id.rl_my);
        // Draining every start queued during launch means a later nextStarted(index) returns only
        // what the test's own click started.
        while (nextStarted(index) != null) {
            // 启动时的权限申请页
        }
        // Assumes the 我的 fragment is the second fragment the manager holds, so a change in the
        // order the tabs' fragments are added breaks every test here.
        return index.getSupportFragmentManager().getFragments().get(1).getView();
    }

    @Test
    public void rowsOpenSettingsAboutAndMarket() {
        View mine = mine();
        // 服务器没有给出更新地址：不显示鼓励入口
        assertEquals(View.GONE, mine.findViewById(R.id.rl_guli).getVisibility());
        // The installed version reads "1.0", which the About page also shows, as "V1.0".
        assertEquals("1.0", text(mine, R.id.tv_gengxin2));

        click(mine, R.id.rl_shez);
        assertEquals(SettingAct.class.getName(), nextStarted(index).getComponent().getClassName());

        click(mine, R.id.rl_guanyu);
        Intent about = nextStarted(index);
        assertEquals(AboutAct.class.getName(), about.getComponent().getClassName());
        AboutAct aboutAct = start(AboutAct.class, about);
        assertEquals("私密相册", text(aboutAct.getWindow().getDecorView(), R.id.tv_app_name));
        assertEquals("版本号：V1.0", text(aboutAct.getWindow().getDecorView(), R.id.tv_version));
        click(aboutAct.getWindow().getDecorView(), R.id.ig_back);
        assertTrue(aboutAct.isFinishing());

        click(mine, R.id.rl_pingfen);
        // With nothing on the device able to open the market intent, the row only toasts and
        // starts nothing.
        assertEquals("抱歉您的手机尚未安转应用市场！", lastToast());
        assertEquals(null, nextStarted(index));

        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "com.example.market";
        market.activityInfo.name = "Market";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent().setData(Uri.parse("market://details?id=android.browser")), market);
        click(mine, R.id.rl_pingfen);
        Intent rate = nextStarted(index);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.fendetix.files", rate.getDataString());
    }

    @Test
    public void sharePictureIsSavedToDcim() {
        // External storage must be mounted before the tab opens, so the picture can be written
        // under DCIM.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        View mine = mine();
        click(mine, R.id.rl_fenx);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_sure).performClick();
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // Saving finishes off the click's call stack, so the test polls for the success toast for
        // up to 5000 ms before listing the folder.
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        File[] saved = dcim.listFiles();
        // Expects DCIM to start empty, so exactly one new PNG with content is found.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png") && saved[0].length() > 0);
    }

    @Test
    public void encourageWithoutAdAndLatestVersion() throws Exception {
        // The server's version 1 equals the app's 1.0, so the check ends in 已经是最新版本, and the
        // non-empty update address is what makes 鼓励 visible.
        versionServer(1, "http://203.0.113.10:80/h5/update.html");
        View mine = mine();
        // 首页的版本检查可能还没回来：这里再查一次，等服务器的更新地址显示鼓励入口
        click(mine, R.id.rl_gengxin);
        waitFor(() -> mine.findViewById(R.id.rl_guli).getVisibility() == View.VISIBLE, 5000);
        // Clears the toasts from the first check, so lastToast reads only the second click's
        // result.
        ShadowToast.reset();
        click(mine, R.id.rl_gengxin);
        assertEquals("已经是最新版本", lastToast());

        click(mine, R.id.rl_guli);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("支持小编", text(notice.getWindow().getDecorView(), R.id.btn_sure));
        // With no ad available, the 支持小编 button ends in the retry toast.
        notice.findViewById(R.id.btn_sure).performClick();
        assertEquals("请稍后重试", lastToast());
    }

    @Test
    public void checkBeforeTheVersionArrivesWaitsForIt() throws Exception {
        // Version 2 is newer than 1.0, so an update dialog titled V2.0 is expected, even though
        // the update address is empty.
        versionServer(2, "");
        View mine = mine();
        click(mine, R.id.rl_gengxin);
        waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000);
        assertEquals("发现新版本V2.0", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        // No toast means the early click did not report 已经是最新版本 or an error while the answer was
        // still pending.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionOffersUpdate() throws Exception {
        versionServer(2, "");
        consented();
        index = start(IndexActivity.class, new Intent(app, IndexActivity.class));
        // Storage permission is granted here instead of draining starts as mine() does; the
        // startup check's update dialog is then awaited.
        allowStorage(index);
        waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000);
        AlertDialog atStart = (AlertDialog) ShadowDialog.getLatestDialog();
        // The startup dialog is dismissed with 暂不更新 so that the tab's check must show a dialog of
        // its own.
        atStart.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        click(index.getWindow().getDecorView(), R.id.rl_my);
        click(index.getSupportFragmentManager().getFragments().get(1).getView(), R.id.rl_gengxin);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A different instance proves the row click built a new dialog rather than leaving the
        // startup one showing.
        assertNotSame(atStart, dialog);
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本V2.0", shadowOf(dialog).getTitle().toString());
    }
}
