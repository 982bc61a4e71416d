/*
 * Callback interface that passes on a newly chosen sex value and a category string together.
 */
package com.renmelio.ksgb.fastread.module.home;

public interface IChangeSexAndTypeListener {
    void onChangeSexAndType(int sex, String category);
}
