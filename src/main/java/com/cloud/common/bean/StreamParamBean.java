/*
 * Carries the three strings of a stream login, name, password and client id, as a Parcelable.
 * writeToParcel and the Parcel constructor both use the order name, password, clientID, and that
 * order must stay the same on both sides.
 */
package com.cloud.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StreamParamBean implements Parcelable {
    public static final Creator<StreamParamBean> CREATOR = new Creator<StreamParamBean>() {
        @Override
        public StreamParamBean createFromParcel(Parcel parcel) {
            return new StreamParamBean(parcel);
        }

        @Override
        public StreamParamBean[] newArray(int size) {
            return new StreamParamBean[size];
        }
    };
    private String name;
    private String password;
    private String clientID;

    public StreamParamBean() {
    }

    public StreamParamBean(String name, String password, String clientID) {
        this.name = name;
        this.password = password;
        this.clientID = clientID;
    }

    /**
     * Reads in the same order writeToParcel writes; swapping two reads would silently move values
     * between fields, since all three are strings.
     */
    public StreamParamBean(Parcel parcel) {
        name = parcel.readString();
        password = parcel.readString();
        clientID = parcel.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeString(password);
        parcel.writeString(clientID);
    }

    @Override
    public String toString() {
        // Fields that are null print as the text "null".
        return "StreamParamBean{" +
                "name='" + name + '\'' +
                ", password='" + password + '\'' +
                ", clientID='" + clientID + '\'' +
                '}';
    }
}
