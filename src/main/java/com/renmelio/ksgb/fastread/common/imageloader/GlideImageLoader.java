package com.renmelio.ksgb.fastread.common.imageloader;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.renmelio.ksgb.fastread.R;

/**
 * 图片加载（Glide）。load 系列方法需在主线程调用。
 */
public class GlideImageLoader {

    /** 默认配置：书封面占位图和失败图，按 ImageView 的 scaleType 显示 */
    private static final GlideImageConfig DEFAULT_CONFIG = new GlideImageConfig.Builder()
            .setPlaceHolderResId(R.drawable.ic_book_cover_bg)
            .setErrorResId(R.drawable.ic_book_cover_bg)
            .build();

    /** 空配置：没有占位图和失败图 */
    private static final GlideImageConfig EMPTY_CONFIG = new GlideImageConfig.Builder().build();

    /** 简单配置：没有占位图和失败图，按静态图加载并缓存原图 */
    private static final GlideImageConfig SIMPLE_CONFIG = new GlideImageConfig.Builder()
            .setAsBitmap(true)
            .setDiskCacheStrategy(GlideImageConfig.DiskCache.SOURCE)
            .build();

    private GlideImageLoader() {
    }

    public static GlideImageConfig getEmptyConfig() {
        return EMPTY_CONFIG;
    }

    public static GlideImageConfig getSimpleConfig() {
        return SIMPLE_CONFIG;
    }

    public static void load(String url, ImageView imageView) {
        loadModel(url, imageView, DEFAULT_CONFIG, null);
    }

    /** 加载本地资源图 */
    public static void load(int resId, ImageView imageView) {
        loadModel(resId, imageView, DEFAULT_CONFIG, null);
    }

    public static void load(String url, ImageView imageView, GlideImageConfig config) {
        loadModel(url, imageView, config, null);
    }

    /**
     * 按原图大小加载成 Bitmap 显示到 imageView，并回调 listener（imageView 不在界面上也会加载）
     */
    public static void load(String url, ImageView imageView, GlideBitmapLoadingListener listener) {
        loadModel(url, imageView, DEFAULT_CONFIG, listener);
    }

    public static void load(String url, ImageView imageView, GlideImageConfig config, GlideBitmapLoadingListener listener) {
        loadModel(url, imageView, config, listener);
    }

    private static void loadModel(Object model, ImageView imageView, GlideImageConfig config, final GlideBitmapLoadingListener listener) {
        if (imageView == null || isDestroyed(imageView.getContext())) {
            return;
        }
        if (config == null) {
            config = DEFAULT_CONFIG;
        }
        RequestOptions options = toOptions(config);
        if (listener != null || config.isAsBitmap()) {
            if (listener != null) {
                // 给定大小后不等 View 布局，直接按原图加载
                options = options.override(Target.SIZE_ORIGINAL);
            }
            RequestBuilder<Bitmap> builder = Glide.with(imageView).asBitmap().load(model).apply(options);
            if (config.getAnimResId() != 0) {
                builder = builder.transition(GenericTransitionOptions.with(config.getAnimResId()));
            }
            if (listener != null) {
                builder = builder.listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        listener.onError();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        listener.onSuccess(resource);
                        return false;
                    }
                });
            }
            builder.into(imageView);
        } else {
            RequestBuilder<Drawable> builder = Glide.with(imageView).load(model).apply(options);
            if (config.getAnimResId() != 0) {
                builder = builder.transition(GenericTransitionOptions.with(config.getAnimResId()));
            }
            builder.into(imageView);
        }
    }

    private static RequestOptions toOptions(GlideImageConfig config) {
        RequestOptions options = new RequestOptions();
        if (config.getPlaceHolderResId() != 0) {
            options = options.placeholder(config.getPlaceHolderResId());
        }
        if (config.getErrorResId() != 0) {
            options = options.error(config.getErrorResId());
        }
        switch (config.getCropType()) {
            case GlideImageConfig.CROP_CENTER:
                options = options.centerCrop();
                break;
            case GlideImageConfig.CROP_FIT_CENTER:
                options = options.fitCenter();
                break;
            case GlideImageConfig.CROP_CIRCLE:
                options = options.circleCrop();
                break;
            default:
                break;
        }
        return options.diskCacheStrategy(toDiskCacheStrategy(config.getDiskCacheStrategy()))
                .priority(toPriority(config.getPriority()));
    }

    private static DiskCacheStrategy toDiskCacheStrategy(GlideImageConfig.DiskCache diskCache) {
        if (diskCache == null) {
            return DiskCacheStrategy.AUTOMATIC;
        }
        switch (diskCache) {
            case NONE:
                return DiskCacheStrategy.NONE;
            case SOURCE:
                return DiskCacheStrategy.DATA;
            case RESULT:
                return DiskCacheStrategy.RESOURCE;
            case ALL:
                return DiskCacheStrategy.ALL;
            default:
                return DiskCacheStrategy.AUTOMATIC;
        }
    }

    private static Priority toPriority(GlideImageConfig.LoadPriority priority) {
        if (priority == null) {
            return Priority.NORMAL;
        }
        switch (priority) {
            case LOW:
                return Priority.LOW;
            case HIGH:
                return Priority.HIGH;
            case IMMEDIATE:
                return Priority.IMMEDIATE;
            default:
                return Priority.NORMAL;
        }
    }

    /** 页面已销毁时 Glide 不能再发起加载 */
    private static boolean isDestroyed(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return ((Activity) context).isDestroyed();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }

    /** 按系统内存级别释放内存缓存（主线程） */
    public static void trimMemory(Context context, int level) {
        Glide.get(context).trimMemory(level);
    }

    /** 清空内存缓存（主线程） */
    public static void clearMemory(Context context) {
        if (context == null) {
            return;
        }
        Glide.get(context).clearMemory();
    }

    /** 清空磁盘缓存，在后台线程执行，调用后立即返回 */
    public static void clearDiskCache(Context context) {
        final Context app = context.getApplicationContext();
        new Thread(() -> Glide.get(app).clearDiskCache(), "glide-clear-disk").start();
    }
}
