/*
 * Plain holder for a title, an image URL and a target URL, with no logic.
 */
package com.renmelio.ksgb.fastread.module.bookcity.bean;

public class JumpBean {
    public String title;
    public String img_url;
    public String url;
}
