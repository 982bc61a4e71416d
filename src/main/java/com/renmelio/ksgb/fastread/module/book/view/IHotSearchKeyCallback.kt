/*
 * Receives a hot search key as a plain string.
 */
package com.renmelio.ksgb.fastread.module.book.view

interface IHotSearchKeyCallback {
    fun onHotSearchKey(key: String)
}
