package com.renmelio.ksgb.fastread.common.util

import android.arch.lifecycle.MutableLiveData
import android.os.Looper
import com.tencent.mmkv.MMKV
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * 属性代理：给出一个 MutableLiveData，初值从 MMKV.defaultMMKV() 读取（没有存值时为 def），
 * 之后每次 setValue/postValue 的值都写回 MMKV。key 为 null 时用属性名。
 * 同一个属性总是拿到同一个 LiveData。
 */
class DelegateLiveData<T>(
        private val def: T,
        private val key: String? = null
) : ReadOnlyProperty<Any?, MutableLiveData<T>> {

    @Volatile
    private var liveData: MutableLiveData<T>? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): MutableLiveData<T> {
        liveData?.let { return it }
        synchronized(this) {
            return liveData ?: create(key ?: property.name).also { liveData = it }
        }
    }

    private fun create(k: String): MutableLiveData<T> {
        val data = StoredLiveData<T>(k)
        val value = readPref(MMKV.defaultMMKV(), k, def)
        // setValue 只能在主线程调用，其它线程用 postValue
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.initValue(value)
        } else {
            data.postValue(value)
        }
        return data
    }

    private class StoredLiveData<T>(private val k: String) : MutableLiveData<T>() {
        private var initializing = false

        fun initValue(value: T) {
            initializing = true
            try {
                setValue(value)
            } finally {
                initializing = false
            }
        }

        override fun setValue(value: T) {
            super.setValue(value)
            if (!initializing) {
                writePref(MMKV.defaultMMKV(), k, value)
            }
        }
    }
}
