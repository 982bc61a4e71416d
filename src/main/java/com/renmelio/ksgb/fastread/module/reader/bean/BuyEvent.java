/*
 * Holds a purchase outcome plus optional unlocked chapter ids.
 */
package com.renmelio.ksgb.fastread.module.reader.bean;

import java.util.List;

public class BuyEvent {
    public boolean buySuccess;//购买成功

    public boolean isStartFromChapter;

    public List<String> content_ids;//解锁章节列表

    /**
     * Only buySuccess is set; content_ids starts null.
     */
    public BuyEvent(boolean buySuccess) {
        this.buySuccess = buySuccess;
    }
}
