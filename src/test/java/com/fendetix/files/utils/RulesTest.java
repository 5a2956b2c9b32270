/*
 * Robolectric tests for sorting, size, first-letter, drag and browser-list helpers, run against
 * files built in a temporary folder. entries() lays out four albums or four files with chosen
 * sizes and times, plus entries that must not be listed. assertOrders then checks the ascending
 * and descending orders by name, by date and by size against index lists into NAMES. The drag and
 * popup tests build their views directly and drive them with touch events and the main looper.
 */
package com.fendetix.files.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.fendetix.files.AppTest;
import com.fendetix.files.R;
import com.fendetix.files.view.DragViewUtil;
import com.fendetix.files.view.RewritePopwindow;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/**
 * 缺失类的规则：相册与相册内文件的六种排序、大小单位、名称首字母、拖动与点击、浏览器选择的第 0 项。
 */
public class RulesTest extends AppTest {
    /**
     * A fresh folder for each test, removed afterwards, so entries() always starts from an empty
     * root.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // 首字母 # b m z；"Bob" 的内容在子文件夹里
    private static final String[] NAMES = {"7天", "Bob", "猫", "Zed"};
    /**
     * Ascending by size this gives indices 2, 0, 1, 3 (100, 200, 300, 400), the order assertOrders
     * expects.
     */
    private static final long[] SIZES = {200, 300, 100, 400};
    /**
     * Ascending by time this gives indices 2, 3, 1, 0 (1, 2, 3, 4 steps of ten seconds).
     */
    private static final long[] TIMES = {4, 3, 1, 2};

    /**
     * setLength gives a file of exactly the requested byte count without writing data, and mkdirs
     * lets the caller name a folder that does not exist yet.
     */
    private static File file(File dir, String name, long bytes) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            r.setLength(bytes);
        }
        return f;
    }

    /** 四个相册（或四个文件）以及不该列出的东西 */
    private String entries(boolean folders) throws IOException {
        File root = tmp.getRoot();
        for (int i = 0; i < NAMES.length; i++) {
            File f;
            if (folders) {
                f = new File(root, NAMES[i]);
                // For album 1 ("Bob") the file goes into a subfolder, so the size order holds only
                // if album size includes nested files (300 between 200 and 400).
                file(i == 1 ? new File(f, "sub") : f, "x.jpg", SIZES[i]);
            } else {
                f = file(root, NAMES[i] + ".jpg", SIZES[i]);
            }
            // The time is set after the content is created, because adding an entry to a folder
            // changes the folder's modification time. For example, index 2 gets 1_600_000_010_000
            // ms.
            f.setLastModified(1_600_000_000_000L + TIMES[i] * 10_000L);
        }
        if (folders) {
            // A loose image in the root is not an album, so it must not appear in the folder
            // lists.
            file(root, "a.jpg", 50);
        } else {
            // Neither the .nomedia marker nor the image in the subfolder may appear in the file
            // list; only the four direct .jpg files are expected.
            file(root, ".nomedia", 0);
            file(new File(root, "sub"), "b.jpg", 10);
        }
        return root.getPath();
    }

    private static void assertOrders(String ext, Function<String, List<String>> byName,
                                     Function<String, List<String>> byDate, Function<String, List<String>> bySize) {
        // The name order is 7天, Bob, 猫, Zed: '#' comes first, then initials b, m, z. Sorting by
        // raw characters would put 猫 after Zed, since CJK characters follow Latin ones.
        assertOrder(byName, "按名称", ext, 0, 1, 2, 3);
        assertOrder(byDate, "按时间", ext, 2, 3, 1, 0);
        assertOrder(bySize, "按大小", ext, 2, 0, 1, 3);
    }

    private static void assertOrder(Function<String, List<String>> sort, String field, String ext, int... ascending) {
        List<String> expected = new ArrayList<>();
        for (int i : ascending) {
            expected.add(NAMES[i] + ext);
        }
        // The sort key is the field plus 升序 or 降序, such as 按名称升序. The descending result must be
        // the exact reverse of the ascending one.
        assertEquals(field, expected, sort.apply(field + "升序"));
        Collections.reverse(expected);
        assertEquals(field, expected, sort.apply(field + "降序"));
    }

    private static List<String> names(List<LocalMedia> media) {
        List<String> names = new ArrayList<>();
        for (LocalMedia m : media) {
            names.add(m.getFileName());
        }
        return names;
    }

    @Test
    public void albumFoldersInTheSixOrders() throws IOException {
        String p = entries(true);
        assertOrders("", o -> SortOrderUtils.orderByName(p, o), o -> SortOrderUtils.orderByDate(p, o),
                o -> SortOrderUtils.orderBySize(p, o));
    }

    @Test
    public void albumFilesInTheSixOrders() throws IOException {
        String p = entries(false);
        // SortOrderUtils2 returns LocalMedia entries, so names() maps them to file names before
        // comparing.
        assertOrders(".jpg", o -> names(SortOrderUtils2.orderByName(p, o)),
                o -> names(SortOrderUtils2.orderByDate(p, o)), o -> names(SortOrderUtils2.orderBySize(p, o)));
    }

    @Test
    public void firstLettersOfChineseLatinDigitAndSymbolNames() {
        // Chinese names give the lowercase pinyin initial, an accented Latin letter gives its base
        // letter, and digits or symbols give "#".
        assertEquals("z", SortOrderUtils.getLetter("张三"));
        assertEquals("l", SortOrderUtils.getLetter("绿叶"));
        assertEquals("e", SortOrderUtils.getLetter("Émile"));
        assertEquals("#", SortOrderUtils.getLetter("2020"));
        assertEquals("#", SortOrderUtils.getLetter("@home"));
    }

    @Test
    public void sizeUnitsOfAFolderSummedWithItsSubfolders() throws IOException {
        File dir = tmp.newFolder("album");
        file(dir, "a.jpg", 1 << 20);
        file(new File(dir, "sub"), "b.mp4", 1 << 20);
        String p = dir.getPath();
        // Unit 1 is bytes, 2 is KB, 3 is MB and 4 is GB, using 1024 steps. Two 1 MiB files, one in
        // a subfolder, give 2097152, 2048, 2 and 2/1024.
        assertEquals(2 << 20, FileSizeUtil.getFileOrFilesSize(p, 1), 0);
        assertEquals(2048, FileSizeUtil.getFileOrFilesSize(p, 2), 0);
        assertEquals(2, FileSizeUtil.getFileOrFilesSize(p, 3), 0);
        assertEquals(2 / 1024d, FileSizeUtil.getFileOrFilesSize(p, 4), 1e-12);
        // A path to a single file gives that file's size: 1 MiB is 1024 KB.
        assertEquals(1024, FileSizeUtil.getFileOrFilesSize(p + "/a.jpg", 2), 0);
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now, and meta state is 0.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void dragMovesWithinTheParentAndATapClicks() {
        FrameLayout parent = new FrameLayout(app);
        View button = new View(app);
        parent.addView(button, new FrameLayout.LayoutParams(100, 100));
        // Measuring and laying out the parent fixes it at 500x800 with the 100x100 button at its
        // top left, so the drag limits are known.
        parent.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 500, 800);
        int[] clicks = {0};
        DragViewUtil.registerDragAction(button, parent);
        button.setOnClickListener(v -> clicks[0]++);

        touch(button, MotionEvent.ACTION_DOWN, 50, 50);
        touch(button, MotionEvent.ACTION_MOVE, 250, 350);
        touch(button, MotionEvent.ACTION_UP, 250, 350);
        // Moving from (50,50) to (250,350) shifts the button by (200,300), and a drag does not
        // count as a click.
        assertEquals(200, button.getTranslationX(), 0);
        assertEquals(300, button.getTranslationY(), 0);
        assertEquals(0, clicks[0]);

        // 拖出父布局：停在边上
        touch(button, MotionEvent.ACTION_DOWN, 50, 50);
        touch(button, MotionEvent.ACTION_MOVE, 1000, -1000);
        touch(button, MotionEvent.ACTION_UP, 1000, -1000);
        // Starting from (200,300), the move of (+950,-1050) is clamped to 500-100=400 across and
        // to 0 down, keeping the button inside the parent.
        assertEquals(400, button.getTranslationX(), 0);
        assertEquals(0, button.getTranslationY(), 0);

        touch(button, MotionEvent.ACTION_DOWN, 60, 60);
        // A move of one pixel still counts as a tap: the click fires and the position stays
        // unchanged.
        touch(button, MotionEvent.ACTION_MOVE, 61, 61);
        touch(button, MotionEvent.ACTION_UP, 61, 61);
        assertEquals(1, clicks[0]);
        assertEquals(400, button.getTranslationX(), 0);
    }

    @Test
    public void browserChoiceEntryZeroIsTheAppItself() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewritePopwindow popup = new RewritePopwindow(activity);
        // WangZhiFragment：第 0 项是空的 ResolveInfo，显示后才设置监听
        popup.setList(new ArrayList<>(Collections.singletonList(new ResolveInfo())));
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        int[] reported = {-1};
        popup.setOnItemClick((view, position) -> reported[0] = position);
        // Running the main looper lets the list create its rows before getChildAt(0) is read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = popup.getContentView().findViewById(R.id.lv_browser);
        View row = list.getChildAt(0);
        assertEquals(app.getString(R.string.app_name), text(row, R.id.tv_name));
        // The listener set after showing reports position 0 for the first row.
        list.performItemClick(row, 0, 0);
        assertEquals(0, reported[0]);
    }
}
