/*
 * Holds one task's gold data, mostly as strings plus a list of gold numbers, and lets it be passed
 * through Android Parcels. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. CREATOR hands that constructor to the framework.
 */
package com.renmelio.ksgb.fastread.module.signin.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 描    述：任务金币部分
 */

public class SignGoldBean implements Parcelable {

    public String day;
    public String task_desc;
    public List<String> task_gold_numbers;
    public String task_id;
    public String task_sign;
    public String task_status;
    public String task_title;
    public String task_type;
    public String today_is_complated;

    /**
     * Leaves every field null until it is assigned.
     */
    public SignGoldBean() {
    }

    /**
     * Each read must match the write order in writeToParcel, because swapping two lines on one
     * side shifts every later field into the wrong member.
     */
    protected SignGoldBean(Parcel in) {
        day = in.readString();
        task_desc = in.readString();
        // Pairs with writeStringList in writeToParcel, so the list comes back as a new ArrayList.
        task_gold_numbers = in.createStringArrayList();
        task_id = in.readString();
        task_sign = in.readString();
        task_status = in.readString();
        task_title = in.readString();
        task_type = in.readString();
        today_is_complated = in.readString();
    }

    public static final Creator<SignGoldBean> CREATOR = new Creator<SignGoldBean>() {
        @Override
        public SignGoldBean createFromParcel(Parcel in) {
            return new SignGoldBean(in);
        }

        @Override
        public SignGoldBean[] newArray(int size) {
            // Returns an array whose slots are all null, for the framework to fill.
            return new SignGoldBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares no file descriptors among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(day);
        parcel.writeString(task_desc);
        parcel.writeStringList(task_gold_numbers);
        parcel.writeString(task_id);
        parcel.writeString(task_sign);
        parcel.writeString(task_status);
        parcel.writeString(task_title);
        parcel.writeString(task_type);
        parcel.writeString(today_is_complated);
    }
}
