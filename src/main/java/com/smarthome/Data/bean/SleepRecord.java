/*
 * Holds one night's sleep figures of a mattress as a Realm object and derives two values for the
 * lists from them: a day string from the creation time, and the total hours of deep and light
 * sleep. Each of the fifteen fields has a plain getter and setter and also a realmGet$/realmSet$
 * pair from the Realm proxy interface. In this class both reach the same field, so a value set
 * through one is read back through the other.
 */
package com.smarthome.Data.bean;

import com.smarthome.util.normal.StringUtils;
import com.smarthome.util.normal.TimeUtils;

import io.realm.RealmObject;
import io.realm.SleepRecordRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 * One night's sleep record of a mattress, stored in Realm under its id. Times of day (creatTime,
 * date, goToBed, sleepStart, sleepEnd, outOfBed) are in milliseconds; deepSleepTime and
 * lightSleepTime are durations in seconds (TimeUtils.getReportSleeLong).
 */
public class SleepRecord extends RealmObject implements SleepRecordRealmProxyInterface {
    private int avgBreath;
    private int avgHeart;
    /**
     * getDataFormat reads this field, not date, to pick the day a record is listed under.
     */
    private long creatTime;
    private long date;
    private long deepSleepTime;
    private long goToBed;
    /**
     * Realm keys stored records by id, so no two stored records share one.
     */
    @PrimaryKey
    private String id;
    private long lightSleepTime;
    private int outNum;
    private long outOfBed;
    private int score;
    private long sleepEnd;
    private long sleepStart;
    private int turnNum;
    private String user;

    /**
     * The record's date for the lists, "yyyy/MM/dd" of its creation time (the date the report
     * screen shows too).
     */
    public String getDataFormat() {
        // The day comes from creatTime alone; goToBed and sleepStart play no part, so a record is
        // listed under the day of creatTime even when sleepStart falls on the day before.
        return TimeUtils.getyymmdd(creatTime);
    }

    /**
     * Deep plus light sleep in hours, rounded to one decimal: 27000 s gives 7.5.
     */
    public float getSleepHours() {
        // Dividing by the float 3600f turns the long sum into a float first. With an integer 3600
        // the hours would be cut to whole ones, so 27000 s would give 7 instead of 7.5. Both
        // durations at 0 give 0.
        return StringUtils.getOne((deepSleepTime + lightSleepTime) / 3600f);
    }

    public int getAvgBreath() {
        return avgBreath;
    }

    public void setAvgBreath(int avgBreath) {
        this.avgBreath = avgBreath;
    }

    public int getAvgHeart() {
        return avgHeart;
    }

    public void setAvgHeart(int avgHeart) {
        this.avgHeart = avgHeart;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDeepSleepTime() {
        return deepSleepTime;
    }

    /**
     * Takes seconds, not the milliseconds of the times of day. getSleepHours divides by 3600, so
     * 27,000,000 ms passed here would show as 7500 hours.
     */
    public void setDeepSleepTime(long deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public long getGoToBed() {
        return goToBed;
    }

    public void setGoToBed(long goToBed) {
        this.goToBed = goToBed;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getLightSleepTime() {
        return lightSleepTime;
    }

    /**
     * Seconds as well; getSleepHours adds this to deepSleepTime.
     */
    public void setLightSleepTime(long lightSleepTime) {
        this.lightSleepTime = lightSleepTime;
    }

    public int getOutNum() {
        return outNum;
    }

    public void setOutNum(int outNum) {
        this.outNum = outNum;
    }

    public long getOutOfBed() {
        return outOfBed;
    }

    public void setOutOfBed(long outOfBed) {
        this.outOfBed = outOfBed;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getSleepEnd() {
        return sleepEnd;
    }

    public void setSleepEnd(long sleepEnd) {
        this.sleepEnd = sleepEnd;
    }

    public long getSleepStart() {
        return sleepStart;
    }

    public void setSleepStart(long sleepStart) {
        this.sleepStart = sleepStart;
    }

    public int getTurnNum() {
        return turnNum;
    }

    public void setTurnNum(int turnNum) {
        this.turnNum = turnNum;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * The realmGet$/realmSet$ methods from here on read and write the same fields as the getters
     * and setters above, with no conversion or check.
     */
    @Override
    public int realmGet$avgBreath() {
        return avgBreath;
    }

    @Override
    public void realmSet$avgBreath(int value) {
        this.avgBreath = value;
    }

    @Override
    public int realmGet$avgHeart() {
        return avgHeart;
    }

    @Override
    public void realmSet$avgHeart(int value) {
        this.avgHeart = value;
    }

    @Override
    public long realmGet$creatTime() {
        return creatTime;
    }

    @Override
    public void realmSet$creatTime(long value) {
        this.creatTime = value;
    }

    @Override
    public long realmGet$date() {
        return date;
    }

    @Override
    public void realmSet$date(long value) {
        this.date = value;
    }

    @Override
    public long realmGet$deepSleepTime() {
        return deepSleepTime;
    }

    @Override
    public void realmSet$deepSleepTime(long value) {
        this.deepSleepTime = value;
    }

    @Override
    public long realmGet$goToBed() {
        return goToBed;
    }

    @Override
    public void realmSet$goToBed(long value) {
        this.goToBed = value;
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
    public long realmGet$lightSleepTime() {
        return lightSleepTime;
    }

    @Override
    public void realmSet$lightSleepTime(long value) {
        this.lightSleepTime = value;
    }

    @Override
    public int realmGet$outNum() {
        return outNum;
    }

    @Override
    public void realmSet$outNum(int value) {
        this.outNum = value;
    }

    @Override
    public long realmGet$outOfBed() {
        return outOfBed;
    }

    @Override
    public void realmSet$outOfBed(long value) {
        this.outOfBed = value;
    }

    @Override
    public int realmGet$score() {
        return score;
    }

    @Override
    public void realmSet$score(int value) {
        this.score = value;
    }

    @Override
    public long realmGet$sleepEnd() {
        return sleepEnd;
    }

    @Override
    public void realmSet$sleepEnd(long value) {
        this.sleepEnd = value;
    }

    @Override
    public long realmGet$sleepStart() {
        return sleepStart;
    }

    @Override
    public void realmSet$sleepStart(long value) {
        this.sleepStart = value;
    }

    @Override
    public int realmGet$turnNum() {
        return turnNum;
    }

    @Override
    public void realmSet$turnNum(int value) {
        this.turnNum = value;
    }

    @Override
    public String realmGet$user() {
        return user;
    }

    @Override
    public void realmSet$user(String value) {
        this.user = value;
    }
}
