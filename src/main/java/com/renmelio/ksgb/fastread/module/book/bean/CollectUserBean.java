/*
 * Holds a user who collected a book: id, nickname, avatar url and sex as an int.
 */
package com.renmelio.ksgb.fastread.module.book.bean;

public class CollectUserBean {

    /**
     * nickname : reader
     * sex : 0
     */

    public String user_id;

    public String nickname;

    public String headimgurl;

    public int sex;

}
