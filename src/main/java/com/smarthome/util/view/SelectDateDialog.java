/*
 * Bottom-sheet date picker built from three wheels: year from 1900 to 2100, month 01 to 12, and a
 * day wheel whose list is swapped to match the chosen month. The constructor inflates the layout,
 * builds the string arrays and preselects 1980-01-01. Changes on the year or month wheel come back
 * through onChanged, which reloads the day list and pulls the day back into range. Pressing sure
 * reports the wheel indices converted back to year, month and day.
 */
package com.smarthome.util.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.smarthome.R;
import com.smarthome.util.base.BaseView;
import com.smarthome.util.view.wheelView.ArrayWheelAdapter;
import com.smarthome.util.view.wheelView.OnWheelChangedListener;
import com.smarthome.util.view.wheelView.WheelView;

public class SelectDateDialog implements OnWheelChangedListener{
    private WheelView year,month,day;
    private Dialog dialog;
    private TextView cancle,sure;
    private BaseView baseView;
    /**
     * Four prebuilt day lists, one per possible month length, so switching months only swaps the
     * adapter.
     */
    private String[] days_28;//天数
    private String[] days_29;//天数
    private String[] days_30;//天数
    private String[] days_31;//天数

    private onSelected onSelected;


    /**
     * baseView.getActivity() must already return an Activity, since the dialog, layout and
     * adapters are all built here.
     */
    public SelectDateDialog(BaseView baseView){
        this.baseView=baseView;
        intiView();
    }

    private void intiView() {
        dialog = new Dialog(baseView.getActivity(), R.style.ActionSheetDialog);
        View inflate = View.inflate(baseView.getActivity(), R.layout.select_date, null);
        dialog.setContentView(inflate);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        findView(inflate);
        initDta();
    }

    private void findView(View inflate) {
        cancle= (TextView) inflate.findViewById(R.id.cancle);
        sure= (TextView) inflate.findViewById(R.id.sure);
        year= (WheelView) inflate.findViewById(R.id.select_year);
        month= (WheelView) inflate.findViewById(R.id.select_month);
        day= (WheelView) inflate.findViewById(R.id.select_day);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Indices map back by adding 1900, 1 and 1, e.g. indices 80, 0, 0 give 1980, 1, 1;
                // with no listener set the dialog just closes.
                if (onSelected!=null){
                    onSelected.onSelected(year.getCurrentItem()+1900,month.getCurrentItem()+1,day.getCurrentItem()+1);
                }
                dialog.dismiss();
            }
        });
    }

    private void initDta() {
        // 201 entries, index 0 for 1900 up to index 200 for 2100.
        String[] year_str=new String[201];
        for (int i=1900;i<=2100;i++){
            year_str[i-1900]=i+"";
        }

        String[] month_str=new String[12];
        for (int i=1;i<=12;i++){
            if (i<10){
                month_str[i-1]="0"+i;
            }else {
                month_str[i-1]=i+"";
            }
        }

        days_28=new String[28];
        days_29=new String[29];
        days_30=new String[30];
        days_31=new String[31];


        // Each day string is shared by every list long enough to hold it: 1 to 28 go into all four
        // lists, 29 skips days_28, 30 only reaches days_30 and days_31, and 31 only days_31.
        for (int i=1;i <= 31 ; i++) {
            if ( i < 10 ) {
                days_31[i - 1] = days_30[i - 1] = days_29[i - 1] = days_28[i - 1] = "0" + i;
            } else if ( i == 31 ) {
                days_31[i - 1] = i + "";
            } else if ( i == 30 ) {
                days_31[i - 1] = days_30[i - 1] = i + "";
            } else if ( i == 29) {
                days_31[i - 1] = days_30[i - 1] = days_29[i - 1] = i + "";
            }else{
                days_31[i - 1] = days_30[i - 1] = days_29[i - 1] = days_28[i - 1] = i + "";
            }
        }



        year.setViewAdapter(new ArrayWheelAdapter<>(baseView.getActivity(), year_str));
        year.setVisibleItems(7);
        // 设置item的底部阴影样式
        year.setShadowColor(0xEFEFEFF5, 0xDFEFEFF5, 0x0FEFEFF5);
        // 设置中间的背景颜色
        year.setWheelBackground(R.color.w0);
        // The year and month wheels get this class as their listener; the day wheel gets none,
        // since changing the day never changes the month length.
        year.addChangingListener(this);



        month.setViewAdapter(new ArrayWheelAdapter<>(baseView.getActivity(), month_str));
        month.setVisibleItems(7);
        // 设置item的底部阴影样式
        month.setShadowColor(0xEFEFEFF5, 0xDFEFEFF5, 0x0FEFEFF5);
        // 设置中间的背景颜色
        month.setWheelBackground(R.color.w0);
        month.addChangingListener(this);

        // Starts with 31 days; setSelection below replaces it with the right list for the default
        // date.
        day.setViewAdapter(new ArrayWheelAdapter<>(baseView.getActivity(), days_31));
        day.setVisibleItems(7);
        // 设置item的底部阴影样式
        day.setShadowColor(0xEFEFEFF5, 0xDFEFEFF5, 0x0FEFEFF5);
        // 设置中间的背景颜色
        day.setWheelBackground(R.color.w0);

        setSelection(1980,1,1);


    }

    public void setSelection(int year,int month,int day){
        // Out-of-range years are clamped to the wheel ends, so 1850 selects 1900 and 2200 selects
        // 2100; month is used directly as index month-1, so it must be 1 to 12.
        int year_index=year-1900;
        if (year>2100){
            year_index=2100-1900;
        }else if (year<1900){
            year_index=0;
        }

        this.year.setCurrentItem(year_index);
        this.month.setCurrentItem(month-1);
        initDay(year,month);
        // A day past the month's end is pulled back to the last day, e.g. 2023-02-31 selects the
        // 28th.
        if (day>getMonthMaxDate(year,month)){
            this.day.setCurrentItem(getMonthMaxDate(year,month)-1);
        }else {
            this.day.setCurrentItem(day - 1);
        }
    }

    public void show(){
        dialog.show();
        // Runs after dialog.show() to stretch the shown window to the full screen width.
        bottom_FillWidth(baseView.getActivity(),dialog);
    }
    public void show(int year,int month,int day){

        setSelection(year,month,day);
        show();
    }

    public SelectDateDialog.onSelected getOnSelected() {
        return onSelected;
    }

    public void setOnSelected(SelectDateDialog.onSelected onSelected) {
        this.onSelected = onSelected;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        int select_year = year.getCurrentItem()+1900;
        int select_month = month.getCurrentItem()+1;
        int select_day = day.getCurrentItem()+1;

        // The day list is reloaded before clamping so the index set next fits the new list, e.g.
        // moving from March 31 to April leaves index 30, which is then set to 29 for the 30th.
        initDay(select_year,select_month);

        if (select_day>getMonthMaxDate(select_year,select_month)){

            day.setCurrentItem(getMonthMaxDate(select_year,select_month)-1);
        }
    }

    private void initDay(int year,int month){


        // A 31-day month falls to the default branch.
        switch (getMonthMaxDate(year,month)){
            case 28:
                day.setViewAdapter(new ArrayWheelAdapter<>(baseView.getActivity(), days_28));
                break;
            case 30:
                day.setViewAdapter(new ArrayWheelAdapter<>(baseView.getActivity(), days_30));
                break;
            case 29:
                day.setViewAdapter(new ArrayWheelAdapter<>(baseView.getActivity(), days_29));
                break;

            default:
                day.setViewAdapter(new ArrayWheelAdapter<>(baseView.getActivity(), days_31));
                break;
        }

    }


    public interface onSelected{
        void onSelected(int year,int month,int day);

    }


    private int getMonthMaxDate(int year,int month){

        // Months outside 1 to 12 fall through with the initial 30.
        int daysForMonth=30;
        switch (month){
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysForMonth=31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
               daysForMonth=30;
                break;

            case 2:
                // Gregorian leap rule: 2024 and 2000 give 29, while 1900 and 2023 give 28.
                if((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0) ) {
                    //闰年
                    daysForMonth = 29;
                }
                else {
                    //普通年
                    daysForMonth = 28;
                }
                break;


        }
        return daysForMonth;
    }

    public static void bottom_FillWidth(Activity activity, Dialog dialog){
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Only the width changes; the height stays as the window had it.
        p.width = d.getWidth();    //宽度设置为屏幕宽度
        dialog.getWindow().setAttributes(p);     //设置生效
    }
}
