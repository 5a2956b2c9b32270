/*
 * Robolectric tests for the album content screen, which is reached from the first row of the index
 * screen's photo list. Each test seeds a folder under Constants.filepath with album(), opens it
 * with open(), then checks the grid adapter's list, dialogs, toasts and the files on disk. The
 * index and dir fields carry state between these steps. album() must run before open(), and open()
 * must run before albumCount() or any check on dir. The tests cover stored order, preview and size
 * sort; the empty album with drag versus tap on the add button and a gallery result moving a file
 * in; and edit mode with select-all and restore to DCIM.
 */
package com.fendetix.files.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fendetix.files.AppTest;
import com.fendetix.files.R;
import com.fendetix.files.adapter.AlbumListAdapter;
import com.fendetix.files.base.Constants;
import com.fendetix.files.utils.ConstansUtils;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 相册内容页（从相册列表打开），以及它与相册列表的联动（数量随添加、还原变化）。
 */
public class AlbumContentTest extends AppTest {
    /**
     * Fixed base time in milliseconds. Files get T0, T0+1000 and T0+2000, so each later file is
     * one second newer and time-based ordering cannot vary between runs.
     */
    private static final long T0 = 1_600_000_000_000L;
    /**
     * Set by open(). albumCount() reads its list, so that count check only works after open().
     */
    private IndexActivity index;
    /**
     * Set by album(). The restore test compares its listing with the grid after files leave it.
     */
    private File dir;

    /** 同意协议后的照片相册 name，文件依次变小（1000、700、400 字节）、变新 */
    private void album(String name, String... files) throws IOException {
        consented();
        dir = new File(Constants.filepath, name);
        dir.mkdirs();
        for (int i = 0; i < files.length; i++) {
            File f = new File(dir, files[i]);
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Sizes fall by 300 per file: i=0 gives 1000, i=1 gives 700, i=2 gives 400. With
                // i=4 the size would be -200 and the array allocation throws, so callers pass at
                // most four names.
                out.write(new byte[1000 - 300 * i]);
            }
            f.setLastModified(T0 + 1000 * i);
        }
    }

    /** 首页照片页点开第一个相册 */
    private AlbumActivity open() {
        // Row 0 of lv_list is expected to be the album seeded by album().
        index = start(IndexActivity.class, new Intent());
        child(index.findViewById(R.id.lv_list), 0).performClick();
        // The intent the list built is captured, and the remaining queued starts are then cleared,
        // so later nextStarted checks only see intents raised after this point.
        Intent intent = nextStarted(index);
        shadowOf(index).clearNextStartedActivities();
        // The screen is started with the exact intent the index list produced, so it gets the same
        // extras a real tap would send.
        return start(AlbumActivity.class, intent);
    }

    private static View child(RecyclerView rv, int i) {
        // getChildAt only reaches attached views. The wait therefore needs a finished layout pass
        // and at least i+1 children, which makes i a visible position rather than an adapter
        // position.
        waitFor(() -> !rv.isLayoutRequested() && rv.getChildCount() > i, 2000);
        return rv.getChildAt(i);
    }

    private static View cell(AlbumActivity album, int i) {
        return child(album.findViewById(R.id.gv_list), i);
    }

    private static List<String> files(AlbumActivity album) {
        List<String> names = new ArrayList<>();
        RecyclerView gv = album.findViewById(R.id.gv_list);
        // Names are read from the adapter's backing list rather than from views, so the order
        // reflects the data even for items that are not laid out.
        for (LocalMedia m : ((AlbumListAdapter) gv.getAdapter()).getList()) {
            names.add(m.getFileName());
        }
        return names;
    }

    private String albumCount() {
        // The count label of the index list's first row; this needs index to be set by open().
        return text(child(index.findViewById(R.id.lv_list), 0), R.id.tv_imagenum);
    }

    /** PictureSelector 不理会上一次调用（上一个测试里的也算）600 ms 之内的调用 */
    private static void touch(View v, int action, float x, float y) {
        // The down time is 0 and the event time is now; x and y are in the view's own coordinates,
        // and the meta state is 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void filesInStoredOrderPreviewAndSort() throws IOException {
        // Sizes are a=1000, b=700, c=400, and modification times rise from a to c.
        album("box", "a.jpg", "b.jpg", "c.jpg");
        AlbumActivity album = open();
        assertEquals("box", text(album.getWindow().getDecorView(), R.id.tv_name));
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "c.jpg"), files(album));

        // pickerReady() comes before every picker launch in these tests, in line with the picker
        // ignoring calls that arrive within 600 ms of the previous one.
        pickerReady();
        // Tapping the image of the second cell opens the library's transparent preview activity
        // instead of acting inside this screen.
        click(cell(album, 1), R.id.fiv);
        assertEquals("com.luck.picture.lib.basic.PictureSelectorTransparentActivity",
                nextStarted(album).getComponent().getClassName());

        click(album.getWindow().getDecorView(), R.id.ll_paixu);
        // Choosing size in the sort dialog reorders the grid ascending (400, 700, 1000) and stores
        // that choice through ConstansUtils.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.photo_size);
        // 大小：a 1000, b 700, c 400
        assertEquals(Arrays.asList("c.jpg", "b.jpg", "a.jpg"), files(album));
        assertEquals("按大小升序", ConstansUtils.getSORT_ORDER(app));
    }

    @Test
    public void dragAddThenPickFromGalleryMovesTheFileIn() throws IOException {
        album("pics");
        AlbumActivity album = open();
        View root = album.getWindow().getDecorView();
        // With no files the empty view is shown, and edit mode refuses to start with a toast.
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_nodata).getVisibility());
        click(root, R.id.tv_edit);
        assertEquals("请先去添加文件", lastToast());

        pickerReady();
        View add = root.findViewById(R.id.ig_add);
        // A drag from (10,10) to (-90,-70) moves the button by (-100,-80) and starts nothing, so a
        // drag is not treated as a click.
        touch(add, MotionEvent.ACTION_DOWN, 10, 10);
        touch(add, MotionEvent.ACTION_MOVE, -90, -70);
        touch(add, MotionEvent.ACTION_UP, -90, -70);
        assertEquals(-100f, add.getTranslationX(), 0.5f);
        assertEquals(-80f, add.getTranslationY(), 0.5f);
        assertNull(nextStarted(album));

        // 轻点仍是点击：Android 12+ 的提示，同时打开图库
        touch(add, MotionEvent.ACTION_DOWN, 10, 10);
        touch(add, MotionEvent.ACTION_UP, 10, 10);
        // Idling the main looper runs whatever the tap queued before the started activity and the
        // dialog are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.luck.picture.lib.basic.PictureSelectorSupporterActivity",
                nextStarted(album).getComponent().getClassName());
        Dialog notice = ShadowDialog.getLatestDialog();
        View n = notice.getWindow().getDecorView();
        assertEquals("提示", text(n, R.id.tishi));
        assertTrue(text(n, R.id.messageText).startsWith("您的系统版本较高"));
        assertEquals("允许", text(n, R.id.btn_sure));
        click(n, R.id.btn_sure);
        Intent manage = nextStarted(album);
        // Pressing allow in the notice opens the system manage-media settings screen for this
        // package.
        assertEquals(Settings.ACTION_REQUEST_MANAGE_MEDIA, manage.getAction());
        assertEquals("package:com.fendetix.files", manage.getDataString());

        // 图库选中 DCIM 里的一张图，交回结果
        File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "p.png");
        picked.getParentFile().mkdirs();
        // An empty file is enough, because only its path and the later move are checked.
        new FileOutputStream(picked).close();
        LocalMedia media = LocalMedia.generateLocalMedia(picked.getPath(), "image/png");
        // The picker's result listener is called directly with one item, imitating the gallery
        // handing back a choice without driving the picker's UI.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener
                .onResult(new ArrayList<>(Arrays.asList(media)));
        shadowOf(Looper.getMainLooper()).idle();
        // The picked file ends up inside the album folder, the grid and empty view update, and the
        // index row's count follows.
        assertTrue(new File(dir, "p.png").exists());
        assertEquals(Arrays.asList("p.png"), files(album));
        assertEquals(View.GONE, root.findViewById(R.id.rl_nodata).getVisibility());
        assertEquals("数量：1", albumCount());
    }

    @Test
    public void editCheckSelectAllAndRestoreToDcim() throws IOException {
        emptyMediaStore();
        album("box", "a.jpg", "b.jpg", "c.jpg");
        AlbumActivity album = open();
        View root = album.getWindow().getDecorView();
        // Edit mode changes the button text to cancel and shows the bottom bar; delete with
        // nothing checked gives a toast.
        click(root, R.id.tv_edit);
        assertEquals("取消", text(root, R.id.tv_edit));
        assertEquals(View.VISIBLE, root.findViewById(R.id.lay_bottom).getVisibility());
        click(root, R.id.tv_delete);
        assertEquals("请先勾选要删除的文件", lastToast());

        // The container and the label inside it both toggle select-all; the delete label shows the
        // checked count, e.g. 3, and drops it when none are checked.
        click(root, R.id.ll_quanxuan);
        assertEquals("取消全选", text(root, R.id.tv_check_all));
        assertEquals("删除(3)", text(root, R.id.tv_delete));
        click(root, R.id.tv_check_all);
        assertEquals("全选", text(root, R.id.tv_check_all));
        assertEquals("删除", text(root, R.id.tv_delete));

        // Checking cells 0 and 1 selects a and b, so the count becomes 2 and the confirm text
        // names 2 files.
        click(cell(album, 0), R.id.iv_del);
        click(cell(album, 1), R.id.iv_del);
        assertEquals("删除(2)", text(root, R.id.tv_delete));
        click(root, R.id.tv_delete);
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("确认删除并还原选中的2个文件？", text(confirm, R.id.tv_huany));
        click(confirm, R.id.btn_sure);
        assertEquals("删除并还原成功", lastToast());
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The confirmed files move back to DCIM; only c remains, both in the grid and in the
        // folder, and the index count drops to 1.
        assertTrue(new File(dcim, "a.jpg").exists() && new File(dcim, "b.jpg").exists());
        assertEquals(Arrays.asList("c.jpg"), files(album));
        assertEquals(Arrays.asList("c.jpg"), Arrays.asList(dir.list()));
        assertEquals("数量：1", albumCount());
    }
}
