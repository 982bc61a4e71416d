/*
 * Unwraps BaseResult values for an RxJava Observer. onNext sends code 0 to onResponse along with
 * the Disposable saved in onSubscribe, so a handler can dispose its own subscription. Other codes
 * go to onError(code, msg), and a missing result or status goes to onError with a client-side
 * code. A stream error becomes onError(-1, ...) and completion calls onFinish. All three hooks do
 * nothing unless overridden.
 */
package com.renmelio.ksgb.fastread.common.net.rx;

import android.text.TextUtils;

import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

abstract public class BaseObserver<T> implements Observer<BaseResult<T>> {

    protected Disposable mDisposable;

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    @Override
    public void onNext(BaseResult<T> baseEntityResult) {
        if (baseEntityResult.result != null && baseEntityResult.result.status != null) {
            if (baseEntityResult.result.status.code == 0) {
                onResponse(baseEntityResult, baseEntityResult.result.data, mDisposable);
            } else {
                onError(baseEntityResult.result.status.code, baseEntityResult.result.status.msg);
            }
        } else {
            // 客户端构建出来的错误
            onError(-11282, "no data");
        }
    }

    @Override
    public void onError(Throwable e) {
        StringBuilder builder = new StringBuilder();
        // When the throwable has a message, it is only printed as a stack trace and the reported
        // message stays empty; otherwise the message is "error".
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            RuntimeException nessage = new RuntimeException(e);
            nessage.printStackTrace();
        } else {
            builder.append("error");
        }
        // A failed stream never reaches onFinish, since RxJava ends with either onError or
        // onComplete.
        onError(-1, builder.toString());
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    abstract public void onResponse(BaseResult<T> baseEntityResult, T t, Disposable disposable);
    public void onError(int code, String message) {}
    public void onFinish() {}
}
