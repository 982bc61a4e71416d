/*
 * Paged request holder keyed by book_id, with optional content ids, a start order and a
 * purchase-info flag. The sort direction defaults to ORDER_ASC, so a caller sets order_by only to
 * get ORDER_DESC.
 */
package com.renmelio.ksgb.fastread.module.book.retrofit.requestparams;

import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;

public class BookPageParams extends PageRequestParams {


    public static final String ORDER_ASC = "order asc";

    public static final String ORDER_DESC = "order desc";

    public String book_id;

    /**
     * 用户是否购买:0-老版本无是否购买信息，1-未购买（未开通包月或包年、包天或没有对应书籍购买权限），2-已经购买（开通包月且津贴范围内，或者已购买对应书籍，或者本次购买，或者原有足够权限直接看）。
     */
    public String get_user_is_buy;
    public String content_ids;
    public String start_order;
    public String order_by = ORDER_ASC;
}
