package com.renmelio.ksgb.fastread.common.util;

import android.app.Activity;

import com.renmelio.ksgb.fastread.module.login.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录所有已创建、未销毁的 Activity（按打开顺序），由 LifecycleHandler 维护
 */
public class ActivityMgr {

    private static final ActivityMgr sInstance = new ActivityMgr();

    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityMgr() {
    }

    public static ActivityMgr getInstance() {
        return sInstance;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public synchronized int getActivityCount() {
        return mActivities.size();
    }

    public synchronized boolean existActivity(Class<? extends Activity> cls) {
        for (Activity activity : mActivities) {
            if (activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭除 cls 以外的所有 Activity
     */
    public void finishAllExcept(Class<? extends Activity> cls) {
        for (Activity activity : snapshot()) {
            if (activity.getClass() != cls) {
                activity.finish();
            }
        }
    }

    /**
     * 栈里有多个 cls 页面时回到第一个（关闭它上面的所有页面），否则只关闭最上面的 cls 页面
     */
    public void returnToFirstOrFinish(Class<? extends Activity> cls) {
        List<Activity> list = snapshot();
        int first = -1;
        int last = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getClass() == cls) {
                if (first == -1) {
                    first = i;
                }
                last = i;
            }
        }
        if (first == -1) {
            return;
        }
        if (first != last) {
            for (int i = list.size() - 1; i > first; i--) {
                list.get(i).finish();
            }
        } else {
            list.get(last).finish();
        }
    }

    /**
     * 关闭所有登录相关页面（实现了 LoginActivity 的页面）
     */
    public void finishLoginActivity() {
        for (Activity activity : snapshot()) {
            if (activity instanceof LoginActivity) {
                activity.finish();
            }
        }
    }

    private synchronized List<Activity> snapshot() {
        return new ArrayList<>(mActivities);
    }
}
