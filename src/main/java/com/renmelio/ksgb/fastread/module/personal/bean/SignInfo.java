/*
 * Holds sign-in summary data: the streak, the weekday, the unlock flag, the server time, the
 * remaining amount and the maximum number of make-up sign-ins. It is passed between components as
 * a Parcelable, nested inside SignInData. Parcelling depends on the write and read sequences
 * matching field by field.
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SignInfo implements Parcelable {

    public String num;//连续签到天数
    public int week;
    public int unlock;// 1可以解锁补签  0正常
    public long current_time;//服务器时间
    public String residue_amount;//剩余量
    public int max_supplement_num;//最大补签次数


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is num, unlock, current_time, residue_amount, max_supplement_num, then week
        // last, although week is declared second. The Parcel constructor mirrors this order, and
        // changing only one side misreads every later field.
        dest.writeString(this.num);
        dest.writeInt(this.unlock);
        dest.writeLong(this.current_time);
        dest.writeString(this.residue_amount);
        dest.writeInt(this.max_supplement_num);
        dest.writeInt(this.week);
    }

    public SignInfo() {
    }

    protected SignInfo(Parcel in) {
        this.num = in.readString();
        this.unlock = in.readInt();
        this.current_time = in.readLong();
        this.residue_amount = in.readString();
        this.max_supplement_num = in.readInt();
        this.week = in.readInt();
    }

    public static final Creator<SignInfo> CREATOR = new Creator<SignInfo>() {
        @Override
        public SignInfo createFromParcel(Parcel source) {
            return new SignInfo(source);
        }

        @Override
        public SignInfo[] newArray(int size) {
            return new SignInfo[size];
        }
    };
}
