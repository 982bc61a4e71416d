package com.renmelio.ksgb.fastread.module.book.activity

/**
 * Intent extra keys shared between the sender and this activity; both sides must use these exact
 * strings.
 */
const val EXTRA_CHAPTER_NUM = "chapter_num"
const val EXTRA_BOOK_ID = "book_id"
/**
 * Upper bound on page numbers for chapter selection.
 */
const val MAX_PAGE_NUM = 100
