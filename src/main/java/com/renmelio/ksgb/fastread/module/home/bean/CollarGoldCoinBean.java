/*
 * Plain data holder with one public string field and no behavior.
 */
package com.renmelio.ksgb.fastread.module.home.bean;

public class CollarGoldCoinBean {

  public String  pop_up_box_image;
}
