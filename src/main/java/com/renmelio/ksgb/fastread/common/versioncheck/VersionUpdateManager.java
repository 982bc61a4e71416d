/*
 * Checks a server for a newer app version, prompts the user, and downloads the package on
 * confirmation. The request goes through a lazily created service; the response's upgrade number
 * is compared with the installed version code, and only a higher number opens the update dialog.
 * Confirming records the prompt time, then downloads at once on connection type 0 or after an
 * extra confirmation on type 1, with an optional progress dialog. A softly held listener hears
 * whether a new version was found, and clearReference detaches the download, cancels the request
 * and drops the listener.
 */
package com.renmelio.ksgb.fastread.common.versioncheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.CustomDialog;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;

import java.lang.ref.SoftReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VersionUpdateManager {

    private VersionService mVersionService;
    /**
     * One shared instance, created on the first getInstance call.
     */
    private static VersionUpdateManager sVersionUpdateManager;
    private Call<VersionInfoBean> mCall;
    private DownloadHelper mHelper;
    private static final int MAX_DAYS = 1;
    private boolean mShowProgress;
    /**
     * Held softly, so get() may return null even after registration; each use checks it.
     */
    private SoftReference<IVersionUpdate> mIVersionUpdateReference;

    public static VersionUpdateManager getInstance(){
        if (sVersionUpdateManager == null){
            sVersionUpdateManager = new VersionUpdateManager();
        }
        return sVersionUpdateManager;
    }

    public void setShowProgress(boolean showProgress) {
        mShowProgress = showProgress;
    }

    public void checkVersion(Activity activity, boolean showProgress){
        if (isNeedVersionUpdate(activity)){
            // Automatic checks pass false, so no loading dialog is shown and no toast appears when
            // already current. The progress flag is stored after the request starts; it is read
            // only in downLoad, after the user confirms.
            checkVersionFromNet(activity, false);
        }
        mShowProgress = showProgress;
    }

    public void setUpdateOnClickListener(IVersionUpdate iVersionUpdate){
        mIVersionUpdateReference = new SoftReference<>(iVersionUpdate);
    }

    public void checkVersionFromNet(Context context, boolean isManual){
        if (mVersionService == null){
            mVersionService = RetrofitHelper.getInstance().createService(VersionService.class);
        }
        // Each call replaces mCall, so clearReference cancels only the latest request.
        mCall = mVersionService.checkVersion(new VersionReqParams());
        // Created on every call but shown and dismissed only for manual checks.
        LoadingDialog dlg = new LoadingDialog(context, "正在加载中");
        if (isManual){
            dlg.show();
        }
        mCall.enqueue(new Callback<VersionInfoBean>() {
            @Override
            public void onResponse(Call<VersionInfoBean> call, Response<VersionInfoBean> response) {
                if (isManual){
                    dlg.dismiss();
                }
                if (call.isCanceled()){
                    return;
                }
                VersionInfoBean versionInfoBean = response.body();
                // A null body, such as Retrofit gives for unsuccessful responses, ends handling
                // with no listener call.
                if (versionInfoBean == null){
                    return;
                }
                if (isCanUpdateFromNet(context, versionInfoBean.result.data.upgrade_number)){
                    if (mIVersionUpdateReference != null && mIVersionUpdateReference.get() != null){
                        mIVersionUpdateReference.get().onCallBack(true);
                    }
                    // The context is cast to Activity here and below, so callers must pass an
                    // Activity.
                    VersionUpdateDialog.show((Activity) context, versionInfoBean.result.data.upgrade_desc, new CustomDialog.Callback() {
                        @Override
                        public void onSure(Dialog dialog) {
                            // Both buttons record the current time in the config preferences under
                            // version_update_time.
                            StorageUtils.setPreference(context, "config", "version_update_time", System.currentTimeMillis());
                            // On type 1 the download waits for an extra confirmation; on type 0 it
                            // starts directly; on any other type nothing downloads, yet the prompt
                            // is still dismissed.
                            if(NetUtils.getNetConnectType(context) == 1){//移动网路
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("确认更新");
                                builder.setMessage("当前环境不是WIFI，继续更新将耗损流量，是否确认继续？");
                                builder.setPositiveButton("确认更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        downLoad(context, versionInfoBean.result.data.upgrade_download_url);
                                    }
                                });

                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                // Skipped when the activity is finishing.
                                if(!((Activity) context).isFinishing()){
                                    builder.show();
                                }
                            }else if(NetUtils.getNetConnectType(context) == 0){//wifi
                                downLoad(context, versionInfoBean.result.data.upgrade_download_url);
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            StorageUtils.setPreference(context, "config", "version_update_time", System.currentTimeMillis());
                            dialog.dismiss();
                        }
                    });
                }else {
                    // Manual checks report the result with a toast; automatic checks tell the
                    // listener no update exists.
                    if (isManual){
                        ToastUtil.showMessage(context, "已经是最新版本");
                    }else {
                        if (mIVersionUpdateReference != null && mIVersionUpdateReference.get() != null){
                            mIVersionUpdateReference.get().onCallBack(false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<VersionInfoBean> call, Throwable t) {
                if (isManual){
                    dlg.dismiss();
                }
                // Failures notify the listener with false in both modes.
                if (mIVersionUpdateReference != null && mIVersionUpdateReference.get() != null){
                    mIVersionUpdateReference.get().onCallBack(false);
                }
                if (call.isCanceled()){
                    return;
                }
            }
        });
    }

    /**
     * Returns true only when the trimmed code, parsed as an int, exceeds the installed version
     * code: " 12 " against 10 gives true, "10" gives false. Empty or null codes give false; text
     * that is not an integer throws NumberFormatException.
     */
    public static boolean isCanUpdateFromNet(Context context, String code){
        if (TextUtils.isEmpty(code)) return false;
        int codeInt = Integer.parseInt(code.trim());
        int versionCode = Utils.getVersionCode(context);
        return versionCode < codeInt;
    }

    private void downLoad(final Context context, String url) {
        DownloadObserver.ProgressCallback callback = null;
        // Without the progress flag the helper receives a null callback and no dialog appears.
        if(mShowProgress){
            final ProgressDialog dialog = new ProgressDialog(context);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("下载中...");
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.show();
            callback = new DownloadObserver.ProgressCallback() {
                @Override
                public void onProgress(int index, int total, int percent, long current) {
                    Log.d("wcy", "progress:" + percent);
                    if (dialog.isShowing()) {
                        dialog.setProgress(percent);
                    }
                    // The dialog closes once index equals total and percent reaches 100, or on
                    // failure.
                    if (index == total && percent >= 100) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailed(long current) {
                    dialog.dismiss();
                }
            };
        }
        // Replaces any earlier helper, so clearReference detaches only the newest one.
        mHelper = new DownloadHelper(context, callback);
        mHelper.downloadApk(url, context.getString(R.string.app_name),
                "点击安装", context.getString(R.string.app_name));
    }

    /**
     * Each step checks for null, so this works before any check or download has run.
     */
    public void clearReference(){
        if (mHelper != null){
            mHelper.detach();
        }
        if (mCall!=null){
            mCall.cancel();
        }
        if (mIVersionUpdateReference != null){
            mIVersionUpdateReference.clear();
        }
    }

    public static boolean isNeedVersionUpdate(Context context){
        // Returns true for any context, so checkVersion always queries the server.
        return true;
    }

    /**
     * Called with true just before the update dialog opens, and with false when an automatic check
     * finds nothing new or a request fails.
     */
    public interface IVersionUpdate {
        public void onCallBack(boolean isNewVersion);
    }
}
