/*
 * Walks the sign-in screen's fragments (login, register, find password and set password) by
 * clicking their views and reading the toasts and alerts, with TestServer answering the requests.
 * The helpers reach fields through top, the fragment currently in main_fragment, so they act on
 * whichever screen is showing; click idles the main looper after each tap so the next tap is
 * taken. Birth dates are picked on three WheelViews that drag moves pixel by pixel. Reset codes
 * are read from what the server prints to System.out, captured by submitAndReadCode.
 */
package com.smarthome.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.smarthome.MainActivity;
import com.smarthome.R;
import com.smarthome.TestServer;
import com.smarthome.util.normal.SPUtils;
import com.smarthome.util.view.wheelView.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Registering from the sign-in screen, the birth date wheels, and resetting a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndResetPasswordTest {

    @Test
    public void registerFromTheSignInScreenThenSignIn() throws Exception {
        StartActivity a = start();
        click(a, R.id.register);
        assertTrue(top(a) instanceof RegisterFragment);
        String email = TestServer.newEmail("reg");
        fillForm(a, email, "secret12", "secret12");
        // February 29 is accepted in leap year 1996 and shown month/day/year.
        chooseBirth(a, 1996, 2, 29);
        assertEquals("2/29/1996", text(a, R.id.birthText));
        click(a, R.id.submit);

        // Registration returns to a resumed LoginFragment with the email and password already
        // filled in, so login can be clicked straight away.
        assertTrue(TestServer.await(() -> top(a) instanceof LoginFragment && top(a).isResumed()));
        assertEquals(a.getString(R.string.registerSuccessfully), ShadowToast.getTextOfLatestToast());
        assertEquals(email, text(a, R.id.email));
        assertEquals("secret12", text(a, R.id.password));
        click(a, R.id.login);
        assertTrue(TestServer.await(a::isFinishing));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Reads the stored user back: the birth date as JSON strings, gender selection 1 from
        // fillForm stored as "1", and the other fields as typed.
        JSONObject user = TestServer.post(9001, "login/login", "email", email, "password", "secret12")
                .getJSONObject("Data").getJSONObject("userInfo");
        assertEquals("{\"month\":\"2\",\"day\":\"29\",\"year\":\"1996\"}", user.getString("birthDay"));
        assertEquals("1", user.getString("gender"));
        assertEquals("Ann B Cole 5550199 2 Elm St", user.getString("firstName") + " " + user.getString("middleName")
                + " " + user.getString("lastName") + " " + user.getString("mphone") + " " + user.getString("address"));
    }

    @Test
    public void secondAccountRegistersAndATakenEmailIsRefused() {
        StartActivity a = start();
        String email = TestServer.newEmail("two");
        click(a, R.id.register);
        fillForm(a, email, "second22", "second22");
        ((Spinner) view(a, R.id.gender)).setSelection(2);
        // This account differs from fillForm's by gender selection 2 and a 1 January 1980 birth
        // date.
        chooseBirth(a, 1980, 1, 1);
        click(a, R.id.submit);
        assertTrue(TestServer.await(() -> top(a) instanceof LoginFragment && top(a).isResumed()));

        click(a, R.id.register);
        fillForm(a, email, "other333", "other333");
        chooseBirth(a, 1980, 1, 1);
        // Registering the same email again brings the emailExist alert, and the register screen
        // stays on top.
        assertEquals("dialog: " + a.getString(R.string.emailExist), answerTo(a, R.id.submit));
        assertTrue(top(a) instanceof RegisterFragment);
    }

    @Test
    public void registerChecksRunInTheCodesOrder() throws Exception {
        StartActivity a = start();
        click(a, R.id.register);
        String email = TestServer.newEmail("chk");
        String incomplete = "toast: " + a.getString(R.string.infoNotComplete);
        fillForm(a, email, "secret12", "secret12");
        // Each incomplete case breaks one field while the rest stay valid, in order: no birth
        // date, terms unticked, gender selection 0, empty last name.
        assertEquals("no birth date", incomplete, answerTo(a, R.id.submit));
        chooseBirth(a, 1980, 1, 1);
        click(a, R.id.agreeTerms);
        assertEquals("terms box unticked", incomplete, answerTo(a, R.id.submit));
        click(a, R.id.agreeTerms);
        ((Spinner) view(a, R.id.gender)).setSelection(0);
        assertEquals("no gender", incomplete, answerTo(a, R.id.submit));
        ((Spinner) view(a, R.id.gender)).setSelection(1);
        type(a, R.id.lastName, "");
        assertEquals("no last name", incomplete, answerTo(a, R.id.submit));
        type(a, R.id.lastName, "Cole");

        type(a, R.id.email, "ann@example");
        type(a, R.id.comfirmPassword, "bad");
        // With both a bad email and a mismatching confirmation, the email alert comes first.
        assertEquals("dialog: " + a.getString(R.string.isNotEmail), answerTo(a, R.id.submit));
        type(a, R.id.email, email);
        type(a, R.id.password, "bad!");
        // "bad!" against "bad": the mismatch toast comes before the password rules.
        assertEquals("toast: " + a.getString(R.string.passwordNotSame), answerTo(a, R.id.submit));
        String rules = "dialog: " + a.getString(R.string.passwordIsNotOk);
        // Rejected in turn: a symbol, five characters, and seventeen characters.
        for (String password : new String[]{"bad!bad", "abc12", "abcdefghij1234567"}) {
            type(a, R.id.password, password);
            type(a, R.id.comfirmPassword, password);
            assertEquals(password, rules, answerTo(a, R.id.submit));
        }
        assertEquals("nothing was sent", 1001, TestServer.post(9001, "login/login", "email", email, "password", "abc12").getInt("Code"));
    }

    @Test
    public void dayWheelFollowsTheMonthsLength() {
        StartActivity a = start();
        click(a, R.id.register);
        int[][] cases = {{1996, 2, 29}, {1997, 2, 28}, {2000, 2, 29}, {1900, 2, 28}, {1996, 4, 30}, {1996, 12, 31}};
        for (int[] c : cases) {
            Dialog d = openDateDialog(a);
            drag(wheel(d, R.id.select_year), c[0] - 1900);
            drag(wheel(d, R.id.select_month), c[1] - 1);
            drag(wheel(d, R.id.select_day), 40);
            d.findViewById(R.id.sure).performClick();
            assertEquals(c[1] + "/" + c[2] + "/" + c[0], text(a, R.id.birthText));
        }
        // From 31 December, choosing February pulls the day back to the month's last.
        Dialog d = openDateDialog(a);
        // The wheels open at 31 December 1996 from the last case; index 1 is February, so the day
        // drops to 29.
        drag(wheel(d, R.id.select_month), 1);
        d.findViewById(R.id.sure).performClick();
        assertEquals("2/29/1996", text(a, R.id.birthText));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wheelShowsItsMiddleRowFrameAfterFrame() {
        StartActivity a = start();
        click(a, R.id.register);
        Dialog d = openDateDialog(a);
        WheelView year = wheel(d, R.id.select_year);
        assertTrue("first frame", darkPixelsInMiddleRow(year) > 0);
        drag(year, 96);
        assertTrue("after a drag", darkPixelsInMiddleRow(year) > 0);
        drag(wheel(d, R.id.select_month), 4);
        drag(wheel(d, R.id.select_day), 6);
        assertTrue("drawn again", darkPixelsInMiddleRow(year) > 0);
        d.findViewById(R.id.sure).performClick();
        // Index 96 is 1996, month index 4 is May and day index 6 is the 7th.
        assertEquals("5/7/1996", text(a, R.id.birthText));
    }

    /**
     * Splits the height into seven bands and counts dark pixels in the fourth, two pixels in from
     * its edges; for a height of 140, row is 20 and y runs from 62 to 77. Dark means alpha above
     * 128 with red and green below 128; blue isn't checked.
     */
    private static int darkPixelsInMiddleRow(WheelView wheel) {
        Bitmap bitmap = Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888);
        wheel.draw(new Canvas(bitmap));
        int dark = 0;
        int row = wheel.getHeight() / 7;
        for (int y = 3 * row + 2; y < 4 * row - 2; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                if (Color.alpha(p) > 128 && Color.red(p) < 128 && Color.green(p) < 128) {
                    dark++;
                }
            }
        }
        return dark;
    }

    @Test
    public void resetAForgottenPasswordThenSignInWithIt() throws Exception {
        String email = TestServer.newEmail("reset");
        TestServer.ensure();
        TestServer.register(email, "oldpass1", "Dan", "Reed");
        StartActivity a = start();
        type(a, R.id.email, email);
        type(a, R.id.password, "forgotten1");
        // Signing in with a wrong password gives the passwordError alert before the reset begins.
        assertEquals("dialog: " + a.getString(R.string.passwordError), answerTo(a, R.id.login));

        click(a, R.id.forgetpassword);
        assertTrue(top(a) instanceof FindPasswordFragment);
        assertEquals("email prefilled", email, text(a, R.id.email));
        String code = submitAndReadCode(a, email);

        // The wrong code is whichever of "000000" and "000001" differs from the real one.
        type(a, R.id.verifyCode, code.equals("000000") ? "000001" : "000000");
        assertEquals("dialog: " + a.getString(R.string.verifyFail), answerTo(a, R.id.submit));
        type(a, R.id.verifyCode, code);
        click(a, R.id.submit);
        assertTrue(TestServer.await(() -> view(a, R.id.input2).isShown()));
        assertEquals(a.getString(R.string.setNewPassword), text(a, R.id.entryNotice));
        type(a, R.id.input1, "newpass2");
        type(a, R.id.input2, "newpass2");
        click(a, R.id.submit);
        assertTrue(TestServer.await(a::isFinishing));

        // The finished screen starts a new StartActivity whose intent puts the email and the new
        // password into the login form, while SPUtils keeps no PASSWORD.
        Intent next = shadowOf(a).getNextStartedActivity();
        StartActivity again = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        assertEquals(email, text(again, R.id.email));
        assertEquals("newpass2", text(again, R.id.password));
        assertEquals("not stored", "DEFAULT_STRING", SPUtils.get(again, "PASSWORD", "DEFAULT_STRING"));
        click(again, R.id.login);
        assertTrue(TestServer.await(again::isFinishing));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aResetAnswerAfterTheScreenWasLeftKeepsTheEmail() throws Exception {
        String email = TestServer.newEmail("left");
        TestServer.ensure();
        TestServer.register(email, "oldpass1", "Kim", "Lowe");
        StartActivity a = start();
        click(a, R.id.forgetpassword);
        type(a, R.id.email, email);
        // Submits and leaves at once: the server's answer still arrives and sets the activity's
        // email while the login screen stays on top.
        view(a, R.id.submit).performClick();
        a.onBackPressed();
        assertTrue(TestServer.await(() -> email.equals(a.getEmail())));
        assertTrue(top(a) instanceof LoginFragment);
    }

    @Test
    public void resetChecksAndUnknownEmail() throws Exception {
        StartActivity a = start();
        click(a, R.id.forgetpassword);
        // Checks run in order: empty field, malformed email, unknown user; then, for a known user,
        // empty code, empty new passwords, mismatch, and a password with a symbol.
        assertEquals("field empty", "toast: " + a.getString(R.string.infoNotComplete), answerTo(a, R.id.submit));
        type(a, R.id.email, "nobody.example.com");
        assertEquals("dialog: " + a.getString(R.string.isNotEmail), answerTo(a, R.id.submit));
        type(a, R.id.email, TestServer.newEmail("unknown"));
        assertEquals("dialog: " + a.getString(R.string.userNotExist), answerTo(a, R.id.submit));

        String email = TestServer.newEmail("rules");
        TestServer.register(email, "oldpass1", "Eve", "Fox");
        type(a, R.id.email, email);
        String code = submitAndReadCode(a, email);
        assertEquals("no code", "toast: " + a.getString(R.string.infoNotComplete), answerTo(a, R.id.submit));
        type(a, R.id.verifyCode, code);
        click(a, R.id.submit);
        assertTrue(TestServer.await(() -> view(a, R.id.input2).isShown()));
        assertEquals("toast: " + a.getString(R.string.infoNotComplete), answerTo(a, R.id.submit));
        type(a, R.id.input1, "newpass3");
        type(a, R.id.input2, "newpass4");
        assertEquals("toast: " + a.getString(R.string.passwordNotSame), answerTo(a, R.id.submit));
        type(a, R.id.input1, "new!pass");
        type(a, R.id.input2, "new!pass");
        assertEquals("dialog: " + a.getString(R.string.passwordIsNotOk), answerTo(a, R.id.submit));
        // After all those refusals the old password still signs in.
        assertEquals("old password kept", 1, TestServer.post(9001, "login/login", "email", email, "password", "oldpass1").getInt("Code"));
    }

    @Test
    public void tooManyWrongCodesThenAnExpiredCode() throws Exception {
        String email = TestServer.newEmail("codes");
        TestServer.ensure();
        TestServer.register(email, "oldpass1", "Gus", "Hale");
        StartActivity a = start();
        click(a, R.id.forgetpassword);
        type(a, R.id.email, email);
        String code = submitAndReadCode(a, email);
        String wrong = code.equals("000000") ? "000001" : "000000";
        String answer;
        int tries = 0;
        // Sends the same wrong code until the answer is no longer verifyFail, at most 20 times;
        // the answer that ends the loop must be TooMoreVerifications.
        do {
            type(a, R.id.verifyCode, wrong);
            answer = answerTo(a, R.id.submit);
            tries++;
        } while (answer.equals("dialog: " + a.getString(R.string.verifyFail)) && tries < 20);
        assertEquals("dialog: " + a.getString(R.string.TooMoreVerifications), answer);

        // A code that expires at once (the stand-in's setting stubserver.codeLifeMillis).
        click(a, R.id.back);
        // Set only around this submit and cleared in finally, so later code requests in the JVM
        // get the usual lifetime.
        System.setProperty("stubserver.codeLifeMillis", "-1");
        try {
            code = submitAndReadCode(a, email);
        } finally {
            System.clearProperty("stubserver.codeLifeMillis");
        }
        type(a, R.id.verifyCode, code);
        assertEquals("dialog: " + a.getString(R.string.codeHasExpired), answerTo(a, R.id.submit));
    }

    @Test
    public void backAndTheTitleImagePopEachScreen() throws Exception {
        String email = TestServer.newEmail("back");
        TestServer.ensure();
        TestServer.register(email, "oldpass1", "Ivy", "Jones");
        StartActivity a = start();
        // The screen's Back button, the title's back image, the device's Back key (0).
        for (int back : new int[]{R.id.back, R.id.leftImage, 0}) {
            click(a, R.id.register);
            assertTrue(top(a) instanceof RegisterFragment);
            goBack(a, back);
            assertTrue(top(a) instanceof LoginFragment);
            click(a, R.id.forgetpassword);
            assertTrue(top(a) instanceof FindPasswordFragment);
            type(a, R.id.email, email);
            submitAndReadCode(a, email);
            goBack(a, back);
            assertTrue(top(a) instanceof FindPasswordFragment);
            goBack(a, back);
            assertTrue(top(a) instanceof LoginFragment);
        }
    }

    private static void goBack(StartActivity a, int back) {
        // 0 selects the device's Back key, followed by the same idle that click performs.
        if (back == 0) {
            a.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            click(a, back);
        }
    }

    // ---- helpers ----

    private static StartActivity start() {
        TestServer.ensure();
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private static Fragment top(StartActivity a) {
        // Helpers look up views only inside this fragment's view, so an id on another fragment
        // isn't found.
        return a.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    private static View view(StartActivity a, int id) {
        return top(a).getView().findViewById(id);
    }

    private static String text(StartActivity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    private static void type(StartActivity a, int id, String text) {
        ((EditText) view(a, id)).setText(text);
    }

    /** Clicks the view, then lets the main looper run (ButterKnife takes the next click after that). */
    private static void click(StartActivity a, int id) {
        view(a, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks and returns the answer on screen: "dialog: " and a new dialog's message, or "toast: " and a toast. */
    private static String answerTo(StartActivity a, int id) {
        // The dialog is compared by identity with the one shown before, and toasts are reset so
        // any toast counted comes from this click. The wait's outcome isn't asserted, so the
        // string is whatever is on screen when it ends.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ShadowToast.reset();
        click(a, id);
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != before || ShadowToast.shownToastCount() > 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != before) {
            // Dismissed so it doesn't stay over the screen for the next step.
            dialog.dismiss();
            return "dialog: " + shadowOf(dialog).getMessage();
        }
        return "toast: " + ShadowToast.getTextOfLatestToast();
    }

    /** Fills the register form except the birth date: names, male, phone, address, email, passwords, terms ticked. */
    private static void fillForm(StartActivity a, String email, String password, String again) {
        type(a, R.id.firstName, "Ann");
        type(a, R.id.middleName, "B");
        type(a, R.id.lastName, "Cole");
        ((Spinner) view(a, R.id.gender)).setSelection(1);
        type(a, R.id.phoneNumber, "5550199");
        type(a, R.id.address, "2 Elm St");
        type(a, R.id.email, email);
        type(a, R.id.password, password);
        type(a, R.id.comfirmPassword, again);
        CheckBox terms = (CheckBox) view(a, R.id.agreeTerms);
        // Clicked only when unticked, so the box ends ticked whatever state the form was in.
        if (!terms.isChecked()) {
            click(a, R.id.agreeTerms);
        }
    }

    private static Dialog openDateDialog(StartActivity a) {
        click(a, R.id.birthText);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    private static void chooseBirth(StartActivity a, int year, int month, int day) {
        Dialog d = openDateDialog(a);
        // Indexes are offsets from 1900, January and day 1: 29 February 1996 is year 96, month 1,
        // day 28.
        drag(wheel(d, R.id.select_year), year - 1900);
        drag(wheel(d, R.id.select_month), month - 1);
        drag(wheel(d, R.id.select_day), day - 1);
        d.findViewById(R.id.sure).performClick();
    }

    private static WheelView wheel(Dialog d, int id) {
        return (WheelView) d.findViewById(id);
    }

    /**
     * Drags the wheel slowly, a pixel at a time, until it shows item index or rests at its end.
     * The events are dated long before the test clock: Robolectric's pooled VelocityTracker keeps
     * old moves when cleared, and moves dated later would spoil the next test's swipes.
     */
    private static void drag(WheelView wheel, int index) {
        // The finger starts at y 10000 and steps one pixel per move, 100 ms apart; it moves up
        // (step -1) when the target index is above the current one. 500 moves in a row without a
        // change count as the wheel's end.
        final long down = -1_000_000_000L;
        long t = down;
        float y = 10000;
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        float step = index > wheel.getCurrentItem() ? -1 : 1;
        int still = 0;
        while (wheel.getCurrentItem() != index && still < 500) {
            int before = wheel.getCurrentItem();
            y += step;
            t += 100;
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, 10, y, 0));
            still = wheel.getCurrentItem() == before ? still + 1 : 0;
        }
        t += 1000;
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_UP, 10, y, 0));
        // Lets the wheel's posted work run before the next wheel or click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Submits the find-password screen and returns the code the stand-in server prints for the
     * email (it runs in this JVM: its output is read while the request is answered).
     */
    private static String submitAndReadCode(StartActivity a, String email) {
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        // Tee: each byte goes to the real stream and to seen, under seen's lock, since the server
        // may print from a thread other than the test's; autoflush is on.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                synchronized (seen) {
                    seen.write(b);
                }
            }
        }, true));
        try {
            click(a, R.id.submit);
            assertTrue(TestServer.await(() -> top(a) instanceof SetPasswordFragment && top(a).isResumed()));
        } finally {
            // Restored in finally, so a failed wait doesn't leave System.out redirected.
            System.setOut(out);
        }
        String printed;
        synchronized (seen) {
            printed = seen.toString();
        }
        // The email is quoted so its dots match literally, and the first non-blank run after it is
        // the code; the printed text becomes the failure message.
        Matcher m = Pattern.compile("verification code for " + Pattern.quote(email) + ": (\\S+)").matcher(printed);
        assertTrue(printed, m.find());
        return m.group(1);
    }
}
