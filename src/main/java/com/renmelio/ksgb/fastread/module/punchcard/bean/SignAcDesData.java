/*
 * Public-field holder for the activity description that PunchcardAcPresenter.getAcDes passes to
 * its view through setContent.
 */
package com.renmelio.ksgb.fastread.module.punchcard.bean;

import java.util.List;

public class SignAcDesData {

    public String begin_date;

    public String end_date;

    public String short_descriptions;
    public long activity_end_at;
    public long user_end_at;
    public int join_user_num;
    public ReaminTimes reamin_times;

    /**
     * Remaining time split into day, hour and minute, each kept as a string rather than a number.
     */
    public static class ReaminTimes {
        public String day;
        public String hour;
        public String minute;
    }

    public int is_activity_expired;

    public List<String> scroll_messages;

}
