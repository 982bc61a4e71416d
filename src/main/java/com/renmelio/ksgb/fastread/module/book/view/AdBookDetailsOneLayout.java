/*
 * Shows a horizontal row of recommended books under a label and a change text, laid out
 * vertically. refresh builds the divider, the StyleFourAdapter and the horizontal RecyclerView
 * setup only while no adapter exists; any later call returns without change, so the list passed
 * first stays the one displayed. Views are bound once in init through the matching _ViewBinding
 * class.
 */
package com.renmelio.ksgb.fastread.module.book.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dl7.recycler.divider.VerticalDividerItemDecoration;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.bookcity.adapter.StyleFourAdapter;
import com.renmelio.ksgb.fastread.module.bookcity.view.BetterRecyclerView;

import java.util.List;

public class AdBookDetailsOneLayout extends LinearLayout {
    @BindView(R.id.label)
    TextView mLabel;
    @BindView(R.id.change)
    TextView mChange;
    @BindView(R.id.container)
    BetterRecyclerView mContainer;
    private RecyclerView.Adapter mAdapter;
    private String mType;
    SparseArray<View> mSparseArray = new SparseArray<>();
    RecyclerView.ItemDecoration mItemDecoration;

    public AdBookDetailsOneLayout(Context context) {
        super(context);
        init();
    }

    public AdBookDetailsOneLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdBookDetailsOneLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Vertical orientation stacks the inflated label row above the recycler.
        setOrientation(VERTICAL);
        View view =
                LayoutInflater.from(getContext())
                        .inflate(R.layout.item_ad_book_details_type_one_layout, this);
        ButterKnife.bind(view);
    }

    public void refresh( List<BookInfo> indexBookList ) {
        // Only the first call does work; once mAdapter is set, new lists passed here are ignored.
        if ( mAdapter == null ) {
            // Removing any earlier decoration first keeps the recycler from stacking two dividers.
            if ( mItemDecoration != null ) {
                mContainer.removeItemDecoration(mItemDecoration);
            }
            // A 20dp transparent divider acts as a fixed gap between the horizontal items.
            mItemDecoration =
                    new VerticalDividerItemDecoration.Builder(getContext())
                            .size(DisplayUtils.dip2px(getContext(), 20))
                            .color(getResources().getColor(R.color.transparent))
                            .build();
            mContainer.addItemDecoration(mItemDecoration);
            mAdapter = new StyleFourAdapter(getContext(), indexBookList, mType);
            ((StyleFourAdapter) mAdapter).pvuv = R.string.details_page_recommend;
            // Wires the adapter into the recycler with a horizontal layout.
            RecyclerViewHelper.initRecyclerViewH(getContext(), mContainer, mAdapter);
        }
    }
}
