package com.smarthome.util.view.customView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.ViewGroup;

import com.smarthome.Data.bean.SleepRecord;
import com.smarthome.R;
import com.smarthome.smartMattress.healthResult.ExaminingReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import io.realm.Realm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The report's ring and bars, and the statistics' curve, as they draw and animate. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomViewTest {

    /** Runs the frames of the next ms ms (with frames paused, one idle runs at most one frame). */
    private static void idleFor(long ms) {
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The report's ring and bar end at the record's score and at full length. */
    @Test
    public void reportAnimationsEndAtTheRecordsValues() {
        SleepRecord night = new SleepRecord();
        night.setId("n1");
        night.setScore(80);
        night.setOutOfBed(28800000);
        night.setSleepStart(1800000);
        night.setDeepSleepTime(3600);
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(night));
        Activity report = Robolectric.buildActivity(ExaminingReportActivity.class, new Intent().putExtra("DATA", "n1")).setup().get();
        GradeView grade = report.findViewById(R.id.gradeView);
        ReportBar bar = report.findViewById(R.id.total);
        ViewGroup content = (ViewGroup) grade.getParent(), scroll = (ViewGroup) content.getParent();
        ShadowChoreographer.setPaused(true); // frames only as the clock moves

        // put back on the screen, the ring counts up again; rebuilt, the bar grows again
        scroll.removeView(content);
        scroll.addView(content);
        bar.rebuild();
        idleFor(300);
        // taken off and put back while both still run
        scroll.removeView(content);
        scroll.addView(content);
        idleFor(3000);
        assertEquals(80, grade.getGrade());
        assertEquals(100, bar.getTotalPercent(), 0);

        // built again while it still grows
        bar.rebuild();
        idleFor(300);
        bar.rebuild();
        idleFor(2000);
        assertEquals(100, bar.getTotalPercent(), 0);
    }

    /** A ring built in code (so without a note) with padding draws, and nothing in the padding. */
    @Test
    public void gradeViewWithoutNoteKeepsItsRingInsidePadding() {
        GradeView ring = new GradeView(RuntimeEnvironment.getApplication());
        ring.setTotalGrade(100);
        ring.setGrade(60);
        ring.setCircleStrokeWidth(10);
        ring.setBackCircleColor(Color.GRAY);
        ring.setFrontCircleColor(Color.GREEN);
        ring.setPadding(40, 40, 0, 0);
        ring.layout(0, 0, 200, 200);
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(b));
        for (int i = 0; i < 200 * 40; i++) {
            assertEquals(0, b.getPixel(i % 40, i / 40) | b.getPixel(i / 40, i % 40));
        }
        assertTrue(b.getPixel(120 + 70, 120) != 0);
    }

    /** The statistics' charts label the data given last. */
    @Test
    public void chartLabelsFollowNewValues() {
        Context app = RuntimeEnvironment.getApplication();
        MyChatView chart = new MyChatView(app);
        MyChatView2 sleep = new MyChatView2(app);
        chart.layout(0, 0, 900, 600);
        sleep.layout(0, 0, 900, 600);
        List<String> texts = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        };
        chart.setValues(Arrays.asList(60f, 70f, 80f));
        chart.draw(canvas);
        chart.setValues(Arrays.asList(50f, 55f, 90f));
        texts.clear();
        chart.draw(canvas);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("90", "65", "50")));

        sleep.setValues2(Arrays.asList(8f, 8f, 8f));
        sleep.setValues(Arrays.asList(2f, 3f, 4f));
        sleep.draw(canvas);
        sleep.setValues(Arrays.asList(1f, 3f, 6f));
        texts.clear();
        sleep.draw(canvas);
        String h = app.getString(R.string.deepSleepAmountHourUnit);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("6.0" + h, "3.3" + h, "1.0" + h)));
    }
}
