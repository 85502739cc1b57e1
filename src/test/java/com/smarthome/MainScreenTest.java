/*
 * Drives MainActivity for a freshly registered and signed-in user: its tiles, Back, the
 * basic-permission flow and logout. signedIn registers a unique e-mail on the test server, signs
 * in through the sign-in screen and builds a new MainActivity. Started intents are read off the
 * Robolectric shadow's queue in the order they were started, so the permission request that setup
 * starts must be taken off before tile intents can be read. Taps go through the looper first,
 * because a tap is ignored until the looper has run.
 */
package com.smarthome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.smarthome.friend.FriendActivity;
import com.smarthome.setting.UpdateActivity;
import com.smarthome.setting.UserInfoActivity;
import com.smarthome.smartMattress.SmartMattressActivity;
import com.smarthome.start.SignInTest;
import com.smarthome.util.normal.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen, its tiles, Back, the basic permissions, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The order matters: it is compared element by element with the request, and fed back to
     * onRequestPermissionsResult with a result array of the same length.
     */
    private static final String[] BASIC = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * The password is the name plus "Pass1", for example "eve" gives "evePass1". newEmail makes
     * each address unique, so repeated runs never reuse a registered user.
     */
    private static MainActivity signedIn(String name) throws Exception {
        TestServer.ensure();
        String email = TestServer.newEmail(name);
        TestServer.register(email, name + "Pass1", name, "Main");
        TestServer.signIn(email, name + "Pass1");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the class name of the next started activity; if the tap started nothing,
     * getComponent is called on null and throws.
     */
    private static String opened(MainActivity main, int tile) {
        TestServer.await(() -> true); // ButterKnife takes the next tap once the looper has run
        main.findViewById(tile).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tilesOpenTheirScreensAndBackMovesTheAppAway() throws Exception {
        MainActivity main = signedIn("eve");
        // This is the first intent the set-up screen starts; it is taken off here so that each
        // later call to opened reads the intent of its own tile.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(UserInfoActivity.class.getName(), opened(main, R.id.headLay));
        assertEquals(SmartMattressActivity.class.getName(), opened(main, R.id.smartMattressLay));
        assertEquals(FriendActivity.class.getName(), opened(main, R.id.friendsLay));
        assertEquals(UpdateActivity.class.getName(), opened(main, R.id.moreServiceLay));
        // These three tiles only show the in-development toast and start nothing. The toast is
        // reset before each tap, so the latest toast comes from this tap.
        for (int tile : new int[]{R.id.smartPillowLay, R.id.smartBraceletLay, R.id.doctorLay}) {
            ShadowToast.reset();
            TestServer.await(() -> true);
            main.findViewById(tile).performClick();
            assertEquals(main.getString(R.string.onDevelping), ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(main).getNextStartedActivity());
        }
        // Back moves the task behind others instead of finishing the activity.
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    @Test
    public void basicPermissionsAreAskedWithRationaleThenSettingsAfterALastingRefusal() throws Exception {
        MainActivity main = signedIn("fay");
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Request code 4 is the code the screen asked with, and the results below are sent back
        // under the same code.
        assertEquals(4, asked.requestCode);
        assertArrayEquals(BASIC, asked.requestedPermissions);
        // Taken off the queue so that the last assertion reads the settings intent and not this
        // one.
        shadowOf(main).getNextStartedActivity(); // the system's permission screen
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        // a first refusal: a toast, and the next ask explains why first
        for (String p : BASIC) {
            // A denial while a rationale is still due behaves like a plain first refusal.
            shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        main.onRequestPermissionsResult(4, BASIC, denied);
        assertEquals(main.getString(R.string.permissionRejected), ShadowToast.getTextOfLatestToast());
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.views_permission_rationale_title), String.valueOf(shadowOf(rationale).getTitle()));
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> true);
        // Tapping the rationale's OK asks again, which records a new PermissionsRequest object;
        // comparing references shows that a fresh request was made.
        assertTrue(shadowOf(main).getLastRequestedPermission() != asked);

        // "don't ask again": the settings dialog, whose OK opens the app's settings page
        for (String p : BASIC) {
            // A denial with no rationale due behaves like a lasting refusal ("don't ask again").
            shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(p, false);
        }
        main.onRequestPermissionsResult(4, BASIC, denied);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.permissionRejected), String.valueOf(shadowOf(settings).getTitle()));
        assertEquals(main.getString(R.string.basePermissionExplain), String.valueOf(shadowOf(settings).getMessage()));
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> true);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void logoutAsksTellsTheServerForgetsTheTokenAndClosesEveryScreen() throws Exception {
        MainActivity main = signedIn("gus");
        // The token that sign-in stored, kept so the server can be asked about it after logout.
        String token = (String) SPUtils.get(main, "TOKEN", "");
        // A second screen is opened so the test can show that logout closes more than the main
        // screen.
        UpdateActivity more = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        assertEquals(main.getString(R.string.Logout), ((TextView) main.findViewById(R.id.leftText)).getText().toString());

        main.findViewById(R.id.leftImageClickRange).performClick();
        SignInTest.tapInLatestDialog(main.getString(R.string.sure));
        // await gives up after 10 s, and the "closed" message names the failure.
        assertTrue("closed", TestServer.await(() -> main.isFinishing() && more.isFinishing()));
        // "DEFAULT_STRING" is the same marker that TestServer.signIn writes to mark a signed-out
        // state.
        assertEquals("DEFAULT_STRING", SPUtils.get(main, "TOKEN", ""));
        // Posting the old token to login/checkToken must now get code 1006 back from the server.
        assertEquals(1006, TestServer.post(9001, "login/checkToken", "token", token).getInt("Code"));
    }
}
