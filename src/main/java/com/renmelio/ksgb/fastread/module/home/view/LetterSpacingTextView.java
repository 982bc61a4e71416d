/*
 * TextView that imitates letter spacing by inserting a no-break space between each pair of
 * characters and scaling each inserted space horizontally. The unspaced text is kept in
 * originalText. setText stores it and rebuilds the display, getText returns it, and setSpacing
 * rebuilds the display with the new factor.
 */
package com.renmelio.ksgb.fastread.module.home.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;

/**
 * desc   : 一个支持字间距调整的 TextView
 */
public class LetterSpacingTextView extends AppCompatTextView {

    /**
     * 默认值
     */
    public class Spacing {
        public final static float NORMAL = 0F;
    }

    /**
     * Relative spacing: each inserted space is scaled by (spacing + 1) / 10.
     */
    private float spacing = Spacing.NORMAL;
    /**
     * Text as callers gave it, while the view itself shows the spaced version; applySpacing does
     * nothing while this is null.
     */
    private CharSequence originalText;

    public LetterSpacingTextView(Context context) {
        super(context);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 获取间距：相对间距
     *
     * @return 间距
     */
    public float getSpacing() {
        return this.spacing;
    }

    /**
     * 设置间距
     *
     * @param spacing 间距：相对间距
     */
    public void setSpacing(float spacing) {
        this.spacing = spacing;
        applySpacing();
    }

    /**
     * 重写
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        // 原始文本
        this.originalText = text;
        applySpacing();
    }

    /**
     * 重写
     */
    @Override
    public CharSequence getText() {
        // Returns the unspaced text rather than what is displayed.
        return this.originalText;
    }

    /**
     * 应用间距
     */
    private void applySpacing() {
        if (this.originalText == null) return;

        // 修改 TxT
        StringBuilder builder = new StringBuilder();
        // Only characters are copied, so any spans in the original are dropped. For "abc" the
        // builder holds a, space, b, space, c: length 5, with spaces at indexes 1 and 3.
        for(int i = 0; i < this.originalText.length(); i++) {
            builder.append(this.originalText.charAt(i));
            if (i+1 < this.originalText.length()) {
                // 字符之间插入空格
                builder.append("\u00A0");
            }
        }

        SpannableString finalText = new SpannableString(builder.toString());
        if (builder.toString().length() > 1) {
            // Odd indexes are exactly the inserted spaces. With spacing 0 each space shrinks to
            // 0.1 of its width, and with spacing 9 it stays at full width.
            for (int i = 1; i < builder.toString().length(); i += 2) {
                finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Goes straight to the parent, because this class's setText would store the spaced text as
        // new original text.
        super.setText(finalText, BufferType.SPANNABLE);
    }

}
