/*
 * Locates and manages on-disk storage for book chapter files and app caches through one lazily
 * created singleton. Book directories are built from a root computed once (getPathData) plus
 * "/book/<prefix>/<bookId>", while chapter files are resolved by FileUtils.getChapterFile. The
 * canCache flag decides whether deleteBookDirIfNeed removes a book's directory. That removal and
 * single-file deletion run on ThreadPoolUtil tasks. Cache sizing and clearing are synchronized on
 * the instance and swallow exceptions.
 */
package com.renmelio.ksgb.fastread.module.book.manager;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.util.ACache;
import com.renmelio.ksgb.fastread.common.util.FileUtils;
import com.renmelio.ksgb.fastread.common.util.ThreadPoolUtil;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;

import java.io.File;

public class CacheManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile CacheManager sManager;
    private String pathData;
    /**
     * txt文件夹
     */
    private String pathDataTxt;

    public static CacheManager getInstance() {
        if (sManager == null) {
            synchronized (CacheManager.class) {
                if (sManager == null) {
                    sManager = new CacheManager();
                }
            }
        }
        return sManager;
    }

    public File getChapterFile(String bookId, int chapterIndex) {
        File file = FileUtils.getChapterFile(bookId, chapterIndex);
        // Files of five bytes or fewer count as absent and give null, the same as a missing file.
        if (file != null && file.length() > 5) {
            return file;
        }
        return null;
    }

    public String getBookDir(String bookId) {
        // For example, a root of "/r/cache" gives "/r/cache/book/<prefix>/123" for book "123".
        return getPathDataTxt() + bookId;
    }

    public void deleteBookDir(String bookId) {
        FileUtils.deleteFile(getBookDir(bookId));
    }

    public void deleteBookDirIfNeed(String bookId) {
        // While caching is allowed, nothing is deleted; otherwise the directory is removed off the
        // calling thread.
        if (canCache) return;
        ThreadPoolUtil.getInstance().addTask(() -> deleteBookDir(bookId));
    }

    /**
     * Defaults to true, so book directories are kept until setCanCache(false).
     */
    private boolean canCache = true;

    public void setCanCache(boolean can) {
        this.canCache = can;
    }

    public boolean isCanCache() {
        return canCache;
    }

    public void saveChapterFile(String bookId, int index, String content) {
        FileUtils.writeFile(FileUtils.getChapterFile(bookId, index).getAbsolutePath(), content, false);
    }


    /**
     * 得到缓存目录的大小
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public synchronized String getCacheSize() {
        long size = 0;
        try {
            // The internal cache is always counted; any exception keeps the partial sum, which is
            // still formatted.
            size += FileUtils.getFolderSize(Xutils.getContext().getCacheDir());
            if (isSdCardAvailable()) {
                size += FileUtils.getFolderSize(Xutils.getContext().getExternalCacheDir());
            }
        } catch (Exception e) {
        }
        return FileUtils.getFormatSize(size);
    }

    public synchronized void clearCache(boolean clearBook, boolean clearReaderSetting) {
        try {
            // The internal cache is always cleared. The external data path is cleared only when
            // storage is mounted and clearBook is set. Stored settings are cleared only when
            // clearReaderSetting is set. An exception skips the remaining steps silently.
            FileUtils.deleteFolderFile(Xutils.getContext().getCacheDir().getPath(), true);
            if (clearBook && isSdCardAvailable()) {
                FileUtils.deleteFolderFile(CacheManager.getInstance()
                        .getPathData(), true);
            }
            if (clearReaderSetting) {
                ACache.get(Xutils.getContext()).clear();
            }
        } catch (Exception e) {

        }
    }


    /**
     * 删除文件
     *
     * @param filePath
     */
    public void deleteFile(final String filePath) {
        ThreadPoolUtil.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                // Runs later on a pool thread, so the file may still exist when deleteFile
                // returns.
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        });
    }

    public String getPathData() {
        // Computed once and then reused for the rest of the instance's life.
        if (TextUtils.isEmpty(pathData)) {
            pathData = FileUtils.createRootPath(Xutils.getContext()) + "/cache";
        }
        return pathData;
    }

    public String getPathDataTxt() {
            // Recomputed on every call, so a change in getCommonPreFix's result is picked up while
            // the root stays fixed.
            String preFix = "/book/" + UserUtils.getCommonPreFix() + "/";
            return getPathData() + preFix;
    }


    public static boolean isSdCardAvailable() {
        try {
            String sdCard = Environment.getExternalStorageState();
            // Only the mounted and read-only mounted states count as available.
            if (sdCard != null && sdCard.length() > 0 && (sdCard.equals("mounted") || sdCard.equals
                    ("mounted_ro"))) {
                if (Environment.getExternalStorageDirectory() != null) {
                    return true;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

}
