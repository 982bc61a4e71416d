package com.renmelio.ksgb.fastread.module.home.bean;

/**
 * 免费读(0元会员)活动开关事件：isOpen 为 1 时书架头部显示免费读入口。
 */
public class VipFreeCofigEvent {
    private int isOpen;

    public VipFreeCofigEvent(int isOpen) {
        this.isOpen = isOpen;
    }

    public int getIsOpen() {
        return isOpen;
    }
}
