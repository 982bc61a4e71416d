package com.renmelio.ksgb.fastread.module.login.event;

/**
 * Describe: 绑定设备事件
 */

public class BindDeviceEvent {
}
