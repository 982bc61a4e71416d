/*
 * Join state delivered by getAcIsJoined; join and end times are ints.
 */
package com.renmelio.ksgb.fastread.module.punchcard.bean;

/**
 * 是否开团信息
 */
public class SignJoinState {

    public int user_id;

    public int app_id;

    public int join_at;

    public int end_at;

    public int is_expired;
}
