/*
 * Message record that MessageDao stores as JSON. Its item type selects the adapter layout and
 * MessageCenter's notification branch. getItemType recomputes the type from style_type on every
 * call: empty gives type three, otherwise the parsed number. A non-numeric style_type therefore
 * throws NumberFormatException.
 */
package com.renmelio.ksgb.fastread.module.message.bean;

import android.text.TextUtils;

import com.dl7.recycler.entity.MultiItemEntity;

import java.util.List;

public class MessageBean extends MultiItemEntity {
    public static final int TYPE_MESSAGE_ONE = 1;
    public static final int TYPE_MESSAGE_TWO = 2;
    public static final int TYPE_MESSAGE_THREE = 3;
    /**
     * MessageCenter intercepts this type and shows it as a system notification, so it is never
     * stored or sent to listeners.
     */
    public static final int TYPE_MESSAGE_NOTIFY = 4;
    public long createtime;
    public String title;
    public String img_url;
    public String url;
    public List<SubMessageBean> messages;
    public String link_type;
    public String message_id;
    public String extras;
    public int is_read;
    public String style_type;
    public String book_source;
    public NotifyBean notify;

    public MessageBean() {
        super(TYPE_MESSAGE_ONE);
    }

    public MessageBean(int itemType) {
        super(itemType);
    }

    @Override public int getItemType() {
        if (TextUtils.isEmpty(style_type)) {
            itemType = TYPE_MESSAGE_THREE;
        } else {
            itemType = Integer.parseInt(style_type);
        }
        return itemType;
    }

    public static final class SubMessageBean {
        public String title;
        public String img_url;
        public String url;
        public String link_type;
    }
}
