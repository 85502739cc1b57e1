package com.smarthome.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.smarthome.MainActivity;
import com.smarthome.R;
import com.smarthome.TestServer;
import com.smarthome.smartMattress.healthRecord.HealthRecordActivity;
import com.smarthome.smartMattress.healthResult.RealTimeDataActivity;
import com.smarthome.util.view.customView.CustomBaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/** The friends screen, its three tabs, follow requests, followers and whom I follow. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    /**
     * One password for every user; token() signs in again with it.
     */
    private static final String PW = "secret12";

    // ---- helpers ----

    private static String user(String first) throws Exception {
        TestServer.ensure();
        // The lower-cased first name becomes the start of the unique address.
        String email = TestServer.newEmail(first.toLowerCase());
        TestServer.register(email, PW, first, "Test");
        return email;
    }

    /**
     * Each call logs in again through login/login and returns the token inside Data.
     */
    private static String token(String email) throws Exception {
        return TestServer.post(9001, "login/login", "email", email, "password", PW).getJSONObject("Data").getString("token");
    }

    /**
     * Puts the caller's token first, then the remaining name/value pairs, and returns the server's
     * Code. For example, post("login/apply", from, "email", to) sends token=<from's
     * token>&email=<to>.
     */
    private static int post(String path, String email, String... more) throws Exception {
        String[] f = new String[2 + more.length];
        f[0] = "token";
        f[1] = token(email);
        System.arraycopy(more, 0, f, 2, more.length);
        return TestServer.post(9001, path, f).getInt("Code");
    }

    /** from asks to follow to; when agree is given, to answers it. */
    private static void follow(String from, String to, Boolean agree) throws Exception {
        // Code 1 is required for both the request and the answer.
        assertEquals(1, post("login/apply", from, "email", to));
        // A null agree leaves the request waiting; true accepts it and false refuses it.
        if (agree != null) {
            assertEquals(1, post("login/handle", to, "email", from, "handle", agree ? "agree" : "disagree"));
        }
    }

    /**
     * Requests that are still waiting for this user, read as the Data array.
     */
    private static org.json.JSONArray waiting(String email) throws Exception {
        return TestServer.post(9001, "login/getWait", "token", token(email)).getJSONArray("Data");
    }

    /** Binds a free mattress of the test data to the user, through the server; its serial. */
    private static String bindMattress(String email) throws Exception {
        // Tries SN1, then SN2, and leaves SN3 untouched. The sent serial has "10000001" appended
        // to it, and the first one answered with Code 1 is returned. The caller must free it again
        // with device/delete.
        for (String sn : new String[]{TestServer.SN1, TestServer.SN2}) {
            if (TestServer.post(9002, "device/add", "token", token(email), "sn_all", sn + "10000001",
                    "timeZoneId", TimeZone.getDefault().getID()).getInt("Code") == 1) {
                return sn;
            }
        }
        throw new AssertionError("no free mattress");
    }

    /** Signs in and opens the friends screen from the main screen, as a user would. */
    private static FriendActivity openFriends(String email) {
        // signIn resets the stored token and goes through the start screen, checking only that the
        // main screen's intent was started.
        TestServer.signIn(email, PW);
        // signIn only checks the intent, so the main screen is built here to tap its tile.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.friendsLay).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendActivity.class.getName(), next.getComponent().getClassName());
        // screen is set before settle runs so that settle draws this activity.
        screen = Robolectric.buildActivity(FriendActivity.class, next).setup().get();
        settle(() -> true);
        return screen;
    }

    /**
     * Static and shared by every test in the JVM; settle draws it only while it is not destroyed.
     */
    private static FriendActivity screen;
    /**
     * An off-screen 320 by 480 canvas reused by each draw; its pixels are never read, and drawing
     * into it only runs the frame work.
     */
    private static final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));

    /**
     * Runs the main looper, moving its clock on, and draws the friends screen as a frame would
     * (a draw moves the pager's scroll on), until the condition holds.
     */
    private static boolean settle(BooleanSupplier condition) {
        // Every pass of the outer wait idles the looper itself and moves its clock 100 ms, so work
        // delayed by 300 ms runs within a few passes. The whole wait is still capped at 10 s of
        // real time by await.
        return TestServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (screen != null && !screen.isDestroyed()) {
                screen.getWindow().getDecorView().draw(canvas);
            }
            return condition.getAsBoolean();
        });
    }

    /**
     * Returns the first attached fragment of that type, or null while the pager has not created it
     * yet.
     */
    private static <T extends Fragment> T page(FriendActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** A tap; ButterKnife takes the next tap only once the main looper has run. */
    private static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns only once the page's fragment exists and has a view, so its lists can be looked up
     * right after.
     */
    private static void tab(FriendActivity a, int id, Class<? extends Fragment> type) {
        click(a, id);
        assertTrue(settle(() -> page(a, type) != null && page(a, type).getView() != null));
    }

    /** The shown rows of a list whose e-mail is the given one (the list laid out as on screen). */
    private static List<View> rows(ViewGroup list, String email) {
        // Only children the list has laid out are searched, so a row scrolled off is not found.
        // Children with no e-mail view, such as group headers, are skipped.
        List<View> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView e = list.getChildAt(i).findViewById(R.id.email);
            if (e != null && e.getText().toString().equals(email)) {
                found.add(list.getChildAt(i));
            }
        }
        return found;
    }

    private static boolean requests(ExpandableListView list, String email) {
        List<View> r = rows(list, email);
        // True only for exactly one matching row that shows the apply controls and hides delete;
        // followers checks the reverse. Two matching rows make both false.
        return r.size() == 1 && r.get(0).findViewById(R.id.applyLay).getVisibility() == View.VISIBLE
                && r.get(0).findViewById(R.id.delete).getVisibility() != View.VISIBLE;
    }

    private static boolean followers(ExpandableListView list, String email) {
        List<View> r = rows(list, email);
        return r.size() == 1 && r.get(0).findViewById(R.id.applyLay).getVisibility() != View.VISIBLE
                && r.get(0).findViewById(R.id.delete).getVisibility() == View.VISIBLE;
    }

    /** The message dialogs (BaseActivity.showNormalDialog) shown so far. */
    private static List<AlertDialog> alerts() {
        // The shown dialogs come in the order they were shown, so alerts().get(before) is the
        // first alert shown after the count before was taken.
        List<AlertDialog> found = new ArrayList<>();
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog) {
                found.add((AlertDialog) d);
            }
        }
        return found;
    }

    private static boolean shows(android.app.Dialog d, String text) {
        return contains(d.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given one.
     */
    private static boolean contains(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The highlighted tab is the one whose background was created from circular_23_w0. The result
     * is 0, 1 or 2 in the order of ids, or -1 when none is highlighted, and a second highlighted
     * tab fails the test.
     */
    private static int highlighted(FriendActivity a) {
        int[] ids = {R.id.attentionApplication, R.id.myAttention, R.id.attentionMe};
        int on = -1;
        for (int i = 0; i < 3; i++) {
            if (shadowOf(a.findViewById(ids[i]).getBackground()).getCreatedFromResId() == R.drawable.circular_23_w0) {
                assertEquals("one tab highlighted", -1, on);
                on = i;
            }
        }
        return on;
    }

    /** A finger's tap on the view (a disabled view takes it and does nothing). */
    private static void tap(View v) {
        // Down and up at (5, 5) in the view's own coordinates, 50 ms apart, dispatched to the
        // view. A disabled view takes the events without a click, so a test can show that such a
        // tap starts nothing.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void drag(View v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // A leftward drag starts at 90% of the width and any other at 10%; a downward drag starts
        // 20 px from the top, any other at half height. For example, a 320 px pager dragged by
        // -256 starts at x=288 and ends at 32 in ten steps of 25.6 px.
        float x = v.getWidth() * (dx < 0 ? 0.9f : 0.1f), y = dy > 0 ? 20 : v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        // The finger lifts at the end point 110 ms after going down.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /**
     * Tells the layout's listener, as the layout does once its spinner has moved into place (a
     * view animation, which Robolectric does not run).
     */
    private static void endPull(VpSwipeRefreshLayout pull) throws Exception {
        // Reads SwipeRefreshLayout's private mListener through reflection, so this depends on that
        // field name in the support library in use.
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
    }

    // ---- one test per job ----

    @Test
    public void tabsSwitchByButtonAndSwipeAndLoadOnceThenOnPull() throws Exception {
        // Bob follows Ann and she accepts, so Ann has one follower.
        String a = user("Ann"), b = user("Bob");
        follow(b, a, true);
        FriendActivity friends = openFriends(a);
        ViewPager pager = friends.findViewById(R.id.viewPager);
        // The screen opens on the requests page with its tab highlighted.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, highlighted(friends));

        // A leftward drag of 80% of the width turns to page 1; settle is needed because the pager
        // scrolls while it is drawn.
        drag(pager, -pager.getWidth() * 0.8f, 0);
        assertTrue(settle(() -> pager.getCurrentItem() == 1));
        assertEquals(1, highlighted(friends));

        tab(friends, R.id.attentionMe, AttentionMeFrag.class);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, highlighted(friends));
        ExpandableListView followers = friends.findViewById(R.id.expandable_listview);
        // It also waits for the refresh to end, so the load is known to be finished.
        assertTrue(settle(() -> rows(followers, b).size() == 1 && !((VpSwipeRefreshLayout) followers.getParent()).isRefreshing()));

        // coming back to the tab (its page made anew) loads nothing: a new follower shows on a pull
        String c = user("Cid");
        // Cid becomes a follower only after the page has loaded, so he can appear only after a
        // reload.
        follow(c, a, true);
        tab(friends, R.id.attentionApplication, AttentionApplicationFrag.class);
        assertEquals(0, highlighted(friends));
        // Waiting until the old list has left the window makes sure the list looked up next
        // belongs to the new page.
        assertTrue("page left", settle(() -> !followers.isAttachedToWindow()));
        tab(friends, R.id.attentionMe, AttentionMeFrag.class);
        ExpandableListView again = friends.findViewById(R.id.expandable_listview);
        VpSwipeRefreshLayout pull = (VpSwipeRefreshLayout) again.getParent();
        // uptimeMillis follows the looper clock that settle moves, so the 500 ms below are
        // simulated time.
        long made = SystemClock.uptimeMillis();
        // a load would have started by now (its second request comes 300 ms late) and ended
        assertTrue(settle(() -> SystemClock.uptimeMillis() - made > 500 && !pull.isRefreshing()));
        assertEquals(1, rows(again, b).size());
        assertEquals(0, rows(again, c).size());

        // A downward drag of 1000 px, starting 20 px below the top, sets the layout refreshing.
        drag(pull, 0, 1000);
        assertTrue("a downward pull is taken", pull.isRefreshing());
        // Calls the listener by hand to start the reload, since the spinner's animation never runs
        // here.
        endPull(pull);
        assertTrue(settle(() -> rows(again, c).size() == 1 && !pull.isRefreshing()));
    }

    @Test
    public void searchShowsTheCardApplySendsTheRequestCancelHidesIt() throws Exception {
        String a = user("Amy"), b = user("Ben");
        FriendActivity friends = openFriends(a);
        View card = friends.findViewById(R.id.personInfoLay);
        TextView input = friends.findViewById(R.id.input);

        // With the input empty, the search shows the infoNotComplete toast and sends nothing.
        click(friends, R.id.serch);
        assertEquals(friends.getString(R.string.infoNotComplete), ShadowToast.getTextOfLatestToast());

        input.setText(b);
        // Two rounds show that searching again after a cancel works the same way. The toast count
        // stays at 1, the earlier infoNotComplete toast, so neither the search nor the cancel
        // shows a toast.
        for (int i = 0; i < 2; i++) {
            click(friends, R.id.serch);
            assertTrue(settle(() -> card.getVisibility() == View.VISIBLE));
            assertEquals("Ben Test", ((TextView) card.findViewById(R.id.name)).getText().toString());
            assertEquals(b, ((TextView) card.findViewById(R.id.email)).getText().toString());
            // Extra time lets any late request reach the server before its waiting list is read.
            settle(() -> true);
            assertEquals("a search sends no request", 0, waiting(b).length());
            assertEquals(1, ShadowToast.shownToastCount());
            click(friends, R.id.cancle);
            assertEquals(View.INVISIBLE, card.getVisibility());
        }

        click(friends, R.id.serch);
        assertTrue(settle(() -> card.getVisibility() == View.VISIBLE));
        // Applying shows SuccessfulOperation, hides the card and leaves exactly one waiting
        // request from Amy at Ben.
        click(friends, R.id.application);
        assertTrue(settle(() -> friends.getString(R.string.SuccessfulOperation).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.INVISIBLE, card.getVisibility());
        assertEquals(1, waiting(b).length());
        assertEquals(a, waiting(b).getJSONObject(0).getString("email"));
    }

    @Test
    public void requestsAreAnsweredAndFollowersRemovedAfterAsking() throws Exception {
        // Al and Cam only ask to follow Bea, while Dan's request is accepted.
        String b = user("Bea"), a = user("Al"), c = user("Cam"), d = user("Dan");
        follow(a, b, null);
        follow(c, b, null);
        follow(d, b, true);
        FriendActivity friends = openFriends(b);
        tab(friends, R.id.attentionMe, AttentionMeFrag.class);
        ExpandableListView list = friends.findViewById(R.id.expandable_listview);
        // Al and Cam must show as requests and Dan as a follower; the next line rules out the
        // mixed cases.
        assertTrue(settle(() -> requests(list, a) && requests(list, c) && followers(list, d)));
        assertFalse(requests(list, d) || followers(list, a) || followers(list, c));

        // Agree turns Al's request into a follower row, Refuse removes Cam's row entirely, and
        // afterwards nothing is left waiting on the server.
        rows(list, a).get(0).findViewById(R.id.agree).performClick();
        assertTrue(settle(() -> !requests(list, a) && followers(list, a)));
        rows(list, c).get(0).findViewById(R.id.refuse).performClick();
        assertTrue(settle(() -> rows(list, c).isEmpty()));
        assertTrue(followers(list, a) && followers(list, d));
        assertEquals(0, waiting(b).length());

        // Removing a follower asks first, with a message that has the full name filled in. Cancel
        // closes the dialog and keeps the row, while the second time OK removes it, and Al then
        // follows nobody.
        rows(list, a).get(0).findViewById(R.id.delete).performClick();
        CustomBaseDialog ask = (CustomBaseDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(String.format(friends.getString(R.string.sureNotToBeConcern), "Al Test"), ask.textView.getText().toString());
        ask.cancle.performClick();
        assertFalse(ask.isShowing());
        rows(list, a).get(0).findViewById(R.id.delete).performClick();
        ask = (CustomBaseDialog) ShadowDialog.getLatestDialog();
        ask.sure.performClick();
        assertTrue(settle(() -> rows(list, a).isEmpty()));
        assertTrue(followers(list, d));
        assertEquals(0, TestServer.post(9001, "login/getMyConcern", "token", token(a)).getJSONArray("Data").length());
    }

    @Test
    public void whomIFollowOpensTheirMattressScreensAndStopsFollowing() throws Exception {
        String a = user("Ada"), b = user("Bo"), d = user("Dee");
        // Ada follows both Bo and Dee, but only Bo gets a mattress.
        follow(a, b, true);
        follow(a, d, true);
        String serial = bindMattress(b);
        // The finally block frees the mattress so that SN1 and SN2 are free for other tests.
        try {
            FriendActivity friends = openFriends(a);
            tab(friends, R.id.myAttention, MyAttentionFrag.class);
            ListView list = friends.findViewById(R.id.listView);
            assertTrue(settle(() -> rows(list, b).size() == 1 && rows(list, d).size() == 1));

            View row = rows(list, b).get(0);
            // The row starts collapsed, and tapping its top expands the data entries.
            assertEquals(View.GONE, row.findViewById(R.id.moreDataLay).getVisibility());
            row.findViewById(R.id.top_lay).performClick();
            assertEquals(View.VISIBLE, row.findViewById(R.id.moreDataLay).getVisibility());
            // The pillow and bracelet entries are shown too but are not tapped.
            for (int id : new int[]{R.id.pillowRealTimeData, R.id.braceletHealthRecord}) {
                assertEquals(View.VISIBLE, row.findViewById(id).getVisibility());
            }
            // A touch tap is used here, as for the disabled entries below, so both cases take the
            // same path.
            tap(row.findViewById(R.id.mattressRealTimeData));
            Intent live = shadowOf(friends).getNextStartedActivity();
            assertEquals(RealTimeDataActivity.class.getName(), live.getComponent().getClassName());
            // The live-data screen gets the bound serial as its "DATA" extra.
            assertEquals(serial, live.getStringExtra("DATA"));
            ActivityController<RealTimeDataActivity> liveScreen = Robolectric.buildActivity(RealTimeDataActivity.class, live).setup();
            TextView heart = liveScreen.get().findViewById(R.id.heartRadio);
            // The heart field must show a whole number with no leading zero, such as "60"; "0" or
            // an empty text does not match.
            assertTrue(settle(() -> heart.getText().toString().matches("[1-9][0-9]*")));
            // The live screen is taken down before the test goes on.
            liveScreen.pause().stop().destroy();

            tap(row.findViewById(R.id.mattressHealthRecord));
            Intent records = shadowOf(friends).getNextStartedActivity();
            assertEquals(HealthRecordActivity.class.getName(), records.getComponent().getClassName());
            // The record screen built from the intent reports Bo's e-mail as the other user.
            assertEquals(b, Robolectric.buildActivity(HealthRecordActivity.class, records).setup().get().getOtherEmail());

            // Clears the queue so that the null checks below see only what the taps start.
            while (shadowOf(friends).getNextStartedActivity() != null) {
                // what the record screen started on its own (a permission request)
            }
            View none = rows(list, d).get(0);
            none.findViewById(R.id.top_lay).performClick();
            // Dee has no mattress, so both of her entries are disabled, drawn at half alpha, and
            // start nothing when tapped.
            for (int id : new int[]{R.id.mattressRealTimeData, R.id.mattressHealthRecord}) {
                assertFalse(none.findViewById(id).isEnabled());
                assertEquals(0.5f, none.findViewById(id).getAlpha(), 0.01f);
                tap(none.findViewById(id));
                assertNull(shadowOf(friends).getNextStartedActivity());
            }

            // Unfollowing uses the sureNotToConcern message. After OK, Dee's row goes, Bo's stays,
            // and Dee has no followers on the server.
            rows(list, d).get(0).findViewById(R.id.delete).performClick();
            CustomBaseDialog ask = (CustomBaseDialog) ShadowDialog.getLatestDialog();
            assertEquals(String.format(friends.getString(R.string.sureNotToConcern), "Dee Test"), ask.textView.getText().toString());
            ask.sure.performClick();
            assertTrue(settle(() -> rows(list, d).isEmpty()));
            assertEquals(1, rows(list, b).size());
            assertEquals(0, TestServer.post(9001, "login/getConcernMe", "token", token(d)).getJSONArray("Data").length());
        } finally {
            // token(b) signs Bo in again to free his mattress.
            TestServer.post(9002, "device/delete", "token", token(b));
        }
    }

    /** Search code 2, apply codes 1001, 1002, 1003: each one dialog with its own message. */
    @Test
    public void failedSearchAndApplyShowOneDialogEach() throws Exception {
        String a = user("Eve"), b = user("Fay");
        // Eve's request to Fay stays waiting, which sets up the hasApplied case.
        follow(a, b, null);
        FriendActivity friends = openFriends(a);
        View card = friends.findViewById(R.id.personInfoLay);
        TextView input = friends.findViewById(R.id.input);

        // An unknown address makes the search fail with exactly one queryFail alert, and the card
        // stays hidden.
        input.setText(TestServer.newEmail("nobody"));
        click(friends, R.id.serch);
        assertTrue(settle(() -> alerts().size() == 1));
        assertTrue(shows(alerts().get(0), friends.getString(R.string.queryFail)));
        assertEquals(View.INVISIBLE, card.getVisibility());

        // Each case gives the e-mail to search, an address to put into the card after the search
        // (or null), and the name of the string resource with the expected message.
        String[][] cases = {{b, null, "hasApplied"}, {a, null, "cannotConcernSelf"},
                {b, TestServer.newEmail("gone"), "userNotExist"}};
        for (String[] c : cases) {
            int before = alerts().size();
            input.setText(c[0]);
            click(friends, R.id.serch);
            assertTrue(settle(() -> card.getVisibility() == View.VISIBLE));
            if (c[1] != null) {
                // the user is gone by the time of the request
                ((TextView) card.findViewById(R.id.email)).setText(c[1]);
            }
            click(friends, R.id.application);
            assertTrue(c[2], settle(() -> alerts().size() == before + 1));
            // The message resource is looked up by its name at run time.
            int id = friends.getResources().getIdentifier(c[2], "string", friends.getPackageName());
            assertTrue(c[2], shows(alerts().get(before), friends.getString(id)));
            // The extra wait and recount show that each failure brings one dialog only.
            settle(() -> true);
            assertEquals(before + 1, alerts().size());
        }
        // Fay still has just Eve's original request.
        assertEquals(1, waiting(b).length());
    }

    /** An answer to a request or a removal the server no longer has (code 0): one dialog each. */
    @Test
    public void staleAnswersShowOperationFailedOnce() throws Exception {
        String a = user("Gus"), b = user("Hal"), c = user("Ivy");
        // Gus's request to Hal waits, Ivy follows Hal, and Hal follows Ivy.
        follow(a, b, null);
        follow(c, b, true);
        follow(b, c, true);
        FriendActivity friends = openFriends(b);
        tab(friends, R.id.attentionMe, AttentionMeFrag.class);
        ExpandableListView me = friends.findViewById(R.id.expandable_listview);
        ListView mine = friends.findViewById(R.id.listView);
        assertTrue(settle(() -> requests(me, a) && followers(me, c) && rows(mine, c).size() == 1));
        String failed = friends.getString(R.string.operationFailed);

        // Hal refuses Gus through the server first, so the screen's Agree answers a request that
        // no longer exists.
        assertEquals(1, post("login/handle", b, "email", a, "handle", "disagree"));
        rows(me, a).get(0).findViewById(R.id.agree).performClick();
        assertTrue(settle(() -> alerts().size() == 1));

        // Ivy is removed from Hal's followers on the server before the screen removes her too.
        assertEquals(1, post("login/cancel", b, "email", c, "type", "concernMe"));
        rows(me, c).get(0).findViewById(R.id.delete).performClick();
        ((CustomBaseDialog) ShadowDialog.getLatestDialog()).sure.performClick();
        assertTrue(settle(() -> alerts().size() == 2));

        // Hal stops following Ivy on the server before the screen's removal is confirmed.
        assertEquals(1, post("login/cancel", b, "email", c, "type", "myConcern"));
        rows(mine, c).get(0).findViewById(R.id.delete).performClick();
        ((CustomBaseDialog) ShadowDialog.getLatestDialog()).sure.performClick();
        assertTrue(settle(() -> alerts().size() == 3));
        // The extra wait shows that no fourth dialog follows.
        settle(() -> true);
        assertEquals(3, alerts().size());
        for (AlertDialog d : alerts()) {
            assertTrue(shows(d, failed));
        }
        assertEquals("the row stays when the server refused", 1, rows(mine, c).size());
    }

    /**
     * Answers that come once their page is gone (its views unbound): a search, a removed follower
     * and a follow request after their page was left (the follower stays gone when the page comes
     * back), a failed search and a reload of whom I follow after the screen closed.
     */
    @Test
    public void answersAfterThePageIsGoneCrashNothing() throws Exception {
        String a = user("Joe"), b = user("Kat"), c = user("Lou");
        // Joe and Kat follow each other, so Kat shows as Joe's follower.
        follow(b, a, true);
        follow(a, b, true);
        FriendActivity friends = openFriends(a);
        ViewPager pager = friends.findViewById(R.id.viewPager);
        ((TextView) friends.findViewById(R.id.input)).setText(c);
        // The search is sent without idling and the pager then jumps to page 2 without a scroll,
        // so the answer comes after the search page has left.
        friends.findViewById(R.id.serch).performClick();
        pager.setCurrentItem(2, false);
        ExpandableListView me = friends.findViewById(R.id.expandable_listview);
        assertTrue(settle(() -> followers(me, b)));

        // The removal is confirmed and page 0 is shown at once, so its answer arrives while the
        // followers page is gone.
        rows(me, b).get(0).findViewById(R.id.delete).performClick();
        ((CustomBaseDialog) ShadowDialog.getLatestDialog()).sure.performClick();
        pager.setCurrentItem(0, false);
        View card = friends.findViewById(R.id.personInfoLay);
        ((TextView) friends.findViewById(R.id.input)).setText(c);
        click(friends, R.id.serch);
        assertTrue(settle(() -> card.getVisibility() == View.VISIBLE));
        // The follow request is sent and the page is left at once; the success toast and the
        // server's list prove that it still went through.
        friends.findViewById(R.id.application).performClick();
        pager.setCurrentItem(2, false);
        assertTrue(settle(() -> friends.getString(R.string.SuccessfulOperation).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(a, waiting(c).getJSONObject(0).getString("email"));
        ExpandableListView again = friends.findViewById(R.id.expandable_listview);
        // After the jump back the list holds only its two group headers, so Kat, the follower
        // removed while the page was gone, is not shown again.
        assertTrue("two headers, no follower", settle(() -> again.getChildCount() == 2));

        pager.setCurrentItem(1, false);
        ((TextView) friends.findViewById(R.id.input)).setText(TestServer.newEmail("nobody"));
        friends.findViewById(R.id.serch).performClick();
        endPull((VpSwipeRefreshLayout) friends.findViewById(R.id.listView).getParent());
        android.support.v4.app.FragmentTransaction close = friends.getSupportFragmentManager().beginTransaction();
        for (Fragment f : friends.getSupportFragmentManager().getFragments()) {
            close.remove(f);
        }
        // commitNow removes the fragments at once, so their views are gone before either answer
        // arrives.
        close.commitNow();
        long closed = System.currentTimeMillis();
        // The result is ignored: this waits 1.5 s of real time, and the test passes as long as
        // nothing throws.
        settle(() -> System.currentTimeMillis() - closed > 1500);
    }
}
