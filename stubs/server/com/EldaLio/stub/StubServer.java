// Stand-in of the platform server, for running and testing the SDK here; not the real server.
package com.EldaLio.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A STAND-IN for the SDK's platform server, for tests, the launcher and local runs only. It is not
 * the real server and holds nothing real: a small JDK-only HTTP server with its state in memory
 * (accounts, SMS codes, phone bindings, real-name records, roles and their rebates and balance,
 * orders, gift stock and codes), lost when it stops. Every reply is computed from the request and
 * that state, in the JSON the SDK's models read ({@code Code} 0 for success, {@code Msg}).
 * <p>
 * Requests: a signed parameter text ({@code k=v&...&sign=...}, see UrlSigner) as a form body
 * (POST) or as the query (GET). It checks the sign only when a sign key was given
 * ({@link #setSignKey}). Paths are those of ApiClient; besides them it serves
 * {@code /pay/<orderId>} (an order's pay page, which pays nothing: {@link #markPaid} does, for
 * tests), {@code /alipay/auth} (the Alipay authorisation page) and {@code /download/okgame.apk}
 * (a small APK-shaped zip). Verification codes are printed to stdout, as no phone receives them.
 * <p>
 * Start: {@code StubServer.start(port)} in-process, or {@code main [port [signKey]]} (port 8765 by
 * default, the manifest's {@code baseUrl}).
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 8765;
    public static final String APK_PATH = "/download/okgame.apk";
    private static final Map<Integer, StubServer> RUNNING = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    // Rebate rows: {id, condition, money in fen}. Recharge rows are keyed by their condition (yuan).
    private static final int[][] LEVEL_ROWS = {{1, 10, 200}, {2, 20, 300}, {3, 30, 500}, {4, 50, 800}, {5, 80, 1000}};
    private static final int[][] RECHARGE_ROWS = {{1, 1, 50}, {6, 6, 100}, {30, 30, 300}, {98, 98, 800}, {198, 198, 1800}};
    private static final int[][] POWER_ROWS = {{101, 1000, 100}, {102, 5000, 200}, {103, 10000, 500}};

    private static final class Account {
        String userCode, userName, password, token, mobile = "", realName, idNumber;
        int age;
        boolean aliAuthorized;
    }

    private static final class Role {
        String userCode, serverId, serverName, roleId, roleName;
        int level;
        long power, balance, total; // balance and total paid out, in fen
        final Set<String> claimed = new LinkedHashSet<>(); // "type:key"
    }

    private static final class Order {
        String orderId, userCode, goodsCode, serverId, roleId, billNo;
        long amount; // fen
        boolean paid;
    }

    private static final class Gift {
        final int id, stock, days;
        final String name;
        final Map<String, Object> summary;
        int left;

        Gift(int id, String name, int stock, int days, Map<String, Object> summary) {
            this.id = id;
            this.name = name;
            this.stock = this.left = stock;
            this.days = days;
            this.summary = summary;
        }
    }

    private static final class GiftClaim {
        int giftId;
        String giftName, card, time;
    }

    private final HttpServer server;
    private final LocalDate startDay = LocalDate.now();
    private final Map<String, Account> accountsByName = new HashMap<>();
    private final Map<String, Account> accountsByCode = new HashMap<>();
    private final Map<String, Role> roles = new LinkedHashMap<>(); // userCode|serverId|roleId
    private final Map<String, String> smsCodes = new HashMap<>(); // mobile -> last code sent
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<Integer, Gift> gifts = new LinkedHashMap<>();
    private final Map<String, List<GiftClaim>> giftClaims = new HashMap<>(); // userCode -> claims
    private volatile String signKey;
    private volatile boolean verbose;

    private StubServer(int port) throws IOException {
        gifts.put(1, new Gift(1, "新手礼包", 100, 30, m("金币", "1000", "经验药水", "2")));
        gifts.put(2, new Gift(2, "等级礼包", 50, 14, m("钻石", "50", "强化石", "5")));
        gifts.put(3, new Gift(3, "限量礼包", 1, 7, m("坐骑", "1")));
        for (int id = 4; id <= 15; id++) {
            gifts.put(id, new Gift(id, "每日礼包" + (id - 3), 100, 1, m("金币", "100")));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a stand-in on port (0: any free port), or returns the one already running there. */
    public static synchronized StubServer start(int port) {
        StubServer running = RUNNING.get(port);
        if (running != null) return running;
        try {
            StubServer s = new StubServer(port);
            RUNNING.put(s.getPort(), s);
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException("stand-in server could not start on port " + port, e);
        }
    }

    public void stop() {
        synchronized (StubServer.class) {
            RUNNING.remove(getPort());
        }
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port/ — what the manifest setting baseUrl should hold. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** When set, requests whose sign is not md5(text before "&sign=" + key) are refused. */
    public void setSignKey(String key) {
        signKey = key;
    }

    /** Prints one line per request. */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /** For tests: the order counts as paid from now on. False if there is no such order. */
    public synchronized boolean markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) return false;
        o.paid = true;
        return true;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer s = start(port);
        if (args.length > 1) s.setSignKey(args[1]);
        s.setVerbose(true);
        System.out.println("Stand-in for the platform server (in memory, not the real one) at " + s.baseUrl()
                + "  APK: " + s.baseUrl() + APK_PATH.substring(1) + "  Ctrl-C stops it.");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            String raw = ex.getRequestURI().getRawQuery();
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> p = parseForm(raw);
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String host = ex.getRequestHeaders().getFirst("Host");
            String self = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/";
            Object reply;
            synchronized (this) {
                reply = route(path, p, raw, self);
            }
            if (reply == null) {
                status = 404;
                body = json(m("Code", 404, "Msg", "no such request: /" + path)).getBytes(StandardCharsets.UTF_8);
            } else if (reply instanceof byte[]) {
                type = "application/vnd.android.package-archive";
                body = (byte[]) reply;
            } else if (reply instanceof String) {
                type = "text/html; charset=utf-8";
                body = ((String) reply).getBytes(StandardCharsets.UTF_8);
            } else {
                body = json(reply).getBytes(StandardCharsets.UTF_8);
            }
            if (verbose) {
                System.out.println("[StubServer] " + ex.getRequestMethod() + " /" + path + " -> "
                        + (reply instanceof Map ? json(reply) : status + " " + type));
            }
        } catch (RuntimeException e) {
            status = 500;
            body = json(m("Code", 500, "Msg", "stand-in failed: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Object route(String path, Map<String, String> p, String raw, String self) {
        boolean isPage = path.startsWith("pay/") || path.equals("alipay/auth") || path.equals(APK_PATH.substring(1));
        if (!isPage && signKey != null && !signOk(raw)) return fail(1, "签名错误");
        String user = p.getOrDefault("userCode", "");
        switch (path) {
            case "sdk/init": return init(p);
            case "user/login": return login(p.getOrDefault("userName", ""), p.getOrDefault("password", ""));
            case "role/report": return roleReport(p);
            case "user/realNameStatus": return realNameStatus(user);
            case "user/realName": return realName(user, p.getOrDefault("realName", ""), p.getOrDefault("IDCard", ""));
            case "sms/send": return sendSms(p.getOrDefault("mobile", ""), p.get("type"));
            case "user/bindPhone": return bindPhone(user, p.getOrDefault("mobile", ""), p.get("code"));
            case "user/unbindPhone": return unbindPhone(user, p.getOrDefault("mobile", ""), p.get("code"));
            case "order/create": return createOrder(p, self);
            case "order/query": return queryOrder(p.getOrDefault("orderId", ""));
            case "share/info": return shareInfo(p, self);
            case "rebate/show": return rebateShow(role(user, p.get("serverId"), p.get("roleId")));
            case "rebate/receive": return receiveRebate(p);
            case "rebate/rule": return m("Code", 0, "Msg", "", "content", ruleText());
            case "rebate/helper": return m("Code", 0, "Msg", "", "url", self + APK_PATH.substring(1) + "?userCode=" + user, "img", "");
            case "rebate/aliAuth": return aliAuth(user, self);
            case "rebate/exchange": return exchange(p);
            case "gift/servers": return serverList(user);
            case "gift/roles": return roleList(user, p.getOrDefault("serverId", ""));
            case "gift/list": return giftList(user, parseInt(p.get("length")));
            case "gift/detail": return giftDetail(p.getOrDefault("giftId", ""));
            case "gift/claim": return claimGift(user, p.getOrDefault("giftId", ""));
            case "gift/mine": return myGifts(user, parseInt(p.get("length")));
            case "alipay/auth": return page("支付宝授权（模拟）", "账号 " + p.get("userCode") + " 授权状态："
                    + (accountsByCode.containsKey(p.get("userCode")) && accountsByCode.get(p.get("userCode")).aliAuthorized ? "已授权" : "未授权"));
            case "download/okgame.apk": return APK;
            default:
                if (path.startsWith("pay/")) {
                    Order o = orders.get(path.substring(4));
                    return o == null ? null : page("订单支付（模拟）", "订单 " + o.orderId + "（游戏单号 " + o.billNo + "），商品 " + o.goodsCode
                            + "，金额 " + yuan(o.amount) + " 元，状态：" + (o.paid ? "已支付" : "未支付（此页不收款）"));
                }
                return null;
        }
    }

    // ---- the SDK's requests ----

    private Map<String, Object> init(Map<String, String> p) {
        String gid = p.getOrDefault("gid", "").isEmpty() ? "0" : p.get("gid");
        return m("Code", 0, "Msg", "初始化成功", "QQ", "8000" + gid, "Phone", "400-800-" + gid, "QQGroup", "6000" + gid);
    }

    private Map<String, Object> login(String userName, String password) {
        if (userName.isEmpty() || password.isEmpty()) return fail(1, "请输入账号和密码");
        Account a = accountsByName.get(userName);
        boolean register = a == null;
        if (register) {
            a = new Account();
            a.userCode = String.valueOf(100001 + accountsByName.size());
            a.userName = userName;
            a.password = password;
            accountsByName.put(userName, a);
            accountsByCode.put(a.userCode, a);
        } else if (!a.password.equals(password)) {
            return fail(1, "密码错误");
        }
        a.token = randomText(32);
        Map<String, Object> r = m("Code", 0, "Msg", register ? "注册成功" : "登录成功", "UserCode", a.userCode,
                "UserName", a.userName, "LoginToken", a.token, "Register", register ? 1 : 0);
        r.putAll(m("Mobile", a.mobile.isEmpty() ? 0 : 1, "MobileNum", a.mobile));
        r.putAll(idFields(a));
        return r;
    }

    private Map<String, Object> roleReport(Map<String, String> p) {
        String user = p.getOrDefault("userCode", "");
        if (!accountsByCode.containsKey(user)) return fail(1, "用户不存在");
        String key = user + "|" + p.get("serverId") + "|" + p.get("roleId");
        Role r = roles.get(key);
        if (r == null) {
            r = new Role();
            r.userCode = user;
            r.serverId = p.get("serverId");
            r.roleId = p.get("roleId");
            roles.put(key, r);
        }
        r.serverName = p.get("serverName");
        r.roleName = p.get("roleName");
        r.level = parseInt(p.get("level"));
        r.power = parseInt(p.get("power"));
        return m("Code", 0, "Msg", "", "userCode", user, "game_id", p.get("gid"), "roleId", r.roleId,
                "roleName", r.roleName, "serverId", r.serverId, "serverName", r.serverName, "money", yuan(r.balance),
                "total_money", yuan(r.total), "accumulate_money", yuan(recharged(r)), "level", String.valueOf(r.level));
    }

    private Map<String, Object> realNameStatus(String user) {
        Account a = accountsByCode.get(user);
        if (a == null) return fail(1, "用户不存在");
        Map<String, Object> r = m("Code", 0, "Msg", a.idNumber == null ? "未实名认证" : "已实名认证");
        r.putAll(idFields(a));
        return r;
    }

    private Map<String, Object> realName(String user, String name, String idNumber) {
        Account a = accountsByCode.get(user);
        if (a == null) return fail(1, "用户不存在");
        if (name.trim().isEmpty()) return fail(1, "请输入真实姓名");
        LocalDate birth = birthDate(idNumber);
        if (birth == null) return fail(1, "身份证号码格式错误");
        a.realName = name.trim();
        a.idNumber = idNumber.toUpperCase();
        a.age = Period.between(birth, LocalDate.now()).getYears();
        Map<String, Object> r = m("Code", 0, "Msg", "实名认证成功");
        r.putAll(idFields(a));
        return r;
    }

    private Map<String, Object> sendSms(String mobile, String type) {
        if (!mobile.matches("1[3-9]\\d{9}")) return fail(1, "手机号码格式错误");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[StubServer] SMS verification code for " + mobile + " (type " + type + "): " + code);
        return m("Code", 0, "Msg", "验证码已发送");
    }

    private Map<String, Object> bindPhone(String user, String mobile, String code) {
        Account a = accountsByCode.get(user);
        if (a == null) return fail(1, "用户不存在");
        if (code == null || !code.equals(smsCodes.get(mobile))) return fail(1, "验证码错误");
        smsCodes.remove(mobile);
        a.mobile = mobile;
        return m("Code", 0, "Msg", "绑定成功", "MobileNum", mobile);
    }

    private Map<String, Object> unbindPhone(String user, String mobile, String code) {
        Account a = accountsByCode.get(user);
        if (a == null) return fail(1, "用户不存在");
        if (a.mobile.isEmpty() || !a.mobile.equals(mobile)) return fail(1, "该手机号不是账号绑定的手机号");
        if (code == null || !code.equals(smsCodes.get(mobile))) return fail(1, "验证码错误");
        smsCodes.remove(mobile);
        a.mobile = "";
        return m("Code", 0, "Msg", "解绑成功");
    }

    private Map<String, Object> createOrder(Map<String, String> p, String self) {
        Order o = new Order();
        o.orderId = "SO" + (100001 + orders.size());
        o.userCode = p.getOrDefault("userCode", "");
        o.goodsCode = p.getOrDefault("goodsCode", "");
        o.serverId = p.get("serverId");
        o.roleId = p.get("roleId");
        o.billNo = p.getOrDefault("billNo", "");
        o.amount = priceOf(o.goodsCode);
        orders.put(o.orderId, o);
        return m("Code", 0, "Msg", "下单成功", "orderId", o.orderId, "url", self + "pay/" + o.orderId);
    }

    private Map<String, Object> queryOrder(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) return fail(1, "订单不存在");
        return m("Code", 0, "Msg", o.paid ? "已支付" : "未支付", "orderId", o.orderId, "status", o.paid ? 1 : 0);
    }

    private Map<String, Object> shareInfo(Map<String, String> p, String self) {
        Account a = accountsByCode.get(p.getOrDefault("userCode", ""));
        String shareId = p.getOrDefault("shareId", "");
        if (shareId.isEmpty()) shareId = "S" + p.getOrDefault("userCode", "");
        String style = p.getOrDefault("style", "");
        String msg = (style.isEmpty() ? "" : "【" + style + "】") + (a == null ? "好友" : a.userName)
                + " 邀请你一起玩游戏 " + p.getOrDefault("gid", "") + "，下载：" + self + APK_PATH.substring(1) + "?share=" + shareId;
        return m("Code", 0, "Msg", "", "ShareId", shareId, "ShareMsg", msg);
    }

    // ---- rebates ----

    private Map<String, Object> rebateShow(Role r) {
        List<Object> level = new ArrayList<>(), recharge = new ArrayList<>(), power = new ArrayList<>();
        for (int[] row : LEVEL_ROWS) level.add(rebateRow(r, 1, row, "等级达到" + row[1] + "级"));
        for (int[] row : RECHARGE_ROWS) recharge.add(rebateRow(r, 2, row, "累计充值" + row[1] + "元"));
        for (int[] row : POWER_ROWS) power.add(rebateRow(r, 3, row, "战力达到" + row[1]));
        long paidOut = 0;
        for (Role each : roles.values()) paidOut += each.total;
        return m("Code", 0, "Msg", "", "level_conf_list", level, "accmulate_money_conf_list", recharge,
                "power_conf_list", power, "level", r == null ? 0 : r.level, "accumulate_money", yuan(r == null ? 0 : recharged(r)),
                "date_start", DAY.format(startDay), "date_end", DAY.format(startDay.plusDays(30)),
                "is_show_level_list", 1, "is_show_accumulate", 1, "is_show_power_list", 1,
                "userGetMoneyTotal", paidOut / 100 / 10000);
    }

    private Map<String, Object> rebateRow(Role r, int type, int[] row, String condition) {
        return m("id", row[0], "condition", row[1], "money", yuan(row[2]), "is_can_receive", reached(r, type, row) ? 1 : 0,
                "is_already_receive", r != null && r.claimed.contains(type + ":" + row[0]) ? 1 : 0,
                "descript", condition + "，可领取" + yuan(row[2]) + "元");
    }

    private Map<String, Object> receiveRebate(Map<String, String> p) {
        Account a = accountsByCode.get(p.getOrDefault("userCode", ""));
        if (a == null) return fail(1, "用户不存在");
        if (a.idNumber == null) return fail(2, "请先进行实名认证");
        if (a.mobile.isEmpty()) return fail(3, "请先绑定手机");
        if (!a.aliAuthorized) return fail(4, "请先授权支付宝");
        Role r = role(a.userCode, p.get("serverId"), p.get("roleId"));
        if (r == null) return fail(1, "角色信息不存在，请先进入游戏");
        int type = parseInt(p.get("type")), key = parseInt(p.get("key"));
        int[][] rows = type == 1 ? LEVEL_ROWS : type == 2 ? RECHARGE_ROWS : type == 3 ? POWER_ROWS : new int[0][];
        int[] row = null;
        for (int[] each : rows) if (each[0] == key) row = each;
        if (row == null) return fail(1, "没有这项奖励");
        if (!reached(r, type, row)) return fail(1, "未达到领取条件");
        if (!r.claimed.add(type + ":" + key)) return fail(1, "该奖励已领取");
        r.balance += row[2];
        r.total += row[2];
        return m("Code", 0, "Msg", "领取成功，获得" + yuan(row[2]) + "元", "money", yuan(r.balance), "total_money", yuan(r.total));
    }

    private String ruleText() {
        StringBuilder s = new StringBuilder("活动时间：" + DAY.format(startDay) + " 至 " + DAY.format(startDay.plusDays(30)) + "\n1. 等级奖励：");
        for (int[] row : LEVEL_ROWS) s.append(row[1]).append("级得").append(yuan(row[2])).append("元；");
        s.append("\n2. 累计充值奖励：");
        for (int[] row : RECHARGE_ROWS) s.append("满").append(row[1]).append("元得").append(yuan(row[2])).append("元；");
        s.append("\n3. 战力奖励：");
        for (int[] row : POWER_ROWS) s.append(row[1]).append("战力得").append(yuan(row[2])).append("元；");
        return s.append("\n领取需先实名认证、绑定手机并授权支付宝；红包余额可兑换到支付宝。").toString();
    }

    private Map<String, Object> aliAuth(String user, String self) {
        Account a = accountsByCode.get(user);
        if (a == null) return fail(1, "用户不存在");
        a.aliAuthorized = true;
        return m("Code", 0, "Msg", "授权成功", "url", self + "alipay/auth?userCode=" + user);
    }

    private Map<String, Object> exchange(Map<String, String> p) {
        Account a = accountsByCode.get(p.getOrDefault("userCode", ""));
        if (a == null) return fail(1, "用户不存在");
        if (!a.aliAuthorized) return fail(4, "请先授权支付宝");
        long amount;
        try {
            amount = new BigDecimal(p.getOrDefault("money", "")).movePointRight(2).setScale(0, RoundingMode.DOWN).longValueExact();
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (amount <= 0) return fail(1, "兑换金额错误");
        Role r = role(a.userCode, p.get("serverId"), p.get("roleId"));
        if (r == null || r.balance < amount) return fail(1, "余额不足");
        r.balance -= amount;
        return m("Code", 0, "Msg", "兑换成功，" + yuan(amount) + "元已转入支付宝", "money", yuan(r.balance), "total_money", yuan(r.total));
    }

    // ---- gift bags ----

    private Map<String, Object> serverList(String user) {
        Map<String, Object> servers = new LinkedHashMap<>();
        for (Role r : roles.values()) {
            if (r.userCode.equals(user)) servers.putIfAbsent(r.serverId, m("serverId", r.serverId, "serverName", r.serverName));
        }
        return m("Code", 0, "Msg", servers.isEmpty() ? "没有角色" : "", "Server", new ArrayList<>(servers.values()));
    }

    private Map<String, Object> roleList(String user, String serverId) {
        List<Object> list = new ArrayList<>();
        for (Role r : roles.values()) {
            if (r.userCode.equals(user) && serverId.equals(r.serverId)) list.add(m("roleId", r.roleId, "roleName", r.roleName));
        }
        return m("Code", 0, "Msg", list.isEmpty() ? "该区服没有角色" : "", "Role", list);
    }

    /** Page (1 the first) of ten; stock 0 while this user can still claim the bag, else 1. */
    private Map<String, Object> giftList(String user, int page) {
        List<Gift> all = new ArrayList<>(gifts.values());
        List<Object> rows = new ArrayList<>();
        for (int i = Math.max(page - 1, 0) * 10; i < all.size() && rows.size() < 10; i++) {
            Gift g = all.get(i);
            boolean claimed = giftClaims.getOrDefault(user, new ArrayList<>()).stream().anyMatch(c -> c.giftId == g.id);
            rows.add(m("id", g.id, "gift", g.name, "content", g.summary.toString(), "surplus", g.left * 100 / g.stock,
                    "stock", g.left > 0 && !claimed ? 0 : 1));
        }
        return m("Code", 0, "Msg", rows.isEmpty() ? "noData" : "", "Gift", rows);
    }

    private Map<String, Object> giftDetail(String giftId) {
        Gift g = gifts.get(parseInt(giftId));
        if (g == null) return fail(1, "礼包不存在");
        return m("Code", 0, "Msg", "", "name", g.name, "leaveCount", g.left * 100 / g.stock,
                "leaveTime", DAY.format(startDay.plusDays(g.days)), "summary", g.summary);
    }

    private Map<String, Object> claimGift(String user, String giftId) {
        Gift g = gifts.get(parseInt(giftId));
        if (g == null) return fail(2, "礼包不存在");
        if (!accountsByCode.containsKey(user)) return fail(2, "用户不存在");
        List<GiftClaim> mine = giftClaims.computeIfAbsent(user, k -> new ArrayList<>());
        for (GiftClaim c : mine) if (c.giftId == g.id) return m("Code", 1, "card", c.card, "Msg", "您已领取过该礼包");
        if (g.left == 0) return fail(3, "礼包已领完");
        g.left--;
        GiftClaim c = new GiftClaim();
        c.giftId = g.id;
        c.giftName = g.name;
        c.card = "OK" + g.id + randomText(8).toUpperCase();
        c.time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        mine.add(0, c); // newest first
        return m("Code", 0, "card", c.card, "Msg", "领取成功");
    }

    private Map<String, Object> myGifts(String user, int offset) {
        List<GiftClaim> mine = giftClaims.getOrDefault(user, new ArrayList<>());
        List<Object> page = new ArrayList<>();
        for (int i = Math.max(offset, 0); i < mine.size() && page.size() < 10; i++) {
            GiftClaim c = mine.get(i);
            page.add(m("id", c.giftId, "gift", c.giftName, "time", c.time, "card", c.card));
        }
        return m("Code", 0, "Msg", page.isEmpty() ? "noData" : "", "Gift", page);
    }

    // ---- helpers ----

    private Role role(String user, String serverId, String roleId) {
        return roles.get(user + "|" + serverId + "|" + roleId);
    }

    /** Whether the role meets a row's condition: level, recharged yuan or power. */
    private boolean reached(Role r, int type, int[] row) {
        return r != null && (type == 1 ? r.level >= row[1] : type == 2 ? recharged(r) >= row[1] * 100L : r.power >= row[1]);
    }

    /** Paid orders of the role, in fen. */
    private long recharged(Role r) {
        long sum = 0;
        for (Order o : orders.values()) {
            if (o.paid && o.userCode.equals(r.userCode) && String.valueOf(o.serverId).equals(r.serverId)
                    && String.valueOf(o.roleId).equals(r.roleId)) {
                sum += o.amount;
            }
        }
        return sum;
    }

    /** Price in fen from a goods code ending in "<digits>rmb": "com.x.1rmb" 100, "com.x.001rmb" 1 (0.01 yuan); else 0. */
    private static long priceOf(String goodsCode) {
        java.util.regex.Matcher mt = java.util.regex.Pattern.compile("(\\d+)rmb$").matcher(goodsCode);
        if (!mt.find()) return 0;
        String d = mt.group(1);
        BigDecimal yuan = d.length() > 1 && d.startsWith("0") ? new BigDecimal("0." + d.substring(1)) : new BigDecimal(d);
        return yuan.movePointRight(2).setScale(0, RoundingMode.DOWN).longValue();
    }

    /** IDCard 1 when verified; Adult 0 adult, 1 minor, -1 unknown (not verified). */
    private static Map<String, Object> idFields(Account a) {
        boolean verified = a.idNumber != null;
        return m("IDCard", verified ? 1 : 0, "Age", verified ? a.age : 0, "Adult", verified ? (a.age >= 18 ? 0 : 1) : -1);
    }

    /** The birth date of an 18-character ID number (17 digits and a digit or X), or null if malformed. */
    private static LocalDate birthDate(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return null;
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return birth.getYear() < 1900 || birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private boolean signOk(String raw) {
        if (raw == null) return false;
        int at = raw.startsWith("sign=") ? 0 : raw.lastIndexOf("&sign=") + 1;
        if (at == 0 && !raw.startsWith("sign=")) return false;
        String text = at == 0 ? "" : raw.substring(0, at - 1);
        return raw.substring(at + 5).equalsIgnoreCase(md5Hex(text + signKey));
    }

    private static String md5Hex(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> p = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static int parseInt(String s) {
        try {
            return (int) Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static BigDecimal yuan(long fen) {
        return BigDecimal.valueOf(fen, 2);
    }

    private static String randomText(int n) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return s.toString();
    }

    private static Map<String, Object> fail(int code, String msg) {
        return m("Code", code, "Msg", msg);
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text.replace("<", "&lt;") + "</p><p>(平台服务器的本地替身 / stand-in)</p></body></html>";
    }

    /** A small zip shaped like an APK, made once; it installs nothing. */
    private static final byte[] APK = apk();

    private static byte[] apk() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write("<manifest package=\"com.sdk.OkGame.stub\"/>\n".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write("Served by the stand-in of the platform server; not a real package.\n".getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    private static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof BigDecimal) return ((BigDecimal) o).toPlainString();
        if (o instanceof Number || o instanceof Boolean) return String.valueOf(o);
        if (o instanceof Map) {
            StringBuilder s = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                s.append(s.length() > 1 ? "," : "").append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            }
            return s.append('}').toString();
        }
        if (o instanceof List) {
            StringBuilder s = new StringBuilder("[");
            for (Object e : (List<?>) o) s.append(s.length() > 1 ? "," : "").append(json(e));
            return s.append(']').toString();
        }
        return "\"" + String.valueOf(o).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")
                .replace("\r", "\\r").replace("\t", "\\t") + "\"";
    }
}
