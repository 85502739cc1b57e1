/*
 * Robolectric tests that drive the app's profile editing, head-picture and more-services screens
 * against a TestServer. Each test signs a new account in through signedIn and reaches
 * UserInfoActivity or UpdateActivity by tapping a main-screen view and replaying the intent it
 * started. Other apps (album, camera, crop, the permission screen) are stood in for by reading the
 * next started intent and answering it with receiveResult, with solid-colour pictures written
 * where those apps would write. Outcomes are read from toasts, the latest dialog, TempUser, the
 * Realm store and what the server's login returns. Every tap goes through tap, which idles the
 * main looper first so that consecutive clicks are each accepted.
 */
package com.smarthome.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.smarthome.Data.TempUser;
import com.smarthome.Data.bean.UserInfo;
import com.smarthome.MainActivity;
import com.smarthome.R;
import com.smarthome.TestServer;
import com.smarthome.util.normal.FileUtils;
import com.smarthome.util.view.wheelView.WheelView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.realm.Realm;

/** Editing the profile, the head picture, and the more-services screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    /**
     * Password every account is registered and signed in with;
     * saveChecksMissingFieldsDifferingPasswordsAndThePasswordRules changes it to xyz789 and then
     * logs in with the new one.
     */
    private static final String PASSWORD = "abc123";

    /** Lets ButterKnife's static click debounce go, so that the next test's taps count. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers the address as Ann Lee and signs it in on the test server, then sets up a
     * MainActivity so that it starts with that session. Each test passes a new address from
     * TestServer.newEmail.
     */
    private static MainActivity signedIn(String email) throws Exception {
        TestServer.ensure();
        TestServer.register(email, PASSWORD, "Ann", "Lee");
        TestServer.signIn(email, PASSWORD);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Builds UserInfoActivity from the very intent the tap started, so any extras the main screen
     * put on it reach the profile. The tests enter through headLay, rightImage or the profile's
     * own reopen, and each of these must start UserInfoActivity or the assertion fails.
     */
    private static UserInfoActivity openProfile(Activity main, int clicked) {
        tap(main, clicked);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UserInfoActivity.class, next).setup().get();
    }

    /** A tap in a frame of its own (ButterKnife's click debounce lets one tap through a frame). */
    private static void tap(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    private static TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Resolves the colour resource to an ARGB int so it can be compared with getCurrentTextColor.
     */
    private static int color(Activity a, int colorId) {
        return a.getResources().getColor(colorId);
    }

    /**
     * Resetting first means a null return shows that the tap raised no toast at all, not an older
     * one. Only a toast raised during the tap itself is returned; answers that come later from the
     * server are checked with awaitToast.
     */
    private static String toastAfterSave(UserInfoActivity profile) {
        ShadowToast.reset();
        tap(profile, R.id.submit);
        return ShadowToast.getTextOfLatestToast();
    }

    private static boolean awaitToast(String text) {
        // Calls equals on the expected text, so a null latest toast just counts as not yet shown.
        return TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when the latest dialog is not an AlertDialog or is no longer showing, so a
        // dismissed dialog from earlier never counts as the current message.
        return d instanceof AlertDialog && d.isShowing() ? shadowOf((AlertDialog) d).getMessage().toString() : null;
    }

    /** Taps an item of the action sheet that is showing. */
    private static void chooseInSheet(String item) {
        // The sheet's items live in the first ListView found depth-first in the dialog's decor
        // view.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        // Reached when no row's item equals the text, so a renamed string resource fails loudly
        // here.
        throw new AssertionError("no item " + item);
    }

    /**
     * Pre-order search: the view itself is tested first, then each child subtree in order; returns
     * null when nothing in the tree matches.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The system's permission screen answers the activity's latest request. */
    private static void answerPermission(Activity activity, int result) {
        // Robolectric records a permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS; taking it off the queue here means the caller's next
        // getNextStartedActivity sees only what the activity started after the answer.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        // Every requested permission gets the same answer, e.g. two names answered with
        // PERMISSION_DENIED give {-1, -1}.
        java.util.Arrays.fill(results, result);
        // The names and results go back under the platform's extra keys, which the framework turns
        // into the activity's onRequestPermissionsResult call.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** A small picture of one colour, as the album, camera or crop app would write it. */
    private static void writePicture(String path, int color) throws IOException {
        // With one colour everywhere, the centre pixel read by shownColor still identifies the
        // picture after JPEG compression and any scaling; quality 95 keeps each channel close
        // enough for the tolerance in shows.
        Bitmap b = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /** The colour in the middle of the picture an image view shows (null while none is loaded). */
    private static Integer shownColor(android.widget.ImageView view) {
        Drawable d = view.getDrawable();
        // A TransitionDrawable's last layer is the picture it fades to, so the check sees the new
        // image even mid-fade.
        if (d instanceof TransitionDrawable) {
            d = ((TransitionDrawable) d).getDrawable(((TransitionDrawable) d).getNumberOfLayers() - 1);
        }
        // getCurrent unwraps container drawables to the one actually drawn.
        d = d == null ? null : d.getCurrent();
        // GlideBitmapDrawable and BitmapDrawable are tested separately; any other drawable kind
        // gives null.
        Bitmap b = d instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d).getBitmap()
                : d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
        // For the 48 by 48 pictures written by writePicture this reads pixel (24, 24).
        return b == null ? null : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static boolean shows(android.widget.ImageView view, int color) {
        Integer c = shownColor(view);
        // Each channel must be within 29 of the expected one, e.g. expecting pure red, a decoded
        // (250, 3, 0) passes and (200, 0, 0) does not.
        return c != null && Math.abs(Color.red(c) - Color.red(color)) < 30
                && Math.abs(Color.green(c) - Color.green(color)) < 30 && Math.abs(Color.blue(c) - Color.blue(color)) < 30;
    }

    @Test
    public void editProfileShowsStoredInfoSavesAndTheMainScreenFollows() throws Exception {
        String email = TestServer.newEmail("edit");
        MainActivity main = signedIn(email);
        UserInfoActivity profile = openProfile(main, R.id.headLay);

        TextView first = text(profile, R.id.firstName);
        assertEquals("Ann", first.getText().toString());
        assertEquals("Lee", text(profile, R.id.lastName).getText().toString());
        // Only names and password are passed to register, so birthday, phone and address here are
        // what the test server stores for a new account.
        assertEquals("2/29/1996", text(profile, R.id.birthText).getText().toString());
        assertEquals("5550100", text(profile, R.id.phoneNumber).getText().toString());
        assertEquals("1 Main St", text(profile, R.id.address).getText().toString());
        assertEquals(email, text(profile, R.id.email).getText().toString());
        // The confirm field starts with the signed-in password.
        assertEquals(PASSWORD, text(profile, R.id.comfirmPassword).getText().toString());
        // The text colour follows a comparison with the stored value: typing Bo switches to
        // b333333, and typing Ann again goes back to the unmodified colour.
        assertEquals(color(profile, R.color.modifyInfoUnModify), first.getCurrentTextColor());
        first.setText("Bo");
        assertEquals(color(profile, R.color.b333333), first.getCurrentTextColor());
        first.setText("Ann");
        assertEquals(color(profile, R.color.modifyInfoUnModify), first.getCurrentTextColor());

        first.setText("Bob");
        text(profile, R.id.phoneNumber).setText("5550199");
        // The immediate toast is ignored; success is only known once the server has answered.
        toastAfterSave(profile);
        assertTrue(awaitToast(profile.getString(R.string.SuccessfulOperation)));
        // The main activity, still alive under the profile, now shows the new full name, and
        // TempUser holds it too.
        assertEquals("Bob Lee", ((TextView) main.findViewById(R.id.name)).getText().toString());
        assertEquals("Bob", TempUser.getUserInfo().getFirstName());
        // The phone number is read from the Realm record with this email, showing the save also
        // updates the local store.
        Realm realm = Realm.getDefaultInstance();
        assertEquals("5550199", realm.where(UserInfo.class).equalTo("email", email).findFirst().getMphone());
        realm.close();
    }

    @Test
    public void headPictureFromTheAlbumIsCroppedShownAndSentWithTheNextSave() throws Exception {
        MainActivity main = signedIn(TestServer.newEmail("head"));
        UserInfoActivity profile = openProfile(main, R.id.rightImage);

        tap(profile, R.id.select_picture);
        chooseInSheet(profile.getString(R.string.selectImageFromAblum));
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(profile.getCacheDir(), "picked.jpg");
        writePicture(picked.getPath(), Color.RED);
        // The album's answer is the picked file's URI, which the activity then hands to the crop
        // app.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(picked), crop.getData());
        // The crop app is asked to write its output to FileUtils.getTempImage2, the file
        // cropSaveAndSeeOnMain fills.
        assertEquals(Uri.fromFile(new File(FileUtils.getTempImage2())), crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Blue differs from the red album picture, so a blue head shows the cropped output is
        // displayed and not the picked file.
        cropSaveAndSeeOnMain(main, profile, crop, Color.BLUE);
    }

    /**
     * The crop app writes a picture of the colour: the head shows it, and after saving the server
     * serves it and the main screen shows it.
     */
    private static void cropSaveAndSeeOnMain(MainActivity main, UserInfoActivity profile, Intent crop, int color) throws Exception {
        // The picture is written before the crop result arrives, because the activity reads that
        // file while handling the result.
        writePicture(FileUtils.getTempImage2(), color);
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
        android.widget.ImageView head = profile.findViewById(R.id.headImage);
        // Image loading does not finish within receiveResult, so the head is polled until it shows
        // the colour.
        assertTrue("cropped picture on the head", TestServer.await(() -> shows(head, color)));

        toastAfterSave(profile);
        assertTrue(awaitToast(profile.getString(R.string.SuccessfulOperation)));
        String image = TempUser.getUserInfo().getImage();
        assertTrue(image, image.startsWith(System.getProperty("smarthome.server", "http://127.0.0.1") + ":9001/image/"));
        android.widget.ImageView mainHead = main.findViewById(R.id.headImage);
        // The main screen shows the same colour once it has loaded the picture from the server's
        // link.
        assertTrue("the server's picture on the main screen", TestServer.await(() -> shows(mainHead, color)));
    }

    @Test
    public void cameraAsksForItsPermissionAndAnEmptyPickIsRefused() throws Exception {
        UserInfoActivity profile = openProfile(signedIn(TestServer.newEmail("camera")), R.id.headLay);
        // Drops the intents left over from opening, so the next read is the album pick.
        shadowOf(profile).clearNextStartedActivities();
        // The head image opens the same action sheet as select_picture.
        tap(profile, R.id.headImage);
        chooseInSheet(profile.getString(R.string.selectImageFromAblum));
        // An OK answer with no data URI gets the infoIsNull toast and starts no crop.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals(profile.getString(R.string.infoIsNull), ShadowToast.getTextOfLatestToast());
        assertNull("nothing to crop", shadowOf(profile).getNextStartedActivity());

        shadowOf(profile.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // First pass: rationale is still true after the denial, so only the permissionRejected
        // toast shows and dialogMessage is null. Second pass: rationale turns false after the
        // denial, and the explanation dialog appears as well.
        for (boolean forGood : new boolean[]{false, true}) {
            ShadowToast.reset();
            tap(profile, R.id.select_picture);
            chooseInSheet(profile.getString(R.string.takePhoto));
            // The camera permission is asked for with request code 2.
            assertEquals(2, shadowOf(profile).getLastRequestedPermission().requestCode);
            shadowOf(profile.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, !forGood);
            answerPermission(profile, PackageManager.PERMISSION_DENIED);
            assertEquals(profile.getString(R.string.permissionRejected), ShadowToast.getTextOfLatestToast());
            assertEquals(forGood ? profile.getString(R.string.cameraPermissionForTakePhotoExplain) : null, dialogMessage());
            assertNull("no camera without the permission", shadowOf(profile).getNextStartedActivity());
        }
    }

    @Test
    public void headPictureFromTheCameraIsCroppedShownAndServed() throws Exception {
        MainActivity main = signedIn(TestServer.newEmail("photo"));
        UserInfoActivity profile = openProfile(main, R.id.headLay);
        shadowOf(profile).clearNextStartedActivities();
        tap(profile, R.id.select_picture);
        chooseInSheet(profile.getString(R.string.takePhoto));
        // Granting in the shadow application as well makes later permission checks report granted,
        // matching the answer given below.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answerPermission(profile, PackageManager.PERMISSION_GRANTED);
        Intent take = shadowOf(profile).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        // The camera is told to write to FileUtils.getTempImageFile.
        assertEquals(Uri.fromFile(FileUtils.getTempImageFile()), take.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        writePicture(FileUtils.getTempImageFile().getPath(), Color.GREEN);
        // The data intent is null, so the activity must take the photo from the output file rather
        // than from the result.
        shadowOf(profile).receiveResult(take, Activity.RESULT_OK, null);
        Intent crop = shadowOf(profile).getNextStartedActivity();
        // The crop starts from the camera's file instead of an album URI.
        assertEquals(Uri.fromFile(FileUtils.getTempImageFile()), crop.getData());
        cropSaveAndSeeOnMain(main, profile, crop, Color.GREEN);
    }

    private static boolean bind(String token, String serial) throws Exception {
        // Binds a serial with Mattress appended for the token; only a Code of 1 counts as bound.
        return TestServer.post(9002, "device/add", "token", token, "sn_all", serial + "Mattress").getInt("Code") == 1;
    }

    @Test
    public void moreServicesListsTheDevicesAndTheMattressRowIsOpaqueOnlyWhenBound() throws Exception {
        MainActivity main = signedIn(TestServer.newEmail("more"));
        tap(main, R.id.moreServiceLay);
        UpdateActivity more = Robolectric.buildActivity(UpdateActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The mattress row is half transparent while the account has no device bound.
        assertEquals(0.5f, more.findViewById(R.id.smartMattressLay).getAlpha(), 0.01f);
        // Each of the three buy buttons answers with the onDevelping toast.
        for (int buy : new int[]{R.id.continuePayMattress, R.id.continuePayPillow, R.id.continuePayBracelet}) {
            ShadowToast.reset();
            tap(more, buy);
            assertEquals(more.getString(R.string.onDevelping), ShadowToast.getTextOfLatestToast());
        }

        String email = TestServer.newEmail("bound");
        TestServer.register(email, PASSWORD, "Cy", "Doe");
        // A second account is logged in straight on the server, and its token is used to bind a
        // device outside the app.
        String token = TestServer.post(9001, "login/login", "email", email, "password", PASSWORD)
                .getJSONObject("Data").getString("token");
        // SN2 is tried only when SN1 cannot be bound.
        assertTrue("a free mattress bound", bind(token, TestServer.SN1) || bind(token, TestServer.SN2));
        try {
            // The app's session now belongs to the account with the bound device, and the new
            // UpdateActivity is built without an intent.
            TestServer.signIn(email, PASSWORD);
            more = Robolectric.buildActivity(UpdateActivity.class).setup().get();
            assertEquals(1f, more.findViewById(R.id.smartMattressLay).getAlpha(), 0.01f);
            assertEquals(0.5f, more.findViewById(R.id.smartPillowLay).getAlpha(), 0.01f);
        } finally {
            // Unbinds with the app's current token even when an assertion fails, so the serial can
            // be bound again later.
            TestServer.post(9002, "device/delete", "token", TempUser.getToken());
        }
    }

    @Test
    public void saveChecksMissingFieldsDifferingPasswordsAndThePasswordRules() throws Exception {
        String email = TestServer.newEmail("checks");
        UserInfoActivity profile = openProfile(signedIn(email), R.id.rightImage);
        TextView last = text(profile, R.id.lastName);
        TextView password = text(profile, R.id.password);
        TextView again = text(profile, R.id.comfirmPassword);

        // An empty last name is refused with infoNotComplete.
        last.setText("");
        assertEquals(profile.getString(R.string.infoNotComplete), toastAfterSave(profile));
        last.setText("Lee");
        password.setText("xyz789");
        again.setText("xyz780");
        assertEquals(profile.getString(R.string.passwordNotSame), toastAfterSave(profile));
        // The rejected passwords have 4 characters, an underscore, and 17 characters, while the
        // accepted xyz789 has 6 letters and digits.
        for (String bad : new String[]{"ab12", "abc_123", "abcdefghij1234567"}) {
            password.setText(bad);
            again.setText(bad);
            toastAfterSave(profile);
            assertEquals(bad, profile.getString(R.string.passwordIsNotOk), dialogMessage());
            // Dismissing keeps the next pass from reading this dialog's message again.
            ShadowDialog.getLatestDialog().dismiss();
        }
        // The old password still logs in with Code 1, so none of the refused saves reached the
        // server.
        assertEquals("nothing was sent", 1, TestServer.post(9001, "login/login", "email", email, "password", PASSWORD).getInt("Code"));

        password.setText("xyz789");
        again.setText("xyz789");
        ((android.widget.Spinner) profile.findViewById(R.id.gender)).setSelection(1);
        toastAfterSave(profile);
        assertTrue(awaitToast(profile.getString(R.string.SuccessfulOperation)));
        // TempUser keeps the new password after the save.
        assertEquals("xyz789", TempUser.getPassword());
        JSONObject info = TestServer.post(9001, "login/login", "email", email, "password", "xyz789").getJSONObject("Data");
        assertEquals("0", info.getJSONObject("userInfo").getString("gender"));
    }

    @Test
    public void failedSavesGiveTheirMessagesAndKeepTheStoredInfo() throws Exception {
        MainActivity main = signedIn(TestServer.newEmail("fail"));
        UserInfoActivity profile = openProfile(main, R.id.headLay);
        tap(profile, R.id.select_picture);
        chooseInSheet(profile.getString(R.string.selectImageFromAblum));
        File picked = new File(profile.getCacheDir(), "picked.jpg");
        writePicture(picked.getPath(), Color.RED);
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        // The crop output holds bytes that are not an image, and the save after it must end in the
        // modification-failed dialog.
        try (FileOutputStream out = new FileOutputStream(FileUtils.getTempImage2())) {
            out.write("not a picture".getBytes());
        }
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        text(profile, R.id.firstName).setText("Zed");
        toastAfterSave(profile);
        String failed = profile.getString(R.string.TheInformationModificationFailed);
        assertTrue("3005", TestServer.await(() -> failed.equals(dialogMessage())));
        // After the failure, TempUser and the main screen still hold Ann, so the stored info is
        // unchanged.
        assertEquals("Ann", TempUser.getUserInfo().getFirstName());
        assertEquals("Ann Lee", text(main, R.id.name).getText().toString());

        // After the server logout, the token the app still holds is no longer accepted.
        TestServer.post(9001, "login/logout", "token", TempUser.getToken());
        // A new profile activity is opened, so this save sends no picture.
        profile = openProfile(main, R.id.headLay);
        text(profile, R.id.firstName).setText("Zed");
        toastAfterSave(profile);
        String expired = profile.getString(R.string.VerificationFailed);
        assertTrue("1006", TestServer.await(() -> expired.equals(dialogMessage())));
        // TempUser keeps Ann after the rejected save as well.
        assertEquals("Ann", TempUser.getUserInfo().getFirstName());
    }

    /** Moves the date dialog's wheels to the given date and confirms it. */
    private static void pickDate(UserInfoActivity profile, int year, int month, int day) {
        tap(profile, R.id.birthText);
        Dialog dates = ShadowDialog.getLatestDialog();
        ((WheelView) dates.findViewById(R.id.select_year)).setCurrentItem(year - 1900);
        ((WheelView) dates.findViewById(R.id.select_month)).setCurrentItem(month - 1);
        ((WheelView) dates.findViewById(R.id.select_day)).setCurrentItem(day - 1);
        dates.findViewById(R.id.sure).performClick();
    }

    /** Saves and returns the birthday the server then holds, as M/D/Y. */
    private static String savedBirth(UserInfoActivity profile, String email, String password) throws Exception {
        toastAfterSave(profile);
        assertTrue(awaitToast(profile.getString(R.string.SuccessfulOperation)));
        // birthDay arrives as a string holding its own JSON object, so it is parsed a second time
        // to read month, day and year.
        JSONObject birth = new JSONObject(TestServer.post(9001, "login/login", "email", email, "password", password)
                .getJSONObject("Data").getJSONObject("userInfo").getString("birthDay"));
        return birth.getString("month") + "/" + birth.getString("day") + "/" + birth.getString("year");
    }

    @Test
    public void birthDateIsShownMonthDayYearAndSentSo() throws Exception {
        String email = TestServer.newEmail("birth");
        MainActivity main = signedIn(email);
        UserInfoActivity profile = openProfile(main, R.id.headLay);
        TextView birth = text(profile, R.id.birthText);
        // The middle name row is visible when inChina is not set.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.middleNameLay).getVisibility());
        assertEquals("2/29/1996", birth.getText().toString());
        tap(profile, R.id.birthText);
        Dialog dates = ShadowDialog.getLatestDialog();
        // 2/29/1996 places the year wheel at 96 (1996 - 1900) and the day wheel at 28, matching
        // pickDate's indexing.
        assertEquals(96, ((WheelView) dates.findViewById(R.id.select_year)).getCurrentItem());
        assertEquals(28, ((WheelView) dates.findViewById(R.id.select_day)).getCurrentItem());
        // Cancelling leaves the shown date unchanged.
        dates.findViewById(R.id.cancle).performClick();

        pickDate(profile, 1990, 3, 7);
        assertEquals("3/7/1990", birth.getText().toString());
        // A date that differs from the stored one turns b333333.
        assertEquals(color(profile, R.color.b333333), birth.getCurrentTextColor());
        assertEquals("3/7/1990", savedBirth(profile, email, PASSWORD));
        // TempUser's western birthday is in the same M/D/Y form as the server's.
        assertEquals("3/7/1990", TempUser.getUserInfo().getWestenBirthDay());

        // A newly opened profile shows the saved date, and typing away from it and back restores
        // the unmodified colour.
        birth = text(openProfile(main, R.id.headLay), R.id.birthText);
        assertEquals("3/7/1990", birth.getText().toString());
        birth.setText("3/8/1990");
        birth.setText("3/7/1990");
        assertEquals(color(profile, R.color.modifyInfoUnModify), birth.getCurrentTextColor());
    }

    /** The China build's setting, R.bool.inChina true. */
    @Implements(Resources.class)
    public static class InChinaResources extends ShadowResources {
        @RealObject
        Resources real;

        @Implementation
        protected boolean getBoolean(int id) {
            // Only inChina is forced true; every other id goes through the @Direct reflector,
            // which calls the real Resources method instead of this shadow and so does not loop
            // back into it.
            return id == R.bool.inChina || reflector(ResourcesReflector.class, real).getBoolean(id);
        }

        @ForType(Resources.class)
        interface ResourcesReflector {
            @Direct
            boolean getBoolean(int id);
        }
    }

    @Test
    @Config(shadows = InChinaResources.class)
    public void inChinaTheBirthDateIsShownYearMonthDayButSentMonthDayYear() throws Exception {
        String email = TestServer.newEmail("china");
        MainActivity main = signedIn(email);
        UserInfoActivity profile = openProfile(main, R.id.headLay);
        TextView birth = text(profile, R.id.birthText);
        // The middle name row is hidden when inChina is true.
        assertEquals(View.GONE, profile.findViewById(R.id.middleNameLay).getVisibility());
        assertEquals("1996/2/29", birth.getText().toString());
        birth.setText("1996/2/28");
        birth.setText("1996/2/29");
        assertEquals(color(profile, R.color.modifyInfoUnModify), birth.getCurrentTextColor());

        pickDate(profile, 1990, 3, 7);
        assertEquals("1990/3/7", birth.getText().toString());
        assertEquals("3/7/1990", savedBirth(profile, email, PASSWORD));
        assertEquals("1990/3/7", text(openProfile(main, R.id.headLay), R.id.birthText).getText().toString());
    }
}
