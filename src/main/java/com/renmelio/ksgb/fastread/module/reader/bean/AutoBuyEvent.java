/*
 * Carries a single integer auto-buy value in a public mutable field.
 */
package com.renmelio.ksgb.fastread.module.reader.bean;

public class AutoBuyEvent {
    public int autoBuy;
}
