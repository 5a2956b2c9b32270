/*
 * Tests the bookmark tab and the web pages it opens. openBookmarks seeds the list as a JSON array
 * in shared preferences, starts the home screen and switches to the tab, keeping its view in page.
 * row reads laid-out rows, storedTitles parses the stored JSON again to check what was saved, and
 * openWith works the browser chooser popup. The tests cover add validation, editing, pinning,
 * deleting, opening in WebActivity or an installed browser, and the agreement and privacy pages.
 */
package com.fendetix.files.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fendetix.files.AppTest;
import com.fendetix.files.R;
import com.fendetix.files.activity.EditHtmlAct;
import com.fendetix.files.activity.IndexActivity;
import com.fendetix.files.activity.WebActivity;
import com.fendetix.files.activity.WebXieYiActivity;
import com.fendetix.files.base.Constants;
import com.fendetix.files.bean.ItemBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * 书签列表（WangZhiFragment、EditHtmlAct）与网页（WebActivity、WebXieYiActivity）。
 */
public class BookmarksTest extends AppTest {
    /**
     * Started by openBookmarks; nextStarted reads the intents this activity fires.
     */
    private IndexActivity index;
    /**
     * View of the bookmark fragment, set by openBookmarks.
     */
    private View page;

    /** 存好书签后启动首页并切到第三个标签 */
    private ListView openBookmarks(String json) {
        consented();
        // commit writes synchronously, so the list is stored before the home screen reads it.
        app.getSharedPreferences(Constants.HTML_PATH, Context.MODE_PRIVATE).edit()
                .putString("htmlpath", json).commit();
        index = start(IndexActivity.class, new Intent());
        click(index.findViewById(android.R.id.content), R.id.rl_wangye);
        // page keeps the view of the last WangZhiFragment found.
        for (androidx.fragment.app.Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f instanceof WangZhiFragment) {
                page = f.getView();
            }
        }
        return page.findViewById(R.id.listview);
    }

    /** 列表第 i 行（先让列表排版） */
    private View row(int i) {
        // Idling 100 ms lets the list lay itself out. i is an adapter position, turned into a
        // child index by subtracting the first visible position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView list = page.findViewById(R.id.listview);
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    private List<String> storedTitles() {
        String json = app.getSharedPreferences(Constants.HTML_PATH, Context.MODE_PRIVATE).getString("htmlpath", "");
        List<String> titles = new ArrayList<>();
        // Each stored object is mapped to ItemBean, and its crateTitle is collected in stored
        // order.
        for (ItemBean bean : JSON.parseArray(json, ItemBean.class)) {
            titles.add(bean.getCrateTitle());
        }
        return titles;
    }

    private static EditHtmlAct startEdit(Intent intent) {
        // Checks the target before starting, so a wrong intent fails with the class name.
        assertEquals(EditHtmlAct.class.getName(), intent.getComponent().getClassName());
        return start(EditHtmlAct.class, intent);
    }

    private static void type(Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    /** 点一行，在浏览器选择窗里点第 pos 项，返回它的名称 */
    private String openWith(int rowIndex, int pos) {
        // Clicks the row, then the chooser entry at pos, with position also as id.
        ListView list = page.findViewById(R.id.listview);
        View r = row(rowIndex);
        list.performItemClick(r, rowIndex, rowIndex);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView browsers = popup.getContentView().findViewById(R.id.lv_browser);
        // The entry's view is built by the chooser's adapter, so its name is what the popup shows
        // at that position.
        View item = browsers.getAdapter().getView(pos, null, browsers);
        browsers.performItemClick(item, pos, pos);
        // Idling runs the click handling that closes the popup.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        return ((TextView) item.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void addChecksFieldsThenShowsAtOnceAndOpensInBuiltInBrowser() {
        // An empty stored string means no bookmarks, so the empty-list view shows.
        ListView list = openBookmarks("");
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_nodata).getVisibility());

        click(page, R.id.iv_add);
        Intent add = nextStarted(index);
        // htmlTypw is empty when adding; editing passes "1".
        assertEquals("", add.getStringExtra("htmlTypw"));
        EditHtmlAct edit = startEdit(add);
        assertEquals("添加网址", text(edit.getWindow().getDecorView(), R.id.tv_name));
        View form = edit.getWindow().getDecorView();
        click(form, R.id.btnSubmit);
        assertEquals("请输入标签名称", lastToast());
        type(edit, R.id.et_title, "示例");
        click(form, R.id.btnSubmit);
        assertEquals("请输入网址", lastToast());
        // 类型 0 要完整网址
        type(edit, R.id.et_ticps, "www.example.com");
        click(form, R.id.btnSubmit);
        assertEquals("请输入正确的网址", lastToast());
        // 选 https 后同一段文字可存，存的是不带前缀的文字
        click(form, R.id.rabut1);
        type(edit, R.id.et_ticps, "www.example.com/a b");
        click(form, R.id.btnSubmit);
        assertEquals("请输入正确的网址", lastToast());
        type(edit, R.id.et_ticps, "www.example.com");
        click(form, R.id.btnSubmit);
        assertEquals("保存成功", lastToast());
        assertTrue(edit.isFinishing());

        // 不重开页面，列表已显示新书签
        assertEquals(View.GONE, page.findViewById(R.id.rl_nodata).getVisibility());
        // The saved bookmark shows up at once in the same list, without reopening it.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("示例", text(row(0), R.id.tv_guli));

        // 第 0 项为内置浏览器
        assertEquals(app.getString(R.string.app_name), openWith(0, 0));
        Intent web = nextStarted(index);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.com", web.getStringExtra("htmlurl"));

        // 网页加载该网址，返回键先走历史，没有历史时关闭
        WebActivity browser = start(WebActivity.class, web);
        ShadowWebView webView = shadowOf((WebView) browser.findViewById(R.id.webview));
        assertEquals("https://www.example.com", webView.getLastLoadedUrl());
        // When the page can go back, the back key calls goBack once and the activity stays; once
        // it cannot, back finishes it.
        webView.setCanGoBack(true);
        back(browser);
        assertEquals(1, webView.getGoBackInvocations());
        assertFalse(browser.isFinishing());
        webView.setCanGoBack(false);
        back(browser);
        assertTrue(browser.isFinishing());
    }

    private static void back(Activity act) {
        // Sends a full key press, down then up, and idles so the handlers run.
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editReplacesThatEntry() {
        // The second entry has type 2 and no scheme, and the form shows it exactly as stored.
        openBookmarks("[{\"crateType\":0,\"crateTitle\":\"甲\",\"crateContext\":\"https://a.example\"},"
                + "{\"crateType\":2,\"crateTitle\":\"乙\",\"crateContext\":\"b.example\"}]");
        click(row(1), R.id.swipe_open);
        Intent intent = nextStarted(index);
        // The edit intent carries "1" as htmlTypw and the row's index as position.
        assertEquals("1", intent.getStringExtra("htmlTypw"));
        assertEquals(1, intent.getIntExtra("position", -1));
        EditHtmlAct edit = startEdit(intent);
        View form = edit.getWindow().getDecorView();
        assertEquals("修改网址", text(form, R.id.tv_name));
        assertEquals("b.example", text(form, R.id.et_ticps));
        // Type 2 selects the second radio button.
        assertTrue(((android.widget.RadioButton) edit.findViewById(R.id.rabut2)).isChecked());

        type(edit, R.id.et_title, "丙");
        click(form, R.id.btnSubmit);
        assertEquals("修改成功", lastToast());
        // The entry at position 1 is replaced in place, and the other entry keeps its place.
        assertEquals(List.of("甲", "丙"), storedTitles());
        assertEquals("丙", text(row(1), R.id.tv_guli));
    }

    @Test
    public void pinMovesToTopAndDeleteRemoves() {
        openBookmarks("[{\"crateTitle\":\"甲\",\"crateContext\":\"https://a.example\"},"
                + "{\"crateTitle\":\"乙\",\"crateContext\":\"https://b.example\"},"
                + "{\"crateTitle\":\"丙\",\"crateContext\":\"https://c.example\"}]");
        // 第一行没有置顶
        assertEquals(View.GONE, row(0).findViewById(R.id.swipe_top).getVisibility());
        // Pinning the last row asks for confirmation, then moves that row to the top while the
        // others keep their order.
        click(row(2), R.id.swipe_top);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认置顶该标签？", ((TextView) dialog.findViewById(R.id.messageText)).getText().toString());
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals("置顶成功", lastToast());
        assertEquals(List.of("丙", "甲", "乙"), storedTitles());
        assertEquals("丙", text(row(0), R.id.tv_guli));

        // 取消不删
        click(row(1), R.id.swipe_delete);
        // Cancel leaves all three entries stored.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals(3, storedTitles().size());
        // Deleting row 1 (甲) leaves 丙 and 乙, and the list shows the new order.
        click(row(1), R.id.swipe_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertEquals("删除成功", lastToast());
        assertEquals(List.of("丙", "乙"), storedTitles());
        assertEquals("乙", text(row(1), R.id.tv_guli));
        // 第一行的视图复用给第二行时，置顶按钮又显示
        ListView list = page.findViewById(R.id.listview);
        // Passing row 0's view as convertView for position 1 checks that the adapter shows the pin
        // button again after the first row hid it.
        View reused = list.getAdapter().getView(1, row(0), list);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.swipe_top).getVisibility());
    }

    @Test
    public void installedBrowserGetsTheHttpUrl() {
        // An activity from another package, with a label and a VIEW/BROWSABLE filter for http,
        // appears in the chooser after the built-in entry.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser).nonLocalizedLabel = "示例浏览器";
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);

        openBookmarks("[{\"crateType\":2,\"crateTitle\":\"乙\",\"crateContext\":\"b.example/x\"}]");
        assertEquals("示例浏览器", openWith(0, 1));
        Intent sent = nextStarted(index);
        assertEquals(browser, sent.getComponent());
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("http://b.example/x", sent.getDataString());
    }

    @Test
    public void agreementAndPrivacyPages() {
        // Type 1 shows the agreement titled 用户协议 and loads a page ending in /xieyi.html. Type 2
        // shows the privacy page, and its back button finishes it.
        WebXieYiActivity xieyi = start(WebXieYiActivity.class,
                new Intent(app, WebXieYiActivity.class).putExtra("type", 1));
        assertEquals("用户协议", text(xieyi.getWindow().getDecorView(), R.id.tv_name));
        String agreement = shadowOf((WebView) xieyi.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(agreement.endsWith("/xieyi.html"));

        WebXieYiActivity privacy = start(WebXieYiActivity.class,
                new Intent(app, WebXieYiActivity.class).putExtra("type", 2));
        assertEquals("隐私政策", text(privacy.getWindow().getDecorView(), R.id.tv_name));
        assertTrue(shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/zhengce.html"));
        click(privacy.getWindow().getDecorView(), R.id.ig_back);
        assertTrue(privacy.isFinishing());
    }
}
