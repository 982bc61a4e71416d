/*
 * Callback pair for the confirm and cancel actions of a CommonDialog, each handed that dialog.
 */
package com.renmelio.ksgb.fastread.common;

import com.renmelio.ksgb.fastread.common.view.CommonDialog;

public interface CommonDialogCallback {
    void onSureListener(CommonDialog dialog);

    void onCancleListener(CommonDialog dialog);
}
