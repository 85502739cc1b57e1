package com.smarthome.Data.bean;

/**
 * A user in the friend lists (requests, followers, users I follow), read by Gson from the
 * server's lists. deviceSn is the serial of the user's mattress, empty or absent when none is
 * bound.
 */
public class AttentionUser {
    private String name;
    private String email;
    private String image;
    private String gender;
    private String deviceSn;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getImage() {
        return image;
    }

    public String getGender() {
        return gender;
    }

    public String getDeviceSn() {
        return deviceSn;
    }
}
