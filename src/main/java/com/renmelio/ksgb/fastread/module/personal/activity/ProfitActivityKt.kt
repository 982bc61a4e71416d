/*
 * Turns a fen amount into one-decimal RMBYuan text; above 100000000 fen it divides by 10000 and
 * uses 万元, e.g. 150000000 gives 150.0.
 */
@file:JvmName("ProfitActivityKt")

package com.renmelio.ksgb.fastread.module.personal.activity

fun formatYuan(unitFen:Int):RMBYuan{
    var amount = unitFen
    var yuan = RMBYuan()
    if (amount > 100000000) {
       yuan.unit = "万元"
       amount = amount/10000
    }
    var total = "%1$.1f".format(amount / 100f)
    yuan.total = total;
    return yuan
}
