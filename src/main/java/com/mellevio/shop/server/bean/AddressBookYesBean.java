/*
 * Wraps a nested DataBean of three strings that Android can pass between components as a Parcel;
 * the outer class declares nothing of its own.
 */
package com.mellevio.shop.server.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellevio.shop.ui.base.Basebean;

public class AddressBookYesBean extends Basebean {

    public static class DataBean implements Parcelable {
        private String explain;
        private String moble;
        private String name;

        public DataBean() {
        }

        /**
         * Reads the strings in the same order that writeToParcel writes them; reordering one side
         * without the other swaps explain, moble and name.
         */
        protected DataBean(Parcel in) {
            explain = in.readString();
            moble = in.readString();
            name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(explain);
            dest.writeString(moble);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            // Zero means the parcel carries no file descriptors.
            return 0;
        }

        /**
         * Android calls this factory to rebuild instances and arrays from a Parcel; without a
         * public static CREATOR the class cannot be unparcelled.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public String getExplain() {
            return explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public String getMoble() {
            return moble;
        }

        public void setMoble(String moble) {
            this.moble = moble;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
