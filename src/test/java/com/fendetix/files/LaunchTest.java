/*
 * Checks start-up routing through the manifest launcher activity. On first launch the consent
 * dialog must survive back, open the two policy pages with distinct type extras, quit on cancel
 * without storing consent, and on confirm set the storage folder and continue to IndexActivity.
 * After consent the splash routes to the gesture lock when a picture password is stored and to the
 * calculator once a number password is also stored.
 */
package com.fendetix.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.fendetix.files.activity.CalculatorAct;
import com.fendetix.files.activity.IndexActivity;
import com.fendetix.files.activity.SplashActivity;
import com.fendetix.files.activity.StandardGestureLockActivity;
import com.fendetix.files.activity.WebXieYiActivity;
import com.fendetix.files.base.Constants;
import com.fendetix.files.utils.ConstansUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * 首次启动的协议对话框，之后启动时的开屏广告（无广告）与密码分流。
 */
public class LaunchTest extends AppTest {

    /** 按桌面图标启动：清单里的启动页 */
    private SplashActivity launch() {
        // The same intent a launcher icon would send, resolved from the manifest.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return start(SplashActivity.class, intent);
    }

    @Test
    public void firstLaunchConsentLinksCancelAndConfirm() {
        SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back must not dismiss the dialog, so consent cannot be skipped.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_xieyi).performClick();
        Intent xieyi = nextStarted(splash);
        assertEquals(WebXieYiActivity.class.getName(), xieyi.getComponent().getClassName());
        // The extra defaults to 0 here, so a missing extra fails the check instead of matching.
        assertEquals(1, xieyi.getIntExtra("type", 0));
        dialog.findViewById(R.id.tv_zhengce).performClick();
        assertEquals(2, nextStarted(splash).getIntExtra("type", 0));

        dialog.findViewById(R.id.btn_sure).performClick();
        // Confirming consent sets the folder path right away.
        assertTrue(Constants.filepath.endsWith("/FileProtect/"));
        // Passes once the first-launch flag is stored and the dialog is gone.
        waitFor(() -> ConstansUtils.getFirst_app(app) && !dialog.isShowing(), 3000);
        // 无广告：至少停留后进入首页
        waitFor(() -> splash.isFinishing(), 10000);
        assertEquals(IndexActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void cancelClosesWithoutConsent() {
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        // Cancel finishes the splash at once and must leave the first-launch flag unset.
        assertTrue(splash.isFinishing());
        assertFalse(ConstansUtils.getFirst_app(app));
    }

    @Test
    public void laterLaunchGoesToTheLockThatIsSet() {
        consented();
        // Only the picture password is stored, so the splash must open the gesture lock.
        ConstansUtils.putPassword(app, "picturepassword", "1235");
        SplashActivity splash = launch();
        waitFor(() -> splash.isFinishing(), 10000);
        Intent next = nextStarted(splash);
        assertEquals(StandardGestureLockActivity.class.getName(), next.getComponent().getClassName());
        // -1 as the default tells a missing extra apart from the expected 0.
        assertEquals(0, next.getIntExtra("intent", -1));

        // The picture password is still stored, so this checks that a stored number password wins
        // when both exist.
        ConstansUtils.putPassword(app, "numberpassword", "2468");
        SplashActivity again = launch();
        waitFor(() -> again.isFinishing(), 10000);
        next = nextStarted(again);
        assertEquals(CalculatorAct.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("intent", -1));
    }
}
