/*
 * Holds one keyboard layout: nullable id, use count, name and config text. It is Parcelable so it
 * can be passed between components, and the static save and get store a single current keyboard as
 * Gson JSON in preferences under CURRENT_K_KEY. writeToParcel and the Parcel constructor must keep
 * the same field order.
 */
package com.cloud.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.appctx.SpHelper;
import com.google.gson.Gson;

public class KeyboardListBean implements Parcelable {
    public static final Creator<KeyboardListBean> CREATOR = new Creator<KeyboardListBean>() {
        @Override
        public KeyboardListBean createFromParcel(Parcel parcel) {
            return new KeyboardListBean(parcel);
        }

        @Override
        public KeyboardListBean[] newArray(int size) {
            return new KeyboardListBean[size];
        }
    };
    private Long id;
    private int useCount;//次数
    private String name;
    // 键盘配置
    private String config;

    public KeyboardListBean() {
    }
    public KeyboardListBean(String name, String config) {
        this.name = name;
        this.config = config;
    }

    public KeyboardListBean(Parcel parcel) {
        // The nullable id travels as a presence byte: 0 means null and any other value means a
        // long follows. For example, id 5 with useCount 2 is written as byte 1, long 5, int 2,
        // then the name and the config.
        if (parcel.readByte() == 0) {
            id = null;
        } else {
            id = parcel.readLong();
        }
        useCount = parcel.readInt();
        name = parcel.readString();
        config = parcel.readString();
    }

    public KeyboardListBean(Long id, int useCount, String name, String config) {
        this.id = id;
        this.useCount = useCount;
        this.name = name;
        this.config = config;
    }

    public static final String CURRENT_K_KEY = "CURRENT_K_KEY";
    public static void save(final KeyboardListBean bean) {
        try {
            // Any exception is printed and swallowed, so the caller never learns that the save
            // failed.
            String json = new Gson().toJson(bean);
            SpHelper.putString(CURRENT_K_KEY, json);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static KeyboardListBean get() {
        // Returns null when nothing has been stored or when the stored JSON cannot be parsed.
        String json = SpHelper.preferences.getString(CURRENT_K_KEY, null);
        try {
            return json == null ? null : new Gson().fromJson(json, KeyboardListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getUseCount() {
        return useCount;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Mirrors the Parcel constructor step by step; reordering either side would put wrong
        // values into the fields.
        if (id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(id);
        }
        parcel.writeInt(useCount);
        parcel.writeString(name);
        parcel.writeString(config);
    }
}
