package com.renmelio.ksgb.fastread.common.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

/**
 * 逐个申请运行时权限。全部授予后回调 onAfterApplyAllPermission；
 * 被拒绝时弹框说明原因，可重新申请（选过“不再询问”时去应用设置页），取消则关闭页面。
 */
public class PermissionHelper {

    /** 去应用设置页的请求码 */
    public static final int REQUEST_OPEN_APPLICATION_SETTINGS_CODE = 12345;

    private final Activity mActivity;
    private PermissionModel[] mPermissionModels = new PermissionModel[0];
    private OnApplyPermissionListener mOnApplyPermissionListener;

    public PermissionHelper(Activity activity) {
        mActivity = activity;
    }

    public void setPermissionModels(PermissionModel[] permissionModels) {
        mPermissionModels = permissionModels == null ? new PermissionModel[0] : permissionModels;
    }

    public void setOnApplyPermissionListener(OnApplyPermissionListener listener) {
        mOnApplyPermissionListener = listener;
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请第一个还没授予的权限；都已授予时回调 onAfterApplyAllPermission
     */
    public void applyPermissions() {
        for (PermissionModel model : mPermissionModels) {
            if (!isGranted(model.permission)) {
                ActivityCompat.requestPermissions(mActivity, new String[]{model.permission}, model.requestCode);
                return;
            }
        }
        if (mOnApplyPermissionListener != null) {
            mOnApplyPermissionListener.onAfterApplyAllPermission();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        final PermissionModel model = findModel(requestCode);
        if (model == null) {
            return;
        }
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (mOnApplyPermissionListener != null) {
                mOnApplyPermissionListener.onApplyOnPermission(requestCode);
            }
            // 继续申请下一个
            applyPermissions();
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, model.permission)) {
            // 说明原因后重新申请
            new AlertDialog.Builder(mActivity)
                    .setTitle("权限申请")
                    .setMessage(model.explain)
                    .setCancelable(false)
                    .setPositiveButton("确定", (dialog, which) ->
                            ActivityCompat.requestPermissions(mActivity, new String[]{model.permission}, model.requestCode))
                    .setNegativeButton("取消", (dialog, which) -> mActivity.finish())
                    .show();
        } else {
            // 选了不再询问：只能去设置页手动打开，回来后由页面重新走申请流程
            new AlertDialog.Builder(mActivity)
                    .setTitle("权限申请")
                    .setMessage("请在设置中打开" + model.name + "权限：" + model.explain)
                    .setCancelable(false)
                    .setPositiveButton("去设置", (dialog, which) -> openApplicationSettings())
                    .setNegativeButton("取消", (dialog, which) -> mActivity.finish())
                    .show();
        }
    }

    private void openApplicationSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mActivity.getPackageName(), null));
        try {
            mActivity.startActivityForResult(intent, REQUEST_OPEN_APPLICATION_SETTINGS_CODE);
        } catch (Exception e) {
            mActivity.finish();
        }
    }

    /**
     * 从设置页返回。页面在 onActivityResult 里会重新开始申请流程，这里不再重复申请。
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private PermissionModel findModel(int requestCode) {
        for (PermissionModel model : mPermissionModels) {
            if (model.requestCode == requestCode) {
                return model;
            }
        }
        return null;
    }

    public static class PermissionModel {
        /** 权限名称，给用户看 */
        public String name;
        /** 系统权限 */
        public String permission;
        /** 申请理由 */
        public String explain;
        /** 请求码 */
        public int requestCode;

        public PermissionModel(String name, String permission, String explain, int requestCode) {
            this.name = name;
            this.permission = permission;
            this.explain = explain;
            this.requestCode = requestCode;
        }
    }

    public interface OnApplyPermissionListener {
        /** 所有权限都已授予 */
        void onAfterApplyAllPermission();

        /** 某个权限（请求码 code）已授予 */
        void onApplyOnPermission(int code);
    }
}
