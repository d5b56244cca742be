// Stand-in for the app's API server (every RemoteService path under /wl/, the update check and the
// push wake-status path): state in memory, loaded from stubs/server/data.json (or -Dapi.data).
package com.teldevex.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ApiServer implements HttpHandler {
    private static final long MIN = 60000L, DAY = 24 * 60 * MIN;
    /** Paths answered without a logged-in driver. */
    private static final List<String> OPEN = Arrays.asList("api/info/getPub", "api/info/sendSms",
            "api/driver/login", "api/driver/retrievePassword", "api/info/getVersion", "api/info/content",
            "api/sc/home/userRegister");
    private static final List<String> ACTIVE = Arrays.asList("00", "01", "02", "03", "04", "06");
    private static final List<String> ABNORMAL = Arrays.asList("07", "08", "09");
    private static final Map<String, String> NEXT = new HashMap<>();
    private static final Map<String, String> TYPE_STR = new HashMap<>();

    static {
        String[] n = {"00", "03", "01", "02", "02", "03", "03", "04", "04", "05"};
        for (int i = 0; i < n.length; i += 2) {
            NEXT.put(n[i], n[i + 1]);
        }
        TYPE_STR.put("1", "里程通知");
        TYPE_STR.put("2", "休息站");
        TYPE_STR.put("3", "行程通知");
        TYPE_STR.put("4", "系统公告");
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService pool;
    private JsonObject db;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();

    /** An answer with a returnCode other than S200. */
    private static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private ApiServer(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.start();
    }

    /** Loads the data file again and forgets tokens, SMS codes and uploads. */
    public synchronized void reset() throws IOException {
        tokens.clear();
        smsCodes.clear();
        uploads.clear();
        String file = System.getProperty("api.data", "stubs/server/data.json");
        db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8))
                .getAsJsonObject();
        long now = System.currentTimeMillis();
        // Times in the data are relative: minutes ago (ago, doneAgo) or minutes ahead (deadlineIn).
        for (JsonElement e : db.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("receiveAt", o.has("ago") ? now - o.get("ago").getAsLong() * MIN : 0);
            o.addProperty("doneAt", o.has("doneAgo") ? now - o.get("doneAgo").getAsLong() * MIN : 0);
            o.addProperty("deadline", o.has("deadlineIn") ? now + o.get("deadlineIn").getAsLong() * MIN : 0);
        }
        for (JsonElement e : db.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            m.addProperty("at", now - m.get("ago").getAsLong() * MIN);
        }
    }

    /** A field of a row as the back office sees it, e.g. field("orders", "code", "D1001", "flg"). */
    public synchronized String field(String table, String key, String value, String field) {
        return s(find(table, key, value), field);
    }

    /** The back office's side (recall: flg 10, cancel: 11, queue: num, ...): sets a field ("buyers.buyersTel1") of a row. */
    public synchronized void set(String table, String key, String value, String field, String to) {
        JsonObject o = find(table, key, value);
        String[] path = field.split("\\.");
        for (int i = 0; i < path.length - 1; i++) {
            o = o.getAsJsonObject(path[i]);
        }
        o.addProperty(path[path.length - 1], to);
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/wl/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in at " + s.baseUrl());
        Thread.currentThread().join();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            byte[] out;
            String type = "application/json; charset=utf-8";
            synchronized (this) {
                if (path.endsWith("/v1/appawake/status")) {
                    out = gson.toJson(db.get("wake")).getBytes(StandardCharsets.UTF_8);
                } else if ("GET".equals(ex.getRequestMethod())) {
                    out = file(path);
                    type = path.endsWith(".png") ? "image/png" : path.endsWith(".apk")
                            ? "application/vnd.android.package-archive" : "text/html; charset=utf-8";
                } else if (path.startsWith("/wl/")) {
                    out = gson.toJson(answer(path.substring(4), request(ex, body))).getBytes(StandardCharsets.UTF_8);
                } else {
                    out = null;
                }
            }
            if (out == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                ex.getResponseHeaders().set("Content-Type", type);
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(String api, JsonObject req) {
        JsonObject res = new JsonObject();
        try {
            boolean signFree = api.equals("api/info/getPub") || (api.equals("api/info/getVersion") && !req.has("sign"));
            if (!signFree && !sign(req).equals(s(req, "sign"))) {
                throw new Fail("E10010", "签名错误");
            }
            JsonObject drv = null;
            if (!OPEN.contains(api)) {
                String user = tokens.get(s(req, "token"));
                if (user == null) {
                    throw new Fail("E10020", "登录已失效，请重新登录");
                }
                drv = find("drivers", "username", user);
            }
            String[] msg = {"操作成功"};
            JsonElement data = route(api, req, drv, msg);
            res.addProperty("returnCode", "S200");
            res.addProperty("msg", msg[0]);
            res.add("data", data == null ? JsonNull.INSTANCE : data);
        } catch (Fail f) {
            res.addProperty("returnCode", f.code);
            res.addProperty("msg", f.getMessage());
        }
        return res;
    }

    private JsonElement route(String api, JsonObject req, JsonObject drv, String[] msg) {
        long now = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        switch (api) {
            case "api/info/getPub":
                o.addProperty("servicePub", s(db, "servicePub"));
                return o;
            case "api/info/sendSms": {
                JsonObject d = need(find("drivers", "driverTel", s(req, "tel")), "该手机号未注册");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(s(d, "driverTel"), code);
                System.out.println("SMS to " + s(d, "driverTel") + ": code " + code);
                msg[0] = "验证码已发送";
                return null;
            }
            case "api/driver/retrievePassword": {
                JsonObject d = need(find("drivers", "driverTel", s(req, "tel")), "该手机号未注册");
                String code = smsCodes.get(s(d, "driverTel"));
                if (code == null || !code.equals(s(req, "smsCode"))) {
                    throw new Fail("E10003", "验证码错误");
                }
                setPassword(d, s(req, "password"), s(req, "rpassword"));
                smsCodes.remove(s(d, "driverTel"));
                msg[0] = "密码已重置";
                return null;
            }
            case "api/driver/login": {
                JsonObject d = find("drivers", "username", s(req, "username"));
                if (d == null) {
                    d = find("drivers", "driverTel", s(req, "username"));
                }
                if (d == null || !s(d, "password").equalsIgnoreCase(s(req, "password"))) {
                    throw new Fail("E10002", "用户名或密码错误");
                }
                if (req.has("registrationID")) {
                    d.addProperty("registrationID", s(req, "registrationID"));
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, s(d, "username"));
                JsonObject u = user(d);
                u.addProperty("token", token);
                msg[0] = "登录成功";
                return u;
            }
            case "api/sc/home/userRegister": {
                if (s(req, "username").isEmpty() || s(req, "password").isEmpty()) {
                    throw new Fail("E10001", "请填写用户名和密码");
                }
                if (find("drivers", "username", s(req, "username")) != null) {
                    throw new Fail("E10001", "用户名已存在");
                }
                JsonObject d = new JsonObject();
                for (String k : new String[]{"username", "password", "driverName", "driverTel"}) {
                    d.addProperty(k, s(req, k));
                }
                d.addProperty("externalFlg", "1");
                d.addProperty("receive", "02");
                d.addProperty("maintenance", "00");
                db.getAsJsonArray("drivers").add(d);
                msg[0] = "注册成功";
                return user(d);
            }
            case "api/driver/getInfo":
            case "api/v1/saas/getInfo":
                return user(drv);
            case "api/driver/updateInfo":
                for (String k : new String[]{"license", "headUrl", "driverName", "driverTel"}) {
                    if (!s(req, k).isEmpty()) {
                        drv.addProperty(k, s(req, k));
                    }
                }
                msg[0] = "修改成功";
                return null;
            case "api/driver/updatePassword":
                if (!s(drv, "password").equalsIgnoreCase(s(req, "password"))) {
                    throw new Fail("E10002", "原密码错误");
                }
                setPassword(drv, s(req, "newPassword"), s(req, "rnewPassword"));
                msg[0] = "密码修改成功";
                return null;
            case "api/driver/tag":
                drv.addProperty("receive", "01".equals(s(req, "flg")) ? "01" : "02");
                position(drv, req);
                msg[0] = "01".equals(s(req, "flg")) ? "已开始接单" : "已停止接单";
                return null;
            case "api/driver/vehicleMaintenance":
                if (!drv.has("car")) {
                    throw new Fail("E10001", "未绑定车辆");
                }
                drv.addProperty("maintenance", "02".equals(s(req, "flg")) ? "02" : "01");
                msg[0] = "02".equals(s(req, "flg")) ? "车辆已报修" : "车辆已维修完成";
                return null;
            case "api/info/uploadCoordinates":
                if (!s(req, "carId").equals(s(car(drv), "carId"))) {
                    throw new Fail("E10001", "车辆不存在");
                }
                position(drv, req);
                return null;
            case "api/info/changePushId":
                drv.addProperty("registrationID", s(req, "registrationID"));
                return null;
            case "api/info/getVersion": {
                JsonObject v = db.getAsJsonObject("version").deepCopy();
                v.addProperty("downloadUrl", url(s(v, "apk")));
                v.remove("apk");
                return v;
            }
            case "api/info/content": {
                JsonObject pages = db.getAsJsonObject("pages");
                if (!pages.has(s(req, "type"))) {
                    throw new Fail("E10004", "内容不存在");
                }
                return pages.get(s(req, "type"));
            }
            case "api/info/messageList": {
                JsonArray list = new JsonArray();
                for (JsonObject m : mine("messages", drv)) {
                    JsonObject b = m.deepCopy();
                    b.remove("driver");
                    b.remove("ago");
                    b.remove("at");
                    b.addProperty("typeStr", TYPE_STR.get(s(m, "type")));
                    b.addProperty("time", fmt(m.get("at").getAsLong(), "yyyy-MM-dd HH:mm"));
                    list.add(b);
                }
                return page(list, req);
            }
            case "api/info/readMessage":
                message(drv, req).addProperty("isread", "1");
                return null;
            case "api/info/delMessage":
                db.getAsJsonArray("messages").remove(message(drv, req));
                msg[0] = "删除成功";
                return null;
            case "api/site/getAllSite": {
                List<JsonObject> sites = new ArrayList<>();
                for (JsonElement e : db.getAsJsonArray("stations")) {
                    sites.add(e.getAsJsonObject());
                }
                if (drv.has("posLat")) {
                    double la = d(drv, "posLat"), lo = d(drv, "posLog");
                    sites.sort((a, b) -> Double.compare(dist(a, la, lo), dist(b, la, lo)));
                }
                return gson.toJsonTree(sites);
            }
            case "api/driver/getAllCarLicense": {
                List<String> plates = new ArrayList<>();
                if (drv.has("car")) {
                    plates.add(s(car(drv), "carLicense"));
                }
                for (JsonObject t : trips(drv)) {
                    if (!s(t, "license").isEmpty() && !plates.contains(s(t, "license"))) {
                        plates.add(s(t, "license"));
                    }
                }
                JsonArray a = new JsonArray();
                for (String p : plates) {
                    JsonObject c = new JsonObject();
                    c.addProperty("license", p);
                    a.add(c);
                }
                return a;
            }
            case "api/deliveryDetail/detectionTask": {
                JsonObject offer = offer(drv);
                o.addProperty("type", offer == null ? "01" : "02");
                o.addProperty("deliveryDetailCode", offer == null ? "" : s(offer, "code"));
                return o;
            }
            case "api/deliveryDetail/receiveDetail": {
                JsonObject t = order(drv, req);
                o.addProperty("productName", s(t, "productName"));
                o.addProperty("factoryName", s(t.getAsJsonObject("factory"), "factoryName"));
                o.addProperty("buyersName", s(t.getAsJsonObject("buyers"), "buyersName"));
                o.addProperty("time", t.get("deadline").getAsLong());
                return o;
            }
            case "api/deliveryDetail/acceptOrRefused": {
                JsonObject t = order(drv, req);
                if (t.get("receiveAt").getAsLong() != 0) {
                    throw new Fail("E10030", "该运单已处理");
                }
                if (t.get("deadline").getAsLong() < now) {
                    throw new Fail("E10030", "当前任务已经超时");
                }
                if ("01".equals(s(req, "flg"))) {
                    t.addProperty("flg", "01");
                    t.addProperty("receiveAt", now);
                    t.addProperty("deadline", 0);
                    msg[0] = "接单成功";
                } else {
                    t.addProperty("driver", "");
                    msg[0] = "已拒绝该运单";
                }
                return null;
            }
            case "api/deliveryDetail/deliveryDetail":
            case "api/v1/saas/transportDetail": {
                // A trip just done (05), recalled (10) or cancelled (11) is shown until a newer one comes.
                List<JsonObject> l = trips(drv);
                boolean ended = !l.isEmpty() && Arrays.asList("05", "10", "11").contains(s(l.get(0), "flg"));
                return detail(need(ended ? l.get(0) : current(drv), "暂无进行中的运单"));
            }
            case "api/deliveryDetail/updateDeliveryDetailFlg":
            case "api/v1/saas/changetState": {
                JsonObject t = order(drv, req);
                if (!s(req, "flg").equals(NEXT.get(s(t, "flg"))) || t.get("receiveAt").getAsLong() == 0) {
                    throw new Fail("E10030", "运单当前状态不能进行此操作");
                }
                t.addProperty("flg", s(req, "flg"));
                if ("05".equals(s(req, "flg"))) {
                    t.addProperty("doneAt", now);
                }
                msg[0] = "状态已更新";
                return null;
            }
            case "api/deliveryDetail/uploadTheMileage":
            case "api/deliveryDetail/updateTrackDiagram": {
                JsonObject t = order(drv, req);
                // flg 03 is the leg to the changed destination; other legs give the trip's mileage.
                t.addProperty("03".equals(s(req, "flg")) ? "changeMileage" : "mileage", num(s(req, "mileage")));
                t.addProperty("driveTime", num(s(req, "time")));
                if (req.has("url")) {
                    t.addProperty("03".equals(s(req, "flg")) ? "changeTrackUrl" : "trackUrl", s(req, "url"));
                }
                return null;
            }
            case "api/info/applyChange": {
                JsonObject t = order(drv, req);
                if (!"04".equals(s(t, "flg")) || !"01".equals(s(t, "type")) || !t.has("change")) {
                    throw new Fail("E10030", "该运单不能变更目的地");
                }
                t.addProperty("type", "02");
                t.addProperty("flg", "03");
                t.addProperty("instructions", s(req, "instructions"));
                t.addProperty("changeRemark", s(req, "remark"));
                msg[0] = "变更申请已通过";
                return null;
            }
            case "api/info/cell": {
                JsonObject t = order(drv, req);
                t.addProperty("cellCount", (t.has("cellCount") ? t.get("cellCount").getAsInt() : 0) + 1);
                return null;
            }
            case "api/deliveryDetail/detail":
            case "api/v1/saas/detail":
                return stroke(order(drv, req));
            case "api/deliveryDetail/myAllDetail":
            case "api/v1/saas/myAllDetail":
                return page(groups(trips(drv), false), req);
            case "api/deliveryDetail/myAbnormalDetail":
                return page(groups(trips(drv), true), req);
            case "api/v1/saas/getMyEffectiveMileage":
            case "api/v1/saas/myHeadAllDetail": {
                String type = api.endsWith("myHeadAllDetail") ? "01" : s(req, "type");
                long from = "01".equals(type) ? now - 7 * DAY : "02".equals(type) ? now - 30 * DAY : 0;
                JsonArray list = new JsonArray();
                double sum = 0;
                for (JsonObject t : trips(drv)) {
                    boolean plate = s(req, "license").isEmpty() || s(req, "license").equals(s(t, "license"));
                    if (!ABNORMAL.contains(s(t, "flg")) && plate && t.get("receiveAt").getAsLong() >= from) {
                        list.add(stroke(t));
                        sum += d(t, "mileage") + d(t, "changeMileage");
                    }
                }
                JsonObject p = page(list, req);
                p.addProperty("sum", km(sum));
                return p;
            }
            case "api/v1/saas/homeHead": {
                int month = 0, today = 0;
                double mileage = 0;
                for (JsonObject t : trips(drv)) {
                    long at = t.get("receiveAt").getAsLong();
                    month += at >= dayStart(true) ? 1 : 0;
                    if (at >= dayStart(false)) {
                        today++;
                        mileage += d(t, "mileage") + d(t, "changeMileage");
                    }
                }
                o.addProperty("totalNum", String.valueOf(month));
                o.addProperty("num", String.valueOf(today));
                o.addProperty("mileage", km(mileage));
                o.addProperty("weight", drv.has("car") ? s(car(drv), "weight") : "0");
                o.addProperty("flg", current(drv) == null ? "0" : "1");
                return o;
            }
            case "api/files/web/upload": {
                JsonObject u = req.getAsJsonObject("files");
                if (u == null || u.size() == 0) {
                    throw new Fail("E10001", "请选择图片");
                }
                for (String k : u.keySet()) {
                    String name = "files/up/" + (uploads.size() + 1) + ".png";
                    uploads.put("/wl/" + name, gson.fromJson(u.get(k), byte[].class));
                    o.addProperty("url", url(name));
                }
                msg[0] = "上传成功";
                return o;
            }
            default:
                throw new Fail("E10004", "接口不存在");
        }
    }

    // ---- state helpers ----

    private JsonObject user(JsonObject d) {
        JsonObject u = d.deepCopy();
        for (String k : new String[]{"username", "password", "car", "registrationID", "posLat", "posLog"}) {
            u.remove(k);
        }
        for (String k : new String[]{"headUrl", "license", "idCard", "qualificationCertificate"}) {
            u.addProperty(k, url(s(d, k)));
        }
        JsonObject car = car(d);
        for (String k : new String[]{"carId", "carLicense", "vehicleSize", "weight", "loads", "length", "width",
                "height", "axisNums"}) {
            u.addProperty(k, s(car, k));
        }
        JsonObject cur = current(d);
        u.addProperty("flg", cur == null ? "" : s(cur, "flg"));
        int today = 0;
        double seconds = 0;
        for (JsonObject t : trips(d)) {
            if (t.get("receiveAt").getAsLong() >= dayStart(false)) {
                today++;
                seconds += d(t, "driveTime");
            }
        }
        u.addProperty("orderNum", String.valueOf(today));
        u.addProperty("time", new BigDecimal(seconds / 3600).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString());
        return u;
    }

    private JsonObject car(JsonObject d) {
        return d.has("car") ? d.getAsJsonObject("car") : new JsonObject();
    }

    private void position(JsonObject d, JsonObject req) {
        if (!s(req, "lat").isEmpty() && !s(req, "log").isEmpty()) {
            d.addProperty("posLat", num(s(req, "lat")));
            d.addProperty("posLog", num(s(req, "log")));
        }
    }

    private void setPassword(JsonObject d, String pwd, String again) {
        if (pwd.isEmpty() || !pwd.equals(again)) {
            throw new Fail("E10001", "两次输入的密码不一致");
        }
        d.addProperty("password", pwd);
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonElement e : db.getAsJsonArray(table)) {
            if (!value.isEmpty() && value.equals(s(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject need(JsonObject o, String msg) {
        if (o == null) {
            throw new Fail("E10004", msg);
        }
        return o;
    }

    /** The driver's rows of a table, newest first. */
    private List<JsonObject> mine(String table, JsonObject drv) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) {
            if (s(drv, "username").equals(s(e.getAsJsonObject(), "driver"))) {
                l.add(e.getAsJsonObject());
            }
        }
        String at = "messages".equals(table) ? "at" : "receiveAt";
        l.sort((a, b) -> Long.compare(b.get(at).getAsLong(), a.get(at).getAsLong()));
        return l;
    }

    /** Accepted orders of the driver (an order not yet accepted has receiveAt 0). */
    private List<JsonObject> trips(JsonObject drv) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : mine("orders", drv)) {
            if (t.get("receiveAt").getAsLong() != 0) {
                l.add(t);
            }
        }
        return l;
    }

    private JsonObject current(JsonObject drv) {
        for (JsonObject t : trips(drv)) {
            if (ACTIVE.contains(s(t, "flg"))) {
                return t;
            }
        }
        return null;
    }

    private JsonObject offer(JsonObject drv) {
        for (JsonObject t : mine("orders", drv)) {
            if (t.get("receiveAt").getAsLong() == 0 && t.get("deadline").getAsLong() > System.currentTimeMillis()) {
                return t;
            }
        }
        return null;
    }

    private JsonObject order(JsonObject drv, JsonObject req) {
        JsonObject t = find("orders", "code", s(req, "deliveryDetailCode"));
        if (t == null || !s(drv, "username").equals(s(t, "driver"))) {
            throw new Fail("E10004", "运单不存在");
        }
        return t;
    }

    private JsonObject message(JsonObject drv, JsonObject req) {
        JsonObject m = find("messages", "oid", s(req, "oid"));
        if (m == null || !s(drv, "username").equals(s(m, "driver"))) {
            throw new Fail("E10004", "消息不存在");
        }
        return m;
    }

    /** DriveDetailBean of an order. */
    private JsonObject detail(JsonObject t) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"recall", "replace", "type", "flg"}) {
            o.addProperty(k, s(t, k));
        }
        o.addProperty("num", t.has("num") ? t.get("num").getAsInt() : 0);
        o.addProperty("qrCodeUrl", url(s(t, "qrCode")));
        for (String k : new String[]{"factory", "buyers", "change"}) {
            if (t.has(k) && (!"change".equals(k) || "02".equals(s(t, "type")))) {
                JsonObject p = t.getAsJsonObject(k).deepCopy();
                p.addProperty("productName", s(t, "productName"));
                p.addProperty("deliveryDetailCode", s(t, "code"));
                o.add(k, p);
            }
        }
        return o;
    }

    /** StrokeBean (or ErrorStokeBean, which reads a subset plus remark) of an order. */
    private JsonObject stroke(JsonObject t) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"type", "license", "flg", "productName", "remark"}) {
            o.addProperty(k, s(t, k));
        }
        o.addProperty("deliveryDetailCode", s(t, "code"));
        o.addProperty("qrCodeUrl", url(s(t, "qrCode")));
        o.addProperty("factoryName", s(t.getAsJsonObject("factory"), "factoryName"));
        o.addProperty("buyersName", s(t.getAsJsonObject("buyers"), "buyersName"));
        o.addProperty("receiveTime", fmt(t.get("receiveAt").getAsLong(), "yyyy-MM-dd HH:mm"));
        o.addProperty("time", fmt(t.get("receiveAt").getAsLong(), "yyyy-MM-dd HH:mm"));
        if (t.get("doneAt").getAsLong() != 0) {
            o.addProperty("completeTime", fmt(t.get("doneAt").getAsLong(), "yyyy-MM-dd HH:mm"));
        }
        o.addProperty("effectiveMileage", km(d(t, "mileage")));
        o.addProperty("changeMileage", km(d(t, "changeMileage")));
        o.addProperty("effectiveMileageSum", km(d(t, "mileage") + d(t, "changeMileage")));
        if ("02".equals(s(t, "type")) && t.has("change")) {
            JsonObject c = new JsonObject();
            c.addProperty("changeBuyersName", s(t.getAsJsonObject("change"), "buyersName"));
            c.addProperty("effectiveMileage", km(d(t, "changeMileage")));
            JsonArray a = new JsonArray();
            a.add(c);
            o.add("changes", a);
        }
        return o;
    }

    /** Trips grouped by day ({time, list}), newest day first; abnormal picks flg 07-09 or the others. */
    private JsonArray groups(List<JsonObject> trips, boolean abnormal) {
        Map<String, JsonArray> days = new TreeMap<>((a, b) -> b.compareTo(a));
        for (JsonObject t : trips) {
            if (ABNORMAL.contains(s(t, "flg")) == abnormal) {
                String day = fmt(t.get("receiveAt").getAsLong(), "yyyy-MM-dd");
                if (!days.containsKey(day)) {
                    days.put(day, new JsonArray());
                }
                days.get(day).add(stroke(t));
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> e : days.entrySet()) {
            JsonObject g = new JsonObject();
            g.addProperty("time", e.getKey());
            g.add("list", e.getValue());
            out.add(g);
        }
        return out;
    }

    /** BaseListBean page: pageNo (1-based) and limit from the request, total over all pages. */
    private static JsonObject page(JsonArray all, JsonObject req) {
        int no = Math.max(1, (int) num(s(req, "pageNo"), 1)), limit = Math.max(1, (int) num(s(req, "limit"), 15));
        JsonArray list = new JsonArray();
        for (int i = (no - 1) * limit; i < Math.min(all.size(), no * limit); i++) {
            list.add(all.get(i));
        }
        JsonObject p = new JsonObject();
        p.add("list", list);
        p.addProperty("total", all.size());
        return p;
    }

    private static double dist(JsonObject site, double lat, double log) {
        double dl = d(site, "lat") - lat, dg = (d(site, "log") - log) * Math.cos(Math.toRadians(lat));
        return dl * dl + dg * dg;
    }

    private static long dayStart(boolean month) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (month) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        return c.getTimeInMillis();
    }

    // ---- request parsing and sign ----

    /** Request fields as strings: JSON body, form body or multipart text parts (file parts under "files"). */
    private JsonObject request(HttpExchange ex, byte[] body) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JsonObject req = new JsonObject();
        if (type.startsWith("multipart/")) {
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            JsonObject files = new JsonObject();
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            for (String part : b.find() ? raw.split("--" + Pattern.quote(b.group(1))) : new String[0]) {
                int split = part.indexOf("\r\n\r\n");
                Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
                if (!n.find()) {
                    continue;
                }
                String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                if (part.substring(0, split).contains("filename=")) {
                    files.add(n.group(1), gson.toJsonTree(value.getBytes(StandardCharsets.ISO_8859_1)));
                } else {
                    req.addProperty(n.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
            req.add("files", files);
        } else if (text.startsWith("{")) {
            req = JsonParser.parseString(text).getAsJsonObject();
        } else if (!text.isEmpty()) {
            for (String kv : text.split("&")) {
                int i = kv.indexOf('=');
                req.addProperty(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return req;
    }

    /** MD5 (upper case) of key+value over the fields but sign and files, keys ascending, then the servicePub. */
    private String sign(JsonObject req) {
        StringBuilder sb = new StringBuilder();
        for (String k : new TreeSet<>(req.keySet())) {
            if (!k.equals("sign") && !k.equals("files")) {
                JsonElement v = req.get(k);
                sb.append(k).append(v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        return md5(sb.append(s(db, "servicePub")).toString()).toUpperCase();
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- served files ----

    /** GET: uploaded pictures, generated pictures (files/img, files/qr), the update apk, content pages. */
    private byte[] file(String path) throws IOException {
        if (uploads.containsKey(path)) {
            return uploads.get(path);
        }
        if (path.matches("/wl/files/(img|qr)/[^/]+\\.png")) {
            // Image paths under files/img and files/qr get a grey pattern drawn from the path's
            // hash, so none of them is a real photo or a scannable QR code.
            return png(md5(path));
        }
        if (path.equals("/wl/" + s(db.getAsJsonObject("version"), "apk"))) {
            // The update download served here is a zip with one entry holding the version JSON,
            // not a package an installer could install.
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(bo)) {
                z.putNextEntry(new ZipEntry("version.txt"));
                z.write(gson.toJson(db.get("version")).getBytes(StandardCharsets.UTF_8));
            }
            return bo.toByteArray();
        }
        Matcher m = Pattern.compile("/wl/content/(\\w+)").matcher(path);
        if (m.matches() && db.getAsJsonObject("pages").has(m.group(1))) {
            return s(db.getAsJsonObject("pages"), m.group(1)).getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    /** A 21x21-module grey PNG (8 px a module) whose dark modules follow the bits of the seed. */
    private static byte[] png(String seed) throws IOException {
        int size = 21 * 8;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                int bit = ((y / 8) * 21 + x / 8) % 128;
                raw.write((Character.digit(seed.charAt(bit / 4), 16) >> (bit % 4) & 1) == 1 ? 0 : 255);
            }
        }
        Deflater def = new Deflater();
        def.setInput(raw.toByteArray());
        def.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!def.finished()) {
            z.write(buf, 0, def.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 0, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(be(data.length));
        out.write(t);
        out.write(data);
        out.write(be((int) crc.getValue()));
    }

    private static byte[] be(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    // ---- small helpers ----

    private String url(String rel) {
        return rel.isEmpty() || rel.startsWith("http") ? rel : baseUrl() + rel;
    }

    private static String s(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static double d(JsonObject o, String k) {
        return num(s(o, k), 0);
    }

    private static double num(String v) {
        return num(v, 0);
    }

    private static double num(String v, double def) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String km(double v) {
        return new BigDecimal(v).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static String fmt(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
