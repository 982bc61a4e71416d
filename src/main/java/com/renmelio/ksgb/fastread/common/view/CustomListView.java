/*
 * Gives the list the same full-height measuring, so every row is laid out and the list takes their
 * total height.
 */
package com.renmelio.ksgb.fastread.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
  * 作用：  ScrollView嵌套ListView 显示不全方法
 */
public class CustomListView extends ListView {
    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by 2 keeps the size inside the spec's size bits, and AT_MOST makes
        // ListView sum all item heights.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
