package com.renmelio.ksgb.fastread.module.pay.event;

/**
 * Marker event posted by the H5 charge page after a successful payment; its type alone is the message.
 */
public class PaySuccessEvent {
}
