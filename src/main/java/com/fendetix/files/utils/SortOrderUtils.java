/*
 * Lists the names of a folder's subdirectories, ordered by first letter, by last-modified time or
 * by total size. Each order method reads the folder once with listFiles and sorts the File array
 * in place through the Arrays.asList view. It then keeps only directories, so plain files never
 * appear in the result. The order string must match one of the Chinese labels exactly; any other
 * value leaves the listFiles order, which the platform does not guarantee.
 */
package com.fendetix.files.utils;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortOrderUtils {
    /**
     * Returns a lowercase letter from a to z, or "#" in these cases: the name is empty, it starts
     * with a digit, HanziToPinyin gives no token or an empty target for the first character, or
     * the target starts outside a to z.
     */
    static String getLetter(String name) {  //获取拼音，为排序做准备
        if (TextUtils.isEmpty(name)) {
            return "#";
        }

        if (Character.isDigit(name.toLowerCase().charAt(0))) {
            return "#";
        }

        ArrayList<HanziToPinyin.Token> l = HanziToPinyin.getInstance().get(
                name.substring(0, 1));
        String letter = "#";
        if (l != null && l.size() > 0 && l.get(0).target.length() > 0) {

            HanziToPinyin.Token token = l.get(0);
            letter = token.target.substring(0, 1).toLowerCase();
            char c = letter.charAt(0);
            if (c < 'a' || c > 'z') {  //有一些特殊字符，故判断
                letter = "#";
            }
        }
        return letter;
    }

    /**
     * @param path  文件路径
     * @param order 排序方式
     */
    public static ArrayList<String> orderByName(String path, String order) {
        final ArrayList<String> lstFileName = new ArrayList<String>();
        final File[] files = new File(path).listFiles();
        // listFiles returns null when path is not a readable directory; an empty list is then
        // returned after logging.
        if (files == null) {
            LogTools.e("error空目录");
            return new ArrayList<String>();
        }
        // Arrays.asList is a fixed-size view backed by the array, so sorting it reorders files
        // itself without copying.
        List<File> lstFile = Arrays.asList(files);
        if ("按名称升序".equals(order)) {
            Collections.sort(lstFile, new Comparator<File>() {

                @Override
                public int compare(File object1, File object2) {
                    if (object1.isDirectory() && object2.isFile())

                        return -1;

                    if (object1.isFile() && object2.isDirectory())

                        return 1;

                    // Only the first character is compared, so names with the same first letter
                    // compare equal and, since Collections.sort is stable, keep their listFiles
                    // order. Example: "apple" gives "a" and "2019" gives "#"; '#' is below 'a', so
                    // "2019" comes first in ascending order.
                    String firest = getLetter(object1.getName().substring(0, 1));
                    String second = getLetter(object2.getName().substring(0, 1));
                    return firest.compareTo(second);
                }

            });
        } else if ("按名称降序".equals(order)) {

            Collections.sort(lstFile, new Comparator<File>() {

                @Override

                public int compare(File object1, File object2) {
                    if (object1.isDirectory() && object2.isFile())
                        return -1;

                    if (object1.isFile() && object2.isDirectory())
                        return 1;

                    String firest = getLetter(object1.getName().substring(0, 1));
                    String second = getLetter(object2.getName().substring(0, 1));
                    // Descending reverses only the letter comparison; directories still sort ahead
                    // of files.
                    return second.compareTo(firest);
                }

            });
        }

        for (File f : lstFile) {  //记得只添加文件夹
            if (f.isDirectory()) {
                lstFileName.add(f.getName());
            }
        }
        return lstFileName;
    }

    /**
     * @param path  文件路径
     * @param order 排序方式
     */
    public static ArrayList<String> orderByDate(String path, String order) {
        final ArrayList<String> lstFileName = new ArrayList<String>();
        final File[] files = new File(path).listFiles();
        if (files == null) {
            LogTools.e("error空目录");
            return new ArrayList<String>();
        }
        List<File> lstFile = Arrays.asList(files);
        if ("按时间升序".equals(order)) {
            Collections.sort(lstFile, new Comparator<File>() {

                @Override
                public int compare(File object1, File object2) {
                    // The difference is clamped to -1, 0 or 1 instead of being narrowed from long
                    // to int; ascending puts the oldest folder first.
                    long diff = object1.lastModified() - object2.lastModified();
                    if (diff > 0)
                        return 1;
                    else if (diff == 0)
                        return 0;
                    else
                        return -1;
                }
            });
        } else if ("按时间降序".equals(order)) {

            Collections.sort(lstFile, new Comparator<File>() {

                @Override

                public int compare(File object1, File object2) {
                    // Same comparison with the signs flipped, so the most recently modified folder
                    // comes first.
                    long diff = object1.lastModified() - object2.lastModified();
                    if (diff > 0)
                        return -1;
                    else if (diff == 0)
                        return 0;
                    else
                        return 1;
                }

            });
        }

        for (File f : lstFile) {
            if (f.isDirectory()) {
                lstFileName.add(f.getName());
            }
        }
        return lstFileName;
    }

    /**
     * @param path  文件路径
     * @param order 排序方式
     */
    public static ArrayList<String> orderBySize(String path, String order) {
        final ArrayList<String> lstFileName = new ArrayList<String>();

        final File[] files = new File(path).listFiles();

        if (files == null) {
            LogTools.e("error空目录");
            return new ArrayList<String>();
        }
        List<File> lstFile = Arrays.asList(files);

        if ("按大小升序".equals(order)) {
            Collections.sort(lstFile, new Comparator<File>() {

                @Override
                public int compare(File object1, File object2) {
                    // Both sizes are recomputed by a full tree walk on every comparison, not once
                    // per folder.
                    long diff = getFolderSize(object1) - getFolderSize(object2);
                    if (diff > 0) // 根据文件夹大小排序
                        return 1;
                    else if (diff == 0)
                        return 0;
                    else
                        return -1;
                }

                @Override
                public boolean equals(Object object) {
                    return true;
                }

            });
        } else if ("按大小降序".equals(order)) {

            Collections.sort(lstFile, new Comparator<File>() {

                @Override
                public int compare(File object1, File object2) {
                    long diff = getFolderSize(object1) - getFolderSize(object2);
                    if (diff > 0)
                        return -1;
                    else if (diff == 0)
                        return 0;
                    else
                        return 1;
                }

                @Override
                public boolean equals(Object object) {
                    return true;
                }
            });
        }
        for (File f : lstFile) {
            if (f.isDirectory()) {
                lstFileName.add(f.getName());
            }
        }
        return lstFileName;
    }

    /**
     * Returns the total byte length of all files under file, recursing into subdirectories. For a
     * plain file, listFiles returns null, the loop throws NullPointerException and the catch
     * leaves the result at 0. An unreadable directory also counts as 0. An exception partway keeps
     * the sum gathered so far. Example: a folder holding a.txt of 100 bytes and sub/b.txt of 50
     * bytes gives 150.
     */
    public static long getFolderSize(File file) {

        long size = 0;

        try {

            File[] fileList = file.listFiles();

            for (int i = 0; i < fileList.length; i++) {

                // 如果下面还有文件

                if (fileList[i].isDirectory()) {

                    size = size + getFolderSize(fileList[i]);

                } else {

                    size = size + fileList[i].length();

                }

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return size;

    }
}
