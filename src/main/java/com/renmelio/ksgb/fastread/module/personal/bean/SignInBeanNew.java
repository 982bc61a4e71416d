/*
 * Holds one day of a sign-in week: the weekday number and label, the beans for that day, and a
 * signin state matching the constants below. It is passed between components as a Parcelable. The
 * Parcel constructor reads the fields in the same order that writeToParcel writes them.
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SignInBeanNew implements Parcelable {

    /**
     * These are the values stored in signin. Only SUPPLEMENT is negative, so it differs in sign
     * from the other three.
     */
    public static final int SIGN_IN_SUCCESS = 1;
    public static final int UN_SIGN_IN = 0;
    public static final int SUPPLEMENT_SUCCESS = 2;
    public static final int SUPPLEMENT = -1;

    public int week;
    public String week_str;
    public int beans;
    public int signin;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is week, week_str, beans, signin, and it must match the Parcel constructor
        // exactly.
        dest.writeInt(this.week);
        dest.writeString(this.week_str);
        dest.writeInt(this.beans);
        dest.writeInt(this.signin);
    }

    public SignInBeanNew() {
    }

    protected SignInBeanNew(Parcel in) {
        this.week = in.readInt();
        this.week_str = in.readString();
        this.beans = in.readInt();
        this.signin = in.readInt();
    }

    public static final Creator<SignInBeanNew> CREATOR = new Creator<SignInBeanNew>() {
        @Override
        public SignInBeanNew createFromParcel(Parcel source) {
            return new SignInBeanNew(source);
        }

        @Override
        public SignInBeanNew[] newArray(int size) {
            return new SignInBeanNew[size];
        }
    };
}
