/*
 * Shows a list of circular avatar images, one per Integer, where each value picks a female, male
 * or unknown head drawable.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;

import java.util.List;

public class SignedMemberListAdapter extends BaseQuickAdapter<Integer>{
    public SignedMemberListAdapter(Context context, List<Integer> list) {
        super(context, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer bean, int pos) {
        getUserHead(bean);
        // Circular crop with disk and memory caching turned off for these local drawables.
        RequestOptions requestOptions = RequestOptions.circleCropTransform()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        Glide.with(mContext).load(getUserHead(bean)).apply(requestOptions).into((ImageView) holder.getView(R.id.iv_head));
    }

    /**
     * Maps 0 to the female head, 1 to the male head and any other value, such as 2 or -1, to the
     * unknown head.
     */
    private int getUserHead(int sex) {
        int head;
        switch (sex) {
            case 0:
                head = R.mipmap.ic_edit_head_female;
                break;
            case 1:
                head = R.mipmap.ic_edit_head_male;
                break;
            default:
                head = R.mipmap.ic_edit_head_unknow;
                break;
        }
        return head;
    }

    @Override
    protected int attachLayoutRes() {
        // Each row is item_signed_member, whose iv_head view receives the avatar.
        return R.layout.item_signed_member;
    }
}
