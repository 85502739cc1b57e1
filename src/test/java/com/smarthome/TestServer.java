package com.smarthome;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.Socket;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

/**
 * Starts the stand-in server once for the test JVM (unless one already listens), with a data file
 * of two mattresses whose nights are dated today and yesterday, and waits for answers on the main
 * looper.
 */
public class TestServer {
    public static final String SN1 = "201806000001";
    public static final String SN2 = "211806000001";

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
                w.write("{\"" + SN1 + "\":" + mattress("a", 64) + ",\"" + SN2 + "\":" + mattress("b", 58) + "}");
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
