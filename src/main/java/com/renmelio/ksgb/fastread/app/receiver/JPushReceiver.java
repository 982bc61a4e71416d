/*
 * Dispatches push broadcasts by their action string. Registration ids are saved to preferences,
 * and custom messages are parsed into a MessageBean and passed to MessageCenter. Opened
 * notifications become activity launches, and the app's own "push_receviver_action" broadcast
 * replays a wrapped realIntent. Before a notification launch, AppMainActivity may be started
 * first, depending on ActivityMgr's record of open activities, so the target screen lands on top
 * of the main screen. Parse failures are caught and printed, so a bad payload drops only that one
 * event.
 */
package com.renmelio.ksgb.fastread.app.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.renmelio.ksgb.fastread.common.util.ActivityMgr;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.OSUtils;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.message.PushUtils;
import com.renmelio.ksgb.fastread.module.message.bean.MessageBean;
import com.renmelio.ksgb.fastread.module.message.bean.NotifyBean;
import com.renmelio.ksgb.fastread.module.message.manager.MessageCenter;

import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: ");

        // Each branch compares the action exactly, and any action that matches none falls through
        // to the final log line.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            // Saved under the key "jpush_reg_id" in the "config" preference store, replacing any
            // id stored earlier.
            StorageUtils.setPreference(context, "config", "jpush_reg_id", regId, true);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            String noticeCustomMsg = bundle.getString("cn.jpush.android.MESSAGE");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + noticeCustomMsg);
            handleCustomMsg(noticeCustomMsg);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

            //打开自定义的Activity
            Bundle bundle1 = intent.getExtras();
            String extra = bundle1.getString("cn.jpush.android.EXTRA");
            try {
                // The EXTRA string must be a JSON object with a "notify" field whose string value
                // is itself JSON for a NotifyBean. A missing key or malformed JSON throws and ends
                // in the catch below, so nothing opens.
                JSONObject jsonObject = new JSONObject(extra);
                String string = jsonObject.getString("notify");
                Intent jpushIntent = new Intent();
                // NEW_TASK is needed because a receiver's context is not an activity.
                jpushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // createIntent fills jpushIntent from the NotifyBean, and its boolean result
                // decides whether that intent is started at all.
                boolean b = MessageCenter.createIntent(context, jpushIntent, JsonUtils.json2BeanByFastJson(string, NotifyBean.class));
                if (OSUtils.isEMUI()) {//华为手机厂商优化的解决方案
                    // On EMUI the start is delayed by 2000 ms on the main looper, and this branch
                    // does not start AppMainActivity first.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (b) {
                            context.startActivity(jpushIntent);
                        }
                    }, 2000);
                }else {
                    // Starting the main screen first, when it is not already open, places the
                    // target activity on top of it.
                    if (!ActivityMgr.getInstance().existActivity(AppMainActivity.class)) {
                        Intent appMain = new Intent(context, AppMainActivity.class);
                        appMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//注意本行的FLAG设置
                        context.startActivity(appMain);
                    }
                    if (b) {
                        context.startActivity(jpushIntent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            // 富媒体推送回调不做处理

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else if ("push_receviver_action".equals(intent.getAction())) {
            handleCustomNotify(context, intent);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 自定义消息分发
     * 透传消息可自定义
     *
     * @param customMsg
     */
    private void handleCustomMsg(String customMsg) {
        try {
            // Building a JSONObject first rejects text that is not a JSON object before the bean
            // conversion runs.
            JSONObject jsonObject = new JSONObject(customMsg);
            MessageBean messageBean = JsonUtils.json2Bean(jsonObject.toString(), MessageBean.class);
            //统一消息处理
            MessageCenter.getInstance().handleMessage(messageBean);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "handleCustomMsg exception:" + e.getMessage());
        }

    }

    /**
     * 处理自定义通知的点击：打开其中的 realIntent 并统计点击
     *
     * @param context
     * @param intent
     */

    private void handleCustomNotify(Context context, Intent intent) {
        // Returns early when either the wrapped intent or the context is missing.
        Intent realIntent = intent.getParcelableExtra("realIntent");
        if (realIntent == null || context == null) {
            return;
        }
        // Only an activity resolved inside this app's own package is launched. If no activity
        // matches, or the match belongs to another package, the method ends here.
        ComponentName target = realIntent.resolveActivity(context.getPackageManager());
        if (target == null || !context.getPackageName().equals(target.getPackageName())) {
            return;
        }
        // Setting the resolved component explicitly means the later start skips resolution and
        // opens exactly this activity.
        realIntent.setComponent(target);
        // Clears the four URI-grant flags and keeps every other flag, so NEW_TASK|GRANT_READ
        // becomes NEW_TASK. The launch therefore gives the target no URI access.
        realIntent.setFlags(realIntent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        // Falls back to 1 when "notify_id" is absent. The id is sent as text, for example "1",
        // with 0 as the second argument.
        int messageId = realIntent.getIntExtra("notify_id", 1);
        // A count of 0 or 1 means the main screen may not sit beneath the target, so it is started
        // before realIntent.
        if (ActivityMgr.getInstance().getActivityCount() <= 1) {
            Intent appMain = new Intent(context, AppMainActivity.class);
            appMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(appMain);
        }
        context.startActivity(realIntent);
        PushUtils.countMessageClick(messageId + "", 0);
    }

    /**
     * 自定义Notifaction消息分发
     * 都有notify
     *
     * @param extraInfo
     */
    private void handleCustomNotifaction(Context context, String extraInfo) {
        try {
            JSONObject jsonObject = new JSONObject(extraInfo);
            String notifyJson = jsonObject.getString("notify");
            NotifyBean notifyBean = JsonUtils.json2BeanByFastJson(notifyJson, NotifyBean.class);
            if (notifyBean != null) {
                //统一消息处理
                MessageCenter.getInstance().sendNotification(context, notifyBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
