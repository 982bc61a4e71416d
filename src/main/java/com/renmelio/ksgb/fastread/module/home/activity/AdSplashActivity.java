/*
 * Splash screen that runs a permission step, then either registers the device or goes straight to
 * loading a splash ad, and finally hands off to the main screen. Control runs from onCreate to
 * getPermissions to initData to getOwnAd, or through handleBindDeviceEvent once a BindDeviceEvent
 * arrives. The mCanJump flag is shared by onResume, onPause, next and the ad callbacks. With it,
 * next() jumps only while the screen is in front, and otherwise records the jump so that the
 * following onResume performs it. A countdown timer and a tap on the ad image are the other exits,
 * and onDestroy stops the timer and ends any stream built with asyncRequest.
 */
package com.renmelio.ksgb.fastread.module.home.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.AppConfig;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.base.baseui.SwipeBackActivity;
import com.renmelio.ksgb.fastread.common.imageloader.GlideBitmapLoadingListener;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageConfig;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.urlrouter.UrlRouter;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.OSUtils;
import com.renmelio.ksgb.fastread.common.util.PermissionHelper;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.module.bookcity.bean.JumpBean;
import com.renmelio.ksgb.fastread.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.module.login.event.BindDeviceEvent;
import com.renmelio.ksgb.fastread.module.login.thirdlogin.BindHelper;
import com.renmelio.ksgb.fastread.module.message.PushUtils;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdSplashActivity extends AppCompatActivity {
    /**
     * Request codes handed to PermissionHelper, one for each runtime permission asked for in
     * getPermissions.
     */
    public static final int READ_PHONE_STATE_CODE = 18;
    public static final int WRITE_EXTERNAL_STORAGE_CODE = 19;
    public static final int ACCESS_FINE_LOCATION_CODE = 20;
    /**
     * Request code for the settings-page launch from the MIUI permission dialog; onActivityResult
     * reruns getPermissions for it.
     */
    public static final int ACTIVITY_PERMISSION_CODE = 2457;

    /**
     * Request code for the page opened from the ad link; it is the only code that onActivityResult
     * excludes from restarting the permission flow.
     */
    public static final int ACTIVITY_REQUEST_CODE = 2184;
    /**
     * Start value of the skip countdown. The label shows 3, 2, 1 and 0 at one-second ticks before
     * the splash leaves, so it leaves about four seconds after the ad image loads.
     */
    public static final int REQUEST_SECONDS = 3;
    /**
     * Observer that ignores every event, for places that need a subscriber but do not use the
     * result.
     */
    public static final Observer<BaseResult<String>> nothingObserver = new Observer<BaseResult<String>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseResult<String> stringResult) {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    };
    @BindView(R.id.app_logo)
    ImageView mAppLogo;
    @BindView(R.id.skip_view)
    TextView mSkipView;
    @BindView(R.id.skip_layout)
    LinearLayout mSkipLayout;
    @BindView(R.id.splash_holder)
    ImageView mSplashHolder;
    /**
     * When true, a call to next() jumps at once. It is false before the first onResume and while
     * the screen is paused; in that state next() only sets it, so the following onResume performs
     * the jump.
     */
    public boolean mCanJump = false;
    /**
     * Countdown timer for the ad, kept so that onDestroy and the ad tap can cancel it.
     */
    Timer mTimer;
    protected LoadingDialog mLoadingDialog;
    //广告图片是否展示
    private boolean mImgShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断是不是在任务栈正确的栈上启动了这个Activity。
        if (!isTaskRoot()) {
            //将当前Intent移除，如果该Activity不是任务栈的根，那么会将其销毁。避免从桌面启动程序后，会重新实例化入口类的activity
            finish();
            // Returning here means this duplicate instance starts no layout, no EventBus
            // registration and no permission flow.
            return;
        }
        setContentView(R.layout.activity_start_layout);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        int logoImg = getPartnerImgResource();
        // getPartnerImgResource returns 0 when no channel logo resource exists, so the default
        // logo is used instead.
        if (logoImg != 0)
            mAppLogo.setImageResource(logoImg);
        else
            mAppLogo.setImageResource(R.mipmap.ic_splash_logo);
        // The cast assumes the logo sits in a RelativeLayout. Any other parent throws a
        // ClassCastException, which is caught, and the logo keeps its layout height.
        try {
            ViewGroup.LayoutParams params = mAppLogo.getLayoutParams();
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) params;
            params1.height = getResources().getDimensionPixelSize(R.dimen.px_355);
            mAppLogo.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts the permission, registration and ad chain that leads out of the splash.
        getPermissions();
        // The skip control leaves at once, bypassing both mCanJump and the countdown.
        mSkipLayout.setOnClickListener(v -> doJump());
        // The default user id is filled only when none is set, so an existing value is kept.
        if (AppConfig.INSTANCE.getDefUserId() == null) {
            AppConfig.INSTANCE.setDefUserId(UserUtils.getUserId());
        }
    }

    /**
     * Back is swallowed so the user cannot leave the splash while permissions, registration or the
     * ad are still in progress.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    /**
     * Opens the main screen with a slide-in-from-right transition and closes the splash;
     * overridePendingTransition follows the start call so that it applies to it.
     */
    private void doJump() {
        JumpConfig.startMainActivity(this);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // A next() call made while paused set the flag to true, so the jump is carried out now. On
        // the first resume the flag is still false, and nothing happens.
        if (mCanJump) {
            next();
        }
        // From here on, next() jumps immediately.
        mCanJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any next() call while paused is deferred: it flips the flag back to true instead of
        // jumping.
        mCanJump = false;
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }


    /**
     * Fetches the app's own ad list and shows its first entry; an empty list or a failed request
     * goes straight to next().
     */
    public void getOwnAd() {
        BookCityPresenter presenter = new BookCityPresenter(null);
        presenter.getOwnAd(new INetCommCallback<List<JumpBean>>() {

            // Countdown value shared between the image-load callback and the timer ticks.
            private int mTime;

            @Override
            public void onResponse(List<JumpBean> jumpBeans) {
                if (Utils.isEmptyList(jumpBeans)) {
                    // Setting the flag first makes next() jump now, even if the activity is
                    // paused.
                    mCanJump = true;
                    next();
                } else {
                    //有广告信息
                    mSkipLayout.setEnabled(true);
                    // Label shown before the first tick, with REQUEST_SECONDS in it.
                    mSkipView.setText(String.format(getString(R.string.ad_click_to_skip), REQUEST_SECONDS));
                    GlideImageConfig config = new GlideImageConfig.Builder()
                            .setCropType(0)
                            .setAsBitmap(true)
                            .setPlaceHolderResId(R.mipmap.ic_splash_holder)
                            .setErrorResId(R.mipmap.ic_splash_holder)
                            .setAnimResId(R.anim.fade_out)
                            .setDiskCacheStrategy(GlideImageConfig.DiskCache.SOURCE)
                            .setPriority(GlideImageConfig.LoadPriority.NORMAL)
                            .build();
                    // Only the first ad is used: its img_url is displayed and its url becomes the
                    // tap target.
                    JumpBean bean = jumpBeans.get(0);
                    GlideImageLoader.load(bean.img_url, mSplashHolder, config, new GlideBitmapLoadingListener() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            mImgShow = true;
                            mTime = REQUEST_SECONDS;
                            //图片展示，说明广告展示，此时让闪屏Activity等待3秒再进入app
                            DisplayUtils.visible(mSkipLayout, mSkipView);
                            // The timer is a daemon, so its thread does not keep the process
                            // alive. Ticks start after one second and repeat every second.
                            Timer timer = new Timer(true);
                            mTimer = timer;
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Timer tasks run on a background thread, so the view updates
                                    // are posted to the main thread.
                                    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                                        @Override
                                        public void run() {
                                            DisplayUtils.visible(mSkipLayout, mSkipView);
                                            // The decrement happens after the value is read.
                                            // Starting from 3, the ticks show 3, 2, 1 and 0. After
                                            // 0 is shown, mTime is -1, which stops the timer and
                                            // calls next().
                                            mSkipView.setText(String.format(getString(R.string.ad_click_to_skip), mTime--));
                                            if (mTime == -1) {
                                                timer.cancel();
                                                next();
                                            }
                                        }
                                    });
                                }
                            }, 1000, 1000);
                        }

                        @Override
                        public void onError() {
                            // If the image fails to load, the splash still waits two seconds on
                            // the main thread before moving on.
                            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                                next();
                            }, 2, TimeUnit.SECONDS);
                        }
                    });
                    // Taps count only after the ad image has loaded, so the placeholder or error
                    // image does not respond.
                    mSplashHolder.setOnClickListener(v -> {
                        if (mImgShow) {
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                            // With the flag cleared, a next() call arriving before the activity is
                            // gone only sets the flag instead of jumping again.
                            mCanJump = false;
                            AppMainActivity.actionStart(AdSplashActivity.this);
                            // ACTIVITY_REQUEST_CODE marks this launch; it is the one code that
                            // onActivityResult does not treat as a return from the permission
                            // flow.
                            UrlRouter.from(v.getContext()).requestCode(ACTIVITY_REQUEST_CODE).jump(bean.url);
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String error) {
                mCanJump = true;
                next();
            }
        });
        //Push 设置标签别名等
        PushUtils.setAliasTags(Xutils.getContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise call next() on a destroyed activity.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
        // Ends every stream built with asyncRequest, through its takeUntil.
        lifeCyclerSubject.onNext(SwipeBackActivity.ACTION_DESTORY);
        Utils.fixInputMethodManagerLeak(this);
        Utils.fixHwChangeWindowCtrlLeak();
    }

    /**
     * Jumps when allowed; otherwise it records the request. For example, a next() call during a
     * pause sets the flag to true, then onResume sees it, calls next() again, and the jump
     * happens.
     */
    private void next() {
        if (mCanJump) {
            doJump();
        } else {
            mCanJump = true;
        }
    }

    /**
     * 根据分支渠道，填写渠道图片名
     * 0:表示不需要显示图片
     **/
    public int getPartnerImgResource() {
        // With this fixed name, lastIndexOf(".png") is 16, so the resource name is
        // channel_logo_url. getIdentifier returns 0 when no mipmap of that name exists, and the
        // caller treats 0 as no channel logo.
        String img = "channel_logo_url.png";
        if (!TextUtils.isEmpty(img) && (img.contains(".png") || img.contains(".jpg"))) {
            int index = img.lastIndexOf(".png");
            if (index == -1) {
                // Only tried when the name contains no ".png".
                index = img.lastIndexOf(".jpg");
            }
            if (index > -1) {
                String imgname = img.substring(0, index);
                return getResources().getIdentifier(imgname, "mipmap", getPackageName());
            }
        }
        return 0;
    }

    /**
     * The dialog is created once, with the first message. Later calls reuse it without applying a
     * new message, and show is skipped while it is already visible.
     */
    public void showLoading(String message) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, message);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Runs on the main thread for each BindDeviceEvent. The reader config is requested until one
     * response carries a URL; after that, and on every fallback, the ad is loaded instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBindDeviceEvent(BindDeviceEvent event) {
        //注册成功之后
        //请求配置接口
        if (!AppConfig.INSTANCE.isFirstObtainReaderConfig()) {
            showLoading("");
            BookCityPresenter presenter = new BookCityPresenter(null);
            presenter.getReaderConfig(new INetCommCallback<JumpBean>() {
                @Override
                public void onResponse(JumpBean jumpBean) {
                    dismissLoading();
                    if (jumpBean != null && !TextUtils.isEmpty(jumpBean.url)) {
                        AppMainActivity.actionStart(AdSplashActivity.this);
                        UrlRouter.from(AdSplashActivity.this).jump(jumpBean.url);
                        // The config is marked as fetched only here, so a response without a URL,
                        // or an error, leads to another request on the next event.
                        AppConfig.INSTANCE.setFirstObtainReaderConfig(true);
                        finish();
                    } else {
                        //没有配置跳转地址
                        getOwnAd();
                    }
                }

                @Override
                public void onError(int code, String error) {
                    dismissLoading();
                    //获取配置失败
                    getOwnAd();
                }
            });
        } else {
            getOwnAd();
        }
    }


    /**
     * The not-logged-in branch does not load the ad itself; getOwnAd is then reached through
     * handleBindDeviceEvent when a BindDeviceEvent arrives.
     */
    private void initData() {
        //已登录则展示广告，否则先用设备号注册
        if (UserUtils.isLogin()) {
            getOwnAd();
        } else {
            BindHelper.regiserByDeviceId();
        }
    }


    /**
     * Created only on API 23 and above and stays null below that, which the null check in
     * onActivityResult allows for.
     */
    private PermissionHelper mPermissionHelper;

    private void getPermissions() {
        //6.0，动态请求权限
        if (Build.VERSION.SDK_INT < 23) {
            // Below API 23 permissions are granted at install time, so the flow goes straight on
            // to initData.
            initData();
            return;
        }
        mPermissionHelper = new PermissionHelper(this);
        // Each model carries a label, the permission, an explanation text and its own request
        // code.
        PermissionHelper.PermissionModel tel = new PermissionHelper.PermissionModel("电话", Manifest.permission.READ_PHONE_STATE, "我们需要读取手机信息的权限来标识您的身份", READ_PHONE_STATE_CODE);
        PermissionHelper.PermissionModel file = new PermissionHelper.PermissionModel("存储空间", Manifest.permission.WRITE_EXTERNAL_STORAGE, "我们需要您允许我们读写你的存储卡，以方便我们临时保存一些数据", WRITE_EXTERNAL_STORAGE_CODE);
        PermissionHelper.PermissionModel location = new PermissionHelper.PermissionModel("定位", Manifest.permission.ACCESS_FINE_LOCATION, "允许获取手机的定位权限，才可以正常的打开应用", ACCESS_FINE_LOCATION_CODE);
        mPermissionHelper.setPermissionModels(new PermissionHelper.PermissionModel[]{tel, file, location});
        mPermissionHelper.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
            @Override
            public void onAfterApplyAllPermission() {
                // Even after the helper finishes, MIUI devices from KitKat on are checked again
                // for READ_PHONE_STATE through OSUtils. If that check fails, a dialog offers the
                // app's settings page instead of continuing.
                if (OSUtils.isMIUI() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !OSUtils.isMIUReadPhoneStateAuthorized(AdSplashActivity.this)) {
                    new AlertDialog.Builder(AdSplashActivity.this)
                            .setMessage("打开应用程序需要电话、定位和存储空间权限，方便标识身份和存储用戶数据，请进入设置页面授予权限。")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent localIntent = new Intent();
                                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                    try {
                                        // If no activity can show the settings page, the splash
                                        // simply closes.
                                        startActivityForResult(localIntent, ACTIVITY_PERMISSION_CODE);
                                    } catch (ActivityNotFoundException localActivityNotFoundException) {
                                        finish();
                                    }
                                }
                            }).setNegativeButton("取消", (dialog, which) -> {
                                // Declining closes the splash; the code has no other way forward
                                // from here.
                                finish();
                            }).show();
                    // Returning skips initData until the check passes on a later run.
                    return;
                }
                initData();
            }

            @Override
            public void onApplyOnPermission(int code) {
            }
        });
        // Starts the requests; results come back through onRequestPermissionsResult and, for
        // settings-page returns, onActivityResult.
        mPermissionHelper.applyPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results to the helper that issued the requests.
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPermissionHelper != null) {
            mPermissionHelper.onActivityResult(requestCode, resultCode, data);
        }
        // Every result except the ad's restarts the permission flow. The return from
        // the settings page is checked again this way.
        if (requestCode != ACTIVITY_REQUEST_CODE) {
            getPermissions();
        }
    }

    /**
     * Transformer for requests tied to this screen. Work runs on the io scheduler, results arrive
     * on the main thread, and the stream completes as soon as lifeCyclerSubject emits in
     * onDestroy.
     */
    public <T> ObservableTransformer<T, T> asyncRequest() {
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(lifeCyclerSubject);
    }

    /**
     * A PublishSubject reaches only the subscribers present when onNext runs, so a stream built
     * after onDestroy is not cut off by that earlier emission.
     */
    public Subject<Integer> lifeCyclerSubject = PublishSubject.create();
}
