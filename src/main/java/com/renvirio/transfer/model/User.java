package com.renvirio.transfer.model;

import android.os.Parcelable;

public abstract class User implements Parcelable {

    public static final String FROM_PHONE = "phone";
    public static final String FROM_QQ = "QQ";
    public static final String FROM_WEIBO = "weibo";
    public static final String FROM_WEIXIN = "weixin";
    public static final String FROM_EMAIL = "email";

    public static final String MALE = "m";
    public static final String FEMALE = "f";

    protected String token;
    protected String openid;

    public abstract String getFrom();

    public abstract String getId();

    public abstract String getNickName();

    public abstract String getAvatar();

    public abstract String getLocation();

    public abstract String getGender();

    public abstract String getDescription();

    public abstract String getUnionid();

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    protected static String getLocation(String province, String city) {
        return province + " " + city;
    }
}
