/*
 * Tests for the lock screens: the password choice screen, the gesture lock and the calculator
 * number lock. The extra "intent" selects the mode: 2 sets a password, 1 unlocks from settings,
 * and 0 unlocks at launch and leads to IndexActivity. Next screens opened after an unlock carry no
 * extra, so they read as -1. Passwords live in ConstansUtils under "numberpassword" and
 * "picturepassword", and setting one type empties the other. type() and draw() turn key strings
 * and dot strings into key clicks and finger strokes. Each setup is entered twice and must hold 4
 * to 9 digits or dots.
 */
package com.fendetix.files.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fendetix.files.AppTest;
import com.fendetix.files.R;
import com.fendetix.files.utils.ConstansUtils;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * 密码选择页、手势锁、数字锁（计算器），设置、解锁、输错，以及 4-9 位的规则与计算器的运算。
 */
public class LockTest extends AppTest {
    /**
     * KEYS and KEY_IDS are parallel. A character's index in KEYS picks the button, e.g. '=' is
     * index 14, giving btn_equal, and 'C' is 15, giving btn_clear. A character not in KEYS gives
     * -1 and throws an ArrayIndexOutOfBoundsException.
     */
    private static final String KEYS = "0123456789+-*/=C";
    private static final int[] KEY_IDS = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4,
            R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9, R.id.btn_add, R.id.btn_sub,
            R.id.btn_mul, R.id.btn_div, R.id.btn_equal, R.id.btn_clear};

    private String password(String key) {
        return ConstansUtils.getPassword(app, key);
    }

    private static Intent lock(Class<?> cls, int mode) {
        // The mode goes into the "intent" extra; the component is set by package and class name.
        return new Intent().setClassName("com.fendetix.files", cls.getName()).putExtra("intent", mode);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** 按计算器的键 */
    private static void type(Activity calc, String keys) {
        for (char c : keys.toCharArray()) {
            click(root(calc), KEY_IDS[KEYS.indexOf(c)]);
        }
    }

    private static String display(Activity calc) {
        return text(root(calc), R.id.tv_display);
    }

    /** 点的圆心，按控件的大小算（与 GestureLockView 的 3×3 排列一致） */
    private static float[] centre(View glv, int dot) {
        // Cells are a third of the shorter side, and the 3×3 grid is centred. In a 300×450 view
        // the cell is 100 and the y offset is 75, so dot 5 (i=4, column 1, row 1) is at (150,
        // 225).
        float cell = Math.min(glv.getWidth(), glv.getHeight()) / 3f;
        int i = dot - 1;
        return new float[]{(glv.getWidth() - 3 * cell) / 2 + cell * (i % 3 + 0.5f),
                (glv.getHeight() - 3 * cell) / 2 + cell * (i / 3 + 0.5f)};
    }

    /** 用手指依次划过这些点 */
    private static void draw(Activity lock, String dots) {
        View glv = lock.findViewById(R.id.glv);
        // The view must be laid out, or every centre would collapse to zero size.
        assertTrue(glv.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        float[] p = null;
        for (int k = 0; k < dots.length(); k++) {
            // Dots are the digits '1' to '9'; a '0' would give i=-1 and a point outside the grid.
            p = centre(glv, dots.charAt(k) - '0');
            int action = k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Every event shares one timestamp. The first point is a DOWN and each later one a
            // MOVE jumping straight to that dot's centre.
            glv.dispatchTouchEvent(MotionEvent.obtain(t, t, action, p[0], p[1], 0));
        }
        // The finger lifts at the last dot, and idling lets the view's result handling run.
        glv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p[0], p[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int pixelAtDot(Activity lock, int dot) {
        View glv = lock.findViewById(R.id.glv);
        Bitmap bitmap = Bitmap.createBitmap(glv.getWidth(), glv.getHeight(), Bitmap.Config.ARGB_8888);
        // The view is drawn into an ARGB bitmap and the pixel at the dot's centre is read, with
        // coordinates truncated to int. This gives real colours only under the native graphics
        // mode.
        glv.draw(new Canvas(bitmap));
        float[] p = centre(glv, dot);
        return bitmap.getPixel((int) p[0], (int) p[1]);
    }

    private static void assertOpened(Activity from, Class<?> cls, int mode) {
        Intent next = nextStarted(from);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // A mode of -1 means the started intent has no "intent" extra.
        assertEquals(mode, next.getIntExtra("intent", -1));
    }

    private static void confirmDialog(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.messageText).contains(message));
        dialog.findViewById(R.id.btn_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choosingANumberLockFromSettingsSetsItAndClosesThroughTheBuses() {
        SettingAct setting = start(SettingAct.class, new Intent(app, SettingAct.class));
        assertEquals("关", text(root(setting), R.id.tv_mima2));
        click(root(setting), R.id.rl_mima);
        Intent next = nextStarted(setting);
        PasswordChooseAct choose = start(PasswordChooseAct.class, next);
        // Clearing with no password set is refused; both lock types open in mode 2.
        click(root(choose), R.id.rl_pclear);
        assertEquals("请先设置密码保护", lastToast());
        click(root(choose), R.id.rl_phand);
        assertOpened(choose, StandardGestureLockActivity.class, 2);
        click(root(choose), R.id.rl_pnum);
        Intent toCalc = nextStarted(choose);
        assertEquals(2, toCalc.getIntExtra("intent", -1));

        CalculatorAct calc = start(CalculatorAct.class, toCalc);
        type(calc, "1234=");
        assertEquals("请再次输入，按=确认", text(root(calc), R.id.tv_title));
        type(calc, "1234=");
        assertEquals("设置成功", lastToast());
        assertEquals("1234", password("numberpassword"));
        // Confirming the number closes both the calculator and the choice screen, and the
        // still-open settings screen switches its label to on without being restarted.
        assertTrue(calc.isFinishing());
        assertTrue(choose.isFinishing());
        assertEquals("开", text(root(setting), R.id.tv_mima2));
    }

    @Test
    public void numberSetupNeedsFourToNineDigitsTwice() {
        ConstansUtils.putPassword(app, "picturepassword", "1235");
        CalculatorAct calc = start(CalculatorAct.class, lock(CalculatorAct.class, 2));
        // Each of these is refused in turn: 3 digits, 10 digits, and an expression containing an
        // operator.
        for (String wrong : new String[]{"123=", "1234567890=", "12+34="}) {
            type(calc, wrong);
            assertEquals(wrong, "请输入4-9位数字", lastToast());
        }
        type(calc, "123456789=");
        type(calc, "12345678=");
        assertEquals("两次输入不一致", lastToast());
        assertFalse(calc.isFinishing());
        // After a mismatch the first entry is kept, so entering 123456789 again confirms it.
        // Storing it also empties the gesture password.
        type(calc, "123456789=");
        assertEquals("123456789", password("numberpassword"));
        assertEquals("", password("picturepassword"));
        assertTrue(calc.isFinishing());
    }

    @Test
    public void numberLockUnlocksOnlyWithTheRightNumber() {
        ConstansUtils.putPassword(app, "numberpassword", "2468");
        SettingAct setting = start(SettingAct.class, new Intent(app, SettingAct.class));
        assertEquals("开", text(root(setting), R.id.tv_mima2));
        click(root(setting), R.id.rl_mima);
        Intent next = nextStarted(setting);
        assertEquals(CalculatorAct.class.getName(), next.getComponent().getClassName());
        CalculatorAct calc = start(CalculatorAct.class, next);
        type(calc, "2469=");
        assertEquals("2469", display(calc));
        // A wrong number only shows on the display and starts nothing.
        assertNull(nextStarted(calc));
        type(calc, "2468=");
        assertOpened(calc, PasswordChooseAct.class, -1);
        assertTrue(calc.isFinishing());

        CalculatorAct atLaunch = start(CalculatorAct.class, lock(CalculatorAct.class, 0));
        type(atLaunch, "2468=");
        // In launch mode 0 the right number leads to the index screen instead of the choice
        // screen.
        assertOpened(atLaunch, IndexActivity.class, -1);
    }

    @Test
    public void calculatorSums() {
        ConstansUtils.putPassword(app, "numberpassword", "2468");
        CalculatorAct calc = start(CalculatorAct.class, lock(CalculatorAct.class, 0));
        // Multiplication and division bind first: 2 + 12 - 1.5 = 12.5. A digit typed after =
        // starts a new expression, and 1/3 shows ten decimal places.
        type(calc, "2+3*4-6/4=");
        assertEquals("12.5", display(calc));
        type(calc, "1/3=");
        assertEquals("0.3333333333", display(calc));
        // 结果接着算，负数也可以
        type(calc, "C3-5*2=");
        assertEquals("-7", display(calc));
        // An operator typed after = continues from the result: -7 * 2 = -14.
        type(calc, "*2=");
        assertEquals("-14", display(calc));
        // Division by zero shows the error text, and a following operator leaves it unchanged. The
        // stored unlock number is never typed, so the screen stays open.
        type(calc, "8/0=");
        assertEquals("错误", display(calc));
        // 错误不能接着算
        type(calc, "+");
        assertEquals("错误", display(calc));
        assertFalse(calc.isFinishing());
    }

    @Test
    public void gestureSetupNeedsFourToNineDotsTwiceAndClearStartsOver() {
        StandardGestureLockActivity lock = start(StandardGestureLockActivity.class,
                lock(StandardGestureLockActivity.class, 2));
        draw(lock, "123");
        assertEquals("请选择4-9个连接点", lastToast());
        // A mismatched second drawing stores nothing, and clearing starts the two-step setup
        // again.
        draw(lock, "1235");
        draw(lock, "1236");
        assertEquals("两次手势连接不一致", lastToast());
        assertEquals("", password("picturepassword"));
        click(root(lock), R.id.tv_clear);
        draw(lock, "789654321");
        draw(lock, "789654321");
        assertEquals("设置成功", lastToast());
        assertEquals("789654321", password("picturepassword"));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void switchingFromNumberToGestureAsksThenReplacesTheNumber() {
        ConstansUtils.putPassword(app, "numberpassword", "2468");
        PasswordChooseAct choose = start(PasswordChooseAct.class, new Intent(app, PasswordChooseAct.class));
        assertEquals("已启用", text(root(choose), R.id.tv_pnum2));
        assertEquals("未设置", text(root(choose), R.id.tv_phand2));
        // Pressing the type already active only gives a toast; the other type asks for
        // confirmation first.
        click(root(choose), R.id.rl_pnum);
        assertEquals("数字密码保护已启用", lastToast());
        click(root(choose), R.id.rl_phand);
        confirmDialog("确定使用手势密码");
        Intent next = nextStarted(choose);
        assertEquals(2, next.getIntExtra("intent", -1));

        StandardGestureLockActivity lock = start(StandardGestureLockActivity.class, next);
        draw(lock, "1235");
        draw(lock, "1235");
        // Saving the gesture empties the number password and closes the choice screen.
        assertEquals("1235", password("picturepassword"));
        assertEquals("", password("numberpassword"));
        assertTrue(choose.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gestureLockUnlocksOnlyWithTheRightDrawing() {
        ConstansUtils.putPassword(app, "picturepassword", "1235");
        SettingAct setting = start(SettingAct.class, new Intent(app, SettingAct.class));
        click(root(setting), R.id.rl_mima);
        Intent next = nextStarted(setting);
        // From settings the gesture lock opens in mode 1.
        assertEquals(1, next.getIntExtra("intent", -1));
        StandardGestureLockActivity lock = start(StandardGestureLockActivity.class, next);
        int normal = pixelAtDot(lock, 1);
        draw(lock, "1236");
        assertEquals("密码错误o(╯□╰)o~", lastToast());
        // After a wrong drawing dot 1 turns red, and one second of looper time restores its normal
        // colour.
        assertEquals(0xffff0000, pixelAtDot(lock, 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(normal, pixelAtDot(lock, 1));
        assertNull(nextStarted(lock));
        draw(lock, "1235");
        assertOpened(lock, PasswordChooseAct.class, -1);
        assertTrue(lock.isFinishing());

        StandardGestureLockActivity atLaunch = start(StandardGestureLockActivity.class,
                lock(StandardGestureLockActivity.class, 0));
        draw(atLaunch, "1235");
        assertOpened(atLaunch, IndexActivity.class, -1);
    }

    @Test
    public void gestureChoiceSwitchesToNumberOrClearsBothAfterAsking() {
        ConstansUtils.putPassword(app, "picturepassword", "1235");
        // The settings screen is started first so its label can be checked after both passwords
        // are cleared.
        SettingAct setting = start(SettingAct.class, new Intent(app, SettingAct.class));
        PasswordChooseAct choose = start(PasswordChooseAct.class, new Intent(app, PasswordChooseAct.class));
        assertEquals("未设置", text(root(choose), R.id.tv_pnum2));
        assertEquals("已启用", text(root(choose), R.id.tv_phand2));
        click(root(choose), R.id.rl_phand);
        assertEquals("手势密码保护已启用", lastToast());
        click(root(choose), R.id.rl_pnum);
        confirmDialog("确定使用数字密码");
        assertOpened(choose, CalculatorAct.class, 2);

        click(root(choose), R.id.rl_pclear);
        // Cancelling the clear dialog keeps the gesture password; confirming it empties both
        // passwords and closes the choice screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals("1235", password("picturepassword"));
        click(root(choose), R.id.rl_pclear);
        confirmDialog("确定关闭密码");
        assertEquals("", password("picturepassword"));
        assertEquals("", password("numberpassword"));
        assertTrue(choose.isFinishing());
        assertEquals("关", text(root(setting), R.id.tv_mima2));
    }
}
