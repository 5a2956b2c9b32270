/*
 * Tests for HomeAct, which is started directly to manage the list of albums. They cover the
 * default album on first start, creating, renaming and deleting albums through dialogs, deleting
 * albums in turn, opening an album or settings, and refreshing on a bus event. startHome() sets
 * home and root, which every other helper reads. cell() lets the list lay out before looking up a
 * row, menu() long-presses a row and picks an item, and sure() fills in a name and confirms.
 */
package com.fendetix.files.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.fendetix.files.AppTest;
import com.fendetix.files.R;
import com.fendetix.files.base.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * 另一版本的相册页 HomeAct，没有入口，直接启动。
 */
public class HomeActTest extends AppTest {
    /**
     * Set by startHome(); the helpers read root, so startHome() must run first.
     */
    private HomeAct home;
    private View root;

    private void startHome() {
        consented();
        home = start(HomeAct.class, new Intent(app, HomeAct.class));
        root = home.getWindow().getDecorView();
    }

    /** 名为 name 的相册格子（先让列表排版），没有则为 null */
    private View cell(String name) {
        // Advancing the main looper 100 ms lets the list lay out. Only attached children are
        // scanned, so an album that is not laid out returns null just like a missing one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = root.findViewById(R.id.lv_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.tv_name))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private View cell(int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = root.findViewById(R.id.lv_list);
        // The position must already be laid out; otherwise the holder is null and reading itemView
        // throws a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int cells() {
        RecyclerView list = root.findViewById(R.id.lv_list);
        // This counts every album in the adapter, including ones cell(name) would not see.
        return list.getAdapter().getItemCount();
    }

    /** 长按相册打开相册菜单，点其中一项，返回随后弹出的对话框 */
    private Dialog menu(View cell, int item) {
        cell.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the long press the latest dialog is the album menu. After the item's click, the
        // latest dialog is whatever that item opened, such as the rename or delete dialog.
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void sure(Dialog dialog, String name) {
        // A null name leaves the dialog as it is, which is how delete confirms are pressed.
        if (name != null) {
            ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        }
        dialog.findViewById(R.id.btn_sure).performClick();
        // Idling lets the folder change and list refresh triggered by confirm finish before the
        // assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void defaultAlbumThenCreateRenameDelete() {
        startHome();
        assertEquals(1, cells());
        assertNotNull(cell("默认相册"));
        assertTrue(new File(Constants.filepath, "默认相册").isDirectory());

        click(root, R.id.ig_add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新建相册", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // An empty name is refused with a toast, and the same dialog is confirmed again with a
        // real name.
        sure(dialog, "");
        assertEquals("请输入相册名称", lastToast());
        sure(dialog, "旅行");
        assertTrue(new File(Constants.filepath, "旅行").isDirectory());
        assertEquals(2, cells());
        assertNotNull(cell("旅行"));

        Dialog rename = menu(cell("旅行"), R.id.rl_edit);
        // The rename dialog is prefilled with the current name, and confirming renames the folder
        // on disk.
        assertEquals("旅行", ((EditText) rename.findViewById(R.id.et_name)).getText().toString());
        sure(rename, "游记");
        assertFalse(new File(Constants.filepath, "旅行").exists());
        assertTrue(new File(Constants.filepath, "游记").isDirectory());
        assertNotNull(cell("游记"));

        sure(menu(cell("游记"), R.id.rl_del), null);
        assertEquals("删除成功", lastToast());
        assertFalse(new File(Constants.filepath, "游记").exists());
        assertEquals(1, cells());
        assertNotNull(cell("默认相册"));
    }

    @Test
    public void deletingTheDefaultAlbumOnFirstEntry() {
        startHome();
        sure(menu(cell("默认相册"), R.id.rl_del), null);
        assertEquals("删除成功", lastToast());
        assertFalse(new File(Constants.filepath, "默认相册").exists());
    }

    /** 有照片的相册：照片先回 DCIM；连删两个相册，删的都是点中的那个 */
    @Test
    public void deletingAlbumsOneAfterAnother() throws IOException {
        consented();
        File camera = new File(Constants.filepath, "相机");
        camera.mkdirs();
        new File(Constants.filepath, "空的").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(camera, "a.jpg"))) {
            out.write(new byte[]{1, 2, 3});
        }
        emptyMediaStore();
        startHome();
        RecyclerView list = root.findViewById(R.id.lv_list);
        // Row 0 is read before each delete, so the check proves the folder removed is the one
        // pressed. The count goes from 2 to 1 to 0, with left tracking it.
        for (int left = 1; left >= 0; left--) {
            String first = text(cell(0), R.id.tv_name);
            sure(menu(cell(0), R.id.rl_del), null);
            assertEquals("删除成功", lastToast());
            assertFalse(first, new File(Constants.filepath, first).exists());
            assertEquals(left, list.getAdapter().getItemCount());
        }
        // The 3-byte photo in the deleted album is moved to DCIM rather than lost.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "a.jpg").exists());
    }

    @Test
    public void openAlbumSettingsAndRefresh() {
        startHome();
        cell("默认相册").performClick();
        Intent open = nextStarted(home);
        assertEquals(AlbumActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("默认相册", open.getStringExtra("name"));
        // Opening an album passes its name, type 1 and its folder path.
        assertEquals(1, open.getIntExtra("type", 0));
        assertEquals(new File(Constants.filepath, "默认相册"), new File(open.getStringExtra("path")));

        click(root, R.id.ig_back);
        // The ig_back button starts SettingAct.
        assertEquals(SettingAct.class.getName(), nextStarted(home).getComponent().getClassName());

        // 别处新建的相册经总线刷新后出现
        new File(Constants.filepath, "别处").mkdirs();
        // The new folder appears only after the refresh event on BusUtils is handled, which the
        // looper idle then runs.
        BusUtils.post("刷新照片列表");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(cell("别处"));
    }
}
