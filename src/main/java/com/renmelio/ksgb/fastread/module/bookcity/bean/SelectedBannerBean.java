/*
 * Same type, name and sub_name header as SelectedBean, but its list holds BannerItem entries.
 */
package com.renmelio.ksgb.fastread.module.bookcity.bean;

import com.renmelio.ksgb.fastread.module.book.bean.BannerItem;

import java.util.List;

public class SelectedBannerBean {
    public String type;
    public String name;
    public String sub_name;
    public List<BannerItem> list;
}
