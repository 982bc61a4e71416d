/*
 * Sends a ShareBean through ShareSDK as a web-page share. The two-argument overload passes a null
 * dialog. The three-argument one checks the network, initialises MobSDK and resolves the platform
 * by the name in shareBean.platform. It then fills ShareParams from the bean, attaches a listener
 * that only logs, and starts the share.
 */
package com.renmelio.ksgb.fastread.module.makemoney.share;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.mob.MobSDK;

import java.util.HashMap;

public class ShareUtils {
    /**
     * 分享
     *
     * @param context
     * @param shareBean
     */
    public static void share(final Context context, final ShareBean shareBean) {
        share(context, shareBean, null);
    }

    /**
     * @param context
     * @param shareBean
     * @param target
     */
    public static void share(final Context context, final ShareBean shareBean, Dialog target) {
        // Without a network connection the user gets a toast and nothing else happens, not even
        // SDK initialisation.
        if (!NetUtils.isNetworkAvailable(context)) {
            ToastUtil.showMessage(context, context.getString(R.string.standard_net_tip));
            return;
        }

        // The SDK must be initialised before ShareSDK.getPlatform can resolve a platform name.
        MobSDK.init(context, context.getString(R.string.mob_app_appkey), context.getString(R.string.mob_app_secret));
        if(shareBean==null){
            return;
        }
        // The platform name comes from the caller, for example Wechat.NAME as set by ShareDialog.
        Platform platform = ShareSDK.getPlatform(shareBean.platform);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(shareBean.text);
        sp.setTitle(shareBean.title);
        sp.setUrl(shareBean.url);
        sp.setTitleUrl(shareBean.title_url);   //网友点击分享内容标题跳转到网页的地址
        sp.setImageUrl(shareBean.img_url);     //分享的布局图片
        // Missing fields only raise a toast. The share still goes ahead with whatever values are
        // present.
        if (TextUtils.isEmpty(shareBean.text) ||
            TextUtils.isEmpty(shareBean.img_url) ||
            TextUtils.isEmpty(shareBean.title) ||
            TextUtils.isEmpty(shareBean.url) ||
            TextUtils.isEmpty(shareBean.title_url)){
            ToastUtil.showMessage("参数不全");
        }

        sp.setShareType(Platform.SHARE_WEBPAGE);
        // Completion, error and cancellation are only logged, so callers are not told the outcome.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.i("ssss", "onComplete");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.i("ssss", "onError" + throwable);
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.i("ssss", "oncancel");
            }
        });
        platform.share(sp);
    }

}
