/*
 * Carries phone and code; @JvmOverloads lets Java callers omit invitation_code.
 */
package com.renmelio.ksgb.fastread.module.personal.retrofit

class BindPhoneNumRequestParam @JvmOverloads
constructor(
        var phone: String, var code: String, var invitation_code: String? = null
)
