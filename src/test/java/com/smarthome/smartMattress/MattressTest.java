/*
 * Drives the mattress screens end to end. TestServer handles users and bindings, while Robolectric
 * shadows stand in for the Bluetooth radio, the scanned devices, their GATT links and Wi-Fi. The
 * helpers chain into the usual path: radioOn, search, advertise, accept, then next to reach the
 * set-up screen. Along the way they leave the found device, its link and the search screen's
 * controller in fields that later asserts and acknowledge read. Every opened activity is added to
 * opened and every signed-in token to tokens, so tearDown can close the screens and delete the
 * server bindings after each test.
 */
package com.smarthome.smartMattress;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.flyco.dialog.widget.NormalDialog;
import com.smarthome.Data.TempUser;
import com.smarthome.MainActivity;
import com.smarthome.R;
import com.smarthome.TestServer;
import com.smarthome.netWork.utils.NetUtils;
import com.smarthome.smartMattress.addOrReplaceDevice.AddOrReplaceDeviceActivity;
import com.smarthome.smartMattress.addOrReplaceDevice.BTListActivity;
import com.smarthome.smartMattress.addOrReplaceDevice.SetBTdevInfoActivity;
import com.smarthome.smartMattress.addOrReplaceDevice.event.BlueParamsEvent;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** The mattress screen, binding by serial, finding and setting up over BLE, unbinding. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class MattressTest {
    /**
     * Name part used both as the last eight characters of a serial and as the name the search
     * looks for; advertised mattresses carry it after a "MAT" prefix.
     */
    private static final String NAME = "10000001";
    /**
     * Ids of the simulated mattress: SERVICE holds WRITE, which receives the set-up frames, and
     * NOTIFY, which carries the device's acknowledgements.
     */
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");

    /**
     * Controllers of every activity opened through open or built by a test, all closed in
     * tearDown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Tokens of users signed in by signIn; tearDown asks the server to delete each one's device.
     */
    private final List<String> tokens = new ArrayList<>();

    /**
     * Runs what is pending (ButterKnife re-arms its clicks, for the whole JVM, by a posted task),
     * closes every screen (they hold EventBus and TempUser subscriptions) and frees the serials.
     */
    @After
    public void tearDown() throws Exception {
        shadowOf(getMainLooper()).idle();
        for (ActivityController<?> c : opened) {
            c.close();
        }
        // Sticky events, such as the BlueParamsEvent a connected search posts, would otherwise
        // reach the next test's screens.
        EventBus.getDefault().removeAllStickyEvents();
        for (String token : tokens) {
            TestServer.post(9002, "device/delete", "token", token);
        }
    }

    /**
     * The controller is recorded before setup runs, so the screen is still closed in tearDown if
     * setup throws.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        opened.add(c);
        return c.setup().get();
    }

    /** Opens the screen the activity started, checking its kind. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen is taken
        // once; reusing that intent carries its extras into the opened screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** A new user, with the mattress bound on the server first when a serial is given, signed in. */
    private void signIn(String... bindSerial) throws Exception {
        TestServer.ensure();
        String email = TestServer.newEmail("bed");
        TestServer.register(email, "pw123456", "Ann", "Bed");
        // Each serial is bound through a separate sign-in whose token serves only device/add, and
        // that call must answer Code 1; with no serial the user starts unbound.
        for (String sn : bindSerial) {
            String token = TestServer.post(9001, "login/login", "email", email, "password", "pw123456")
                    .getJSONObject("Data").getString("token");
            assertEquals(1, TestServer.post(9002, "device/add", "token", token, "sn_all", sn + NAME,
                    "timeZoneId", "UTC").getInt("Code"));
        }
        TestServer.signIn(email, "pw123456");
        // Token of the session TestServer.signIn just opened, kept for the device/delete in
        // tearDown.
        tokens.add(TempUser.getToken());
    }

    /** From the main screen to the mattress screen, as the user goes. */
    private SmartMattressActivity mattressScreen() {
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.smartMattressLay).performClick();
        return next(main, SmartMattressActivity.class);
    }

    /**
     * Reads the enabled state shared by the real-time, health-record and unbind entries, asserting
     * that they agree and that the change-device entry is enabled either way, so one call checks
     * the whole group.
     */
    private static boolean entriesOn(Activity screen) {
        boolean on = screen.findViewById(R.id.realTimeDataLay).isEnabled();
        assertEquals(on, screen.findViewById(R.id.heathRecordLay).isEnabled());
        assertEquals(on, screen.findViewById(R.id.deleteEquipmentLay).isEnabled());
        assertTrue(screen.findViewById(R.id.changeEquipmentLay).isEnabled());
        return on;
    }

    private AddOrReplaceDeviceActivity submit(AddOrReplaceDeviceActivity add, String code) {
        // A null code leaves the field's current text in place.
        if (code != null) {
            ((EditText) add.findViewById(R.id.inputSn)).setText(code);
        }
        shadowOf(getMainLooper()).idle(); // ButterKnife takes one click per main-loop pass
        add.findViewById(R.id.submit).performClick();
        return add;
    }

    /** Waits for the answer and the 500 ms pause; returns the name the Bluetooth search is given. */
    private static String searchName(AddOrReplaceDeviceActivity add) {
        // Polls while idling the main looper 100 ms at a time, so posted delays such as the 500 ms
        // pause elapse; the screen finishing marks the hand-over to the search.
        assertTrue(TestServer.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return add.isFinishing();
        }));
        Intent intent = shadowOf(add).getNextStartedActivity();
        assertEquals(BTListActivity.class.getName(), intent.getComponent().getClassName());
        // The DATA extra is the name part the search will look for; submitting SN1 + NAME yields
        // NAME.
        return intent.getStringExtra("DATA");
    }

    /**
     * Alert read by the last dialogMessage call, so the next call waits for a newer one rather
     * than returning the same message again.
     */
    private Dialog lastAlert;

    /** The message of the next alert the screen shows. */
    private String dialogMessage() {
        // The wait's outcome isn't asserted; the caller's comparison of the message is the check.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != lastAlert);
        lastAlert = ShadowDialog.getLatestDialog();
        return shadowOf((AlertDialog) lastAlert).getMessage().toString();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Turns the shadow adapter on and grants coarse location before a search screen is opened.
     */
    private static BluetoothAdapter radioOn() {
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        return adapter;
    }

    /**
     * Delivers one scan result, with RSSI -50 and an empty scan record, to the search's LE scan
     * callback, then idles so the list update and any connection the screen starts happen before
     * returning.
     */
    private static BluetoothDevice advertise(BluetoothAdapter adapter, String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -50, new byte[0]);
        shadowOf(getMainLooper()).idle();
        return device;
    }

    /** The device answers the latest connection with these services. */
    private static BluetoothGatt accept(BluetoothDevice device, BluetoothGattService... services) {
        // A device can be connected more than once, for example when a tapped row is retried, so
        // only the newest GATT is answered.
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        for (BluetoothGattService s : services) {
            shadowOf(gatt).addDiscoverableService(s);
        }
        // Services are added before the connected state is reported, so they are present when the
        // screen discovers them.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(getMainLooper()).idle();
        return gatt;
    }

    /**
     * Primary service with a writable characteristic and a notifying one; a link answered without
     * it fails, as searchTimesOutRetriesAndReportsFailedLinks shows.
     */
    private static BluetoothGattService mattressService() {
        BluetoothGattService s = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        s.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        s.addCharacteristic(new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0));
        return s;
    }

    /**
     * Controller of the latest search screen, kept so tests can pause, stop, destroy or recreate
     * that screen on its own.
     */
    private ActivityController<BTListActivity> searching;

    private BTListActivity search() {
        open(BTListActivity.class, new Intent().putExtra("DATA", NAME));
        // open has just appended this controller, so it is the last entry.
        searching = (ActivityController<BTListActivity>) opened.get(opened.size() - 1);
        return searching.get();
    }

    private BTListActivity list;
    private BluetoothDevice mattress;
    private BluetoothGatt gatt;

    /** Search, the mattress found and linked; the set-up screen open on the link. */
    private SetBTdevInfoActivity setUpScreen() {
        BluetoothAdapter adapter = radioOn();
        list = search();
        // A name of "MAT" plus NAME makes the search connect by itself, so no row is tapped.
        mattress = advertise(adapter, "AA:00:00:00:00:02", "MAT" + NAME);
        BluetoothGattService service = mattressService();
        // Notification on NOTIFY is allowed on the link the search opened before the connection is
        // reported, so the set-up screen can receive acknowledgements.
        shadowOf(shadowOf(mattress).getBluetoothGatts().get(0)).allowCharacteristicNotification(service.getCharacteristic(NOTIFY));
        gatt = accept(mattress, service);
        return next(list, SetBTdevInfoActivity.class);
    }

    private static void clickText(View root, String label) {
        View v = find(root, label);
        assertTrue(label, v != null);
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Depth-first walk returning the first TextView whose text equals label exactly, or null when
     * none does.
     */
    private static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Command byte first, then the value's UTF-8 bytes: frame(3, "Cafe") is the five bytes 3, 'C',
     * 'a', 'f', 'e'.
     */
    private static byte[] frame(int command, String value) {
        byte[] v = value.getBytes(StandardCharsets.UTF_8);
        byte[] f = new byte[v.length + 1];
        f[0] = (byte) command;
        System.arraycopy(v, 0, f, 1, v.length);
        return f;
    }

    /**
     * Reports a NOTIFY change carrying the text "0" through the link's callback, as the device
     * would after a frame; the set-up screen closes after the second one.
     */
    private void acknowledge() {
        BluetoothGattCharacteristic ch = gatt.getService(SERVICE).getCharacteristic(NOTIFY);
        ch.setValue("0".getBytes());
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, ch);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Without a binding the entries are off; binding on the server and refreshing the user info
     * turns them on, and the change entry leads to the add-or-replace screen.
     */
    @Test
    public void mattressScreenShowsTheUserAndFollowsTheBinding() throws Exception {
        signIn();
        SmartMattressActivity screen = mattressScreen();
        assertEquals("Ann Bed", ((TextView) screen.findViewById(R.id.name)).getText().toString());
        assertTrue(TestServer.await(() -> ((ImageView) screen.findViewById(R.id.headImage)).getDrawable() != null));
        assertFalse(entriesOn(screen));

        TestServer.post(9002, "device/add", "token", TempUser.getToken(), "sn_all", TestServer.SN1 + NAME, "timeZoneId", "UTC");
        // The binding was made straight on the server; refreshInfo with the screen's base view
        // fetches the user info again.
        NetUtils.refreshInfo(screen.getBaseView());
        assertTrue(TestServer.await(() -> entriesOn(screen)));

        screen.findViewById(R.id.changeEquipmentLay).performClick();
        assertEquals(AddOrReplaceDeviceActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void typedCodeBindsRefreshesInfoAndOpensTheSearch() throws Exception {
        signIn();
        AddOrReplaceDeviceActivity add = submit(open(AddOrReplaceDeviceActivity.class, new Intent()), TestServer.SN1 + NAME);
        // A typed SN1 + NAME hands NAME to the search, shows the success toast and makes the user
        // info's device serial SN1.
        assertEquals(NAME, searchName(add));
        assertEquals(text(R.string.SuccessfulOperation), ShadowToast.getTextOfLatestToast());
        assertTrue(TestServer.await(() -> TestServer.SN1.equals(TempUser.getUserInfo().getDeviceSn())));
    }

    /**
     * A Lamp is listed but left alone, while the "MAT" + NAME device is connected at once and the
     * scan stops. An accepted link starts the set-up screen with a sticky BlueParamsEvent holding
     * the connected link and WRITE.
     */
    @Test
    public void searchConnectsTheNamedDeviceAndHandsTheLinkOn() {
        BluetoothAdapter adapter = radioOn();
        BTListActivity list = search();
        BluetoothDevice lamp = advertise(adapter, "AA:00:00:00:00:01", "Lamp");
        assertEquals(1, ((ListView) list.findViewById(R.id.listv_bluetooth)).getAdapter().getCount());
        assertTrue(shadowOf(lamp).getBluetoothGatts().isEmpty());

        BluetoothDevice mattress = advertise(adapter, "AA:00:00:00:00:02", "MAT" + NAME);
        assertEquals(2, ((ListView) list.findViewById(R.id.listv_bluetooth)).getAdapter().getCount());
        assertEquals(1, shadowOf(mattress).getBluetoothGatts().size());
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        // Eleven seconds is past the ten after which a search with nothing connecting offers to
        // search again; here no offer appears.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertFalse(ShadowDialog.getLatestDialog() instanceof NormalDialog);

        accept(mattress, mattressService());
        assertEquals(SetBTdevInfoActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        BlueParamsEvent link = EventBus.getDefault().getStickyEvent(BlueParamsEvent.class);
        assertTrue(link.getBleWrapper().isConnected());
        assertEquals(WRITE, link.getBTGattCharacteristicWrite().getUuid());
    }

    @Test
    public void searchTimesOutRetriesAndReportsFailedLinks() {
        // With only a Lamp found, ten seconds end the scan with an offer whose text is searchFail.
        BluetoothAdapter adapter = radioOn();
        BTListActivity list = search();
        ListView rows = list.findViewById(R.id.listv_bluetooth);
        advertise(adapter, "AA:00:00:00:00:01", "Lamp");
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        NormalDialog offer = (NormalDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        assertTrue(find(offer.getWindow().getDecorView(), text(R.string.searchFail)) != null);

        // Search again: the list starts afresh and a tapped row connects to the device it shows.
        clickText(offer.getWindow().getDecorView(), text(R.string.sure));
        BluetoothDevice fan = advertise(adapter, "AA:00:00:00:00:03", "Fan");
        // The fresh list shows only Fan, although Lamp was listed in the first search.
        assertEquals(1, rows.getAdapter().getCount());
        shadowOf(rows).performItemClick(0);
        assertEquals(1, shadowOf(fan).getBluetoothGatts().size());
        // Answered without any service, the link is reported with fail_obtain_ble_service.
        accept(fan);
        assertEquals(text(R.string.fail_obtain_ble_service), ShadowToast.getTextOfLatestToast());
        shadowOf(rows).performItemClick(0);
        // A second tap connects again; this time the link drops with status 133, giving
        // fail_connect_ble and starting no screen.
        shadowOf(fan).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(getMainLooper()).idle();
        assertEquals(text(R.string.fail_connect_ble), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS); // the retry's own time-out: leave
        // Cancel in the new offer closes the search screen.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text(R.string.cancel));
        assertTrue(list.isFinishing());
    }

    @Test
    public void setUpSendsWifiNameThenPasswordAndClosesOnTwoAcknowledgements() {
        // The phone is on "Home" and sees three scan results, in which "Cafe" appears twice.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("Home", "b1", "", -40, 2412),
                ShadowScanResult.newInstance("Cafe", "b2", "", -60, 2437),
                ShadowScanResult.newInstance("Cafe", "b3", "", -70, 2462)));
        SetBTdevInfoActivity setUp = setUpScreen();

        EditText wifiName = setUp.findViewById(R.id.edit_wifi_name);
        assertEquals("Home", wifiName.getText().toString());
        ListView wifis = setUp.findViewById(R.id.listView);
        // Two rows from three results: the second "Cafe" is not listed again, and tapping row 1
        // fills the name field.
        assertEquals(2, wifis.getAdapter().getCount());
        shadowOf(wifis).performItemClick(1);
        assertEquals("Cafe", wifiName.getText().toString());

        ((EditText) setUp.findViewById(R.id.edit_wifi_pwd)).setText("pass1234");
        setUp.findViewById(R.id.btn_bt_setting).performClick();
        // The name frame is written on the click; the password frame follows 300 ms later.
        assertArrayEquals(frame(3, "Cafe"), shadowOf(gatt).getLatestWrittenBytes());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertArrayEquals(frame(4, "pass1234"), shadowOf(gatt).getLatestWrittenBytes());

        searching.pause().stop(); // under the set-up screen
        acknowledge();
        // One acknowledgement leaves the set-up screen open.
        assertFalse(setUp.isFinishing());
        acknowledge();
        assertEquals(text(R.string.SuccessfulOperation), ShadowToast.getTextOfLatestToast());
        assertTrue(setUp.isFinishing());
        // Success also finishes the search screen beneath it.
        assertTrue(list.isFinishing());
        searching.destroy(); // and no longer hears the next search's links
        assertFalse(EventBus.getDefault().isRegistered(list));
    }

    @Test
    public void recreatedMattressScreenHoldsOneMainFragment() {
        ActivityController<SmartMattressActivity> screen = Robolectric.buildActivity(SmartMattressActivity.class);
        opened.add(screen);
        screen.setup().recreate();
        // After recreate the fragment container holds one child, not one per creation, and Back
        // then finishes the screen.
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.main_fragment)).getChildCount());
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void recreatedSearchAndSetUpLeaveNothingBehind() {
        SetBTdevInfoActivity setUp = setUpScreen();
        opened.get(opened.size() - 1).recreate(); // the new set-up screen keeps the link
        // The replaced set-up screen has left EventBus, while the link stays open for its
        // successor.
        assertFalse(EventBus.getDefault().isRegistered(setUp));
        assertFalse(shadowOf(gatt).isClosed());

        BTListActivity first = search();
        // Takes the link the new search opens for a second mattress before it is answered.
        BluetoothGatt connecting = shadowOf(advertise(radioOn(), "AA:00:00:00:00:04", "MAT" + NAME)).getBluetoothGatts().get(0);
        searching.recreate();
        // Recreating the search closes that unanswered link and unregisters the old instance.
        assertTrue(shadowOf(connecting).isClosed());
        assertFalse(EventBus.getDefault().isRegistered(first));
    }

    @Test
    public void unbindAsksFirstThenClearsTheEntries() throws Exception {
        // Signed in with SN2 + NAME already bound, so the entries start enabled.
        signIn(TestServer.SN2);
        SmartMattressActivity screen = mattressScreen();
        assertTrue(entriesOn(screen));
        screen.findViewById(R.id.deleteEquipmentLay).performClick();
        shadowOf(getMainLooper()).idle();
        // The unbind entry first shows a notice and clears nothing yet.
        assertTrue(find(screen.getWindow().getDecorView(), text(R.string.deleteEquipmentNotice)) != null);

        screen.findViewById(R.id.deleteEquipment).performClick();
        // The null check lets the wait pass over moments when the view isn't found; the entries go
        // off and the device serial becomes empty.
        assertTrue(TestServer.await(() -> screen.findViewById(R.id.realTimeDataLay) != null && !entriesOn(screen)));
        assertEquals("", TempUser.getUserInfo().getDeviceSn());
    }

    @Test
    public void serialRules() throws Exception {
        signIn(TestServer.SN1);
        AddOrReplaceDeviceActivity add = open(AddOrReplaceDeviceActivity.class, new Intent());
        // An empty code gives infoNotComplete, and SN1 + "1000000", one character shorter than SN1
        // + NAME, gives mustInput20Bites.
        submit(add, "");
        assertEquals(text(R.string.infoNotComplete), ShadowToast.getTextOfLatestToast());
        submit(add, TestServer.SN1 + "1000000");
        assertEquals(text(R.string.mustInput20Bites), ShadowToast.getTextOfLatestToast());
        submit(add, "999999999999" + NAME);
        assertEquals(text(R.string.SNIsNotExist), dialogMessage());
        // SN2 + NAME while SN1 + NAME is bound gives repeatBindTheSameTypeDevice, while SN1 + NAME
        // again goes on to the search.
        submit(add, TestServer.SN2 + NAME);
        assertEquals(text(R.string.repeatBindTheSameTypeDevice), dialogMessage());
        assertEquals(NAME, searchName(submit(add, TestServer.SN1 + NAME))); // 1002: mine already

        // Scanned, after the camera is granted; a name part starting with "10" offers the sides.
        TestServer.post(9002, "device/delete", "token", TempUser.getToken());
        // The binding was deleted just above, so the scanned codes start from an unbound user.
        add = open(AddOrReplaceDeviceActivity.class, new Intent());
        add.findViewById(R.id.sacnLay).performClick();
        assertEquals(2, shadowOf(add).getNextStartedActivityForResult().requestCode); // no scanner yet
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RadioGroup sides = add.findViewById(R.id.orientation);
        // A seven-character name part is refused with invalid_qr_code; name parts starting with
        // "10" show the side choice, "20000001" hides it, and accepted codes fill the field.
        String[] scans = {TestServer.SN1 + "1000001", TestServer.SN1 + NAME, TestServer.SN1 + "20000001", TestServer.SN1 + "10000009"};
        int[] shown = {View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE};
        for (int i = 0; i < scans.length; i++) {
            // Idling before each click lets ButterKnife take it, as in submit.
            shadowOf(getMainLooper()).idle();
            add.findViewById(R.id.sacnLay).performClick();
            Intent scanner = shadowOf(add).getNextStartedActivityForResult().intent;
            // The scanner's answer comes back as RESULT_OK with the code under "result".
            shadowOf(add).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", scans[i]));
            assertEquals(shown[i], sides.getVisibility());
            assertEquals(i == 0 ? text(R.string.invalid_qr_code) : scans[i], i == 0 ? ShadowToast.getTextOfLatestToast()
                    : ((EditText) add.findViewById(R.id.inputSn)).getText().toString());
        }
        sides.check(R.id.right);
        submit(add, "011180600000" + "10000009"); // unknown "021180600000"; "2118..." + name would start with SN2
        assertEquals(text(R.string.SNIsNotExist), dialogMessage());
        // With the right side chosen, the asserts expect scans[3] (name part 10000009) to give the
        // search name 10000010 and the bound serial SN2.
        assertEquals("10000010", searchName(submit(add, scans[3])));
        assertTrue(TestServer.await(() -> TestServer.SN2.equals(TempUser.getUserInfo().getDeviceSn())));

        signIn(); // someone else's mattress
        submit(open(AddOrReplaceDeviceActivity.class, new Intent()), TestServer.SN2 + NAME);
        // A fresh user submitting SN2 + NAME, still bound to the previous user, gets
        // operationFailed.
        assertEquals(text(R.string.operationFailed), dialogMessage());
    }

    @Test
    public void frameRules() {
        SetBTdevInfoActivity setUp = setUpScreen();
        EditText id = setUp.findViewById(R.id.edit_dev_id);

        // A lone space counts as empty: a toast, and nothing is written to the link.
        id.setText(" ");
        setUp.findViewById(R.id.btn_dev_id).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(text(R.string.infoNotComplete), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gatt).getLatestWrittenBytes());

        String longest = "A234567890123456789012345678901"; // 31 bytes: a 32-byte frame
        id.setText(longest);
        setUp.findViewById(R.id.btn_dev_id).performClick();
        assertArrayEquals(frame(2, longest), shadowOf(gatt).getLatestWrittenBytes());

        id.setText(longest + "123456789"); // 40 bytes
        setUp.findViewById(R.id.btn_dev_id).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(text(R.string.too_long_input), ShadowToast.getTextOfLatestToast());
        // The 40-byte ID is refused, and the last frame written is still the 32-byte one.
        assertArrayEquals(frame(2, longest), shadowOf(gatt).getLatestWrittenBytes());

        // Once the link drops, the click gives disconnect_ble and writes nothing new.
        shadowOf(mattress).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(getMainLooper()).idle();
        id.setText("X1");
        setUp.findViewById(R.id.btn_dev_id).performClick();
        assertEquals(text(R.string.disconnect_ble), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(frame(2, longest), shadowOf(gatt).getLatestWrittenBytes());
    }
}
