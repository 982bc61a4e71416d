/*
 * Holds three lists, one per section: RecentBookInfo, ShelfGoodBook and ShelfGoodPresent entries.
 */
package com.renmelio.ksgb.fastread.module.book.bean;

import java.util.List;

/**
 * 书架顶部三部分数据总实体类
 */
public class ShelfTopData {

    public List<RecentBookInfo> zuijin_yuedu;

    public List<ShelfGoodBook> bianji_haoshu;

    public List<ShelfGoodPresent> haoli_xiangsong;
}
