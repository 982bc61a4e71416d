package com.renmelio.ksgb.fastread.module.book.presenter;

/**
 * Generic, so each caller chooses its own config bean type.
 */
public interface IReadCoinView<T> {
    /**
     * 获取阅读金币设置成功
     * @param readCoinConfigBean
     */
    void getReadCoinConfigSuccess(T readCoinConfigBean);
}
