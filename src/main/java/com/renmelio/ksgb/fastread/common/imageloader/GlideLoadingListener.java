/*
 * Completion callback with no payload: one method for success and one for failure.
 */
package com.renmelio.ksgb.fastread.common.imageloader;

public interface GlideLoadingListener {
    void onSuccess();

    void onError();
}
