/*
 * Process-wide singleton that dispatches incoming push messages. handleMessage sends type-four
 * messages straight to a system notification. Every other message goes to each registered
 * IDisposeMessage in registration order, then is upserted into the current user's MessageDao
 * table. sendNotification builds the notification. When createIntent recognises the link type, it
 * wraps the target intent in a broadcast to JPushReceiver, so a tap goes through that receiver
 * first.
 */
package com.renmelio.ksgb.fastread.module.message.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.app.receiver.JPushReceiver;
import com.renmelio.ksgb.fastread.base.baseui.CommonH5Activity;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.book.bean.ReaderInputParams;
import com.renmelio.ksgb.fastread.module.message.bean.MessageBean;
import com.renmelio.ksgb.fastread.module.message.bean.NotifyBean;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MessageCenter {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile MessageCenter sMessageCenter;
    private List<IDisposeMessage> mIDisposeMessages = new ArrayList<>();

    private MessageCenter() {
    }

    public static MessageCenter getInstance() {
        if (sMessageCenter == null) {
            synchronized (MessageCenter.class) {
                if (sMessageCenter == null) {
                    sMessageCenter = new MessageCenter();
                }
            }
        }
        return sMessageCenter;
    }

    public void register(IDisposeMessage dispose) {
        if (dispose == null) return;
        // Duplicates are ignored, so each listener gets each message once.
        if (mIDisposeMessages.contains(dispose)) {
            return;
        }
        mIDisposeMessages.add(dispose);
    }

    public void unregister(IDisposeMessage dispose) {
        if (dispose == null) return;
        if (mIDisposeMessages.contains(dispose)) {
            mIDisposeMessages.remove(dispose);
        }
    }

    public void handleMessage(MessageBean messageBean) {
        // A present style_type must be numeric, or parsing throws before any listener runs.
        if (!TextUtils.isEmpty(messageBean.style_type) && Integer.parseInt(messageBean.style_type)
            == MessageBean.TYPE_MESSAGE_NOTIFY) {
            // Uses the application context, and returns early, so notification messages are
            // neither stored nor dispatched.
            sendNotification(Xutils.getContext(), messageBean.notify);
            return;
        }
        for (int i = 0; i < mIDisposeMessages.size(); i++) {
            mIDisposeMessages.get(i).diposeMessage(messageBean);
        }
        // A new DAO is made per message. Its constructor runs CREATE TABLE IF NOT EXISTS, so the
        // user's table exists before the insert.
        MessageDao dao = new MessageDao(UserUtils.getUserId());
        dao.insertOrUpdate(messageBean);
    }

    public void sendNotification(Context context, NotifyBean notify) {
        // A null payload or a missing link type shows nothing.
        if (notify == null || TextUtils.isEmpty(notify.notify_link_type)) return;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context
            .NOTIFICATION_SERVICE);
        Intent intent = new Intent();
        int type = Integer.parseInt(notify.notify_link_type);
        // A missing or non-numeric notify_id falls back to 1, so such notifications share id 1 and
        // replace each other. "12" gives 12, and "abc" gives 1.
        int notifyId = 1;
        if (!TextUtils.isEmpty(notify.notify_id) && Utils.isNumeric(notify.notify_id)) {
            notifyId = Integer.parseInt(notify.notify_id);
        }
        // createIntent fills the intent and returns whether the link type has a target.
        boolean canJump = createIntent(context, intent, notify);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.logo)
            .setContentText(notify.notify_content)
            .setContentTitle(notify.notify_theme)
            .setTicker(notify.notify_theme)
            .setWhen(System.currentTimeMillis())
            .setPriority(Notification.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setOngoing(false)
            .setDefaults(Notification.DEFAULT_SOUND);

        // Unsupported link types still get a notification, but tapping it does nothing.
        if (canJump) {
            Intent intent2 = new Intent(context, JPushReceiver.class);
            // The real target intent travels as the "realIntent" extra of the broadcast.
            intent2.putExtra("realIntent", intent);
            intent2.setAction("push_receviver_action");

            // notifyId is also the request code. Distinct ids keep separate pending intents, and a
            // repeated id updates the earlier one's extras through FLAG_UPDATE_CURRENT.
            PendingIntent contentIntent = PendingIntent.getBroadcast(context, notifyId, intent2,
                PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);
        }
        Notification notification = builder.build();
        notificationManager.notify(notifyId, notification);
    }

    /**
     * Adds link_type and notify_id extras and sets FLAG_ACTIVITY_NEW_TASK. Type 1 opens the
     * reader, 2 opens a web page with JS injection, and 4 opens book detail. Any other type
     * returns false.
     */
    public static boolean createIntent(Context context, Intent intent, NotifyBean bean) {
        boolean canJump = true;
        int type = Integer.parseInt(bean.notify_link_type);
        int notifyId = 1;
        if (!TextUtils.isEmpty(bean.notify_id) && Utils.isNumeric(bean.notify_id)) {
            notifyId = Integer.parseInt(bean.notify_id);
        }
        intent.putExtra("link_type", type);
        intent.putExtra("notify_id", notifyId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (type) {
            case 1:
                processReaderJump(context, bean, intent);
                break;
            case 2:
                intent.setClass(context, CommonH5Activity.class);
                intent.putExtra("url", bean.notify_url);
                intent.putExtra("title", bean.notify_theme);
                intent.putExtra("needinjectjs", true);
                break;
            case 4:
                intent.setClass(context, BookDetailActivity.class);
                // For this link type, notify_url carries the book id.
                intent.putExtra("book_id", bean.notify_url);
                intent.putExtra("book_source", bean.book_source);
                break;
            default:
                canJump = false;
                break;
        }
        return canJump;
    }

    // Copies the reader URL's query parameters into the intent as extras
    private static void processReaderJump(Context context, NotifyBean bean, Intent intent) {
        ReaderInputParams pare = new ReaderInputParams();
        pare.book_id = bean.notify_book_id;
        // The reader is always opened with order "1".
        pare.order = "1";
        pare.book_source = bean.book_source;
        Uri uri = Uri.parse(JumpConfig.getReaderUrl(context, pare));
        // Restricting the package keeps the data URI from resolving to another app.
        intent.setPackage(Xutils.getContext().getPackageName());
        intent.setData(uri);
        // Each non-empty query parameter becomes a string extra, so "?a=1" adds extra "a" with
        // value "1".
        Set<String> params = uri.getQueryParameterNames();
        if (params != null && params.size() > 0) {
            for (String name : params) {
                if (!TextUtils.isEmpty(name)) {
                    intent.putExtra(name, uri.getQueryParameter(name));
                }
            }
        }
    }
}
