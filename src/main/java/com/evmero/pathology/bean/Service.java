package com.evmero.pathology.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable entry with a string id, a name and an int icon, so it can be passed through a Parcel
 * between components. Parcel support is the constructor taking a Parcel, writeToParcel and
 * CREATOR, and they must agree on field order.
 */
public class Service implements Parcelable {

    private String id;
    private String name;
    private int icon;

    public Service() {
    }

    /**
     * The one int fills both fields: Service(3, "x") gives id "3" and icon 3.
     */
    public Service(int id, String name) {
        this.id = String.valueOf(id);
        this.icon = id;
        this.name = name;
    }

    /**
     * Reads in the same order writeToParcel writes (id, name, icon); changing either side alone
     * would mix up the fields.
     */
    protected Service(Parcel in) {
        id = in.readString();
        name = in.readString();
        icon = in.readInt();
    }

    /**
     * The platform looks up this static CREATOR field to rebuild Service objects and arrays from a
     * Parcel.
     */
    public static final Creator<Service> CREATOR = new Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel in) {
            return new Service(in);
        }

        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(icon);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
