package com.renvirio.transfer.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WeiboUser extends User {
    private String id;
    private String screen_name;
    private String profile_image_url;
    private String location;
    private String gender;
    private String description;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(screen_name);
        dest.writeString(profile_image_url);
        dest.writeString(location);

        dest.writeString(gender);
        dest.writeString(description);

        dest.writeString(token);
        dest.writeString(openid);
    }

    public static final Parcelable.Creator<WeiboUser> CREATOR = new Parcelable.Creator<WeiboUser>() {

        public WeiboUser[] newArray(int size) {
            return new WeiboUser[size];
        }

        public WeiboUser createFromParcel(Parcel source) {
            WeiboUser users = new WeiboUser();
            users.id = source.readString();
            users.screen_name = source.readString();
            users.profile_image_url = source.readString();
            users.location = source.readString();

            users.gender = source.readString();
            users.description = source.readString();

            users.token = source.readString();
            users.openid = source.readString();

            return users;
        }
    };

    @Override
    public String getFrom() {
        return FROM_WEIBO;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getNickName() {
        return screen_name;
    }

    @Override
    public String getAvatar() {
        return profile_image_url;
    }

    @Override
    public String getLocation() {
        return location;
    }

    @Override
    public String getGender() {
        return gender;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getUnionid() {
        return "";
    }
}
