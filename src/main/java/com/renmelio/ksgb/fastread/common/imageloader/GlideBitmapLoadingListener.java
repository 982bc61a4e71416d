/*
 * Result callback for a bitmap load: the bitmap on success, nothing on error.
 */
package com.renmelio.ksgb.fastread.common.imageloader;

import android.graphics.Bitmap;

public interface GlideBitmapLoadingListener {
    void onSuccess(Bitmap bitmap);

    void onError();
}
