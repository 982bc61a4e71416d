/*
 * Plain holder of three string fields, beans, receive_type and task_name, with no logic.
 */
package com.renmelio.ksgb.fastread.module.makemoney.bean;

public class AutoReceiveBean {
    public String beans;
    public String receive_type;
    public String task_name;
}
