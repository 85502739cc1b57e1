/*
 * Lets the user pick a start and an end date, fetches the sleep records between them and lists
 * them, so that selected records can be passed to the statistics screen. Two date dialogs write
 * year, month and day into the text views, and those text views are the state the dialogs and
 * getData share. Every date change, and each resume after a two second delay, runs getData(),
 * which validates the range and requests either the current user's or another user's records,
 * depending on isOther. initListView parses the reply, rebuilds the adapter and enables the query
 * button only when records came back.
 */
package com.smarthome.smartMattress.healthRecord;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.smarthome.Data.TempUser;
import com.smarthome.Data.bean.SleepRecord;
import com.smarthome.R;
import com.smarthome.netWork.callback.DefaultCallback;
import com.smarthome.netWork.netCollection.SmartMattressNet;
import com.smarthome.netWork.utils.BaseUrl;
import com.smarthome.smartMattress.healthResult.StatisticsActivity;
import com.smarthome.util.base.BaseFragment;
import com.smarthome.util.normal.StringUtils;
import com.smarthome.util.normal.ToastUtils;
import com.smarthome.util.view.SelectDateDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圖表 選擇一段時間
 */
public class SelectMoreTimeFrag extends BaseFragment {

    public static final String TAG = "SelectOneTimeFrag";

    @Bind(R.id.year)
    TextView year;

    @Bind(R.id.yearLay)
    RelativeLayout yearLay;

    @Bind(R.id.month)
    TextView month;

    @Bind(R.id.monthLay)
    RelativeLayout monthLay;

    @Bind(R.id.day)
    TextView day;

    @Bind(R.id.dayLay)
    LinearLayout dayLay;

    @Bind(R.id.year2)
    TextView year2;

    @Bind(R.id.yearLay2)
    RelativeLayout yearLay2;

    @Bind(R.id.month2)
    TextView month2;

    @Bind(R.id.monthLay2)
    RelativeLayout monthLay2;

    @Bind(R.id.day2)
    TextView day2;

    @Bind(R.id.dayLay2)
    LinearLayout dayLay2;

    @Bind(R.id.listView)
    ListView listView;

    @Bind(R.id.shadow)
    ImageView shadow;

    @Bind(R.id.query)
    Button query;

    /**
     * Host activity; getOtherEmail on it decides whose records are requested.
     */
    private HealthRecordActivity activity;

    /**
     * Dialogs for the first (start) and second (end) date rows; each writes its choice into its
     * own three text views.
     */
    private SelectDateDialog startData;

    private SelectDateDialog endData;

    /**
     * Replaced on each reply, and set to null when the reply has no Data key.
     */
    private List<SleepRecord> sleepRecords = new ArrayList<>();

    /**
     * Null until the first non-empty reply; it holds the rows and the selected IDs that query()
     * reads.
     */
    private RecordMoreAdapter recordAdpter;

    /**
     * True when another user's email is present, which switches the endpoints and adds the email
     * parameter.
     */
    private boolean isOther;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = getRootView(R.layout.frag_select_more_time);
        //自动生成資源id
        ButterKnife.bind(this, rootView);
        //初始化参数
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request runs two seconds after resume; if the view has been destroyed by then,
        // unbind has nulled year and getData() does nothing.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }, 2000);
    }

    //界面销毁
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //解除
        ButterKnife.unbind(this);
    }

    /**
     * 初始化参数
     */
    private void initView() {
        // The button stays disabled and dimmed until a reply with at least one record arrives.
        query.setEnabled(false);
        query.setAlpha(0.5f);
        activity = (HealthRecordActivity) getActivity();
        // An empty or null email means the user is viewing their own records.
        isOther = !TextUtils.isEmpty(activity.getOtherEmail());
        initDialog();
    }

    //网络请求获取数据
    private void getData() {
        // Guards against the delayed call from onResume arriving after unbind has cleared the
        // views.
        if (year != null) {
            Calendar startCalender = Calendar.getInstance();
            // These texts are set from integers in initDialog and the dialog callbacks, so they
            // parse; the month is reduced by one because Calendar months start at 0, so a shown 3
            // becomes Calendar month 2.
            startCalender.set(Integer.valueOf(year.getText().toString()), Integer.valueOf(month.getText().toString()) - 1, Integer.valueOf(day.getText().toString()));
            Calendar endCalender = Calendar.getInstance();
            endCalender.set(Integer.valueOf(year2.getText().toString()), Integer.valueOf(month2.getText().toString()) - 1, Integer.valueOf(day2.getText().toString()));
            // A start later than the end is refused with a toast, and no request is made.
            if (startCalender.after(endCalender)) {
                ToastUtils.showShortCenterLong(getActivity(), getString(R.string.beginDateIsLaterThanTheEndDate));
            } else {
                // The start is moved forward three months to serve as the upper limit; an end date
                // later than that limit is refused as too long.
                startCalender.add(Calendar.MONTH, 3);
                if (endCalender.after(startCalender)) {
                    ToastUtils.showShortCenterLong(getActivity(), getString(R.string.thePeriodSelectedIsTooLong));
                }else {
                    // Dates are sent as month/day/year without zero padding, so month 3 and day 5
                    // give 3/5/ followed by the year.
                    getData(month.getText().toString() + "/" + day.getText().toString() + "/" + year.getText().toString(), month2.getText().toString() + "/" + day2.getText().toString() + "/" + year2.getText().toString());
                }
            }
        }
    }

    private void getData(String startTime, String endTime) {
        // Both branches post to getCommonRecord and hand the reply to initListView; the other-user
        // branch uses a different endpoint and adds the email.
        if (isOther) {
            Map<String, String> map = new HashMap<>();
            //用户令牌
            map.put("token", TempUser.getToken());
            //记录查询的起始时间
            map.put("startTime", startTime);
            //记录查询的结束时间
            map.put("endTime", endTime);
            //记录查询用户
            map.put("email", activity.getOtherEmail());
            SmartMattressNet.getCommonRecord(map, BaseUrl.GET_OTHER_MORE_RECORD, new DefaultCallback(getBaseView()) {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    initListView(jsonObject);
                }
            });
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("token", TempUser.getToken());
            map.put("startTime", startTime);
            map.put("endTime", endTime);
            SmartMattressNet.getCommonRecord(map, BaseUrl.GET_MORE_RECORD, new DefaultCallback(getBaseView()) {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    initListView(jsonObject);
                }
            });
        }
    }

    //初始化结果列表
    private void initListView(JSONObject jsonObject) {
        Gson gson = new Gson();
        try {
            // The Data field is read as a string and parsed by Gson into a list of SleepRecord.
            sleepRecords = gson.fromJson(jsonObject.getString("Data"), new TypeToken<List<SleepRecord>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply without Data is handled like an empty result by the check below.
            sleepRecords = null;
        }
        // With nothing to show, the query button is disabled again.
        if (sleepRecords == null || sleepRecords.isEmpty()) {
            query.setAlpha(0.5f);
            query.setEnabled(false);
            // The old rows are cleared so results from an earlier range do not stay visible.
            if (recordAdpter != null) {
                recordAdpter.clear();
            }
        } else {
            // A new adapter is built for each non-empty reply, so any earlier row selection is
            // dropped.
            query.setAlpha(1f);
            query.setEnabled(true);
            // listview 正常情况
            recordAdpter = new RecordMoreAdapter(getContext(), 1, sleepRecords);
            //设置适配器
            listView.setAdapter(recordAdpter);
        }
    }

    private void initDialog() {
        startData = new SelectDateDialog(getBaseView());
        endData = new SelectDateDialog(getBaseView());
        Calendar c = Calendar.getInstance();
        // The dialog takes a one-based month, hence the added one; the end date defaults to today.
        endData.setSelection(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        this.year2.setText("" + c.get(Calendar.YEAR));
        this.month2.setText("" + (c.get(Calendar.MONTH) + 1));
        this.day2.setText("" + c.get(Calendar.DAY_OF_MONTH));
        // Each pick rewrites the end texts and re-runs getData(), so the range check and the
        // request follow every change.
        endData.setOnSelected(new SelectDateDialog.onSelected() {
            @Override
            public void onSelected(int year, int month, int day) {
                SelectMoreTimeFrag.this.year2.setText("" + year);
                SelectMoreTimeFrag.this.month2.setText("" + month);
                SelectMoreTimeFrag.this.day2.setText("" + day);
                getData();
            }
        });
        // The same Calendar is reused after the end date is set, so the start defaults to seven
        // days before today.
        c.add(Calendar.DATE, -7);
        startData.setSelection(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        this.year.setText("" + c.get(Calendar.YEAR));
        this.month.setText("" + (c.get(Calendar.MONTH) + 1));
        this.day.setText("" + c.get(Calendar.DAY_OF_MONTH));
        startData.setOnSelected(new SelectDateDialog.onSelected() {
            @Override
            public void onSelected(int year, int month, int day) {
                SelectMoreTimeFrag.this.year.setText("" + year);
                SelectMoreTimeFrag.this.month.setText("" + month);
                SelectMoreTimeFrag.this.day.setText("" + day);
                getData();
            }
        });
    }

    /**
     * isStart picks the start dialog; otherwise the end dialog opens.
     */
    private void showDataDialog(boolean isStart) {
        if (isStart) {
            // When the texts pass StringUtils.isNotEmpty, the dialog opens at the shown date;
            // otherwise its own default is used.
            if (StringUtils.isNotEmpty(year, month, day)) {
                startData.show(Integer.valueOf(year.getText().toString()), Integer.valueOf(month.getText().toString()), Integer.valueOf(day.getText().toString()));
            } else {
                startData.show();
            }
        } else {
            if (StringUtils.isNotEmpty(year2, month2, day2)) {
                endData.show(Integer.valueOf(year2.getText().toString()), Integer.valueOf(month2.getText().toString()), Integer.valueOf(day2.getText().toString()));
            } else {
                endData.show();
            }
        }
    }

    private void query() {
        // At least one record must be selected in the adapter before the statistics screen opens
        // with the selected IDs.
        if (recordAdpter != null && recordAdpter.getSelectIDs() != null && recordAdpter.getSelectIDs().size() > 0) {
            StatisticsActivity.start(getContext(), recordAdpter.getSelectIDs());
        } else {
            showToast(getString(R.string.SelectOnePeriodFromTheList));
        }
    }

    @OnClick({R.id.yearLay, R.id.monthLay, R.id.dayLay, R.id.query, R.id.yearLay2, R.id.monthLay2, R.id.dayLay2})
    public void onClick(View view) {
        // Any of the three start layouts opens the start dialog, and any of the three end layouts
        // opens the end dialog.
        switch (view.getId()) {
            case R.id.yearLay:
                showDataDialog(true);
                break;
            case R.id.monthLay:
                showDataDialog(true);
                break;
            case R.id.dayLay:
                showDataDialog(true);
                break;
            case R.id.yearLay2:
                showDataDialog(false);
                break;
            case R.id.monthLay2:
                showDataDialog(false);
                break;
            case R.id.dayLay2:
                showDataDialog(false);
                break;
            case R.id.query:
                query();
                break;
            default:
                break;
        }
    }
}
