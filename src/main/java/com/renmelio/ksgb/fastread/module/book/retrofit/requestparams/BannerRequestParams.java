/*
 * Plain holder with one public string field, null until a caller assigns it.
 */
package com.renmelio.ksgb.fastread.module.book.retrofit.requestparams;

public class BannerRequestParams {

    /**
     * 推荐分类id
     */
    public String recommand_category_id;
}
