/*
 * Builds SpannableString copies of a source string, either with one styled range or with colour,
 * relative size and typeface style ranges together. Each method returns an empty SpannableString
 * for null or empty input. When an index runs past the end, it returns the text unstyled, so
 * callers get a non-null result unless colour parsing throws.
 */
package com.renmelio.ksgb.fastread.module.punchcard;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

public class SpannableStringUtil {
    /**
     * 设置部分文字颜色
     *
     * @param source 数据源
     * @param s      开始index
     * @param e      结束index
     * @param color  颜色
     */
    public static SpannableString getSpannableColorString(String source, int s, int e, String color) {
        if(TextUtils.isEmpty(source)) {
            return new SpannableString("");
        }
        SpannableString spann = new SpannableString(source);
        // Only the larger index is checked against the length. For "abc" with s=1 and e=3 the span
        // covers "bc", while e=4 leaves the text plain. INCLUSIVE_EXCLUSIVE means text later
        // inserted at s takes the style and text inserted at e does not.
        if(Math.max(s,e)<=source.length()) {
            // Color.parseColor throws IllegalArgumentException for a colour string it cannot read.
            spann.setSpan(new ForegroundColorSpan(Color.parseColor(color)), s, e,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spann;
    }


    /**
     * 设置部分文字相对原字符串的字体大小比例
     *
     * @param s      开始index
     * @param e      结束index
     */
    public static SpannableString getSpannableSizeString(String source, int s, int e, float size) {
        if(TextUtils.isEmpty(source)) {
            return new SpannableString("");
        }
        SpannableString spann = new SpannableString(source);
        // Size multiplies the surrounding text size, so 1.5f makes the range half again as large.
        if(Math.max(s,e)<=source.length()) {
            spann.setSpan(new RelativeSizeSpan(size), s, e, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spann;
    }

    /**
     * 设置部分文字的绝对字体大小
     *
     * @param s      开始index
     * @param e      结束index
     */
    public static SpannableString getSpannableAbsoluteSizeString(String source, int s, int e, int size) {
        if(TextUtils.isEmpty(source)) {
            return new SpannableString("");
        }
        SpannableString spann = new SpannableString(source);
        // The single-argument AbsoluteSizeSpan constructor takes size in pixels.
        if(Math.max(s,e)<=source.length()) {
            spann.setSpan(new AbsoluteSizeSpan(size), s, e, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spann;
    }

    /**
     * 设置部分文字的字体风格
     *
     * @param s      开始index
     * @param e      结束index
     * @param style 字体风格：Typeface.BOLD 加粗, Typeface.ITALIC 斜体, Typeface.BOLD_ITALIC 加粗斜体
     */
    public static SpannableString getSpannableStyleString(String source, int s, int e, int style) {
        if(TextUtils.isEmpty(source)) {
            return new SpannableString("");
        }
        SpannableString spann = new SpannableString(source);
        if(Math.max(s,e)<=source.length()) {
            spann.setSpan(new StyleSpan(style), s, e, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spann;
    }

    /**
     *
     * @param color 颜色
     * @param size 字体
     * @param style 字体风格：Typeface.BOLD 加粗, Typeface.ITALIC 斜体, Typeface.BOLD_ITALIC 加粗斜体
     * @param indexes 下标数组 （color_s,color_e,size_s,size_e,style_s,style_e）
     */
    public static SpannableString getSpannableString(String source, String color, float size, int style,int... indexes) {
        if (TextUtils.isEmpty(source)) {
            return new SpannableString("");
        }
        // indexes[0] is read whatever the other arguments are, and each enabled span reads its own
        // pair, up to indexes[5], so pass all six values in the documented order.
        int max = indexes[0];
        for(int index:indexes){
            if(index > max){
                max = index;
            }
        }
        SpannableString spann = new SpannableString(source);
        // If any index exceeds the length, none of the three spans is applied, even pairs that
        // would fit.
        if(max > source.length()){
            return spann;
        }
        // 颜色
        if(!TextUtils.isEmpty(color)){
            spann.setSpan(new ForegroundColorSpan(Color.parseColor(color)), indexes[0], indexes[1], Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // 大小
        if(size >= 0){
            // A negative size turns this span off; 0 is still applied and shrinks the range to
            // zero size.
            spann.setSpan(new RelativeSizeSpan(size), indexes[2], indexes[3], Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // 字体风格
        if(style >= 0){
            // A negative style turns this span off; 0, which is Typeface.NORMAL, still adds a span
            // that changes nothing.
            spann.setSpan(new StyleSpan(style), indexes[4], indexes[5], Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spann;
    }
}
