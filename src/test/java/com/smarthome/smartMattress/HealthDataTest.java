/*
 * Robolectric tests that drive the smart-mattress health screens against a live test server, as an
 * owner of a mattress and as a viewer who follows that owner. Each test first makes sure both
 * accounts exist, the mattress is bound and the follow is agreed (users), signs one account in,
 * then opens screens from the main screen by clicking, picking up each started intent with next().
 * Every activity opened through open() is kept in a shared static list and torn down after the
 * test, so screens never outlive it. Server records read directly (records) are the expected
 * values the screens are compared against, and reflection helpers reach private fields and
 * int-parameter methods of the live screen to feed and inspect it by hand.
 */
package com.smarthome.smartMattress;

import static com.smarthome.TestServer.await;
import static com.smarthome.TestServer.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.smarthome.MainActivity;
import com.smarthome.R;
import com.smarthome.TestServer;
import com.smarthome.friend.FriendActivity;
import com.smarthome.friend.MyAttentionFrag;
import com.smarthome.smartMattress.healthRecord.HealthRecordActivity;
import com.smarthome.smartMattress.healthRecord.RecordOneAdpter;
import com.smarthome.smartMattress.healthRecord.SelectMoreTimeFrag;
import com.smarthome.smartMattress.healthRecord.SelectOneTimeFrag;
import com.smarthome.smartMattress.healthResult.ExaminingReportActivity;
import com.smarthome.smartMattress.healthResult.RealTimeDataActivity;
import com.smarthome.smartMattress.healthResult.StatisticsActivity;
import com.smarthome.util.normal.TimeUtils;
import com.smarthome.util.view.LoadingDialog;
import com.smarthome.util.view.customView.GradeView;
import com.smarthome.util.view.customView.MyChatView;
import com.smarthome.util.view.customView.MyChatView2;
import com.smarthome.util.view.customView.ReportBar;
import com.smarthome.util.view.customView.ReportItem;
import com.smarthome.util.view.customView.SleepState;
import com.smarthome.util.view.wheelView.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Health data: live readings, the records of a day and of a period, the report and the statistics,
 * for one's own mattress and for a followed user's.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthDataTest {
    /**
     * Both accounts share one password; the emails identify the accounts on the server across
     * runs.
     */
    private static final String OWNER = "health9.owner@test.com", VIEWER = "health9.viewer@test.com", PW = "secret99";
    /**
     * Set by users(); every test that reads live data or records goes through users() first, so
     * this is filled before use.
     */
    private static String serial;

    /**
     * Logs in; when the answer's Code is 1001 the account is registered with the same password and
     * login is tried once more, so a fresh server still yields a token.
     */
    private static String token(String email) throws Exception {
        JSONObject a = post(9001, "login/login", "email", email, "password", PW);
        if (a.getInt("Code") == 1001) {
            TestServer.register(email, PW, "Ann", "Health");
            a = post(9001, "login/login", "email", email, "password", PW);
        }
        return a.getJSONObject("Data").getString("token");
    }

    /** The owner has a mattress (SN3); the viewer follows the owner. */
    private static void users() throws Exception {
        // Runs before any request, so every later post finds the server ready.
        TestServer.ensure();
        String owner = token(OWNER), viewer = token(VIEWER);
        serial = TestServer.SN3;
        // Either answer code 1 or 1002 counts as bound, so running the tests again against a
        // server that already has the binding still passes.
        int code = post(9002, "device/add", "token", owner, "sn_all", serial + "10000001",
                "timeZoneId", TimeZone.getDefault().getID()).getInt("Code");
        assertTrue("the mattress is bound", code == 1 || code == 1002);
        // The viewer applies to follow the owner and the owner agrees; neither answer is checked,
        // so repeated runs do not fail here.
        post(9001, "login/apply", "token", viewer, "email", OWNER);
        post(9001, "login/handle", "token", owner, "email", VIEWER, "handle", "agree");
    }

    /** The owner's records of the last 7 days, oldest first, as the server has them. */
    private static List<JSONObject> records() throws Exception {
        // The range ends today and starts seven days earlier; the list comes back oldest first, so
        // index 1 is the newer night and index 0 the older one in the tests below.
        Calendar c = Calendar.getInstance();
        String end = mdy(c);
        c.add(Calendar.DATE, -7);
        JSONArray a = post(9002, "device/getData", "token", token(OWNER), "startTime", mdy(c), "endTime", end).getJSONArray("Data");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            list.add(a.getJSONObject(i));
        }
        return list;
    }

    private static String mdy(Calendar c) {
        // Month is 0-based in Calendar, hence the +1; no zero padding, so month index 0 with day 5
        // gives "1/5/" followed by the year.
        return (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH) + "/" + c.get(Calendar.YEAR);
    }

    private static <T extends Activity> T next(Class<T> type) {
        // Takes the oldest started intent not yet consumed; fromMain clears the queue first so
        // this is the one the last click started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Reopening with the same intent keeps its extras, such as the serial or the ids the
        // screens were given.
        return open(type, intent);
    }

    /** Screens opened by a test; closed after it, so that none keeps observing the user's info. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so views and
        // fragments exist when this returns.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    @After
    public void closeScreens() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again (its flag is static)
        // Skips screens already destroyed, such as ones a test closed itself, since destroying
        // twice would fail.
        for (ActivityController<?> c : opened) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // The list is static, so it must be emptied or the next test would try to close these
        // again.
        opened.clear();
    }

    /** Signs in and opens a screen from the main screen (its permissions granted: it asks none). */
    private static <T extends Activity> T fromMain(String email, int item, Class<T> type) throws Exception {
        users();
        TestServer.signIn(email, PW);
        // Granted before MainActivity opens, so it shows no permission prompt that would swallow
        // the click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Drops intents left over from earlier steps, so next() sees only the screen this click
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Opened with no intent, as the launcher would; the item id picks which screen the click
        // should start.
        click(open(MainActivity.class, null).findViewById(item));
        return next(type);
    }

    /** The viewer's friends screen, with the followed owner's row. */
    private static View ownerRowForViewer() throws Exception {
        FriendActivity friends = fromMain(VIEWER, R.id.friendsLay, FriendActivity.class);
        ListView rows = page(friends, MyAttentionFrag.class).findViewById(R.id.listView);
        // The viewer follows exactly one user, so a single row means the owner's row is laid out
        // and ready.
        assertTrue(await(() -> rows.getAdapter() != null && rows.getChildCount() == 1));
        return rows.getChildAt(0);
    }

    /** Reads the serial on the server until its next reading is the first (heart 60). */
    private static void readingsFromStart(String sn) throws Exception {
        // Each post consumes one reading on the server; the loop stops right after the reading
        // with heart 0 was taken, or after four posts, so with a cycle of 60, 70, 80, 0 the next
        // reading is the first one.
        for (int i = 0; i < 4 && post(9000, "api/realdata", "sn", sn).getJSONObject("Data").getInt("heart") != 0; i++) {
        }
    }

    /** Clicks and lets the main looper run (ButterKnife ignores a click until its last one has). */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long seconds) {
        // Advances the looper clock, so delayed posts such as the ten-second polls run without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the runtime class itself, not its superclasses, so
            // the field must be declared there.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field fails the test instead of surfacing as a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** The strip as runs "STATE slots". */
    private static String strip(RealTimeDataActivity live) {
        @SuppressWarnings("unchecked")
        List<SleepState> states = (List<SleepState>) field(live, "sleepStates");
        // The number of drawn child views must match the list, so the string also checks that the
        // layout follows the data.
        assertEquals(states.size(), ((android.view.ViewGroup) live.findViewById(R.id.sleepStateLay)).getChildCount());
        StringBuilder s = new StringBuilder();
        for (SleepState st : states) {
            // Each run becomes state name plus slot count, space separated, e.g. "ON_BED3
            // NO_PEOPLE1" for three slots then one.
            s.append(s.length() == 0 ? "" : " ").append(st.getState()).append((int) st.getTime());
        }
        return s.toString();
    }

    /** Beats a minute of the heart (0 when it is still). */
    private static long beat(RealTimeDataActivity live) {
        ValueAnimator a = (ValueAnimator) field(live.findViewById(R.id.hearBeat), "animator");
        // The beat animation's duration is one beat in milliseconds, so 1000 ms gives 60 beats a
        // minute; no animator means no beat.
        return a == null ? 0 : 60000 / a.getDuration();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void showsReading(RealTimeDataActivity live, String heart, String breath) {
        // Waits for the heart value since the reading arrives from the server; the breath and beat
        // are then checked right away, as they are set with it.
        assertTrue(heart, await(() -> text(live, R.id.heartRadio).equals(heart)));
        assertEquals(breath, text(live, R.id.breathRadio));
        assertEquals(Long.parseLong(heart), beat(live));
    }

    @Test
    public void liveDataPollsEveryTenSecondsUntilLeft() throws Exception {
        // Opened from the main screen as the owner, so the live screen gets the owner's mattress.
        SmartMattressActivity mattress = fromMain(OWNER, R.id.smartMattressLay, SmartMattressActivity.class);
        // Rewinds the server so the first poll reads the first reading of the cycle.
        readingsFromStart(serial);
        click(mattress.findViewById(R.id.realTimeDataLay));
        RealTimeDataActivity live = next(RealTimeDataActivity.class);
        // readings 60/16, 70/20, 80/20, 0/0 with events ON_BED, MOVE, ON_BED, NO_PERSON
        showsReading(live, "60", "15");
        // The first poll draws one ON_BED slot.
        assertEquals("ON_BED1", strip(live));
        idleFor(10);
        showsReading(live, "65", "17");
        idleFor(10);
        showsReading(live, "68", "18");
        // The MOVE reading in the second poll still draws ON_BED, so the three polls make one
        // ON_BED run of three slots.
        assertEquals("ON_BED3", strip(live));
        idleFor(10);
        showsReading(live, "0", "0");
        assertEquals("ON_BED3 NO_PEOPLE1", strip(live));

        // Held by identity: a new poll would replace this field, so the same object after thirty
        // more seconds shows polling stopped.
        Object lastPoll = field(live, "subscriber");
        // Called directly to leave the screen now; the @After call later finds it destroyed and
        // skips it.
        closeScreens();
        idleFor(30);
        assertTrue("no poll after leaving", lastPoll == field(live, "subscriber"));
    }

    @Test
    public void liveDataWithoutSerialOrWithFailingPolls() throws Exception {
        // The viewer has no mattress, so the screen has no serial to poll.
        RealTimeDataActivity none = quietLiveScreen();
        assertEquals(none.getString(R.string.SNIsNotExist), ShadowToast.getTextOfLatestToast());
        // No handler means no poll was ever scheduled.
        assertNull(field(none, "handler"));

        // A serial the server has no mattress for, passed as the DATA extra the screen reads.
        Intent unknown = new Intent().putExtra("DATA", "209912000001");
        RealTimeDataActivity live = open(RealTimeDataActivity.class, unknown);
        // A failed poll draws an OFF_LINE slot and leaves heart at 0 with no beat.
        assertTrue(await(() -> strip(live).equals("OFF_LINE1")));
        assertEquals("0", text(live, R.id.heartRadio));
        assertEquals(0, beat(live));
        idleFor(10);
        // A second failed poll ten seconds later grows the run to two, so failures do not stop
        // polling.
        assertTrue("polling goes on", await(() -> strip(live).equals("OFF_LINE2")));
    }

    @Test
    public void followedUsersLiveDataAndRecords() throws Exception {
        View row = ownerRowForViewer();
        readingsFromStart(serial);
        // performClick is used without idling; next() reads the started intent directly.
        row.findViewById(R.id.mattressRealTimeData).performClick();
        RealTimeDataActivity live = next(RealTimeDataActivity.class);
        showsReading(live, "60", "15");

        row.findViewById(R.id.mattressHealthRecord).performClick();
        HealthRecordActivity record = next(HealthRecordActivity.class);
        // The record screen knows it shows another user's data through the owner's email.
        assertEquals(OWNER, record.getOtherEmail());
        List<JSONObject> nights = records();
        ListView day = page(record, SelectOneTimeFrag.class).findViewById(R.id.listView);
        assertTrue(await(() -> day.getChildCount() == 1));
        // The day page shows the newer night by default.
        assertEquals(nights.get(1).getInt("score") + "", text(day.getChildAt(0), R.id.grade));
        View period = page(record, SelectMoreTimeFrag.class);
        // The period page loads its list after a delay, so the clock is advanced before waiting
        // for its two rows.
        idleFor(2);
        assertTrue(await(() -> ((ListView) period.findViewById(R.id.listView)).getChildCount() == 2));

        click(page(record, SelectOneTimeFrag.class).findViewById(R.id.query));
        ExaminingReportActivity report = next(ExaminingReportActivity.class);
        assertEquals(nights.get(1).getInt("avgHeart") + "", text(report, R.id.hearBeat));
        click(period.findViewById(R.id.query));
        StatisticsActivity stats = next(StatisticsActivity.class);
        // The chart holds every night's average breath, oldest first, as values() builds it.
        assertEquals(values(nights, "avgBreath", null, 1), ((MyChatView) stats.findViewById(R.id.breathRadioChart)).getValues());
    }

    private static String text(View v, int id) {
        // The view must be a TextView; any other type fails the cast.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View page(FragmentActivity a, Class<? extends Fragment> type) {
        // Returns the view of the first fragment of the given type, so the pager must already have
        // created that page.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // Fails the test when the page was never created.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static HealthRecordActivity healthRecord() throws Exception {
        // The owner's path: main screen, then the mattress screen, then its health record item.
        click(fromMain(OWNER, R.id.smartMattressLay, SmartMattressActivity.class).findViewById(R.id.heathRecordLay));
        return next(HealthRecordActivity.class);
    }

    @Test
    public void healthRecordHasTwoPagesByTabsOrSwipe() throws Exception {
        HealthRecordActivity record = healthRecord();
        ViewPager pager = record.findViewById(R.id.viewPager);
        // An empty other-email means the owner's own records.
        assertEquals("", record.getOtherEmail());
        assertEquals(2, pager.getAdapter().getCount());
        // The tabs switch pages directly: more-time is page 1, one-time page 0.
        record.findViewById(R.id.selectMoreTime).performClick();
        assertEquals(1, pager.getCurrentItem());
        record.findViewById(R.id.selectOneTime).performClick();
        assertEquals(0, pager.getCurrentItem());

        // A left swipe turns to page 1, and the tab backgrounds swap with it.
        swipe(record, -1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.circular_23_w0, shadowOf(record.findViewById(R.id.selectMoreTime).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.circular_23_g, shadowOf(record.findViewById(R.id.selectOneTime).getBackground()).getCreatedFromResId());
        swipe(record, 1);
        assertEquals(0, pager.getCurrentItem());
        // The pager consumes the right swipe, so the screen is not closed by a back gesture.
        assertFalse("a right swipe turns the page, not closes the screen", record.isFinishing());
    }

    /** A swipe across the pager, to the right (1) or to the left (-1). */
    private static void swipe(Activity a, int direction) {
        // A right swipe starts at 10% of the width, a left one at 90%; with a width of 1000 px a
        // left swipe starts at 900.
        float w = a.getResources().getDisplayMetrics().widthPixels, x = direction > 0 ? w * 0.1f : w * 0.9f;
        long t = android.os.SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 400, 0));
        for (int i = 1; i <= 4; i++) {
            // Four moves of 15% of the width each, 10 ms apart: 750, 600, 450 and 300 for the
            // example above.
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + direction * w * 0.15f * i, 405, 0));
        }
        // The finger lifts 70% of the width away, e.g. at 200, fast enough for the pager to take
        // it as a fling.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + direction * w * 0.7f, 405, 0));
        // Lets the page scroll settle before the page index is read.
        idleFor(2);
    }

    /** Picks a date on the wheels of the date dialog that the view opens. */
    private static void pickDate(View opener, Calendar c) {
        click(opener);
        // The click must have shown the dialog; the latest one is taken as the date dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        ((WheelView) d.findViewById(R.id.select_year)).setCurrentItem(c.get(Calendar.YEAR) - 1900);
        ((WheelView) d.findViewById(R.id.select_month)).setCurrentItem(c.get(Calendar.MONTH));
        ((WheelView) d.findViewById(R.id.select_day)).setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
        // Confirming applies the picked date; the indices assume wheels that start at year 1900,
        // January and day 1.
        d.findViewById(R.id.sure).performClick();
    }

    @Test
    public void dayRecordsOpenTheReport() throws Exception {
        HealthRecordActivity record = healthRecord();
        List<JSONObject> nights = records();
        View page = page(record, SelectOneTimeFrag.class);
        ListView list = page.findViewById(R.id.listView);
        View query = page.findViewById(R.id.query);
        assertTrue(await(() -> list.getChildCount() == 1));
        // The row's date is the record's creation time formatted as year, month and day.
        assertEquals(TimeUtils.getyymmdd(nights.get(1).getLong("creatTime")), text(list.getChildAt(0), R.id.data));
        assertTrue(query.isEnabled());

        // a day without records
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -3);
        // Three days ago has no record, so the list empties and the query button disables.
        pickDate(page.findViewById(R.id.dayLay), c);
        assertTrue(await(() -> list.getAdapter().getCount() == 0));
        assertFalse(query.isEnabled());
        // An empty list must not keep a selection from the day before.
        assertNull("no row is left selected", ((RecordOneAdpter) list.getAdapter()).getSelectedId());

        // Moving two days forward from three days ago gives yesterday, whose record is the older
        // night.
        c.add(Calendar.DATE, 2); // yesterday
        pickDate(page.findViewById(R.id.dayLay), c);
        assertTrue(await(() -> list.getChildCount() == 1 && query.isEnabled()));
        JSONObject night = nights.get(0);
        assertEquals(night.getInt("score") + "", text(list.getChildAt(0), R.id.grade));

        // the first row is selected; clicking it clears the selection
        list.getChildAt(0).performClick();
        // With the row clicked once, nothing is selected, so the query is refused with a toast.
        click(query);
        assertEquals(record.getString(R.string.AtLeastSelectOneReportFromTheList), ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).performClick();
        // A second click selects the row again, so this query opens the report.
        click(query);

        ExaminingReportActivity report = next(ExaminingReportActivity.class);
        // Gives the report time to draw its values before they are read.
        idleFor(3);
        assertEquals(report.getString(R.string.TrackingDate) + " " + TimeUtils.getReportData(night.getLong("creatTime"), report),
                text(report, R.id.examData));
        assertEquals(night.getInt("score"), ((GradeView) report.findViewById(R.id.gradeView)).getGrade());
        assertEquals(night.getInt("avgHeart") + "", text(report, R.id.hearBeat));
        assertEquals(night.getInt("avgBreath") + "", text(report, R.id.breath));
        assertEquals(night.getInt("turnNum") + "", text(report, R.id.turn));
        assertEquals(night.getInt("outNum") + "", text(report, R.id.up));
        long bed = night.getLong("goToBed"), start = night.getLong("sleepStart"), out = night.getLong("outOfBed");
        long deep = night.getLong("deepSleepTime"), light = night.getLong("lightSleepTime");
        // Integer percent of time in bed spent falling asleep; with bed 0, start 1800 and out
        // 28800 it is 100*1800/28800 = 6.
        long fall = 100 * (start - bed) / (out - bed);
        String times = "";
        for (ReportItem i : ((ReportBar) report.findViewById(R.id.reportBar1)).getReportItems()) {
            times += (int) i.getPercent() + "@" + i.getBottomText() + " ";
        }
        // The first bar has three marks: 0 at going to bed, the falling-asleep percent at sleep
        // start and the rest at leaving bed, e.g. 0, 6 and 94.
        assertEquals("0@" + TimeUtils.getHHMM(bed) + " " + fall + "@" + TimeUtils.getHHMM(start) + " " + (100 - fall) + "@" + TimeUtils.getHHMM(out) + " ", times);
        // Percents truncate: with deep 7200 and light 14400 they are 33 and 66, summing to 99.
        bar(report, R.id.reportBar2, R.string.deepSleepTimeLong, deep, 100 * deep / (deep + light));
        bar(report, R.id.shallowSleep, R.string.lightSleepTimeLong, light, 100 * light / (deep + light));
        bar(report, R.id.total, R.string.totalTimeLong, deep + light, 100);
    }

    private static void bar(Activity report, int id, int label, long seconds, long percent) {
        ReportBar bar = report.findViewById(id);
        // The note is the label followed by the sleep length formatted from seconds.
        assertEquals(report.getString(label) + TimeUtils.getReportSleeLong(seconds, report), bar.getTotalNote());
        // The first item's percent must match exactly, with no tolerance.
        assertEquals((float) percent, bar.getReportItems().get(0).getPercent(), 0f);
    }

    @Test
    public void periodRecordsOpenTheStatistics() throws Exception {
        HealthRecordActivity record = healthRecord();
        List<JSONObject> nights = records();
        View page = page(record, SelectMoreTimeFrag.class);
        ListView list = page.findViewById(R.id.listView);
        View query = page.findViewById(R.id.query);
        idleFor(2);
        // The period list loads after a delay and holds both nights.
        assertTrue(await(() -> list.getChildCount() == 2));
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -7);
        // The start day shown defaults to seven days ago, the same start records() uses.
        assertEquals(c.get(Calendar.DAY_OF_MONTH) + "", text(page, R.id.day));

        // all selected: toggle the newest out, then both, then the newest back in
        list.getChildAt(1).findViewById(R.id.rootView).performClick();
        // After these two clicks no row is selected, so the query is refused.
        list.getChildAt(0).findViewById(R.id.rootView).performClick();
        click(query);
        assertEquals(record.getString(R.string.SelectOnePeriodFromTheList), ShadowToast.getTextOfLatestToast());
        list.getChildAt(1).findViewById(R.id.rootView).performClick();
        click(query);
        StatisticsActivity one = next(StatisticsActivity.class);
        // With only the newest row selected, the statistics get just that night's id as the DATA
        // extra.
        assertEquals(Arrays.asList(nights.get(1).getString("id")), one.getIntent().getStringArrayListExtra("DATA"));
        // The older row back in, so both nights are selected for the next query.
        list.getChildAt(0).findViewById(R.id.rootView).performClick();
        click(query);

        StatisticsActivity stats = next(StatisticsActivity.class);
        // The date range runs from the older night's date to the newer one's.
        assertEquals(TimeUtils.getReportData(nights.get(0).getLong("creatTime"), stats) + "-"
                + TimeUtils.getReportData(nights.get(1).getLong("creatTime"), stats), text(stats, R.id.data));
        assertEquals(stats.getString(R.string.totalReports) + 2 + stats.getString(R.string.totalReportsUnit), text(stats, R.id.count));
        assertEquals(values(nights, "avgHeart", null, 1), ((MyChatView) stats.findViewById(R.id.heartRadioChart)).getValues());
        assertEquals(values(nights, "avgBreath", null, 1), ((MyChatView) stats.findViewById(R.id.breathRadioChart)).getValues());
        assertEquals(values(nights, "score", null, 1), ((MyChatView) stats.findViewById(R.id.sleepQuantityLine)).getValues());
        MyChatView2 sleep = stats.findViewById(R.id.deepSleepChart);
        // Deep sleep is plotted in hours: 5400 seconds gives 1.5.
        assertEquals(values(nights, "deepSleepTime", null, 3600), sleep.getValues());
        // The second series is deep plus light sleep, also in hours.
        assertEquals(values(nights, "deepSleepTime", "lightSleepTime", 3600), sleep.getValues2());
    }

    private static List<Float> values(List<JSONObject> nights, String a, String b, float unit) throws Exception {
        List<Float> v = new ArrayList<>();
        for (JSONObject n : nights) {
            // Each night gives the first key's value plus the second's when one is named, divided
            // by the unit; unit 1 keeps values as they are.
            v.add((n.getLong(a) + (b == null ? 0 : n.getLong(b))) / unit);
        }
        return v;
    }

    @Test
    public void periodRangeChecksRefuseWithoutRequest() throws Exception {
        HealthRecordActivity record = healthRecord();
        View page = page(record, SelectMoreTimeFrag.class);
        ListView list = page.findViewById(R.id.listView);
        idleFor(2);
        assertTrue(await(() -> list.getChildCount() == 2));

        Calendar c = Calendar.getInstance();
        // Eight days ago is before the default start seven days ago, so the end date is refused.
        c.add(Calendar.DATE, -8); // end before the start (7 days ago)
        pickDate(page.findViewById(R.id.dayLay2), c);
        assertEquals(record.getString(R.string.beginDateIsLaterThanTheEndDate), ShadowToast.getTextOfLatestToast());
        c = Calendar.getInstance();
        // The end date goes back to today before the start is moved.
        pickDate(page.findViewById(R.id.dayLay2), c);
        await(() -> true);
        c.add(Calendar.MONTH, -3);
        // Three months and one day before today is one day past the limit, so the start is
        // refused.
        c.add(Calendar.DATE, -1); // a day over three months
        pickDate(page.findViewById(R.id.dayLay), c);
        assertEquals(record.getString(R.string.thePeriodSelectedIsTooLong), ShadowToast.getTextOfLatestToast());
        await(() -> true);
        // A refused range starts no request: no loading dialog was shown and the list keeps its
        // two rows.
        assertFalse("no request", ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertEquals(2, list.getAdapter().getCount());
    }

    /** A live screen that does not poll (the viewer has no mattress), fed by hand. */
    private static RealTimeDataActivity quietLiveScreen() throws Exception {
        users();
        TestServer.signIn(VIEWER, PW);
        // Opened with no intent; the signed-in viewer has no mattress, so nothing polls and the
        // test feeds readings itself.
        return open(RealTimeDataActivity.class, null);
    }

    private static void call(Object o, String name, Object... ints) throws Exception {
        Class<?>[] types = new Class<?>[ints.length];
        // Every parameter is taken as int, so only methods whose parameters are all int can be
        // called; boxed Integers are unboxed by invoke.
        Arrays.fill(types, int.class);
        Method m = o.getClass().getDeclaredMethod(name, types);
        m.setAccessible(true);
        // An exception thrown by the method arrives wrapped by reflection and fails the test.
        m.invoke(o, ints);
    }

    @Test
    public void heartIsSmoothedOverThreeReadingsAndResetByZero() throws Exception {
        RealTimeDataActivity live = quietLiveScreen();
        // heart, breath read -> heart, breath shown
        int[] r = {60, 16, 60, 15, 70, 20, 65, 17, 80, 20, 68, 18, 90, 0, 74, 18, 0, 0, 0, 0, 50, 12, 50, 12};
        for (int i = 0; i < r.length; i += 4) {
            call(live, "calculateHeartAndBreath", r[i], r[i + 1]);
            assertEquals(r[i + 2] + "", text(live, R.id.heartRadio));
            assertEquals(r[i + 3] + "", text(live, R.id.breathRadio));
            // The beat rate always follows the shown heart value, not the raw reading.
            assertEquals(r[i + 2], beat(live));
        }
    }

    @Test
    public void stateStripMergesRunsAsTheCodeSays() throws Exception {
        RealTimeDataActivity live = quietLiveScreen();
        // turn-off runs: 1st, 2nd and 5th draw MOVE, 3rd and 4th ON_BED; a single 0 extends the
        // segment before it, a second 0 draws offline; MOVE (10) draws ON_BED
        for (int state : new int[]{3, 3, 3, 3, 3, 0, 0, 0, 2, 0, 4, 10}) {
            // Each call adds one slot, so the twelve states make twelve slots in all:
            // 2+2+2+2+2+1+1.
            call(live, "refreshState", state);
        }
        assertEquals("MOVE2 ON_BED2 MOVE2 OFF_LINE2 ON_BED2 NO_PEOPLE1 ON_BED1", strip(live));
    }

    @Test
    public void stripSlidesOnPastTenMinutes() throws Exception {
        RealTimeDataActivity live = quietLiveScreen();
        // Sixty slots fill the strip; at one poll every ten seconds that is ten minutes.
        for (int i = 0; i < 60; i++) {
            call(live, "refreshState", 2);
        }
        call(live, "refreshState", 4);
        // The sixty-first slot drops the oldest, so the strip stays at sixty.
        assertEquals("the oldest sample gives way", "ON_BED59 NO_PEOPLE1", strip(live));
        call(live, "refreshState", 4);
        assertEquals("ON_BED58 NO_PEOPLE2", strip(live));
        // Reaching the limit slides the strip rather than ending the screen.
        assertFalse("the screen stays open", live.isFinishing());
    }
}
