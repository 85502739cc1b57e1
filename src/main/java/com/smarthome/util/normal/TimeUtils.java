/*
 * Formats millisecond timestamps and second counts into display text, using fixed patterns or
 * patterns and labels from string resources.
 */
package com.smarthome.util.normal;

import android.content.Context;

import com.smarthome.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    public static long  currentTime(){
        return System.currentTimeMillis();
    }

    public static String getHHMM(long mTime){
        // A new SimpleDateFormat is built per call with the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(mTime));

    }

    public static String getyymmdd(long mTime){
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(new Date(mTime));

    }

    public static String getReportData(long mTime, Context context){
         // The pattern comes from R.string.date_format_report and is applied in the locale of the
         // current configuration.
         SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.date_format_report), context.getResources().getConfiguration().locale);

        return format.format(new Date(mTime));
    }

    /**
     * 5430 seconds give 1 hour 30 minutes; leftover seconds are dropped.
     */
    public static String getReportSleeLong(long seconds, Context context){

        // The result starts with a space, and each number is followed by its resource label.
        long hour = seconds / 3600;
        long minute = (seconds % 3600) / 60;
        return " " + hour + " " + context.getString(R.string.reportHours) + " " + minute + " " + context.getString(R.string.reportMinutes);
    }
}
