package com.renmelio.ksgb.fastread.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text painted with a left-to-right gradient between two colours once setLinearGradientColor is
 * called; before that it draws in its plain text colour.
 */
public class LinaerGradientTextView extends TextView {

    private boolean mHasGradient;
    private int mStartColor;
    private int mEndColor;

    public LinaerGradientTextView(Context context) {
        super(context);
    }

    public LinaerGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinaerGradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLinearGradientColor(int startColor, int endColor) {
        mHasGradient = true;
        mStartColor = startColor;
        mEndColor = endColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mHasGradient) {
            // Spans the text itself, so short text still shows both colours.
            float textWidth = getPaint().measureText(getText().toString());
            float start = getCompoundPaddingLeft() + (getLayout() != null ? getLayout().getLineLeft(0) : 0);
            getPaint().setShader(new LinearGradient(start, 0, start + Math.max(1f, textWidth), 0,
                    mStartColor, mEndColor, Shader.TileMode.CLAMP));
        } else {
            getPaint().setShader(null);
        }
        super.onDraw(canvas);
    }
}
