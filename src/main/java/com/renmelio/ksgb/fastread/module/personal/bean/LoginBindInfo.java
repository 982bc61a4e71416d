/*
 * Groups the user's login bindings, one Info per channel, including a separate mobile binding for
 * withdrawals. Each Info holds an open id, a source and a bind time. Both classes override
 * toString for readable logging.
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

public class LoginBindInfo {
    public Info mobile_bind_info;//手机
    public Info weixin_bind_info;//微信
    public Info qq_bind_info;//qq
    public Info weibo_bind_info;//微博
    public Info zhifubao_bind_info;//支付宝
    public Info extract_mobile_bind_info;//手机 用于提现

    /**
     * Info is an inner, non-static class, so creating an instance needs an enclosing LoginBindInfo
     * object.
     */
    public class Info {
        public String open_id;
        public String source;
        public String bind_time;

        @Override
        public String toString() {
            return "Info{" +
                    "open_id='" + open_id + '\'' +
                    ", source='" + source + '\'' +
                    ", bind_time='" + bind_time + '\'' +
                    '}';
        }
    }

    /**
     * Each Info field prints through Info.toString, or as "null" when that field was never set.
     */
    @Override
    public String toString() {
        return "LoginBindInfo{" +
                "mobile_bind_info=" + mobile_bind_info +
                ", weixin_bind_info=" + weixin_bind_info +
                ", qq_bind_info=" + qq_bind_info +
                ", weibo_bind_info=" + weibo_bind_info +
                ", zhifubao_bind_info=" + zhifubao_bind_info +
                ", extract_mobile_bind_info=" + extract_mobile_bind_info +
                '}';
    }
}
