/*
 * Plain data holder for one share action. ShareDialog fills in the target platform, and ShareUtils
 * copies the text, title, url, title_url and img_url fields into the share request. toString lists
 * the fields for logging.
 */
package com.renmelio.ksgb.fastread.module.makemoney.share;

public class ShareBean {
    public String platform;
    public String title;
    public String title_url;
    public String text;
    public String img_url;
    public String url;
    public String comment;
    public String site;
    public String site_url;
    public String logo;
    public String qrcode;

    public String venue_name;
    public String venue_description;

    public String label;








    @Override
    public String toString() {
        // Lists every field except qrcode, so a logged bean does not show that value.
        return "ShareBean{" +
                "platform='" + platform + '\'' +
                ", title='" + title + '\'' +
                ", title_url='" + title_url + '\'' +
                ", text='" + text + '\'' +
                ", img_url='" + img_url + '\'' +
                ", url='" + url + '\'' +
                ", comment='" + comment + '\'' +
                ", logo='" + logo + '\'' +
                ", label='" + label + '\'' +
                ", site='" + site + '\'' +
                ", site_url='" + site_url + '\'' +
                ", venue_name='" + venue_name + '\'' +
                ", venue_description='" + venue_description + '\'' +
                '}';
    }
}
