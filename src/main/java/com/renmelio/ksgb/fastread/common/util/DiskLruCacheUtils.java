/*
 * Keeps objects on disk as JSON in a size-capped LRU cache, with each key MD5-hashed into an entry
 * name. The shared cache is opened lazily and reused by all calls. put serializes an object with
 * JsonUtils and writes the text to the entry's single file before committing it. The get variants
 * read that text back and deserialize it. clear closes the cache and deletes files in the last
 * directory that getDiskCacheDir resolved, so it does nothing until a directory has been resolved.
 */
package com.renmelio.ksgb.fastread.common.util;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.renmelio.ksgb.fastread.app.Xutils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.util.List;

/**
 * @description: 缓存工具类
 */
public class DiskLruCacheUtils {

    private static final String DIR_NAME = "diskCache";

    /**
     * DiskLruCache discards existing entries when it is opened with a different app version, so
     * changing this empties the cache.
     */
    private static final int DEFAULT_APP_VERSION = 1;

    /**
     * One file per entry, which is why every read and write uses index 0.
     */
    private static final int DEFAULT_VALUE_COUNT = 1;

    /**
     * 50 × 1024 × 1024 × 10 = 524,288,000 bytes (500 MiB), which still fits in an int.
     */
    private static final int MAX_COUNT = 50 * 1024 * 1024 * 10;

    private static DiskLruCache sDiskLruCache;

    /**
     * Set only by getDiskCacheDir; clear uses it to find the files to delete.
     */
    private static String sCacheDir;

    /**
     * Opens the cache on first use. If opening fails, the field stays null, callers skip their
     * operation, and the next call tries again. The class lock guards the first open.
     */
    private static synchronized DiskLruCache getDiskLruCache() {
        if (sDiskLruCache != null) {
            return sDiskLruCache;
        }
        try {
            sDiskLruCache = DiskLruCache.open(getDiskCacheDir(Xutils.getContext(), DIR_NAME), DEFAULT_APP_VERSION,
                    DEFAULT_VALUE_COUNT, MAX_COUNT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sDiskLruCache;
    }

    public static File getDiskCacheDir(Context context, String dirName) {
        if (context == null) {
            return null;
        }
        String cachePath;
        // External storage is used if it is mounted or cannot be removed. If the app has no
        // external cache dir, the external storage root is used instead. If that lookup throws, or
        // storage is removable and unmounted, the internal cache is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            try {
                File externalCacheDir = context.getExternalCacheDir();
                if (externalCacheDir != null) {
                    cachePath = externalCacheDir.getPath();
                }else {
                    cachePath = Environment.getExternalStorageDirectory().getPath();
                }
            } catch (Exception e) {
                e.printStackTrace();
                cachePath = context.getCacheDir().getPath();
            }
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        // Overwritten on every call, so clear targets whichever directory was resolved last, even
        // one resolved for a different dirName.
        sCacheDir = cachePath + File.separator + dirName;
        return new File(sCacheDir);
    }

    public static void put(final String key, final Object object, boolean isAsync) {
        if (isAsync) {
            // The task is queued and the method returns immediately; any failure is only printed
            // by the synchronous put.
            ThreadPoolUtil.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    put(key, object);
                }
            });
        } else {
            put(key, object);
        }
    }

    public static void put(String key, Object object) {
        String json = JsonUtils.bean2JsonByFastJson(object);
        put(key, json);
    }

    public static void put(String key, String json) {
        DiskLruCache.Editor editor = null;
        BufferedWriter bufferedWriter = null;
        DiskLruCache diskLruCache = getDiskLruCache();
        if (diskLruCache == null) {
            return;
        }
        try {
            // Hashing turns any string into a valid entry name; the get methods hash the same way,
            // so they find the entry.
            key = MD5Util.md5(key);
            editor = diskLruCache.edit(key);
            // edit returns null while another edit of the same key is in progress; this write is
            // then dropped without notice.
            if (editor == null) {
                return;
            }
            FileOutputStream outputStream = new FileOutputStream(editor.getFile(0));
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));
            bufferedWriter.write(json);
            // make sure the data is on disk before the entry is committed
            bufferedWriter.flush();
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
            if (editor != null){
                try {
                    // Aborting discards the partial file, so the previously committed value, if
                    // any, stays readable.
                    editor.abort();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public static <T> T get(String key,Class<T> clazz){
        DiskLruCache diskLruCache = getDiskLruCache();
        if (diskLruCache == null){
            return null;
        }
        T bean = null;
        try{
            key = MD5Util.md5(key);
            DiskLruCache.Value value = sDiskLruCache.get(key);
            if (value != null){
                String valueStr = value.getString(0);
                // The result stays null when the key is absent or reading fails.
                bean = JsonUtils.json2BeanByFastJson(valueStr,clazz);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Takes a Type so generic targets such as parameterized lists can be rebuilt.
     */
    public static <T> T get(String key, Type type) {
        DiskLruCache diskLruCache = getDiskLruCache();
        if (diskLruCache == null){
            return null;
        }
        T bean = null;
        try{
            key = MD5Util.md5(key);
            DiskLruCache.Value value = sDiskLruCache.get(key);
            if (value != null){
                String valueStr = value.getString(0);
                bean = JsonUtils.json2Bean(valueStr,type);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bean;
    }

    public static <T> List<T> getArray(String key,Class<T> clazz){
        DiskLruCache diskLruCache = getDiskLruCache();

        if (diskLruCache == null){
            return null;
        }

        try{
            key = MD5Util.md5(key);
            DiskLruCache.Value value = sDiskLruCache.get(key);
            if (value != null){
                String valueStr = value.getString(0);
                // A missing entry or an IOException gives null, not an empty list.
                return JsonUtils.json2ArrayByFastJson(valueStr,clazz);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static synchronized void clear(){
        if (sCacheDir == null){
            return;
        }
        if (sDiskLruCache != null) {
            try {
                // Closing before deleting stops the cache from writing to files that are about to
                // be removed. Setting the field to null makes the next call reopen a fresh cache.
                sDiskLruCache.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            sDiskLruCache = null;
        }

        File cacheDir = new File(sCacheDir);
        if (!cacheDir.exists() || !cacheDir.isDirectory()){
            return;
        }
        File[] files = cacheDir.listFiles();
        if (files != null){

            for (File file : files) {
                // Only files directly in the directory are deleted, and any failed delete is
                // ignored.
                file.delete();
            }
        }

    };
}
