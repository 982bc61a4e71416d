/*
 * Paged request holder adding a ranking type and a sort key. Callers choose values from the string
 * constants declared here, and both instance fields stay null until set.
 */
package com.renmelio.ksgb.fastread.module.book.retrofit.requestparams;

import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;

public class BookListReqParams extends PageRequestParams {

    public String book_type;//排行榜参数

    public static final String TYPE_CLICK = "click";// 热门榜
    public static final String TYPE_COLLECT = "collect";// 新书榜
    public static final String TYPE_FINISHED = "wanben";// 完结榜
    /**
     * Has no default, so it stays null unless a caller assigns one of the sort-key constants
     * declared below.
     */
    public String order_by;
    public static final String RENQI_VALUE = "renqi_value";//  点击榜(人气值综合)
    public static final String CONSUME_COIN_NUM = "consume_coin_num";//  消费榜(多少金币)
    public static final String READ_USER_NUM = "read_user_num";//   阅读榜(人数)
    public static final String COLLECT_USER_NUM = "collect_user_num";// 收藏榜(用户数)

}
