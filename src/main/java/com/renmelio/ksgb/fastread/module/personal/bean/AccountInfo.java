/*
 * Holds a user's balances as strings plus an unlock int, and carries them between Android
 * components as a Parcelable. A Parcel stores values by position, so writeToParcel and the Parcel
 * constructor must handle the four fields in the same order.
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountInfo implements Parcelable {
    public String account_balance;
    public String beans_balance;
    public String rmb_balance;
    public int unlock;

    public AccountInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is account, beans, rmb, unlock, and the Parcel constructor reads in exactly
        // this order. Reordering only one side shifts every value and misreads the int as string
        // data.
        dest.writeString(this.account_balance);
        dest.writeString(this.beans_balance);
        dest.writeString(this.rmb_balance);
        dest.writeInt(this.unlock);
    }

    protected AccountInfo(Parcel in) {
        this.account_balance = in.readString();
        this.beans_balance = in.readString();
        this.rmb_balance = in.readString();
        this.unlock = in.readInt();
    }

    public static final Parcelable.Creator<AccountInfo> CREATOR = new Parcelable.Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel source) {
            return new AccountInfo(source);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };
}
