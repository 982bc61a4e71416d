/*
 * Holds app-wide settings as delegated properties: LiveData-backed ones from DelegateLiveData, and
 * preference-backed ones from DelegateSharedPreferences. Properties built through
 * userSharedPreferences read and write a per-user MMKV store, so they follow whichever user id is
 * current. Others use DelegateSharedPreferences without a store lambda. isLogin derives login
 * state from the per-user token.
 */
package com.renmelio.ksgb.fastread.app

import android.arch.lifecycle.MutableLiveData
import android.support.annotation.NonNull
import android.text.TextUtils
import com.renmelio.ksgb.fastread.common.util.DelegateLiveData
import com.renmelio.ksgb.fastread.common.util.DelegateSharedPreferences
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils
import com.tencent.mmkv.MMKV

object AppConfig {

    private const val KEY_USER_MMKV_PREFIX = "AppConfig_PREFIX_"

    /** 用户相关的MMKV，会随着用户的换了而切换 */
    private var user: MMKV? = null
        get() {
            // The getter runs on every read, so a change of user id switches to another store with
            // no reset step.
            val userId = UserUtils.getUserId()
            if (TextUtils.isEmpty(userId)) {
                return null
            }
            // Each user gets a separate MMKV id, for example id "42" maps to
            // "AppConfig_PREFIX_42".
            return MMKV.mmkvWithID(KEY_USER_MMKV_PREFIX + userId)
        }

    val test: MutableLiveData<String> by DelegateLiveData("test")

    val testLiveDataSet: MutableLiveData<Set<String>> by DelegateLiveData(setOf("hello live set"))

    var testSet by DelegateSharedPreferences(setOf("Hello"))

    private val mmkv: MMKV = MMKV.defaultMMKV()

    var userToken by userSharedPreferences("")

    /** 首次请求阅读配置标记 */
    var isFirstObtainReaderConfig by DelegateSharedPreferences(false, "reader_config")

    /** 是否可以领取金币 */
    var isCanGetCoin by userSharedPreferences(false, "canGetCoin")

    var defUserId: String? by userSharedPreferences(null)

    private fun <T> userSharedPreferences(
            @NonNull def: T,
            k: String? = null
    ): DelegateSharedPreferences<T> {
        // The lambda delays resolving the store until the delegate invokes it, so each access sees
        // the current user.
        return DelegateSharedPreferences(def, k) { user }
    }

    fun isLogin(): Boolean {
        // This is false for the "" default or a whitespace-only token.
        return !userToken.isBlank()
    }

}
