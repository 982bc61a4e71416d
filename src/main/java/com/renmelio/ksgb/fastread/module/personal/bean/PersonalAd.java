/*
 * A user's ad state: ad_status takes one of the four STATUS constants, with start and end times as
 * longs.
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

public class PersonalAd {

    public static final int STATUS_CLOSED = 0;
    public static final int STATUS_WORKING = 1;
    public static final int STATUS_EXPIRED = 2;
    public static final int STATUS_WORKING_FOREVER = 3;

    public int ad_status;
    public long ad_start_time;
    public long ad_end_time;
}
