/*
 * Lists the plain files of one album folder, leaving out subfolders and ".nomedia", and sorts them
 * by the first letter of the name, by last-modified time or by length. Each file is then wrapped
 * in a LocalMedia for PictureSelector. Each public method expects an order string equal to one of
 * its two labels; any other string leaves the files in the order listFiles returned them.
 * toLocalMedia fills in path, name and size, and sets a MIME type only for image or video files.
 */
package com.fendetix.files.utils;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 相册内文件的排序：与SortOrderUtils用同样的六种排序方式，但只取文件（不含".nomedia"），
 * 结果是LocalMedia列表
 */
public class SortOrderUtils2 {

    /**
     * @param path  相册文件夹路径
     * @param order 排序方式（按名称升序/按名称降序）
     */
    public static ArrayList<LocalMedia> orderByName(String path, String order) {
        List<File> lstFile = getFiles(path);
        if ("按名称升序".equals(order)) {
            // Only the first letter is compared, as in SortOrderUtils; the stable sort keeps the
            // listing order inside one letter group.
            Collections.sort(lstFile, new Comparator<File>() {
                @Override
                public int compare(File object1, File object2) {
                    return SortOrderUtils.getLetter(object1.getName()).compareTo(SortOrderUtils.getLetter(object2.getName()));
                }
            });
        } else if ("按名称降序".equals(order)) {
            Collections.sort(lstFile, new Comparator<File>() {
                @Override
                public int compare(File object1, File object2) {
                    // The arguments are swapped to reverse the order; because Collections.sort is
                    // stable, ties still keep their listing order.
                    return SortOrderUtils.getLetter(object2.getName()).compareTo(SortOrderUtils.getLetter(object1.getName()));
                }
            });
        }
        return toLocalMedia(lstFile);
    }

    /**
     * @param path  相册文件夹路径
     * @param order 排序方式（按时间升序/按时间降序），按最后修改时间
     */
    public static ArrayList<LocalMedia> orderByDate(String path, String order) {
        List<File> lstFile = getFiles(path);
        if ("按时间升序".equals(order)) {
            Collections.sort(lstFile, new Comparator<File>() {
                @Override
                public int compare(File object1, File object2) {
                    // Long.compare avoids the overflow that subtracting two long timestamps and
                    // casting the result to int could cause.
                    return Long.compare(object1.lastModified(), object2.lastModified());
                }
            });
        } else if ("按时间降序".equals(order)) {
            Collections.sort(lstFile, new Comparator<File>() {
                @Override
                public int compare(File object1, File object2) {
                    return Long.compare(object2.lastModified(), object1.lastModified());
                }
            });
        }
        return toLocalMedia(lstFile);
    }

    /**
     * @param path  相册文件夹路径
     * @param order 排序方式（按大小升序/按大小降序）
     */
    public static ArrayList<LocalMedia> orderBySize(String path, String order) {
        List<File> lstFile = getFiles(path);
        if ("按大小升序".equals(order)) {
            Collections.sort(lstFile, new Comparator<File>() {
                @Override
                public int compare(File object1, File object2) {
                    // File.length returns 0 for a file that disappeared after listing, so such a
                    // file sorts as the smallest.
                    return Long.compare(object1.length(), object2.length());
                }
            });
        } else if ("按大小降序".equals(order)) {
            Collections.sort(lstFile, new Comparator<File>() {
                @Override
                public int compare(File object1, File object2) {
                    return Long.compare(object2.length(), object1.length());
                }
            });
        }
        return toLocalMedia(lstFile);
    }

    /**
     * 文件夹里的文件（不含子文件夹和".nomedia"）；不是可读的文件夹时为空列表
     */
    private static List<File> getFiles(String path) {
        List<File> lstFile = new ArrayList<File>();
        // listFiles returns null when the path is not a directory or cannot be read.
        File[] files = new File(path).listFiles();
        if (files == null) {
            // An empty list is returned instead of null, so the sorting and toLocalMedia need no
            // null checks.
            LogTools.e("error空目录");
            return lstFile;
        }
        for (File f : files) {
            // isFile leaves out subfolders, and the name check leaves out the ".nomedia" marker,
            // so neither appears as an album entry.
            if (f.isFile() && !".nomedia".equals(f.getName())) {
                lstFile.add(f);
            }
        }
        return lstFile;
    }

    /**
     * 路径、文件名、大小，以及按后缀名得到的类型"image"或"video"（其他后缀不设类型）
     */
    private static ArrayList<LocalMedia> toLocalMedia(List<File> lstFile) {
        ArrayList<LocalMedia> localMedias = new ArrayList<LocalMedia>();
        for (File f : lstFile) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(f.getPath());
            localMedia.setFileName(f.getName());
            localMedia.setSize(f.length());
            // The image check runs first, so a name that passes both checks counts as an image; a
            // name that passes neither leaves the MIME type unset.
            if (FilesUtil.checkIsImageFile(f.getPath())) {
                localMedia.setMimeType("image");
            } else if (FilesUtil.checkIsVideoFile(f.getPath())) {
                localMedia.setMimeType("video");
            }
            localMedias.add(localMedia);
        }
        return localMedias;
    }
}
