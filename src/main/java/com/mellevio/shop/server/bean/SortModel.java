/*
 * Holds one entry of a description, name, phone, two flags and a sort-letters string, and can pass
 * between Android components through a Parcel. writeToParcel writes the six fields in a fixed
 * order. CREATOR calls the Parcel constructor, which reads them back in that same order. The
 * no-argument constructor plus the setters build an entry directly.
 */
package com.mellevio.shop.server.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SortModel implements Parcelable {
    private String des;
    private String name;
    private String phone;
    private boolean click;
    private boolean flag;
    private String sortLetters;

    public SortModel() {
    }

    /**
     * Reads must follow the exact order writeToParcel writes: three Strings, two bytes, then one
     * String. Swapping any two reads puts values into the wrong fields.
     */
    protected SortModel(Parcel in) {
        des = in.readString();
        name = in.readString();
        phone = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false. Any non-zero byte reads
        // back as true.
        click = in.readByte() != 0;
        flag = in.readByte() != 0;
        sortLetters = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(des);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeByte((byte) (click ? 1 : 0));
        dest.writeByte((byte) (flag ? 1 : 0));
        dest.writeString(sortLetters);
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract needs this public static field named CREATOR. Without it, reading a
     * SortModel back from a Parcel fails.
     */
    public static final Creator<SortModel> CREATOR = new Creator<SortModel>() {
        @Override
        public SortModel createFromParcel(Parcel in) {
            return new SortModel(in);
        }

        @Override
        public SortModel[] newArray(int size) {
            return new SortModel[size];
        }
    };

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
