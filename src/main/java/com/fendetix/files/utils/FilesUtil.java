/*
 * Static helpers for files on local storage: deleting single files and whole trees, counting and
 * sizing the direct entries of a folder by extension, copying through NIO channels, renaming, and
 * moving gallery media. The move methods run their steps in a fixed order. cp copies the file, and
 * only a non-null result lets deletePictures remove the MediaStore row and the original. The DCIM
 * moves then broadcast a media scan for the copy. deletePictures may hand a user-confirmation
 * IntentSender to the static callBack, so a caller that needs that path sets it through
 * setCallBack first. Many failures come back as false, null or 0 instead of being thrown.
 */
package com.fendetix.files.utils;

import android.app.RecoverableSecurityException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.fendetix.files.activity.CallBack;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FilesUtil {
    /**
     * Instance method, but it replaces the single static callBack shared by every caller of this
     * class.
     */
    public void setCallBack(CallBack callBack) {
        FilesUtil.callBack = callBack;
    }

    /**
     * Receives the IntentSender and the media item when a delete on Android R or later needs the
     * user's consent; it is read only in deletePictures.
     */
    public static CallBack callBack;
    /**
     * 删除单个文件
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // A directory or a missing path returns false without touching anything.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 删除目录（文件夹）以及目录下的文件
     *
     * @param filePath 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String filePath) {
        //如果filePath不以文件分隔符结尾，自动添加文件分隔符
        LogTools.e("删除文件夹以及目录下的文件");
        if (!filePath.endsWith(File.separator))        {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        //删除文件夹中的所有文件包括子目录
        File[] files = dirFile.listFiles();
        // Depth first: each subdirectory is emptied and removed by recursion before the loop moves
        // on. The first failure stops the loop and leaves the later entries in place.
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            }
            //删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        // Reached with true only when every entry is gone, so the delete below removes an empty
        // directory; after a partial failure the directory is kept and false is returned.
        if (!flag) {
            return false;
        }
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 删除文件夹
     *
     * @param filePath 被删除文件的文件路径
     * @return 文件夹删除成功返回true，否则返回false
     */
    public static boolean DeleteFolder(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        } else {
            if (file.isFile()) {
                // 为文件时调用删除文件方法
                return deleteFile(filePath);
            } else {
                // 为目录时调用删除目录方法
                return deleteDirectory(filePath);
            }
        }
    }


    /**
     * Number of direct entries, but 0 as soon as any entry is not a plain file: a folder with 3
     * files and 1 subfolder gives 0. An empty, missing or unreadable folder also gives 0.
     */
    public static int getFileCount(String filePath) {
        File f = new File(filePath);
        ArrayList<File> files = new ArrayList<>();
        File[] list = f.listFiles();
        if (list == null) {//不存在或读不了
            return 0;
        }
        for (File file : list) {
            if (file.isFile()) {
                files.add(file);
            } else {
                return 0;
            }
        }
        return files.size();
    }


    /**
     * Counts the direct entries whose extension checkIsImageFile accepts. Subfolders are not
     * searched, and a missing or empty folder gives 0.
     */
    public static int getFilesImageNum(String filePath) {
        File[] files = new File(filePath).listFiles();
        int count = 0;
        if (files == null || files.length == 0) {

        } else {
            for (int i = 0; i < files.length; i++) {
                if (checkIsImageFile(files[i].getPath())) {
                    count = count + 1;
                }
            }
        }
        return count;
    }


    /**
     * Sum of the sizes FileSizeUtil reports in its MB unit, taken over the same entries that
     * getFilesImageNum counts.
     */
    public static double getFilesImageCun(String filePath) {
        File[] files = new File(filePath).listFiles();
        double count = 0;
        if (files == null || files.length == 0) {

        } else {
            for (int i = 0; i < files.length; i++) {
                if (checkIsImageFile(files[i].getPath())) {
                    count = count + FileSizeUtil.getFileOrFilesSize(files[i].getPath(), FileSizeUtil.SIZETYPE_MB);
                }
            }
        }
        return count;
    }

    /**
     * Video counterpart of getFilesImageNum, using checkIsVideoFile.
     */
    public static int getFilesVideoNum(String filePath) {
        File[] files = new File(filePath).listFiles();
        int count = 0;
        if (files == null || files.length == 0) {

        } else {
            for (int i = 0; i < files.length; i++) {
                if (checkIsVideoFile(files[i].getPath())) {
                    count = count + 1;
                }
            }
        }
        return count;
    }


    /**
     * Video counterpart of getFilesImageCun.
     */
    public static double getFilesVideoCun(String filePath) {
        File[] files = new File(filePath).listFiles();
        double count = 0;
        if (files == null || files.length == 0) {

        } else {
            for (int i = 0; i < files.length; i++) {
                if (checkIsVideoFile(files[i].getPath())) {
                    count = count + FileSizeUtil.getFileOrFilesSize(files[i].getPath(), FileSizeUtil.SIZETYPE_MB);
                }
            }
        }
        return count;
    }


    /**
     * 根据文件路径判断文件是否为图片
     *
     * @return 是否为图片
     */
    public static boolean checkIsImageFile(String filePath) {

        // Takes the text after the last dot and lowercases it, so "/a/b.JPG" gives "jpg" and
        // matches. With no dot, lastIndexOf is -1 and the whole path is compared, matching only if
        // it is exactly one of the names.
        String FileEnd = filePath.substring(filePath.lastIndexOf(".") + 1,
                filePath.length()).toLowerCase();
        //判断图片格式
        if (FileEnd.equals("jpg") || FileEnd.equals("png") || FileEnd.equals("gif") || FileEnd.equals("jpeg") || FileEnd.equals("bmp")) {
            return true;
        } else {
            return false;
        }


    }

    /**
     * 根据文件路径判断文件是否为视频
     *
     * @return 是否为视频
     */
    public static boolean checkIsVideoFile(String filePath) {

        // Same extension rule as checkIsImageFile.
        String FileEnd = filePath.substring(filePath.lastIndexOf(".") + 1,
                filePath.length()).toLowerCase();
        //判断视频格式
        if (FileEnd.equals("mp4") || FileEnd.equals("3gp") || FileEnd.equals("mov")) {
            return true;
        } else {
            return false;
        }


    }


    /**
     * Copies the media file into folder file under its own name, then deletes the original with b
     * false, so on Android R or later the removal may wait on the callBack confirmation. Returns
     * null with a toast if the target exists or the copy fails. Otherwise the copy is returned
     * whatever the deletion's outcome, since deletePictures reports nothing back.
     */
    public static File move(Context context, LocalMedia localMedia, String file) {
        String filePath;
        // The real path is preferred; the plain path is used only when the real path is null.
        if (localMedia.getRealPath() == null) {
            filePath = localMedia.getPath();
        } else {
            filePath = localMedia.getRealPath();
        }
        LogTools.e("move==" + localMedia.toString());
        File fnow = new File(filePath);

        File fnew = new File(file + "/" + fnow.getName());
        if (fnew.exists()) {
            ShowMessage.showToast(context, "文件已存在");
            return null;
        }
        // The original is deleted only after a non-null copy, so a failed copy leaves it in place.
        File file1 = cp(fnow, fnew);
        if (file1 == null) {
            ShowMessage.showToast(context, "复制失败");
            return null;
        }
        deletePictures(context, localMedia, 0, false);
        return file1;
    }

    /**
     * Size in bytes. A directory is scanned only when b is true, and then its subdirectories are
     * added as well. A missing path yields 0.
     */
    public static long du(File f, boolean b) {
        FileChannel fs = null;
        long size = 0;
        try {
            if (!f.exists()) {
                throw new FileNotFoundException();
            } else if (f.isFile()) {
                fs = new FileInputStream(f).getChannel();
                size = fs.size();
            } else if (f.isDirectory()) {
                File[] flist = f.listFiles();
                int len = flist.length;
                // 只有 b 为 true 时才遍历目录内容
                for (int i = 0; i < len && b; i++) {
                    // Subdirectories recurse with b still true, so the whole tree is summed; plain
                    // files take the file branch, where b has no effect.
                    if (flist[i].isDirectory()) {
                        size += du(flist[i], b);
                    } else {
                        size += du(flist[i], false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fs != null) {
                    // Only the channel is opened in this method; on a missing path fs is still
                    // null.
                    fs.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * Copies src into dest through NIO channels and forces each chunk to storage before the next
     * read. If src and dest are the same path, src is returned without copying. After any caught
     * exception the result is null: the copy did not finish, and the caller keeps the original.
     */
    public static File cp(File src, File dest) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            // A directory source is refused the same way as a missing one and ends in null.
            if (!src.exists() || src.isDirectory()) {
                throw new FileNotFoundException();
            } else if (src.getPath().equals(dest.getPath())) {
                return src;
            }
            // Total length in bytes. It only seeds the first buffer choice and is then replaced
            // each round by the bytes left.
            long size = du(src, false);
            if (!dest.exists()) {
                dest.createNewFile();
            }
            in = new FileInputStream(src.getPath());
            // FileOutputStream opens dest from its start, so any earlier content is replaced, not
            // appended to.
            out = new FileOutputStream(dest);
            inChannel = in.getChannel();
            outChannel = out.getChannel();
            // 缓冲区大小按剩余大小调整
            long bufferSize = 2048 * 1024L;
            // Loops on the channel position, not on bytes read, so a short read just leads to
            // another round. A zero-length source skips the loop and leaves an empty dest.
            while (inChannel.position() < inChannel.size()) {
                // The buffer is chosen from the bytes left at the end of the previous round,
                // compared with multiples of the current buffer. A 1 MB file is above none of the
                // multiples of 2 MB but below 2 MB, so the buffer becomes 1 MB and one read copies
                // it all. A 5 MB file copies as 2 MB, 2 MB, then 1 MB. When size equals bufferSize
                // no branch applies and the buffer is kept.
                if (size > 64 * bufferSize) {
                    bufferSize = 64 * 1024 * 1024L;
                } else if (size > 32 * bufferSize) {
                    bufferSize = 32 * 1024 * 1024L;

                } else if (size > 16 * bufferSize) {
                    bufferSize = 16 * 1024 * 1024L;

                } else if (size > 8 * bufferSize) {
                    bufferSize = 8 * 1024 * 1024L;

                } else if (size > 4 * bufferSize) {
                    bufferSize = 4 * 1024 * 1024L;

                } else if (size > 2 * bufferSize) {
                    bufferSize = 2048 * 1024L;

                } else if (size > bufferSize) {
                    bufferSize = 1024 * 1024L;

                } else if (size < bufferSize) {
                    bufferSize = size;
                }
                size = inChannel.size() - inChannel.position();
                // The largest choice, 64 MB, fits in an int, so the cast keeps the value. A new
                // direct buffer is allocated every round.
                ByteBuffer buffer = ByteBuffer.allocateDirect((int) bufferSize);
                inChannel.read(buffer);
                buffer.flip();
                outChannel.write(buffer);
                // false forces only the content written so far, not file metadata.
                outChannel.force(false);
            }
            return dest;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Channels close before their streams. A failure here is only printed and does not
            // change a return value already decided in the try.
            try {
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 根据路径删除图片
     */
    public static void deletePictures(Context context, LocalMedia localMedia, int c, boolean b) {
        {
            {
                LogTools.e("deletePictures==" + localMedia.toString());
            }
            LogTools.e("deletePictures===" + localMedia.toString());
            // Same path choice as in move: real path first.
            String filePath;
            if (localMedia.getRealPath() == null) {
                filePath = localMedia.getPath();
            } else {
                filePath = localMedia.getRealPath();
            }
            LogTools.e("deletePictures===fileEnd" + filePath);
            File fnow = new File(filePath);
            // The item's MediaStore row id, used by the Android R and later branches.
            String id = String.valueOf(localMedia.getId());

            int total = 0;
            String fileEnd = filePath.toLowerCase();//相机照片常为大写后缀
            if (!TextUtils.isEmpty(filePath)) {

                // The lowercased whole path is tested with endsWith, so "IMG_1.JPG" counts as an
                // image. A path with none of these endings falls through, and nothing is deleted
                // and no toast is shown.
                if (fileEnd.endsWith("jpg") || fileEnd.endsWith("png") || fileEnd.endsWith("gif") || fileEnd.endsWith("jpeg") || fileEnd.endsWith("bmp")) {
                    Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localMedia.getId());
                    LogTools.e("deletePictures=============" + uri);
                    LogTools.e("deletePictures=============" + id);

                    // With b true the row is matched on its DATA path. If no row matched, the file
                    // is deleted directly if it exists. If a row did match, the total > 0 branch
                    // below deletes it, so the file is removed either way.
                    if (b) {
                        total = context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?",
                                new String[]{filePath});
                        if (total == 0) {
                            if (fnow.exists()) {
                                fnow.delete();
                            }
                        }
                    } else {
                        // From Android R the row is deleted through its own content URI plus an
                        // _ID filter. An item the app may not modify raises SecurityException
                        // instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            try {
                                total = context.getContentResolver().delete(uri, MediaStore.Images.Media._ID + "=?", new String[]{id});
                                LogTools.e("deletePictures=============00000000000000000");
                            } catch (SecurityException e) {
                                try {
                                    // A SecurityException that is not a
                                    // RecoverableSecurityException fails this cast and lands in
                                    // the inner catch. Otherwise the system's confirmation
                                    // IntentSender goes to callBack, total stays 0, and nothing is
                                    // deleted here.
                                    RecoverableSecurityException securityException = (RecoverableSecurityException) e;
                                    IntentSender intentSender = securityException.getUserAction().getActionIntent().getIntentSender();
                                    callBack.accept(intentSender, localMedia);
                                    LogTools.e("deletePictures==" + e.toString());
                                } catch (Exception p) {
                                    LogTools.e("deletePicturesException" + e.toString());
                                }
                            }
                        } else {
                            // Exact match: only the row of this file is removed.
                            String where = "_data=?";
                            total = context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, new String[]{filePath});
                        }
                    }
                    // The file is removed from disk only after a row was removed.
                    if (total > 0) {
                        fnow.delete();
                        LogTools.e("deletePictures==删除图片成功" + total);
                    } else {
                        LogTools.e("deletePictures==删除图片失败" + total);
                    }

                } else if (fileEnd.endsWith("mp4") || fileEnd.endsWith("3gp") || fileEnd.endsWith("mov")) {
                    // Mirrors the image branch with the Video table, columns and content URI.
                    Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localMedia.getId());
                    if (b) {
                        total = context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?",
                                new String[]{filePath});
                        if (total == 0) {
                            if (fnow.exists()) {
                                fnow.delete();
                            }
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            try {

                                total = context.getContentResolver().delete(uri, MediaStore.Video.VideoColumns._ID + "=?", new String[]{id});
                                LogTools.e("deletePictures=============00000000000000000");

                            } catch (SecurityException e) {
                                try {
                                    RecoverableSecurityException securityException = (RecoverableSecurityException) e;
                                    IntentSender intentSender = securityException.getUserAction().getActionIntent().getIntentSender();
                                    callBack.accept(intentSender, localMedia);
                                    LogTools.e("deletePictures==" + e.toString());
                                } catch (Exception p) {
                                }
                            }
                        } else {
                            String where = "_data=?";
                            total = context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, new String[]{filePath});
                        }
                    }
                    if (total > 0) {
                        fnow.delete();
                        LogTools.e("deletePictures==删除视频成功" + total);
                    } else {
                        LogTools.e("deletePictures==删除视频失败" + total);
                    }

                }
            } else {
                // Reached only for an empty path.
                ShowMessage.showToast(context, "文件不存在");
            }
        }
    }


    /**
     * 把中间部分改为***保护信息
     */

    public static String changeToStar(String fileName, int start, int end) {
        // Keeps the first start characters and the last end characters around a fixed "***":
        // ("abcdefgh", 2, 3) gives "ab***fgh". Both counts must lie within the length or substring
        // throws. When they overlap, characters repeat: ("abc", 2, 2) gives "ab***bc".
        int length = fileName.length();
        String front = fileName.substring(0, start);
        String last = fileName.substring(length - end);

        return front + "***" + last;
    }


    /**
     * Renames within the same parent. A file keeps its extension: ("/a/b.txt", "c") gives
     * "/a/c.txt", and a name without one stays without. renameTo reports failure by returning
     * false, not by throwing; then null is returned, as for a missing path.
     */
    public static String FixFileName(String filePath, String fileName) {
        File f = new File(filePath);

        if (!f.exists()) {
            return null;
        }

        // Only the new name is trimmed. A blank name returns null before any rename.
        String trim = fileName.trim();
        if ("".equals(trim) || null == trim) {
            return null;
        }

        String newFilePath = null;
        if (f.isDirectory()) {
            // A directory takes the new name whole. The parent is everything before the last '/'
            // in filePath.
            newFilePath = filePath.substring(0, filePath.lastIndexOf("/")) + "/" + trim;
        } else {
            String oldName = f.getName();//后缀只从文件名里取：没有点时没有后缀，目录名里的点不算
            newFilePath = filePath.substring(0, filePath.lastIndexOf("/")) + "/"
                    + trim + (oldName.contains(".") ? oldName.substring(oldName.lastIndexOf(".")) : "");
        }

        File nf = new File(newFilePath);
        try {

            if (!f.renameTo(nf)) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return newFilePath;
    }


    /**
     * Names of the direct entries, files and folders alike, in the order listFiles returns them,
     * leaving out .nomedia. A missing or unreadable path gives an empty list.
     */
    public static List<String> getFilesAllName(String path) {
        File file = new File(path);
        File[] files = file.listFiles();

        if (files == null) {
            LogTools.e("error空目录");
            return new ArrayList<>();
        }

        List<String> s = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            if (".nomedia".equals(files[i].getName())) {
                continue;
            }
            s.add(files[i].getName());
        }
        return s;
    }

    /**
     * 移动到DCIM
     */

    public static boolean moveToDCIM(Context context, LocalMedia localMedia) {

        // The destination is the top of the public DCIM folder, keeping the file's own name.
        // Unlike move, the source is getPath, not the real path.
        String file = Environment.getExternalStoragePublicDirectory((Environment.DIRECTORY_DCIM)).getAbsolutePath();
        File fnow = new File(localMedia.getPath());
        boolean flag = false;

        File fnew = new File(file + "/" + fnow.getName());
        // An existing target ends the call with false before any copy.
        if (fnew.exists()) {
            ShowMessage.showToast(context, "文件不存在");
            flag = false;
        } else {
            File file1 = cp(fnow, fnew);
            if (file1 == null) {//没复制成功：原文件不删
                return false;
            }
            // With b true the delete goes through the DATA-path query, with a direct file delete
            // as fallback, so no user confirmation is involved.
            deletePictures(context, localMedia, 1, true);
            Uri fromFile = Uri.fromFile(file1);
            // Asks the media scanner to index the copy so that galleries find it at its new place.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fromFile);
            context.sendBroadcast(intent);
            LogTools.e("fnew==" + file1.getAbsolutePath() + "&&&&&" + file1.getPath() + "&&&&&" + file);
            flag = true;
        }

        return flag;
    }

    public static String GetTime() {

        // Current time in the device's default zone and locale, formatted as "yyyy-MM-dd
        // HH:mm:ss"; a new formatter is built on each call.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String rawTime = simpleDateFormat.format(date);
        return rawTime;
    }

    /**
     * 移动到DCIM
     */

    public static boolean moveToDCIMList(Context context, List<LocalMedia> localMedia) {

        String file = Environment.getExternalStoragePublicDirectory((Environment.DIRECTORY_DCIM)).getAbsolutePath();
        File fnow;
        boolean flag = false, skipped = false;
        for (int i = 0; i < localMedia.size(); i++) {
            // Only checked items are moved; the others are left alone.
            if (localMedia.get(i).isChecked()) {
                fnow = new File(localMedia.get(i).getPath());
                GetTime();
                File fnew = new File(file + "/" + fnow.getName());
                // A name clash or a failed copy marks the run as skipped, and that original stays
                // where it is.
                if (fnew.exists()) {
                    ShowMessage.showToast(context, "文件已存在");
                    skipped = true;
                } else {
                    File file1 = cp(fnow, fnew);
                    if (file1 == null) {//没复制成功：原文件不删，算作没移动
                        skipped = true;
                        continue;
                    }
                    deletePictures(context, localMedia.get(i), 1, true);
                    Uri fromFile = Uri.fromFile(file1);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fromFile);
                    context.sendBroadcast(intent);
                    LogTools.e("fnew==" + file1.getAbsolutePath() + "&&&&&" + file1.getPath() + "&&&&&" + file1.getName());
                    flag = true;
                }
            }

        }
        // True only when at least one item moved and none was skipped. Three checked items with 2
        // moved and 1 clash give false, and an empty or fully unchecked list also gives false.
        return flag && !skipped;
    }

    /**
     * Copies the rest of is into os in 1444-byte reads, flushing after each write, and closes os
     * then is in finally. A null argument returns false and closes neither stream.
     */
    private static boolean copyFileWithStream(OutputStream os, InputStream is) {
        if (os == null || is == null) {
            return false;
        }

        try {
            byte[] buffer = new byte[1444];
            int length;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
                os.flush();
            }
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        } finally {
            try {
                os.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
