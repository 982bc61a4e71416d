/*
 * Provides a title bar whose left, middle and right containers come from an inflated layout;
 * tapping the left container finishes the hosting Activity. Callers set the title, subtitle and
 * back text through setters, hide the side containers, or take the containers to add their own
 * views.
 */
package com.renmelio.ksgb.fastread.common.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;

public class TitlebarView extends LinearLayout implements View.OnClickListener {
    private TextView mLeftText;
    private TextView mMiddText;
    private TextView mMiddSubText;
    private FrameLayout mRight;
    private FrameLayout mLeft;
    private FrameLayout mRoot;
    private LinearLayout mMiddle;

    public TitlebarView(Context context) {
        super(context);
        init();
    }

    public TitlebarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitlebarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with attachToRoot true makes the layout's views children of this bar, so the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.titlebar_layout, this, true);
        // Only the left container gets this listener, so onClick handles just that id.
        findViewById(R.id.left).setOnClickListener(this);
        mLeftText = findViewById(R.id.back_title);
        mMiddText = findViewById(R.id.main_title);
        mMiddSubText = findViewById(R.id.sub_title);
        mRight = findViewById(R.id.right);
        mLeft = findViewById(R.id.left);
        mMiddle = findViewById(R.id.middle);
        mRoot = findViewById(R.id.title_root);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                back();
                break;
        }
    }

    /**
     * The context must be an Activity, since the cast throws ClassCastException for any other
     * context.
     */
    private void back() {
        ((Activity)getContext()).finish();
    }

    public void setTitle(CharSequence title) {
        // Null or empty titles are ignored and the current text stays; setSubTitle below has no
        // such check.
        if (!TextUtils.isEmpty(title)) {
            mMiddText.setText(title);
        }
    }

    public void goneLeftContainer() {
        DisplayUtils.gone(mLeft);
    }
    public void goneRightContainer() {
        DisplayUtils.gone(mRight);
    }
    public void setSubTitle(CharSequence subTitle) {
        mMiddSubText.setText(subTitle);
    }

    public void setLeftText(CharSequence leftText) {
        mLeftText.setText(leftText);
    }

    /**
     * The containers are exposed so callers can add views or change their layout.
     */
    public FrameLayout getRightContainer() {
        return mRight;
    }

    public FrameLayout getLeftContainer() {
        return mLeft;
    }

    public LinearLayout getMiddleContainer() {
        return mMiddle;
    }

    public FrameLayout getRootContainer() {
        return mRoot;
    }

    public TextView getBack() {
        return mLeftText;
    }

    /**
     * 设置标题栏背景色
     */
    public void setBgColor(int color) {
        setBackgroundColor(color);
    }
}
