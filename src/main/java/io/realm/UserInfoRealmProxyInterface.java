/*
 * Declares the Realm accessor contract for a stored user profile: sixteen getter and setter pairs,
 * one per field, with matching types. Getters come first, then setters, each in alphabetical
 * order. Every field is text except createTime.
 */
package io.realm;

public interface UserInfoRealmProxyInterface {
    public String realmGet$address();
    public String realmGet$birthDay();
    /**
     * createTime is a boxed Long rather than a long like the sleep record's timestamps, so it can
     * be null and callers that unbox it need a null check.
     */
    public Long realmGet$createTime();
    public String realmGet$device();
    public String realmGet$email();
    public String realmGet$firstName();
    public String realmGet$focus();
    public String realmGet$follower();
    public String realmGet$gender();
    public String realmGet$id();
    public String realmGet$image();
    public String realmGet$lastName();
    public String realmGet$middleName();
    public String realmGet$mphone();
    public String realmGet$password();
    public String realmGet$userId();
    public void realmSet$address(String value);
    public void realmSet$birthDay(String value);
    public void realmSet$createTime(Long value);
    public void realmSet$device(String value);
    public void realmSet$email(String value);
    public void realmSet$firstName(String value);
    public void realmSet$focus(String value);
    public void realmSet$follower(String value);
    public void realmSet$gender(String value);
    public void realmSet$id(String value);
    public void realmSet$image(String value);
    public void realmSet$lastName(String value);
    public void realmSet$middleName(String value);
    public void realmSet$mphone(String value);
    public void realmSet$password(String value);
    public void realmSet$userId(String value);
}
