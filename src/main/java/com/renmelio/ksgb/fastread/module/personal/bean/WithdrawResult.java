/*
 * Holds the result of a withdrawal request: app and user ids, type, rmb amount, status and add
 * time. It is passed between components as a Parcelable. The five longs are followed by one
 * string, and writeToParcel and the Parcel constructor must keep that exact sequence.
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WithdrawResult implements Parcelable {

    public long app_id;
    public long user_id;
    public long type;
    public long rmb;
    public long status;
    public String add_time;

    public WithdrawResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is app_id, user_id, type, rmb, status, add_time. Reading one long out of place
        // would silently swap values such as rmb and status, since all five share the same type.
        dest.writeLong(this.app_id);
        dest.writeLong(this.user_id);
        dest.writeLong(this.type);
        dest.writeLong(this.rmb);
        dest.writeLong(this.status);
        dest.writeString(this.add_time);
    }

    protected WithdrawResult(Parcel in) {
        this.app_id = in.readLong();
        this.user_id = in.readLong();
        this.type = in.readLong();
        this.rmb = in.readLong();
        this.status = in.readLong();
        this.add_time = in.readString();
    }

    public static final Parcelable.Creator<WithdrawResult> CREATOR = new Parcelable.Creator<WithdrawResult>() {
        @Override
        public WithdrawResult createFromParcel(Parcel source) {
            return new WithdrawResult(source);
        }

        @Override
        public WithdrawResult[] newArray(int size) {
            return new WithdrawResult[size];
        }
    };
}
