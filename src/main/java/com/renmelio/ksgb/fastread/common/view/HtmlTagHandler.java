package com.renmelio.ksgb.fastread.common.view;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Html.fromHtml tag handler for one custom tag (e.g. "myfont") carrying color and size
 * attributes: &lt;myfont color='#FF5A41' size='100px'&gt;0&lt;/myfont&gt;. size is in px with a "px"
 * suffix, otherwise in dp. Nested tags of the same name are allowed.
 */
public class HtmlTagHandler implements Html.TagHandler {

    private final String mTagName;
    private final Deque<Integer> mStarts = new ArrayDeque<>();
    private final Deque<String> mColors = new ArrayDeque<>();
    private final Deque<String> mSizes = new ArrayDeque<>();

    public HtmlTagHandler(String tagName) {
        mTagName = tagName;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!mTagName.equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            Attributes atts = getAttributes(xmlReader);
            mStarts.push(output.length());
            mColors.push(atts == null || atts.getValue("color") == null ? "" : atts.getValue("color"));
            mSizes.push(atts == null || atts.getValue("size") == null ? "" : atts.getValue("size"));
        } else if (!mStarts.isEmpty()) {
            int start = mStarts.pop();
            String color = mColors.pop();
            String size = mSizes.pop();
            int end = output.length();
            if (start >= end) {
                return;
            }
            if (!TextUtils.isEmpty(color)) {
                try {
                    output.setSpan(new ForegroundColorSpan(Color.parseColor(color.trim())), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(size)) {
                String value = size.trim().toLowerCase();
                boolean px = value.endsWith("px");
                value = value.replaceFirst("\\..*$", "").replaceAll("[^0-9]", "");
                if (!TextUtils.isEmpty(value)) {
                    output.setSpan(new AbsoluteSizeSpan(Integer.parseInt(value), !px), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * Html hands no attributes to a TagHandler; they are read from the element the parser
     * (tagsoup) is opening.
     */
    private static Attributes getAttributes(XMLReader xmlReader) {
        try {
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            if (element == null) {
                return null;
            }
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            return (Attributes) attsField.get(element);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
