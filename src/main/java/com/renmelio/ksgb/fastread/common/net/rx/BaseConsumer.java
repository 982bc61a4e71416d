/*
 * Unwraps a BaseResult envelope for an RxJava Consumer. accept passes result.data to onResponse
 * when result.status.code equals SUCCESS_CODE, and otherwise calls onError with the status code
 * and message. A missing result or status goes to onError as FAIL_CODE with "no data". onError
 * does nothing unless a subclass overrides it.
 */
package com.renmelio.ksgb.fastread.common.net.rx;

import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;

import io.reactivex.functions.Consumer;

/**
 * 任务处理类，子类{
 *
 *
 *
 *
 *
 *
 * 泛型为转换成java类的类型
 *
 *
 *
 *
 *
 *
 * }
 * @param <T>
 */

abstract public class BaseConsumer<T> implements Consumer<BaseResult<T>>  {

    public final int SUCCESS_CODE = 0;
    public final int FAIL_CODE = -1;

    @Override
    public void accept(BaseResult<T> baseEntityResult) throws Exception {
        if (baseEntityResult.result != null && baseEntityResult.result.status != null) {
            if (baseEntityResult.result.status.code == SUCCESS_CODE) {
                onResponse(baseEntityResult, baseEntityResult.result.data);
            } else {
                onError(baseEntityResult.result.status.code, baseEntityResult.result.status.msg);
            }
        } else {
            onError(FAIL_CODE, "no data");
        }
    }

    abstract public void onResponse(BaseResult<T> baseEntityResult, T t);
    public void onError(int code, String message) {}
}
