package com.renmelio.ksgb.fastread.module.reader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;

/**
 * 阅读器设置。与 SettingManager 读写同一个文件和同一个键，两边看到的值一致。
 */
public class ReadSettingManager {
    private static volatile ReadSettingManager sInstance;

    private SharedPreferences mSharedPreferences;

    private ReadSettingManager() {
        mSharedPreferences = Xutils.getContext().getSharedPreferences("config_read_progress", Context.MODE_PRIVATE);
    }

    public static ReadSettingManager getInstance() {
        if (sInstance == null) {
            synchronized (ReadSettingManager.class) {
                if (sInstance == null) {
                    sInstance = new ReadSettingManager();
                }
            }
        }
        return sInstance;
    }

    public boolean isFullScreen() {
        return mSharedPreferences.getBoolean(SettingManager.SHARED_READ_FULL_SCREEN, false);
    }
}
