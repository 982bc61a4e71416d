/*
 * Turns changes in the downloads provider into progress callbacks for one download id, delivered
 * through the given handler. Each onChange queries that id's row, computes a whole percentage and
 * posts onProgress. It also posts onFailed on failure. Observation stops itself once the download
 * succeeds, fails or the byte counts match. Changes that arrive before a callback is set are
 * ignored.
 */
package com.renmelio.ksgb.fastread.common.versioncheck;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

/**
 * Description:下载监听
 */
public class DownloadObserver extends ContentObserver {

    /**
     * Filtered to the single id and built once, then reused for every change.
     */
    private DownloadManager.Query mQuery;
    private DownloadManager mDownloadManager;
    private Handler mHandler;
    private Context mContext;
    private ProgressCallback mProgressCallback;
    private long mDownloadId;


    public DownloadObserver(Handler handler, Context context, long downloadId) {
        super(handler);
        mHandler = handler;
        mContext = context;
        mDownloadManager = DownloadUtils.getInstance(context).getDownloadManager();
        mQuery = new DownloadManager.Query().setFilterById(downloadId);
        mDownloadId = downloadId;
    }

    public void setProgressCallback(ProgressCallback progressCallback) {
        mProgressCallback = progressCallback;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (mProgressCallback == null)
            return;
        Cursor cursor = mDownloadManager.query(mQuery);
        // An empty cursor means the id is no longer known, for example after removal, so nothing
        // is reported.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return;
        }
        final int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
        final int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
        // The multiplication is done in long to avoid int overflow: 52,428,800 of 104,857,600
        // bytes gives 50.
        final int progress = (int) (bytes_downloaded * 100L / bytes_total);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressCallback.onProgress(bytes_downloaded, bytes_total, progress, mDownloadId);
            }
        });

        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        if (status == DownloadManager.STATUS_FAILED) {
            mHandler.post(() -> mProgressCallback.onFailed(mDownloadId));
        }
        // The byte check can end observation on the change that writes the last byte, before the
        // status becomes SUCCESSFUL.
        if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED || bytes_downloaded == bytes_total) {
            mContext.getContentResolver().unregisterContentObserver(this);
        }
        cursor.close();
    }

    /**
     * Receives raw byte counts, a 0 to 100 percentage and the download id, each call posted
     * through the observer's handler.
     */
    public interface ProgressCallback {
        void onProgress(int bytesDownloaded, int bytesTotal, int progress, long downloadid);

        void onFailed(long downloadid);
    }

}
