/*
 * Paged request holder with three string ids, all null until the caller assigns them.
 */
package com.renmelio.ksgb.fastread.module.book.retrofit.requestparams;

import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;

public class RecommandReqParams extends PageRequestParams {


    /**
     * 推荐分类id
     */
    public String recommand_category_id;
    /**
     * 最高级分类id(类型)
     */
    public String category_id_1;
    /**
     * 二级分类id
     */
    public String category_id_2;
}
