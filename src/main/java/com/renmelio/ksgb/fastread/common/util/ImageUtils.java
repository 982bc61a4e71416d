package com.renmelio.ksgb.fastread.common.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * View 背景相关
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /**
     * 红包样式背景：从上到下由亮红渐变到深红
     */
    public static void setRedBagViewBg(View view) {
        if (view == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor("#FF5E4D"), Color.parseColor("#E8332A")});
        view.setBackground(drawable);
    }

    /**
     * 从网络加载图片作为 view 的背景；url 为空时不改背景
     */
    public static void setViewBgByUrl(View view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(view).load(url).into(new ViewTarget<View, Drawable>(view) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }
        });
    }
}
