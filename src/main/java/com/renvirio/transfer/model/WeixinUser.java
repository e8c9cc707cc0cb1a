package com.renvirio.transfer.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class WeixinUser extends User {

    private static final String WEIXIN_MALE = "1";

    private String nickname;
    private String headimgurl;
    private String province;
    private String city;
    private String sex;
    private String unionid;

    private String errcode;
    private String errmsg;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(headimgurl);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(sex);
        dest.writeString(unionid);

        dest.writeString(token);
        dest.writeString(openid);
    }

    public static final Parcelable.Creator<WeixinUser> CREATOR = new Parcelable.Creator<WeixinUser>() {

        public WeixinUser[] newArray(int size) {
            return new WeixinUser[size];
        }

        public WeixinUser createFromParcel(Parcel source) {
            WeixinUser users = new WeixinUser();
            users.nickname = source.readString();
            users.headimgurl = source.readString();
            users.province = source.readString();
            users.city = source.readString();
            users.sex = source.readString();
            users.unionid = source.readString();

            users.token = source.readString();
            users.openid = source.readString();

            return users;
        }
    };

    @Override
    public String getFrom() {
        return FROM_WEIXIN;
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
        return headimgurl;
    }

    @Override
    public String getLocation() {
        return getLocation(province, city);
    }

    @Override
    public String getGender() {
        return WEIXIN_MALE.equals(sex) ? MALE : FEMALE;
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getUnionid() {
        return unionid;
    }

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public boolean isSuccessful() {
        return TextUtils.isEmpty(errcode) && !TextUtils.isEmpty(openid);
    }
}
