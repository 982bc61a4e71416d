/*
 * Bottom-sheet dialog that offers sharing to WeChat friends, to WeChat Moments, or opening a
 * face-to-face screen. The static show method builds the dialog, displays it, and then stretches
 * it to screen width at the bottom. Each click sets the bean's platform where needed and hands the
 * bean to ShareUtils. It records a click statistic and then closes itself. dismiss is skipped once
 * the owning activity is finishing.
 */
package com.renmelio.ksgb.fastread.module.makemoney.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.module.makemoney.activity.Face2FaceActivity;
import com.renmelio.ksgb.fastread.module.pay.PayTypeSelectDialog;
import com.mob.MobSDK;

public class ShareDialog extends Dialog{

    private Activity mActivity;
    private ShareBean mShareBean;

    public ShareDialog(@NonNull Context context, ShareBean shareBean) {
        super(context, R.style.dialog_style);
        // The cast throws ClassCastException if the context is not an Activity, so only activity
        // contexts may construct this dialog.
        mActivity= (Activity) context;
        this.mShareBean=shareBean;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_share_layout);
        // Binding must follow setContentView, because the generated binding looks up the wechat,
        // friend, face and cancel views in the decor view.
        ButterKnife.bind(this);
        // Initialised here as well as in ShareUtils.share, so the SDK is ready before a platform
        // is looked up.
        MobSDK.init(mActivity, mActivity.getString(R.string.mob_app_appkey), mActivity.getString(R.string.mob_app_secret));

    }

    /**
     * 底部弹窗dialog 全局弹窗形式
     * @param activity
     * @param shareBean
     */
    public static ShareDialog show(Activity activity, ShareBean shareBean){
        ShareDialog shareDialog;
        // Returns null instead of attaching a window to a dead activity, so callers must allow for
        // a null result.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        shareDialog = new ShareDialog(activity ,shareBean);
        // The window attributes are changed only after show(), once the dialog's window is in use,
        // and then written back with setAttributes.
        shareDialog.show();
        WindowManager.LayoutParams attributes = shareDialog.getWindow().getAttributes();
        shareDialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        attributes.width = DisplayUtils.getScreenWidth(activity);
        attributes.gravity = Gravity.BOTTOM;
        shareDialog.getWindow().setAttributes(attributes);


        return shareDialog;
    }

    @OnClick({R.id.wechat, R.id.friend, R.id.face, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wechat:
                // With no bean there is nothing to share, and the dialog stays open because
                // dismiss is skipped.
                if(mShareBean==null){
                    return;
                }
                // The platform is written into the shared bean itself, so the same bean keeps the
                // last chosen platform for later shares.
                mShareBean.platform= Wechat.NAME;
                ShareUtils.share(mActivity,mShareBean,this);
                PayTypeSelectDialog.pvuvStatics("wechat_share_click","");
                dismiss();
                break;
            case R.id.friend:
                if(mShareBean==null){
                    return;
                }
                mShareBean.platform= WechatMoments.NAME;
                ShareUtils.share(mActivity,mShareBean,this);
                PayTypeSelectDialog.pvuvStatics("friend_share_click","");
                dismiss();
                break;
            // This branch does not need the bean, so it works even when the dialog was built with
            // a null bean.
            case R.id.face:
                Face2FaceActivity.actionStart(getContext());
                dismiss();
                PayTypeSelectDialog.pvuvStatics("face_share_click","");
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        // Skipping super.dismiss while the activity finishes avoids touching a window whose
        // activity is going away.
        if(mActivity!=null&&!mActivity.isFinishing()){
            super.dismiss();
        }
    }
}
