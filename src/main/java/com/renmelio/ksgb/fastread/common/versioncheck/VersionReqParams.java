/*
 * Request parameters for the version check, carrying the installed version code, which is read
 * through Xutils.getContext() at construction.
 */
package com.renmelio.ksgb.fastread.common.versioncheck;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.util.Utils;

public class VersionReqParams {

    public int version_code;

    public VersionReqParams() {

        this.version_code = Utils.getVersionCode(Xutils.getContext());
    }
}
