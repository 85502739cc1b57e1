/*
 * Robolectric tests of StartActivity, the sign-in screen, run against a test server reached on
 * port 9001. Each test builds the activity, either lets it use the stored token or fills the
 * e-mail and password and taps login, then polls with TestServer.await until the screen finishes
 * into MainActivity or shows an alert. The tests share state held in SharedPreferences through
 * SPUtils (TOKEN, LAST_EMAIL, PASSWORD) and UserInfo rows in the default Realm. The dialog helpers
 * find a button by its text anywhere in a dialog's view tree and tap it.
 */
package com.smarthome.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.smarthome.MainActivity;
import com.smarthome.MyApplication;
import com.smarthome.R;
import com.smarthome.TestServer;
import com.smarthome.Data.bean.UserInfo;
import com.smarthome.util.normal.SPUtils;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** The sign-in screen, staying signed in, and leaving the app from it. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void server() {
        // Runs before every test, because each test registers, signs in or posts through
        // TestServer.
        TestServer.ensure();
    }

    /**
     * SPUtils hands back the given default when the key is absent, so callers compare against
     * "DEFAULT_STRING" to mean nothing is stored; the cast assumes a String value.
     */
    static String stored(String key) {
        return (String) SPUtils.get(MyApplication.getInstance(), key, "DEFAULT_STRING");
    }

    /**
     * Tests treat a Code of 1 in the JSON reply as the server accepting the request.
     */
    static int code(String path, String... fields) throws Exception {
        return TestServer.post(9001, path, fields).getInt("Code");
    }

    /**
     * Returns the same activity so it can wrap buildActivity; it does not wait for the outcome, so
     * each caller awaits a toast, alert or finish itself.
     */
    static StartActivity fill(StartActivity start, String email, String password) {
        ((EditText) start.findViewById(R.id.email)).setText(email);
        ((EditText) start.findViewById(R.id.password)).setText(password);
        TestServer.await(() -> true); // ButterKnife takes the next tap once the looper has run
        start.findViewById(R.id.login).performClick();
        return start;
    }

    /**
     * Polls until the newest AlertDialog is showing with exactly this message; a null message
     * becomes "null" through String.valueOf and does not match.
     */
    static boolean alertSays(String text) {
        return TestServer.await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && text.equals(String.valueOf(shadowOf(d).getMessage()));
        });
    }

    /** Taps the button of the latest dialog (a Flyco NormalDialog) that shows text. */
    public static void tapInLatestDialog(String text) {
        // Only the most recent dialog is searched, so this must run right after the dialog opens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View button = find(dialog.getWindow().getDecorView(), text);
        assertTrue("button " + text, button != null);
        button.performClick();
    }

    /**
     * Depth-first search returning the first TextView (buttons included, as subclasses) whose text
     * has the same characters, or null when no view in the tree matches.
     */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void startFillsTheLastAccountAndGoesOnWhileTheTokenHolds() throws Exception {
        // The account is registered and signed in before the activity starts, so the preferences
        // already hold its e-mail, password and token.
        String email = TestServer.newEmail("ann");
        TestServer.register(email, "annPass1", "Ann", "Lee");
        TestServer.signIn(email, "annPass1");

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(email, ((EditText) start.findViewById(R.id.email)).getText().toString());
        assertEquals("annPass1", ((EditText) start.findViewById(R.id.password)).getText().toString());
        assertTrue("accepted token goes on", TestServer.await(start::isFinishing));
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        // the server no longer knows the stored token: the sign-in screen stays and says so
        assertEquals(1, code("login/logout", "token", stored("TOKEN")));
        // Once the token is logged out on the server, a fresh sign-in screen must reject it
        // instead of going on.
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(alertSays(again.getString(R.string.tokenIsInvalid)));
        assertFalse(again.isFinishing());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void signInStoresTheAccountAndTheMainScreenShowsItsName() throws Exception {
        // Each row holds first name, last name and password.
        String[][] accounts = {{"Bea", "Moss", "beaPass1"}, {"Cal", "Nye", "calPass2"}};
        for (String[] account : accounts) {
            // the second types her e-mail in other capitals, which the server accepts
            // signed out before the next account, so no stored token skips the sign-in
            SPUtils.put(MyApplication.getInstance(), "TOKEN", "DEFAULT_STRING");
            String email = TestServer.newEmail(account[0]);
            TestServer.register(email, account[2], account[0], account[1]);
            // The reference comparison works because the loop yields the very array objects held
            // in accounts.
            String typed = account == accounts[1] ? email.toUpperCase(Locale.ROOT) : email;
            StartActivity start = fill(Robolectric.buildActivity(StartActivity.class).setup().get(), typed, account[2]);
            assertTrue("signed in", TestServer.await(start::isFinishing));
            assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

            // The stored e-mail is the registered form, even for the account typed in capitals.
            assertEquals(email, stored("LAST_EMAIL"));
            assertEquals("the password is kept in memory only", "DEFAULT_STRING", stored("PASSWORD"));
            assertEquals("stored token is accepted", 1, code("login/checkToken", "token", stored("TOKEN")));
            Realm realm = Realm.getDefaultInstance();
            UserInfo info = realm.where(UserInfo.class).equalTo("email", email).findFirst();
            realm.close();
            assertEquals(account[0], info.getFirstName());
            assertEquals("1", info.getGender());

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(account[0] + " " + account[1], ((TextView) main.findViewById(R.id.name)).getText().toString());
            // no picture sent: the male default head
            ImageView head = main.findViewById(R.id.headImage);
            // Polled, because the head drawable is checked only once it has been set after setup.
            assertTrue("default head", TestServer.await(() -> shadowOf(head.getDrawable()).getCreatedFromResId() == R.mipmap.default_male));
        }
    }

    @Test
    public void emptyFieldMalformedEmailWrongPasswordAndUnknownUserStayOnSignIn() throws Exception {
        String email = TestServer.newEmail("dan");
        TestServer.register(email, "danPass1", "Dan", "Roe");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        // An empty password gives a toast rather than an alert.
        fill(start, email, "");
        assertEquals(start.getString(R.string.infoNotComplete), ShadowToast.getTextOfLatestToast());
        // Each attempt reuses the same screen, and its message is checked before the next attempt.
        fill(start, "dan.test.com", "danPass1");
        assertTrue(alertSays(start.getString(R.string.isNotEmail)));
        fill(start, email, "wrongPass");
        assertTrue(alertSays(start.getString(R.string.passwordError)));
        // A fresh address that was never registered.
        fill(start, TestServer.newEmail("nobody"), "danPass1");
        assertTrue(alertSays(start.getString(R.string.userNotExist)));

        // None of the four failed attempts may leave the screen.
        assertFalse(start.isFinishing());
        assertEquals(null, shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void backOrTheTitleImageOnSignInAsksBeforeLeaving() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The title's left image opens the exit dialog; cancel must close it and keep the
        // activity.
        start.findViewById(R.id.leftImage).performClick();
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), start.getString(R.string.exitTheProgram)) != null);
        tapInLatestDialog(start.getString(R.string.cancel));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(start.isFinishing());

        // Back opens the same dialog, and confirming finishes the screen.
        start.onBackPressed();
        tapInLatestDialog(start.getString(R.string.sure));
        assertTrue(start.isFinishing());
    }

    @Test
    public void aRecreatedSignInScreenHoldsOneLoginScreen() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        // After recreate, the fragment manager must hold exactly one fragment, so the login screen
        // is not added a second time.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
