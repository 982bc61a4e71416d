/*
 * Receives a tapped book title together with the keyword that listed it.
 */
package com.renmelio.ksgb.fastread.module.book.view;

public interface IItemClickCallback {
    void onItemClcik(String keyword, String searchWords);
}
