/*
 * Counts pages read per user and, every ten minutes, reports a reading interval to the server when
 * the count is plausible. Page turns call saveReadedPageInfo, which bumps a per-user counter in
 * SharedPreferences. A daemon Timer, armed by start and rebuilt by stop, fires every ten minutes
 * and posts upload to the main thread. upload discards counts outside 20 to 120 pages and
 * otherwise reports ten minutes. On success it resets the counter, posts a TaskEvent, and three
 * minutes later asks the server to auto-claim the reward.
 */
package com.renmelio.ksgb.fastread.module.makemoney.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.module.makemoney.bean.AutoReceiveBean;
import com.renmelio.ksgb.fastread.module.makemoney.event.TaskEvent;
import com.renmelio.ksgb.fastread.module.makemoney.presenter.MakeMoneyPresenter;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class TimerManager {
    private static TimerManager sInstance;
    /**
     * The stored key is this prefix plus "#" and the user id, for example "page_count#42", so each
     * user has a separate counter.
     */
    private static final String KEY_PAGE_COUNT="page_count";
    private static final String CONFIG_NAME="timer_config";
    /**
     * 十分钟内阅读页数的下限，低于此值的记录无效
     */
    public static final int MIN_PAGE = 20;
    /**
     * 十分钟内阅读页数的上限，超过此值的记录无效
     */
    public static final int MAX_PAGE = 120;
    /**
     * 600000毫秒=10分钟
     */
    private static final int VALIDE_READ_MINS = 600000;

    /**
     * The number of minutes reported per valid interval, matching the ten-minute timer period.
     */
    private static final  int MAX_MIN=10;

    //调试配置项，开启后显示计时相关提示
    private boolean mSettingConfig;

    /**
     * Guards start so that the same TimerTask is not scheduled twice, which Timer would reject
     * with IllegalStateException.
     */
    private boolean mStart ;
    private MakeMoneyPresenter mPresenter;
    private SharedPreferences mSharedPreferences;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * The lock is taken on every call and makes lazy creation single-instance across threads.
     */
    public static TimerManager getInstance() {

        synchronized (TimerManager.class){
            if(sInstance==null){
                sInstance=new TimerManager();
            }
        }
        return sInstance;
    }

    private TimerManager(){
        mSettingConfig=Xutils.getContext().getResources().getBoolean(R.bool.timer_read_setting_config);
        mPresenter=new MakeMoneyPresenter(null);
        mSharedPreferences=Xutils.getContext().getSharedPreferences(CONFIG_NAME,Context.MODE_PRIVATE);
        newTimer();
    }

    public  void  saveReadedPageInfo(){
        int  pageCount=mSharedPreferences.getInt(KEY_PAGE_COUNT+"#"+ UserUtils.getUserId(),0);
        // Pre-increment stores and keeps the new value. The debug toast therefore fires only on
        // the turn that reaches exactly 20, not on 21 and later.
        mSharedPreferences.edit().putInt(KEY_PAGE_COUNT+"#"+UserUtils.getUserId(),++pageCount).apply();
        if(pageCount==MIN_PAGE&&mSettingConfig) {
            ToastUtil.showMessage("当前阅读了20屏");
        }
    }

    private void upload(){
        int pageCount=mSharedPreferences.getInt(KEY_PAGE_COUNT+"#"+ UserUtils.getUserId(),0);
        // For example, 15 pages or 130 pages in one interval are discarded and the counter resets,
        // while 60 pages goes on to be reported.
        if(pageCount<MIN_PAGE||pageCount>MAX_PAGE){
            //此次的阅读时间视为无效
            if(mSettingConfig) {
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showStaticMessage("当前的阅读页数:" + pageCount + "无效的十分钟阅读记录,此时不会上报后台，这个十分钟是无效的！！！！");
                    }
                });
            }
            // Resetting here means the next interval starts counting from zero.
            reset();
            return;
        }
        if(mSettingConfig){
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showStaticMessage("开始上报数据，当前读的页数在20-120之间！！！！！！");
                }
            });
        }
        //上传当前阅读时间到服务器，上传MAX_MIN
        mPresenter.uploadReadTime(MAX_MIN, new INetCommCallback<Boolean>(){
            @Override
            public void onResponse(Boolean value) {
                // The counter resets only on success. After a failed or false response, the pages
                // carry over into the next interval's count, for example 60 plus 70 gives 130,
                // which then fails the upper bound.
                if(value){
                    reset();
                    TaskEvent taskEvent=new TaskEvent();
                    EventBus.getDefault().post(taskEvent);
                    if(mSettingConfig){
                        ToastUtil.showStaticMessage("上报给后台有效的十分钟数据！！！！！！");
                    }
                    // The claim is delayed three minutes after a successful report and runs on the
                    // main thread.
                    AndroidSchedulers.mainThread().
                            scheduleDirect(()-> {
                                //上传成功3分钟后执行领取
                                //自动领取实时的阅读金豆
                                mPresenter.autoReceive(new INetCommCallback<AutoReceiveBean>(){

                                    @Override
                                    public void onResponse(AutoReceiveBean value) {
                                        // An empty reward, or an all-digit reward equal to zero
                                        // such as "0" or "00", shows nothing. A value that is not
                                        // all digits is shown as is.
                                        if(TextUtils.isEmpty(value.beans)){
                                            return;
                                        }
                                        if(TextUtils.isDigitsOnly(value.beans)){
                                            if(Integer.parseInt(value.beans)==0){
                                                return;
                                            }
                                        }
                                        ToastUtil.showStaticMessage(value.beans + "金豆已到账");
                                        // 更新阅读时间到界面
                                        TaskEvent taskEvent = new TaskEvent();
                                        EventBus.getDefault().post(taskEvent);
                                    }

                                    @Override
                                    public void onError(int code, String msg) {
                                    }
                                });
                            },3, TimeUnit.MINUTES );
                }

            }
            @Override
            public void onError(int code, String msg) {
                if(mSettingConfig) {
                    ToastUtil.showStaticMessage("10分钟到了，上报数据失败！！！！！！");
                }
            };
                }
        );

    }



    /**
     * Clears only the current user's counter, as resolved through UserUtils at call time.
     */
    public void reset(){
        mSharedPreferences.edit().putInt(KEY_PAGE_COUNT+"#"+ UserUtils.getUserId(),0).apply();
    }
    private void newTimer(){
        // The true flag makes the timer thread a daemon, so it does not keep the process alive.
        mTimer = new Timer(CONFIG_NAME, true);
        mTimerTask=new TimerTask() {
            @Override
            public void run() {
                // upload runs on the main thread rather than the timer thread, which lets it show
                // toasts directly.
                AndroidSchedulers.mainThread().scheduleDirect(()-> {
                    upload();
                });
            }
        };
    }

    public void start(){
        if(mStart){
            return;
        }
        // The first upload comes ten minutes after start, then again every ten minutes.
        mTimer.schedule(mTimerTask,VALIDE_READ_MINS,VALIDE_READ_MINS);
        mStart=true;
        if(mSettingConfig){
                ToastUtil.showMessage("进入阅读页计时");
        }
    }

    public  void  stop(){
        // Cancelling drops the pending task. The page counter is left as it is.
        mTimer.cancel();
        // A cancelled Timer or TimerTask cannot be scheduled again, so fresh ones are prepared for the next start().
        newTimer();
        mStart=false;
    }
}
