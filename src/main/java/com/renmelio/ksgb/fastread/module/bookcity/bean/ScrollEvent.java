/*
 * Carries one int type value and nothing else; this class defines no values for it.
 */
package com.renmelio.ksgb.fastread.module.bookcity.bean;

public class ScrollEvent {

    public int type;
}
