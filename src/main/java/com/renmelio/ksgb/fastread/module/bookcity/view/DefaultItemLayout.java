/*
 * A vertical LinearLayout that inflates item_default_layout into itself and implements IRefresh
 * with empty callbacks. Any SelectedBean passed to it is ignored, and the inflated content stays
 * as the layout file defines it.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;

public class DefaultItemLayout extends LinearLayout implements IRefresh<SelectedBean> {

    public DefaultItemLayout(Context context) {
        super(context);

        init();
    }

    public DefaultItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public DefaultItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Every constructor ends here, so the layout is inflated once, with this view as its parent.
     */
    private void init(){
        setOrientation(VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.item_default_layout, this);
    }

    @Override
    public void refresh(SelectedBean data, Object extra) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void onError(int errno, String msg) {

    }
}
