/*
 * Response body for the reward-status check: is_aready_get_coin defaults to 0.
 */
package com.renmelio.ksgb.fastread.module.home.retrofit;

public class RewardsStatus {

	public int is_aready_get_coin = 0;//是否已经被领取
}
