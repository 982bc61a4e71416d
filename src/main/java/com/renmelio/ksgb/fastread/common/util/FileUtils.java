package com.renmelio.ksgb.fastread.common.util;

import android.content.Context;

import com.renmelio.ksgb.fastread.module.book.manager.CacheManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.nio.charset.Charset;

/**
 * 文件和缓存目录工具
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * 缓存根目录：外部缓存目录优先，否则为内部缓存目录
     */
    public static String createRootPath(Context context) {
        return getCacheDir(context);
    }

    /**
     * 缓存目录（Glide 的 imgcache 也在这里）：外部缓存目录优先，否则为内部缓存目录，与 CustomGlideModule 的磁盘缓存取法相同
     */
    public static String getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /**
     * 章节缓存文件：书目录/章节序号.txt（目录不存在时创建，文件本身不创建）
     */
    public static File getChapterFile(String bookId, int chapterIndex) {
        File dir = new File(CacheManager.getInstance().getBookDir(bookId));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, chapterIndex + ".txt");
    }

    /**
     * 写文本文件（UTF-8），需要时创建上级目录
     *
     * @param append true 追加，false 覆盖
     * @return 是否写成功
     */
    public static boolean writeFile(String filePath, String content, boolean append) {
        if (filePath == null || content == null) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, append), Charset.forName("UTF-8"));
            writer.write(content);
            writer.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除文件或目录（连同目录里的所有内容）
     */
    public static void deleteFile(String filePath) {
        if (filePath == null) {
            return;
        }
        deleteRecursively(new File(filePath));
    }

    private static void deleteRecursively(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        file.delete();
    }

    /**
     * 删除目录里的所有内容
     *
     * @param deleteThisPath 为 true 时连这个目录（或文件）本身也删除
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (filePath == null || filePath.isEmpty()) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    /**
     * 文件或目录的总字节数，不存在时为 0
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 字节数格式化：0 → "0KB"，不足 1KB 按 KB 算，其余取 B/KB/MB/GB/TB 里合适的单位，保留两位小数
     */
    public static String getFormatSize(long size) {
        if (size <= 0) {
            return "0KB";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024d;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
