/*
 * String checks and conversions for form input, dates and rounding.
 */
package com.smarthome.util.normal;

import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Returns false at the first view with empty text; passing no views at all gives true.
     */
    public static boolean isNotEmpty(TextView...views){
        for (TextView view:views){
            String s = view.getText().toString();
            if (TextUtils.isEmpty(s)){
                return false;
            }
        }
        return true;
    }

    /**
     * 验证邮箱是否合格
     * @param str
     * @return
     */
    public static boolean isEmail(String str){
        String regex = "[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+";
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(str);
        return m.matches();
    }
    /**
     * 验证密码是否合格
     * @param str
     * @return
     */
    public static boolean isPasswordOk(String str){
        // Only 6 to 16 ASCII letters or digits pass.
        String regex = "^[a-zA-Z0-9]{6,16}$";
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * Zero-based month in, two-digit one-based text out: 0 gives "01", 9 gives "10".
     */
    public static String getMonth(int month){
        if (month<9){
            return "0"+(month+1);
        }else {
            return "" + (month + 1);
        }
    }


    public static String getJsonData(String mdy){
        // Splits "03/15/2020" into month, day and year JSON fields; fewer than three parts returns
        // the input unchanged.
        String[] strings = mdy.split("/");
        if (strings.length>=3){
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("month",strings[0]);
            jsonObject.addProperty("day",strings[1]);
            jsonObject.addProperty("year",strings[2]);
            Log.d("StringUtils",jsonObject.toString());
            return jsonObject.toString();
        }

        return mdy;
    }

    /**
     * 四舍五入 保留一位小数点
     * @param a
     * @return
     */
    public static float  getOne(float a){


        // 2.36 becomes 23.6, rounds to 24, then 2.4.
        return  (Math.round(a*10))/10f;
    }

}
