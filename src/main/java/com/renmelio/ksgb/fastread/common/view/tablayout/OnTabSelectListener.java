package com.renmelio.ksgb.fastread.common.view.tablayout;

public interface OnTabSelectListener {
    /**
     * A different tab became the selected one (tap, swipe of the bound pager or setCurrentTab).
     */
    void onTabSelect(int position);

    /**
     * The already selected tab was tapped again.
     */
    void onTabReselect(int position);
}
