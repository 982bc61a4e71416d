/*
 * Carries a user's phone-binding data and rmb amount between Android components as a Parcelable.
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BindPhoneInfo implements Parcelable {

    public String user_name;
    public String nickname;
    public String phone;
    public int rmb;
    public String user_id;

    public BindPhoneInfo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes user_id, rmb, user_name, nickname, phone, which differs from the declared field
        // order. The Parcel constructor reads this same order, so both sides must change together
        // or the fields come back shifted.
        dest.writeString(this.user_id);
        dest.writeInt(this.rmb);
        dest.writeString(this.user_name);
        dest.writeString(this.nickname);
        dest.writeString(this.phone);
    }

    protected BindPhoneInfo(Parcel in) {
        this.user_id = in.readString();
        this.rmb = in.readInt();
        this.user_name = in.readString();
        this.nickname = in.readString();
        this.phone = in.readString();
    }

    public static final Parcelable.Creator<BindPhoneInfo> CREATOR = new Parcelable.Creator<BindPhoneInfo>() {
        @Override
        public BindPhoneInfo createFromParcel(Parcel source) {
            return new BindPhoneInfo(source);
        }

        @Override
        public BindPhoneInfo[] newArray(int size) {
            return new BindPhoneInfo[size];
        }
    };
}
