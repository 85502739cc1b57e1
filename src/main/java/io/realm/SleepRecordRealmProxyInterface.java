/*
 * Declares the accessor contract for a stored sleep record under the Realm naming scheme: each
 * field has a realmGet$ method and a realmSet$ method of the same type, fifteen pairs in all.
 * Getters come first, then setters, each group in alphabetical field order, so a new field needs
 * both methods added.
 */
package io.realm;

public interface SleepRecordRealmProxyInterface {
    public int realmGet$avgBreath();
    public int realmGet$avgHeart();
    /**
     * Timestamps, durations and counts are primitive long or int, so none of them can ever be
     * null; only id and user are String.
     */
    public long realmGet$creatTime();
    public long realmGet$date();
    public long realmGet$deepSleepTime();
    public long realmGet$goToBed();
    public String realmGet$id();
    public long realmGet$lightSleepTime();
    public int realmGet$outNum();
    public long realmGet$outOfBed();
    public int realmGet$score();
    public long realmGet$sleepEnd();
    public long realmGet$sleepStart();
    public int realmGet$turnNum();
    public String realmGet$user();
    public void realmSet$avgBreath(int value);
    public void realmSet$avgHeart(int value);
    public void realmSet$creatTime(long value);
    public void realmSet$date(long value);
    public void realmSet$deepSleepTime(long value);
    public void realmSet$goToBed(long value);
    public void realmSet$id(String value);
    public void realmSet$lightSleepTime(long value);
    public void realmSet$outNum(int value);
    public void realmSet$outOfBed(long value);
    public void realmSet$score(int value);
    public void realmSet$sleepEnd(long value);
    public void realmSet$sleepStart(long value);
    public void realmSet$turnNum(int value);
    public void realmSet$user(String value);
}
