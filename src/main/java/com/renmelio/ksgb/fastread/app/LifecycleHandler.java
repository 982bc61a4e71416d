/*
 * Tracks every activity in ActivityMgr from creation to destruction and applies three app-wide
 * rules through the lifecycle callbacks. Creating AppMainActivity finishes all other tracked
 * activities. Resuming any screen except AdSplashActivity while no user ID is stored triggers
 * device-ID registration. Destroying any activity cancels the shared static toast. It is
 * registered from the application's onCreate.
 */
package com.renmelio.ksgb.fastread.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.util.ActivityMgr;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.module.home.activity.AdSplashActivity;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.login.thirdlogin.BindHelper;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;

public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityMgr.getInstance().addActivity(activity);

        if (activity instanceof BaseActivity) {
            // The new activity was already added to the manager, so finishAllExcept keeps it while
            // closing the rest; only BaseActivity subclasses reach this check.
            if (activity instanceof AppMainActivity) {
                // 如果是MainActivity启动则关掉所有Activity，保证进入MainActivity只有一个实例
                ActivityMgr.getInstance().finishAllExcept(activity.getClass());
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Runs on every resume, so registration is attempted again each time a screen comes
        // forward until a user ID exists; the splash screen is excluded.
        if (TextUtils.isEmpty(UserUtils.getUserId())
                && !(activity instanceof AdSplashActivity)) {
            BindHelper.regiserByDeviceId();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityMgr.getInstance().removeActivity(activity);
        // The static toast is cancelled whenever any activity is destroyed, not only the one that
        // showed it.
        ToastUtil.cancelStaticToast();
    }
}
