/*
 * Event object carrying an int type; SIGN_IN is 1 and BIND_PHONE is 0, so the no-argument
 * constructor leaves type equal to BIND_PHONE.
 */
package com.renmelio.ksgb.fastread.module.makemoney.event;

public class TaskEvent {
    public static final int SIGN_IN = 1;
    public static final int BIND_PHONE = 0;

    public TaskEvent(int type){
        this.type = type;
    }
    public TaskEvent(){}
    public int type;

}
