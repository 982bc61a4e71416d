package com.renmelio.ksgb.fastread.common.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.Log;

import com.renmelio.ksgb.fastread.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 统计：把字符串资源的文本加上 statistics_prefix 前缀，作为友盟事件上报
 */
public class StatisticsUtil {

    private StatisticsUtil() {
    }

    public static void statistics(Context context, @StringRes int res) {
        if (context == null || res == 0) {
            return;
        }
        String name = context.getString(res);
        Log.i("StatisticsUtil", name);
        MobclickAgent.onEvent(context, context.getString(R.string.statistics_prefix) + name);
    }
}
