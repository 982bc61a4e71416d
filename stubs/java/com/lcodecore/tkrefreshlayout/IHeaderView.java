// Stand-in for TwinklingRefreshLayout (com.lcodecorex:tkrefreshlayout, not served): the pull-down header
// view contract.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** While pulled down; fraction is the pulled distance over headHeight. */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    /** While springing back after release. */
    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    /** Refreshing started. */
    void startAnim(float maxHeadHeight, float headHeight);

    /** Refreshing finished. */
    void onFinish();

    void reset();
}
