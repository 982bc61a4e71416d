/*
 * Empty class with no fields or methods, so any use of it rests on its type alone.
 */
package com.renmelio.ksgb.fastread.module.pay;

public class DrawSuccessEvent {
}
