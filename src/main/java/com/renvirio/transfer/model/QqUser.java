package com.renvirio.transfer.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QqUser extends User {
    
    private static final String QQ_MALE = "男";
    
    private String nickname;
    private String figureurl_qq_1;
    private String gender;
    private String province;
    private String city;
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(figureurl_qq_1);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(gender);

        dest.writeString(token);
        dest.writeString(openid);
    }
    
    public static final Parcelable.Creator<QqUser> CREATOR = new Parcelable.Creator<QqUser>() {

        public QqUser[] newArray(int size) {
            return new QqUser[size];
        }

        public QqUser createFromParcel(Parcel source) {
            QqUser users = new QqUser();
            users.nickname = source.readString();
            users.figureurl_qq_1 = source.readString();
            users.province = source.readString();
            users.city = source.readString();
            users.gender = source.readString();

            users.token = source.readString();
            users.openid = source.readString();
            
            return users;
        }
    };

    @Override
    public String getFrom() {
        return FROM_QQ;
    }

    @Override
    public String getId() {
        return openid;
    }

    @Override
    public String getNickName() {
        return nickname;
    }

    @Override
    public String getAvatar() {
        return figureurl_qq_1;
    }

    @Override
    public String getLocation() {
        return getLocation(province, city);
    }

    @Override
    public String getGender() {
        return QQ_MALE.equals(gender) ? MALE : FEMALE;
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getUnionid() {
        return "";
    }
}
