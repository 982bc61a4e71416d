/*
 * A horizontal row of banner dots. createIndicators rebuilds the row from item_banner_dot_layout.
 * Each dot gets more bottom padding than the one before it, inside cells of equal height, so the
 * dots sit at stepped heights. setSelected then swaps each dot's image so that only the dot at the
 * given index shows as selected.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;

public class LeanIndicatorContainer extends LinearLayout {

    public LeanIndicatorContainer(Context context) {
        super(context);

        init();
    }

    public LeanIndicatorContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public LeanIndicatorContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init(){
        setOrientation(HORIZONTAL);
    }

    /**
     * Removes the old dots first, so repeated calls do not pile up. A count of zero or less leaves
     * the row empty.
     */
    public void createIndicators(int count){
        removeAllViews();

        // h is the largest bottom padding any dot gets, and every cell is sized to that padding
        // plus dip2px(7). Example: a count of 3 gives h = 2 × dip2px(2), bottom paddings of 0, 1
        // and 2 × dip2px(2), and a shared height of h + dip2px(7).
        int h = (count - 1) * DisplayUtils.dip2px(getContext(), 2);

        for(int i = 0 ; i < count; i++){
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_banner_dot_layout, null);

            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            FrameLayout container = view.findViewById(R.id.container);

            int margin = DisplayUtils.dip2px(getContext(), 13);

            // The first dot has no left margin, so spacing appears only between dots.
            margin = i == 0 ? 0 : margin;

            layoutParams.height = h + DisplayUtils.dip2px(getContext(), 7);
            layoutParams.leftMargin = margin;
            container.setPadding(0, 0, 0, i * DisplayUtils.dip2px(getContext(), 2));
            addView(view, layoutParams);
        }
    }

    public void setSelected(int i){
        // An index past the last dot changes nothing; a negative index matches no dot, so every
        // dot is shown unselected.
        if(i >= getChildCount())
            return;

        for(int j = 0; j < getChildCount(); j++){
            FrameLayout v = (FrameLayout) getChildAt(j);

            ((ImageView)v.getChildAt(0)).setImageResource(j == i ? R.mipmap.ic_banner_dot_selected : R.mipmap.ic_banner_dot_unselected);
        }
    }

    private void createIndicator(int i){
        ImageView iv = new ImageView(getContext());

        iv.setImageResource(R.mipmap.ic_banner_dot_unselected);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        int margin = DisplayUtils.dip2px(getContext(), 13);

        iv.setPadding(0, 0, 0, i * DisplayUtils.dip2px(getContext(), 12));

        margin = i == 0 ? 0 : margin;
        layoutParams.leftMargin = margin;
        addView(iv, layoutParams);
    }
}
