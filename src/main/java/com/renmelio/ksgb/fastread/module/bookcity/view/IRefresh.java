/*
 * Callbacks a view receives to show data of type T, reset itself, or report an error.
 */
package com.renmelio.ksgb.fastread.module.bookcity.view;

public interface IRefresh<T> {
    void refresh(T data, Object extra);
    void reset();
    void onError(int errno, String msg);
}
