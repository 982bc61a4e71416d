package com.renmelio.ksgb.fastread.common.util

import android.support.annotation.StringRes
import com.renmelio.ksgb.fastread.app.Xutils
import com.umeng.analytics.MobclickAgent

/**
 * 友盟自定义事件，事件 id 为字符串资源的文本；pairs 作为事件属性一起上报。
 * 资源 id 为 0（未配置）时不上报。
 */
fun onEvent(@StringRes eventRes: Int, vararg pairs: Pair<String, String>) {
    if (eventRes == 0) return
    onEvent(Xutils.getContext().getString(eventRes), *pairs)
}

/**
 * 友盟自定义事件；eventId 为空时不上报。
 */
fun onEvent(eventId: String?, vararg pairs: Pair<String, String>) {
    if (eventId.isNullOrEmpty()) return
    val context = Xutils.getContext()
    if (pairs.isEmpty()) {
        MobclickAgent.onEvent(context, eventId)
    } else {
        MobclickAgent.onEvent(context, eventId, hashMapOf(*pairs))
    }
}
