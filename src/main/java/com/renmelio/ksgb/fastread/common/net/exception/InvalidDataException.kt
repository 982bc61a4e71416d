/*
 * An exception that carries a numeric code and reports "code=>…" and "msg=>…" as its localized
 * message.
 */
package com.renmelio.ksgb.fastread.common.net.exception

class InvalidDataException(val code: Int, msg: String) : Exception(msg) {

    override fun getLocalizedMessage(): String = "code=>$code msg=>$message"
}
