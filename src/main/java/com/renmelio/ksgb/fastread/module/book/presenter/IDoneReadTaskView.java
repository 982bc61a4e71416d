package com.renmelio.ksgb.fastread.module.book.presenter;

/**
 * Receives the status code and message of a task request.
 */
public interface IDoneReadTaskView {
    void onDoTaskSuccess(int status,String msg);
}
