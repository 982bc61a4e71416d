/*
 * App config flag telling whether the current channel is a test channel.
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

public class ConfigBean {
    public int is_test_channel;//0非测试渠道 1测试渠道

}
