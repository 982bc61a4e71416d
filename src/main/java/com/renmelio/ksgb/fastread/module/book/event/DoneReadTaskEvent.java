/*
 * Declares an empty class with no fields or methods, so an instance carries nothing but its type.
 */
package com.renmelio.ksgb.fastread.module.book.event;

public class DoneReadTaskEvent {
}
