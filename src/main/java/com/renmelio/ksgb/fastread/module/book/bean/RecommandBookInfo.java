/*
 * Holds one recommended book as string fields plus a CategoryInfo, and the sample below shows
 * book_id and book_name identifying it. Flags such as is_recommand, is_hot and is_delete are
 * strings, so checks against them must compare text, not ints.
 */
package com.renmelio.ksgb.fastread.module.book.bean;

public class RecommandBookInfo {


    /**
     * id : 1
     * book_id : 17
     * book_name : 主播你是来搞笑的吧
     * book_intro : 作为一名患有抑郁症的极度天真少女侦探，自从我遇到那个精神大概迟了正负零点五秒的米线先生后，没想到有一天他竟然会浪迹到直播界，自从他成为了主播之后，开始了令人觉得自己又回到白垩纪的灵异事件了，难道这一切真的是无可抗拒的吗？
     */

    public String recommand_book_id;

    public String recommand_category_name;

    public String recommand_category_parent_id;

    public String author_name;

    public String book_id;

    public String is_recommand;

    public String book_name;

    public String recommand_category_id;

    public String book_intro;

    public String img_url;

    public String big_img_url;

    public String sort;

    public String total_click_num;

    public String is_hot;

    public String is_delete;

    public String wechat_id;

    public String wechat_host;

    public CategoryInfo category_info;
}
