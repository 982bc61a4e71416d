/*
 * Shows recommended books as ShelfGoodBook tiles with a title and cover. Tapping one records an
 * analytics event, opens the reader for that book_id, and hands the whole data list plus the
 * tapped position to CommonPresenter.filterAdIf along with six statistics string ids. View type
 * 2457 gets a bare FrameLayout from layout_empty_container instead of the normal item layout.
 */
package com.renmelio.ksgb.fastread.module.book.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.net.presenter.CommonPresenter;
import com.renmelio.ksgb.fastread.module.book.bean.ReaderInputParams;
import com.renmelio.ksgb.fastread.module.book.bean.ShelfGoodBook;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 书架精品书适配器
 */
public class BookShelfGoodBookAdapter extends BaseQuickAdapter<ShelfGoodBook> {

    public BookShelfGoodBookAdapter(Context context, List<ShelfGoodBook> dataList) {
        super(context, dataList);
    }

    @Override
    protected void convert(BaseViewHolder vh, ShelfGoodBook item, int position) {
        vh.setText(R.id.book_title, item.book_title);
        GlideImageLoader.load(item.cover_url, (ImageView) vh.getView(R.id.image));
        // The listener is set on every bind and replaces the one on the recycled view, so it
        // always captures the current item and position.
        vh.getConvertView().setOnClickListener(v -> {
            MobclickAgent.onEvent(Xutils.getContext(), mContext.getResources().getString(R.string.Bookshelf_collection));
            ReaderInputParams readerInputParams = new ReaderInputParams();
            readerInputParams.book_id = item.book_id;
            JumpConfig.startReaderActivity(mContext, readerInputParams);
            CommonPresenter.getInstance().filterAdIf(getData() , position ,
                    R.string.statistics_TuiJian1 ,R.string.statistics_TuiJian2,R.string.statistics_TuiJian3,
                    R.string.statistics_TuiJian4,R.string.statistics_TuiJian5,R.string.statistics_TuiJian6);
        });
    }

    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parentView, int viewType) {
        // The default holder is built first and then discarded for type 2457, so the base layout
        // is still inflated in that case.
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
        return R.layout.item_shelf_good_book_layout;
    }
}
