/*
 * Binds MessageBean rows to the message list, picking a layout and binder by item type. Types one,
 * two and unknown use the rich card: a big image, a title and up to five sub-entries. Type three
 * uses a single text-and-image row. Each binder first calls handleMsgTime, which shows the time
 * header only on the first item or when the day changes from the previous item in mData. Clicks go
 * through BookUtils.processJump and are reported with PushUtils.countMessageClick, using the slot
 * index.
 */
package com.renmelio.ksgb.fastread.module.message.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseMultiItemQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageConfig;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.renmelio.ksgb.fastread.module.message.PushUtils;
import com.renmelio.ksgb.fastread.module.message.bean.MessageBean;

import java.util.List;

public class MessageAdapter extends BaseMultiItemQuickAdapter<MessageBean> {
    /**
     * Created once and reused for every image load on the rich card.
     */
    private GlideImageConfig mConfig;

    public MessageAdapter(Context context) {
        super(context);
        mConfig = GlideImageLoader.getEmptyConfig();
    }

    public MessageAdapter(Context context, List<MessageBean> data) {
        super(context, data);
        mConfig = GlideImageLoader.getEmptyConfig();
    }

    @Override protected void attachItemType() {
        addItemType(MessageBean.TYPE_MESSAGE_ONE, R.layout.item_msg_type_one_layout);
        // Type two shares the type-one layout, and convert binds it with handleTypeOne.
        addItemType(MessageBean.TYPE_MESSAGE_TWO, R.layout.item_msg_type_one_layout);
        addItemType(MessageBean.TYPE_MESSAGE_THREE, R.layout.item_msg_type_three_layout);
    }

    /**
     * Falls back to the type-one layout, which matches the default branch in convert.
     */
    @Override protected int getDefaultLayoutId() {
        return R.layout.item_msg_type_one_layout;
    }

    @Override protected void convert(BaseViewHolder holder, MessageBean item,
        final int position) {
        switch (item.getItemType()) {
            case MessageBean.TYPE_MESSAGE_ONE:
                // Adapter positions include header views, so subtracting them gives the mData
                // index that handleMsgTime reads. With one header, adapter position 3 maps to
                // mData index 2.
                handleTypeOne(holder, (int) (position - getHeaderViewsCount()), item);
                break;
            case MessageBean.TYPE_MESSAGE_TWO:
                handleTypeOne(holder, (int) (position - getHeaderViewsCount()), item);
                break;
            case MessageBean.TYPE_MESSAGE_THREE:
                handleTypeThree(holder, (int) (position - getHeaderViewsCount()), item);
                break;
            default:
                handleTypeOne(holder, (int) (position - getHeaderViewsCount()), item);
                break;
        }
    }

    private void handleMsgTime(int position, TextView msgTime) {
        // position must be a valid mData index, and the previous element is read for comparison.
        MessageBean messageBean = mData.get(position);
        msgTime.setText(BookUtils.formatServerTime(messageBean.createtime,
            "yyyy年M月d日 HH:mm"));
        // The first message always shows its time, because there is nothing before it to compare.
        if (position == 0) {
            DisplayUtils.visible(msgTime);
        } else {
            MessageBean messageBean2 = mData.get(position - 1);
            String msg1 = BookUtils.formatServerTime(messageBean.createtime,
                "yyyy年M月d日 HH:mm");
            String msg2 = BookUtils.formatServerTime(messageBean2.createtime,
                "yyyy年M月d日 HH:mm");
            // These formatted strings are only logged. The visibility decision below compares the
            // raw createtime values.
            Log.d("wcy","msg1:" + msg1);
            Log.d("wcy","msg2:" + msg2);
            // For two messages from the same day at 09:00 and 18:00, the later one hides its
            // header. Only the first message of each day keeps it.
            if (Utils.isSameDay(messageBean.createtime, messageBean2.createtime)) {
                DisplayUtils.gone(msgTime);
            } else {
                DisplayUtils.visible(msgTime);
            }
        }
    }

    private void handleTypeOne(BaseViewHolder holder, int position, final MessageBean item) {
        TextView msgTime = holder.getView(R.id.msg_time);
        handleMsgTime(position, msgTime);
        ImageView bigImg = holder.getView(R.id.big_img);
        bigImg.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // link_type is parsed only when the image is clicked, so a non-numeric value
                // throws NumberFormatException at that point.
                BookUtils.processJump(mContext, Integer.parseInt(item.link_type), item.url,
                    item.book_source);
                // Slot 0 identifies the big image, apart from the sub-entries' 1 to 5.
                PushUtils.countMessageClick(item.message_id, 0);
            }
        });
        TextView bigDesc = holder.getView(R.id.big_desc);
        LinearLayout listContainer = holder.getView(R.id.list_container);
        GlideImageLoader.load(item.img_url, bigImg, mConfig);
        bigDesc.setText(item.title);
        if (Utils.isEmptyList(item.messages)) {
            listContainer.setVisibility(View.GONE);
        } else {
            TextView one = holder.getView(R.id.one_msg_txt);
            TextView two = holder.getView(R.id.two_msg_txt);
            TextView three = holder.getView(R.id.three_msg_txt);
            TextView four = holder.getView(R.id.four_msg_txt);
            TextView five = holder.getView(R.id.five_msg_txt);
            ImageView oneImg = holder.getView(R.id.one_msg_img);
            ImageView twoImg = holder.getView(R.id.two_msg_img);
            ImageView threeImg = holder.getView(R.id.three_msg_img);
            ImageView fourImg = holder.getView(R.id.four_msg_img);
            ImageView fiveImg = holder.getView(R.id.five_msg_img);
            listContainer.setVisibility(View.VISIBLE);
            // Capped at five because the layout has five sub-entry slots. Seven messages show 5
            // rows, and three show 3.
            int maxSize = 0;
            if (item.messages.size() > 5) {
                maxSize = 5;
            } else {
                maxSize = item.messages.size();
            }
            if (item.messages.size() > 5) {
                item.messages.subList(0, 5);
            }
            // Loops over container children rather than messages, assuming child i holds slot i.
            // Children past maxSize are hidden, so a recycled view does not keep rows from an
            // earlier item.
            for (int i = 0; i < listContainer.getChildCount(); i++) {
                if (i < maxSize) {
                    listContainer.getChildAt(i).setVisibility(View.VISIBLE);
                    // One-based, so sub-entry clicks report 1 to 5.
                    final int pos = i + 1;
                    final MessageBean.SubMessageBean subItem = item.messages.get(i);
                    listContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            BookUtils.processJump(mContext,
                                Integer.parseInt(subItem.link_type), subItem.url, item.book_source);
                            PushUtils.countMessageClick(item.message_id, pos);
                        }
                    });
                } else {
                    listContainer.getChildAt(i).setVisibility(View.GONE);
                }
            }
            // Loops over every message, but the switch fills only indexes 0 to 4. Later entries
            // fall to default and are ignored.
            for (int i = 0; i < item.messages.size(); i++) {
                switch (i) {
                    case 0:
                        one.setText(item.messages.get(i).title);
                        GlideImageLoader.load(item.messages.get(i).img_url, oneImg, mConfig);
                        break;
                    case 1:
                        two.setText(item.messages.get(i).title);
                        GlideImageLoader.load(item.messages.get(i).img_url, twoImg, mConfig);
                        break;
                    case 2:
                        three.setText(item.messages.get(i).title);
                        GlideImageLoader.load(item.messages.get(i).img_url, threeImg, mConfig);
                        break;
                    case 3:
                        four.setText(item.messages.get(i).title);
                        GlideImageLoader.load(item.messages.get(i).img_url, fourImg, mConfig);
                        break;
                    case 4:
                        five.setText(item.messages.get(i).title);
                        GlideImageLoader.load(item.messages.get(i).img_url, fiveImg, mConfig);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Plain row with a time header, the title and one image. The image uses a fresh empty config,
     * not mConfig.
     */
    private void handleTypeThree(BaseViewHolder holder, int position, MessageBean item) {
        TextView msgTime = holder.getView(R.id.msg_time);
        handleMsgTime(position, msgTime);
        TextView content = holder.getView(R.id.chat_msg);
        ImageView one = holder.getView(R.id.one_msg_img);
        content.setText(item.title);
        GlideImageLoader.load(item.img_url, one, GlideImageLoader.getEmptyConfig());
    }

    private void handleTypeTwo(BaseViewHolder holder, int position, MessageBean item) {
        TextView msgTime = holder.getView(R.id.msg_time);
        handleMsgTime(position, msgTime);
        TextView one = holder.getView(R.id.one_msg_txt);
        ImageView oneImg = holder.getView(R.id.one_msg_img);
        one.setText(item.title);
        GlideImageLoader.load(item.img_url, oneImg, GlideImageLoader.getEmptyConfig());
    }
}
