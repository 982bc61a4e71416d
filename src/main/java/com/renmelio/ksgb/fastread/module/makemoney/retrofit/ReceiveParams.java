/*
 * Request body for claiming a task reward: receive_type carries one of the RECEIVE_TIME_ constant
 * strings, chosen by the caller.
 */
package com.renmelio.ksgb.fastread.module.makemoney.retrofit;

public class ReceiveParams {
     public static final String   RECEIVE_TIME_1100 = "receive_time_1100";
     public static final String   RECEIVE_TIME_700 = "receive_time_700";
     public static final String   RECEIVE_TIME_350 = "receive_time_350";
     public static final String   RECEIVE_TIME_90 = "receive_time_90";
     public static final String   RECEIVE_TIME_150 = "receive_time_150";
     public static final String   RECEIVE_TIME_30 = "receive_time_30";

     /**
      * Stays null unless the caller sets it.
      */
     public String receive_type;
}
