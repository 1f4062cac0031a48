/*
 * Measures and empties the app's internal and external cache directories by walking them
 * recursively. A null directory counts as zero bytes and is skipped.
 */
package llbt.ccb.com.ccbsmea.page.mypage.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存（内部与外部缓存目录）的大小与清理
 */
public class CleanMessageUtil {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    /**
     * 删除缓存目录里的内容，目录本身保留
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File dir) {
        long size = 0;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getFolderSize(file) : file.length();
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Children go first because File.delete fails on a non-empty directory. For a
                // plain file, listFiles returns null, so this call does nothing.
                deleteContents(file);
                file.delete();
            }
        }
    }

    private static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 while a larger unit remains. For example, 1536 gives 1.50KB, 3221225472
        // gives 3.00GB, and sizes under 1024 print as whole bytes, such as 512B.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? (long) size + units[0] : String.format(Locale.ROOT, "%.2f%s", size, units[unit]);
    }
}
