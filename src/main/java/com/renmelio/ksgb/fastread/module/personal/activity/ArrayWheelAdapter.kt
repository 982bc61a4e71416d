/*
 * Serves a fixed string list to a wheel picker; indexOf gives -1 for absent items, and getItem
 * throws outside 0 until size.
 */
package com.renmelio.ksgb.fastread.module.personal.activity

import com.contrarywind.adapter.WheelAdapter

/**
 * 自定义数组数据适配器
 */
class ArrayWheelAdapter(val datas: List<String>) : WheelAdapter<String> {

    override fun indexOf(o: String?): Int {
        return datas.indexOf(o)
    }


    override fun getItemsCount(): Int {
        return datas.size
    }

    override fun getItem(index: Int): String {
        return datas[index]
    }
}
