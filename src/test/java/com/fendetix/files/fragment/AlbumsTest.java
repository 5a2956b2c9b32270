/*
 * Tests the album lists on the home screen's image and video tabs, built from folders under public
 * Pictures: FileProtect for photos, VideoProtect for videos. album writes folders of zero-filled
 * files with a chosen modification time. tab finds a fragment's view, cells and names read its
 * RecyclerView once layout settles, and dialogAfter clicks and returns the newest dialog. The
 * tests check counts and sizes, creating, renaming, deleting (files go back to DCIM), sort orders
 * kept in preferences, opening AlbumActivity and the cover Glide shows.
 */
package com.fendetix.files.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.fendetix.files.AppTest;
import com.fendetix.files.R;
import com.fendetix.files.activity.AlbumActivity;
import com.fendetix.files.activity.IndexActivity;
import com.fendetix.files.utils.ConstansUtils;
import com.fendetix.files.utils.FilesUtil;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 照片与视频相册列表（数量、大小、封面、新建、重命名、删除、排序、打开），
 * 以及相册页的广告位与 API 31+ 的相册文件夹。
 */
public class AlbumsTest extends AppTest {
    /**
     * Base modification time in milliseconds; albums are spaced 1000 ms apart from it to fix their
     * time order.
     */
    private static final long T0 = 1_600_000_000_000L;
    /**
     * Set by each test before tab, cells or nextStarted read it.
     */
    private IndexActivity index;

    /**
     * A folder under the public Pictures directory of the test's external storage.
     */
    private static File pictures(String dir) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dir);
    }

    /** 相册文件夹：每个大小一个文件，修改时间 time */
    static File album(File root, String name, long time, int... sizes) throws IOException {
        // Writes one file per size, named f0.jpg, f1.jpg and so on, each filled with zero bytes;
        // with no sizes the folder stays empty.
        File dir = new File(root, name);
        dir.mkdirs();
        for (int i = 0; i < sizes.length; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "f" + i + ".jpg"))) {
                out.write(new byte[sizes[i]]);
            }
        }
        // Set after the files are written, because writing into the folder would change its
        // modification time.
        dir.setLastModified(time);
        return dir;
    }

    /**
     * Returns the view of the first fragment of that class; if none exists it fails with the class
     * name.
     */
    private View tab(Class<?> cls) {
        for (androidx.fragment.app.Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(cls.getSimpleName());
    }

    private List<View> cells(View root) {
        RecyclerView rv = root.findViewById(R.id.lv_list);
        // Waits until no layout is pending, so the children reflect the latest data; only rows
        // that are laid out are returned.
        waitFor(() -> !rv.isLayoutRequested(), 2000);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            cells.add(rv.getChildAt(i));
        }
        return cells;
    }

    private List<String> names(View root) {
        List<String> names = new ArrayList<>();
        for (View cell : cells(root)) {
            names.add(text(cell, R.id.tv_name));
        }
        return names;
    }

    private Dialog dialogAfter(View root, int id) {
        click(root, id);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void albumsListedCreatedAndOpened() throws IOException {
        consented();
        File root = pictures("FileProtect");
        // 3 << 19 = 1572864 bytes, which the cell shows as 1.5MB; ant has no files and shows 0 and
        // 0MB.
        album(root, "zoo", T0, 3 << 19);
        album(root, "ant", T0 + 1000);
        index = start(IndexActivity.class, new Intent());
        View home = tab(ImageFragment.class);

        // 无广告：广告位保持空
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.splash_container)).getChildCount());
        // zoo is older than ant and comes first, because photo albums start in ascending time
        // order, as the check near the end of the video test confirms.
        assertEquals(Arrays.asList("zoo", "ant"), names(home));
        View zoo = cells(home).get(0);
        assertEquals("数量：1", text(zoo, R.id.tv_imagenum));
        assertEquals("内存：1.5MB", text(zoo, R.id.tv_neicun));
        assertEquals("数量：0", text(cells(home).get(1), R.id.tv_imagenum));
        assertEquals("内存：0MB", text(cells(home).get(1), R.id.tv_neicun));

        // An empty name gives a toast and keeps the dialog open. A valid name creates the folder
        // and closes the dialog, and the new album, being newest, is listed last.
        Dialog dialog = dialogAfter(home, R.id.ig_add);
        click(dialog.getWindow().getDecorView(), R.id.btn_sure);
        assertEquals("请输入相册名称", lastToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_name)).setText("cat");
        click(dialog.getWindow().getDecorView(), R.id.btn_sure);
        assertFalse(dialog.isShowing());
        assertTrue(new File(root, "cat").isDirectory());
        assertEquals(Arrays.asList("zoo", "ant", "cat"), names(home));

        cells(home).get(0).performClick();
        Intent open = nextStarted(index);
        assertEquals(AlbumActivity.class.getName(), open.getComponent().getClassName());
        // Photo albums open with type 1; video albums use 2.
        assertEquals(1, open.getIntExtra("type", 0));
        assertEquals(new File(root, "zoo"), new File(open.getStringExtra("path")));
        assertEquals("zoo", open.getStringExtra("name"));
    }

    @Test
    public void renameAndDeleteThroughAlbumMenu() throws IOException {
        consented();
        File root = pictures("FileProtect");
        emptyMediaStore();
        // .nomedia 排在相册前面（不显示）：菜单的下标只对应显示的相册
        new File(root, ".nomedia").mkdirs();
        new File(root, ".nomedia").setLastModified(T0 - 1000);
        // trip holds f0.jpg with 10 bytes and f1.jpg with 20 bytes.
        album(root, "trip", T0, 10, 20);
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        // An empty f0.jpg in DCIM clashes with the album's f0.jpg when deleting moves files back.
        new FileOutputStream(new File(dcim, "f0.jpg")).close();
        index = start(IndexActivity.class, new Intent());
        View home = tab(ImageFragment.class);

        // A long press opens the album menu; the delete step below reaches the same menu through
        // ig_more.
        cells(home).get(0).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        Dialog rename = dialogAfter(menu.getWindow().getDecorView(), R.id.rl_edit);
        EditText name = rename.findViewById(R.id.et_name);
        assertEquals("trip", name.getText().toString());
        name.setText("tour");
        click(rename.getWindow().getDecorView(), R.id.btn_sure);
        assertTrue(new File(root, "tour/f0.jpg").exists());
        assertFalse(new File(root, "trip").exists());
        assertEquals(Arrays.asList("tour"), names(home));

        click(cells(home).get(0), R.id.ig_more);
        menu = ShadowDialog.getLatestDialog();
        Dialog del = dialogAfter(menu.getWindow().getDecorView(), R.id.rl_del);
        assertEquals("确认删除并还原该相册？", text(del.getWindow().getDecorView(), R.id.tv_huany));
        // The same confirmation dialog's button is clicked for each delete attempt below.
        click(del.getWindow().getDecorView(), R.id.btn_sure);
        // DCIM 里已有同名文件：它留在相册里，相册不删
        assertEquals("删除失败", lastToast());
        assertEquals(10, new File(root, "tour/f0.jpg").length());
        // The delete fails, but the 20-byte f1.jpg, which had no clash, has already moved to DCIM,
        // while the clashing f0.jpg keeps its 10 bytes in the album.
        assertEquals(20, new File(dcim, "f1.jpg").length());

        // 复制不了的条目（子文件夹）：相册不删，里面的文件还在
        new File(dcim, "f0.jpg").delete();
        // A sub folder holding a 5-byte file is an entry that cannot be copied back.
        album(new File(root, "tour"), "sub", T0, 5);
        click(del.getWindow().getDecorView(), R.id.btn_sure);
        assertEquals("删除失败", lastToast());
        assertTrue(new File(root, "tour/sub/f0.jpg").exists());

        // With the sub folder gone, the third attempt moves the 10-byte f0.jpg to DCIM and removes
        // the album. The hidden .nomedia stays, and the empty-list view appears.
        FilesUtil.deleteDirectory(new File(root, "tour/sub").getPath());
        click(del.getWindow().getDecorView(), R.id.btn_sure);
        assertEquals("删除成功", lastToast());
        assertEquals(10, new File(dcim, "f0.jpg").length());
        assertFalse(new File(root, "tour").exists());
        assertTrue(new File(root, ".nomedia").exists());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_nodata).getVisibility());
    }

    @Test
    public void sortFlipsTheActiveFieldAndIsSaved() throws IOException {
        consented();
        File root = pictures("FileProtect");
        // kiwi (300 bytes) is oldest, fig (100) is next and pear (200) is newest, so time, size
        // and name each give a different order.
        album(root, "kiwi", T0, 300);
        album(root, "fig", T0 + 1000, 100);
        album(root, "pear", T0 + 2000, 200);
        index = start(IndexActivity.class, new Intent());
        View home = tab(ImageFragment.class);
        assertEquals(Arrays.asList("kiwi", "fig", "pear"), names(home));

        // Time is already the active field, so clicking it flips to descending. A different field
        // starts ascending: by size fig, pear, kiwi; by name fig, kiwi, pear. Clicking name again
        // flips it.
        click(dialogAfter(home, R.id.ig_back).getWindow().getDecorView(), R.id.photo_time);
        assertEquals("按时间降序", ConstansUtils.getSORT_ORDER(app));
        assertEquals(Arrays.asList("pear", "fig", "kiwi"), names(home));
        click(dialogAfter(home, R.id.ig_back).getWindow().getDecorView(), R.id.photo_size);
        assertEquals("按大小升序", ConstansUtils.getSORT_ORDER(app));
        assertEquals(Arrays.asList("fig", "pear", "kiwi"), names(home));
        click(dialogAfter(home, R.id.ig_back).getWindow().getDecorView(), R.id.photo_name);
        assertEquals(Arrays.asList("fig", "kiwi", "pear"), names(home));
        click(dialogAfter(home, R.id.ig_back).getWindow().getDecorView(), R.id.photo_name);
        assertEquals("按名称降序", ConstansUtils.getSORT_ORDER(app));
        assertEquals(Arrays.asList("pear", "kiwi", "fig"), names(home));
    }

    @Test
    public void videoAlbumsCreateSortAndOpen() throws IOException {
        consented();
        emptyMediaStore();
        index = start(IndexActivity.class, new Intent());
        // Switches to the video tab before looking up its fragment.
        click(index.getWindow().getDecorView(), R.id.rl_video);
        View videos = tab(VideoFragment.class);
        assertEquals("视频", text(videos, R.id.tv_name));

        Dialog dialog = dialogAfter(videos, R.id.iv_add);
        ((EditText) dialog.findViewById(R.id.et_name)).setText("clips");
        click(dialog.getWindow().getDecorView(), R.id.btn_sure);
        // Video albums are folders under Pictures/VideoProtect.
        assertTrue(pictures("VideoProtect/clips").isDirectory());
        assertEquals(Arrays.asList("clips"), names(videos));

        click(dialogAfter(videos, R.id.ig_back).getWindow().getDecorView(), R.id.photo_size);
        // The video sort is stored under its own key, and the photo order keeps its default.
        assertEquals("按大小升序", ConstansUtils.getSORT_ORDER_VIDEO(app));
        assertEquals("按时间升序", ConstansUtils.getSORT_ORDER(app));

        cells(videos).get(0).performClick();
        Intent open = nextStarted(index);
        assertEquals(2, open.getIntExtra("type", 0));
        assertEquals(pictures("VideoProtect/clips"), new File(open.getStringExtra("path")));

        // 删除：相册里的文件先回到 DCIM；按大小排在前面的 .nomedia 不受影响
        album(pictures("VideoProtect"), "clips", T0, 10);
        pictures("VideoProtect/.nomedia").mkdirs();
        BusUtils.post("刷新视频列表");
        click(cells(videos).get(0), R.id.ig_more);
        Dialog del = dialogAfter(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.rl_del);
        click(del.getWindow().getDecorView(), R.id.btn_sure);
        assertEquals("删除成功", lastToast());
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "f0.jpg").exists());
        assertFalse(pictures("VideoProtect/clips").exists());
        assertTrue(pictures("VideoProtect/.nomedia").exists());
    }

    private static File png(File file, int colour) throws IOException {
        // A 40 × 40 PNG in one solid colour, so any pixel of it shows that colour.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** 相册格子封面（Glide 载入后）中心的颜色 */
    private static int cover(View cell) {
        // Returns 0 until Glide has set a bitmap; 0 never matches the colours being waited for, so
        // waitFor keeps polling.
        Drawable d = ((ImageView) cell.findViewById(R.id.ig_pic)).getDrawable();
        if (!(d instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // The whole image is a single colour, so the centre pixel stands for all of it.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chosenCoverShownByEveryAlbumOfBothLists() throws IOException {
        consented();
        // album returns the folder, so the PNG becomes that album's only file and its default
        // cover.
        png(new File(album(pictures("FileProtect"), "sea", T0), "a.png"), Color.BLUE);
        png(new File(album(pictures("VideoProtect"), "film", T0), "b.png"), Color.GREEN);
        // The chosen cover lives in the app's files directory, outside both albums.
        File chosen = png(new File(app.getFilesDir(), "cover.png"), Color.RED);
        index = start(IndexActivity.class, new Intent());
        View bar = index.getWindow().getDecorView();
        View home = tab(ImageFragment.class);
        // 没选封面：相册自己的第一个文件
        waitFor(() -> cover(cells(home).get(0)) == Color.BLUE, 5000);
        click(bar, R.id.rl_video);
        View videos = tab(VideoFragment.class);
        waitFor(() -> cover(cells(videos).get(0)) == Color.GREEN, 5000);

        // 设置页选了封面后发出的刷新
        ConstansUtils.putALBUM_COVER(app, chosen.getPath());
        BusUtils.post("刷新照片列表");
        BusUtils.post("刷新视频列表");
        waitFor(() -> cover(cells(videos).get(0)) == Color.RED, 5000);
        click(bar, R.id.rl_image);
        waitFor(() -> cover(cells(home).get(0)) == Color.RED, 5000);
    }
}
