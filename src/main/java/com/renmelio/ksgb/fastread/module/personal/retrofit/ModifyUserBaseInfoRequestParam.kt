/*
 * All three fields default to null, so callers may pass any subset.
 */
package com.renmelio.ksgb.fastread.module.personal.retrofit

class ModifyUserBaseInfoRequestParam(
        val headimgurl: String? = null, //对应更改头像传的参数
        val nickname: String? = null, //更改用户名的参数
        val sex: String? = null //更改性别的参数
) {
}
