/*
 * Result section of a response: status, typed payload and paging counters. BaseResult.data() reads
 * status and data from it, and toString leaves out unlock and is_activity.
 */
package com.renmelio.ksgb.fastread.common.net.bean;

public class BaseResultBean<T> {
    public int unlock;
    public int is_activity;

    public StatusBean status;
    public T data;

    public int num;

    public int cur_page;
    public String total_num;
    public int total_page;

    @Override
    public String toString() {
        return "BaseResultBean{" +
                "status=" + status +
                ", data=" + data +
                ", num=" + num +
                ", cur_page=" + cur_page +
                ", total_num='" + total_num + '\'' +
                ", total_page=" + total_page +
                '}';
    }
}
