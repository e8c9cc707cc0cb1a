/*
 * Checks that ModelFactory turns profile JSON into WeiboUser, QqUser and WeixinUser objects, with
 * each service's gender and location rules applied. It also checks that each user comes back
 * unchanged from a Parcel through its CREATOR. assertSameUser compares the fields all users share,
 * and subclass-only fields are asserted on their own.
 */
package com.renvirio.transfer.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserModelTest {

    private static <T> T create(String json, Class<T> cls) {
        return ModelFactory.getInstance().create(json, cls);
    }

    /**
     * Reading starts where the data position stands, so the parcel is rewound to 0 after writing.
     * Without that, createFromParcel would read past the written data.
     */
    private static <T extends User> T roundTrip(T user, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        user.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    /**
     * Only fields every User exposes are compared. QQ's openid is checked separately in its test.
     */
    private static void assertSameUser(User expected, User actual) {
        assertEquals(expected.getId(), actual.getId());
        assertEquals(expected.getNickName(), actual.getNickName());
        assertEquals(expected.getAvatar(), actual.getAvatar());
        assertEquals(expected.getLocation(), actual.getLocation());
        assertEquals(expected.getGender(), actual.getGender());
        assertEquals(expected.getDescription(), actual.getDescription());
        assertEquals(expected.getUnionid(), actual.getUnionid());
        assertEquals(expected.getToken(), actual.getToken());
    }

    @Test
    public void weiboUserFromJsonSurvivesAParcel() {
        WeiboUser user = create("{\"id\":\"7\",\"screen_name\":\"wb\",\"profile_image_url\":\"http://w/7.png\","
                + "\"location\":\"Shanghai\",\"gender\":\"f\",\"description\":\"hello\"}", WeiboUser.class);
        // The token is not part of the JSON. Setting it before the round trip checks that it is
        // parceled too.
        user.setToken("t");
        assertEquals("Shanghai", user.getLocation());
        // "f" maps to User.FEMALE.
        assertEquals(User.FEMALE, user.getGender());
        assertSameUser(user, roundTrip(user, WeiboUser.CREATOR));
    }

    @Test
    public void qqUserGenderAndLocationRulesAndParcel() {
        // "男" and "女" map to MALE and FEMALE. The second user has no location fields at all.
        QqUser male = create("{\"nickname\":\"q\",\"gender\":\"男\",\"province\":\"广东\",\"city\":\"深圳\"}", QqUser.class);
        QqUser female = create("{\"nickname\":\"q\",\"gender\":\"女\"}", QqUser.class);
        male.setOpenid("open");
        assertEquals(User.MALE, male.getGender());
        assertEquals(User.FEMALE, female.getGender());
        // Province and city are joined by one space.
        assertEquals("广东 深圳", male.getLocation());
        assertSameUser(male, roundTrip(male, QqUser.CREATOR));
        // openid is outside assertSameUser, so its survival through the parcel is asserted here.
        assertEquals("open", roundTrip(male, QqUser.CREATOR).getOpenid());
    }

    @Test
    public void weixinUserRulesAndParcel() {
        WeixinUser user = create("{\"openid\":\"o1\",\"nickname\":\"wx\",\"sex\":\"1\",\"province\":\"Zhejiang\","
                + "\"city\":\"Hangzhou\",\"headimgurl\":\"http://x/h.png\",\"unionid\":\"u1\"}", WeixinUser.class);
        // A reply with an openid and no errcode counts as successful. sex "1" maps to MALE, and
        // the id is taken from openid.
        assertTrue(user.isSuccessful());
        assertEquals(User.MALE, user.getGender());
        assertEquals("o1", user.getId());
        assertSameUser(user, roundTrip(user, WeixinUser.CREATOR));

        // A reply carrying errcode is unsuccessful. With no sex field, the gender is expected to
        // read FEMALE.
        WeixinUser failed = create("{\"errcode\":\"40003\",\"errmsg\":\"invalid openid\"}", WeixinUser.class);
        assertFalse(failed.isSuccessful());
        assertEquals(User.FEMALE, failed.getGender());
        // A reply with only a nickname is unsuccessful too, so success takes more than a missing
        // errcode.
        assertFalse(create("{\"nickname\":\"wx\"}", WeixinUser.class).isSuccessful());
    }
}
