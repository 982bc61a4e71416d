/*
 * Callback interface that passes on the name of a newly chosen novel source.
 */
package com.renmelio.ksgb.fastread.module.home;

public interface IChangeNovelSourceListener {
    void onChangeNovelSource(String source);
}
