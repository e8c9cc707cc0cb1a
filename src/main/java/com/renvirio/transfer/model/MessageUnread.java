package com.renvirio.transfer.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class MessageUnread {

    public static final String MESSAGE_UNREAD_CHANGED = "message_unread_changed";

    private static final String MESSAGE_UNREAD_SP = "message_unread_sp";
    private static final String KEY_SYSTEM_TAG = "system_tag";
    
    private static MessageUnread sInstance = null;

    private int mSystemNum;

    private Context mContext;

    private MessageUnread(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized MessageUnread getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MessageUnread(context);
            sInstance.init();
        }
        return sInstance;
    }

    private void init() {
        SharedPreferences sp = mContext.getSharedPreferences(MESSAGE_UNREAD_SP,
                Context.MODE_PRIVATE);
        mSystemNum = sp.getInt(KEY_SYSTEM_TAG, 0);
    }

    public int getTotalNum() {
        return mSystemNum;
    }

    public int getSystemNum() {
        return mSystemNum;
    }

    public void addSystemNum() {
        mSystemNum++;
        saveSystemNum();
    }

    public void reduceSystemNum() {
        mSystemNum--;
        saveSystemNum();
    }

    public void clearSystemNum() {
        mSystemNum = 0;
        saveSystemNum();
    }
    
    private void saveSystemNum() {
        SharedPreferences sp = mContext.getSharedPreferences(MESSAGE_UNREAD_SP,
                Context.MODE_PRIVATE);
        sp.edit().putInt(KEY_SYSTEM_TAG, mSystemNum).commit();
        sendUnreadChangedBroadcast();
    }

    private void sendUnreadChangedBroadcast() {
        Intent intent = new Intent();
        intent.setAction(MESSAGE_UNREAD_CHANGED);
        mContext.sendBroadcast(intent);
    }
}
