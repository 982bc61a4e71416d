package com.renmelio.ksgb.fastread.base.baseadapter.abslistview;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.module.book.activity.ChapterMoreChoiceActivity;
import com.renmelio.ksgb.fastread.module.reader.BuyChaptersDialog;
import com.renmelio.ksgb.fastread.module.reader.bean.BuyChapterBean.ConfigListsBean;

import java.util.List;

/**
 * Grid of bulk-purchase options in BuyChaptersDialog. Tapping an option selects it and lets the
 * dialog recompute price and balance; the trailing "自定义" entry (always the last one) opens the
 * chapter picker instead.
 */
public class BuyChapterAdapter extends CommonAdapter<ConfigListsBean> {

    private final Activity mActivity;
    private final BuyChaptersDialog mDialog;
    private final String mSource;
    /**
     * Index of the selected option in the list; the first option starts selected.
     */
    private int selected = 0;

    public BuyChapterAdapter(List<ConfigListsBean> datas, Activity activity, BuyChaptersDialog dialog, String source) {
        super(activity, R.layout.view_buy_chapter_choice, datas);
        mActivity = activity;
        mDialog = dialog;
        mSource = source;
    }

    public int getSelected() {
        return selected;
    }

    @Override
    protected void convert(ViewHolder holder, ConfigListsBean item, int position) {
        TextView tvCount = holder.getView(R.id.tvChapterCount);
        TextView tvDiscount = holder.getView(R.id.tvDiscount);
        tvCount.setText(item.getChapter_count_title());
        if (TextUtils.isEmpty(item.getDiscount_title())) {
            tvDiscount.setVisibility(View.GONE);
        } else {
            tvDiscount.setVisibility(View.VISIBLE);
            tvDiscount.setText(item.getDiscount_title());
        }
        boolean isSelected = position == selected;
        View root = holder.getConvertView();
        root.setSelected(isSelected);
        root.setBackgroundColor(isSelected ? Color.parseColor("#FFF1EC") : Color.parseColor("#F5F5F5"));
        tvCount.setTextColor(isSelected ? Color.parseColor("#FF5A41") : Color.parseColor("#333333"));
        root.setOnClickListener(v -> {
            if (position == getCount() - 1) {
                // 自定义：选择任意章节购买
                int chapterNum = 0;
                try {
                    chapterNum = Integer.parseInt(mDialog.getOrder());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                ChapterMoreChoiceActivity.actionStart(mActivity, mDialog.getBookId(), chapterNum, mSource);
                mDialog.dismiss();
                return;
            }
            selected = position;
            notifyDataSetChanged();
            mDialog.refreshInfo(position);
        });
    }
}
