package com.renmelio.ksgb.fastread.common.versioncheck;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

/**
 * 通过系统 DownloadManager 下载文件（安装包）到公共下载目录
 */
public class DownloadUtils {

    private static final String DOWNLOAD_PROVIDER_PACKAGE = "com.android.providers.downloads";

    private static volatile DownloadUtils sInstance;

    private final Context mContext;
    private final DownloadManager mDownloadManager;

    private DownloadUtils(Context context) {
        mContext = context.getApplicationContext();
        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static DownloadUtils getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DownloadUtils.class) {
                if (sInstance == null) {
                    sInstance = new DownloadUtils(context);
                }
            }
        }
        return sInstance;
    }

    public DownloadManager getDownloadManager() {
        return mDownloadManager;
    }

    /**
     * 系统下载服务是否可用（没被用户停用）
     */
    public boolean canDownload() {
        if (mDownloadManager == null) {
            return false;
        }
        try {
            int state = mContext.getPackageManager().getApplicationEnabledSetting(DOWNLOAD_PROVIDER_PACKAGE);
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (IllegalArgumentException e) {
            // 查不到下载服务这个包时按可用处理，真不可用时 enqueue 会失败
            return true;
        }
    }

    /**
     * 开始下载到公共下载目录下的 name（不以 .apk 结尾时补上 .apk），通知栏显示进度，完成后保留通知
     *
     * @return 下载 id；下载服务不可用时为 -1
     */
    public long download(String url, String title, String desc, String name) {
        if (mDownloadManager == null) {
            return -1;
        }
        String fileName = TextUtils.isEmpty(name) ? "download.apk" : name;
        if (!fileName.endsWith(".apk")) {
            fileName = fileName + ".apk";
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(desc);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        return mDownloadManager.enqueue(request);
    }

    /**
     * 下载状态（DownloadManager.STATUS_*），查不到这个下载时为 -1
     */
    public int getDownloadStatus(long downloadId) {
        Cursor cursor = query(downloadId);
        if (cursor == null) {
            return -1;
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
            return -1;
        } finally {
            cursor.close();
        }
    }

    /**
     * 下载完成的文件的本地 uri（file://，getPath() 即文件路径）；没下完或查不到时为 null
     */
    public Uri getDownloadUri(long downloadId) {
        Cursor cursor = query(downloadId);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (!TextUtils.isEmpty(localUri)) {
                    return Uri.parse(localUri);
                }
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    private Cursor query(long downloadId) {
        if (mDownloadManager == null || downloadId == -1) {
            return null;
        }
        return mDownloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
    }
}
