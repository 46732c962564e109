package stubs.platform;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.encoders.Hex;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import link.here.iot.jni.DoorLockKit;

/**
 * Stand-in for the HereLink platform server, which cannot be had here. A small HTTP server on
 * 127.0.0.1 that serves, under one base, the hosts HereLinkManager.setHereLinkHost derives from it
 * (business "hailian-api/", protocol "herelink/", task "herelink-task/", manage
 * "herelink-manage-business2/", "mnfc/"), the lock-sync host ("lock-sync/"), firmware downloads
 * ("firmware/") and, at the base itself, a page that stands for the public site the app probes.
 * It checks the signing headers the SDK's HttpClient makes, keeps registered apps, signed-in users,
 * bound users with their keys, locks and pending tasks, and answers with the envelope {errorCode,
 * message, data}. The lock instructions it issues are the upper-case hex of
 * DoorLockKit.aesEncrypt2(cmd | seqNum as 4-byte little-endian int | parameters | crc16DNP of the
 * preceding bytes). For the app's own API (HttpApi) it keeps the locks registered there and what
 * each operation changes (passwords, cards, fingerprints, parameters, uploaded logs), and answers
 * a lock operation with the instruction the lock runs, the operation's values as its parameters.
 * New endpoints join the route table in the constructor.
 */
public class PlatformServer {

    /** The content-app and sign salt the server accepts (what the app passes to setHereLinkHost). */
    public static final String CONTENT_APP = "homestay";
    public static final String SIGN_SALT = "herelink-salt";

    /** Security level given to registered apps: "1" or "2" encrypt passwords once, others twice. */
    public String securityLevel = "0";
    /** The newest firmware offered by lock/query/soft and served under firmware/ (while served). */
    public int firmwareVersion = 4;
    public byte[] firmware = new byte[1100];
    public volatile boolean firmwareServed = true;
    /** While set, the connection drops halfway through the firmware file. */
    public volatile boolean firmwareCut;

    /** One request as a route sees it. */
    public static class Call {
        public final String path;
        public final Headers headers;
        public final String body;
        public final List<String> vars = new ArrayList<>();
        final Map<String, String> form = new HashMap<>();
        JsonObject json;

        Call(String path, Headers headers, String body) {
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        /** A form field or JSON member as text, or null. */
        public String p(String name) {
            if (json == null) {
                return form.get(name);
            }
            JsonElement e = json.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** The fields' values joined by commas (a missing one as ""). */
        String join(String... names) {
            List<String> values = new ArrayList<>();
            for (String name : names) {
                values.add(p(name) == null ? "" : p(name));
            }
            return String.join(",", values);
        }
    }

    /** Answered as the envelope with this code and message. */
    public static class Refusal extends Exception {
        final int code;
        final int status;
        Object data;

        public Refusal(int code, String message) {
            this(code, message, 200);
        }

        Refusal(int code, String message, int status) {
            super(message);
            this.code = code;
            this.status = status;
        }
    }

    /** Computes a reply's data (a byte[] is sent as it is, without the envelope). */
    public interface Route {
        Object answer(Call call) throws Refusal;
    }

    /** FORM, JSON (SM2-signed) and GET: the SDK's signing; APP_JSON: the app's own JSON calls (AddHeadersInterceptor). */
    private enum Check { FORM, JSON, GET, APP_JSON, NONE }

    private static class Entry {
        final Check check;
        final Route route;

        Entry(Check check, Route route) {
            this.check = check;
            this.route = route;
        }
    }

    private static class App {
        String appId;
        String ticket;
        ECPublicKeyParameters key;
    }

    private static class Binding {
        String bst;
        String key22;
        String key12;
    }

    private static class Lock {
        String mac;
        String owner;
        String cpuSecret;
        final List<Map<String, String>> tasks = new ArrayList<>();
        /** Set while the lock is registered through the app's API (doorlock/register). */
        String name;
        int logs;
        /** What the app's operations keep, by kind (pwd, temp, random, cyclic, card, fp, param): key to fields. */
        final Map<String, Map<String, String>> kept = new HashMap<>();

        Map<String, String> kind(String kind) {
            return kept.computeIfAbsent(kind, k -> new LinkedHashMap<>());
        }

        /** Keeps the fields under the lowest free index, which it answers. */
        String add(String kind, Call c, String... fields) {
            int i = 1;
            while (kind(kind).containsKey(String.valueOf(i))) {
                i++;
            }
            kind(kind).put(String.valueOf(i), c.join(fields));
            return i + "," + c.join(fields);
        }

        /** The entry's key, refused with code as missing when no entry has it as key or first field. */
        String need(String kind, String id, int code, String missing) throws Refusal {
            if (kind(kind).containsKey(id)) {
                return id;
            }
            for (Map.Entry<String, String> e : kind(kind).entrySet()) {
                if (e.getValue().startsWith(id + ",")) {
                    return e.getKey();
                }
            }
            throw new Refusal(code, missing);
        }
    }

    /** An app API call on a registered lock: checks and keeps what it changes; answers its data. */
    private interface Op {
        Object apply(Lock lock, Call c) throws Refusal;
    }

    private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters DOMAIN = new ECDomainParameters(SM2.getCurve(), SM2.getG(), SM2.getN(), SM2.getH());
    private static final String B = "hailian-api/api/herelinkv2/{APPID}/";
    private static final String P = "herelink/api/herelinkv2/";
    private static final String T = "herelink-task/api/herelinkv2/{APPID}/";
    /** The app's own API (HttpApi), signed as the app's AddHeadersInterceptor signs it. */
    private static final String A = "hailian-api/api/herelink2APP/AptHailian/";

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Entry> routes = new LinkedHashMap<>();
    private final Map<String, String> salts = new HashMap<>();
    private final Map<String, String> tickets = new HashMap<>();
    private final Map<String, App> apps = new HashMap<>();
    private final Map<String, String> merchants = new HashMap<>();
    private final Map<String, Binding> bindings = new HashMap<>();
    private final Map<String, Lock> locks = new HashMap<>();
    private final Map<String, Refusal> failures = new HashMap<>();
    private final Map<String, Integer> hits = new HashMap<>();
    private volatile boolean down;
    private int nextSeq = 1;

    public PlatformServer(int port) {
        salts.put(CONTENT_APP, SIGN_SALT);
        for (int i = 0; i < firmware.length; i++) {
            firmware[i] = (byte) (i * 31 + 7);
        }
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::handle);
        http.setExecutor(executor);

        route(Check.FORM, B + "sdk/app/register", this::register);
        route(Check.FORM, B + "sdk/app/user/authbst", this::authBst);
        route(Check.FORM, B + "sdk/app/user/secret/save", c -> {
            binding(c).key22 = decrypt(c.p("secretKey22"));
            return null;
        });
        route(Check.JSON, P + "sdk/door/lock/app/init", c -> {
            Binding b = binding(c);
            if (!b.bst.equals(c.p("bst"))) {
                throw new Refusal(401, "bst invalid");
            }
            b.key12 = decrypt(c.p("passwordDisplayKey"));
            return null;
        });
        route(Check.FORM, B + "sdk/app/user/lock/bind", c -> instruction(0x31, new byte[0]));
        route(Check.FORM, B + "sdk/app/user/lock/timing", c -> instruction(0x73, le((int) (System.currentTimeMillis() / 1000))));
        route(Check.FORM, B + "sdk/app/user/lock/query/firmware", c -> instruction(0x08, new byte[0]));
        route(Check.FORM, B + "sdk/app/user/lock/soft/update", c -> instruction(0x06,
                ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN).putInt(firmware.length).put((byte) firmwareVersion).array()));
        route(Check.FORM, B + "sdk/app/user/lock/query/soft", c -> map("softAddress", baseUrl() + "firmware/" + firmwareVersion + ".bin",
                "md5", Hex.toHexString(md5(firmware)), "firmVersionNew", firmwareVersion));
        route(Check.NONE, "firmware/{FILE}", c -> {
            if (!firmwareServed || !c.vars.get(0).equals(firmwareVersion + ".bin")) {
                throw new Refusal(404, "no such firmware", 404);
            }
            return firmware;
        });
        route(Check.FORM, B + "sdk/app/user/lock/cpu/set/secret", c -> {
            Lock lock = lock(c.p("pid"), null);
            if (c.p("brandSeqNum").equals(lock.cpuSecret)) {
                return map("instructionStatus", "0");
            }
            lock.cpuSecret = c.p("brandSeqNum");
            Map<String, Object> m = instruction(0x45, lock.cpuSecret.getBytes(StandardCharsets.US_ASCII));
            m.put("instructionStatus", "1");
            return m;
        });
        route(Check.FORM, B + "iot/door/lock/result/notify", c -> null);
        route(Check.FORM, A + "iot/door/lock/result/notify", c -> null);
        route(Check.APP_JSON, A + "CTID/customer/authen", this::authenCtid);
        route(Check.JSON, P + "sdk/door/lock/bluetooth/instruction/request", c -> {
            signAuth(c);
            Lock lock = lock(c.p("pid"), c.p("lockMac"));
            if (!"31".equals(c.p("instructionNum")) && !c.p("huid").equals(lock.owner)) {
                throw new Refusal(304, "lock not bound to this user");
            }
            return instruction(Integer.parseInt(c.p("instructionNum"), 16), new byte[0]);
        });
        route(Check.JSON, P + "sdk/door/lock/bluetooth/instruction/response", c -> {
            if ("31".equals(c.p("instructionNum")) && "0".equals(c.p("respCode"))) {
                lock(c.p("pid"), c.p("lockMac")).owner = c.p("huid");
            }
            if ("43".equals(c.p("instructionNum"))) {
                return map("cardId", Hex.toHexString(opened(c.p("respData"), 4)).toUpperCase());
            }
            if (!"75".equals(c.p("instructionNum"))) {
                return map("remainingLogQuantity", 0);
            }
            byte[] block = opened(c.p("respData"), 0);
            lock(c.p("pid"), c.p("lockMac")).logs += block[0] & 0xFF;
            return map("remainingLogQuantity", (block[1] & 0xFF) | (block[2] & 0xFF) << 8);
        });
        route(Check.JSON, P + "sdk/door/lock/get/password/dynamic", this::dynamicPassword);
        route(Check.GET, P + "{APPID}/ntp/{TIME}", c -> String.valueOf(System.currentTimeMillis() / 1000).getBytes(StandardCharsets.US_ASCII));
        route(Check.NONE, P + "sdk/health", c -> null);
        route(Check.JSON, T + "task/get", c -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement pid : c.json.getAsJsonArray("pids")) {
                Lock lock = locks.get(pid.getAsString());
                if (lock != null && !lock.tasks.isEmpty()) {
                    list.add(map("lockMac", lock.mac, "pid", pid.getAsString(), "instruction", lock.tasks));
                }
            }
            return list;
        });
        route(Check.JSON, T + "task/callback", c -> {
            for (Lock lock : locks.values()) {
                lock.tasks.removeIf(t -> "1".equals(c.p("result")) && t.get("seqNum").equals(c.p("seqNum")));
            }
            return null;
        });
        route(Check.JSON, "lock-sync/herelink/api/v2/sdk/free/platform/lock/sync", c -> {
            Lock lock = lock(c.p("lockId"), c.p("lockMac"));
            lock.owner = "1".equals(c.p("operationType")) ? c.p("huid") : null;
            if (lock.owner == null) {
                // reset: the lock leaves the app's register with what it kept
                lock.name = null;
                lock.kept.clear();
            }
            return null;
        });
        // The app's own lock API (HttpApi): a lock registers under its MAC's digits (504 when another
        // user's); each operation checks and keeps what it changes and answers the instruction the
        // lock runs.
        route(Check.FORM, A + "door/lock/platform/doorlock/register", c -> {
            String id = c.p("lockMac").replace(":", "").toUpperCase();
            Lock lock = lock(id, c.p("lockMac").toUpperCase());
            if (lock.owner != null && !lock.owner.equals(tickets.get(c.headers.getFirst("intebox_sso_tkt")))) {
                Refusal r = new Refusal(504, "门锁已被注册");
                r.data = map("lockId", id);
                throw r;
            }
            lock.name = c.p("lockName");
            return map("lockId", id);
        });
        String D = "door/lock/platform/";
        op(D + "doorlock/init", 0x01, (l, c) -> "");
        op(D + "doorlock/reset", 0x04, (l, c) -> "");
        op(D + "command/bluetooth/unlock/get", 0x71, (l, c) -> "");
        op(D + "bussiness/checkTime", 0x73, (l, c) -> String.valueOf(System.currentTimeMillis() / 1000));
        op("bussiness/checkTime", 0x73, (l, c) -> String.valueOf(System.currentTimeMillis() / 1000));
        op(D + "pwd/normal/custom/set", 0x10, (l, c) -> l.add("pwd", c, "passwd", "startTime", "stopTime", "name"));
        op("pwd/set/custom/password", 0x10, (l, c) -> l.add("pwd", c, "passwd", "startTime", "stopTime", "name"));
        op(D + "pwd/normal/custom/update/expires", 0x11, (l, c) -> update(l, "pwd", l.need("pwd", c.p("pwdIndex"), 9, "密码不存在"), c));
        op(D + "pwd/normal/custom/delete", 0x12, (l, c) -> l.kind("pwd").remove(l.need("pwd", c.p("pwdIndex"), 9, "密码不存在")));
        op(D + "pwd/disposable/random/delete", 0x12, (l, c) -> l.kind("temp").remove(l.need("temp", c.p("passwd"), 9, "密码不存在")));
        op(D + "pwd/normal/random/delete", 0x12, (l, c) -> l.kind("random").remove(l.need("random", c.p("passwd"), 9, "密码不存在")));
        op(D + "pwd/cyclic/random/delete", 0x12, (l, c) -> l.kind("cyclic").remove(l.need("cyclic", c.p("passwd"), 9, "密码不存在")));
        op(D + "pwd/normal/random/update/pwd", 0x13, (l, c) -> {
            l.kind("random").put(c.p("newPasswd"), l.kind("random").remove(l.need("random", c.p("oldPasswd"), 9, "密码不存在")));
            return c.join("oldPasswd", "newPasswd");
        });
        app(D + "pwd/normal/random/get", (l, c) -> password(l, "random", c.join("startTime", "stopTime", "name")));
        app(D + "pwd/cyclic/random/get", (l, c) -> password(l, "cyclic", c.join("loopStrategy", "startTime", "stopTime", "name")));
        app(D + "pwd/disposable/random/get", (l, c) -> {
            long now = System.currentTimeMillis() / 1000;
            return map("startTime", String.valueOf(now), "stopTime", String.valueOf(now + 3600), "type", "1",
                    "passwd", password(l, "temp", now + "," + (now + 3600)).get("passwd"));
        });
        op(D + "card/read", 0x43, (l, c) -> "");
        op(D + "card/bind", 0x44, (l, c) -> {
            if (l.kind("card").values().stream().anyMatch(v -> v.startsWith(c.p("cardId") + ","))) {
                throw new Refusal(16, "NFC  卡片已存在（重复卡片）");
            }
            return l.add("card", c, "cardId", "startTime", "stopTime", "type", "name");
        });
        op(D + "card/unbind", 0x41, (l, c) -> l.kind("card").remove(l.need("card", c.p("cardIndex"), 14, "NFC 卡片不存在")));
        op(D + "card/update/expires", 0x42, (l, c) -> update(l, "card", l.need("card", c.p("cardIndex"), 14, "NFC 卡片不存在"), c));
        op(D + "card/clear/data", 0x3B, (l, c) -> l.kind("card").remove(l.need("card", c.p("cardId"), 14, "NFC 卡片不存在")));
        op(D + "biocharacter/add", 0x33, (l, c) -> l.add("fp", c, "indexType", "startTime", "stopTime", "name"));
        op(D + "biocharacter/update/expires", 0x35, (l, c) -> update(l, "fp", l.need("fp", c.p("index"), 11, "指纹不存在"), c));
        op(D + "biocharacter/delete", 0x36, (l, c) -> l.kind("fp").remove(l.need("fp", c.p("index"), 11, "指纹不存在")));
        op("iot/door/lock/upload/log", 0x75, (l, c) -> "");
        op("iot/door/lock/0xee", 0xEE, (l, c) -> c.join("key", "value"));
        op("iot/door/lock/0xef", 0xEF, (l, c) -> param(l, c.p("key"), c.p("ssid") == null ? c.join("value") : c.join("ssid", "password")));
        op("set/doorlock/network", 0xED, (l, c) -> param(l, "network", c.join("ip", "portNumber", "workingMode", "heartBeatInterval")));
        op("sdk/config/forced/open/doorLock", 0xEA, (l, c) -> param(l, "forcedOpen", c.join("advanceCount", "advanceDay", "cycle", "cycleCount")));
        op("sdk/config/other/doorLock", 0xEB, (l, c) -> param(l, "other", c.join("promptVolume", "buttonVolume", "unlockVolume", "forcedReset")));
        op("sdk/config/query/doorLock", 0xEC, (l, c) -> l.kind("param").toString());
        // Supported when the phone's wallet app answered its type (phone type/rom/wallet).
        route(Check.FORM, "mnfc/api/herelink2APP/AptHailian/free/hms/support", c -> {
            if (c.p("rom") == null || c.p("rom").isEmpty() || c.p("wallet") == null || c.p("wallet").isEmpty()) {
                throw new Refusal(501, "该手机不支持华为钱包门卡");
            }
            return null;
        });
        route(Check.NONE, "", c -> "ok".getBytes(StandardCharsets.US_ASCII));
    }

    /** What a lock keeps through the app's API, by kind (see Lock.kept); empty for an unknown lock. */
    public synchronized Map<String, Map<String, String>> kept(String lockId) {
        Lock lock = locks.get(lockId);
        return lock == null ? new HashMap<>() : new HashMap<>(lock.kept);
    }

    /** How many log records a lock has uploaded. */
    public synchronized int logs(String lockId) {
        Lock lock = locks.get(lockId);
        return lock == null ? 0 : lock.logs;
    }

    /** An app API route for a registered lock (lockId or pid). */
    private void app(String path, Op op) {
        route(Check.FORM, A + path, c -> {
            String id = c.p("lockId") != null ? c.p("lockId") : c.p("pid");
            Lock lock = locks.get(id);
            if (lock == null || lock.name == null) {
                throw new Refusal(404, "门锁未注册");
            }
            return op.apply(lock, c);
        });
    }

    /** An app lock operation, answered with its instruction; the values it answers are the parameters. */
    private void op(String path, int cmd, Op op) {
        app(path, (lock, c) -> instruction(cmd, op.apply(lock, c).toString().getBytes(StandardCharsets.UTF_8)));
    }

    private static String update(Lock lock, String kind, String key, Call c) {
        String[] fields = lock.kind(kind).get(key).split(",", -1);
        fields[1] = c.p("startTime");
        fields[2] = c.p("stopTime");
        lock.kind(kind).put(key, String.join(",", fields));
        return key + "," + String.join(",", fields);
    }

    private static String param(Lock lock, String key, String value) {
        lock.kind("param").put(key, value);
        return key + "," + value;
    }

    /** A password the lock works out by itself: eight digits from the lock, the kind and how many it has. */
    private Map<String, Object> password(Lock lock, String kind, String terms) {
        byte[] h = md5((lock.mac + kind + lock.kind(kind).size()).getBytes(StandardCharsets.UTF_8));
        String passwd = String.format("%08d", (ByteBuffer.wrap(h).getInt() & 0x7fffffff) % 100000000);
        lock.kind(kind).put(passwd, terms);
        return map("passwd", passwd);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** What herelink.lockSyncHost is set to so that the lock sync reaches this server. */
    public String lockSyncHost() {
        return baseUrl() + "lock-sync/";
    }

    /** A signed-in user: the SSO ticket the app sends and the user id it stands for. */
    public synchronized void addUser(String ticket, String huid) {
        tickets.put(ticket, huid);
    }

    /** While down, every platform endpoint answers HTTP 503 (the probe page still answers). */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** The next request whose route ends with pathEnd is answered with this code and message. */
    public synchronized void failNext(String pathEnd, int errorCode, String message) {
        failures.put(pathEnd, new Refusal(errorCode, message));
    }

    /** How many requests reached routes ending with pathEnd. */
    public synchronized int hits(String pathEnd) {
        int n = 0;
        for (Map.Entry<String, Integer> e : hits.entrySet()) {
            n += e.getKey().endsWith(pathEnd) ? e.getValue() : 0;
        }
        return n;
    }

    /** Queues a pending task instruction for a lock, as task/get hands it out; returns its seqNum. */
    public synchronized String queueTask(String pid, String lockMac, String instructionNum, String taskOrder, String password) {
        Map<String, Object> ins = instruction(Integer.parseInt(instructionNum, 16), new byte[0]);
        Map<String, String> task = new LinkedHashMap<>();
        task.put("taskOrder", taskOrder);
        task.put("instructionNum", instructionNum);
        task.put("seqNum", (String) ins.get("seqNum"));
        task.put("instructionContent", (String) ins.get("instructionContent"));
        task.put("password", password);
        lock(pid, lockMac).tasks.add(task);
        return task.get("seqNum");
    }

    private void route(Check check, String pattern, Route route) {
        routes.put(pattern, new Entry(check, route));
    }

    private Object register(Call c) throws Refusal {
        String key = c.p("appPubKey");
        ECPoint q = key == null || !key.matches("[0-9a-fA-F]{128}") ? null
                : SM2.getCurve().createPoint(new BigInteger(key.substring(0, 64), 16), new BigInteger(key.substring(64), 16));
        if (q == null || !q.isValid()) {
            throw new Refusal(400, "appPubKey invalid");
        }
        App app = null;
        for (App a : apps.values()) {
            app = a.key.getQ().equals(q) ? a : app;
        }
        if (app == null) {
            app = new App();
            app.appId = token();
            app.key = new ECPublicKeyParameters(q, DOMAIN);
            apps.put(app.appId, app);
        }
        String bid = merchants.computeIfAbsent(c.vars.get(0), k -> token());
        return map("appId", app.appId, "securityLevel", securityLevel, "merchantBid", bid);
    }

    private Object authBst(Call c) throws Refusal {
        String ticket = c.headers.getFirst("intebox_sso_tkt");
        String huid = ticket == null ? null : tickets.get(ticket);
        if (huid == null) {
            throw new Refusal(401, "ticket invalid");
        }
        apps.get(c.p("appId")).ticket = ticket;
        Binding b = bindings.computeIfAbsent(c.p("appId") + "/" + huid, k -> new Binding());
        b.bst = token();
        return map("huid", huid, "appId", c.p("appId"), "bst", b.bst);
    }

    private Object dynamicPassword(Call c) throws Refusal {
        Binding b = signAuth(c);
        if (b.key12 == null || b.key22 == null) {
            throw new Refusal(412, "app keys not set");
        }
        byte[] h = md5((c.p("pid") + c.p("startTime") + c.p("endTime") + c.p("type") + c.p("loopStrategy")
                + c.p("loopEndPoint") + b.key12).getBytes(StandardCharsets.UTF_8));
        String plain = String.format("%08d", (ByteBuffer.wrap(h).getInt() & 0x7fffffff) % 100000000);
        DoorLockKit kit = DoorLockKit.getInstance();
        byte[] password = kit.aes10Encrypt(plain.getBytes(StandardCharsets.US_ASCII), b.key12.getBytes(StandardCharsets.US_ASCII));
        if (!"1".equals(securityLevel) && !"2".equals(securityLevel)) {
            password = kit.aes10Encrypt(password, b.key22.getBytes(StandardCharsets.US_ASCII));
        }
        return map("password", new String(password, StandardCharsets.US_ASCII));
    }

    /**
     * The identity check of a signed-in customer: a name, a face image (Base64) and a well-formed
     * ID number (17 digits and the ISO 7064 MOD 11-2 check character, GB 11643).
     */
    private Object authenCtid(Call c) throws Refusal {
        String name = c.p("name");
        String idNo = c.p("idNo") == null ? "" : c.p("idNo").toUpperCase();
        if (name == null || name.trim().isEmpty()) {
            throw new Refusal(400, "name missing");
        }
        try {
            if (c.p("faceImg") == null || Base64.getDecoder().decode(c.p("faceImg")).length == 0) {
                throw new Refusal(400, "face image missing");
            }
        } catch (IllegalArgumentException e) {
            throw new Refusal(400, "face image invalid");
        }
        boolean wellFormed = idNo.matches("\\d{17}[\\dX]");
        int sum = 0;
        for (int i = 0; wellFormed && i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        if (!wellFormed || "10X98765432".charAt(sum % 11) != idNo.charAt(17)) {
            throw new Refusal(400, "ID number invalid");
        }
        return map("name", name, "idNo", idNo);
    }

    /** The user bound on the calling app by the X-Ca-Signauth token (bst). */
    private Binding signAuth(Call c) throws Refusal {
        Binding b = binding(c);
        if (!b.bst.equals(c.headers.getFirst("X-Ca-Signauth"))) {
            throw new Refusal(401, "bst invalid");
        }
        return b;
    }

    private Binding binding(Call c) throws Refusal {
        Binding b = bindings.get(c.p("appId") + "/" + c.p("huid"));
        if (b == null) {
            throw new Refusal(401, "user not bound");
        }
        return b;
    }

    private Lock lock(String pid, String mac) {
        Lock lock = locks.computeIfAbsent(pid, k -> new Lock());
        lock.mac = mac == null ? lock.mac : mac;
        return lock;
    }

    /** Issues an instruction for the lock: instructionContent and seqNum, as its routes hand out. */
    public synchronized Map<String, Object> instruction(int cmd, byte[] params) {
        int seq = nextSeq++;
        ByteBuffer b = ByteBuffer.allocate(5 + params.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) cmd).putInt(seq).put(params);
        byte[] crc = DoorLockKit.getInstance().crc16DNP(b.array());
        byte[] payload = ByteBuffer.allocate(b.capacity() + 2).put(b.array()).put(crc).array();
        return map("instructionNum", String.format("%02X", cmd),
                "instructionContent", Hex.toHexString(DoorLockKit.getInstance().aesEncrypt2(payload)).toUpperCase(),
                "seqNum", String.valueOf(seq));
    }

    /**
     * A lock's sealed reply data from the given offset, without its CRC: CMD_75 count 1 | left 2 |
     * records, CMD_43 seqNum 4 | the card number.
     */
    private static byte[] opened(String respData, int from) throws Refusal {
        try {
            byte[] block = DoorLockKit.getInstance().aesDecrypt2(Hex.decode(respData));
            return Arrays.copyOfRange(block, from, block.length - 2);
        } catch (RuntimeException e) {
            throw new Refusal(400, "reply invalid");
        }
    }

    private static String decrypt(String hex) throws Refusal {
        try {
            return new String(DoorLockKit.getInstance().aesDecrypt2(Hex.decode(hex)), StandardCharsets.US_ASCII);
        } catch (RuntimeException e) {
            throw new Refusal(400, "key invalid");
        }
    }

    private static byte[] le(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return Hex.toHexString(b).toUpperCase();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5Hex(String text) {
        return Hex.toHexString(md5(text.getBytes(StandardCharsets.UTF_8))).toUpperCase();
    }

    /** The route whose pattern matches the path segment by segment ({...} takes any one segment). */
    private String match(Call c) {
        String[] parts = c.path.split("/", -1);
        for (String pattern : routes.keySet()) {
            String[] want = pattern.split("/", -1);
            boolean same = want.length == parts.length;
            for (int i = 0; same && i < want.length; i++) {
                same = want[i].startsWith("{") || want[i].equals(parts[i]);
            }
            if (same) {
                for (int i = 0; i < want.length; i++) {
                    if (want[i].startsWith("{")) {
                        c.vars.add(parts[i]);
                    }
                }
                return pattern;
            }
        }
        return null;
    }

    /** Checks the signing headers HttpClient makes; reads the form or JSON body. */
    private void check(Check check, Call c) throws Refusal, IOException {
        if (check == Check.NONE) {
            return;
        }
        String salt = salts.get(c.headers.getFirst("content-app"));
        if (salt == null) {
            throw new Refusal(403, "content-app unknown");
        }
        String path = "/" + c.path;
        String signed;
        App app = apps.get(c.headers.getFirst("X-Ca-APPID"));
        if (check == Check.FORM) {
            String ticket = c.headers.getFirst("intebox_sso_tkt");
            signed = salt + (ticket == null ? "" : ticket) + path + URLDecoder.decode(c.body, "utf-8");
            if (c.body.startsWith("{")) {
                c.json = JsonParser.parseString(c.body).getAsJsonObject();
            }
            for (String field : c.body.isEmpty() || c.json != null ? new String[0] : c.body.split("&")) {
                String[] kv = field.split("=", 2);
                c.form.put(URLDecoder.decode(kv[0], "utf-8"), URLDecoder.decode(kv.length > 1 ? kv[1] : "", "utf-8"));
            }
            if (c.form.containsKey("appId") && !apps.containsKey(c.form.get("appId"))) {
                throw new Refusal(401, "app not registered");
            }
            if (c.form.containsKey("huid") && (ticket == null || !c.form.get("huid").equals(tickets.get(ticket)))) {
                throw new Refusal(401, "ticket invalid");
            }
        } else if (check == Check.APP_JSON) {
            String ticket = c.headers.getFirst("intebox_sso_tkt");
            if (ticket == null || !tickets.containsKey(ticket)) {
                throw new Refusal(401, "ticket invalid");
            }
            signed = salt + ticket + path + c.body;
            c.json = JsonParser.parseString(c.body).getAsJsonObject();
        } else if (app == null) {
            throw new Refusal(401, "app not registered");
        } else if (check == Check.GET) {
            signed = salt + (app.ticket == null ? "" : app.ticket) + path;
        } else {
            signed = salt + path + c.body;
            c.json = JsonParser.parseString(c.body).getAsJsonObject();
            if (!verify(app.key, c.body, c.headers.getFirst("X-Ca-Signature"))) {
                throw new Refusal(403, "signature invalid");
            }
        }
        if (!md5Hex(signed).equals(c.headers.getFirst("Content-Sign"))) {
            throw new Refusal(403, "content sign invalid");
        }
    }

    private static boolean verify(ECPublicKeyParameters key, String body, String signature) {
        try {
            SM2Signer signer = new SM2Signer(PlainDSAEncoding.INSTANCE);
            signer.init(false, new ParametersWithID(key, "1234567812345678".getBytes(StandardCharsets.US_ASCII)));
            byte[] data = body.getBytes(StandardCharsets.UTF_8);
            signer.update(data, 0, data.length);
            return signer.verifySignature(Hex.decode(signature));
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The data of the reply to a request; a Refusal carries an error code or an HTTP status. */
    private synchronized Object answer(Call c) throws Refusal, IOException {
        String pattern = match(c);
        if (pattern == null) {
            throw new Refusal(404, "not found", 404);
        }
        hits.merge(pattern, 1, Integer::sum);
        if (down && !pattern.isEmpty()) {
            throw new Refusal(503, "service unavailable", 503);
        }
        Entry entry = routes.get(pattern);
        check(entry.check, c);
        for (String pathEnd : failures.keySet()) {
            if (pattern.endsWith(pathEnd)) {
                throw failures.remove(pathEnd);
            }
        }
        return entry.route.answer(c);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        boolean cut = false;
        try {
            Call c = new Call(ex.getRequestURI().getPath().substring(1), ex.getRequestHeaders(),
                    new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Object data = null;
            Refusal refusal = null;
            try {
                data = answer(c);
            } catch (Refusal r) {
                refusal = r;
                status = r.status;
            }
            if (data instanceof byte[]) {
                out = (byte[]) data;
                cut = data == firmware && firmwareCut;
            } else {
                out = new Gson().toJson(map("errorCode", refusal == null ? 0 : refusal.code, "message",
                        refusal == null ? "success" : refusal.getMessage(), "data", refusal == null ? data : refusal.data)).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out, 0, cut ? out.length / 2 : out.length);
        }
    }

    /**
     * Runs the server on its own: arguments are the port (default 8990) and any number of
     * ticket=huid pairs for signed-in users.
     */
    public static void main(String[] args) {
        PlatformServer server = new PlatformServer(args.length > 0 ? Integer.parseInt(args[0]) : 8990);
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            server.addUser(pair[0], pair[1]);
        }
        server.start();
        System.out.println("platform server at " + server.baseUrl() + " (content-app " + CONTENT_APP + ", salt " + SIGN_SALT
                + "); settings: -Dherelink.lockSyncHost=" + server.lockSyncHost() + " -Dherelink.probeUrl=" + server.baseUrl());
    }
}
