/*
 * Declares a single callback that receives a new category id string.
 */
package com.renmelio.ksgb.fastread.module.book.fragment;

public interface IItemChangedListener {
    void onClassifyIdChanged(String categroyId);
}
