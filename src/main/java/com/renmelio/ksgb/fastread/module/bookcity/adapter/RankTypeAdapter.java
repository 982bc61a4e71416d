package com.renmelio.ksgb.fastread.module.bookcity.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;

import java.util.List;

/**
 * 排行榜左侧的榜单类型列表。选中项(默认第 0 项)白底红字，其余灰底深色字；
 * 点击切换由 RankingFragment 处理，它再调用 setSelectItem。行视图在代码里创建，不用布局文件。
 */
public class RankTypeAdapter extends BaseQuickAdapter<String> {
    private int mSelectItem = 0;

    public RankTypeAdapter(Context context, List<String> data) {
        super(context, data);
    }

    public int getSelectItem() {
        return mSelectItem;
    }

    public void setSelectItem(int selectItem) {
        mSelectItem = selectItem;
    }

    @Override
    protected int attachLayoutRes() {
        // 行视图由 onCreateDefViewHolder 在代码中创建
        return 0;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(mContext);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, mContext.getResources().getDisplayMetrics());
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{0xFFFF5A41, 0xFF333333}));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(0xFFFFFFFF));
        background.addState(new int[]{}, new ColorDrawable(0xFFF5F5F5));
        tv.setBackground(background);
        return new BaseViewHolder(tv);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item, int position) {
        ((TextView) holder.getConvertView()).setText(item);
        holder.getConvertView().setSelected(position == mSelectItem);
    }
}
