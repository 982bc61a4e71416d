/*
 * Configures Glide at startup with a 250 MiB disk cache named imgcache under the app's external
 * cache directory. The memory cache and the bitmap pool are each sized at 1.2 times the values
 * that Glide's MemorySizeCalculator derives for the device. No custom components are registered.
 */
package com.renmelio.ksgb.fastread.common.imageloader;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

public class CustomGlideModule implements GlideModule {

    public static final String CACHE_NAME = "imgcache";

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Apply options to the builder here.
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, CACHE_NAME, 1024 * 1024 * 250)); // 250 Mb
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

        // The int cast truncates: a default of 20,000,001 bytes gives 24,000,001.2, which is
        // stored as 24,000,001.
        builder.setMemoryCache(new LruResourceCache((int) (1.2 * defaultMemoryCacheSize)));
        builder.setBitmapPool(new LruBitmapPool((int) (1.2 * defaultBitmapPoolSize)));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // register ModelLoders here.
    }
}
