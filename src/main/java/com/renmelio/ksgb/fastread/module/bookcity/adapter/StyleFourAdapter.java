/*
 * Shows each BookInfo as a title, a label from BookUtils and a cover image, and on tap logs an
 * event, opens the book detail screen and reports a statistic for the tapped position. The type
 * string given to the constructor picks which of two statistic sets a tap reports. Any other type
 * reports neither. onCreateViewHolder maps five fixed view-type codes to ad, empty, footer, header
 * and loading holders. It hands every other code to the base class's default holder creation.
 */
package com.renmelio.ksgb.fastread.module.bookcity.adapter;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.net.presenter.CommonPresenter;
import com.renmelio.ksgb.fastread.common.util.MobclickAgentsKt;
import com.renmelio.ksgb.fastread.module.book.activity.BookDetailActivity;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;

import java.util.List;

public class StyleFourAdapter extends BaseQuickAdapter<BookInfo> {

    /**
     * Only read in the click handler, where it is compared with two fixed keys; the equals calls
     * run on the keys, so a null type just matches neither.
     */
    private String mType;

    /**
     * String resource id sent to MobclickAgentsKt.onEvent on every tap; this class never assigns
     * it, so it stays 0 unless set from outside.
     */
    @StringRes
    public int pvuv;

    public StyleFourAdapter(Context context, List<BookInfo> items, String type) {
        super(context, items);
        mType = type;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_ad_selected_item_four_layout;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final BookInfo info, final int position) {
        // The label is made visible on every bind, before its text is set on the next line.
        baseViewHolder.setVisible(R.id.label,true);
        baseViewHolder.setText(R.id.desc, info.book_title).setText(R.id.label, BookUtils.getBookLabel(info));
        GlideImageLoader.load(info.cover_url, (ImageView) baseViewHolder.getView(R.id.img_cover));
        // A new listener is set on each bind, so it captures this bind's info and position rather
        // than a recycled holder's old ones.
        baseViewHolder.getConvertView().setOnClickListener(v -> {
            MobclickAgentsKt.onEvent(pvuv);
            BookDetailActivity.actionStart(mContext, info.book_id, info.book_source);

            // Both statisticsIf calls run on every tap, but mType can equal at most one of the two
            // keys, so at most one condition holds; each array lists six resource ids in position
            // order.
            CommonPresenter.getInstance().statisticsIf( () -> {
                return "jingxuan_zhongjiyouhuo".equals(mType);
            },position,new int[]{R.string.statistics_BookCity_Top2_TuiJian4_Position1,R.string.statistics_BookCity_Top2_TuiJian4_Position2,
                    R.string.statistics_BookCity_Top2_TuiJian4_Position3,R.string.statistics_BookCity_Top2_TuiJian4_Position4,
                    R.string.statistics_BookCity_Top2_TuiJian4_Position5,R.string.statistics_BookCity_Top2_TuiJian4_Position6});
            CommonPresenter.getInstance().statisticsIf( () -> {
                return "jingxuan_xinshuqiangxian".equals(mType);
            },position,new int[]{R.string.statistics_BookCity_Top2_TuiJian9_Position1,R.string.statistics_BookCity_Top2_TuiJian9_Position2,
                    R.string.statistics_BookCity_Top2_TuiJian9_Position3,R.string.statistics_BookCity_Top2_TuiJian9_Position4,
                    R.string.statistics_BookCity_Top2_TuiJian9_Position5,R.string.statistics_BookCity_Top2_TuiJian9_Position6});

        });
    }

    /**
     * Only delegates to the base class, so view types are unchanged.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Keeps the first parent seen; later calls leave it as is.
        if (mParentView == null) {
            mParentView = parent;
        }
        BaseViewHolder viewHolder;
        switch (viewType) {
            case 2457: // ad item
                // Inflated with attachToRoot false, so the RecyclerView attaches the view itself.
                View smallAdView = mLayoutInflater.inflate(R.layout.ad_empty_container, parent, false);
                viewHolder = new BaseViewHolder(smallAdView);
                break;
            case 1365: // empty view
                // The empty, footer, header and loading cases wrap the single view instances the
                // base class holds.
                viewHolder = new BaseViewHolder(mEmptyView);
                break;
            case 819: // footer view
                viewHolder = new BaseViewHolder(mFooterView);
                break;
            case 273: // header view
                viewHolder = new BaseViewHolder(mHeaderView);
                break;
            case 546: // loading view
                viewHolder = new BaseViewHolder(mLoadingView);
                break;
            default:
                viewHolder = onCreateDefViewHolder(parent, viewType);
                // The holder is stored on its own view under view_holder_tag before the base class
                // attaches item click listeners.
                viewHolder.itemView.setTag(R.id.view_holder_tag, viewHolder);
                _initItemClickListener(viewHolder);
                break;
        }
        return viewHolder;
    }
}
