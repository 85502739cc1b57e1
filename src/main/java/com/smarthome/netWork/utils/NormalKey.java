/*
 * Shared string constants for JSON and form keys, plus a few fixed values such as the gender
 * codes. Each constant's value matches its name, except Male and Female, which hold "1" and "0".
 */
package com.smarthome.netWork.utils;

/*
 * 通用的Key
 */
public interface NormalKey {
    /**
     * Code, Data and Message are capitalised, and Data differs from data only in case.
     * SmartMattressNet reads the record array under Data, so the two keys are not interchangeable.
     */
    String Code = "Code";
    /**
     * These are values rather than keys; compare them as strings, since "1" and 1 are different
     * JSON values.
     */
    String Male = "1";
    String Female = "0";
    String Data = "Data";
    String Message = "Message";
    String data = "data";
    String flog = "flog";               //标志位，用户在登入后是否进行过注册
    String token = "token";
    String verifi = "verifi";
    String timeZoneId = "timeZoneId";
    String password = "password";
    String userInfo = "userInfo";   //用户信息

    String name = "name";
    String lastName = "lastName";
    String middleName = "middleName";
    String firstName = "firstName";
    String gender = "gender";
    String type = "type";
    String birth = "birth";                 //储存生日日期
    String day = "day";
    String month = "month";
    String year = "year";
    String birthDay = "birthDay";           //储存年龄
    String heart = "heart";
    String sn_all = "sn_all";
    String sn = "sn";
    String breath = "breath";
    String device = "device";
    String phoneNumber = "phoneNumber";
    String image = "image";
    String head = "head";
    String mphone = "mphone";
    String yearOfBirth = "yearOfBirth";
    String email = "email";
    String applyConcern = "applyConcern";           //申请关注消息
    String myEmail = "myEmail";                     //发送人的email
    /**
     * Sent as a string field like every other map entry.
     */
    String event = "event";                         //事件0 发送id申请关注，1同步关注
    String otherEmail = "otherEmail";               //被申请人的email
    String otherName = "otherName";                 //发起关注申请人的名字
    String handle = "handle";                       //关注申请执行结果
    String agree = "agree";
    String disagree = "disagree";
    String concernMe = "concernMe";                 //关注我的人
    String follower = "follower";                   //关注者json
    String createTime = "createTime";               //日期
    String myConcern = "myConcern";                 //我关注的关注过的人
    String focus = "focus";                         //关注者id
    String id = "id";
    String time = "time";

    String startTime = "startTime";

    String endTime = "endTime";

    String address = "address";


}
