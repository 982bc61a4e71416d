/*
 * Lays out recommended books two to a row. Each data entry is a list whose first book fills item_1
 * and whose optional second book fills item_2. Each half loads a cover, sets a title, shows its
 * label when site is "2", and opens the reader with book_id and book_source on tap. The two halves
 * report taps differently: the first passes the full data and row position to
 * CommonPresenter.filterAdIf, while the second looks up a string id in the static statistics array
 * by row position.
 */
package com.renmelio.ksgb.fastread.module.book.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.net.presenter.CommonPresenter;
import com.renmelio.ksgb.fastread.common.util.ALog;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.StatisticsUtil;
import com.renmelio.ksgb.fastread.module.book.bean.ReaderInputParams;
import com.renmelio.ksgb.fastread.module.book.bean.ShelfGoodBook;

import java.util.List;

public class BookShelfGoodBookAdapter2 extends BaseQuickAdapter<List<ShelfGoodBook>> {

    public BookShelfGoodBookAdapter2(Context context, List<List<ShelfGoodBook>> dataList) {
        super(context, dataList);
    }

    @Override
    protected void convert(BaseViewHolder vh, List<ShelfGoodBook> item, int position) {
        // item.get(0) is read without a check, so every row list must hold at least one book.
        ShelfGoodBook shelfGoodBook1 = item.get(0);
        vh.setText(R.id.book_title, shelfGoodBook1.book_title);
        // A cover URL containing "http" is loaded as is. Any other value, including an empty one,
        // is loaded with "http:" prepended.
        if (!TextUtils.isEmpty(shelfGoodBook1.cover_url) && shelfGoodBook1.cover_url.contains("http")) {
            GlideImageLoader.load(shelfGoodBook1.cover_url, (ImageView) vh.getView(R.id.image));
        } else {
            GlideImageLoader.load("http:" + shelfGoodBook1.cover_url, (ImageView) vh.getView(R.id.image));
        }

        vh.getView(R.id.item_1).setOnClickListener(v -> {
            ReaderInputParams readerInputParams = new ReaderInputParams();
            readerInputParams.book_id = shelfGoodBook1.book_id;
            readerInputParams.book_source = shelfGoodBook1.book_source;
            JumpConfig.startReaderActivity(mContext, readerInputParams);
            CommonPresenter.getInstance().filterAdIf(getData(), position,
                    R.string.statistics_TuiJian1, R.string.statistics_TuiJian2, R.string.statistics_TuiJian3,
                    R.string.statistics_TuiJian4, R.string.statistics_TuiJian5, R.string.statistics_TuiJian6);
        });


        // site is compared as text, so only the exact string "2" shows the label, and a null site
        // hides it.
        if (TextUtils.equals("2", shelfGoodBook1.site)) {
            DisplayUtils.visible(vh.getView(R.id.iv_lable1));
        } else {
            DisplayUtils.invisible(vh.getView(R.id.iv_lable1));
        }

        // When the second book is missing or null, item_2 is made INVISIBLE rather than GONE, so
        // it keeps its space in the row layout.
        if (item.size() > 1 && item.get(1) != null) {
            vh.getView(R.id.item_2).setVisibility(View.VISIBLE);
            ShelfGoodBook shelfGoodBook2 = item.get(1);
            vh.setText(R.id.book_title2, shelfGoodBook2.book_title);
            if (!TextUtils.isEmpty(shelfGoodBook2.cover_url) && shelfGoodBook2.cover_url.contains("http")) {
                GlideImageLoader.load(shelfGoodBook2.cover_url, (ImageView) vh.getView(R.id.cover2));
            } else {
                GlideImageLoader.load("http:" + shelfGoodBook2.cover_url, (ImageView) vh.getView(R.id.cover2));
            }
            vh.getView(R.id.item_2).setOnClickListener(v -> {
                ReaderInputParams readerInputParams = new ReaderInputParams();
                readerInputParams.book_id = shelfGoodBook2.book_id;
                readerInputParams.book_source = shelfGoodBook2.book_source;
                JumpConfig.startReaderActivity(mContext, readerInputParams);
                // The log prints the row position plus six, but the statistics call indexes the
                // six-entry array by the row position itself, so row 0 reports
                // statistics_zhijian_Tuijian7.
                ALog.d("currentPosition==" + (position + 6));
                StatisticsUtil.statistics(mContext , statistics[position]);
            });

            if (TextUtils.equals("2", shelfGoodBook2.site)) {
                DisplayUtils.visible(vh.getView(R.id.iv_lable2));
            } else {
                DisplayUtils.invisible(vh.getView(R.id.iv_lable2));
            }
        } else {
            vh.getView(R.id.item_2).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Six string ids, one for each row position from 0 to 5, read only by the second book's click
     * handler.
     */
    private static final int []  statistics = {R.string.statistics_zhijian_Tuijian7, R.string.statistics_zhijian_Tuijian8
            ,R.string.statistics_zhijian_Tuijian9,R.string.statistics_zhijian_Tuijian10
            ,R.string.statistics_zhijian_Tuijian11,R.string.statistics_zhijian_Tuijian12};

    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parentView, int viewType) {
        // For type 2457, the holder built by the base class is replaced with the FrameLayout from
        // layout_empty_container.
        BaseViewHolder defViewHolder = super.onCreateDefViewHolder(parentView, viewType);
        // 空容器类型
        if (viewType == 2457) {
            FrameLayout adContainer = (FrameLayout) mLayoutInflater.inflate(R.layout.layout_empty_container, parentView, false);
            defViewHolder = new BaseViewHolder(adContainer);
        }
        return defViewHolder;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_shelf_good_book_2rows_layout;
    }
}
