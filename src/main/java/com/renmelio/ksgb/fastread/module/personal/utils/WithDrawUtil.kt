/*
 * Declares an empty class with no members or behavior.
 */
package com.renmelio.ksgb.fastread.module.personal.utils

class WithDrawUtil
