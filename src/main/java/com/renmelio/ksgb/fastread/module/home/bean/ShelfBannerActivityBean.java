/*
 * Plain data holder that pairs a list of banner entries with a countdown string. Every value, even
 * coin and sort, is kept as text with no parsing or checks. The toString overrides print every
 * field for logging and quote each string.
 */
package com.renmelio.ksgb.fastread.module.home.bean;

import java.util.List;

public class ShelfBannerActivityBean {

  public List<ShelfBannerActivityInfo> lists;

  public String                   count_down;

  @Override
  public String toString() {
    return "ShelfBannerActivityBean{" +
            "lists=" + lists +
            ", count_down='" + count_down + '\'' +
            '}';
  }

  /**
   * Declared as a non-static inner class, so creating an entry with new needs an enclosing
   * ShelfBannerActivityBean instance.
   */
  public class ShelfBannerActivityInfo {

    public String id;
    public String app_id;
    public String sort;
    public String name;
    public String image;
    public String pop_up_box_image;
    public String url;
    public String coin;

    @Override
    public String toString() {
      return "ShelfBannerActivityInfo{" +
              "id='" + id + '\'' +
              ", app_id='" + app_id + '\'' +
              ", sort='" + sort + '\'' +
              ", name='" + name + '\'' +
              ", image='" + image + '\'' +
              ", pop_up_box_image='" + pop_up_box_image + '\'' +
              ", url='" + url + '\'' +
              ", coin='" + coin + '\'' +
              '}';
    }
  }
}
