/*
 * Top-level response wrapper. data() unwraps the payload or throws: it first checks that result
 * and status exist, then that the status code is 0.
 */
package com.renmelio.ksgb.fastread.common.net.bean;

import com.renmelio.ksgb.fastread.common.net.exception.InvalidDataException;

public class BaseResult<T> {
    public BaseResultBean<T> result;

    @Override
    public String toString() {
        return "BaseResult{" +
                "result=" + result +
                '}';
    }

    /**
     * Checks only the wrapper and result, not status or data, so true here does not mean data()
     * will succeed.
     */
    public static boolean isNotNull(BaseResult baseResult) {
        if (baseResult != null && baseResult.result != null) {
            return true;
        } else {
            return false;
        }
    }

    public T data() throws InvalidDataException {
        if (result == null || result.status == null) {
            throw new InvalidDataException(-11282, "no data");
        }
        if (result.status.code != 0) {
            throw new InvalidDataException(result.status.code, result.status.msg);
        }
        return result.data;
    }
}
