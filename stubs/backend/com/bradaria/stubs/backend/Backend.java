/*
 * Answers each request on both servers through the synchronized dispatch. dispatch picks a handler
 * from the host named in the request's authority or Host header and from its path, and turns any
 * handler exception into a 500 JSON reply. The handlers share in-memory maps of accounts, tokens,
 * verify codes, orders, tourists, real-name records, heartbeats and a payment ledger. They also
 * share a clock that setNow can fix and a holiday set; reset puts all of these back to fixed
 * starting values, including the preset holidays and the first user id 10001. start builds a CA
 * and one server certificate, writes the CA to a temporary PKCS12 file set as the JVM's default
 * trust store, binds both servers and returns one shared instance. Tests read or steer that state
 * through the synchronized accessors, such as verifyCode, markPaid and setPending.
 */
package com.bradaria.stubs.backend;

// Stands in for the SDK's servers (login, pay, old real-name, sdk-service, new anti-addiction,
// vendor time/holiday/payment hosts and the WebView pages), with the routes and envelopes the SDK
// code sends and parses. One in-process okhttp MockWebServer on port 443 (TLS, one okhttp-tls
// certificate for every host name) and one on port 7001 (plain HTTP), at the address stubs/hosts
// gives the names (127.0.0.1), both answering from the state kept here.

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class Backend extends Dispatcher {

    public static final String[] HOSTS = {
            "login.sdk.example", "login-test.example", "sdk-test.example", "pay.sdk.example", "pay-test.example",
            "realname.sdk.example", "sdk-service.example", "anti-addiction.sdk.example", "auth.vendor.example",
            "api.vendor.example", "sdkweb.example", "agreement-web.example", "agreement.example"};
    private static final Set<String> LOGIN = Set.of("login.sdk.example", "login-test.example", "sdk-test.example");
    private static final Set<String> PAY = Set.of("pay.sdk.example", "pay-test.example");
    private static final Set<String> PAY_ROUTES = Set.of("/iceapi/v1/pay/alipay", "/iceapi/v1/pay/wechat", "/iceapi/v1/pay/qpay");
    private static final Set<String> WEB = Set.of("sdkweb.example", "agreement-web.example", "agreement.example");
    private static final ZoneId ZONE = ZoneOffset.ofHours(8);
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final SecureRandom RANDOM = new SecureRandom();
    // Robolectric loads this class once per sandbox class loader; the servers of an earlier copy are
    // found and stopped through a handler on this JDK logger, so the ports are bound once per JVM.
    private static final Logger KEEPER = Logger.getLogger("com.bradaria.stubs.backend");
    private static Backend instance;

    private final MockWebServer https = new MockWebServer();
    private final MockWebServer http = new MockWebServer();

    private static final class Account {
        String userId, source, platformId, password, deviceId;
    }

    private static final class Order {
        String userId;
        boolean paid;
    }

    private static final class RealName {
        String name, idNum;
        int status;
    }

    private final Map<String, Account> accounts = new HashMap<>();   // "<source lower>:<platformId>"
    private final Map<String, String> tokens = new HashMap<>();      // access/service token -> userId
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();       // phone -> last code sent
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, String[]> tourists = new HashMap<>();  // device_id -> {username, password}
    private final Map<String, String[]> oldRealNames = new HashMap<>();  // user_id -> {name, id}
    private final Map<String, RealName> newRealNames = new HashMap<>();  // platformId -> record
    private final Set<String> pending = new HashSet<>();
    private final Map<String, Integer> heartbeats = new HashMap<>();
    private final Map<String, List<long[]>> ledger = new HashMap<>();  // user -> {epochMs, fen}
    private final Set<LocalDate> holidays = new HashSet<>();
    private int nextUserId;
    private int nextOrder;
    private String lastOrderNo;
    private long now;
    private int interval;

    private Backend() {
        reset();
    }

    /** Starts both servers once and trusts their certificate; later calls return the same instance. */
    public static synchronized Backend start() {
        if (instance != null) {
            return instance;
        }
        for (Handler h : KEEPER.getHandlers()) {
            KEEPER.removeHandler(h);
            h.close();
        }
        try {
            HeldCertificate ca = new HeldCertificate.Builder().certificateAuthority(0).commonName("backend stand-in CA").build();
            HeldCertificate.Builder cert = new HeldCertificate.Builder().signedBy(ca).commonName(HOSTS[0])
                    .addSubjectAlternativeName("localhost").addSubjectAlternativeName("127.0.0.1");
            for (String host : HOSTS) {
                cert.addSubjectAlternativeName(host);
            }
            HandshakeCertificates server = new HandshakeCertificates.Builder().heldCertificate(cert.build(), ca.certificate()).build();
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("backend-ca", ca.certificate());
            File file = File.createTempFile("backend-truststore", ".p12");
            file.deleteOnExit();
            try (OutputStream out = new FileOutputStream(file)) {
                trust.store(out, "changeit".toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

            Backend b = new Backend();
            // Listens where the hosts file points the names (stubs/hosts: 127.0.0.1).
            InetAddress local = InetAddress.getByName(HOSTS[0]);
            b.https.setDispatcher(b);
            b.https.useHttps(server.sslSocketFactory(), false);
            b.https.start(local, 443);
            b.http.setDispatcher(b);
            b.http.start(local, 7001);
            KEEPER.addHandler(new Handler() {
                @Override public void publish(LogRecord record) { }
                @Override public void flush() { }
                @Override public void close() {
                    try {
                        b.https.shutdown();
                        b.http.shutdown();
                    } catch (Exception ignored) {
                    }
                }
            });
            instance = b;
            return b;
        } catch (Exception e) {
            throw new IllegalStateException("backend start failed", e);
        }
    }

    // ---------------------------------------------------------------- accessors for tests

    /** The last verify code sent to this phone, or null. */
    public synchronized String verifyCode(String phone) {
        return codes.get(phone);
    }

    /** Makes the paid query answer "1" for this order. */
    public synchronized void markPaid(String orderNo) {
        orders.get(orderNo).paid = true;
    }

    /** The order number of the last order created by any pay route, or null. */
    public synchronized String lastOrderNo() {
        return lastOrderNo;
    }

    /** Fixes the backend clock; 0 goes back to System.currentTimeMillis(). */
    public synchronized void setNow(long epochMs) {
        now = epochMs;
    }

    /** The live holiday list (dates in GMT+8), to add to or clear. */
    public synchronized Set<LocalDate> holidays() {
        return holidays;
    }

    /** Makes the new anti-addiction service report this user as "being verified" (status 1). */
    public synchronized void setPending(String userId) {
        pending.add(userId);
    }

    /** Heartbeats received for this user. */
    public synchronized int heartbeats(String userId) {
        return heartbeats.getOrDefault(userId, 0);
    }

    /** The heartbeat interval answered, in minutes (default 1). */
    public synchronized void setHeartbeatInterval(int minutes) {
        interval = minutes;
    }

    /** Clears all state: accounts, tokens, codes, orders, real names, ledger, clock, holidays, heartbeats. */
    public synchronized void reset() {
        accounts.clear();
        tokens.clear();
        refreshTokens.clear();
        codes.clear();
        orders.clear();
        tourists.clear();
        oldRealNames.clear();
        newRealNames.clear();
        pending.clear();
        heartbeats.clear();
        ledger.clear();
        holidays.clear();
        for (String d : new String[]{"2025-01-01", "2025-01-28", "2025-01-29", "2025-01-30", "2025-05-01",
                "2025-10-01", "2025-10-02", "2025-10-03", "2026-01-01", "2026-05-01", "2026-10-01", "2026-10-02"}) {
            holidays.add(LocalDate.parse(d));
        }
        nextUserId = 10001;
        nextOrder = 1;
        lastOrderNo = null;
        now = 0;
        interval = 1;
    }

    private long now() {
        return now != 0 ? now : System.currentTimeMillis();
    }

    private LocalDate today() {
        return Instant.ofEpochMilli(now()).atZone(ZONE).toLocalDate();
    }

    // ---------------------------------------------------------------- dispatch

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        // The request URL's host is the name the server socket resolves to, not the one asked for:
        // take the host from ":authority" (HTTP/2) or "Host" (HTTP/1.1).
        HttpUrl url = request.getRequestUrl();
        String authority = request.getHeader(":authority");
        String host = HttpUrl.get("http://" + (authority != null ? authority : request.getHeader("Host"))).host();
        String path = url.encodedPath();
        try {
            if (LOGIN.contains(host)) {
                return login(request, url, path);
            } else if (PAY.contains(host)) {
                return pay(request, path);
            } else if (host.equals("realname.sdk.example") || host.equals("sdk-service.example")) {
                return realName(request, path);
            } else if (host.equals("anti-addiction.sdk.example")) {
                return antiAddiction(request, url, path);
            } else if (host.equals("auth.vendor.example")) {
                return vendor(request, path);
            } else if (host.equals("api.vendor.example") && path.equals("/sdk/api/v1/time")) {
                return json(200, map("time", String.valueOf(now())));
            } else if (WEB.contains(host)) {
                return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                        .setBody("<html><head><meta charset=\"utf-8\"><title>" + host + "</title></head><body><p>"
                                + host + path + "</p></body></html>");
            }
            return json(404, map("code", "404", "msg", "no route " + host + path));
        } catch (Exception e) {
            return json(500, map("code", "500", "msg", e.toString()));
        }
    }

    // ---------------------------------------------------------------- login server

    private MockResponse login(RecordedRequest request, HttpUrl url, String path) throws Exception {
        Map<String, Object> body = jsonBody(request);
        String prefix = "/simba-sdk/api/v1/";
        switch (path.startsWith(prefix) ? path.substring(prefix.length()) : path) {
            case "login": {
                String source = str(body, "source");
                String platformId = str(body, "platformId");
                String password = str(body, "password");
                Account a;
                if (source.equals("WeChat") || source.equals("QQ")) {
                    String id = source.equals("WeChat") ? "wx-" + platformId : platformId;
                    a = accounts.get(key(source, id));
                    if (a == null) {
                        a = newAccount(source, id, password, "");
                    }
                    a.password = password;
                } else {
                    a = accounts.get(key(source, platformId));
                    if (a == null) {
                        return error(400, "10001", "用户不存在");
                    }
                    if (!a.password.equals(password)) {
                        return error(400, "10006", "密码错误");
                    }
                }
                return json(200, tokenSet(a));
            }
            case "register": {
                String source = str(body, "source");
                String platformId = str(body, "platformId");
                String deviceId = str(body, "deviceId");
                if (source.equals("Simba")) {
                    if (!str(body, "verifyCode").equals(codes.get(platformId))) {
                        return error(400, "10003", "验证码错误或失效");
                    }
                    if (accounts.containsKey(key(source, platformId))) {
                        return error(400, "10002", "手机号已被注册");
                    }
                } else if (source.equals("Guest")) {
                    Account existing = accounts.get(key(source, platformId));
                    for (Account a : accounts.values()) {
                        if (a.source.equals("Guest") && !deviceId.isEmpty() && a.deviceId.equals(deviceId) && a != existing) {
                            return error(400, "10004", "该设备已被其他账号绑定");
                        }
                    }
                    if (existing != null) {
                        return error(400, "10002", "账号已存在");
                    }
                } else {
                    return error(400, "10000", "不支持的注册方式");
                }
                newAccount(source, platformId, str(body, "password"), deviceId);
                return json(200, map());
            }
            case "refresh-tokens": {
                String userId = refreshTokens.remove(str(body, "refreshToken"));
                if (userId == null) {
                    return error(401, "-1002", "refresh token invalid");
                }
                return json(200, tokenSet(byUserId(userId)));
            }
            case "change-password": {
                String phone = param(url, "phoneNumber");
                Account a = accounts.get(key("Simba", phone));
                if (a == null) {
                    return error(400, "10001", "用户不存在");
                }
                if (!param(url, "verifyCode").equals(codes.get(phone))) {
                    return error(400, "10003", "验证码错误或失效");
                }
                a.password = param(url, "newPassword");
                return json(200, map());
            }
            case "send-verify-code": {
                String phone = param(url, "phoneNumber");
                if (!phone.matches("1[3-9]\\d{9}")) {
                    return error(400, "10000", "手机号格式错误");
                }
                codes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
                return json(200, map());
            }
            case "check-verify-code":
                if (!param(url, "verifyCode").equals(codes.get(param(url, "phoneNumber")))) {
                    return error(400, "10003", "验证码错误或失效");
                }
                return json(200, map());
            case "bind-guest-user": {
                Account guest = byUserId(tokens.get(bearer(request)));
                if (guest == null) {
                    return error(401, "-1001", "access token invalid");
                }
                if (!guest.source.equals("Guest")) {
                    return error(400, "-1002", "不是游客账号");
                }
                String source = str(body, "source");
                String platformId = str(body, "platformId");
                if (source.equals("Simba")) {
                    if (!str(body, "verifyCode").equals(codes.get(platformId))) {
                        return error(400, "10003", "验证码错误或失效");
                    }
                    if (accounts.containsKey(key(source, platformId))) {
                        return error(400, "10004", "手机号已被注册");
                    }
                } else {
                    platformId = source.equals("WeChat") ? "wx-" + platformId : platformId;
                    if (accounts.containsKey(key(source, platformId))) {
                        return error(400, "10005", "该第三方账户已经注册过");
                    }
                }
                accounts.remove(key(guest.source, guest.platformId));
                guest.source = source;
                guest.platformId = platformId;
                guest.password = str(body, "password");
                accounts.put(key(source, platformId), guest);
                return json(200, tokenSet(guest));
            }
            default:
                if (path.startsWith(prefix + "users/") && path.endsWith("/rebind-phone")) {
                    if (tokens.get(bearer(request)) == null) {
                        return error(401, "-1001", "access token invalid");
                    }
                    String oldPhone = url.pathSegments().get(4);
                    String newPhone = param(url, "newPhoneNumber");
                    Account a = accounts.get(key("Simba", oldPhone));
                    if (a == null) {
                        return error(400, "10001", "用户不存在");
                    }
                    if (!param(url, "oldVerifyCode").equals(codes.get(oldPhone))
                            || !param(url, "newVerifyCode").equals(codes.get(newPhone))) {
                        return error(400, "10003", "验证码错误或失效");
                    }
                    if (accounts.containsKey(key("Simba", newPhone))) {
                        return error(400, "10002", "手机号已被使用");
                    }
                    accounts.remove(key("Simba", oldPhone));
                    a.platformId = newPhone;
                    accounts.put(key("Simba", newPhone), a);
                    return json(200, map());
                }
                return error(404, "404", "no route " + path);
        }
    }

    private Account newAccount(String source, String platformId, String password, String deviceId) {
        Account a = new Account();
        a.userId = String.valueOf(nextUserId++);
        a.source = source;
        a.platformId = platformId;
        a.password = password;
        a.deviceId = deviceId;
        accounts.put(key(source, platformId), a);
        return a;
    }

    private Account byUserId(String userId) {
        for (Account a : accounts.values()) {
            if (a.userId.equals(userId)) {
                return a;
            }
        }
        return null;
    }

    private Map<String, Object> tokenSet(Account a) throws Exception {
        String at = "at-" + uuid(), rt = "rt-" + uuid(), st = "st-" + uuid(), aa = "aa-" + uuid();
        tokens.put(at, a.userId);
        tokens.put(st, a.userId);
        tokens.put(aa, a.userId);
        refreshTokens.put(rt, a.userId);
        Map<String, Object> payload = a.source.equals("WeChat")
                ? map("openId", a.platformId, "unionId", "union-" + a.platformId) : map();
        return map("subject", a.source.toLowerCase() + "_" + a.userId, "accessToken", at, "refreshToken", rt,
                "serviceTokens", JSON.writeValueAsString(map("*", st, "anti-addiction", aa)),
                "payload", JSON.writeValueAsString(payload));
    }

    private static String key(String source, String platformId) {
        return source.toLowerCase() + ":" + platformId;
    }

    // ---------------------------------------------------------------- pay server

    private MockResponse pay(RecordedRequest request, String path) throws Exception {
        Map<String, String> form = formBody(request);
        if (PAY_ROUTES.contains(path)) {
            String userId = tokens.get(form.getOrDefault("access_token", ""));
            if (userId == null) {
                return json(200, map("code", "401", "msg", "access_token invalid"));
            }
            String orderNo = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(Instant.ofEpochMilli(now()).atZone(ZONE))
                    + String.format("%04d", nextOrder++);
            Order order = new Order();
            order.userId = userId;
            orders.put(orderNo, order);
            lastOrderNo = orderNo;
            String timestamp = String.valueOf(now() / 1000);
            switch (path) {
                case "/iceapi/v1/pay/alipay":
                    return ok(map("orderInfo", "out_trade_no=" + orderNo + "&subject=" + form.getOrDefault("prop_id", "")
                            + "&sign=" + uuid(), "outtradeno", orderNo));
                case "/iceapi/v1/pay/wechat":
                    return ok(map("appid", "wx-stand-in", "noncestr", uuid(), "partnerid", "1900000109",
                            "prepayid", "wx" + orderNo, "sign", uuid().toUpperCase(), "timestamp", timestamp, "outtradeno", orderNo));
                default:
                    return ok(map("appid", "1100000000", "nonce_str", uuid(), "timestamp", now() / 1000,
                            "prepay_id", "qq" + orderNo, "partner_id", "1900000109", "sign", uuid(),
                            "sign_type", "HMAC-SHA1", "out_trade_no", orderNo));
            }
        } else if (path.equals("/iceapi/v1/search/order_paied")) {
            Order order = orders.get(form.getOrDefault("out_trade_no", ""));
            if (order == null) {
                return json(200, map("code", "404", "msg", "order not found"));
            }
            return ok(map("paid", order.paid ? "1" : "0"));
        } else if (path.equals("/iceapi/v1/tourist/create")) {
            String[] t = tourists.computeIfAbsent(form.getOrDefault("device_id", ""),
                    d -> new String[]{"tu" + (20000000 + tourists.size() + 1), uuid().substring(0, 10)});
            return ok(map("username", t[0], "password", t[1]));
        }
        return json(404, map("code", "404", "msg", "no route " + path));
    }

    // ---------------------------------------------------------------- old real-name and sdk-service

    private MockResponse realName(RecordedRequest request, String path) throws Exception {
        Map<String, Object> body = jsonBody(request);
        String userId = str(body, "user_id");
        switch (path) {
            case "/maple/notoken/realname/auth/status":
            case "/api/notoken/realname/auth/status": {
                String[] r = oldRealNames.get(userId);
                return objText(200, "0", "ok", map("authed", r != null, "forced", true, "age", r == null ? 0 : age(r[1])));
            }
            case "/maple/notoken/realname/auth": {
                String name = str(body, "real_name");
                String id = str(body, "id_card");
                if (name.length() < 2) {
                    return objText(400, "112002", "姓名格式错误", map());
                }
                if (birthDate(id) == null) {
                    return objText(400, "112003", "身份证格式错误", map());
                }
                if (oldRealNames.containsKey(userId)) {
                    return objText(400, "112005", "用户已认证", map());
                }
                for (String[] r : oldRealNames.values()) {
                    if (r[1].equalsIgnoreCase(id)) {
                        return objText(400, "112004", "身份证已被使用", map());
                    }
                }
                oldRealNames.put(userId, new String[]{name, id});
                return objText(200, "0", "ok", map("authed", true, "forced", true, "age", age(id)));
            }
            case "/maple/notoken/realname/holiday/check":
                return objText(200, "0", "ok", map("is_legal", holidays.contains(today())));
            case "/maple/notoken/realname/payment/record":
                return objText(200, "0", "ok", map("paid_fen", paidFen(userId)));
            default:
                return objText(404, "404", "no route " + path, map());
        }
    }

    private LocalDate birthDate(String id) {
        if (id.length() != 18) {
            return null;
        }
        try {
            LocalDate d = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.ofPattern("uuuuMMdd")
                    .withResolverStyle(ResolverStyle.STRICT));
            return d.isAfter(today()) ? null : d;
        } catch (Exception e) {
            return null;
        }
    }

    private int age(String id) {
        return Period.between(birthDate(id), today()).getYears();
    }

    // ---------------------------------------------------------------- new anti-addiction

    private MockResponse antiAddiction(RecordedRequest request, HttpUrl url, String path) throws Exception {
        if (path.equals("/api/v1/heartbeats")) {
            heartbeats.merge(str(jsonBody(request), "platformId"), 1, Integer::sum);
            return json(200, map("interval", interval));
        }
        if (tokens.get(bearer(request)) == null) {
            return json(401, map("errcode", "1008", "errmsg", "接口请求方身份非法"));
        }
        if (path.equals("/api/v1/authentication") && request.getMethod().equals("GET")) {
            String userId = param(url, "platformId");
            RealName r = newRealNames.get(userId);
            if (r == null) {
                return json(200, map("Pi", "", "Name", "", "IdNum", "", "Status", 2));
            }
            int status = pending.contains(userId) ? 1 : r.status;
            return json(200, map("Pi", status == 0 ? pi(r.idNum) : "", "Name", r.name, "IdNum", r.idNum, "Status", status));
        }
        if (path.equals("/api/v1/authentication/check")) {
            Map<String, Object> body = jsonBody(request);
            String userId = str(body, "platformId");
            String name = str(body, "userName");
            String id = str(body, "idNum");
            if (name.isEmpty() || id.isEmpty()) {
                return json(200, map("errcode", "1004", "errmsg", "userName/idNum missing", "data", ""));
            }
            if (birthDate(id) == null) {
                return json(200, map("errcode", "2001", "errmsg", "idNum invalid", "data", ""));
            }
            RealName r = new RealName();
            r.name = name;
            r.idNum = id;
            r.status = pending.contains(userId) ? 1 : 0;
            newRealNames.put(userId, r);
            String result = JSON.writeValueAsString(map("status", String.valueOf(r.status), "pi", r.status == 0 ? pi(id) : ""));
            return json(200, map("errcode", "0", "errmsg", "", "data", JSON.writeValueAsString(map("result", result))));
        }
        return json(404, map("errcode", "1002", "errmsg", "no route " + path));
    }

    /** Six base-26 digits (0-9a-p) of the yyyyMMdd birth date, then a suffix; AntiAddictionServiceNew reads the first six. */
    private static String pi(String id) {
        StringBuilder s = new StringBuilder(Integer.toString(Integer.parseInt(id.substring(6, 14)), 26));
        while (s.length() < 6) {
            s.insert(0, '0');
        }
        return s + UUID.nameUUIDFromBytes(id.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    // ---------------------------------------------------------------- vendor

    private MockResponse vendor(RecordedRequest request, String path) throws Exception {
        Map<String, Object> body = jsonBody(request);
        switch (path) {
            case "/maple/notoken/realname/holiday/check":
                return ok(map("is_legal", holidays.contains(today())));
            case "/maple/notoken/realname/payment/reporting":
                ledger.computeIfAbsent(str(body, "user_id"), u -> new ArrayList<>())
                        .add(new long[]{now(), Long.parseLong(str(body, "pay_fen"))});
                return ok(map());
            case "/maple/notoken/realname/payment/record":
                return ok(map("paid_fen", paidFen(str(body, "user_id"))));
            default:
                return json(404, map("code", "404", "msg", "no route " + path));
        }
    }

    private long paidFen(String userId) {
        YearMonth month = YearMonth.from(today());
        long sum = 0;
        for (long[] e : ledger.getOrDefault(userId, List.of())) {
            if (YearMonth.from(Instant.ofEpochMilli(e[0]).atZone(ZONE)).equals(month)) {
                sum += e[1];
            }
        }
        return sum;
    }

    // ---------------------------------------------------------------- helpers

    private static MockResponse json(int status, Object body) {
        try {
            return new MockResponse().setResponseCode(status)
                    .setHeader("Content-Type", "application/json; charset=utf-8")
                    .setBody(JSON.writeValueAsString(body));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static MockResponse error(int status, String code, String msg) {
        return json(status, map("code", code, "msg", msg));
    }

    private static MockResponse ok(Object obj) {
        return json(200, map("code", "0", "msg", "ok", "obj", obj));
    }

    private static MockResponse objText(int status, String code, String msg, Object obj) throws Exception {
        return json(status, map("code", code, "msg", msg, "obj", JSON.writeValueAsString(obj)));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> jsonBody(RecordedRequest request) throws Exception {
        String text = request.getBody().readUtf8().trim();
        return text.startsWith("{") ? JSON.readValue(text, Map.class) : new HashMap<>();
    }

    private static Map<String, String> formBody(RecordedRequest request) {
        Map<String, String> form = new HashMap<>();
        for (String pair : request.getBody().readUtf8().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String str(Map<String, Object> body, String key) {
        Object v = body.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static String param(HttpUrl url, String name) {
        String v = url.queryParameter(name);
        return v == null ? "" : v;
    }

    private static String bearer(RecordedRequest request) {
        String h = request.getHeader("Authorization");
        return h != null && h.startsWith("Bearer ") ? h.substring(7).trim() : "";
    }

    private static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
