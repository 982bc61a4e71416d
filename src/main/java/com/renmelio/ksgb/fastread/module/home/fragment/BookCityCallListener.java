/*
 * Lets a book city page report how far its list has scrolled.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

/**
 * 书城回调事件
 */
public interface BookCityCallListener {

    int getScrollDistance();
}
