/*
 * Shows a sleep report for one stored sleep record. start puts the record id into the launching
 * intent. onCreate inflates the layout, binds the annotated views, then fills them from a Realm
 * query for that id, or shows a toast instead when the id is empty or no record matches. With a
 * record found, it writes the date, score, averages and counts into text views and builds four
 * ReportBar charts: time in bed split at the moment of falling asleep, the deep and light sleep
 * shares, and total sleep time.
 */
package com.smarthome.smartMattress.healthResult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.smarthome.util.view.customView.GradeView;
import com.smarthome.util.view.customView.ReportBar;
import com.smarthome.util.view.customView.ReportItem;

/**
 * 检测报告
 */
public class ExaminingReportActivity extends BaseActivity {
    @Bind(R.id.reportBar1)
    ReportBar reportBar1;
    @Bind(R.id.reportBar2)
    ReportBar reportBar2;
    @Bind(R.id.shallowSleep)//浅睡
            ReportBar shallowSleep;
    @Bind(R.id.total)
    ReportBar total;
    @Bind(R.id.examData)
    TextView examData;//检测时间
    @Bind(R.id.hearBeat)
    TextView hearBeat;//平均心跳
    @Bind(R.id.breath)
    TextView breath;//平均呼吸
    @Bind(R.id.up)
    TextView up;//离床次数
    @Bind(R.id.turn)
    TextView turn;//翻身次数

    @Bind(R.id.leftImage)
    ImageView leftImage;
    @Bind(R.id.leftText)
    TextView leftText;
    @Bind(R.id.leftImageClickRange)//返回键
            LinearLayout leftImageClickRange;

    @Bind(R.id.titleText)
    TextView titleText;

    @Bind(R.id.rightImage)
    ImageView rightImage;
    @Bind(R.id.rightImageClickRange)
    FrameLayout rightImageClickRange;

    @Bind(R.id.customTitle)
    RelativeLayout customTitle;

    @Bind(R.id.heartTop)//心跳详情
            FrameLayout heartTop;
    @Bind(R.id.hearBeatLay)
    RelativeLayout hearBeatLay;

    @Bind(R.id.breathTop)//呼吸详情
            FrameLayout breathTop;
    @Bind(R.id.breathLay)
    RelativeLayout breathLay;

    @Bind(R.id.upTop)//离床详情
            FrameLayout upTop;
    @Bind(R.id.upLay)
    RelativeLayout upLay;

    @Bind(R.id.turnTop)//翻身详情
            FrameLayout turnTop;
    @Bind(R.id.turnLay)
    RelativeLayout turnLay;

    @Bind(R.id.gradeView)
    GradeView gradeView;

    /**
     * Record id read from the "DATA" extra; it is null or empty when the activity is started
     * without one.
     */
    private String selectedId;
    /**
     * Loaded in initView. The build methods read it without a null check, so they may only run
     * after the lookup has found a record.
     */
    private SleepRecord sleepRecord;

    /**
     * The id is stored under "DATA", which must match the key initView reads.
     */
    public static void start(Context context, String selectedId) {
        Intent intent = new Intent(context, ExaminingReportActivity.class);
        intent.putExtra("DATA", selectedId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before bind, which finds views in it, and bind must finish
        // before initView, which writes to those views.
        setContentView(R.layout.activity_examining_report);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        selectedId = getIntent().getStringExtra("DATA");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string; either case
        // leaves the screen unfilled apart from the toast.
        if (TextUtils.isEmpty(selectedId)) {
            showToast(getString(R.string.infoIsNull));
        } else {
            // Takes the first record whose id field equals the passed id, or null when none
            // matches.
            sleepRecord = realm.where(SleepRecord.class).equalTo("id", selectedId).findFirst();
            if (sleepRecord == null) {
                showToast(getString(R.string.infoIsNull));
                // Returning here leaves the title and every value below unset.
                return;
            }
            //customTitle
            TitleUtils titleUtils = new TitleUtils(getWindow().getDecorView());
            // The title is built only for a found record. Below, each number is joined with an
            // empty string so setText receives text; given an int, TextView.setText would instead
            // treat it as a string resource id.
            titleUtils.buildNormalJustLeftTitle(getString(R.string.examiningReport), this);
            //time
            examData.setText(getString(R.string.TrackingDate) + " " + TimeUtils.getReportData(sleepRecord.getCreatTime(), getActivity()));
            //grade
            gradeView.setGrade(sleepRecord.getScore());
            //心跳
            hearBeat.setText(sleepRecord.getAvgHeart() + "");
            //呼吸
            breath.setText(sleepRecord.getAvgBreath() + "");
            //体动
            turn.setText(sleepRecord.getTurnNum() + "");
            //离床
            up.setText(sleepRecord.getOutNum() + "");
            //睡眠图表
            buildBar1();
            buildDeepSleep();
            buildShallowSleep();
            buildTotal();
        }

    }


    private void buildBar1() {
        // Time in bed is out-of-bed minus go-to-bed, and it is the divisor for the fall-asleep
        // split below.
        long sleeplong = sleepRecord.getOutOfBed() - sleepRecord.getGoToBed();
        long fallsleepStartPercent;
        long fallsleepEndPercent;
        // With no time in bed the split cannot be computed, so fixed 20/80 positions are shown
        // instead.
        if (sleeplong == 0) {
            fallsleepStartPercent = 20;
            fallsleepEndPercent = 80;
        } else {
            // Integer division truncates. With go-to-bed 0, sleep start 30 and out-of-bed 240, the
            // span is 240 and the start share is 3000 / 240 = 12, leaving 88 for the rest.
            fallsleepStartPercent = 100 * (sleepRecord.getSleepStart() - sleepRecord.getGoToBed()) / sleeplong;
            fallsleepEndPercent = 100 - fallsleepStartPercent;
        }
        reportBar1.setBarHeight(getResources().getDimension(R.dimen.y50));
        // The three item percents, 0, the start share and the end share, add up to this 100.
        reportBar1.setTotalPercent(100);

        ReportItem getbed = new ReportItem();
        getbed.setItemColor(getResources().getColor(R.color.getbedColor));
        getbed.setItemRadios(getResources().getDimension(R.dimen.y61));
        // The go-to-bed item sits at 0 percent; its label below the bar is the go-to-bed time.
        getbed.setPercent(0);
        getbed.setNoteColor(getResources().getColor(R.color.b333333));
        getbed.setNote(getString(R.string.gotoBed));
        getbed.setNoteSize(13);
        getbed.setBottomText(TimeUtils.getHHMM(sleepRecord.getGoToBed()));
        getbed.setBottomTextColor(getResources().getColor(R.color.b333333));
        getbed.setBottonTextSize(13);
        getbed.setBottomTextPadding(10);
        reportBar1.addItem(getbed);

        ReportItem gotosleep = new ReportItem();
        gotosleep.setItemColor(getResources().getColor(R.color.gotosleep));
        gotosleep.setItemRadios(getResources().getDimension(R.dimen.y61));
        gotosleep.setPercent(fallsleepStartPercent);
        // Each later item takes the previous item's colour as its left bar colour: gotosleep
        // follows the in-bed colour, and getUp follows the fall-asleep colour.
        gotosleep.setLeftBarColor(getResources().getColor(R.color.getbedColor));
        gotosleep.setNoteColor(getResources().getColor(R.color.w0));
        gotosleep.setNote(getString(R.string.FallSleep));
        gotosleep.setNoteSize(13);
        gotosleep.setBottomText(TimeUtils.getHHMM(sleepRecord.getSleepStart()));
        gotosleep.setBottomTextColor(getResources().getColor(R.color.b333333));
        gotosleep.setBottonTextSize(13);
        gotosleep.setBottomTextPadding(10);
        reportBar1.addItem(gotosleep);

        ReportItem getUp = new ReportItem();
        getUp.setItemColor(getResources().getColor(R.color.getbedColor));
        getUp.setItemRadios(getResources().getDimension(R.dimen.y61));
        getUp.setPercent(fallsleepEndPercent);
        getUp.setLeftBarColor(getResources().getColor(R.color.gotosleep));
        getUp.setNoteColor(getResources().getColor(R.color.b333333));
        getUp.setNote(getString(R.string.GetUp));
        getUp.setNoteSize(13);
        getUp.setBottomText(TimeUtils.getHHMM(sleepRecord.getOutOfBed()));
        getUp.setBottomTextColor(getResources().getColor(R.color.b333333));
        getUp.setBottonTextSize(13);
        getUp.setBottomTextPadding(10);
        reportBar1.addItem(getUp);

        reportBar1.rebuild();
    }

    private void buildDeepSleep() {
        reportBar2.setBarHeight(getResources().getDimension(R.dimen.y50));
        reportBar2.setTotalPercent(100);
        // The note joins the label with the deep sleep time as formatted by TimeUtils.
        reportBar2.setTotalNote(getString(R.string.deepSleepTimeLong) + TimeUtils.getReportSleeLong(sleepRecord.getDeepSleepTime(), getActivity()));
        reportBar2.setTotalNoteColor(getResources().getColor(R.color.b333333));
        reportBar2.setTotalNoteSize(13);

        ReportItem deep = new ReportItem();
        deep.setItemColor(getResources().getColor(R.color.frontCircleColor));
        deep.setLeftBarColor(getResources().getColor(R.color.frontCircleColor));
        deep.setItemRadios(getResources().getDimension(R.dimen.y50));
        // Deep and light sleep together form the base for both share bars. With deep 90 and light
        // 210 the sum is 300, and deep gets 100 * 90 / 300 = 30.
        long sleepSum = sleepRecord.getLightSleepTime() + sleepRecord.getDeepSleepTime();
        // no recorded sleep: avoid dividing by zero
        deep.setPercent(sleepSum == 0 ? 0 : 100 * sleepRecord.getDeepSleepTime() / sleepSum);
        deep.setNoteColor(getResources().getColor(R.color.w0));
        deep.setNote(getString(R.string.DeepSleep_bar));
        deep.setNoteSize(12);
        reportBar2.addItem(deep);

        reportBar2.rebuild();
    }

    private void buildShallowSleep() {
        shallowSleep.setBarHeight(getResources().getDimension(R.dimen.y50));
        shallowSleep.setTotalPercent(100);
        shallowSleep.setTotalNote(getString(R.string.lightSleepTimeLong) + TimeUtils.getReportSleeLong(sleepRecord.getLightSleepTime(), getActivity()));
        shallowSleep.setTotalNoteColor(getResources().getColor(R.color.b333333));
        shallowSleep.setTotalNoteSize(13);

        ReportItem light = new ReportItem();
        light.setItemColor(getResources().getColor(R.color.shallowSleep));
        light.setLeftBarColor(getResources().getColor(R.color.shallowSleep));
        light.setItemRadios(getResources().getDimension(R.dimen.y50));
        // This uses the same base as the deep bar, so light 210 of 300 gives 70. Truncation can
        // leave the two shares short of 100: deep 100 and light 200 give 33 and 66.
        long sleepSum = sleepRecord.getLightSleepTime() + sleepRecord.getDeepSleepTime();
        // no recorded sleep: avoid dividing by zero
        light.setPercent(sleepSum == 0 ? 0 : 100 * sleepRecord.getLightSleepTime() / sleepSum);
        light.setNoteColor(getResources().getColor(R.color.w0));
        light.setNote(getString(R.string.LightSleep_bar));
        light.setNoteSize(12);
        shallowSleep.addItem(light);

        shallowSleep.rebuild();
    }

    private void buildTotal() {
        total.setBarHeight(getResources().getDimension(R.dimen.y50));
        total.setTotalPercent(100);
        // The total note formats deep plus light sleep, not the time in bed that the first bar
        // uses.
        total.setTotalNote(getString(R.string.totalTimeLong) + TimeUtils.getReportSleeLong(sleepRecord.getDeepSleepTime() + sleepRecord.getLightSleepTime(), getActivity()));
        total.setTotalNoteColor(getResources().getColor(R.color.b333333));
        total.setTotalNoteSize(13);

        ReportItem totalItem = new ReportItem();
        totalItem.setItemColor(getResources().getColor(R.color.gotosleep));
        totalItem.setLeftBarColor(getResources().getColor(R.color.gotosleep));
        totalItem.setItemRadios(getResources().getDimension(R.dimen.y50));
        // A single item fills the whole bar, so this chart's information is carried only by its
        // note.
        totalItem.setPercent(100);
        totalItem.setNoteColor(getResources().getColor(R.color.w0));
        totalItem.setNote(getString(R.string.total_bar));
        totalItem.setNoteSize(12);
        total.addItem(totalItem);

        total.rebuild();
    }

}
