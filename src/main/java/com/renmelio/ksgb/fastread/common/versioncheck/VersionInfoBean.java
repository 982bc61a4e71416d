/*
 * Response shape of the version check: a status code and message, plus upgrade data holding a
 * description, download URL, number, version string and realese_md5.
 */
package com.renmelio.ksgb.fastread.common.versioncheck;

public class VersionInfoBean {

    public ResultBean result;

    public static class ResultBean {

        public StatusBean status;
        public DataBean data;

        public static class StatusBean {

            public int code;
            public String msg;
        }

        public static class DataBean {

            public String upgrade_desc;
            public String upgrade_download_url;
            public String upgrade_number;
            public String upgrade_version;
            public String realese_md5;
        }
    }
}
