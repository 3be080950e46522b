/*
 * Reports and clears the app's cache, always the internal cache directory and the external one
 * only while external storage is mounted. getTotalCacheSize sums file lengths recursively and
 * formats the byte count with getFormatSize. clearAllCache empties the same directories, leaving
 * the top-level cache directories in place.
 */
package com.fenrotix.uncleserver.Utils;

import android.os.Environment;

import com.fenrotix.uncleserver.MyApplication;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存（内部与外部 cache 目录）的大小与清理
 */
public class DataCleanManager {

    public static String getTotalCacheSize() throws Exception {
        long size = getFolderSize(MyApplication.getInstance().getCacheDir());
        // The external cache is counted only when the storage state is MEDIA_MOUNTED.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(MyApplication.getInstance().getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache() {
        deleteDir(MyApplication.getInstance().getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(MyApplication.getInstance().getExternalCacheDir());
        }
    }

    /**
     * Deletes what the folder holds; the folder itself stays.
     */
    private static void deleteDir(File dir) {
        // A null or non-directory argument is ignored.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDir(child);
            }
            // Runs after the recursive call has emptied a subdirectory, because File.delete fails
            // on a non-empty directory.
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null) {
            return 0;
        }
        // listFiles returns null for a non-directory or an unreadable one, which counts as 0 here.
        File[] files = file.listFiles();
        if (files == null) {
            return 0;
        }
        for (File f : files) {
            // Directories add the total of their contents, files add their byte length.
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * 格式化单位：B、KB、MB、GB
     */
    public static String getFormatSize(double size) {
        // Example: 1536 bytes gives 1.5 KB, under one MB, so "1.50KB"; anything below 1024 bytes
        // returns "0K".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
