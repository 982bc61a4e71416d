/*
 * Result of an exchange, holding a beans count and an amount as ints.
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

public class ExchangeResult {
    public int beans;
    public int amount;
}
