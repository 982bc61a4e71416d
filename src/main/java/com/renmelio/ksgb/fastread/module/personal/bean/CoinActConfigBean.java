/*
 * Server config for the reading coin gift and free VIP duration.
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

public class CoinActConfigBean {

    public String app_id;
    public int read_book_gift_coin; // 阅读书籍赠送书币量(单本书只送一次)
    public int free_vip_0_30;  // 免费vip时长
}
