package com.renmelio.ksgb.fastread.module.personal.activity

/**
 * These keys are top-level, so classes in this package share the same names.
 */
const val KEY_BOOK_ID = "key_book_id"
const val KEY_TYPE = "charge_type"
