/*
 * Drives the in-app update download and install. downloadApk saves the URL and opens it in a
 * browser. downloadByDownloadmanager reuses a finished DownloadManager download when its APK is
 * newer than the running app, and otherwise starts one through DownloadUtils. It stores the id and
 * name so AppInstallReceiver can match the completion broadcast. With a progress callback, a
 * DownloadObserver watches the downloads provider until detach. installApk tries the system
 * installer, then the package installer activity, then reopens the saved URL in a browser.
 */
package com.renmelio.ksgb.fastread.common.versioncheck;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;

import java.io.File;

public class DownloadHelper {

    /**
     * Set once any non-null callback is supplied; startDownload registers a progress observer only
     * when this is true.
     */
    boolean mShowProgress;
    Context mContext;
    /**
     * Holds only the latest observer registered, which is the one detach removes.
     */
    DownloadObserver observer;
    DownloadObserver.ProgressCallback mCallback;

    public DownloadHelper(Context context, DownloadObserver.ProgressCallback callback) {
        this.mContext = context;
        this.mCallback = callback;
        if (mCallback != null) {
            mShowProgress = true;
        }
    }

    public void detach() {
        unregisterContentObserver(mContext);
    }

    public void setProgressCallback(DownloadObserver.ProgressCallback callback) {
        if (callback != null) {
            mShowProgress = true;
        }
        mCallback = callback;
    }

    public void registerContentObserver(Context context, long downloadId, DownloadObserver.ProgressCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        observer = new DownloadObserver(handler, context, downloadId);
        context.getContentResolver().registerContentObserver(Uri.parse("content://downloads/"), true, observer);
        observer.setProgressCallback(callback);
    }

    public void unregisterContentObserver(Context context) {
        if (observer == null) {
            return;
        }
        context.getContentResolver().unregisterContentObserver(observer);
    }

    /**
     * True only when the archive's package name equals this app's and its versionCode is strictly
     * higher: with the installed version at 12, an archive of 12 gives false and 13 gives true. A
     * null info, as from an unparsable file, gives false.
     */
    public static boolean compare(PackageInfo packageInfo, Context context) {
        if (packageInfo == null) {
            return false;
        }
        String fileName = packageInfo.packageName;
        if (!context.getPackageName().equals(fileName)) {// 校验包名
            return false;
        }
        if (packageInfo.versionCode <= Utils.getVersionCode(context)) {
            return false;
        }
        return true;
    }

    /**
     * Reads the package name and version of an APK file without installing it; PackageManager
     * returns null when the file cannot be parsed.
     */
    public static PackageInfo getApkInfo(Context context, String apkFilePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
        return packageInfo;
    }

    private static boolean hasSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Uses the path saved by AppInstallReceiver, so once that version is installed the equal
     * versionCode fails compare and the file is deleted.
     */
    public static void removeFile(Context context) {
        String apkFilePath = (String) StorageUtils.getPreference(context, DownloadConstants.SP_NAME, DownloadConstants.SP_DOWNLOAD_PATH, "");
        if (apkFilePath != null) {
            File f = new File(apkFilePath);
            if (f != null && f.exists()) {
                // 校验版本
                // 版本落后，删除apk文件
                boolean canInstall = compare(getApkInfo(context, apkFilePath), context);
                if (!canInstall) {
                    f.delete();
                }
            }
        }
    }

    /**
     * url is used only by the last fallback; when it is null or empty, the URL saved by
     * downloadApk is read instead.
     */
    public static void installApk(Context context, Uri uri, String url) {
        // Only used before Android N: the expected file is the stored download name plus .apk in
        // the public Downloads directory.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), StorageUtils.getPreference(context, DownloadConstants.SP_NAME, DownloadConstants.SP_DOWNLOAD_NAME, "") + ".apk");
        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because callers pass non-Activity contexts such as the broadcast
        // receiver's.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N on, the DownloadManager content URI is passed with URI grants so the
            // installer can read it.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            i.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        try {
            context.startActivity(i);
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                // Second attempt names the package installer activity explicitly, after the plain
                // view intent found no handler.
                i.setClassName("com.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity");
                context.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
                if (TextUtils.isEmpty(url)) {
                    url = (String) StorageUtils.getPreference(context, DownloadConstants.SP_NAME, "download_url", "");
                }
                if (!TextUtils.isEmpty(url)) {
                    downloadByBrower(context, url, null, null, null);
                }
            }
        }
    }

    /**
     * DownloadManager is used only when external storage is mounted and DownloadUtils.canDownload
     * agrees; every other case opens the URL in a browser.
     */
    private void startDownload(Context context, String url, String title, String desc, String name) {
        if (hasSDCard()) {
            boolean ret = DownloadUtils.getInstance(context).canDownload();
            if (ret) {
                long downloadApkId = DownloadUtils.getInstance(context).download(url, title, desc, name);
                // The id and name must be stored before the completion broadcast arrives, since
                // AppInstallReceiver and installApk read them from the preferences.
                StorageUtils.setPreference(context, DownloadConstants.SP_NAME, DownloadConstants.SP_DOWNLOAD_ID, downloadApkId);
                StorageUtils.setPreference(context, DownloadConstants.SP_NAME, DownloadConstants.SP_DOWNLOAD_NAME, name);
                if (mShowProgress) {
                    registerContentObserver(context, downloadApkId, mCallback);
                }
            } else {
                downloadByBrower(context, url, title, desc, name);
            }
        } else {
            ToastUtil.showMessage(context, "手机未安装SD卡");
            downloadByBrower(context, url, title, desc, name);
        }
    }

    /**
     * The stored id is reset to -1 first so later broadcasts for it are ignored;
     * DownloadManager.remove then drops the entry and its downloaded file.
     */
    public static void removeDownloadId(Context context, long downloadId) {
        StorageUtils.setPreference(context, DownloadConstants.SP_NAME, DownloadConstants.SP_DOWNLOAD_ID, -1l);
        DownloadManager downloadManager = DownloadUtils.getInstance(context).getDownloadManager();
        downloadManager.remove(downloadId);
    }

    public void downloadApk(String url, String title, String desc, String name) {
        // Saved so installApk's final fallback can reopen the same URL.
        StorageUtils.setPreference(mContext, DownloadConstants.SP_NAME, "download_url", url);
        downloadByBrower(mContext, url, title, desc, name);
    }

    /**
     * Tries three ways in turn, falling back on any exception. First it opens the
     * com.android.browser activity directly, then any BROWSABLE handler for the URL as text/html.
     * Finally it starts a DownloadManager download named after the app, storing its id and name as
     * startDownload does but with no progress observer.
     */
    public static void downloadByBrower(Context context, String url, String title, String desc, String name) {
        try {
            Log.d("app/version/check", "downloadByBrower");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(content_url);
            //设置intent的Component属性
            intent.setClassName("com.android.browser",
                    "com.android.browser.BrowserActivity");
            //如果服务组件不存在，系统会抛出一个异常ActivityNotFoundException
            context.startActivity(intent);
        } catch (Exception ex) {
            try {
                Log.d("app/version/check", "downloadByBrower exception");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "text/html");
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ex2) {
                long downloadApkId = DownloadUtils.getInstance(context).download(url, context.getResources().getString(R.string.app_name), "downloading", context.getResources().getString(R.string.app_name));
                StorageUtils.setPreference(context, DownloadConstants.SP_NAME, DownloadConstants.SP_DOWNLOAD_ID, downloadApkId);
                StorageUtils.setPreference(context, DownloadConstants.SP_NAME, DownloadConstants.SP_DOWNLOAD_NAME, context.getResources().getString(R.string.app_name));
            }
        }
    }

    /**
     * Chooses from the stored id and its DownloadManager status. With no id, a new download
     * starts. A successful download whose APK is newer gets installed. A successful download that
     * is not newer, or has no URI, is removed and restarted. A failed one is restarted. Pending,
     * running or paused downloads are left alone, so nothing happens until they finish.
     */
    public void downloadByDownloadmanager(String url, String title, String desc, String name) {
        long downloadId = (long) StorageUtils.getPreference(mContext, DownloadConstants.SP_NAME, DownloadConstants.SP_DOWNLOAD_ID, -1l);
        if (downloadId != -1) {
            int status = DownloadUtils.getInstance(mContext).getDownloadStatus(downloadId);
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                Uri downloadUri = DownloadUtils.getInstance(mContext).getDownloadUri(downloadId);
                if (downloadUri != null) {
                    String filePath = downloadUri.getPath();
                    boolean canInstall = compare(getApkInfo(mContext, filePath), mContext);
                    if (canInstall) {
                        installApk(mContext, downloadUri, url);
                        if (mCallback != null) {
                            // No observer runs for an already finished download, so 100 is passed
                            // for bytes, total and percent to mark completion.
                            mCallback.onProgress(100, 100, 100, downloadId);
                        }
                    } else {
                        removeDownloadId(mContext, downloadId);
                        startDownload(mContext, url, title, desc, name);
                    }
                } else {
                    removeDownloadId(mContext, downloadId);
                    startDownload(mContext, url, title, desc, name);

                }
            } else if (status == DownloadManager.STATUS_FAILED) {
                // The failed entry stays in DownloadManager; startDownload overwrites the stored
                // id with the new one.
                startDownload(mContext, url, title, desc, name);
            }
        } else {
            startDownload(mContext, url, title, desc, name);
        }
    }
}
