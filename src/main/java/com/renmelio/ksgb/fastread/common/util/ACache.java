package com.renmelio.ksgb.fastread.common.util;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存，每个缓存目录一个实例，默认目录为 cacheDir/ACache
 */
public class ACache {

    private static final Map<String, ACache> sInstances = new HashMap<>();

    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        return get(new File(context.getCacheDir(), "ACache"));
    }

    private static synchronized ACache get(File cacheDir) {
        String key = cacheDir.getAbsolutePath();
        ACache cache = sInstances.get(key);
        if (cache == null) {
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            cache = new ACache(cacheDir);
            sInstances.put(key, cache);
        }
        return cache;
    }

    /**
     * 清除所有缓存文件
     */
    public void clear() {
        File[] files = mCacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            FileUtils.deleteFile(file.getAbsolutePath());
        }
    }
}
