/*
 * Shows recommended book lists as vertical rows, each with two covers, a title and a description,
 * inside a container under a label. refresh reuses one row view per list position from
 * mSparseArray, creates rows for new positions, rebinds every row, and then removes rows beyond
 * the new list's length. Each row opens the list screen for its entry when tapped.
 */
package com.renmelio.ksgb.fastread.module.book.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.util.MobclickAgentsKt;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.bookcity.activity.BookMenuListActivity;

import java.util.List;

public class AdBookDetailsTwoLayout extends LinearLayout {
    @BindView(R.id.label)
    TextView mLabel;
    @BindView(R.id.change)
    TextView mChange;
    @BindView(R.id.container)
    LinearLayout mContainer;
    /**
     * Row views keyed by list position; keys stay contiguous from 0, so a key also equals its
     * index.
     */
    SparseArray<View> mSparseArray = new SparseArray<>();


    public AdBookDetailsTwoLayout(Context context) {
        super(context);
        init();
    }

    public AdBookDetailsTwoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdBookDetailsTwoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        View view =
                LayoutInflater.from(getContext())
                        .inflate(R.layout.item_ad_book_details_type_two_layout, this);
        ButterKnife.bind(view);
    }

    public void refresh( List<BookInfo> indexBookList ) {
        // Returns before any change when Utils.isEmptyList is true, so the rows from the last
        // refresh remain.
        if ( Utils.isEmptyList(indexBookList) ) return;
        for ( int position = 0; position < indexBookList.size(); position++ ) {
            BookInfo bookData = indexBookList.get(position);
            // A row already built for this position is reused, and only its content and listener
            // are replaced.
            View itemView = mSparseArray.get(position);
            if ( itemView == null ) {
                // Inflated without a parent, so explicit params make the row fill the container's
                // width and wrap its height.
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_find_layout, null);
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mContainer.addView(itemView, layoutParams);
                mSparseArray.put(position, itemView);
            }

            // 处理字段不一致的问题
            if ( TextUtils.isEmpty(bookData.title_small_img_2) ) {
                bookData.title_small_img_2 = bookData.title_small_img;
            }
            GlideImageLoader.load(bookData.title_small_img, (ImageView) itemView.findViewById(R.id.cover1));
            GlideImageLoader.load(bookData.title_small_img_2, (ImageView) itemView.findViewById(R.id.cover2));

            TextView title = itemView.findViewById(R.id.book_title);
            TextView desc = itemView.findViewById(R.id.book_desc);
            title.setText(bookData.title);
            desc.setText(bookData.title_desc);

            BookInfo finalBookData = bookData;
            // Each refresh replaces the row's listener, so a tap always opens the entry now shown
            // in that row.
            itemView.setOnClickListener(
                    v -> {
                        MobclickAgentsKt.onEvent(R.string.details_page_recommend);
                        BookMenuListActivity.actionStart(
                                getContext(), finalBookData.title, finalBookData.id);
                    });
        }
        // Drops rows past the new list's end: with 5 rows and a 3-item list, keys 4 then 3 are
        // removed, leaving rows 0 to 2.
        while ( mSparseArray.size() > indexBookList.size() ) {
            int last = mSparseArray.size() - 1;
            mContainer.removeView(mSparseArray.get(last));
            mSparseArray.remove(last);
        }
    }
}
