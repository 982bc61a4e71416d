/*
 * Central place for page navigation through UrlRouter. Most methods join the base_jump_url
 * resource with a page path resource and add query parameters with linkUrl. They then pass the
 * result to UrlRouter.from(context).jump. Parameters come either from a hand-built map or from a
 * bean serialised to JSON and turned back into a map. The only shared state is sClickTime, which
 * throttles repeated reader launches. Methods taking a nullable Context return without navigating
 * when it is null.
 */
package com.renmelio.ksgb.fastread.app.constants

import android.app.Activity
import android.content.Context
import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.common.urlrouter.UrlRouter
import com.renmelio.ksgb.fastread.common.util.JsonUtils
import com.renmelio.ksgb.fastread.common.util.Utils
import com.renmelio.ksgb.fastread.common.util.Utils.linkUrl
import com.renmelio.ksgb.fastread.module.book.bean.ReaderInputParams
import com.renmelio.ksgb.fastread.module.signin.activity.NewSignInActivity
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * 页面传参等跳转集中管理
 */
object JumpConfig {

    /**
     * Time in milliseconds of the last accepted reader jump, compared against by
     * startReaderActivity.
     */
    var sClickTime: Long = 0


    /**
     * 标签 -1 表示不指定
     */
    @JvmStatic
    @JvmOverloads
    fun startMainActivity(context: Context, tabIndex: Int = -1, subTabIndex: Int = -1) {
        val map = HashMap<String, String>()


        // A value of -1 means the parameter is simply not added; for example,
        // startMainActivity(ctx, 2) sends only tab_index=2.
        if (subTabIndex != -1) {
            map["sub_tab_index"] = subTabIndex.toString()
        }
        if (tabIndex != -1) {
            map["tab_index"] = tabIndex.toString()
        }
        val url = "${context.getString(R.string.base_jump_url)}${context.getString(R.string.main)}"
        UrlRouter.from(context).jump(Utils.linkUrl(url, map))
    }

    /** 跳转阅读页面 */
    @JvmStatic
    fun startReaderActivity(context: Context, params: ReaderInputParams?) {
        if (null == params) return
        // Jumps within 250 ms of the last accepted one are dropped: with a last jump at 1000, a
        // tap at 1200 is ignored and a tap at 1300 goes through. Ignored taps do not move the
        // timestamp. The absolute value also covers a clock set backwards.
        if (Math.abs(System.currentTimeMillis() - sClickTime) > 250) {
            UrlRouter.from(context).jump(getReaderUrl(context, params))
            sClickTime = System.currentTimeMillis()
        }
    }

    @JvmStatic
    fun getReaderUrl(context: Context, params: ReaderInputParams): String {
        // Serialising to JSON and back turns each field of the params bean into a query parameter.
        val map = JsonUtils.jsonStrToMap(JsonUtils.bean2Json(params))
        val url = linkUrl("${context.getString(R.string.base_jump_url)}${context.getString(R.string.reader)}", map)
        return url
    }

    /**
     * 跳转领取金币页
     */
    @JvmStatic
    fun startCollarGoldCoinActivity(ctx: Context, obj: Any?) {
        val map = JsonUtils.jsonStrToMap(JsonUtils.bean2Json(obj))
        val url = linkUrl("${ctx.getString(R.string.base_jump_url)}${ctx.getString(R.string.collar_gold_coin)}", map)
        UrlRouter.from(ctx).jump(url)
        // Only an Activity can cancel the transition animation, so other contexts get the default
        // one.
        if (ctx is Activity) {
            ctx.overridePendingTransition(0, 0)
        }
    }

    /**
     * 登录领取金币页
     */
    @JvmStatic
    fun startLoginReceiveGoldCoinsActivity(ctx: Context) {
        // Unlike startCollarGoldCoinActivity, this route takes no parameters.
        val url = "${ctx.getString(R.string.base_jump_url)}${ctx.getString(R.string.collar_gold_coin_login)}"
        UrlRouter.from(ctx).jump(url)
        if (ctx is Activity) {
            ctx.overridePendingTransition(0, 0)
        }
    }

    /**
     * 通用h5页面跳转
     */
    @JvmStatic
    fun startCommonH5Activity(context: Context, url: String, title: String) {
        // The target page receives the H5 address and its title as query parameters under these
        // keys.
        val map = HashMap<String, String>()
        map["url"] = url
        map["title"] = title
        val url1 = "${context.getString(R.string.base_jump_url)}${context.getString(R.string.comm_url)}"
        UrlRouter.from(context).jump(linkUrl(url1, map))
    }

    /**
     * 新签到页面
     */
    @JvmStatic
    fun startNewSignInActivity(context: Context) {
        // the route sign_in_page opens the daily coin sign-in (TempActivity); this is the weekly one
        NewSignInActivity.actionStart(context)
    }

    /**
     * 跳转书详情
     */
    @JvmStatic
    fun startBookDetailActivity(context: Context, bookId: String, source: String) {
        // The book page reads book_id and book_source from the URL.
        val map = HashMap<String, String>()
        map["book_id"] = bookId
        map["book_source"] = source
        UrlRouter.from(context).jump(linkUrl("${context.getString(R.string.base_jump_url)}${context.getString(R.string.book_detail)}", map))
    }

    //快速登录页面
    @JvmStatic
    @JvmOverloads
    fun startQuickLoginActivity(context: Context?, phone: String? = "", bindPhone: Boolean = false) {
        // A null context returns quietly instead of throwing.
        context ?: return
        val map = HashMap<String, String>()
        // A null phone becomes an empty string, and bindPhone is sent as the text "true" or
        // "false".
        map["KEY_PHONE"] = phone ?: ""
        map["KEY_BIND_PHONE"] = bindPhone.toString()
        val url = linkUrl("${context.getString(R.string.base_jump_url)}${context.getString(R.string.quick_login)}", map)
        UrlRouter.from(context).jump(url)
    }

    //帐号密码登录页
    @JvmStatic
    @JvmOverloads
    fun startAccountPasswordLoginActivity(context: Context?, phone: String? = "") {
        context ?: return
        // Here the phone goes in as given, null included, unlike startQuickLoginActivity, which
        // swaps null for an empty string.
        val map = HashMap<String, String?>()
        map["KEY_PHONE"] = phone
        val url =
            linkUrl("${context.getString(R.string.base_jump_url)}${context.getString(R.string.account_password_path)}", map)
        UrlRouter.from(context).jump(url)
    }

    //设置密码页面
    @JvmStatic
    fun startSetPasswordActivity(
        context: Context?,
        access_token: String,
        phone: String,
        operType: String
    ) {
        context ?: return
        val map = HashMap<String, String>()
        // The access token, phone and operation type are all sent as plain query parameters.
        map["KEY_ACCESS_TOKEN"] = access_token
        map["KEY_PHONE"] = phone
        map["KEY_OPER_TYPE"] = operType
        val url = linkUrl("${context.getString(R.string.base_jump_url)}${context.getString(R.string.set_password)}", map)
        UrlRouter.from(context).jump(url)
    }

    //账号绑定确认页面
    @JvmStatic
    fun startBindLoginAccountActivity(context: Context?) {
        context ?: return
        UrlRouter.from(context).jump("${context.getString(R.string.base_jump_url)}${context.getString(R.string.bind_login_account)}")
    }

    @JvmStatic
    fun startHelpFeedbackActivity(context: Context?) {
        context ?: return
        UrlRouter.from(context).jump("${context.getString(R.string.base_jump_url)}${context.getString(R.string.help_feedback)}")
    }

    //更改绑定手机号页面
    @JvmStatic
    fun startChangeBindPhoneNumActivity(context: Context?, oldPhone: String?) {
        context ?: return
        val map = HashMap<String, String?>()
        // The key is a full class name plus ".KEY_PHONE", so the receiving page must read this
        // exact string.
        map["com.renmelio.ksgb.fastread.module.login.activity.ChangeBindPhoneNumActivity.KEY_PHONE"] = oldPhone
        val url = linkUrl("${context.getString(R.string.base_jump_url)}${context.getString(R.string.change_phone)}", map)
        UrlRouter.from(context).jump(url)
    }

    //打卡引导页面
    @JvmStatic
    fun startPunchCardActivity(context: Context, sourceType: String) {
        val map = HashMap<String, String>()
        // The source is added as a query parameter named source.
        map["source"] = sourceType
        val url = "${context.getString(R.string.base_jump_url)}${context.getString(R.string.punch_card)}"
        UrlRouter.from(context).jump(linkUrl(url, map))
    }

}
