/*
 * Empty event class with no fields; only its type carries meaning.
 */
package com.renmelio.ksgb.fastread.module.personal.event;

public class SexSelectEvent {
}
