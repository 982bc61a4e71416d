package com.renmelio.ksgb.fastread.module.personal.retrofit

/**
 * qq和微信登录绑定
 */
class BindLoginRequestParam @JvmOverloads
constructor(
        val oper_type: String,  //操作类型，是绑定还是登陆
        val openid: String,  //qq登陆为openid，微信登陆为code
        val type: String,  //登录类型，微信/QQ
        val access_token: String = "",  //openid 一起使用
        val password: String = "",
        val code: String? = null,  //验证码，
        val login_type: String? = null //密码登录还是oauth登录( password_login 是密码)
) {
    companion object {
        //操作类型
        const val OPER_TYPE_BIND = "bind"// 绑定
        const val OPER_TYPE_LOGIN = "login"// 登录
        const val OPER_TYPE_password_login = "password_login"// 密码登录

        const val LOGIN_TYPE_PASSWORD = "password" //用密码登录时的参数

        //type
        const val TYPE_QQ = "qq" //qq登陆
        const val TYPE_WEIXIN = "weixin" //微信登陆
        const val TYPE_MOBILE = "mobile" //手机登陆
        const val TYPE_WEIBO = "weibo" //微博登陆
        const val TYPE_ZHIFUBAO = "zhifubao" //支付宝登陆
    }

    enum class OPER_TYPE {

        LOGIN
    }
}
