/*
 * Starts the install step of the self-update when DownloadManager reports a finished download, and
 * cleans up after this app's own package is installed. The download id stored in the "download"
 * preferences by DownloadHelper links the two branches. A completion is acted on only when its id
 * matches that stored id. A package-added broadcast for this app resets the stored id and removes
 * the DownloadManager entry.
 */
package com.renmelio.ksgb.fastread.common.versioncheck;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;

public class AppInstallReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			// A missing extra yields -1, which install never matches, because a stored -1 also
			// returns early.
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			install(context, downloadId);
		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			Uri packageUri = intent.getData();
			if (packageUri == null)
				return;
			// Package broadcasts carry a package:<name> URI, so the scheme-specific part is the
			// installed package name.
			String packageName = packageUri.getSchemeSpecificPart();
			if (packageName.equals(context.getPackageName())) {
				long downloadId = (long) StorageUtils.getPreference(context, DownloadConstants.SP_NAME, DownloadConstants.SP_DOWNLOAD_ID, -1l);
				DownloadHelper.removeDownloadId(context, downloadId);
			}
		}
	}

	private static void install(Context context, long downloadId) {
		long downloadApkId = (long) StorageUtils.getPreference(context, DownloadConstants.SP_NAME, DownloadConstants.SP_DOWNLOAD_ID, -1l);
		// Completions of unrelated downloads are ignored, as is any completion when no update is
		// pending (-1).
		if (downloadApkId == -1 || downloadApkId != downloadId) {
			return;
		}

		DownloadUtils downloadUtils = DownloadUtils.getInstance(context);
		Uri uri = downloadUtils.getDownloadUri(downloadId);
		if(uri == null){
			return;
		}
		StorageUtils.setPreference(context, DownloadConstants.SP_NAME, DownloadConstants.SP_DOWNLOAD_PATH, uri.getPath());
		if (uri != null) {
			DownloadHelper.installApk(context, uri, null);
		} else {
			ToastUtil.showMessage(context, "下载失败");
		}

	}


}
