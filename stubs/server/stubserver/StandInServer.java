/*
 * Stand-in for the app's server (netWork/utils/BaseUrl), which cannot be had here. It listens on
 * 127.0.0.1 (or the host of the system property smarthome.server) at 9000 (api/realdata), 9001 (login/*, and GET image/<name>) and 9002 (device/*), takes
 * the form fields the app posts (NormalPostAPI, UTF-8) and answers {"Code","Message","Data"}
 * (Code 1 success, other codes as StatuCode and the screens name them), computed from the state it
 * keeps in memory: users, sign-in tokens, verification codes, follow requests and links, mattress
 * bindings and head images. A missing field gives 2001, a token not signed in 1006.
 *
 * Decisions the app's code must match:
 * - login/login answers Data {"token": text, "userInfo": {the user's info}}; login/getInfo,
 *   login/modify, device/add and device/delete answer Data = the user's info; answers without
 *   data (and failures) have Data {}. The user's info has UserInfo's fields: address, birthDay
 *   (the JSON text StringUtils.getJsonData makes of the "birth" sent, e.g.
 *   {"month":"2","day":"29","year":"1996"}), createTime (epoch millis), device, email, firstName,
 *   focus (JSON array text of the ids this user follows), follower (JSON array text of the ids
 *   following this user), gender ("1" male, "0" female), id, image, lastName, middleName, mphone,
 *   password, userId (same as id).
 * - "device" is the bound mattress's 12-character serial, "" when none is bound
 *   (UserInfo.getDeviceSn() is that value). Friend list entries (AttentionUser) have name (first,
 *   middle and last name joined by spaces), email, image, gender; login/getMyConcern adds deviceSn.
 * - A head image comes as base64 text of a JPEG or PNG in the field "image" (login/modify); it is
 *   kept under a new name each time and the user's image becomes http://127.0.0.1:9001/image/<name>,
 *   which GET serves. Before that the image is "".
 * - device/add takes the serial as the first 12 characters of sn_all and keeps timeZoneId as the
 *   mattress's zone; device/delete takes token and optionally sn (1008 when it is not the bound one).
 * - Verification codes (login/forget) are printed on stdout as "verification code for <email>:
 *   <code>"; a wrong code gives 1006, after codeTries wrong ones every try gives 1007, after
 *   codeLifeMillis (or the system property stubserver.codeLifeMillis, read as each code is sent)
 *   1008. login/modifyPwd needs a verified code (else 3005) and uses it up.
 * - Data file (JSON): {"<12-char serial>": {"readings": [{"heart","breath","event"}, ...],
 *   "records": [SleepRecord, ...]}, ...}. Each api/realdata poll of a serial gives its next reading,
 *   wrapping round. SleepRecord: id, date, creatTime, goToBed, sleepStart, sleepEnd, outOfBed (epoch
 *   millis), deepSleepTime, lightSleepTime (seconds), avgHeart, avgBreath, turnNum, outNum, score;
 *   "user" is set to the owner's id when answered. A day or range (M/D/YYYY, both ends included)
 *   selects records by their "date" field, read in the zone the mattress was bound with (the
 *   timeZoneId of device/add, else this machine's zone), oldest first. Only the mattress's owner and
 *   the owner's followers get them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StandInServer {
    static final int REAL_DATA_PORT = 9000, LOGIN_PORT = 9001, DEVICE_PORT = 9002;
    /** The loopback address to listen on: the host of the app's smarthome.server setting. */
    static final String HOST = System.getProperty("smarthome.server", "http://127.0.0.1").replaceFirst("^https?://", "");
    static final String IMAGE_URL = "http://" + HOST + ":" + LOGIN_PORT + "/image/";

    /** How long a printed verification code is valid, and how many wrong tries it takes. */
    public static long codeLifeMillis = 10 * 60 * 1000L;
    public static int codeTries = 5;

    private static class User {
        String id, email, password, firstName, middleName, lastName, birth, gender, mphone, address;
        String image = "", serial;
        ZoneId zone;
        long createTime = System.currentTimeMillis();
    }

    private static class Code {
        String code;
        long expires;
        int wrong;
        boolean verified;
    }

    private static class Mattress {
        List<JsonObject> readings = new ArrayList<>(), records = new ArrayList<>();
        int next;
    }

    /** An answer: code, message and data ({} when there is none). */
    private static class Answer {
        final int code;
        final String message;
        final JsonElement data;

        Answer(int code, String message, JsonElement data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    private final List<HttpServer> servers = new ArrayList<>();
    private final Map<String, Mattress> mattresses = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();      // by id
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();            // by user id
    private final Set<String> requests = new LinkedHashSet<>();         // "applicantId>askedId"
    private final Set<String> links = new LinkedHashSet<>();            // "followerId>followedId"
    private final Map<String, byte[]> images = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1, nextImage = 1;

    public static StandInServer start(String dataFile) {
        StandInServer s = new StandInServer();
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(dataFile)), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(in).getAsJsonObject().entrySet()) {
                Mattress m = new Mattress();
                JsonObject o = e.getValue().getAsJsonObject();
                for (String key : new String[]{"readings", "records"}) {
                    if (o.has(key)) {
                        for (JsonElement r : o.getAsJsonArray(key)) {
                            (key.equals("readings") ? m.readings : m.records).add(r.getAsJsonObject());
                        }
                    }
                }
                s.mattresses.put(e.getKey(), m);
            }
            for (int port : new int[]{REAL_DATA_PORT, LOGIN_PORT, DEVICE_PORT}) {
                HttpServer server = HttpServer.create(new InetSocketAddress(HOST, port), 0);
                server.createContext("/", ex -> s.exchange(ex, port));
                server.start();
                s.servers.add(server);
            }
        } catch (IOException e) {
            s.stop();
            throw new UncheckedIOException(e);
        }
        return s;
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
    }

    public static void main(String[] args) {
        String file = args.length > 0 ? args[0] : "stubs/server/mattresses.json";
        start(file);
        System.out.println("Stand-in server on " + HOST + ":" + REAL_DATA_PORT + ", " + LOGIN_PORT + ", "
                + DEVICE_PORT + " with " + file);
    }

    private void exchange(HttpExchange ex, int port) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (port == LOGIN_PORT && path.startsWith("image/") && "GET".equals(ex.getRequestMethod())) {
                byte[] image;
                synchronized (this) {
                    image = images.get(path.substring(6));
                }
                if (image == null) {
                    ex.sendResponseHeaders(404, -1);
                } else {
                    ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
                    send(ex, image);
                }
                return;
            }
            Map<String, String> f = form(ex);
            Answer a;
            synchronized (this) {
                a = answer(port + " " + path, f);
            }
            if (a == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            JsonObject o = new JsonObject();
            o.addProperty("Code", a.code);
            o.addProperty("Message", a.message);
            o.add("Data", a.data);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(ex, o.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The url-encoded fields of the body and of the query. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> f = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                f.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return f;
    }

    private static final String[] REQUIRED = {
            "login/login", "email,password", "login/register", "email,password", "login/forget", "email",
            "login/verifi", "email,verifi", "login/modifyPwd", "email,password", "login/query", "email",
            "login/apply", "email", "login/handle", "email,handle", "login/cancel", "email,type",
            "device/add", "sn_all", "device/getInfo", "time", "device/getOtherInfo", "time,email",
            "device/getData", "startTime,endTime", "device/getOtherData", "startTime,endTime,email",
            "api/realdata", "sn"};

    private Answer answer(String route, Map<String, String> f) {
        String path = route.substring(route.indexOf(' ') + 1);
        for (int i = 0; i < REQUIRED.length; i += 2) {
            if (REQUIRED[i].equals(path)) {
                for (String key : REQUIRED[i + 1].split(",")) {
                    if (f.get(key) == null || f.get(key).isEmpty()) {
                        return fail(2001, "missing " + key);
                    }
                }
            }
        }
        switch (route) {
            case LOGIN_PORT + " login/login": return login(f);
            case LOGIN_PORT + " login/register": return register(f);
            case LOGIN_PORT + " login/forget": return forget(f);
            case LOGIN_PORT + " login/verifi": return verify(f);
            case LOGIN_PORT + " login/modifyPwd": return modifyPassword(f);
            case LOGIN_PORT + " login/query": {
                User u = byEmail(f.get("email"));
                return u == null ? fail(2, "no such user") : ok(brief(u));
            }
            case REAL_DATA_PORT + " api/realdata": return realData(f.get("sn"));
            default:
        }
        // every other path acts for the user signed in with the token
        User me = f.get("token") == null ? null : tokens.get(f.get("token"));
        if (me == null) {
            return route.startsWith(LOGIN_PORT + " login/") || route.startsWith(DEVICE_PORT + " device/")
                    ? fail(1006, "token not valid") : null;
        }
        User other = f.get("email") == null ? null : byEmail(f.get("email"));
        switch (route) {
            case LOGIN_PORT + " login/checkToken": return ok(new JsonObject());
            case LOGIN_PORT + " login/getInfo": return ok(info(me));
            case LOGIN_PORT + " login/logout":
                tokens.remove(f.get("token"));
                return ok(new JsonObject());
            case LOGIN_PORT + " login/modify": return modify(me, f);
            case LOGIN_PORT + " login/apply":
                if (other == null) {
                    return fail(1001, "no such user");
                } else if (other == me) {
                    return fail(1003, "cannot follow oneself");
                } else if (requests.contains(me.id + ">" + other.id) || links.contains(me.id + ">" + other.id)) {
                    return fail(1002, "applied already");
                }
                requests.add(me.id + ">" + other.id);
                return ok(new JsonObject());
            case LOGIN_PORT + " login/getWait": return ok(list(requests, me, false));
            case LOGIN_PORT + " login/handle": {
                String handle = f.get("handle");
                if (other == null || !(handle.equals("agree") || handle.equals("disagree"))
                        || !requests.remove(other.id + ">" + me.id)) {
                    return fail(0, "no such request");
                }
                if (handle.equals("agree")) {
                    links.add(other.id + ">" + me.id);
                }
                return ok(new JsonObject());
            }
            case LOGIN_PORT + " login/getConcernMe": return ok(list(links, me, false));
            case LOGIN_PORT + " login/getMyConcern": return ok(list(links, me, true));
            case LOGIN_PORT + " login/cancel": {
                String type = f.get("type");
                String link = other == null ? null : type.equals("concernMe") ? other.id + ">" + me.id
                        : type.equals("myConcern") ? me.id + ">" + other.id : null;
                return link != null && links.remove(link) ? ok(new JsonObject()) : fail(0, "no such link");
            }
            case DEVICE_PORT + " device/add": return addDevice(me, f);
            case DEVICE_PORT + " device/delete": {
                String sn = f.get("sn");
                if (me.serial == null) {
                    return fail(0, "no mattress bound");
                } else if (sn != null && !sn.isEmpty() && !sn.equals(me.serial)) {
                    return fail(1008, "not your mattress");
                }
                me.serial = null;
                return ok(info(me));
            }
            case DEVICE_PORT + " device/getInfo": return records(me, f.get("time"), f.get("time"));
            case DEVICE_PORT + " device/getData": return records(me, f.get("startTime"), f.get("endTime"));
            case DEVICE_PORT + " device/getOtherInfo":
            case DEVICE_PORT + " device/getOtherData":
                if (other == null) {
                    return fail(1001, "no such user");
                } else if (!links.contains(me.id + ">" + other.id)) {
                    return fail(1008, "you do not follow " + other.email);
                }
                return route.endsWith("Info") ? records(other, f.get("time"), f.get("time"))
                        : records(other, f.get("startTime"), f.get("endTime"));
            default:
                return null;
        }
    }

    private Answer login(Map<String, String> f) {
        User u = byEmail(f.get("email"));
        if (u == null) {
            return fail(1001, "no such user");
        } else if (!u.password.equals(f.get("password"))) {
            return fail(1000, "wrong password");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, u);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.add("userInfo", info(u));
        return ok(data);
    }

    private Answer register(Map<String, String> f) {
        if (byEmail(f.get("email")) != null) {
            return fail(1002, "email taken");
        }
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.email = f.get("email");
        u.password = f.get("password");
        setProfile(u, f);
        users.put(u.id, u);
        return ok(new JsonObject());
    }

    private Answer forget(Map<String, String> f) {
        User u = byEmail(f.get("email"));
        if (u == null) {
            return fail(1001, "no such user");
        }
        Code c = new Code();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.expires = System.currentTimeMillis() + Long.getLong("stubserver.codeLifeMillis", codeLifeMillis);
        codes.put(u.id, c);
        System.out.println("verification code for " + u.email + ": " + c.code);
        return ok(new JsonObject());
    }

    private Answer verify(Map<String, String> f) {
        User u = byEmail(f.get("email"));
        Code c = u == null ? null : codes.get(u.id);
        if (c == null) {
            return fail(1006, "no code was sent");
        } else if (c.wrong >= codeTries) {
            return fail(1007, "too many tries");
        } else if (System.currentTimeMillis() > c.expires) {
            return fail(1008, "code expired");
        } else if (!c.code.equals(f.get("verifi").trim())) {
            c.wrong++;
            return fail(1006, "wrong code");
        }
        c.verified = true;
        return ok(new JsonObject());
    }

    private Answer modifyPassword(Map<String, String> f) {
        User u = byEmail(f.get("email"));
        Code c = u == null ? null : codes.get(u.id);
        if (c == null || !c.verified || System.currentTimeMillis() > c.expires) {
            return fail(3005, "no verified code");
        }
        codes.remove(u.id);
        u.password = f.get("password");
        return ok(new JsonObject());
    }

    private Answer modify(User me, Map<String, String> f) {
        String email = f.get("email");
        if (email != null && !email.isEmpty() && byEmail(email) != null && byEmail(email) != me) {
            return fail(3005, "email taken");
        }
        String image = f.get("image");
        if (image != null && !image.isEmpty()) {
            byte[] b;
            try {
                // a "data:...;base64," head and url-safe letters are taken as well
                b = Base64.getMimeDecoder().decode(image.substring(image.indexOf(',') + 1)
                        .replace('-', '+').replace('_', '/'));
            } catch (IllegalArgumentException e) {
                return fail(3005, "image is not base64");
            }
            boolean png = b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
            boolean jpeg = b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8;
            if (!png && !jpeg) {
                return fail(3005, "image is not a JPEG or PNG");
            }
            String name = me.id + "-" + nextImage++ + (png ? ".png" : ".jpg");
            images.put(name, b);
            me.image = IMAGE_URL + name;
        }
        if (email != null && !email.isEmpty()) {
            me.email = email;
        }
        if (f.get("password") != null && !f.get("password").isEmpty()) {
            me.password = f.get("password");
        }
        setProfile(me, f);
        return ok(info(me));
    }

    private Answer addDevice(User me, Map<String, String> f) {
        String snAll = f.get("sn_all");
        String serial = snAll.substring(0, Math.min(12, snAll.length()));
        User owner = owner(serial);
        if (!mattresses.containsKey(serial)) {
            return fail(1001, "serial unknown");
        } else if (owner == me) {
            return fail(1002, "already yours");
        } else if (owner != null) {
            return fail(0, "bound by someone else");
        } else if (me.serial != null) {
            return fail(1009, "a mattress is bound already");
        }
        me.serial = serial;
        try {
            me.zone = ZoneId.of(f.get("timeZoneId"));
        } catch (RuntimeException e) {
            me.zone = ZoneId.systemDefault();
        }
        return ok(info(me));
    }

    private Answer records(User owner, String start, String end) {
        if (owner.serial == null) {
            return fail(1004, "no mattress bound");
        }
        LocalDate from = day(start), to = day(end);
        if (from == null || to == null) {
            return fail(2001, "dates must be M/D/YYYY");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : mattresses.get(owner.serial).records) {
            LocalDate d = Instant.ofEpochMilli(r.get("date").getAsLong()).atZone(owner.zone).toLocalDate();
            if (!d.isBefore(from) && !d.isAfter(to)) {
                JsonObject copy = r.deepCopy();
                copy.addProperty("user", owner.id);
                found.add(copy);
            }
        }
        found.sort(Comparator.comparingLong(r -> r.has("creatTime") ? r.get("creatTime").getAsLong() : 0));
        JsonArray a = new JsonArray();
        found.forEach(a::add);
        return ok(a);
    }

    private Answer realData(String sn) {
        Mattress m = mattresses.get(sn);
        if (m == null || m.readings.isEmpty()) {
            return fail(1004, "serial unknown");
        }
        return ok(m.readings.get(m.next++ % m.readings.size()).deepCopy());
    }

    private static LocalDate day(String mdy) {
        try {
            String[] p = mdy.trim().split("/");
            return LocalDate.of(Integer.parseInt(p[2]), Integer.parseInt(p[0]), Integer.parseInt(p[1]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void setProfile(User u, Map<String, String> f) {
        u.firstName = f.getOrDefault("firstName", u.firstName == null ? "" : u.firstName);
        u.middleName = f.getOrDefault("middleName", u.middleName == null ? "" : u.middleName);
        u.lastName = f.getOrDefault("lastName", u.lastName == null ? "" : u.lastName);
        u.birth = f.getOrDefault("birth", u.birth == null ? "" : u.birth);
        u.gender = f.getOrDefault("gender", u.gender == null ? "" : u.gender);
        u.mphone = f.getOrDefault("mphone", u.mphone == null ? "" : u.mphone);
        u.address = f.getOrDefault("address", u.address == null ? "" : u.address);
    }

    private User byEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    private User owner(String serial) {
        for (User u : users.values()) {
            if (serial.equals(u.serial)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject info(User u) {
        JsonArray focus = new JsonArray(), follower = new JsonArray();
        for (String link : links) {
            String[] ids = link.split(">");
            if (ids[0].equals(u.id)) {
                focus.add(ids[1]);
            } else if (ids[1].equals(u.id)) {
                follower.add(ids[0]);
            }
        }
        // birthDay is made as StringUtils.getJsonData makes it: month, day and year of "M/D/Y"
        String[] mdy = u.birth.split("/");
        String birthDay = u.birth;
        if (mdy.length >= 3) {
            JsonObject b = new JsonObject();
            b.addProperty("month", mdy[0]);
            b.addProperty("day", mdy[1]);
            b.addProperty("year", mdy[2]);
            birthDay = b.toString();
        }
        JsonObject o = new JsonObject();
        o.addProperty("address", u.address);
        o.addProperty("birthDay", birthDay);
        o.addProperty("createTime", u.createTime);
        o.addProperty("device", u.serial == null ? "" : u.serial);
        o.addProperty("email", u.email);
        o.addProperty("firstName", u.firstName);
        o.addProperty("focus", focus.toString());
        o.addProperty("follower", follower.toString());
        o.addProperty("gender", u.gender);
        o.addProperty("id", u.id);
        o.addProperty("image", u.image);
        o.addProperty("lastName", u.lastName);
        o.addProperty("middleName", u.middleName);
        o.addProperty("mphone", u.mphone);
        o.addProperty("password", u.password);
        o.addProperty("userId", u.id);
        return o;
    }

    /** A friend list entry (AttentionUser's fields but deviceSn). */
    private static JsonObject brief(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("name", String.join(" ", u.firstName, u.middleName, u.lastName).trim().replaceAll(" +", " "));
        o.addProperty("email", u.email);
        o.addProperty("image", u.image);
        o.addProperty("gender", u.gender);
        return o;
    }

    /**
     * The users on the other side of the pairs in "set" that involve "me": those asking or following
     * me, or with mine = true those I follow, with their mattress serial.
     */
    private JsonArray list(Set<String> set, User me, boolean mine) {
        JsonArray a = new JsonArray();
        for (String pair : set) {
            String[] ids = pair.split(">");
            if (ids[mine ? 0 : 1].equals(me.id)) {
                User u = users.get(ids[mine ? 1 : 0]);
                JsonObject o = brief(u);
                if (mine) {
                    o.addProperty("deviceSn", u.serial == null ? "" : u.serial);
                }
                a.add(o);
            }
        }
        return a;
    }

    private static Answer ok(JsonElement data) {
        return new Answer(1, "success", data);
    }

    private static Answer fail(int code, String message) {
        return new Answer(code, message, new JsonObject());
    }
}
