/*
 * A FrameLayout that inflates the book-details declaration layout into itself and fills it from a
 * BookDetailsBean's cp_info through refresh. The inflated root is hidden when the bean or cp_info
 * is missing, or when shelves_time and detail_text are both blank. Otherwise each text view is
 * shown only when its own field is non-blank, and detail_text is rendered as HTML.
 */
package com.renmelio.ksgb.fastread.module.book.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.common.util.DisplayUtils
import com.renmelio.ksgb.fastread.module.bookcity.bean.BookDetailsBean

import kotlinx.android.synthetic.main.item_activity_book_details_declaration.view.*

class AdBookDetailsDeclaration @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {


    init {
        LayoutInflater.from(context).inflate(R.layout.item_activity_book_details_declaration, this)
        // Adds a fixed 57dp bottom padding, converted to pixels for the device density.
        setPadding(0, 0, 0, DisplayUtils.dip2px(context, 57f))
    }

    fun refresh(data: BookDetailsBean?) {
        val cpInfo = data?.cp_info
        // && binds tighter than ||, so the last condition means both fields are blank; a single
        // blank field keeps the root visible.
        if (data == null || cpInfo == null || cpInfo.shelves_time.isNullOrBlank() && cpInfo.detail_text.isNullOrBlank()) {
            root.visibility = View.GONE
            return
        }
        root.visibility = View.VISIBLE
        if (cpInfo.shelves_time.isNullOrBlank()) {
            issued_time.visibility = View.GONE
        } else {
            issued_time.visibility = View.VISIBLE
            issued_time.text = resources.getString(R.string.issued_time, cpInfo.shelves_time)
        }

        if (cpInfo.detail_text.isNullOrBlank()) {
            issued_declaration.visibility = View.GONE
        } else {
            issued_declaration.visibility = View.VISIBLE
            issued_declaration.text = Html.fromHtml(cpInfo.detail_text)
        }
    }

}
