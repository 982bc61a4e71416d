package com.renmelio.ksgb.fastread.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import retrofit2.Call;

/**
 * 通用工具
 */
public class Utils {

    private Utils() {
    }

    /**
     * 把 map 拼成查询串接到 url 后面（值做 URL 编码，null 作为空串）。
     * url 已带 '?' 时用 '&' 接着拼；map 为空时原样返回。
     */
    public static String linkUrl(String url, Map<String, ?> map) {
        if (map == null || map.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        boolean hasQuery = sb.indexOf("?") >= 0;
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            if (!hasQuery) {
                sb.append('?');
                hasQuery = true;
            } else if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
                sb.append('&');
            }
            Object value = entry.getValue();
            sb.append(encode(entry.getKey())).append('=').append(encode(value == null ? "" : String.valueOf(value)));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            // 空格编成 %20，不用 '+'，任何解码方式都还原成空格
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * 是否运行在应用的主进程（进程名等于包名）
     */
    public static boolean isCurApp(Context context) {
        String processName = null;
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        processName = info.processName;
                        break;
                    }
                }
            }
        }
        if (processName == null && Build.VERSION.SDK_INT >= 28) {
            processName = Application.getProcessName();
        }
        return processName == null || processName.equals(context.getPackageName());
    }

    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 机型
     */
    public static String getMachine() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideSoftKeyboard(view);
    }

    public static void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * delay 毫秒后让 editText 获得焦点并弹出软键盘
     */
    public static void showSoftKeyboard(final EditText editText, long delay) {
        if (editText == null) {
            return;
        }
        editText.postDelayed(() -> {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, delay);
    }

    /**
     * 取消所有未取消的订阅并清空列表
     */
    public static void dispose(List<Disposable> disposables) {
        if (disposables == null) {
            return;
        }
        for (Disposable d : disposables) {
            if (d != null && !d.isDisposed()) {
                d.dispose();
            }
        }
        disposables.clear();
    }

    /**
     * 取消所有未完成的请求并清空列表
     */
    public static void cancelCall(List<Call> calls) {
        if (calls == null) {
            return;
        }
        for (Call call : calls) {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
        calls.clear();
    }

    /**
     * 分转元，去掉多余的 0："4900" → "49"，"250" → "2.5"，"1999" → "19.99"；空或非数字给 "0"
     */
    public static String doubleTrans(String fen) {
        if (TextUtils.isEmpty(fen)) {
            return "0";
        }
        try {
            BigDecimal yuan = new BigDecimal(fen.trim()).divide(BigDecimal.valueOf(100));
            if (yuan.signum() == 0) {
                return "0";
            }
            return yuan.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    /**
     * 是否整数（可带负号）
     */
    public static boolean isInteger(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.matches("-?\\d+");
    }

    /**
     * 是否全是数字
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.matches("\\d+");
    }

    /**
     * 两个服务器时间戳（秒）是否在同一天（本地时区）
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1 * 1000L);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2 * 1000L);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 秒级时间戳按 pattern 格式化；空或非数字给 ""
     */
    public static String timeStampToDate(String timeStamp, String pattern) {
        if (TextUtils.isEmpty(timeStamp)) {
            return "";
        }
        try {
            long seconds = Long.parseLong(timeStamp.trim());
            return new SimpleDateFormat(pattern).format(new Date(seconds * 1000L));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * (x, y) 这个屏幕坐标是否落在 view 内
     */
    public static boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        return x >= left && x <= left + view.getMeasuredWidth()
                && y >= top && y <= top + view.getMeasuredHeight();
    }

    /**
     * RecyclerView 已经竖直滚动的距离
     */
    public static int getRecyclerScrollDistance(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return 0;
        }
        return recyclerView.computeVerticalScrollOffset();
    }

    /**
     * 把 position 这一项滚到列表顶部
     */
    public static void MoveToPosition(LinearLayoutManager manager, RecyclerView recyclerView, int position) {
        if (manager == null) {
            return;
        }
        manager.scrollToPositionWithOffset(position, 0);
        manager.setStackFromEnd(false);
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    /**
     * 外部存储可用时为外部缓存目录下的 uniqueName，否则为内部缓存目录下的
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return new File(cacheDir, uniqueName);
    }

    public static Bitmap base64ToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        // 去掉 "data:image/png;base64," 这类前缀
        int comma = base64.indexOf(',');
        if (comma >= 0) {
            base64 = base64.substring(comma + 1);
        }
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 页面关闭时，如果首页已经不在了（例如从推送直接打开的页面），就打开首页，免得直接退出应用
     */
    public static void jumpToHomeIfNeed(Activity activity) {
        if (activity == null || !activity.isFinishing()) {
            return;
        }
        if (!ActivityMgr.getInstance().existActivity(AppMainActivity.class)) {
            Intent home = new Intent(activity, AppMainActivity.class);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(home);
        }
    }

    /**
     * 关掉 FinalizerWatchdogDaemon，避免 finalize 超时抛 TimeoutException 导致崩溃
     */
    public static void finalizeTimedOut() {
        try {
            Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method stop = clazz.getSuperclass().getDeclaredMethod("stop");
            stop.setAccessible(true);
            Field instance = clazz.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            stop.invoke(instance.get(null));
        } catch (Throwable e) {
            // 没有这个守护线程（非 ART 或版本不同）时什么都不做
        }
    }

    /**
     * InputMethodManager 持有已销毁 Activity 的 View，造成泄漏：把指向该 context 的引用置空
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        String[] fields = {"mCurRootView", "mServedView", "mNextServedView"};
        for (String name : fields) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object obj = field.get(imm);
                if (obj instanceof View) {
                    View view = (View) obj;
                    if (view.getContext() == destContext) {
                        field.set(imm, null);
                    } else {
                        break;
                    }
                }
            } catch (Throwable e) {
                // 字段不存在时跳过
            }
        }
    }

    /**
     * 华为 GestureBoostManager 的静态实例持有 Activity 的 context，造成泄漏：把它置空
     */
    public static void fixHwChangeWindowCtrlLeak() {
        try {
            Class<?> clazz = Class.forName("android.gestureboost.GestureBoostManager");
            Field instanceField = clazz.getDeclaredField("sGestureBoostManager");
            instanceField.setAccessible(true);
            Object instance = instanceField.get(null);
            if (instance != null) {
                Field contextField = clazz.getDeclaredField("mContext");
                contextField.setAccessible(true);
                contextField.set(instance, null);
            }
        } catch (Throwable e) {
            // 非华为机型没有这个类
        }
    }
}
