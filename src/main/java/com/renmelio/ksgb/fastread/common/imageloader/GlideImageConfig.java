package com.renmelio.ksgb.fastread.common.imageloader;

/**
 * 图片加载配置，由 {@link Builder} 创建，交给 {@link GlideImageLoader} 使用
 */
public class GlideImageConfig {

    /** 裁剪方式：不裁剪（按 ImageView 的 scaleType 显示） */
    public static final int CROP_NONE = -1;
    /** 裁剪方式：centerCrop */
    public static final int CROP_CENTER = 0;
    /** 裁剪方式：fitCenter */
    public static final int CROP_FIT_CENTER = 1;
    /** 裁剪方式：圆形 */
    public static final int CROP_CIRCLE = 2;

    /** 磁盘缓存策略 */
    public enum DiskCache {
        /** 不缓存 */
        NONE,
        /** 只缓存原图 */
        SOURCE,
        /** 只缓存处理后的图 */
        RESULT,
        /** 原图和处理后的图都缓存 */
        ALL,
        /** 由 Glide 按来源决定 */
        AUTOMATIC
    }

    /** 加载优先级 */
    public enum LoadPriority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    private final int cropType;
    private final boolean asBitmap;
    private final int placeHolderResId;
    private final int errorResId;
    private final int animResId;
    private final DiskCache diskCacheStrategy;
    private final LoadPriority priority;

    private GlideImageConfig(Builder builder) {
        this.cropType = builder.cropType;
        this.asBitmap = builder.asBitmap;
        this.placeHolderResId = builder.placeHolderResId;
        this.errorResId = builder.errorResId;
        this.animResId = builder.animResId;
        this.diskCacheStrategy = builder.diskCacheStrategy;
        this.priority = builder.priority;
    }

    public int getCropType() {
        return cropType;
    }

    public boolean isAsBitmap() {
        return asBitmap;
    }

    public int getPlaceHolderResId() {
        return placeHolderResId;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public int getAnimResId() {
        return animResId;
    }

    public DiskCache getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public LoadPriority getPriority() {
        return priority;
    }

    public static class Builder {
        private int cropType = CROP_NONE;
        private boolean asBitmap;
        private int placeHolderResId;
        private int errorResId;
        private int animResId;
        private DiskCache diskCacheStrategy = DiskCache.AUTOMATIC;
        private LoadPriority priority = LoadPriority.NORMAL;

        /** CROP_NONE / CROP_CENTER / CROP_FIT_CENTER / CROP_CIRCLE */
        public Builder setCropType(int cropType) {
            this.cropType = cropType;
            return this;
        }

        /** 按静态图加载（gif 只取第一帧） */
        public Builder setAsBitmap(boolean asBitmap) {
            this.asBitmap = asBitmap;
            return this;
        }

        /** 加载中显示的图，0 为不显示 */
        public Builder setPlaceHolderResId(int placeHolderResId) {
            this.placeHolderResId = placeHolderResId;
            return this;
        }

        /** 加载失败显示的图，0 为不显示 */
        public Builder setErrorResId(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        /** 图片出现时的动画（anim 资源），0 为不做动画 */
        public Builder setAnimResId(int animResId) {
            this.animResId = animResId;
            return this;
        }

        public Builder setDiskCacheStrategy(DiskCache diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        public Builder setPriority(LoadPriority priority) {
            this.priority = priority;
            return this;
        }

        public GlideImageConfig build() {
            return new GlideImageConfig(this);
        }
    }
}
