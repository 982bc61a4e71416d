/*
 * Callback for a bookcase's top item: a click carries a BookInfo, a long click carries nothing.
 */
package com.renmelio.ksgb.fastread.module.home.listener;

import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;

public interface BookcaseTopListener {
	void setOnClickListener(BookInfo bookInfo);

	void setOnLongClickListener();
}
