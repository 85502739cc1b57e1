/*
 * Shows the sleep records of a single chosen day and opens the examining report for the selected
 * record. initView sets the date texts to today, wires the date dialog and requests today's
 * records at once. Each later pick in the dialog updates the texts and requests that day again.
 * initListView parses each reply in reverse order into a fresh adapter and enables the query
 * button only when records exist; the button reads the adapter's selection.
 */
package com.smarthome.smartMattress.healthRecord;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.smarthome.smartMattress.healthResult.ExaminingReportActivity;
import com.smarthome.util.base.BaseFragment;
import com.smarthome.util.normal.StringUtils;
import com.smarthome.util.view.SelectDateDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 選擇某一天的記錄
 */
public class SelectOneTimeFrag extends BaseFragment {

    public static final String TAG = "SelectOneTimeFrag";

    @Bind(R.id.listView)
    ListView listView;

    @Bind(R.id.query)
    Button query;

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


    private List<SleepRecord> sleepRecords = new ArrayList<>();

    /**
     * Null until a non-empty reply arrives; its selection decides whether a report can be opened.
     */
    private RecordOneAdpter recordOneAdpter;

    /**
     * A single dialog serves all three date layouts.
     */
    private SelectDateDialog selectDateDialog;

    private HealthRecordActivity activity;

    private boolean isOther;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = getRootView(R.layout.frag_select_one_time);
        //自动生成的ID
        ButterKnife.bind(this, rootView);
        //初始化
        initView();

        return rootView;
    }

    /**
     * 初始化
     */
    private void initView() {
        activity = (HealthRecordActivity) getActivity();
        //没有其他用户的邮箱时，isOther为false
        this.isOther = !TextUtils.isEmpty(activity.getOtherEmail());

        selectDateDialog = new SelectDateDialog(getBaseView());
        // c is used both for the dialog's default and for the first request, so both start on
        // today.
        final Calendar c = Calendar.getInstance();
        selectDateDialog.setSelection(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        this.year.setText("" + c.get(Calendar.YEAR));
        this.month.setText("" + (c.get(Calendar.MONTH) + 1));
        this.day.setText("" + c.get(Calendar.DAY_OF_MONTH));
        // The dialog's month is one-based and goes straight into the text and the request string,
        // with no conversion.
        selectDateDialog.setOnSelected(new SelectDateDialog.onSelected() {
            @Override
            public void onSelected(int year, int month, int day) {
                SelectOneTimeFrag.this.year.setText("" + year);
                SelectOneTimeFrag.this.month.setText("" + month);
                SelectOneTimeFrag.this.day.setText("" + day);
                // The request string is month/day/year without zero padding.
                getData(month + "/" + day + "/" + year);
            }
        });
        // The query button stays disabled until a reply holds at least one record.
        query.setEnabled(false);
        query.setAlpha(0.5f);

        // The integer addition runs before the string join, so Calendar month 2 plus one gives 3
        // at the start of the string.
        getData(c.get(Calendar.MONTH) + 1 + "/" + c.get(Calendar.DAY_OF_MONTH) + "/" + c.get(Calendar.YEAR));
    }


    //获取年月日的数据，网络请求返回结果
    private void getData(String time) {
        // Both branches pass the reply to initListView; the other-user branch uses another
        // endpoint and adds the email.
        if (isOther) {
            Map<String, String> map = new HashMap<String, String>();
            //用户
            map.put("token", TempUser.getToken());
            //时间
            map.put("time", time);
            //其他用户的邮箱
            map.put("email", activity.getOtherEmail());
            SmartMattressNet.getCommonRecord(map, BaseUrl.GET_OTHER_RECORD, new DefaultCallback(getBaseView()) {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    //初始化结果列表
                    initListView(jsonObject);
                }
            });
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("token", TempUser.getToken());
            map.put("time", time);
            SmartMattressNet.getCommonRecord(map, BaseUrl.GET_RECORD, new DefaultCallback(getBaseView()) {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    //初始化结果列表
                    initListView(jsonObject);
                }
            });
        }

    }

    //初始化结果列表
    private void initListView(JSONObject jsonObject) {
        Gson gson = new Gson();
        try {
            // Gson turns the Data string into a list of SleepRecord; a missing Data key is caught
            // below and treated as an empty result.
            sleepRecords = gson.fromJson(jsonObject.getString("Data"), new TypeToken<List<SleepRecord>>() {
            }.getType());
            if (sleepRecords != null) {
                // The list is shown in the reverse of the order the server sent.
                Collections.reverse(sleepRecords);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sleepRecords = null;
        }
        // With no records, the old rows are cleared and the button is disabled, so a report cannot
        // be opened for a stale day.
        if (sleepRecords == null || sleepRecords.isEmpty()) {
            query.setEnabled(false);
            query.setAlpha(0.5f);
            if (recordOneAdpter != null) {
                recordOneAdpter.clear();
            }
        } else {
            query.setEnabled(true);
            query.setAlpha(1f);
            recordOneAdpter = new RecordOneAdpter(getContext(), 1, sleepRecords);
            listView.setAdapter(recordOneAdpter);
        }
    }

    /**
     * 出现Dialog
     */
    private void showSelectDay() {
        // Opens at the shown date when all three texts are present.
        if (StringUtils.isNotEmpty(year, month, day)) {
            selectDateDialog.show(Integer.valueOf(year.getText().toString()), Integer.valueOf(month.getText().toString()), Integer.valueOf(day.getText().toString()));
        } else {
            // With no shown date, the dialog opens at today.
            final Calendar c = Calendar.getInstance();
            selectDateDialog.show(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * 去向诊报告
     */
    private void gotoExaminingReport() {
        // A selection of -1 means no row is chosen; otherwise the selected record's id is passed
        // to the report screen.
        if (recordOneAdpter != null && recordOneAdpter.getSelection() != -1) {
            ExaminingReportActivity.start(getContext(), recordOneAdpter.getSelectedId());
        } else {
            showToast(getString(R.string.AtLeastSelectOneReportFromTheList));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * The three date layouts all open the same day dialog.
     */
    @OnClick({R.id.yearLay, R.id.monthLay, R.id.dayLay, R.id.query})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yearLay:
                showSelectDay();
                break;
            case R.id.monthLay:
                showSelectDay();
                break;
            case R.id.dayLay:
                showSelectDay();
                break;
            case R.id.query:
                gotoExaminingReport();
                break;
            default:
                break;
        }
    }
}
