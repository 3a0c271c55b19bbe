/*
 * Stand-in for the SMS server (ApiService under ApiConfig.API_URL) and the version service
 * (ApiServiceBRTShort under ApiConfig.API_BRT_URL_SHORT), which cannot be had here. A small working
 * replacement written from the app's callers: it listens on 127.0.0.1, keeps its state in memory,
 * seeded from stubs/sms-server-data.json, and answers in SmsResponse's shape {code, result, data}.
 * Tests read what it recorded through its own methods.
 */
package smsserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SmsServer {
    public static final String SUCCESS = "0000";
    public static final String TOKEN_TIMEOUT = "10001";
    public static final String LOGIN_FAILED = "10002";
    public static final String BOX_NOT_EXIST = "11001";
    public static final String STORE_NOT_MATCH = "11002";
    public static final String ALREADY_SEALED = "11005";
    public static final String TARGET_NOT_MATCH = "11011";
    public static final String PACKAGE_NOT_EXIST = "11019";
    public static final String ASSETS_NOT_EXIST = "11022";

    /** One box of the depot: its store, its asset and seal, the packages packed into it. */
    public static class Box {
        public String sapId;
        public String assetsCode;
        public String sealNum;
        public Set<String> packages = new LinkedHashSet<>();
        public boolean sealed;
    }

    private static SmsServer sInstance;

    private final HttpServer http;
    private final File dataFile;
    private static final JsonParser PARSER = new JsonParser();
    private final Gson gson = new Gson();

    private List<JsonObject> users;
    private final Map<String, String> tokens = new HashMap<>();
    private Map<String, String> stores;
    private Map<String, String> orders;
    private Map<String, Box> boxes;
    private JsonArray interceptOrders;
    private List<String> assets;
    private JsonArray wareHouses;
    private JsonObject version;

    public final List<JsonObject> received = new ArrayList<>();
    public final List<JsonObject> delivered = new ArrayList<>();
    public final List<String> reverseReceived = new ArrayList<>();
    public final List<JsonObject> packageBinds = new ArrayList<>();
    public final List<JsonObject> containerBinds = new ArrayList<>();
    public final Map<String, byte[]> uploadedLogs = new LinkedHashMap<>();
    public final List<String> calls = new ArrayList<>();

    /** Starts the one server of this JVM on a free port, or returns it. */
    public static synchronized SmsServer start() throws IOException {
        if (sInstance == null) {
            sInstance = new SmsServer(new File("stubs/sms-server-data.json"));
        }
        return sInstance;
    }

    private SmsServer(File dataFile) throws IOException {
        this.dataFile = dataFile;
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** The address of a path on this server, as http://127.0.0.1:PORT/path. */
    public String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + path;
    }

    /** Forgets every token and record and reloads the seed data. */
    public synchronized void reset() throws IOException {
        JsonObject seed = PARSER.parse(new String(Files.readAllBytes(dataFile.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        users = new ArrayList<>();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.add(user.getAsJsonObject());
        }
        tokens.clear();
        stores = stringMap(seed.getAsJsonObject("stores"));
        orders = stringMap(seed.getAsJsonObject("orders"));
        boxes = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("boxes").entrySet()) {
            boxes.put(e.getKey(), gson.fromJson(e.getValue(), Box.class));
        }
        interceptOrders = seed.getAsJsonArray("interceptOrders");
        assets = new ArrayList<>();
        for (JsonElement asset : seed.getAsJsonArray("assets")) {
            assets.add(asset.getAsString());
        }
        wareHouses = seed.getAsJsonArray("wareHouses");
        version = seed.getAsJsonObject("version");
        received.clear();
        delivered.clear();
        reverseReceived.clear();
        packageBinds.clear();
        containerBinds.clear();
        uploadedLogs.clear();
        calls.clear();
    }

    public synchronized Box box(String boxId) {
        return boxes.get(boxId);
    }

    /** Makes versionCode the newest version that version/checkUpdate offers. */
    public synchronized void setNewestVersion(String versionCode, String versionName, boolean forced) {
        version.addProperty("versionCode", versionCode);
        version.addProperty("versionName", versionName);
        version.addProperty("forcedUpdate", forced ? 1 : 0);
    }

    /** Logs a seeded user in as login does, and returns the user with its live token. */
    public synchronized JsonObject loginUser(String loginId) {
        for (JsonObject user : users) {
            if (user.get("loginId").getAsString().equals(loginId)) {
                JsonObject copy = user.deepCopy();
                copy.remove("pwd");
                String token = UUID.randomUUID().toString();
                tokens.put(token, loginId);
                copy.addProperty("token", token);
                return copy;
            }
        }
        return null;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded")
                ? parseForm(new String(body, StandardCharsets.UTF_8)) : new HashMap<String, String>();
        String token = exchange.getRequestHeaders().getFirst("token");
        calls.add(path);
        JsonObject reply;
        if (path.equals("/version/checkUpdate")) {
            reply = checkUpdate(exchange.getRequestHeaders().getFirst("versionCode"));
        } else if (path.equals("/sms/login")) {
            reply = login(form.get("loginId"), form.get("pwd"));
        } else if (!path.startsWith("/sms/")) {
            reply = null;
        } else if (token == null || !tokens.containsKey(token)) {
            reply = fail(TOKEN_TIMEOUT, "登录已失效，请重新登录");
        } else {
            reply = sms(path.substring("/sms/".length()), form, token, contentType, body);
        }
        byte[] out = (reply == null ? "{}" : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject sms(String call, Map<String, String> form, String token, String contentType, byte[] body) {
        switch (call) {
            case "logout":
                tokens.remove(token);
                return ok(null);
            case "getTodayOrders":
                return todayOrders();
            case "getStoreInfo":
                return storeInfo(form.get("sapId"));
            case "getInterceptOrders":
                JsonObject intercepts = new JsonObject();
                intercepts.add("interceptOrders", interceptOrders);
                return ok(intercepts);
            case "assets/getPackageAssetsList":
                JsonObject assetList = new JsonObject();
                assetList.add("assetsList", gson.toJsonTree(assets));
                return ok(assetList);
            case "container/getWareHouses":
                JsonObject houses = new JsonObject();
                houses.add("wareHouses", wareHouses);
                return ok(houses);
            case "batchReceive":
                return record(received, form.get("packageList"));
            case "batchDeliver":
                return record(delivered, form.get("packageList"));
            case "reverseReceive":
                if (!boxes.containsKey(form.get("boxId"))) {
                    return fail(BOX_NOT_EXIST, "箱码不存在");
                }
                reverseReceived.add(form.get("boxId"));
                return ok(null);
            case "boxValidate":
                return boxValidate(form.get("boxId"));
            case "batchPacking":
                return batchPacking(form.get("packageList"));
            case "revokeFromBox":
                return revokeFromBox(form.get("boxId"), form.get("orderid"));
            case "sealing":
                return sealing(form.get("sapId"), form.get("boxId"), form.get("sealNum"));
            case "deliverGoods":
                return deliverGoods(form.get("sapId"), form.get("boxId"));
            case "assets/bindPackageAssets":
                return bindPackageAssets(form.get("bindList"));
            case "container/bindContainerAssets":
                return bindContainerAssets(form.get("bindList"), form.get("ewmId"));
            case "uploadAppLog":
                return uploadAppLog(contentType, body);
            default:
                return null;
        }
    }

    private JsonObject login(String loginId, String pwd) {
        for (JsonObject user : users) {
            if (user.get("loginId").getAsString().equals(loginId) && user.get("pwd").getAsString().equals(pwd)) {
                JsonObject data = new JsonObject();
                data.add("user", loginUser(loginId));
                return ok(data);
            }
        }
        return fail(LOGIN_FAILED, "账号或密码错误");
    }

    private JsonObject checkUpdate(String versionCode) {
        JsonObject data = new JsonObject();
        int current = versionCode == null ? 0 : Integer.parseInt(versionCode.trim());
        data.addProperty("hasUpdate", Integer.parseInt(version.get("versionCode").getAsString()) > current);
        data.add("versionInfo", version);
        return ok(data);
    }

    private JsonObject todayOrders() {
        JsonObject storeMap = new JsonObject();
        for (Map.Entry<String, String> store : stores.entrySet()) {
            JsonObject info = new JsonObject();
            info.addProperty("name", store.getValue());
            storeMap.add(store.getKey(), info);
        }
        JsonObject boxMap = new JsonObject();
        for (Map.Entry<String, Box> box : boxes.entrySet()) {
            boxMap.addProperty(box.getKey(), box.getValue().sapId);
        }
        JsonObject data = new JsonObject();
        data.add("stores", storeMap);
        data.add("orders", gson.toJsonTree(orders));
        data.add("boxes", boxMap);
        return ok(data);
    }

    private JsonObject storeInfo(String sapId) {
        if (!stores.containsKey(sapId)) {
            return fail(TARGET_NOT_MATCH, "门店不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("sapId", sapId);
        data.addProperty("storeName", stores.get(sapId));
        return ok(data);
    }

    private JsonObject boxValidate(String boxId) {
        Box box = boxes.get(boxId);
        if (box == null) {
            return fail(BOX_NOT_EXIST, "箱码不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("sapId", box.sapId);
        data.addProperty("storeName", stores.get(box.sapId));
        data.addProperty("assetsCode", box.assetsCode);
        data.addProperty("sealNum", box.sealNum);
        data.addProperty("packageCount", box.packages.size());
        return ok(data);
    }

    private JsonObject batchPacking(String packageList) {
        JsonArray rows = PARSER.parse(packageList).getAsJsonArray();
        for (JsonElement row : rows) {
            Box box = boxes.get(string(row, "boxId"));
            if (box == null) {
                return fail(BOX_NOT_EXIST, "箱码不存在");
            }
            if (box.sealed) {
                return fail(ALREADY_SEALED, "该箱已经封箱");
            }
        }
        for (JsonElement row : rows) {
            boxes.get(string(row, "boxId")).packages.add(string(row, "packageId"));
        }
        return ok(null);
    }

    private JsonObject revokeFromBox(String boxId, String orderId) {
        Box box = boxes.get(boxId);
        if (box == null) {
            return fail(BOX_NOT_EXIST, "箱码不存在");
        }
        for (String packageId : box.packages) {
            if (packageId.equals(orderId) || packageId.split("-")[0].equals(orderId)) {
                box.packages.remove(packageId);
                return ok(null);
            }
        }
        return fail(PACKAGE_NOT_EXIST, "该包裹不在此箱中");
    }

    private JsonObject sealing(String sapId, String boxId, String sealNum) {
        Box box = boxes.get(boxId);
        if (box == null) {
            return fail(BOX_NOT_EXIST, "箱码不存在");
        }
        if (!box.sapId.equals(sapId)) {
            return fail(STORE_NOT_MATCH, "箱的门店与当前门店不匹配");
        }
        box.sealed = true;
        box.sealNum = sealNum;
        return ok(null);
    }

    private JsonObject deliverGoods(String sapId, String id) {
        JsonObject data = new JsonObject();
        Box box = boxes.get(id);
        if (box != null) {
            if (!box.sapId.equals(sapId)) {
                return fail(STORE_NOT_MATCH, "箱的门店与当前门店不匹配");
            }
            data.addProperty("totalPackageNum", box.packages.size());
        } else {
            String store = orders.get(id.split("-")[0]);
            if (store == null) {
                return fail(PACKAGE_NOT_EXIST, "包裹不存在");
            }
            if (!store.equals(sapId)) {
                return fail(TARGET_NOT_MATCH, "包裹目的门店不匹配");
            }
            data.addProperty("totalPackageNum", 1);
        }
        JsonObject row = new JsonObject();
        row.addProperty("sapId", sapId);
        row.addProperty("packageId", id);
        delivered.add(row);
        return ok(data);
    }

    private JsonObject bindPackageAssets(String bindList) {
        if (!assetsKnown(PARSER.parse(bindList).getAsJsonArray())) {
            return fail(ASSETS_NOT_EXIST, "固资不存在");
        }
        return record(packageBinds, bindList);
    }

    private JsonObject bindContainerAssets(String bindList, String ewmId) {
        boolean known = false;
        for (JsonElement house : wareHouses) {
            known |= house.getAsJsonObject().get("ewmId").getAsString().equals(ewmId);
        }
        if (!known) {
            return fail(STORE_NOT_MATCH, "仓库不存在");
        }
        JsonArray rows = PARSER.parse(bindList).getAsJsonArray();
        if (!assetsKnown(rows)) {
            return fail(ASSETS_NOT_EXIST, "箱码或者托盘不存在");
        }
        for (JsonElement row : rows) {
            JsonObject bind = row.getAsJsonObject().deepCopy();
            bind.addProperty("ewmId", ewmId);
            containerBinds.add(bind);
        }
        return ok(null);
    }

    private boolean assetsKnown(JsonArray rows) {
        for (JsonElement row : rows) {
            if (!assets.contains(string(row, "assetsCode"))) {
                return false;
            }
        }
        return true;
    }

    /** Keeps the multipart part "logFile": its file name and its bytes. */
    private JsonObject uploadAppLog(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.contains("name=\"logFile\"")) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            int nameStart = headers.indexOf("filename=\"") + "filename=\"".length();
            String fileName = headers.substring(nameStart, headers.indexOf('"', nameStart));
            String content = part.substring(headerEnd + 4, part.length() - 2);
            uploadedLogs.put(fileName, content.getBytes(StandardCharsets.ISO_8859_1));
            return ok(null);
        }
        return fail(PACKAGE_NOT_EXIST, "没有日志文件");
    }

    private JsonObject record(List<JsonObject> into, String list) {
        for (JsonElement row : PARSER.parse(list).getAsJsonArray()) {
            into.add(row.getAsJsonObject());
        }
        return ok(null);
    }

    private static String string(JsonElement row, String name) {
        JsonElement value = row.getAsJsonObject().get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", SUCCESS);
        reply.addProperty("result", "成功");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject fail(String code, String result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("result", result);
        return reply;
    }

    private static Map<String, String> stringMap(JsonObject object) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : object.entrySet()) {
            map.put(e.getKey(), e.getValue().getAsString());
        }
        return map;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        try {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
