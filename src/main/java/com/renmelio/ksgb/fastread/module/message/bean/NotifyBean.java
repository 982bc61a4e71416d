/*
 * Notification payload read by MessageCenter. notify_link_type picks the tap target, and
 * notify_id, when numeric, becomes the notification id.
 */
package com.renmelio.ksgb.fastread.module.message.bean;

public class NotifyBean {
    public String notify_theme;
    public String notify_content;
    public String notify_link_type;
    public String notify_url;
    public String book_source;
    public String notify_id;
    public String notify_time;
    public String notify_content_id;
    public String notify_book_id;
}
