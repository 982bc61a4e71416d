/*
 * Shows toasts through ToastCompat. The overloads all end in two methods that take a context and a
 * duration. A single reused static toast lets rapid messages replace one another instead of
 * queuing up.
 */
package com.renmelio.ksgb.fastread.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.renmelio.ksgb.fastread.app.Xutils;

import me.drakeet.support.toast.ToastCompat;

/**
 * toast
 */
public class ToastUtil {
    /**
     *
     * @param context mContext
     * @param message message
     */
    public static void showMessage(Context context, String message) {
        // The given context is not passed on, so the application context from Xutils is used
        // instead.
        showMessage(message);
    }

    public static void showMessage(Context context, int resId) {
        showMessage(resId);
    }

    /**
     * Text messages default to a long duration, while resource messages below default to a short
     * one.
     */
    public static void showMessage(String msg) {
        showMessage(Xutils.getContext(), msg, Toast.LENGTH_LONG);
    }

    public static void showMessage(int resId) {
        showMessage(Xutils.getContext(), resId, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, String msg, int duration) {
        // Null or empty text shows nothing.
        if(TextUtils.isEmpty(msg)){
            return;
        }
        ToastCompat.makeText(context, msg, duration).show();
    }

    public static void showMessage(Context context, int resId, int duration) {
        ToastCompat.makeText(context, resId, duration).show();
    }

    /**
     * Created once with the application context on first use. Later calls only change its text, so
     * a new message replaces the visible one.
     */
    private static Toast sToast;
    public static void showStaticMessage(String msg) {
        if(TextUtils.isEmpty(msg)){
            return;
        }
        if(sToast == null){
            sToast = ToastCompat.makeText(Xutils.getContext(), msg, Toast.LENGTH_SHORT);
        }
        sToast.setText(msg);
        sToast.show();
    }

    /**
     * Hides the shared toast if one was ever made, and otherwise does nothing.
     */
    public static void cancelStaticToast(){
        if(sToast != null){
            sToast.cancel();
        }
    }
}
