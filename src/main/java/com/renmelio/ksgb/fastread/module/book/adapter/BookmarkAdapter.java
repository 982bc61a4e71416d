/*
 * Renders each bookmark as one TextView line. The line starts with a numbered "N. title: " prefix
 * in coffee colour and ends with the bookmark's description, flattened into a single run.
 */
package com.renmelio.ksgb.fastread.module.book.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseadapter.abslistview.CommonAdapter;
import com.renmelio.ksgb.fastread.base.baseadapter.abslistview.ViewHolder;
import com.renmelio.ksgb.fastread.module.book.bean.BookMark;

import java.util.List;

public class BookmarkAdapter extends CommonAdapter<BookMark> {

    public BookmarkAdapter(Context context, int layoutId, List<BookMark> showMarks) {
        super(context, layoutId, showMarks);
    }

    @Override
    protected void convert(ViewHolder holder, BookMark item, int position) {
        TextView view = (TextView) holder.getView(R.id.tvMarkItem);
        // Numbering is 1-based: position 2 gives "3. title: ".
        SpannableString spannableString = new SpannableString((position + 1) + ". " + item.title + ": ");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.light_coffee));
        // The span ends exclusively at the prefix end, so the description appended below is not
        // coloured.
        spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);

        String desc = item.desc;
        if (desc != null) {
            // Removes full-width ideographic spaces, ASCII spaces and newlines. A null description
            // leaves only the coloured prefix.
            desc = desc.replaceAll("　", "").
                    replaceAll(" ", "").
                    replaceAll("\n", "");
            view.append(desc);
        }
    }
}
