/*
 * Empty class with no fields; an instance carries meaning only through its type.
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

public class UpdateInfoEvent {
}
