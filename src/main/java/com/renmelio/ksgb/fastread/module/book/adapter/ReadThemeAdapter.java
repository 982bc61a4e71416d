/*
 * Shows reading-theme swatches and gives the selected one a different image. The selection is
 * stored here as a list index. setSelected changes it and redraws every row, and convert compares
 * each item's theme value with the theme of the item at that index.
 */
package com.renmelio.ksgb.fastread.module.book.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseadapter.abslistview.CommonAdapter;
import com.renmelio.ksgb.fastread.base.baseadapter.abslistview.ViewHolder;
import com.renmelio.ksgb.fastread.module.book.bean.ReadTheme;

import java.util.List;

public class ReadThemeAdapter extends CommonAdapter<ReadTheme> {
    /**
     * Index into mDatas, not a theme value. convert looks up mDatas.get(selected), so it must stay
     * within the list bounds.
     */
    private int selected = 0;


    public ReadThemeAdapter(Context context, int layoutId, List<ReadTheme> showThemes) {
        super(context, layoutId, showThemes);
    }

    /**
     * Calling notifyDataSetChanged rebinds all swatches so the old selection loses its highlight.
     */
    public void setSelected(int position) {
        this.selected = position;
        this.notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    @Override
    protected void convert(ViewHolder holder, ReadTheme item, int position) {
        if (item == null) {
            return;
        }
        ImageView iv = (ImageView) holder.getView(R.id.ivThemeBg);
        // Matching is by theme value, not position. If selected is 2 and that item's theme is 1,
        // every item with theme 1 shows the selected image.
        boolean isSelected = mDatas.get(selected).theme == item.theme;
        // Theme values 0 to 5 each map to a pair of images: the "_bg" one when selected and the
        // "_p_bg" one otherwise. Any other value leaves the ImageView's image unchanged.
        switch (item.theme) {
            case 0:
                iv.setImageResource(isSelected ? R.mipmap.ic_theme_white_bg :
                        R.mipmap.ic_theme_white_p_bg);
                break;
            case 1:
                iv.setImageResource(isSelected ? R.mipmap.ic_theme_yellow_bg :
                        R.mipmap.ic_theme_yellow_p_bg);
                break;
            case 2:
                iv.setImageResource(isSelected ? R.mipmap.ic_theme_green_bg :
                        R.mipmap.ic_theme_green_p_bg);
                break;
            case 3:
                iv.setImageResource(isSelected ? R.mipmap.ic_theme_leather_bg :
                        R.mipmap.ic_theme_leather_p_bg);
                break;
            case 4:
                iv.setImageResource(isSelected ? R.mipmap.ic_theme_gray_bg :
                        R.mipmap.ic_theme_gray_p_bg);
                break;
            case 5:
                iv.setImageResource(isSelected ? R.mipmap.ic_theme_black_bg :
                        R.mipmap.ic_theme_black_p_bg);
                Log.d("wcy", "night");
                break;
        }
    }


}
