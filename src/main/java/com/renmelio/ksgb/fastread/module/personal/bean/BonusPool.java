/*
 * Describes a bonus pool with its id, type number and name, time window, total and remaining
 * amounts, a wait time and the user's nested AccountInfo. It is passed between components as a
 * Parcelable. writeToParcel and the Parcel constructor walk the ten fields in one order, with
 * account_info last as a nested Parcelable.
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BonusPool implements Parcelable {

    /**
     * Sentinel for wait_seconds: the field is initialised to -1, so an instance made by the
     * no-argument constructor holds NO_CONFIG until a real wait time is assigned.
     */
    public static final long NO_CONFIG = -1L;//未配置

    public String bonus_id;
    public String app_id;
    public String number; //1.新人红包
    public String number_name;//新人红包
    public String start_time;
    public String end_time;
    public String total_amount;//所有红包总金额 单位分
    public String residue_amount;//所有剩余红包 单位分
    public long wait_seconds = NO_CONFIG;
    public AccountInfo account_info;

    protected BonusPool(Parcel in) {
        this.bonus_id = in.readString();
        this.app_id = in.readString();
        this.number = in.readString();
        this.number_name = in.readString();
        this.start_time = in.readString();
        this.end_time = in.readString();
        this.total_amount = in.readString();
        this.residue_amount = in.readString();
        this.wait_seconds = in.readLong();
        // The AccountInfo class loader lets readParcelable rebuild the nested object. A null
        // account_info written by writeParcelable comes back as null here, so callers must check
        // it.
        this.account_info = in.readParcelable(AccountInfo.class.getClassLoader());
    }

    public BonusPool() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bonus_id);
        dest.writeString(this.app_id);
        dest.writeString(this.number);
        dest.writeString(this.number_name);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        dest.writeString(this.total_amount);
        dest.writeString(this.residue_amount);
        dest.writeLong(this.wait_seconds);
        dest.writeParcelable(this.account_info, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BonusPool> CREATOR = new Creator<BonusPool>() {
        @Override
        public BonusPool createFromParcel(Parcel source) {
            return new BonusPool(source);
        }

        @Override
        public BonusPool[] newArray(int size) {
            return new BonusPool[size];
        }
    };
}
