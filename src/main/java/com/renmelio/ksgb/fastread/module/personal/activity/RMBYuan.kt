/*
 * Holds the display text for an amount, with unit defaulting to ¥ and total to 0.0.
 */
package com.renmelio.ksgb.fastread.module.personal.activity

class RMBYuan{
    var unit = "¥"
    var total = "0.0"
}
