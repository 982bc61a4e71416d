package com.renmelio.ksgb.fastread.module.personal.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Calls method with the new text on every change; the before and after callbacks do nothing.
 */
fun EditText.addTextChangeListener(method: (text: CharSequence?) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            method.invoke(s)
        }
    })
}
