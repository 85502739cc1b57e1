/*
 * Draws summary charts across several stored sleep records. start passes the record ids as the
 * "DATA" extra. initView loads each record from realm by id and sorts them by creation time. It
 * then sets the date range and report count and feeds four charts with each record's average heart
 * and breath, its score, its deep sleep hours and its deep plus light sleep hours. If the id list
 * is absent, or any id has no stored record, it shows a toast and the charts stay empty.
 */
package com.smarthome.smartMattress.healthResult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.smarthome.Data.bean.SleepRecord;
import com.smarthome.R;
import com.smarthome.util.base.BaseActivity;
import com.smarthome.util.normal.TimeUtils;
import com.smarthome.util.view.TitleUtils;
import com.smarthome.util.view.customView.MyChatView;
import com.smarthome.util.view.customView.MyChatView2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StatisticsActivity extends BaseActivity {
    public static final String TAG ="StatisticsActivity" ;
    @Bind(R.id.heartRadioChart)
    MyChatView heartRadioChart;
    @Bind(R.id.breathRadioChart)
    MyChatView breathRadioChart;
    @Bind(R.id.sleepQuantityLine)
    MyChatView sleepQuantityLine;
    @Bind(R.id.deepSleepChart)
    MyChatView2 deepSleepChart;
    @Bind(R.id.leftImage)
    ImageView leftImage;
    @Bind(R.id.leftText)
    TextView leftText;
    @Bind(R.id.leftImageClickRange)
    LinearLayout leftImageClickRange;
    @Bind(R.id.titleText)
    TextView titleText;
    @Bind(R.id.rightImage)
    ImageView rightImage;
    @Bind(R.id.rightImageClickRange)
    FrameLayout rightImageClickRange;
    @Bind(R.id.customTitle)
    RelativeLayout customTitle;
    @Bind(R.id.data)
    TextView data;
    @Bind(R.id.count)
    TextView count;
    @Bind(R.id.maxIcon)
    ImageView maxIcon;
    @Bind(R.id.midIcon)
    ImageView midIcon;
    @Bind(R.id.minIcon)
    ImageView minIcon;
    @Bind(R.id.sleepTotalTime)
    RelativeLayout sleepTotalTime;
    private ArrayList<String> recordIds;
    private ArrayList<SleepRecord> sleepRecords=new ArrayList<>();
    /**
     * Sorts ascending by creation time, and equal times compare as 0; comparing rather than
     * subtracting keeps the result within -1..1.
     */
    private Comparator<SleepRecord> comparator = new Comparator<SleepRecord>() {
        @Override
        public int compare(SleepRecord lhs, SleepRecord rhs) {
            return lhs.getCreatTime() < rhs.getCreatTime() ? -1 : (lhs.getCreatTime() > rhs.getCreatTime() ? 1 : 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activit_statistics);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Callers pass the ids of records already stored in realm; initView reads them back under the
     * same "DATA" key.
     */
    public static void start(Context context, ArrayList<String> records) {
        Intent starter = new Intent(context, StatisticsActivity.class);
        starter.putStringArrayListExtra("DATA", records);
        context.startActivity(starter);
    }


    private void initView() {
        recordIds= getIntent().getStringArrayListExtra("DATA");
        if (recordIds !=null){
            for (String id : recordIds) {
                // Takes the first stored record whose "id" field equals this id.
                SleepRecord sleepRecord =realm.where(SleepRecord.class).equalTo("id",id).findFirst();
                if (sleepRecord != null) {
                    sleepRecords.add(sleepRecord);
                }else {
                    showToast(getString(R.string.infoIsNull));
                    // Returning here skips the title, texts and charts, even for records already
                    // loaded.
                    return;
                }
            }
            Collections.sort(sleepRecords, comparator);//data sort
            TitleUtils titleUtils = new TitleUtils(getWindow().getDecorView());
            titleUtils.buildNormalJustLeftTitle(getString(R.string.statisticsAndAnalyze), this);

            // After sorting, index 0 holds the earliest record and the last index holds the
            // latest, giving the start and end of the range.
            String s = TimeUtils.getReportData(sleepRecords.get(0).getCreatTime(), getActivity());
            String e= TimeUtils.getReportData(sleepRecords.get(sleepRecords.size()-1).getCreatTime(), getActivity());
            data.setText(s+"-"+e);
            count.setText(getString(R.string.totalReports)+sleepRecords.size()+getString(R.string.totalReportsUnit));
            ArrayList<Float> heartData = new ArrayList<>();
            ArrayList<Float> breathData = new ArrayList<>();
            ArrayList<Float> totalSleepData = new ArrayList<>();
            ArrayList<Float> deepSleepData = new ArrayList<>();
            ArrayList<Float> sleepQuantity = new ArrayList<>();
            for (SleepRecord sleepRecord : sleepRecords) {
                heartData.add((float) sleepRecord.getAvgHeart());
                breathData.add((float) sleepRecord.getAvgBreath());
                sleepQuantity.add((float) sleepRecord.getScore());
                // Times are divided by 3600 to give hours, so 5400 becomes 1.5.
                deepSleepData.add(((float)sleepRecord.getDeepSleepTime())/3600f);
                // Total sleep is deep plus light time, so 3600 s deep and 1800 s light gives 1.5
                // hours.
                totalSleepData.add(((float)(sleepRecord.getDeepSleepTime()+sleepRecord.getLightSleepTime()))/3600f);
            }
            heartRadioChart.setValues(heartData);
            breathRadioChart.setValues(breathData);
            // deepSleepChart takes two series of the same length: deep sleep hours and total sleep
            // hours.
            deepSleepChart.setValues(deepSleepData);
            deepSleepChart.setValues2(totalSleepData);
            String sleepQualityUnit = getString(R.string.SleepQualityUnit);
            // The score chart uses one unit string for all three of its scale labels, set before
            // the values and rebuild.
            sleepQuantityLine.setMaxUnit(sleepQualityUnit);
            sleepQuantityLine.setMidUnit(sleepQualityUnit);
            sleepQuantityLine.setMinUnit(sleepQualityUnit);
            sleepQuantityLine.setValues(sleepQuantity);
            sleepQuantityLine.rebuild();
        }else {
            // A start without the "DATA" extra ends here with only a toast.
            showToast(getString(R.string.infoIsNull));
        }
    }
}
