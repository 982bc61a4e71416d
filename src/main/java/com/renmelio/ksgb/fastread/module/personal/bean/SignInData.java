/*
 * Bundles a week's SignInBeanNew days with one shared SignInfo summary. Both are parcelled
 * together: first the list, then the summary.
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SignInData implements Parcelable {

    public List<SignInBeanNew> lists;
    public SignInfo other;

    public SignInData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.lists);
        dest.writeParcelable(this.other, flags);
    }

    /**
     * lists is created before readList because readList fills an existing list rather than
     * returning one. So after this constructor, lists is never null. The SignInBeanNew class
     * loader lets each element be rebuilt from its parcelled form.
     */
    protected SignInData(Parcel in) {
        this.lists = new ArrayList<SignInBeanNew>();
        in.readList(this.lists, SignInBeanNew.class.getClassLoader());
        this.other = in.readParcelable(SignInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<SignInData> CREATOR = new Parcelable.Creator<SignInData>() {
        @Override
        public SignInData createFromParcel(Parcel source) {
            return new SignInData(source);
        }

        @Override
        public SignInData[] newArray(int size) {
            return new SignInData[size];
        }
    };
}
