package com.renmelio.ksgb.fastread.module.book.bean;

/**
 * 整本购买的书籍列表（yd/category/buyentiretybook）的一项。The list is only passed through to the view;
 * no field is read yet.
 */
public class BookDiscountBean {
}
