/*
 * Server endpoint strings: a host taken from a system property, account and follow paths relative
 * to the port 9001 base, and device and live-data URLs built in full on ports 9002 and 9000.
 */
package com.smarthome.netWork.utils;

public interface BaseUrl {
    /**
     * Read once, when the interface is first loaded, so the property must be set before then. The
     * value needs a scheme and no trailing slash or port, since ports are appended to it.
     */
    String IP = System.getProperty("smarthome.server", "http://203.0.113.20");
    String BASE_URL = IP + ":9001/";

    String LOGIN = "login/login";                  //登入
    String REGISTER = "login/register";             //注册
    String FORGET_PASSWORD = "login/forget";       //忘记密码
    String QUERY = "login/query";
    String VERIFY_CODE = "login/verifi";            //验证码校验
    String SET_Password = "login/modifyPwd";        //设置密码
    String CHECK_TOKEN = "login/checkToken";        //检验Token
    String MODIFY_PERSONAL_INFO = "login/modify";     //修改个人信息
    String UPDATE_PERSONAL_INFO = "login/getInfo";   //更新个人信息
    String EXIT = "login/logout";      //注销
    String APPLY = "login/apply";                //申请关注
    String GET_WAIT = "login/getWait";         //查询待处理消息
    String HANDLE = "login/handle";               //关注申请处理
    String GET_CONCERN_ME = "login/getConcernMe";    //查询关注自己的人
    String CANCEL_CONCERN = "login/cancel";        //取消关注
    String GET_MY_CONCERN = "login/getMyConcern";    //查看已经关注的好友

    String DEVICE_BASE_URL = IP + ":9002/";

    String ADD_EQUIPMENT = DEVICE_BASE_URL + "device/add";
    String DELETE_EQUIPMENT = DEVICE_BASE_URL + "device/delete";

    String GET_REAL_DATA = IP + ":9000/api/realdata";

    String GET_RECORD = DEVICE_BASE_URL + "device/getInfo";
    String GET_OTHER_RECORD = DEVICE_BASE_URL + "device/getOtherInfo";
    String GET_MORE_RECORD = DEVICE_BASE_URL + "device/getData";
    String GET_OTHER_MORE_RECORD = DEVICE_BASE_URL + "device/getOtherData";

}
