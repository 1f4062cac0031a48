/*
 * Stand-in for the app's back-end, the services the code calls at service.example, health.example,
 * api.example, health.bank.example and api-host.example, which can't be reached from here.
 *
 * It keeps real state in memory (users, tokens, profiles, SMS codes, favourites, query counts and
 * history, feedbacks, avatar images) and reads its fixed data from the files next to this class:
 * products.json (drugs and vaccines by 20-character trace code), hotinfo.json (hot information,
 * annType 11, and notices, annType 12), agreement.html and users.json (the ready account: phone
 * 13800138000, password abc123). Every answer is worked out from that state and data.
 *
 * Requests are matched by the end of their path, whatever the host, so the app's URLs can be sent
 * here unchanged. Bodies are form-encoded; most carry `token` and `applyData` (a JSON text).
 * Replies are {"resultStatus","resultMessage","resultData","totalPage","TOKEN"} with SYS000001 for
 * success; an `auth` path without a known token answers HTTP 401 and an unknown path HTTP 404, both
 * with the body {"errCode","traceId"}.
 *
 * Start it alone (port 8099 if none is given), with the compiled test classes and Gson:
 *   java -cp target/test-classes:<gson.jar> backend.BackendServer 8099
 * SMS codes for registration are printed on its console.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class BackendServer {

    static final String OK = "SYS000001";            // 成功
    static final String BAD_REQUEST = "SYS000002";   // 请求参数有误
    static final String BAD_LOGIN = "SYS000003";     // 账号或密码输入错误
    static final String BAD_SMS_CODE = "SYS000004";  // 验证码错误或已失效
    static final String NO_PRODUCT = "SYS000005";    // 未查询到该追溯码的产品信息
    static final String REGISTERED = "SYS000006";    // 该手机号已注册
    static final String NO_USER = "SYS000007";       // 用户不存在
    static final String NO_COLLECT = "SYS000008";    // 收藏记录不存在
    static final String NO_INFO = "SYS000009";       // 资讯不存在

    /** The keys of the app's PersonMessage; a profile always holds all of them. */
    static final String[] PROFILE_KEYS = {"QQ", "HOME_ADDR", "ORG_EMAIL", "ORG_NAME", "CUST_IMG_URL", "SEX",
            "ORG_TEL", "CUST_ENG_NAME", "CUST_MOBILE", "USER_EDU", "CERT_NO", "CUST_EMAIL", "BIRTHDAY"};
    /** personInfoUpdate's applyData field for each profile key. */
    static final String[][] UPDATE_FIELDS = {{"qq", "QQ"}, {"homeAddr", "HOME_ADDR"}, {"orgEmail", "ORG_EMAIL"},
            {"orgName", "ORG_NAME"}, {"sex", "SEX"}, {"orgTel", "ORG_TEL"}, {"custEngName", "CUST_ENG_NAME"},
            {"custMobile", "CUST_MOBILE"}, {"userEdu", "USER_EDU"}, {"certNo", "CERT_NO"},
            {"custEmail", "CUST_EMAIL"}, {"birthday", "BIRTHDAY"}};

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter YYYYMMDD = DateTimeFormatter.ofPattern("yyyyMMdd");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final int requestedPort;
    private HttpServer server;
    private ExecutorService executor;

    // Data read from the files.
    private final Map<String, Map<String, Object>> products = new LinkedHashMap<>();
    private final List<Map<String, String>> hotItems;
    private final String agreement;

    // State.
    private final Map<String, String> passwords = new HashMap<>();               // userNo -> MD5
    private final Map<String, Map<String, String>> profiles = new HashMap<>();   // userNo -> profile
    private final Map<String, String> tokens = new HashMap<>();                  // token -> userNo
    private final Map<String, String> smsCodes = new HashMap<>();                // phone -> last code
    private final List<Map<String, Object>> favourites = new ArrayList<>();
    private final Map<String, Integer> queryCounts = new HashMap<>();            // code -> queries
    private final Map<String, List<Map<String, Object>>> histories = new HashMap<>();
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();                  // name -> JPEG
    private int nextFavouriteId = 1;
    private int nextHistoryId = 1;
    private int nextFeedbackId = 1;
    private int nextImageNo = 1;

    /** Handlers by path suffix; a path containing /auth/ also needs a known token. */
    private final Map<String, Function<Request, Map<String, Object>>> routes = new LinkedHashMap<>();

    public BackendServer(int port) {
        this.requestedPort = port;
        for (Map<String, Object> p : readJson("products.json", new TypeToken<List<Map<String, Object>>>() {})) {
            products.put((String) p.get("piatsCode"), p);
        }
        hotItems = readJson("hotinfo.json", new TypeToken<List<Map<String, String>>>() {});
        hotItems.sort((a, b) -> b.get("CREATE_TIME").compareTo(a.get("CREATE_TIME")));
        agreement = readText("agreement.html");
        for (Map<String, Object> u : readJson("users.json", new TypeToken<List<Map<String, Object>>>() {})) {
            String userNo = (String) u.get("userNo");
            addUser(userNo, (String) u.get("passwd"));
            @SuppressWarnings("unchecked")
            Map<String, String> extra = (Map<String, String>) u.get("profile");
            if (extra != null) profiles.get(userNo).putAll(extra);
        }

        routes.put("/smsSend", this::smsSend);
        routes.put("/register", this::register);
        routes.put("/ulogin", this::login);
        routes.put("/auth/personInfoQuery", this::personInfoQuery);
        routes.put("/auth/personInfoUpdate", this::personInfoUpdate);
        routes.put("/userAgreement/getUserAgreement", r -> reply(OK, "成功", agreement, "1", null));
        routes.put("/auth/hotInfoByPage", this::hotInfoByPage);
        routes.put("/auth/hotInfoDetail", this::hotInfoDetail);
        routes.put("/queryProduct", this::queryProduct);
        routes.put("/auth/collect", this::collect);
        routes.put("/auth/delCollect", this::delCollect);
        routes.put("/auth/queryCollect", this::queryCollect);
        routes.put("/auth/historyByPage", this::historyByPage);
        routes.put("/auth/getFeedbackInfoData", this::feedback);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        executor = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        backend.start();
        System.out.println("Back-end stand-in listening on http://127.0.0.1:" + backend.port() + "/");
    }

    // ---- read access for tests --------------------------------------------------------------

    /** The last SMS code sent to that phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The user's profile (PersonMessage keys), or null for an unknown user. */
    public synchronized Map<String, String> profile(String userNo) {
        Map<String, String> p = profiles.get(userNo);
        return p == null ? null : new LinkedHashMap<>(p);
    }

    /** The user's favourites, newest first: {ID, CURCODE, CDATA, USER_NO, CREATETIME}. */
    public synchronized List<Map<String, Object>> favourites(String userNo) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> f : favourites) if (userNo.equals(f.get("USER_NO"))) list.add(0, f);
        return list;
    }

    /** Every stored feedback in arrival order: {ID, userNo, feedBack, email, phoneNo, imgArr, CREATETIME}. */
    public synchronized List<Map<String, Object>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** The user's product queries in time order: {ID, JCODE, REQTIME, LONGITUDE, LATITUDE}. */
    public synchronized List<Map<String, Object>> history(String userNo) {
        return new ArrayList<>(histories.getOrDefault(userNo, Collections.emptyList()));
    }

    // ---- the paths ----------------------------------------------------------------------------

    private Map<String, Object> smsSend(Request r) {
        String phone = r.required("phoneNum");
        if (!phone.matches("1\\d{10}")) throw new Fail(BAD_REQUEST, "手机号格式有误");
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": verification code " + code);
        return reply(OK, "验证码已发送", null, "1", null);
    }

    private Map<String, Object> register(Request r) {
        String phone = r.required("phoneNum");
        String passwd = r.required("passwd");
        String code = r.get("verifyCode");
        if (!phone.matches("1\\d{10}")) throw new Fail(BAD_REQUEST, "手机号格式有误");
        if (passwords.containsKey(phone)) throw new Fail(REGISTERED, "该手机号已注册");
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) throw new Fail(BAD_SMS_CODE, "验证码错误或已失效");
        addUser(phone, passwd);
        return reply(OK, "注册成功", Map.of("userNo", phone), "1", null);
    }

    private Map<String, Object> login(Request r) {
        String userName = r.get("userName");
        String stored = passwords.get(userName);
        if (stored == null || !stored.equalsIgnoreCase(r.get("passwd"))) {
            throw new Fail(BAD_LOGIN, "账号或密码输入错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userName);
        return reply(OK, "登录成功", null, "1", token);
    }

    private Map<String, Object> personInfoQuery(Request r) {
        return reply(OK, "成功", new LinkedHashMap<>(profileOf(r)), "1", null);
    }

    private Map<String, Object> personInfoUpdate(Request r) {
        Map<String, String> profile = profileOf(r);
        String avatar = r.get("custImgUrl");
        byte[] jpeg = null;
        if (!avatar.isEmpty()) {
            try {
                jpeg = Base64.getMimeDecoder().decode(avatar);
            } catch (IllegalArgumentException e) {
                jpeg = new byte[0];
            }
            if (jpeg.length < 3 || (jpeg[0] & 0xff) != 0xFF || (jpeg[1] & 0xff) != 0xD8) {
                throw new Fail(BAD_REQUEST, "头像须为base64编码的JPEG图片");
            }
        }
        for (String[] f : UPDATE_FIELDS) {
            String value = r.get(f[0]);
            if (!value.isEmpty()) profile.put(f[1], value);
        }
        if (jpeg != null) {
            images.remove(profile.get("CUST_IMG_URL"));
            String name = "avatar_" + r.userNo() + "_" + nextImageNo++ + ".jpg";
            images.put(name, jpeg);
            profile.put("CUST_IMG_URL", name);
        }
        return reply(OK, "修改成功", new LinkedHashMap<>(profile), "1", null);
    }

    private Map<String, Object> hotInfoByPage(Request r) {
        String annType = r.required("annType");
        String keyword = r.get("keyword");
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> item : hotItems) {
            if (annType.equals(item.get("ANN_TYPE")) && item.get("TITLE").contains(keyword)) {
                Map<String, String> row = new LinkedHashMap<>();
                for (String key : new String[]{"ID", "TITLE", "CREATE_TIME", "AUTHOR", "IMG_PATH", "ANN_TYPE"}) {
                    row.put(key, item.get(key));
                }
                found.add(row);
            }
        }
        return page(found, r.number("pageIndex", 1), r.number("pageSize", 10));
    }

    private Map<String, Object> hotInfoDetail(Request r) {
        String id = r.required("id");
        for (Map<String, String> item : hotItems) {
            if (id.equals(item.get("ID"))) return reply(OK, "成功", new LinkedHashMap<>(item), "1", null);
        }
        throw new Fail(NO_INFO, "资讯不存在");
    }

    private Map<String, Object> queryProduct(Request r) {
        String code = r.required("Code").trim();
        Map<String, Object> product = products.get(code);
        if (product == null) throw new Fail(NO_PRODUCT, "未查询到该追溯码的产品信息");
        int count = queryCounts.merge(code, 1, Integer::sum);
        // The token's user when the token is known, the sent userNo otherwise.
        String userNo = r.user != null || r.get("userNo").isEmpty() ? r.user : r.get("userNo");
        if (userNo != null) {
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("ID", nextHistoryId++);
            h.put("JCODE", code);
            h.put("REQTIME", LocalDateTime.now().format(TIME));
            h.put("LONGITUDE", r.get("longitude"));
            h.put("LATITUDE", r.get("latitude"));
            histories.computeIfAbsent(userNo, k -> new ArrayList<>()).add(h);
        }
        Map<String, Object> result = new LinkedHashMap<>(product);
        result.put("zbstatus", warrantyStatus((String) product.get("exprieDate")));
        result.put("vcount", count + ".0");
        result.put("isCollect", userNo != null && findFavourite(userNo, code) != null);
        return reply(OK, "成功", result, "1", null);
    }

    private Map<String, Object> collect(Request r) {
        String code = r.required("curCode");
        if (!products.containsKey(code)) throw new Fail(NO_PRODUCT, "未查询到该追溯码的产品信息");
        String userNo = r.userNo();
        Map<String, Object> favourite = new LinkedHashMap<>();
        favourite.put("ID", nextFavouriteId++);
        favourite.put("CURCODE", code);
        favourite.put("CDATA", r.get("cData"));
        favourite.put("USER_NO", userNo);
        favourite.put("CREATETIME", LocalDateTime.now().format(TIME));
        favourites.add(favourite);
        return reply(OK, "收藏成功", favourite, "1", null);
    }

    private Map<String, Object> delCollect(Request r) {
        String id = r.required("id");
        for (Map<String, Object> f : favourites) {
            if (String.valueOf(f.get("ID")).equals(id) && f.get("USER_NO").equals(r.user)) {
                favourites.remove(f);
                return reply(OK, "已取消收藏", f, "1", null);
            }
        }
        throw new Fail(NO_COLLECT, "收藏记录不存在");
    }

    private Map<String, Object> queryCollect(Request r) {
        return page(favourites(r.userNo()), r.number("pageIndex", 1), r.number("pageSize", 10));
    }

    private Map<String, Object> historyByPage(Request r) {
        String day = r.get("time");
        List<Map<String, Object>> all = histories.getOrDefault(r.userNo(), Collections.emptyList());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> h = all.get(i);
            if (!((String) h.get("REQTIME")).startsWith(day)) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("RN", rows.size() + 1);
            row.put("ID", h.get("ID"));
            row.put("JCODE", h.get("JCODE"));
            row.put("REQTIME", h.get("REQTIME"));
            rows.add(row);
        }
        return page(rows, r.number("pageIndex", 1), r.number("pageSize", Math.max(rows.size(), 1)));
    }

    private Map<String, Object> feedback(Request r) {
        String text = r.get("feedBack");
        if (text.trim().isEmpty()) throw new Fail(BAD_REQUEST, "反馈内容不能为空");
        List<Map<String, String>> pictures = new ArrayList<>();
        JsonElement imgArr = r.apply == null ? null : r.apply.get("imgArr");
        if (imgArr != null && imgArr.isJsonArray()) {
            for (JsonElement e : (JsonArray) imgArr) {
                if (!e.isJsonObject()) continue;
                Map<String, String> picture = new LinkedHashMap<>();
                picture.put("img", text(e.getAsJsonObject().get("img")));
                picture.put("imgType", text(e.getAsJsonObject().get("imgType")));
                pictures.add(picture);
            }
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("ID", nextFeedbackId++);
        f.put("userNo", r.userNo());
        f.put("feedBack", text);
        f.put("email", r.get("email"));
        f.put("phoneNo", r.get("phoneNo"));
        f.put("imgArr", pictures);
        f.put("CREATETIME", LocalDateTime.now().format(TIME));
        feedbacks.add(f);
        return reply(OK, "提交成功", Map.of("ID", f.get("ID")), "1", null);
    }

    // ---- helpers ------------------------------------------------------------------------------

    private void addUser(String userNo, String passwd) {
        passwords.put(userNo, passwd);
        Map<String, String> profile = new LinkedHashMap<>();
        for (String key : PROFILE_KEYS) profile.put(key, "");
        profile.put("CUST_MOBILE", userNo);
        profile.put("CUST_ENG_NAME", userNo);
        profiles.put(userNo, profile);
    }

    private Map<String, String> profileOf(Request r) {
        Map<String, String> profile = profiles.get(r.userNo());
        if (profile == null) throw new Fail(NO_USER, "用户不存在");
        return profile;
    }

    private Map<String, Object> findFavourite(String userNo, String code) {
        for (Map<String, Object> f : favourites) {
            if (userNo.equals(f.get("USER_NO")) && code.equals(f.get("CURCODE"))) return f;
        }
        return null;
    }

    /** "1" within warranty, "0" past the expiry date, "2" when the date is missing or unreadable. */
    static String warrantyStatus(String exprieDate) {
        try {
            return LocalDate.now().isAfter(LocalDate.parse(exprieDate, YYYYMMDD)) ? "0" : "1";
        } catch (RuntimeException e) {
            return "2";
        }
    }

    private Map<String, Object> page(List<?> all, int pageIndex, int pageSize) {
        int from = Math.min((pageIndex - 1) * pageSize, all.size());
        int to = Math.min(from + pageSize, all.size());
        int totalPage = (all.size() + pageSize - 1) / pageSize;
        return reply(OK, "成功", new ArrayList<>(all.subList(from, to)), String.valueOf(totalPage), null);
    }

    private static Map<String, Object> reply(String status, String message, Object data, String totalPage, String token) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resultStatus", status);
        m.put("resultMessage", message);
        m.put("resultData", data);
        m.put("totalPage", totalPage);
        m.put("TOKEN", token);
        return m;
    }

    private static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A request's fields: those in applyData first, then the plain form fields. */
    private static class Request {
        final Map<String, String> form;
        final JsonObject apply;
        final String user;   // the token's user, or null

        Request(Map<String, String> form, String user) {
            this.form = form;
            this.user = user;
            String applyData = form.get("applyData");
            if (applyData == null || applyData.trim().isEmpty()) {
                apply = null;
            } else {
                try {
                    apply = JsonParser.parseString(applyData).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new Fail(BAD_REQUEST, "请求参数有误：applyData不是有效的JSON");
                }
            }
        }

        String get(String name) {
            if (apply != null && apply.has(name) && !apply.get(name).isJsonNull()) return text(apply.get(name));
            String value = form.get(name);
            return value == null ? "" : value;
        }

        String required(String name) {
            String value = get(name);
            if (value.trim().isEmpty()) throw new Fail(BAD_REQUEST, "请求参数有误：缺少" + name);
            return value;
        }

        int number(String name, int fallback) {
            String value = get(name);
            if (value.isEmpty()) return fallback;
            try {
                int n = (int) Double.parseDouble(value);
                if (n >= 1) return n;
            } catch (NumberFormatException ignored) {
                // answered below
            }
            throw new Fail(BAD_REQUEST, "请求参数有误：" + name + "须为正整数");
        }

        /** The sent userNo, or the token's user when none is sent. */
        String userNo() {
            String userNo = get("userNo");
            return userNo.isEmpty() ? user : userNo;
        }
    }

    /** A non-success answer: thrown by a path, sent as resultStatus/resultMessage. */
    private static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String status;

        Fail(String status, String message) {
            super(message, null, false, false);
            this.status = status;
        }
    }

    // ---- HTTP ---------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            int img = path.indexOf("/userImg/");
            if (img >= 0) {
                byte[] jpeg;
                synchronized (this) {
                    jpeg = images.get(path.substring(img + "/userImg/".length()));
                }
                if (jpeg == null) send(exchange, 404, error("404", "图片不存在"), "application/json; charset=UTF-8");
                else send(exchange, 200, jpeg, "image/jpeg");
                return;
            }
            Function<Request, Map<String, Object>> route = null;
            for (Map.Entry<String, Function<Request, Map<String, Object>>> e : routes.entrySet()) {
                if (path.endsWith(e.getKey())) {
                    route = e.getValue();
                    break;
                }
            }
            if (route == null) {
                send(exchange, 404, error("404", "接口不存在：" + path), "application/json; charset=UTF-8");
                return;
            }
            Map<String, String> form = new HashMap<>();
            try (InputStream in = exchange.getRequestBody()) {
                parseForm(exchange.getRequestURI().getRawQuery(), form);
                parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), form);
            } catch (IllegalArgumentException e) {
                send(exchange, 400, error("400", "请求体不是有效的表单编码"), "application/json; charset=UTF-8");
                return;
            }
            Map<String, Object> answer;
            synchronized (this) {
                String user = tokens.get(form.getOrDefault("token", ""));
                if (path.contains("/auth/") && user == null) {
                    send(exchange, 401, error("401", "未登录或登录已失效，请重新登录"), "application/json; charset=UTF-8");
                    return;
                }
                try {
                    answer = route.apply(new Request(form, user));
                } catch (Fail f) {
                    answer = reply(f.status, f.getMessage(), null, "0", null);
                }
            }
            send(exchange, 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, error("500", "服务器内部错误"), "application/json; charset=UTF-8");
        }
    }

    private byte[] error(String errCode, String traceId) {
        Map<String, String> body = new LinkedHashMap<>();
        body.put("errCode", errCode);
        body.put("traceId", traceId);
        return gson.toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String contentType) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private <T> T readJson(String name, TypeToken<T> type) {
        return gson.fromJson(readText(name), type.getType());
    }

    private static String readText(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("missing data file " + name);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read data file " + name, e);
        }
    }
}
