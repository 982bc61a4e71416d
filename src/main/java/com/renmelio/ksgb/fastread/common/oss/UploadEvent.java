/*
 * Carries the outcome of one upload or one whole batch to EventBus subscribers: the upload type
 * plus one UploadInfo per file that reached a result.
 */
package com.renmelio.ksgb.fastread.common.oss;

import java.util.ArrayList;
import java.util.List;

public class UploadEvent {

    public static class UploadInfo {
        // 状态码
        // 300任务取消
        // 400上传失败
        // 404服务端异常
        // 200成功
        public int code;

        public String localPath;

        public String serverPath;
    }


    public String type;

    public List<UploadInfo> uploadInfos;


    public UploadEvent() {
        uploadInfos = new ArrayList<>();
    }

}
