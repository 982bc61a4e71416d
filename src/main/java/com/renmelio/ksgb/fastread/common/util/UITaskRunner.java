/*
 * Gives the app one Handler bound to the main looper, so work posted to it runs on the UI thread.
 */
package com.renmelio.ksgb.fastread.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 更新UI线程
 */
public class UITaskRunner {

    private Handler mHandler;

    private UITaskRunner() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The holder class is loaded on first call, so the Handler is created lazily and only once.
     */
    public static Handler getHandler() {
        return SingletonHolder.sRunner.mHandler;
    }

    private static class SingletonHolder {
        static UITaskRunner sRunner = new UITaskRunner();
    }

}
