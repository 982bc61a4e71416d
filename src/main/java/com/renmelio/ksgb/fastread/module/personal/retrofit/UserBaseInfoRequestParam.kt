/*
 * Five optional fields, all null by default; @JvmOverloads gives Java constructors for each
 * leading subset.
 */
package com.renmelio.ksgb.fastread.module.personal.retrofit

class UserBaseInfoRequestParam @JvmOverloads
constructor(
        var get_master_info: String? = null,
        var get_account_info: String? = null,
        var get_phone_info: String? = null,
        var get_bind_info: String? = null,
        var get_login_bind_info: String? = null
) {
}
