package com.renmelio.ksgb.fastread.common.util

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 属性代理：把属性读写到 MMKV。
 *
 * @param def   没有存值（或没有可用的存储）时返回的默认值，同时决定按什么类型存取
 *              （Boolean/Int/Long/Float/String/Set<String>；null 按 String 处理）
 * @param key   存储用的 key，为 null 时用属性名
 * @param store 每次读写时取存储的方法；为 null 时用 MMKV.defaultMMKV()。
 *              返回 null 时读到默认值，写入被忽略（例如还没有用户时的用户存储）
 */
class DelegateSharedPreferences<T>(
        private val def: T,
        private val key: String? = null,
        private val store: (() -> MMKV?)? = null
) : ReadWriteProperty<Any?, T> {

    private fun mmkv(): MMKV? = if (store == null) MMKV.defaultMMKV() else store.invoke()

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val kv = mmkv() ?: return def
        return readPref(kv, key ?: property.name, def)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val kv = mmkv() ?: return
        writePref(kv, key ?: property.name, value)
    }
}

/** 按默认值的类型从 kv 里读 key（MMKV 也是一个 SharedPreferences） */
@Suppress("UNCHECKED_CAST")
internal fun <T> readPref(kv: MMKV, key: String, def: T): T {
    return when (def) {
        is Boolean -> kv.getBoolean(key, def)
        is Int -> kv.getInt(key, def)
        is Long -> kv.getLong(key, def)
        is Float -> kv.getFloat(key, def)
        is Set<*> -> kv.getStringSet(key, def as Set<String>)
        else -> kv.getString(key, def as String?)
    } as T
}

/** 按值的类型写入 kv；null 删除该 key */
@Suppress("UNCHECKED_CAST")
internal fun <T> writePref(kv: MMKV, key: String, value: T) {
    val editor = kv.edit()
    when (value) {
        null -> editor.remove(key)
        is Boolean -> editor.putBoolean(key, value)
        is Int -> editor.putInt(key, value)
        is Long -> editor.putLong(key, value)
        is Float -> editor.putFloat(key, value)
        is Set<*> -> editor.putStringSet(key, value as Set<String>)
        is String -> editor.putString(key, value)
        else -> throw IllegalArgumentException("unsupported type: " + (value as Any).javaClass.name)
    }
    editor.apply()
}
