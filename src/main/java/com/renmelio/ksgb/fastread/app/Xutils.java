/*
 * Application class that runs one-time setup for the app's main process: swipe-back support, the
 * activity lifecycle handler, JPush and Umeng analytics, LeakCanary, BlockCanary, MMKV storage,
 * global RxJava error and scheduling handlers, and ALog. It exposes the application context
 * statically. Its static getConfig fires several independent network requests, and their callbacks
 * write feature switches into SettingManager. Memory-pressure callbacks are forwarded to
 * GlideImageLoader.
 */
package com.renmelio.ksgb.fastread.app;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;
import cn.jpush.android.api.JPushInterface;

import com.github.moduth.blockcanary.BlockCanary;
import com.renmelio.ksgb.fastread.BuildConfig;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.receiver.AppBlockCanaryContext;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.ResponseData;
import com.renmelio.ksgb.fastread.common.net.SuperCallBack;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.util.ALog;
import com.renmelio.ksgb.fastread.common.util.CrashHandler;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.errorlog.utils.ErrorLogUtil;
import com.renmelio.ksgb.fastread.module.makemoney.bean.MakeMoneyConfig;
import com.renmelio.ksgb.fastread.module.personal.bean.CoinActConfigBean;
import com.renmelio.ksgb.fastread.module.personal.bean.ConfigBean;
import com.renmelio.ksgb.fastread.module.personal.bean.CustomerServiceInfo;
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterPresenter;
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;

import retrofit2.Call;

public class Xutils extends MultiDexApplication {

    /**
     * Assigned only in onCreate after the process check, so it stays null in any process where
     * onCreate returns early.
     */
    public static Context sContext;


    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onCreate() {
        super.onCreate();
        // Android creates the Application in every process of the app, so returning early keeps
        // all setup below in the process Utils.isCurApp accepts.
        if (!Utils.isCurApp(this)) {
            return;
        }
        sContext = this;
        //滑动返回的初始化
        BGASwipeBackHelper.init(this, null);
        // Registered before any activity exists, so LifecycleHandler sees every activity's
        // creation and ActivityMgr tracks all of them.
        this.registerActivityLifecycleCallbacks(new LifecycleHandler());
        // Besides JPush, this also starts Umeng analytics.
        jpushInit();
        // LeakCanary 的堆分析进程中不再安装
        if (!LeakCanary.isInAnalyzerProcess(this)) {
            LeakCanary.install(this);
        }

        BlockCanary.install(this, new AppBlockCanaryContext()).start();

        MMKV.initialize(this);

        // RxJava 2 rethrows errors that have no subscriber to receive them and crashes the app
        // unless a global handler is set; this handler logs them instead.
        RxJavaPlugins.setErrorHandler(throwable -> {
            sjj.alog.Log.e("error rxjava " + throwable.getMessage(), throwable);
        });
        // 包装调度任务，捕获其中抛出的异常
        RxJavaPlugins.setScheduleHandler(new Function<Runnable, Runnable>() {
            @Override
            public Runnable apply(Runnable runnable) throws Exception {
                return () -> {
                    try {
                        runnable.run();
                    } catch (Exception e) {
                        sjj.alog.Log.e("error ScheduleHandler  " + e.getMessage(), e);
                    }
                };
            }
        });

        initALog();

    }

    private void initALog() {
        // The log, console and header switches all follow BuildConfig.LOG_DEBUG, which is false
        // here, so those outputs are off in this build. File output is disabled separately.
        ALog.init(this.getApplicationContext())
                .setLogSwitch(BuildConfig.LOG_DEBUG)// 设置 log 总开关，包括输出到控制台和文件
                .setConsoleSwitch(BuildConfig.LOG_DEBUG)// 设置是否输出到控制台开关
                .setGlobalTag("ALog")// 设置 log 全局标签
                .setLogHeadSwitch(BuildConfig.LOG_DEBUG)// 设置 log 头信息开关
                .setLog2FileSwitch(false)// 打印 log 时是否存到文件的开关
                .setDir("")// 日志文件目录
                .setFilePrefix("")// 日志文件前缀
                .setBorderSwitch(true)// 输出日志是否带边框开关
                .setSingleTagSwitch(true)// 一条日志仅输出一条
                .setConsoleFilter(android.util.Log.VERBOSE)// log 的控制台过滤器
                .setFileFilter(android.util.Log.VERBOSE)// log 文件过滤器
                .setStackDeep(2)  // log 调用栈深度
                .setStackOffset(0)// 设置栈偏移
                .setSaveDays(3)// 设置日志可保留天数
                // 新增 ArrayList 格式化器
                .addFormatter(new ALog.IFormatter<ArrayList>() {
                    // Formats ArrayList arguments by wrapping toString in a label; a list [1, 2]
                    // is logged as "ALog Formatter ArrayList { [1, 2] }".
                    @Override
                    public String format(ArrayList list) {
                        return "ALog Formatter ArrayList { " + list.toString() + " }";
                    }
                });
    }

    private void jpushInit() {
        //关闭调试日志
        JPushInterface.setDebugMode(false);
        //初始化jpush
        JPushInterface.init(getApplicationContext());

        android.util.Log.e("JPush", JPushInterface.getRegistrationID(getApplicationContext()));

        // Automatic per-activity duration tracking is turned off before analytics is started.
        MobclickAgent.openActivityDurationTrack(false);
        //友盟初始化

        String key = getResources().getString(R.string.umeng_app_key);
        // Umeng is started with the app key from string resources and the origin channel ID from
        // UserUtils as its channel.
        MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(this, key, UserUtils.getOriginChannelId());
        MobclickAgent.startWithConfigure(config);
        android.util.Log.e("test", "key:" + key + " Origin:" + UserUtils.getOriginChannelId());
    }

    /**
     * Installs the custom CrashHandler and Bugly crash reporting with the app ID from resources;
     * the final true argument turns on Bugly's debug mode.
     */
    private void crashHandlerInit() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        CrashReport.initCrashReport(getApplicationContext(), getString(R.string.bugly_app_id), true);
    }

    /**
     * Returns null before onCreate has run, or in a process where onCreate returned early.
     */
    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the trim level on so the image cache can shrink according to the memory pressure
        // the system reports.
        GlideImageLoader.trimMemory(this, level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GlideImageLoader.clearMemory(this);
    }

    /**
     * 获取全局开关
     */
    public static void getConfig() {
        // Each request is fired without waiting for the others. They complete in any order, and
        // each writes only its own SettingManager fields, so the order of these calls does not
        // matter.
        getMakeMoneyConfig();
        getCoinActConfig();
        getClearCacheConfig();
        getCustomerServiceQQ();
        ErrorLogUtil.httpLogSwitch();
    }

    /**
     * 获取客服QQ
     */
    private static void getCustomerServiceQQ() {
        // Retrofit's enqueue runs the request asynchronously. Only a non-null reply with a
        // non-empty QQ overwrites the stored value, so an empty reply keeps the previous one.
        RetrofitHelper.getInstance().createService(PersonCenterService.class)
                .getCustomerServiceQQ().enqueue(new SuperCallBack<CustomerServiceInfo>() {

            @Override
            public void onSuccess(Call<ResponseData<CustomerServiceInfo>> call, CustomerServiceInfo customerServiceInfo) {
                if (customerServiceInfo != null && !TextUtils.isEmpty(customerServiceInfo.getQq())) {
                    SettingManager.getInstance().setCustomerServiceQQ(customerServiceInfo.getQq());
                }
            }
        });
    }

    /**
     * 获取赚钱模块配置
     */
    private static void getMakeMoneyConfig() {
        // A presenter with a null view is built just to reuse its request.
        new PersonCenterPresenter(null).getMakeMoneyConfig(new INetCommCallback<MakeMoneyConfig>() {
            @Override
            public void onResponse(MakeMoneyConfig config) {
                if (config != null) {
                    // Both flags are derived by comparing with 1: is_open 1 enables the module,
                    // while 0 or any other value disables it; is_guoqing maps to setSales the same
                    // way.
                    SettingManager.getInstance().setEnableMakeMoneyModule(config.is_open == 1);
                    SettingManager.getInstance().setSales(config.is_guoqing == 1);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
            }
        });
    }

    /**
     * 获取清缓存开关
     */
    private static void getClearCacheConfig() {
        UserUtils.getConfig(new INetCommCallback<ConfigBean>() {
            @Override
            public void onResponse(ConfigBean configBean) {
                if (configBean != null) {
                    // An is_test_channel of 1 turns the clear-cache switch on; any other value
                    // turns it off.
                    SettingManager.getInstance().setClearCache(configBean.is_test_channel == 1);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
            }
        });
    }

    /**
     * Fetches the coin-activity config. A free_vip_0_30 value of 1 enables that activity flag and
     * any other value disables it; request errors leave the flag unchanged.
     */
    private static void getCoinActConfig() {
        new PersonCenterPresenter(null).getCoinActConfig(new INetCommCallback<CoinActConfigBean>() {
            @Override
            public void onResponse(CoinActConfigBean bean) {
                if (bean != null) {
                    SettingManager.getInstance().setEnableFree_vip_0_30Act(bean.free_vip_0_30 == 1);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
            }
        });
    }

}
