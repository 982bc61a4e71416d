/*
 * Runs a started Android service that downloads book chapters into the local cache. Work arrives
 * as DownLoadItem events over EventBus: an item with a book_id is added to a static queue and
 * starts at once unless the queue is over its cap. downloadBook fetches the item's chapter list
 * through Retrofit, then download runs an AsyncTask that fetches each uncached chapter with a
 * blocking call in downloadOneChapter. Progress and outcome go back out as DownloadMessage and
 * DownloadProgressMessage events. When a task ends, its item leaves the queue and an empty
 * DownLoadItem is posted as the signal to continue. The static sCancel flag, set by clear or stop,
 * breaks the chapter loop and makes the finishing task empty the queue.
 */
package com.renmelio.ksgb.fastread.module.book.download;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.module.book.bean.ChapterBean;
import com.renmelio.ksgb.fastread.module.book.manager.CacheManager;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.book.retrofit.BookService;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.ChapterRequestParams;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Response;

public class DownloadBookService extends Service {

    /**
     * Shared by both services, so InnerService's notification uses the same id as the one this
     * service shows in the foreground.
     */
    public static final int NOTIFICATION_ID = 17;
    /**
     * Set by clear only when it drops a non-empty queue. It is checked by the event handler and by
     * the chapter loop, and it goes back to false when a running task finishes.
     */
    public static boolean sCancel = false;
    /**
     * Queue size above which newly added items wait instead of starting; with 3, adding a fourth
     * item sets isBusy.
     */
    public static final int MAX_QUEUE_ITEM_NUM = 3;
    static Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * True from onCreate until the first stop call, so stop does nothing when no instance was
     * created.
     */
    private static boolean sStartService;
    /**
     * Created in onStartCommand and used by downloadOneChapter for its blocking calls, whereas
     * downloadBook builds its own service instance each time.
     */
    BookService mBookService;
    /**
     * Static, so queued items outlive any one service instance; isExistQueue and clear read and
     * change it as well.
     */
    private static List<DownLoadItem> sDownLoadQueue = new ArrayList<>();
    boolean mIsCanCacheByServer;
    /**
     * True while the queue holds more than MAX_QUEUE_ITEM_NUM items; a newly added item starts
     * downloading only when this is false.
     */
    private boolean isBusy;
    private RetrofitHelper mHelper = RetrofitHelper.getInstance();

    /**
     * Every message this service sends, the continue signal included, goes through the default
     * EventBus.
     */
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * The intent carries no data; queue items arrive separately as events, and onStartCommand
     * makes the service foreground.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, DownloadBookService.class);
        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sStartService = true;
        // Registering here delivers any sticky DownLoadItem that was posted before the service
        // existed right after creation.
        EventBus.getDefault().register(this);
    }

    /**
     * Below API 18 an empty Notification is passed to startForeground. From 18 on, a notification
     * with the app logo is built and InnerService is started, which shows and then removes a
     * notification under the same id.
     */
    private void handleForgroundService() {
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(NOTIFICATION_ID, new Notification());
        } else {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.mipmap.logo);
            startForeground(NOTIFICATION_ID, builder.build());
            startService(new Intent(this, InnerService.class));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mBookService = mHelper.createService(BookService.class);
        handleForgroundService();
        // START_REDELIVER_INTENT makes the system restart the service with its last intent if the
        // process is killed.
        return START_REDELIVER_INTENT;
    }

    public static void stop(Context context) {
        if (!sStartService) {
            return;
        }
        // The flag is cleared first so that repeat calls return early. clear then marks any
        // running task as cancelled and empties the queue before the service stops.
        sStartService = false;
        clear();
        Intent intent = new Intent(context, DownloadBookService.class);
        context.stopService(intent);
    }

    @Override
    public void onDestroy() {
        // A destroyed instance stops receiving queue events, but the static queue and flags are
        // not reset here.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * An item without book_id is the continue signal posted after each finished task. It starts
     * the first waiting queued item, when one exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void handleAddToQueue(DownLoadItem bean) {
        // Removing the sticky copy stops the same item from being delivered again the next time a
        // subscriber registers.
        EventBus.getDefault().removeStickyEvent(bean);
        // While a cancel is pending, both new items and continue signals are dropped until a
        // finishing task resets the flag.
        if (sCancel) {
            return;
        }
        // Busy is cleared whenever the queue is at or below the cap.
        if (sDownLoadQueue.size() <= MAX_QUEUE_ITEM_NUM) {
            isBusy = false;
        }
        if (TextUtils.isEmpty(bean.book_id)) {
            // With the cap of 3, the signal starts the item at index 2, and does so only when at
            // least three items are still queued.
            if (sDownLoadQueue.size() >= MAX_QUEUE_ITEM_NUM) {
                downloadBook(sDownLoadQueue.get(MAX_QUEUE_ITEM_NUM - 1));
            }
        } else {
            // A book_id that is already queued gets a message back and is not added a second time.
            for (DownLoadItem item : sDownLoadQueue) {
                if (item.book_id.equals(bean.book_id)) {
                    post(new DownloadMessage(bean.book_id, "当前缓存任务已存在", false));
                    return;
                }
            }
            sDownLoadQueue.add(bean);
            // Adding a fourth item under the cap of 3 makes the size 4, so isBusy is set and that
            // item stays queued without starting.
            if (sDownLoadQueue.size() > MAX_QUEUE_ITEM_NUM) {
                isBusy = true;
            }
            post(new DownloadMessage(bean.book_id, "成功加入队列,等待下载", false));
            if (!isBusy) {
                downloadBook(bean);
            }
        }
    }

    /**
     * Fetches the item's chapter list, then downloads each chapter. On error a toast is shown,
     * the item leaves the queue and the next waiting item is signalled.
     */
    public void downloadBook(final DownLoadItem item) {
        // The network call runs on the io scheduler and its callbacks run on the main thread, so
        // the queue changes in onError happen on the main thread.
        RetrofitHelper
                .getInstance()
                .createService(BookService.class)
                .downloadByNum(item)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<ChapterBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showMessage(Xutils.getContext(), getString(R.string.standard_net_tip));
                        sDownLoadQueue.remove(item);
                        post(new DownLoadItem());
                    }

                    @Override
                    public void onResponse(BaseResult<List<ChapterBean>> root, List<ChapterBean> data, Disposable d) {
                        if (BaseResult.isNotNull(root)) {
                            download(item, data);
                        }
                    }
                });
    }

    /**
     * Runs the chapter loop on the shared AsyncTask thread pool, so several books can download at
     * the same time. The task's result is the number of chapters whose fetch failed.
     */
    private void download(final DownLoadItem item, final List<ChapterBean> list) {
        AsyncTask<Void, Void, Integer> downTask = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int errCount = 0;
                for (ChapterBean bean : list) {
                    // A cancel or a null entry ends the loop, and no chapter after it is
                    // attempted.
                    if (sCancel || bean==null) {
                        break;
                    }
                    // Losing the network marks the item cancelled and posts an error message, so
                    // no further chapter of this book is fetched.
                    if(!NetUtils.isNetworkAvailable(Xutils.getContext())){
                        item.isCancel = true;
                        post(new DownloadMessage(item.book_id,getString(R.string.book_read_download_error),true));
                        break;

                    }

                    // Once an item is finished or cancelled, the rest of its chapters are passed
                    // over without fetching anything.
                    if (!item.isFinish && !item.isCancel) {
                        // A chapter already saved under this book and order is not fetched again;
                        // only a progress message is posted. bean.order must parse as an int here.
                        if (CacheManager.getInstance().getChapterFile(bean.book_id,
                                Integer.parseInt(bean.order)) == null) {
                            boolean result = downloadOneChapter(item, bean);
                            Log.d("download", "downloading :" + bean.order);
                            // Each false result counts once; for example, two failed chapters out
                            // of ten give a result of 2.
                            if(!result)errCount ++;
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            post(new DownloadProgressMessage(item.book_id,
                                    getString(R.string.book_read_alreday_download, item.book_title, bean.title),
                                    true));
                        }
                    }
                }
                return errCount;
            }

            @Override
            protected void onPostExecute(Integer errCount) {
                super.onPostExecute(errCount);
                // Runs on the main thread. The item is marked finished and the completion message
                // carries the error count before the item leaves the queue.
                item.isFinish = true;
                if(errCount > -1) {
                    post(new DownloadMessage(item.book_id,String.format(getString(R.string.book_read_download_complete),errCount), true));
                }
                sDownLoadQueue.remove(item);
                // Without a cancel, the empty DownLoadItem tells handleAddToQueue to look for the
                // next waiting item. With a cancel, the whole queue is dropped instead.
                if (!sCancel) {
                    post(new DownLoadItem());
                } else {
                    sDownLoadQueue.clear();
                }
                // Whichever task finishes first after a cancel resets the flag for all tasks.
                sCancel = false;
            }
        };
        downTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches one chapter synchronously on the calling background thread. It returns true when the
     * server answers with code 0 and non-empty content, even if caching is refused. Any exception,
     * such as a missing JSON key or a null body, leads to false.
     */
    public boolean downloadOneChapter(final DownLoadItem item, ChapterBean bean) {
        ChapterRequestParams requestParams = new ChapterRequestParams();
        requestParams.content_id = bean.content_id;
        requestParams.setBook_id(bean.book_id);
        requestParams.is_cache = 1;
        try {
            Response<ResponseBody> response = mBookService.
                    downChapterContent(requestParams).execute();

            if (response != null) {
                String bodyResult = response.body().string();
                // Expects a body shaped as result.status.code and result.data; getJSONObject
                // throws when either is missing, and that exception ends in the catch below.
                JSONObject result = new JSONObject(bodyResult)
                        .getJSONObject("result");
                JSONObject status = result.getJSONObject("status");
                int code = status.getInt("code");
                status.getString("msg");


                JSONObject data = result.getJSONObject("data");
                if (code == 0) {
                    ChapterBean chapterBean =
                            JsonUtils.json2BeanByFastJson(data.toString(), ChapterBean.class);

                    if (chapterBean != null && !TextUtils.isEmpty(chapterBean.content)) {

                        int is_can_cache = chapterBean.is_can_cache;
                        boolean isCanCache = false;
                        // Only 1 allows caching; the result is handed to CacheManager for every
                        // chapter that comes back with content.
                        if ( is_can_cache == 1) {
                            isCanCache = true;
                        }
                        CacheManager.getInstance().setCanCache(isCanCache);
                        if (isCanCache) {
                            // The file is keyed by the requested bean.order, while the simple
                            // chapter info below uses the order taken from the response.
                            CacheManager.getInstance().saveChapterFile(item.book_id,
                                    Integer.parseInt(bean.order),
                                    chapterBean.content);
                            post(new DownloadProgressMessage(item.book_id,
                                    String.format(getString(R.string.book_read_download_progress),
                                            item.book_title, bean.title),
                                    true));
                            SettingManager.getInstance().saveSimpleChapterInfo(item.book_id,
                                    Integer.parseInt(chapterBean.order),
                                    chapterBean);
                        }
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reports whether a book_id is queued. An item stays in the queue until its task ends or
     * fails, or until the queue is cleared.
     */
    public static boolean isExistQueue(String bookId) {
        for (DownLoadItem item : sDownLoadQueue) {
            if (item.book_id.equals(bookId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the foreground with the same notification id, then after 100 ms leaves the foreground,
     * removes the notification, cancels that id and stops itself.
     */
    public static class InnerService extends Service {
        @TargetApi(16)
        @Override
        public void onCreate() {
            super.onCreate();
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.mipmap.logo);
            startForeground(NOTIFICATION_ID, builder.build());
            // The no-argument Handler binds to the main looper, because onCreate runs on the main
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopForeground(true);
                    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    manager.cancel(NOTIFICATION_ID);
                    stopSelf();
                }
            }, 100);
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /**
     * sCancel is set only when there was something to drop, so clearing an empty queue does not
     * block later items. Running AsyncTasks are not stopped here; they notice the flag at their
     * next chapter.
     */
    public static void clear() {
        sCancel = !sDownLoadQueue.isEmpty();
        sDownLoadQueue.clear();
    }
}
