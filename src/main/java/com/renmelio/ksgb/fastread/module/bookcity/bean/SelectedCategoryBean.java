/*
 * Same type, name, sub_name and paging header as SelectedBean, but its list holds CategoryBean
 * entries.
 */
package com.renmelio.ksgb.fastread.module.bookcity.bean;

import com.renmelio.ksgb.fastread.module.book.bean.CategoryBean;

import java.util.List;

public class SelectedCategoryBean {
    public String             type;
    public String             name;
    public String             sub_name;
    public PageSelectedBean   page_info;
    public List<CategoryBean> list;
}
