// Stand-in for the game's backend (user, api-task, config, stat, video reward callback, offerwall), which can't be
// reached here: an HTTPS MockWebServer on 127.0.0.1 speaking the app's protocol (network/crypto, app/net/SignInterceptor),
// answering from the request, a small in-memory state per user and its data file backend-standin.json.
// Settings: sharpsg.key (the key, as the native stand-in reads it), xb.server.keystore (server.p12 from certs.sh),
// xb.server.keystore.password (changeit), xb.server.port (443).
package standin;

import com.google.gson.*;
import java.io.*;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.security.*;
import java.security.cert.X509Certificate;
import java.util.*;
import java.util.zip.GZIPInputStream;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.*;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import static java.nio.charset.StandardCharsets.UTF_8;

/** Answers {code, message, user_msg, data}: code 0 is success, the others are those of app.net2.ErrorCode. */
public final class BackendServer implements AutoCloseable {
    public static final int OK = 0, INTERNAL = 1001, INVALID = 1002, NOT_FOUND = 1004, DENIED = 1101, EXPIRED = 1102;
    private static final Gson GSON = new Gson();
    private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger(MockWebServer.class.getName());
    private final MockWebServer server = new MockWebServer();
    private final JsonObject data;
    private final byte[] key;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, List<JsonObject>> received = new HashMap<>();
    private final Map<String, Integer> refusals = new HashMap<>(), statEvents = new HashMap<>();
    private final Set<String> granted = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private long nextUid = 100001, serial;
    private int dayOffset;
    private String suffix = ""; // the host suffix of the request being answered

    private static final class User {
        final String uid;
        final long createdTs;
        final Set<String> dids = new HashSet<>(), dailyRewarded = new HashSet<>(), read = new HashSet<>();
        final Map<String, String> ids = new HashMap<>(); // platform (facebook, google, mobile_phone) -> identity
        final Map<String, Integer> progress = new HashMap<>();
        final Map<String, Long> randomNext = new HashMap<>();
        String token, country, nickname, avatar = "", email = "", fcmToken;
        boolean everLoggedIn, loginRewarded;
        long balance, sumIn, todayIn, day, checkinDay = Long.MIN_VALUE / 2;
        int streak, spinsUsed, spinsExtra, spins, randoms;

        User(String uid, long createdTs) { this.uid = uid; this.createdTs = createdTs; nickname = "Player" + uid; }
    }

    /** A refused request: answered with this code and message. */
    private static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) { super(message); this.code = code; }
    }

    private interface Op<T> { T get() throws Exception; }

    public BackendServer() {
        String k = System.getProperty("sharpsg.key");
        if (k == null || k.isEmpty()) throw new IllegalStateException("sharpsg.key is not set");
        key = k.getBytes(UTF_8);
        data = sure(() -> {
            try (InputStream in = BackendServer.class.getResourceAsStream("/backend-standin.json")) {
                return JsonParser.parseReader(new InputStreamReader(Objects.requireNonNull(in, "backend-standin.json"), UTF_8)).getAsJsonObject();
            }
        });
    }

    /** Serves HTTPS on 127.0.0.1 with the key pair of xb.server.keystore. */
    public synchronized BackendServer start() throws IOException {
        String path = Objects.requireNonNull(System.getProperty("xb.server.keystore"), "xb.server.keystore is not set");
        char[] password = System.getProperty("xb.server.keystore.password", "changeit").toCharArray();
        server.useHttps(sure(() -> {
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(path)) {
                store.load(in, password);
            }
            String alias = null;
            for (String a : Collections.list(store.aliases())) if (store.isKeyEntry(a)) alias = a;
            X509Certificate cert = (X509Certificate) store.getCertificate(alias);
            KeyPair pair = new KeyPair(cert.getPublicKey(), (PrivateKey) store.getKey(alias, password));
            return new HandshakeCertificates.Builder().heldCertificate(new HeldCertificate(pair, cert)).build().sslSocketFactory();
        }), false);
        LOG.setLevel(java.util.logging.Level.WARNING); // no line per request
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                return BackendServer.this.dispatch(r);
            }
        });
        server.start(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), Integer.getInteger("xb.server.port", 443));
        return this;
    }

    public void shutdown() throws IOException { server.shutdown(); }

    @Override
    public void close() throws IOException { shutdown(); }

    /** The code last sent to this phone number (as the app sends it, e.g. "+15550001"), or null. */
    public synchronized String lastOtp(String phone) { return otps.get(phone); }

    /** The bodies received on this path (e.g. "/v1/users/register", "/api/stat"), decrypted or unzipped. */
    public synchronized List<JsonObject> received(String path) { return new ArrayList<>(received.getOrDefault(path, List.of())); }

    /** How many stat items of this event (ad_request, ad_fill, ad_imp, ad_click) were taken. */
    public synchronized int statEvents(String event) { return statEvents.getOrDefault(event, 0); }

    /** The next `times` requests on this path get code 1001 (internal error). */
    public synchronized void refuse(String path, int times) { refusals.put(path, times); }

    /** Moves the clock on by whole days (check-in, spins and daily tasks follow the day). */
    public synchronized void advanceDays(int days) { dayOffset += days; }

    /** The coin balance of this user, -1 if unknown. */
    public synchronized long coins(String uid) {
        User u = users.get(uid);
        return u == null ? -1 : u.balance;
    }

    /** The service is the first label of the host (:authority over HTTP/2), the suffix the rest. */
    private synchronized MockResponse dispatch(RecordedRequest r) {
        String host = Objects.requireNonNullElse(r.getHeader(":authority"), String.valueOf(r.getHeader("Host")));
        host = host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        int dot = Math.max(host.indexOf('.'), 0);
        suffix = host.substring(dot);
        String service = host.substring(0, dot), path = String.valueOf(r.getPath()).replaceFirst("\\?.*", "");
        boolean sealed = List.of("user", "api-task", "config", "reward").contains(service);
        if (!sealed && !service.equals("stat") && !service.equals("offerwall")) return new MockResponse().setResponseCode(404);
        JsonObject answer;
        try {
            Object out = sealed ? route(service, path, open(r, path)) : service.equals("stat") ? stat(r, path) : offerwall(r, path);
            answer = o("code", OK, "message", "success", "user_msg", "", "data", out);
        } catch (Refusal e) {
            answer = o("code", e.code, "message", e.getMessage(), "user_msg", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(500);
        }
        if (service.equals("offerwall")) answer.add("msg", answer.get("message")); // its client reads msg
        String json = GSON.toJson(answer);
        return new MockResponse().setHeader("Content-Type", "text/plain; charset=utf-8")
                .setBody(sealed ? hex(aes(Cipher.ENCRYPT_MODE, json.getBytes(UTF_8))) : json);
    }

    /** network/crypto: body hex(AES/CBC(key, iv = key)), Sign = hex HMAC-MD5 of that hex, Digest, Crypto. */
    private JsonObject open(RecordedRequest r, String path) {
        String text = r.getBody().readUtf8(), sign = r.getHeader("Sign");
        if (sign == null || !sign.equals(hmac(text)) || !("xbsig_v1=" + sign).equals(r.getHeader("Digest"))
                || !"xbcpt_v1".equals(r.getHeader("Crypto"))) throw new Refusal(DENIED, "bad signature");
        JsonObject q;
        try {
            q = JsonParser.parseString(new String(aes(Cipher.DECRYPT_MODE, HexFormat.of().parseHex(text)), UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(INVALID, "unreadable body");
        }
        return record(path, q);
    }

    /** app/net/SignInterceptor: gzip body, header sign = md5(plain body + secret); answered in plain JSON. */
    private Object stat(RecordedRequest r, String path) {
        if (!path.equals("/api/stat")) throw new Refusal(NOT_FOUND, "method not found");
        String text;
        try (InputStream in = new GZIPInputStream(r.getBody().inputStream())) {
            text = new String(in.readAllBytes(), UTF_8);
        } catch (IOException e) {
            throw new Refusal(INVALID, "body is not gzip");
        }
        if (!md5(text + str(data, "stat_secret")).equals(r.getHeader("sign"))) throw new Refusal(DENIED, "bad signature");
        JsonObject q = parse(text);
        JsonElement stats = q.get("stats");
        if (stats == null || !stats.isJsonArray() || stats.getAsJsonArray().isEmpty()) throw new Refusal(INVALID, "stats is missing");
        record(path, q);
        for (JsonElement e : stats.getAsJsonArray()) statEvents.merge(e.isJsonObject() ? str(e.getAsJsonObject(), "event") : "", 1, Integer::sum);
        return o("code", OK, "msg", "received " + stats.getAsJsonArray().size());
    }

    /** The offerwall's requests (com.xb.xb_offerwall.net): query or posted JSON (SIGN = md5(body + secret)), echoed. */
    private Object offerwall(RecordedRequest r, String path) {
        String text = r.getBody().readUtf8();
        if (!text.isEmpty() && !md5(text + str(data, "offerwall_secret")).equals(r.getHeader("SIGN"))) throw new Refusal(DENIED, "bad signature");
        JsonObject q = text.isEmpty() ? new JsonObject() : parse(text);
        HttpUrl url = HttpUrl.get("https://offerwall" + r.getPath());
        for (String name : url.queryParameterNames()) q.addProperty(name, url.queryParameter(name));
        JsonObject out = record(path, q).deepCopy();
        if (path.endsWith("/init")) { // the offerwall's config: its page for this app and user
            need(q, "app_key");
            need(q, "uid");
            out.add("landing_url", template("offerwall_landing_url"));
        }
        return out;
    }

    private JsonObject record(String path, JsonObject q) {
        received.computeIfAbsent(path, p -> new ArrayList<>()).add(q);
        int left = refusals.getOrDefault(path, 0);
        if (left <= 0) return q;
        refusals.put(path, left - 1);
        throw new Refusal(INTERNAL, "internal error");
    }

    private Object route(String service, String path, JsonObject q) {
        if (service.equals("reward")) return videoReward(q);
        switch (service.replace("api-", "") + path.replaceFirst("^/v1/(sdk/(tasks/)?|config/)?", "/")) {
            case "user/users/register": return register(q);
            case "user/users/get_info": return userBean(auth(q), false, !str(q, "access_token").isEmpty());
            case "user/accounts/login": return login(q);
            case "user/accounts/bind": return bind(q);
            case "user/accounts/logout": {
                User u = auth(q);
                u.token = null;
                return userBean(u, false, false);
            }
            case "user/otp/send": {
                auth(q);
                String phone = need(q, "mobile_phone"), code = String.valueOf(100000 + random.nextInt(900000));
                otps.put(phone, code);
                return o("mobile_phone", phone, "provider", str(q, "provider"), "expired_ts", now() + 300);
            }
            case "user/otp/verify": {
                auth(q);
                checkOtp(need(q, "mobile_phone"), need(q, "otp_code"), false);
                return o("mobile_phone", str(q, "mobile_phone"), "verified", true);
            }
            case "user/users/report_data": {
                User u = auth(q);
                u.fcmToken = need(obj(obj(q, "data"), "device_info"), "fcm_token");
                return o("fcm_token", u.fcmToken);
            }
            case "user/users/report_deeplink": {
                auth(q);
                JsonObject d = obj(q, "data");
                return o("source", first(str(d, "af_status"), need(q, "source")), "attribution", o("agency", str(d, "agency"),
                        "media_source", str(d, "media_source"), "campaign", str(d, "campaign"), "af_adset", str(d, "af_adset"), "af_ad", str(d, "af_ad")));
            }
            case "task/user/grade": {
                User u = auth(q);
                return o("sum_in", u.sumIn, "grade", grade(u), "coin_ratio", 1 + (grade(u) - 1) / 10.0,
                        "ranking", 1 + users.values().stream().filter(x -> x.sumIn > u.sumIn).count());
            }
            case "task/daily/query": return dailyQuery(auth(q));
            case "task/daily/inc_progress": return dailyProgress(auth(q), q);
            case "task/daily/reward": return dailyReward(auth(q), q);
            case "task/login/query": { // open to a logged-in user until rewarded
                boolean open = !auth(q).loginRewarded && !str(q, "access_token").isEmpty();
                return o("enable", open, "expired_ts", (today() + 1) * 86400);
            }
            case "task/login/reward": {
                User u = auth(q);
                if (str(q, "access_token").isEmpty()) throw new Refusal(DENIED, "log in first");
                if (u.loginRewarded) throw new Refusal(DENIED, "already rewarded");
                u.loginRewarded = true;
                JsonObject r = data.getAsJsonObject("login_reward");
                return rewardBean(u, r.get("bonus_value").getAsLong(), str(r, "bonus_unit"), str(r, "bonus_text"), str(r, "redirect_to"));
            }
            case "task/checkin/query": return checkin(auth(q), false);
            case "task/checkin/reward": return checkin(auth(q), true);
            case "task/random/query": {
                long next = auth(q).randomNext.getOrDefault(need(q, "source"), 0L);
                return o("enable", now() >= next, "next_reward_ts", next);
            }
            case "task/random/reward": return randomReward(auth(q), q);
            case "task/spin/list": auth(q); return o("items", template("spin_items"));
            case "task/spin/query": return spinQuery(auth(q), q);
            case "task/spin/draw": return spinDraw(auth(q), q);
            case "task/reading/reward": {
                User u = auth(q);
                if (!u.read.add(need(q, "item_type") + ":" + need(q, "content_id"))) throw new Refusal(DENIED, "already rewarded");
                long value = data.getAsJsonObject("app_settings").getAsJsonObject("reviewings").get("reading_bonus").getAsLong();
                return rewardBean(u, value, "coin", "+" + value, "");
            }
            case "task/ranking/list": return ranking(auth(q), q);
            case "config/get_general": auth(q); return template("general");
            case "config/get_section": {
                auth(q);
                JsonElement section = data.getAsJsonObject("sections").get(need(q, "section"));
                if (section == null) throw new Refusal(INVALID, "unknown section " + str(q, "section"));
                return section;
            }
            default: throw new Refusal(NOT_FOUND, "method not found");
        }
    }

    /** The requesting user: by its token when it sends one, else by uid and device id (did). */
    private User auth(JsonObject q) {
        String uid = str(q, "uid"), token = str(q, "access_token");
        User u;
        if (!token.isEmpty()) {
            u = users.values().stream().filter(x -> token.equals(x.token)).findFirst().orElseThrow(() -> new Refusal(EXPIRED, "token is expired"));
            if (!uid.isEmpty() && !uid.equals(u.uid)) throw new Refusal(DENIED, "token of another user");
        } else {
            u = users.get(need(q, "uid"));
            if (u == null || !u.dids.contains(str(q, "did"))) throw new Refusal(DENIED, "unknown user");
        }
        if (u.day != today()) { // a new day: today's counters start again
            u.day = today();
            u.todayIn = u.spinsUsed = u.spinsExtra = 0;
            u.progress.clear();
            u.dailyRewarded.clear();
        }
        return u;
    }

    /** Creates the user of a new device (did), or finds the device's user again. */
    private Object register(JsonObject q) {
        String did = need(q, "did");
        User u = users.get(str(q, "uid"));
        if (u == null || !u.dids.contains(did)) u = users.values().stream().filter(x -> x.dids.contains(did)).findFirst().orElse(null);
        boolean fresh = u == null;
        if (fresh) {
            u = new User(String.valueOf(nextUid++), now() * 1000);
            u.dids.add(did);
            users.put(u.uid, u);
        }
        u.fcmToken = str(q, "fcm_token");
        u.country = first(str(q, "debug_country"), u.country, str(q, "country_code"), str(q, "sys_country"), str(data, "default_country"))
                .toUpperCase(Locale.ROOT);
        JsonObject settings = template("app_settings").getAsJsonObject(), domain = template("sdk_domain").getAsJsonObject();
        domain.addProperty("adfly", GSON.toJson(domain.get("adfly"))); // the app reads it as a JSON text
        settings.addProperty("topnews_domain", suffix);
        settings.addProperty("calling_code", str(data.getAsJsonObject("calling_codes"), u.country));
        settings.add("sdk_domain", domain);
        return o("uid", u.uid, "is_new_uid", fresh ? 1 : 0, "app_settings", settings, "adfly_config", template("adfly_config"),
                "country_code", u.country, "product", first(str(q, "product"), str(data, "product")),
                "language", first(str(q, "manual_language"), str(q, "sys_lang"), str(data, "default_language")));
    }

    /** The identity a login or bind names: {platform, id, name, email}; a phone's code is checked and used up. */
    private String[] identity(JsonObject q) {
        String platform = need(q, "platform");
        JsonObject d = obj(q, "data");
        switch (platform) {
            case "facebook": {
                JsonObject g = d.get("graph_object") instanceof JsonObject ? d.getAsJsonObject("graph_object") : new JsonObject();
                return new String[] {platform, first(str(g, "id"), need(d, "input_token")), str(g, "name"), str(g, "email")};
            }
            case "google":
                need(d, "id_token");
                return new String[] {platform, need(d, "google_user_id"), "", ""};
            case "mobile_phone":
                checkOtp(need(d, "mobile_phone"), need(d, "otp_code"), true);
                return new String[] {platform, str(d, "mobile_phone"), "", ""};
            default: throw new Refusal(INVALID, "unknown platform " + platform);
        }
    }

    private User owner(String[] id) { return users.values().stream().filter(x -> id[1].equals(x.ids.get(id[0]))).findFirst().orElse(null); }

    private static void take(User u, String[] id) {
        u.ids.put(id[0], id[1]);
        u.nickname = first(id[2], u.nickname);
        u.email = first(id[3], u.email);
    }

    /** Logs in to the account that holds the identity, or the requesting user takes the identity. New token. */
    private Object login(JsonObject q) {
        User me = auth(q);
        String[] id = identity(q);
        User u = Objects.requireNonNullElse(owner(id), me);
        take(u, id);
        u.dids.add(str(q, "did"));
        boolean firstLogin = !u.everLoggedIn;
        u.everLoggedIn = true;
        u.token = UUID.randomUUID().toString().replace("-", "");
        return userBean(u, firstLogin, true);
    }

    /** Binds an identity to the logged-in user; changing its phone needs the old phone's code (unbind_otp_code). */
    private Object bind(JsonObject q) {
        User me = auth(q);
        if (str(q, "access_token").isEmpty()) throw new Refusal(DENIED, "log in first");
        String old = me.ids.get(need(q, "platform"));
        if (str(q, "platform").equals("mobile_phone") && old != null && !old.equals(str(obj(q, "data"), "mobile_phone"))) {
            checkOtp(old, need(obj(q, "data"), "unbind_otp_code"), true);
        }
        String[] id = identity(q);
        User owner = owner(id);
        if (owner != null && owner != me) throw new Refusal(DENIED, "bound to another account");
        take(me, id);
        return userBean(me, false, true);
    }

    /** The app sends the code as a number ("012345" arrives as 12345), so codes compare as numbers. */
    private void checkOtp(String phone, String code, boolean useUp) {
        String sent = otps.get(phone);
        if (sent == null || !code.matches("\\d+") || Long.parseLong(sent) != Long.parseLong(code)) throw new Refusal(DENIED, "wrong verification code");
        if (useUp) otps.remove(phone);
    }

    private JsonObject userBean(User u, boolean firstLogin, boolean logined) {
        String cur = str(data, "currency");
        return o("uid", u.uid, "is_first_login", firstLogin ? 1 : 0,
                "secret", logined ? o("uid", u.uid, "access_token", u.token, "expired_ts", now() + 30 * 86400L) : null,
                "account", o("avatar", u.avatar, "nickname", u.nickname, "email", u.email, "mobile_phone", u.ids.get("mobile_phone"),
                        "facebook_logined", u.ids.containsKey("facebook") ? 1 : 0, "google_logined", u.ids.containsKey("google") ? 1 : 0,
                        "created_ts", u.createdTs),
                "coin", o("balance", u.balance, "balance_text", "" + u.balance, "balance_unit", cur, "sum_in", u.sumIn, "today_balance", u.todayIn,
                        "today_in", u.todayIn, "balance_currency_text", u.balance + " " + cur),
                "referral", o("info", o("invite_code", "XB" + u.uid, "invite_text", "Invite code XB" + u.uid)),
                "logined", logined);
    }

    private static void credit(User u, long amount) { u.balance += amount; u.sumIn += amount; u.todayIn += amount; }

    private int grade(User u) { return 1 + (int) (u.sumIn / data.get("grade_step").getAsLong()); }

    /** One reward a day; the streak advances by one per reward, from 1 again after a missed day or a full round. */
    private JsonObject checkin(User u, boolean reward) {
        JsonArray coins = data.getAsJsonArray("checkin_coins");
        long today = today();
        boolean done = u.checkinDay == today;
        int streak = u.checkinDay >= today - 1 ? u.streak : 0;
        if (!done && streak >= coins.size()) streak = 0;
        if (reward) {
            if (done) throw new Refusal(DENIED, "already checked in today");
            u.streak = ++streak;
            u.checkinDay = today;
            done = true;
            credit(u, coins.get(streak - 1).getAsLong());
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < coins.size(); i++) list.add(o("coin", coins.get(i), "status", i < streak ? 1 : 0));
        return o("today_checkined", done, "today_checkin_day", done ? streak : streak + 1, "continue_checkin_day", streak, "task_list", list);
    }

    private JsonObject dailyTask(JsonObject q) {
        String name = need(q, "task_name");
        for (JsonElement e : template("daily_tasks").getAsJsonArray()) {
            if (name.equals(str(e.getAsJsonObject(), "name"))) return e.getAsJsonObject();
        }
        throw new Refusal(INVALID, "unknown task " + name);
    }

    /** 0: in progress, 1: done (reward open), 2: rewarded. */
    private static int dailyStatus(User u, JsonObject t) {
        String name = str(t, "name");
        return u.dailyRewarded.contains(name) ? 2 : u.progress.getOrDefault(name, 0) >= t.get("max_progress").getAsInt() ? 1 : 0;
    }

    private static JsonObject dailyItem(JsonObject t) {
        return o("type", "coin", "name", str(t, "title"), "icon", str(t, "logo"), "desc", str(t, "summary"), "amount", t.getAsJsonArray("amount").get(0));
    }

    private Object dailyQuery(User u) {
        JsonArray items = template("daily_tasks").getAsJsonArray();
        for (JsonElement e : items) {
            JsonObject t = e.getAsJsonObject();
            t.addProperty("status", dailyStatus(u, t));
            t.addProperty("progress", u.progress.getOrDefault(str(t, "name"), 0));
            t.add("reward_item", dailyItem(t));
        }
        return o("items", items);
    }

    private Object dailyProgress(User u, JsonObject q) {
        JsonObject t = dailyTask(q);
        long step = num(q, "progress");
        if (step <= 0) throw new Refusal(INVALID, "progress must be positive");
        int max = t.get("max_progress").getAsInt(), p = (int) Math.min(max, u.progress.getOrDefault(str(t, "name"), 0) + step);
        u.progress.put(str(t, "name"), p);
        return o("status", dailyStatus(u, t), "progress", p, "max_progress", max);
    }

    private Object dailyReward(User u, JsonObject q) {
        JsonObject t = dailyTask(q);
        int status = dailyStatus(u, t);
        if (status != 1) throw new Refusal(DENIED, status == 2 ? "already rewarded" : "task not done");
        u.dailyRewarded.add(str(t, "name"));
        credit(u, t.getAsJsonArray("amount").get(0).getAsLong());
        return o("item", dailyItem(t));
    }

    private JsonObject rewardBean(User u, long value, String unit, String text, String redirect) {
        credit(u, value);
        return o("bonus_id", ++serial, "bonus_value", value, "bonus_unit", unit, "bonus_text", text, "currency_text", str(data, "currency"), "redirect_to", redirect);
    }

    /** One reward per source, then none until random_interval_seconds have passed; items come in turn. */
    private Object randomReward(User u, JsonObject q) {
        String source = need(q, "source");
        if (now() < u.randomNext.getOrDefault(source, 0L)) throw new Refusal(DENIED, "not yet");
        JsonArray items = template("random_items").getAsJsonArray();
        JsonObject item = items.get(u.randoms++ % items.size()).getAsJsonObject();
        credit(u, item.get("amount").getAsLong());
        u.randomNext.put(source, now() + data.get("random_interval_seconds").getAsLong());
        return o("item", item);
    }

    private int spinTotal(User u) { return data.get("spins_per_day").getAsInt() + u.spinsExtra; }

    /** With no draw left and a video ready, a video (bonus of type spin_chance) gives one more draw. */
    private Object spinQuery(User u, JsonObject q) {
        int total = spinTotal(u), remain = total - u.spinsUsed;
        boolean video = remain <= 0 && str(q, "has_rewarded_video_cache").equals("true");
        return o("draw", o("total", total, "used", u.spinsUsed, "remain", remain),
                "chance", o("rewarded_video", video ? 1 : 0, "rewarded_video_bonus", video ? bonus(u, "spin_chance", 1, q) : null));
    }

    /** Items come in turn; each drawn item carries a video bonus of the same again. */
    private Object spinDraw(User u, JsonObject q) {
        if (u.spinsUsed >= spinTotal(u)) throw new Refusal(DENIED, "no draw left today");
        JsonArray items = template("spin_items").getAsJsonArray();
        JsonObject item = items.get(u.spins++ % items.size()).getAsJsonObject();
        u.spinsUsed++;
        if (str(item, "type").equals("coin")) credit(u, item.get("amount").getAsLong());
        item.add("rewarded_video_bonus", bonus(u, str(item, "type"), item.get("amount").getAsLong(), q));
        return o("item", item);
    }

    /** A RewardedVideoBonus: the reward callback URL and a base64 JSON callback_info naming what it grants. */
    private JsonObject bonus(User u, String type, long amount, JsonObject q) {
        String info = o("uid", u.uid, "type", type, "amount", amount, "from", "spin", "serial", ++serial).toString();
        return o("callback_url", str(template("video_reward").getAsJsonObject(), "callback_url"),
                "callback_info", Base64.getEncoder().encodeToString(info.getBytes(UTF_8)), "from", "spin", "source", str(q, "source"), "placement", "spin");
    }

    /** api/VideoRewardApi: grants what callback_info names (coins by default), once per callback_info. */
    private Object videoReward(JsonObject q) {
        User u = auth(q);
        JsonObject info = obj(q, "callback_info"), def = data.getAsJsonObject("video_reward");
        if (!first(str(info, "uid"), u.uid).equals(u.uid)) throw new Refusal(DENIED, "reward of another user");
        String type = first(str(info, "type"), str(def, "type")), name = type.equals("spin_chance") ? "Spin" : str(def, "name");
        long amount = info.has("amount") ? num(info, "amount") : def.get("amount").getAsLong();
        if (!granted.add(info.toString())) throw new Refusal(DENIED, "already rewarded");
        if (type.equals("spin_chance")) u.spinsExtra += amount;
        else credit(u, amount);
        return o("rewarded_type", type, "rewarded_name", name, "rewarded_value", "" + amount, "rewarded_text", "+" + amount + " " + name);
    }

    private Object ranking(User me, JsonObject q) {
        long limit = num(q, "limit");
        if (limit <= 0) throw new Refusal(INVALID, "limit must be positive");
        List<User> all = new ArrayList<>(users.values());
        all.sort(Comparator.comparingLong((User u) -> -u.sumIn).thenComparing(u -> u.uid));
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(limit, all.size()); i++) {
            User u = all.get(i);
            list.add(o("user_id", Long.parseLong(u.uid), "ranking", i + 1, "grade", grade(u), "coin_sum_in", u.sumIn, "avatar", u.avatar, "nickname", u.nickname));
        }
        return o("ranking_list", list);
    }

    private long now() { return System.currentTimeMillis() / 1000 + dayOffset * 86400L; }

    private long today() { return Math.floorDiv(now(), 86400); }

    /** A part of the data file with "{suffix}" replaced by the request's host suffix. */
    private JsonElement template(String name) { return JsonParser.parseString(GSON.toJson(data.get(name)).replace("{suffix}", suffix)); }

    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String need(JsonObject o, String k) {
        String s = str(o, k);
        if (s.isEmpty()) throw new Refusal(INVALID, k + " is missing");
        return s;
    }

    private static long num(JsonObject o, String k) {
        try {
            return new BigDecimal(need(o, k)).longValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            throw new Refusal(INVALID, k + " is not a whole number");
        }
    }

    private static JsonObject obj(JsonObject o, String k) {
        if (!(o.get(k) instanceof JsonObject)) throw new Refusal(INVALID, k + " is missing");
        return o.getAsJsonObject(k);
    }

    private static JsonObject parse(String text) {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(INVALID, "body is not a JSON object");
        }
    }

    private static String first(String... values) {
        for (String v : values) if (v != null && !v.isEmpty()) return v;
        return "";
    }

    private static <T> T sure(Op<T> op) {
        try { return op.get(); } catch (Exception e) { throw new IllegalArgumentException(e); }
    }

    private byte[] aes(int mode, byte[] input) {
        return sure(() -> {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            return c.doFinal(input);
        });
    }

    private String hmac(String text) {
        return sure(() -> {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(key, "HmacMD5"));
            return hex(mac.doFinal(text.getBytes(UTF_8)));
        });
    }

    private static String md5(String text) { return sure(() -> hex(MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8)))); }

    private static String hex(byte[] bytes) { return HexFormat.of().formatHex(bytes); }
}
