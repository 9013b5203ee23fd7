/*
 * Stand-in for the lender's API and for the carrier-check service, which can't be had here.
 * A small HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1 that answers every call of the
 * app's api.http interfaces from what it has received, kept in memory:
 * accounts and passwords, SMS codes (printed on this console, never sent), uploaded files
 * (served back under /files/), the data each credit item saves and the item's status.
 * Card offers, credit items and version come from its data file (stubs/lenderstub/data.json).
 *
 * Requests: POST, form field "data" holding the request's JSON; uploads as the form fields
 * ext, name, file (base64); the carrier check as multipart parts with code and token in the
 * query. Answers: JSON {success, msg, data}; failures success=false with the reason in msg
 * (tips for the carrier check).
 *
 * Start: java lenderstub.LenderServer [port] [data file]   (defaults 8080, stubs/lenderstub/data.json)
 * In-process: LenderServer.start(0) picks a free port; port(), lastCode(mobile), stop().
 */
package lenderstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LenderServer implements HttpHandler {

    public static final String DEFAULT_DATA_FILE = "stubs/lenderstub/data.json";

    // Items whose status a save moves (ids as in the data file and in AuthItemConfig).
    private static final String ITEM_INFO = "1";
    private static final String ITEM_FACE = "4";
    private static final String ITEM_RECORD = "5";
    private static final String ITEM_CONTACTS = "6";
    private static final String ITEM_BANK = "9";
    private static final String ITEM_ID_PHOTOS = "10";
    private static final String ITEM_LOCATION = "11";
    private static final String ITEM_BANK_V3 = "12";
    private static final String ITEM_SOCIAL = "13";
    private static final String ITEM_CARRIER = "14";
    private static final String ITEM_EDUCATION = "15";

    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private static final Pattern BANK_NO = Pattern.compile("\\d{12,19}");

    /** One registered user. */
    private static class Account {
        String password;
        String channel;
        JsonObject user = new JsonObject();
        /** Saved person info, ID photos, personal photo, social accounts and bank card. */
        JsonObject info = new JsonObject();
        JsonObject learn;
        List<JsonObject> contacts = new ArrayList<>();
        Map<String, Integer> status = new HashMap<>();
        String lastAttend;
        int audit;
        boolean signed;
        boolean carrierVerified;
        String carrierStatus;
        JsonObject location;
        JsonObject device;
        List<String> steps = new ArrayList<>();
        List<String> feedback = new ArrayList<>();
    }

    /** An SMS code sent. */
    private static class Sms {
        final String mobile;
        final String code;

        Sms(String mobile, String code) {
            this.mobile = mobile;
            this.code = code;
        }
    }

    /** A failed request: its message goes back to the app. */
    private static class Failure extends RuntimeException {
        Failure(String msg) {
            super(msg);
        }
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final JsonObject data;
    private final HttpServer http;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Sms> smsByNumber = new HashMap<>();
    private final Map<String, Sms> carrierByToken = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextNumber = 1;
    private int nextCid = 100001;
    private int nextFile = 1;

    private LenderServer(int port, String dataFile) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
    }

    public static LenderServer start(int port) throws IOException {
        return start(port, DEFAULT_DATA_FILE);
    }

    public static LenderServer start(int port, String dataFile) throws IOException {
        LenderServer server = new LenderServer(port, dataFile);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        LenderServer server = start(port, args.length > 1 ? args[1] : DEFAULT_DATA_FILE);
        System.out.println("Lender stand-in on http://127.0.0.1:" + server.port() + "/");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last code sent to this number (SMS or carrier check), or null. */
    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /** All the server keeps for this number (user, password, location, device, steps...) as JSON, or null. */
    public synchronized String stored(String mobile) {
        Account a = accounts.get(mobile);
        return a == null ? null : gson.toJson(a);
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> form = parseQuery(ex.getRequestURI().getRawQuery());
            if (path.startsWith("files/")) {
                byte[] file = files.get(path.substring(6));
                send(ex, file == null ? 404 : 200, contentType(path), file == null ? new byte[0] : file);
                return;
            }
            if (path.equals("contract") || path.equals("contract/sign")) {
                send(ex, 200, "text/html; charset=utf-8", contractPage(path, form.get("mobile")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            readBody(ex, form);
            JsonObject req = form.containsKey("data")
                    ? new JsonParser().parse(form.get("data")).getAsJsonObject() : new JsonObject();
            JsonElement answer;
            try {
                answer = route(path, req, form, "http://" + ex.getRequestHeaders().getFirst("Host") + "/");
            } catch (Failure f) {
                answer = failure(path, f.getMessage());
            }
            if (answer == null) {
                send(ex, 404, "application/json; charset=utf-8", "{\"success\":false,\"msg\":\"接口不存在\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", "{\"success\":false,\"msg\":\"服务器错误\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement route(String path, JsonObject req, Map<String, String> form, String self) {
        switch (path) {
            // ---- UserApi ----
            case "user/getIdentifyCode":
                return getIdentifyCode(req);
            case "user/register":
                return register(req);
            case "user/login": {
                Account a = account(str(req, "mobile"));
                if (!a.password.equals(str(req, "password"))) {
                    throw new Failure("密码错误");
                }
                return ok("登录成功", a.user);
            }
            case "user/loginByCode": {
                Account a = account(str(req, "mobile"));
                checkCode(str(req, "mobile"), req);
                return ok("登录成功", a.user);
            }
            case "user/getPass": {
                Account a = account(str(req, "mobile"));
                require(req, "password", "密码不能为空");
                checkCode(str(req, "mobile"), req);
                a.password = str(req, "password");
                return ok("密码修改成功", null);
            }
            case "user/updtaCus": {
                Account a = account(str(req, "mobile"));
                String type = str(req, "type");
                if (!type.equals("1") && !type.equals("2")) {
                    throw new Failure("身份类型不正确");
                }
                if (!a.user.get("type").getAsString().equals("0")) {
                    throw new Failure("身份已选择,不能修改");
                }
                a.user.addProperty("type", type);
                return ok("身份选择成功", null);
            }
            case "user/location": {
                Account a = account(str(req, "mobile"));
                a.location = req;
                a.status.put(ITEM_LOCATION, 3);
                return ok("位置信息已保存", null);
            }
            case "user/saveface": {
                Account a = account(str(req, "mobile"));
                a.user.addProperty("face", require(req, "face", "头像不能为空"));
                return ok("头像已保存", null);
            }
            case "user/attend":
                return attend(str(req, "cid"));
            case "user/Get_newCredit_Jbxx": {
                Account a = account(str(req, "mobile"));
                JsonObject basic = pick(a.info, "face", "sfz_front", "sfz_back", "qq", "weixin", "bank_img", "name", "sfz", "bankno", "bank");
                basic.addProperty("mobile", str(a.user, "mobile"));
                return ok("", basic);
            }
            case "user/Updata_newCredit_Sfz": {
                Account a = account(str(req, "mobile"));
                for (String key : new String[]{"sfz_front", "sfz_back", "face"}) {
                    a.info.addProperty(key, require(req, key, "请上传完整的身份证照片"));
                }
                a.status.put(ITEM_ID_PHOTOS, 3);
                return ok("身份认证已提交", null);
            }
            case "user/get_Learn": {
                Account a = account(str(req, "mobile"));
                return ok("", learn(a.learn == null ? new JsonObject() : a.learn));
            }
            case "user/upload_Learn": {
                Account a = account(str(req, "mobile"));
                require(req, "school", "学校不能为空");
                require(req, "url", "请上传学信网截图");
                a.learn = req;
                a.status.put(ITEM_EDUCATION, 3);
                return ok("学信网资料已提交", null);
            }
            case "user/getRecommendList": {
                String cid = str(account(str(req, "mobile")).user, "cid");
                JsonArray list = new JsonArray();
                for (Account other : accounts.values()) {
                    if (cid.equals(other.channel)) {
                        list.add(other.user);
                    }
                }
                return ok("", list);
            }
            // ---- NewAuthApi ----
            case "auth/getStatus": {
                JsonObject rate = new JsonObject();
                rate.addProperty("status", account(str(req, "mobile")).audit);
                return ok("", rate);
            }
            case "auth/getPromoteItem": {
                Account a = account(str(req, "mobile"));
                JsonArray list = new JsonArray();
                for (JsonElement item : data.getAsJsonArray("auth_items")) {
                    if (item.getAsJsonObject().get("type").getAsInt() == req.get("type").getAsInt()) {
                        list.add(itemStatus(a, str(item.getAsJsonObject(), "itemid")));
                    }
                }
                return ok("", list);
            }
            case "auth/getSingleStatus": {
                JsonArray list = new JsonArray();
                list.add(itemStatus(account(str(req, "mobile")), str(req, "itemid")));
                return ok("", list);
            }
            case "auth/getsiging": {
                Account a = account(str(req, "mobile"));
                JsonObject contract = new JsonObject();
                if (a.audit == -96 && !a.signed) {
                    contract.addProperty("status", 1);
                    contract.addProperty("url", self + "contract?mobile=" + encode(str(a.user, "mobile")));
                } else {
                    contract.addProperty("status", 2);
                }
                return ok("", contract);
            }
            case "auth/submitAudit":
                return submitAudit(account(str(req, "mobile")));
            case "auth/getPersonInfo": {
                Account a = account(str(req, "mobile"));
                return ok("", pick(a.info, "sfz_front", "sfz_back", "school", "grade", "address", "qq", "weixin", "sfz", "name", "family", "mobile2"));
            }
            case "auth/submitInfo_v2": {
                Account a = account(str(req, "mobile"));
                require(req, "name", "姓名不能为空");
                require(req, "sfz", "身份证号不能为空");
                copy(req, a.info, "mobile2", "name", "sfz", "school", "grade", "address", "family", "qq", "weixin", "sfz_front", "sfz_back");
                a.user.addProperty("name", str(req, "name"));
                a.status.put(ITEM_INFO, 3);
                return ok("个人信息已保存", null);
            }
            case "auth/getFaceIcon": {
                JsonObject face = new JsonObject();
                face.addProperty("url", str(account(str(req, "mobile")).info, "face_icon"));
                return ok("", face);
            }
            case "auth/saveFaceIcon_v2": {
                Account a = account(str(req, "mobile"));
                a.info.addProperty("face_icon", require(req, "url", "请先上传照片"));
                a.status.put(ITEM_FACE, 3);
                return ok("个人照片已保存", null);
            }
            case "auth/getBanks": {
                Account a = account(str(req, "mobile"));
                if (str(a.info, "bankno").isEmpty()) {
                    return ok("", null);
                }
                JsonObject card = pick(a.info, "bank", "bankno");
                card.addProperty("url", str(a.info, "bank_img"));
                return ok("", card);
            }
            case "auth/saveBankCard_v2": {
                Account a = account(str(req, "mobile"));
                saveBankCard(a, req, str(req, "url"));
                a.status.put(ITEM_BANK, 3);
                return ok("银行卡已保存", null);
            }
            case "auth/saveBankCard_v3": {
                Account a = account(str(req, "mobile"));
                if (!str(req, "bankno").equals(str(a.info, "bankno"))) {
                    checkCode(str(a.user, "mobile"), req); // the stored card needs no new code
                }
                saveBankCard(a, req, str(req, "bank_img"));
                a.status.put(ITEM_BANK_V3, 3);
                return ok("银行卡已保存", null);
            }
            case "auth/saveContact": {
                Account a = account(str(req, "mobile"));
                require(req, "name", "联系人不能为空");
                require(req, "relation", "关系不能为空");
                require(req, "phone", "电话不能为空");
                require(req, "address", "地址不能为空");
                a.contacts.add(req);
                a.status.put(ITEM_CONTACTS, a.contacts.size() >= 2 ? 3 : 2);
                return ok("联系人已保存", new JsonArray());
            }
            case "auth/saveRecord": {
                Account a = account(str(req, "mobile"));
                a.info.addProperty("record", require(req, "url", "请先上传录音"));
                a.status.put(ITEM_RECORD, 3);
                return ok("录音已保存", new JsonArray());
            }
            case "auth/Save_SJ": {
                Account a = account(str(req, "mobile"));
                if (str(req, "qq").isEmpty() && str(req, "weixin").isEmpty()) {
                    throw new Failure("QQ和微信不能都为空");
                }
                copy(req, a.info, "qq", "weixin", "info");
                a.status.put(ITEM_SOCIAL, 3);
                return ok("社交信息已保存", null);
            }
            case "auth/Credit_next": {
                Account a = account(str(req, "mobile"));
                for (JsonElement item : data.getAsJsonArray("credit_steps").get(0).getAsJsonArray()) {
                    if (status(a, str(item.getAsJsonObject(), "itemid")) != 3) {
                        throw new Failure("请先完成实名认证");
                    }
                }
                return ok("", null);
            }
            case "auth/refreshAmount": {
                Account a = account(str(req, "mobile"));
                return ok("", pick(a.user, "fqlimit", "qblimit", "amount", "canfenqi"));
            }
            case "auth/getCreditConfig": {
                Account a = account(str(req, "mobile"));
                JsonArray groups = new JsonArray();
                for (JsonElement group : data.getAsJsonArray("credit_steps")) {
                    JsonArray rows = new JsonArray();
                    for (JsonElement item : group.getAsJsonArray()) {
                        JsonObject row = pick(item.getAsJsonObject(), "itemid", "name");
                        row.addProperty("status", status(a, str(row, "itemid")));
                        rows.add(row);
                    }
                    groups.add(rows);
                }
                return ok("", groups);
            }
            // ---- FileApi ----
            case "file/uploadimage_2":
                return upload(form, self);
            // ---- OrderApi ----
            case "order/getTenants_2":
                return ok("", data.get("tenants"));
            // ---- OtherApi ----
            case "yys/GetYYS":
                return carrierStart(form);
            case "yys/GetYYS_yanzheng":
                return carrierVerify(form);
            case "other/get_yys_status": {
                Account a = account(str(req, "mobile"));
                if (!a.carrierVerified) {
                    throw new Failure("运营商认证未完成");
                }
                a.carrierStatus = require(req, "status", "状态不能为空");
                a.status.put(ITEM_CARRIER, 3);
                return ok("运营商认证已提交", null);
            }
            case "other/getYYSStatus": {
                Account a = account(str(req, "mobile"));
                return ok("", new JsonPrimitive(a.carrierStatus == null ? "0" : a.carrierStatus));
            }
            case "other/submitDeviceInfo":
                account(str(req, "mobile")).device = req;
                return ok("设备信息已保存", null);
            case "other/submitAnalysis":
                account(str(req, "mobile")).steps.add(require(req, "step", "步骤不能为空"));
                return ok("", null);
            case "other/feedback":
                account(str(req, "mobile")).feedback.add(require(req, "content", "反馈内容不能为空"));
                return ok("感谢您的反馈", null);
            case "other/checkVersion":
                return ok("", data.get("version"));
            default:
                return null;
        }
    }

    // ---- the calls with more to them ----

    private JsonObject getIdentifyCode(JsonObject req) {
        String mobile = str(req, "mobile");
        if (!MOBILE.matcher(mobile).matches()) {
            throw new Failure("手机号格式不正确");
        }
        int type = req.has("type") ? req.get("type").getAsInt() : 0;
        if (type == 1 && accounts.containsKey(mobile)) {
            throw new Failure("该手机号已注册");
        }
        if ((type == 2 || type == 3) && !accounts.containsKey(mobile)) {
            throw new Failure("该手机号未注册");
        }
        String number = String.valueOf(nextNumber++);
        smsByNumber.put(number, new Sms(mobile, sendCode(mobile, "number " + number)));
        JsonObject result = new JsonObject();
        result.addProperty("number", number);
        return ok("验证码已发送", result);
    }

    private JsonObject register(JsonObject req) {
        String mobile = str(req, "mobile");
        if (!MOBILE.matcher(mobile).matches()) {
            throw new Failure("手机号格式不正确");
        }
        require(req, "password", "密码不能为空");
        if (accounts.containsKey(mobile)) {
            throw new Failure("该手机号已注册");
        }
        checkCode(mobile, req);
        Account a = new Account();
        a.password = str(req, "password");
        a.channel = str(req, "channel");
        a.user.addProperty("mobile", mobile);
        a.user.addProperty("name", "");
        a.user.addProperty("cid", String.valueOf(nextCid++));
        a.user.addProperty("type", "0");
        for (String key : new String[]{"c_amount", "amount", "unpay", "fqlimit", "qblimit"}) {
            a.user.addProperty(key, "0.00");
        }
        a.user.addProperty("canfenqi", 0);
        accounts.put(mobile, a);
        return ok("注册成功", null);
    }

    private JsonObject attend(String cid) {
        for (Account a : accounts.values()) {
            if (str(a.user, "cid").equals(cid)) {
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                if (today.equals(a.lastAttend)) {
                    throw new Failure("亲，今天您已经签到了");
                }
                a.lastAttend = today;
                a.user.addProperty("qblimit", add(str(a.user, "qblimit"), str(data, "sign_in_bonus")));
                return ok("签到成功", null);
            }
        }
        throw new Failure("用户不存在");
    }

    private JsonObject submitAudit(Account a) {
        if (a.audit == 99) {
            throw new Failure("您的钱包已通过审核");
        }
        if (a.audit == -96) {
            throw new Failure("您的资料正在审核中");
        }
        for (JsonElement element : data.getAsJsonArray("auth_items")) {
            JsonObject item = element.getAsJsonObject();
            if (item.has("required") && status(a, str(item, "itemid")) != 3) {
                throw new Failure("请先完成" + str(item, "name") + "认证");
            }
        }
        a.audit = -96;
        return ok("提交成功,请等待审核", null);
    }

    private void saveBankCard(Account a, JsonObject req, String image) {
        if (!BANK_NO.matcher(str(req, "bankno")).matches()) {
            throw new Failure("银行卡号格式不正确");
        }
        require(req, "bank", "请选择开户行");
        if (image.isEmpty()) {
            throw new Failure("请先上传银行卡照片");
        }
        copy(req, a.info, "bank", "bankno");
        a.info.addProperty("bank_img", image);
    }

    private JsonObject upload(Map<String, String> form, String self) {
        String base64 = form.containsKey("file") ? form.get("file") : "";
        if (base64.isEmpty()) {
            throw new Failure("上传文件不能为空");
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw new Failure("文件格式不正确");
        }
        String ext = form.containsKey("ext") && form.get("ext").matches("[a-z0-9]{1,5}") ? form.get("ext") : "bin";
        String name = (nextFile++) + "." + ext;
        files.put(name, bytes);
        JsonObject result = new JsonObject();
        result.addProperty("imgurl", self + "files/" + name);
        return ok("上传成功", result);
    }

    private JsonObject carrierStart(Map<String, String> form) {
        String phone = value(form, "phone");
        if (value(form, "name").isEmpty() || value(form, "idcard").isEmpty()) {
            return carrier(false, null, "姓名或身份证号为空,请先完善个人信息", null);
        }
        if (!MOBILE.matcher(phone).matches()) {
            return carrier(false, null, "手机号格式不正确", null);
        }
        if (value(form, "password").isEmpty()) {
            return carrier(false, null, "服务密码不能为空", null);
        }
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        carrierByToken.put(token, new Sms(phone, sendCode(phone, "运营商认证")));
        return carrier(true, "1000", "验证码已发送至" + phone, token);
    }

    private JsonObject carrierVerify(Map<String, String> form) {
        Sms sent = carrierByToken.get(value(form, "extend"));
        if (sent == null || !sent.mobile.equals(value(form, "phone"))) {
            return carrier(false, null, "认证已失效,请重新获取验证码", null);
        }
        if (!sent.code.equals(value(form, "code"))) {
            return carrier(false, null, "验证码错误", null);
        }
        carrierByToken.remove(value(form, "extend"));
        Account a = accounts.get(sent.mobile);
        if (a != null) {
            a.carrierVerified = true;
        }
        return carrier(true, "0000", "认证成功", null);
    }

    private JsonObject carrier(boolean success, String code, String tips, String extend) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("code", code);
        answer.addProperty("tips", tips);
        answer.addProperty("extend", extend);
        return answer;
    }

    private String contractPage(String path, String mobile) {
        Account a = mobile == null ? null : accounts.get(mobile);
        if (a == null || a.audit != -96) {
            return "<html><body><p>无需签订合同</p></body></html>";
        }
        if (path.equals("contract")) {
            return "<html><body><h3>钱包电子合同</h3><p>借款人: " + mobile + "</p>"
                    + "<p><a href=\"contract/sign?mobile=" + encode(mobile) + "\">同意并签订</a></p></body></html>";
        }
        a.signed = true;
        a.audit = 99;
        a.user.addProperty("c_amount", str(data, "credit_amount"));
        a.user.addProperty("fqlimit", str(data, "credit_amount"));
        a.user.addProperty("canfenqi", 1);
        return "<html><body><p>合同已签订</p></body></html>";
    }

    // ---- state helpers ----

    private Account account(String mobile) {
        Account a = accounts.get(mobile);
        if (a == null) {
            throw new Failure("该手机号未注册");
        }
        return a;
    }

    private String sendCode(String mobile, String what) {
        String code = String.format("%06d", random.nextInt(1000000));
        lastCodes.put(mobile, code);
        System.out.println("[短信] " + mobile + " 验证码 " + code + " (" + what + ")");
        return code;
    }

    /** Checks the SMS code (code) sent under number to mobile; a code is good once. */
    private void checkCode(String mobile, JsonObject req) {
        if (str(req, "number").isEmpty()) {
            throw new Failure("请先获取验证码");
        }
        Sms sent = smsByNumber.get(str(req, "number"));
        if (sent == null || !sent.mobile.equals(mobile) || !sent.code.equals(str(req, "code"))) {
            throw new Failure("验证码错误");
        }
        smsByNumber.remove(str(req, "number"));
    }

    private int status(Account a, String itemid) {
        Integer status = a.status.get(itemid);
        return status == null ? 1 : status;
    }

    private JsonObject itemStatus(Account a, String itemid) {
        JsonObject item = new JsonObject();
        item.addProperty("itemid", itemid);
        item.addProperty("rzstatus", status(a, itemid));
        return item;
    }

    private JsonObject learn(JsonObject saved) {
        JsonObject record = pick(saved, "school", "grade", "address", "province", "city", "town");
        JsonObject picture = new JsonObject();
        picture.addProperty("url", str(saved, "url"));
        record.add("infoPicPath", picture);
        JsonObject result = new JsonObject();
        result.add("data", record);
        return result;
    }

    // ---- JSON helpers ----

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("msg", msg);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    /**
     * A failure answer. The calls whose callers read data without looking at success get an
     * empty one.
     */
    private JsonObject failure(String path, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("msg", msg);
        if (path.equals("auth/getStatus")) {
            JsonObject rate = new JsonObject();
            rate.addProperty("status", 0);
            answer.add("data", rate);
        } else if (path.equals("auth/getPersonInfo")) {
            answer.add("data", new JsonObject());
        } else if (path.equals("user/get_Learn")) {
            answer.add("data", learn(new JsonObject()));
        }
        return answer;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static String require(JsonObject o, String key, String msg) {
        String value = str(o, key);
        if (value.isEmpty()) {
            throw new Failure(msg);
        }
        return value;
    }

    /** The given keys of o, "" for those it lacks. */
    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject result = new JsonObject();
        for (String key : keys) {
            JsonElement e = o.get(key);
            result.add(key, e == null || e.isJsonNull() ? new JsonPrimitive("") : e);
        }
        return result;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            to.addProperty(key, str(from, key));
        }
    }

    private static String add(String a, String b) {
        return new BigDecimal(a.isEmpty() ? "0" : a).add(new BigDecimal(b)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String value(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null ? "" : value.trim();
    }

    // ---- HTTP helpers ----

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return result;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                result.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return result;
    }

    /** Adds the form fields or multipart parts of the request body to form. */
    private static void readBody(HttpExchange ex, Map<String, String> form) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        String body = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            Pattern name = Pattern.compile("name=\"([^\"]*)\"");
            for (String part : body.split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher m = name.matcher(split < 0 ? "" : part.substring(0, split));
                if (m.find()) {
                    String value = part.substring(split + 4);
                    form.put(m.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
                }
            }
        } else {
            form.putAll(parseQuery(body));
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".jpg")) {
            return "image/jpeg";
        }
        if (path.endsWith(".wav")) {
            return "audio/wav";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
