/*
 * Keeps the user's profile as a Realm object keyed by email and turns raw fields into display
 * forms: a joined full name, the birthday in western or year-first order, and a mattress serial
 * that is never null. Each of the sixteen fields has a plain getter and setter and a
 * realmGet$/realmSet$ pair that reach the same field. The display helpers read the fields
 * directly, so they see a value whichever route set it.
 */
package com.smarthome.Data.bean;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.RealmObject;
import io.realm.UserInfoRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 * 用户信息, stored in Realm under the email (TempUser and UserInfoActivity look it up by email).
 * birthDay holds the JSON that StringUtils.getJsonData makes: {"month":"3","day":"7","year":"1990"}.
 * device holds the serial of the bound mattress, empty or null when none is bound.
 */
public class UserInfo extends RealmObject implements UserInfoRealmProxyInterface {
    private String address;
    private String birthDay;
    /**
     * This is a boxed Long, so it can be null when the stored info has no creation time. Unboxing
     * getCreateTime() into a long would then throw a NullPointerException.
     */
    private Long createTime;
    private String device;
    /**
     * NetUtils.saveUserInfo writes with createOrUpdateAllFromJson, which replaces the stored user
     * whose email matches instead of adding a second one.
     */
    @PrimaryKey
    private String email;
    private String firstName;
    private String focus;
    private String follower;
    private String gender;
    private String id;
    private String image;
    private String lastName;
    private String middleName;
    private String mphone;
    private String password;
    private String userId;

    /**
     * First, middle and last name, separated by spaces; empty parts are left out.
     */
    public String getTotalName() {
        // Joins the three parts in the fixed order first, middle, last.
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{firstName, middleName, lastName}) {
            // TextUtils.isEmpty treats null and "" alike, so either one skips the part. A part
            // made only of spaces is not empty and is kept.
            if (!TextUtils.isEmpty(part)) {
                // A space goes in only before a part that follows another, so no separator is
                // added at the start, at the end or twice in a row. For example, first Ann, middle
                // null and last Lee give "Ann Lee", and three empty parts give "".
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    /**
     * The birthday as "M/D/Y" when western, else as "Y/M/D" (the order UserInfoActivity shows
     * in China). Empty when there is none; a birthday that is not the JSON form is returned as is.
     */
    public String getFormatBirthDay(boolean western) {
        // Null and an empty string both return "" before any parsing.
        if (TextUtils.isEmpty(birthDay)) {
            return "";
        }
        try {
            // Text that is not a JSON object makes parse or getAsJsonObject throw.
            JsonObject json = new JsonParser().parse(birthDay).getAsJsonObject();
            // A missing key makes get return null, and getAsString then throws a
            // NullPointerException, which the catch below also takes. A number such as "month":3
            // is read as "3".
            String month = json.get("month").getAsString();
            String day = json.get("day").getAsString();
            String year = json.get("year").getAsString();
            // Parts are joined as stored, with no zero padding: month 3, day 7 and year 1990 give
            // "3/7/1990" when western and "1990/3/7" otherwise.
            return western ? month + "/" + day + "/" + year : year + "/" + month + "/" + day;
        } catch (RuntimeException e) {
            return birthDay;
        }
    }

    /**
     * The birthday as "M/D/Y", the form the server takes.
     */
    public String getWestenBirthDay() {
        // Same fallbacks as getFormatBirthDay: an empty birthday gives "", and a birthday not in
        // the JSON form comes back unchanged rather than as M/D/Y.
        return getFormatBirthDay(true);
    }

    /**
     * Serial of the bound mattress, empty when none is bound.
     */
    public String getDeviceSn() {
        // Only null is mapped, and an empty stored serial passes through as "", so callers need
        // test isEmpty alone. getDevice still returns the raw null.
        return device == null ? "" : device;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFocus() {
        return focus;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public String getFollower() {
        return follower;
    }

    public void setFollower(String follower) {
        this.follower = follower;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getMphone() {
        return mphone;
    }

    public void setMphone(String mphone) {
        this.mphone = mphone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The realmGet$/realmSet$ pairs from here on reach the same fields as the getters and setters
     * above.
     */
    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public void realmSet$address(String value) {
        this.address = value;
    }

    @Override
    public String realmGet$birthDay() {
        return birthDay;
    }

    @Override
    public void realmSet$birthDay(String value) {
        this.birthDay = value;
    }

    @Override
    public Long realmGet$createTime() {
        return createTime;
    }

    @Override
    public void realmSet$createTime(Long value) {
        this.createTime = value;
    }

    @Override
    public String realmGet$device() {
        return device;
    }

    @Override
    public void realmSet$device(String value) {
        this.device = value;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public void realmSet$email(String value) {
        this.email = value;
    }

    @Override
    public String realmGet$firstName() {
        return firstName;
    }

    @Override
    public void realmSet$firstName(String value) {
        this.firstName = value;
    }

    @Override
    public String realmGet$focus() {
        return focus;
    }

    @Override
    public void realmSet$focus(String value) {
        this.focus = value;
    }

    @Override
    public String realmGet$follower() {
        return follower;
    }

    @Override
    public void realmSet$follower(String value) {
        this.follower = value;
    }

    @Override
    public String realmGet$gender() {
        return gender;
    }

    @Override
    public void realmSet$gender(String value) {
        this.gender = value;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String value) {
        this.id = value;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public void realmSet$image(String value) {
        this.image = value;
    }

    @Override
    public String realmGet$lastName() {
        return lastName;
    }

    @Override
    public void realmSet$lastName(String value) {
        this.lastName = value;
    }

    @Override
    public String realmGet$middleName() {
        return middleName;
    }

    @Override
    public void realmSet$middleName(String value) {
        this.middleName = value;
    }

    @Override
    public String realmGet$mphone() {
        return mphone;
    }

    @Override
    public void realmSet$mphone(String value) {
        this.mphone = value;
    }

    @Override
    public String realmGet$password() {
        return password;
    }

    @Override
    public void realmSet$password(String value) {
        this.password = value;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$userId(String value) {
        this.userId = value;
    }
}
