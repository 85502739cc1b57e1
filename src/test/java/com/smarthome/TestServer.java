package com.smarthome;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.smarthome.start.StartActivity;
import com.smarthome.util.normal.SPUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

/**
 * Starts the stand-in server once for the test JVM (unless one already listens), with a data file
 * of three mattresses whose nights are dated today and yesterday, and waits for answers on the main
 * looper.
 */
public class TestServer {
    public static final String SN1 = "201806000001";
    public static final String SN2 = "211806000001";
    /** Kept for the health-data tests, so that binding tests find SN1 and SN2 free. */
    public static final String SN3 = "221806000001";

    public static synchronized void ensure() {
        String host = System.getProperty("smarthome.server", "http://127.0.0.1").replaceFirst("^https?://", "");
        try (Socket ignored = new Socket(host, 9001)) {
            return;
        } catch (IOException notRunning) {
            // start it below
        }
        try {
            File data = new File("target/test-mattresses.json");
            try (Writer w = new FileWriter(data)) {
                w.write("{\"" + SN1 + "\":" + mattress("a", 64) + ",\"" + SN2 + "\":" + mattress("b", 58)
                        + ",\"" + SN3 + "\":" + mattress("c", 64) + "}");
            }
            StandInServer.start(data.getPath());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Readings 60, 70, 80 then a zero heart; two nights, ending today and yesterday at noon. */
    private static String mattress(String id, int breathBase) {
        StringBuilder s = new StringBuilder("{\"readings\":[");
        s.append("{\"heart\":60,\"breath\":16,\"event\":2},{\"heart\":70,\"breath\":20,\"event\":10},")
                .append("{\"heart\":80,\"breath\":20,\"event\":2},{\"heart\":0,\"breath\":0,\"event\":4}");
        s.append("],\"records\":[");
        for (int night = 0; night < 2; night++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -night);
            c.set(Calendar.HOUR_OF_DAY, 12);
            c.set(Calendar.MINUTE, 0);
            long noon = c.getTimeInMillis();
            long bed = noon - 14 * 3600_000L;
            s.append(night == 0 ? "" : ",").append("{\"id\":\"").append(id).append(night)
                    .append("\",\"date\":").append(noon).append(",\"creatTime\":").append(noon)
                    .append(",\"goToBed\":").append(bed).append(",\"sleepStart\":").append(bed + 1800_000L)
                    .append(",\"sleepEnd\":").append(bed + 8 * 3600_000L).append(",\"outOfBed\":").append(bed + 8 * 3600_000L + 900_000L)
                    .append(",\"deepSleepTime\":").append(3 * 3600 + night * 600).append(",\"lightSleepTime\":").append(4 * 3600)
                    .append(",\"avgHeart\":").append(60 + night).append(",\"avgBreath\":").append(breathBase / 4 + night)
                    .append(",\"turnNum\":").append(12 + night).append(",\"outNum\":").append(1 + night)
                    .append(",\"score\":").append(80 + night).append("}");
        }
        return s.append("]}").toString();
    }

    private static final AtomicInteger users = new AtomicInteger();

    /** A new e-mail address, unknown to the server so far. */
    public static String newEmail(String name) {
        return name + System.nanoTime() % 100000000 + "n" + users.incrementAndGet() + "@test.com";
    }

    /** Posts form fields (name, value, name, value...) to the stand-in server, as the app does. */
    public static JSONObject post(int port, String path, String... fields) throws Exception {
        String host = System.getProperty("smarthome.server", "http://127.0.0.1");
        HttpURLConnection c = (HttpURLConnection) new URL(host + ":" + port + "/" + path).openConnection();
        c.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return new JSONObject(bytes.toString("UTF-8"));
        }
    }

    /** Registers a user on the server (birth 2/29/1996, male). */
    public static void register(String email, String password, String firstName, String lastName) throws Exception {
        JSONObject answer = post(9001, "login/register", "firstName", firstName, "middleName", "", "lastName", lastName,
                "birth", "2/29/1996", "gender", "1", "mphone", "5550100", "address", "1 Main St", "email", email,
                "password", password);
        assertTrue(answer.toString(), answer.getInt("Code") == 1);
    }

    /** Signs in through the sign-in screen, as a user would; the main screen is started next. */
    public static void signIn(String email, String password) {
        ensure();
        // signed out first, so that no stored token of an earlier user skips the sign-in
        SPUtils.put(MyApplication.getInstance(), "TOKEN", "DEFAULT_STRING");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ((EditText) start.findViewById(R.id.email)).setText(email);
        ((EditText) start.findViewById(R.id.password)).setText(password);
        start.findViewById(R.id.login).performClick();
        assertTrue("signed in", await(start::isFinishing));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("MainActivity"));
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }
}
