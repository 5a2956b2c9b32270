package com.fendetix.files.utils;

import java.io.File;

/**
 * 文件或文件夹大小
 */
public class FileSizeUtil {
    public static final int SIZETYPE_B = 1;  //B
    public static final int SIZETYPE_KB = 2; //KB
    public static final int SIZETYPE_MB = 3; //MB
    public static final int SIZETYPE_GB = 4; //GB

    /**
     * 获取文件或文件夹（含子文件夹）的大小
     *
     * @param filePath 文件路径
     * @param sizeType 1:B 2:KB 3:MB 4:GB，其他值返回0
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        File file = new File(filePath);
        // A missing path has length 0.
        long size = file.isDirectory() ? SortOrderUtils.getFolderSize(file) : file.length();
        switch (sizeType) {
            case SIZETYPE_B:
                return size;
            case SIZETYPE_KB:
                return size / 1024d;
            case SIZETYPE_MB:
                return size / (1024d * 1024d);
            case SIZETYPE_GB:
                return size / (1024d * 1024d * 1024d);
            default:
                return 0;
        }
    }
}
