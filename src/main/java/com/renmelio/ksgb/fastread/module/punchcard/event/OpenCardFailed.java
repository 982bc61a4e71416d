/*
 * Event object with no fields; its class alone identifies it to a receiver.
 */
package com.renmelio.ksgb.fastread.module.punchcard.event;

/*打卡开团失败*/
public class OpenCardFailed {

    public OpenCardFailed() {
    }
}
