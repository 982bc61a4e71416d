/*
 * Declares a single callback that receives an integer sex value.
 */
package com.renmelio.ksgb.fastread.module.book.fragment;

public interface IChangeSexListener {
    void onChangeSex(int sex);

}
