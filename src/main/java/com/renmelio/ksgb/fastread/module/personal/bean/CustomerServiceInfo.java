package com.renmelio.ksgb.fastread.module.personal.bean;

/**
 * 客服信息，app/customerqq/customer 返回的 data：{"qq":"..."}。
 */
public class CustomerServiceInfo {
    private String qq; //客服QQ

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
