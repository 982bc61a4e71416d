package com.renmelio.ksgb.fastread.common.net;

/**
 * 接口返回的外层结构（与 BaseResult 同一份 JSON），给 Retrofit Call + SuperCallBack 用：
 * {"result":{"status":{"code":0,"msg":""},"data":...}}
 */
public class ResponseData<T> {

    private ResultBean<T> result;

    public ResultBean<T> getResult() {
        return result;
    }

    public void setResult(ResultBean<T> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ResponseData{result=" + result + '}';
    }

    public static class ResultBean<T> {
        private StatusBean status;
        private T data;

        public StatusBean getStatus() {
            return status;
        }

        public void setStatus(StatusBean status) {
            this.status = status;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "ResultBean{status=" + status + ", data=" + data + '}';
        }
    }

    public static class StatusBean {
        /** 状态码：0 成功 */
        private int code;
        /** 状态信息 */
        private String msg;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        @Override
        public String toString() {
            return "StatusBean{code=" + code + ", msg='" + msg + "'}";
        }
    }
}
