package com.renmelio.ksgb.fastread.module.book.bean;

/**
 * 书架好礼相送活动
 */
public class ShelfGoodPresent {
    /**
     * "id": "1",//String,活动ID
     * "img_url"//String,图片地址
     * "title": "新增礼包",//String,活动名字
     * "jump_url": "0",//String,跳转地址
     * "app_id": "xxx",//String,应用ID
     * "sort": 0,//Integer,排序，值越小排序越前
     * "is_delete": 0,//Integer,删除标示，0-不删除，1-删除
     * "edit_time": "2018-04-14 19:52:35"//String,编辑时间
     */

    public String id;

    public String img_url;

    public String title;

    public String jump_url;

    public String app_id;

    /**
     * Lower sort values come first. sort and is_delete are strings here although the sample shows
     * integers.
     */
    public String sort;

    public String is_delete;

    public String edit_time;


    /**
     * 以下字段用于bannerIndicator
     */
    public String type_name;
}
