package com.renmelio.ksgb.fastread.module.reader.utils;

/**
 * Presenter base: holds the view between attachView and detachView. mView is null after
 * detachView, so callbacks that arrive later must check it.
 */
public class RxPresenter<T>
{
    protected T mView;

    public void attachView(T view)
    {
        this.mView = view;
    }

    public void detachView()
    {
        this.mView = null;
    }
}
