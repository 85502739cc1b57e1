/*
 * Maps numeric status codes to localised messages. The codes are int constants: 0 for a system or
 * unknown error, 1 for success, the 1000s for account and device-binding problems, the 2000s for
 * bad requests and the 3000s for save or modify failures. getNoticeMsg switches over them and
 * returns the matching string resource text from the given Context, so the message wording lives
 * in the app resources, not here.
 */
package com.smarthome.netWork.utils;

import android.content.Context;

import com.smarthome.R;

public class StatuCode {
    //系统错误、或者未知错误
    public static final int STATS_ERROR = 0;
    //请求成功
    public static final int STATS_OK = 1;
    //密码错误
    public static final int PASSWORD_ERROR = 1000;
    //用户不存在
    public static final int EMAIL_NO_EXIST = 1001;
    //邮箱已经存在
    public static final int EMAIL_EXIST = 1002;
    //邮箱和SN已经绑定
    public static final int EMAIL_HAS_BINDED_SN = 1003;
    //SN不存在
    public static final int SN_NOT_EXIST = 1004;
    //注册失败
    public static final int REGISTER_FAIL = 1005;
    //校验失败
    public static final int VERIFY_FAIL = 1006;
    //校验过期
    public static final int VERTIFY_OVER = 1007;
    //操作他人设备
    public static final int OPERATION_OTHER_EQUIPMENT = 1008;
    //重复绑定同类设备
    public static final int BIND_SAME_TYPE_EQUIPMENT = 1009;
    //已经被他人绑定过
    public static final int BIND_BY_OTERS = 1010;
    //请求类别错误
    public static final int REQUEST_TYPE_ERROR = 2000;
    //请求参数为空
    public static final int PARAMETER_IS_EMPTEY = 2001;
    //保存关注者SN失败
    public static final int SAVE_SN_ERROR = 3004;
    //修改信息失败
    public static final int MODIDY_INFO_FAIL = 3005;


    /**
     * Every branch calls context.getString, so context must not be null. Codes with no case, such
     * as STATS_OK (1) or any value not listed, fall to default and get the same unknown-error text
     * as STATS_ERROR (0). Example: getNoticeMsg(1009, context) returns the
     * repeatBindTheSameTypeDevice string.
     */
    public static String getNoticeMsg(int code, Context context) {

        switch (code) {
            case STATS_ERROR:
                return context.getString(R.string.unKnowError);
            case PASSWORD_ERROR:
                return context.getString(R.string.passwordError);
            case EMAIL_NO_EXIST:
                return context.getString(R.string.userNotExist);
            case EMAIL_EXIST:
                return context.getString(R.string.emailExist);
            case EMAIL_HAS_BINDED_SN:
                return context.getString(R.string.TheEmailAddressAndSNHasBeenBound);
            // SN_NOT_EXIST uses the SNIsEmpty resource, so change that resource to change this
            // message.
            case SN_NOT_EXIST:
                return context.getString(R.string.SNIsEmpty);
            case REGISTER_FAIL:
                return context.getString(R.string.RegistrationFailed);
            case VERIFY_FAIL:
                return context.getString(R.string.VerificationFailed);
            case VERTIFY_OVER:
                return context.getString(R.string.TooMoreVerifications);
            case OPERATION_OTHER_EQUIPMENT:
                return context.getString(R.string.OperatingNotYourOwnDevice);
            case BIND_SAME_TYPE_EQUIPMENT:
                return context.getString(R.string.repeatBindTheSameTypeDevice);
            case BIND_BY_OTERS:
                return context.getString(R.string.HasBeenBoundByTheOthers);
            case REQUEST_TYPE_ERROR:
                return context.getString(R.string.RequestTypeError);
            case PARAMETER_IS_EMPTEY:
                return context.getString(R.string.RequestParametersAreEmpty);
            case SAVE_SN_ERROR:
                return context.getString(R.string.SaveSNError);
            case MODIDY_INFO_FAIL:
                return context.getString(R.string.TheInformationModificationFailed);
            // Also reached by any new constant added above until a case is written for it.
            default:
                return context.getString(R.string.unKnowError);

        }
    }
}
