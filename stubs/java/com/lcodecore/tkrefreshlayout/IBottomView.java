// Stand-in for TwinklingRefreshLayout (com.lcodecorex:tkrefreshlayout, not served): the pull-up footer
// view contract.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    /** While pulled up; fraction is the pulled distance over the bottom height. */
    void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight);

    /** Loading more started. */
    void startAnim(float maxBottomHeight, float bottomHeight);

    /** While springing back after release. */
    void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight);

    /** Loading more finished. */
    void onFinish();

    void reset();
}
