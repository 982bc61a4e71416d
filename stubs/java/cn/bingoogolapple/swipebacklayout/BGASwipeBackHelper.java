// Stand-in for BGASwipeBackLayout (cn.bingoogolapple:bga-swipebacklayout, not served): the helper an
// activity holds for swipe-to-go-back. The edge-swipe gesture itself is not offered here (no swipe ever
// starts, so isSliding() stays false); backward() and swipeBackward() finish the activity.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import java.util.List;

public class BGASwipeBackHelper {
    private final Activity mActivity;

    /** Called once from Application.onCreate; problemViewClassList names views that break the swipe. */
    public static void init(Application application, List<Class<? extends View>> problemViewClassList) {
    }

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        mActivity = activity;
    }

    public BGASwipeBackHelper setSwipeBackEnable(boolean swipeBackEnable) {
        return this;
    }

    public boolean isSliding() {
        return false;
    }

    /** Back button: closes the activity. */
    public void backward() {
        mActivity.finish();
    }

    /** A completed swipe: closes the activity without the closing animation. */
    public void swipeBackward() {
        mActivity.finish();
        mActivity.overridePendingTransition(0, 0);
    }

    public interface Delegate {
        boolean isSupportSwipeBack();

        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        void onSwipeBackLayoutExecuted();
    }
}
