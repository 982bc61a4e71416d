/*
 * Binds ranked BookInfo rows to item_ranking_collect_layout, showing rank number, title, weekly
 * collect count, cover, author, label and status. The first three data rows after any header also
 * show the users in item.collect_user, each as a nickname and a round avatar loaded with the
 * shared mConfig. A gender icon is shown before each avatar loads and put back if the load fails,
 * while lower rows hide that area. The rank text color also differs between the first three rows
 * and the rest.
 */
package com.renmelio.ksgb.fastread.module.bookcity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.imageloader.GlideBitmapLoadingListener;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageConfig;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class RankingCollectAdapter extends BaseQuickAdapter<BookInfo> {

    public RankingCollectAdapter(Context context, List<BookInfo> items) {
        super(context, items);
    }

    /**
     * One config shared by all avatar loads: bitmap mode, gray placeholder and error image, fade
     * animation, full disk caching and normal priority.
     */
    GlideImageConfig mConfig = new GlideImageConfig.Builder()
            .setCropType(0)
            .setAsBitmap(true)
            .setPlaceHolderResId(R.color.gray)
            .setErrorResId(R.color.gray)
            .setAnimResId(R.anim.fade_out)
            .setDiskCacheStrategy(GlideImageConfig.DiskCache.ALL)
            .setPriority(GlideImageConfig.LoadPriority.NORMAL)
            .build();


    @Override
    protected void convert(final BaseViewHolder holder, final BookInfo item, int position) {
        // Turns the adapter position into a rank index; with one header, adapter position 1 gives
        // pos 0, the first ranked book.
        int pos = position - getHeaderViewsCount();
        LinearLayout headerContainer = (LinearLayout) holder.getView(R.id.collect_header_container);
        RelativeLayout collectContainer = (RelativeLayout) holder.getView(R.id.collect_container);
        if (pos < 3) {
            holder.setTextColor(R.id.ranking, Color.parseColor("#ff5a4d"));
            DisplayUtils.visible(headerContainer, collectContainer);
            // Every avatar slot is hidden first, so a reused row that showed three users and now
            // has one keeps only one slot visible.
            for (int i = 0; i < headerContainer.getChildCount(); i++) {
                headerContainer.getChildAt(i).setVisibility(View.GONE);
            }
            // An empty or missing collector list hides both containers even for a top-three row.
            if (Utils.isEmptyList(item.collect_user)) {
                DisplayUtils.gone(headerContainer, collectContainer);
            } else {
                DisplayUtils.visible(headerContainer, collectContainer);
                for (int i = 0; i < item.collect_user.size(); i++) {
                    // Slot i is read as a LinearLayout whose child 0 is a FrameLayout holding the
                    // RoundedImageView and whose child 1 is the nickname TextView; the layout
                    // needs at least as many slots as there are users.
                    LinearLayout itemLayout = (LinearLayout) headerContainer.getChildAt(i);
                    itemLayout.setVisibility(View.VISIBLE);
                    TextView name = (TextView) itemLayout.getChildAt(1);
                    FrameLayout frameLayout = (FrameLayout) itemLayout.getChildAt(0);
                    RoundedImageView imageView = (RoundedImageView) frameLayout.getChildAt(0);
                    name.setText(item.collect_user.get(i).nickname);
                    // The gender icon is set before the network load, so the slot shows something
                    // until the bitmap arrives.
                    setDefaultHeader(imageView, item.collect_user.get(i).sex);
                    // The anonymous listener can only capture effectively final locals, so i is
                    // copied for the error callback.
                    int finalI = i;
                    GlideImageLoader.load(item.collect_user.get(i).headimgurl, imageView, mConfig, new GlideBitmapLoadingListener() {
                        @Override
                        public void onSuccess(Bitmap resource) {
                            imageView.setImageBitmap(resource);
                        }

                        @Override
                        public void onError() {
                            setDefaultHeader(imageView, item.collect_user.get(finalI).sex);
                        }
                    });
                }
            }
        } else {
            DisplayUtils.gone(headerContainer, collectContainer);
            holder.setTextColor(R.id.ranking, Color.parseColor("#ffa889"));
        }
        // Set for every row after the color branch above, using the 0-based rank index.
        holder.setText(R.id.ranking, BookUtils.getRankingNum(pos));
        holder.setText(R.id.name, item.book_title)
                .setText(R.id.people_num, item.week_collect_num + "人收藏");
        GlideImageLoader.load(item.cover_url, (ImageView) holder.getView(R.id.icon_book));
        holder.setText(R.id.author, item.author_name)
                .setText(R.id.label, BookUtils.getBookLabel(item))
                .setText(R.id.book_status, BookUtils.getBookStatus(item));
    }

    /**
     * Maps sex 0, 1 and 2 to the default, male and female icons; any other value leaves the image
     * unchanged, which on a reused view may be the previous avatar.
     */
    private void setDefaultHeader(ImageView iv, int sex) {
        if (sex == 0) {
            iv.setImageResource(R.mipmap.ic_collect_default);
        } else if (sex == 1) {
            iv.setImageResource(R.mipmap.ic_collect_male);
        } else if (sex == 2) {
            iv.setImageResource(R.mipmap.ic_collect_female);
        }
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_ranking_collect_layout;
    }
}
