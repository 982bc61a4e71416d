/*
 * Task sign request parameters that extend the shared base request parameters.
 */
package com.renmelio.ksgb.fastread.module.personal.retrofit

import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams
import com.renmelio.ksgb.fastread.common.util.MD5Util

class SignGoldInParams (
        val task_sign: String,
        val task_id: String
) : BaseRequestParams() {
        /**
         * Computed once at construction from the inherited user_id, task_sign and req_time,
         * concatenated in that order.
         */
        val check_code = MD5Util.md5(user_id + task_sign + req_time)
}
