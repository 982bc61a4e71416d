package com.renmelio.ksgb.fastread.module.book.bean;

//code : 0
//msg : 成功
//type : 0
//name : signin
//name_cn : 签到
//descriptions : 完成签到
//prepage : 50
//id : 1
//user_id : 0
//coin : 30
//max_times : 1
public class ReadCoinConfigBean {

    /**
     * type is the value sent back as type when a finished reading task is reported. prepage is a
     * page count.
     */
    public int type;

    public String name;

    public String name_cn;

    public String descriptions;

    public int prepage;

    public String id;

    public String user_id;

    public String app_id;

    public int coin;

    public int max_times;
}
