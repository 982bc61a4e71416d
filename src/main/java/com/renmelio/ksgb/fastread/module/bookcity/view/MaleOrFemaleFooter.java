/*
 * A footer view for the refresh layout's IBottomView. It inflates
 * item_selected_male_or_female_layout into itself and shows a text tip. The refresh layout obtains
 * the view through getView. The pull, release, finish and reset callbacks do nothing, so the
 * footer never animates, and its only changing state is the tip text set through setTip.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;
import com.lcodecore.tkrefreshlayout.IBottomView;

/**
 * item_selected_male_or_female_layout
 */
public class MaleOrFemaleFooter extends LinearLayout implements IBottomView {
    /**
     * Tip label, looked up once in init from the inflated layout.
     */
    TextView mTip;

    public MaleOrFemaleFooter(Context context) {
        super(context);

        init();
    }

    public MaleOrFemaleFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public MaleOrFemaleFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.item_selected_male_or_female_layout, this);

        mTip = findViewById(R.id.tip);
    }

    public void setTip(CharSequence tip){
        mTip.setText(tip);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * This callback and the ones below are empty, so pulling or releasing leaves the footer
     * exactly as it is.
     */
    @Override
    public void startAnim(float height, float maxHeight) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {

    }

    @Override
    public void onPullingUp(float fraction, float maxHeadHeight, float headHeight) {

    }
}
