package com.renmelio.ksgb.fastread.common.urlrouter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renmelio.ksgb.fastread.base.baseui.CommonH5Activity;

import java.util.Set;

/**
 * 页面路由：按 url 跳转页面。
 * <p>
 * App routes look like getString(R.string.base_jump_url) + getString(R.string.&lt;route&gt;) + "?k=v&...",
 * e.g. "fastread://app/book_detail?book_id=7&book_source=0". They are resolved against the
 * manifest's VIEW intent-filters of this app only; every query parameter becomes a String extra
 * (targets read getStringExtra) and the Uri stays as the intent data.
 * http/https urls (banners, ads) open CommonH5Activity.
 * A url that matches nothing is ignored and jump returns false.
 */
public class UrlRouter {

    private final Context mContext;
    /**
     * -1 means no request code: a plain startActivity.
     */
    private int mRequestCode = -1;

    private UrlRouter(Context context) {
        mContext = context;
    }

    public static UrlRouter from(Context context) {
        return new UrlRouter(context);
    }

    /**
     * Starts the target with startActivityForResult when the context is an Activity.
     */
    public UrlRouter requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    /**
     * @return true when a page was started
     */
    public boolean jump(String url) {
        if (mContext == null || TextUtils.isEmpty(url)) {
            return false;
        }
        url = url.trim();
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        Intent intent;
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            intent = new Intent(mContext, CommonH5Activity.class);
            intent.putExtra(CommonH5Activity.EXTRA_PARAM_URL, url);
            intent.putExtra(CommonH5Activity.EXTRA_PARAM_NEEDINJECTJS, true);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, uri);
            // 只在本应用内查找
            intent.setPackage(mContext.getPackageName());
            if (uri.isHierarchical()) {
                Set<String> names = uri.getQueryParameterNames();
                for (String name : names) {
                    if (!TextUtils.isEmpty(name)) {
                        intent.putExtra(name, uri.getQueryParameter(name));
                    }
                }
            }
            if (intent.resolveActivity(mContext.getPackageManager()) == null) {
                return false;
            }
        }
        return start(intent);
    }

    private boolean start(Intent intent) {
        try {
            if (mContext instanceof Activity) {
                if (mRequestCode >= 0) {
                    ((Activity) mContext).startActivityForResult(intent, mRequestCode);
                } else {
                    mContext.startActivity(intent);
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
