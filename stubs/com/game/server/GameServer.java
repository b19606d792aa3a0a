/*
 * Stand-in for the game's server, which can't be had here (the README names it). One small HTTP
 * server on the JDK: it keeps users, roles, orders, messages and red packets in memory, seeded from
 * stubs/game-server-data.json, and computes every answer from the request and that state. It is
 * the billing service too: an order is answered unpaid unless a test's own call marks it paid.
 */
package com.game.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class GameServer implements HttpHandler {

    public static final String DATA_FILE = "stubs/game-server-data.json";
    private static final String[] TAGS = {"可领取", "已领取", "未达成"};

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, Map<String, String>> roles = new HashMap<>();
    private final JSONArray orders = new JSONArray();
    private final Set<String> paidOrders = new HashSet<>();

    public GameServer(int port) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
    }

    public static void main(String[] args) throws IOException {
        GameServer gameServer = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        gameServer.start();
        System.out.println("Game server stand-in listening on " + gameServer.url());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The address to give the SDK as its fysdk.server setting.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * The billing side: an order with this id is paid when it is sent. Only a test calls this.
     */
    public synchronized void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String body;
        String type = "application/json; charset=UTF-8";
        if (path.startsWith("page/") && data.getJSONObject("pages").containsKey(path.substring(5))) {
            body = data.getJSONObject("pages").getString(path.substring(5));
            type = "text/html; charset=UTF-8";
        } else {
            JSONObject answer;
            synchronized (this) {
                answer = answer(path, form(exchange.getRequestBody()));
            }
            body = answer == null ? "" : answer.toJSONString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(bytes.length == 0 ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private JSONObject answer(String path, Map<String, String> p) {
        if ("init".equals(path)) {
            return isEmpty(p.get("packageName")) ? fail("缺少游戏包名") : ok(data.getJSONObject("game"));
        }
        if ("login".equals(path)) {
            JSONObject user = find("users", "username", p.get("username"));
            if (user == null || !user.getString("password").equals(p.get("password"))) {
                return fail("账号或密码错误");
            }
            JSONObject view = view(user);
            long loginTime = System.currentTimeMillis() / 1000;
            view.put("logintime", loginTime);
            view.put("sign", md5(user.getString("userId") + user.getString("username") + loginTime));
            return ok(view);
        }
        String userId = p.get("userId");
        JSONObject user = find("users", "userId", userId);
        if (user == null) {
            return fail("用户不存在");
        }
        switch (path) {
            case "user/info":
                return ok(view(user));
            case "user/auth":
                String card = p.get("cardNumber");
                if (isEmpty(p.get("realName"))) {
                    return fail("请输入真实姓名");
                }
                if (card == null || card.length() != 18) {
                    return fail("请输入18位身份证号码");
                }
                user.put("realAuthStatus", 1);
                user.put("realName", p.get("realName"));
                user.put("birthday", card.substring(6, 10) + "-" + card.substring(10, 12) + "-" + card.substring(12, 14));
                JSONObject auth = new JSONObject();
                auth.put("realAuthStatus", 1);
                auth.put("birthday", user.getString("birthday"));
                return ok(auth);
            case "user/role":
                roles.put(userId, p);
                return ok(null);
            case "pay":
                JSONObject order = new JSONObject(new HashMap<String, Object>(p));
                order.put("paid", paidOrders.contains(p.get("orderId")));
                orders.add(order);
                return order.getBooleanValue("paid") ? ok(p.get("orderId")) : fail("订单未支付");
            case "redpacket/info":
                Map<String, String> role = roles.get(userId);
                JSONObject info = new JSONObject();
                info.put("face", user.getString("face"));
                info.put("name", isEmpty(user.getString("nickName")) ? user.getString("username") : user.getString("nickName"));
                info.put("role_level", role == null ? "" : role.get("roleLevel"));
                info.put("role_name", role == null ? "" : role.get("roleName"));
                JSONObject game = data.getJSONObject("redPackets").getJSONObject(String.valueOf(p.get("gameid")));
                info.put("red_level_list", packets(userId, game, "level", role == null ? 0 : number(role.get("roleLevel"))));
                info.put("red_pay_list", packets(userId, game, "pay", paidTotal(userId)));
                return ok(info);
            case "redpacket/detail":
                JSONArray received = new JSONArray();
                for (Map.Entry<String, Long> r : received(userId).entrySet()) {
                    JSONObject packet = (JSONObject) definition(r.getKey()).clone();
                    packet.put("date", r.getValue());
                    packet.put("state", 1);
                    packet.put("tag", TAGS[1]);
                    received.add(packet);
                }
                return ok(received);
            case "message/list":
                JSONArray messages = new JSONArray();
                for (Object o : data.getJSONArray("messages")) {
                    if (userId.equals(((JSONObject) o).getString("userId"))) {
                        messages.add(o);
                    }
                }
                return ok(messages);
            case "message/read":
                JSONObject message = find("messages", "id", p.get("msgId"));
                if (message == null || !userId.equals(message.getString("userId"))) {
                    return fail("消息不存在");
                }
                message.put("read", true);
                return ok(null);
            case "user/password":
                if (!user.getString("password").equals(p.get("oldPassword"))) {
                    return fail("原密码错误");
                }
                if (isEmpty(p.get("newPassword"))) {
                    return fail("新密码不能为空");
                }
                user.put("password", p.get("newPassword"));
                return ok(null);
            case "user/phone":
                if (p.get("mobile") == null || !p.get("mobile").matches("\\d{11}")) {
                    return fail("请输入11位手机号码");
                }
                user.put("mobile", p.get("mobile"));
                return ok(null);
            default:
                return null;
        }
    }

    /**
     * The user as the SDK sees it: no password, and the red money summed from the packets received.
     */
    private JSONObject view(JSONObject user) {
        JSONObject view = (JSONObject) user.clone();
        view.remove("password");
        BigDecimal redMoney = BigDecimal.ZERO;
        for (String packetId : received(user.getString("userId")).keySet()) {
            redMoney = redMoney.add(definition(packetId).getBigDecimal("money"));
        }
        view.put("redMoney", redMoney.setScale(2).toPlainString());
        return view;
    }

    /**
     * The game's packets of one kind (none for a game without packets), each in state 1 when
     * received, else 0 when the value reaches its need, else 2.
     */
    private JSONArray packets(String userId, JSONObject game, String kind, double value) {
        JSONArray list = new JSONArray();
        Map<String, Long> received = received(userId);
        for (Object o : game == null ? new JSONArray() : game.getJSONArray(kind)) {
            JSONObject packet = (JSONObject) ((JSONObject) o).clone();
            int state = received.containsKey(packet.getString("id")) ? 1 : value >= packet.getDoubleValue("need") ? 0 : 2;
            packet.put("state", state);
            packet.put("tag", TAGS[state]);
            list.add(packet);
        }
        return list;
    }

    /**
     * The ids of the packets that the user has received, with the date of each, in the data file's
     * order.
     */
    private Map<String, Long> received(String userId) {
        Map<String, Long> received = new LinkedHashMap<>();
        for (Object o : data.getJSONArray("received")) {
            JSONObject r = (JSONObject) o;
            if (userId.equals(r.getString("userId"))) {
                received.put(r.getString("packetId"), r.getLongValue("date"));
            }
        }
        return received;
    }

    private double paidTotal(String userId) {
        double total = 0;
        for (Object o : orders) {
            JSONObject order = (JSONObject) o;
            if (order.getBooleanValue("paid") && userId.equals(order.getString("userId"))) {
                total += number(order.getString("price"));
            }
        }
        return total;
    }

    private JSONObject definition(String packetId) {
        for (Object game : data.getJSONObject("redPackets").values()) {
            for (String kind : new String[] {"level", "pay"}) {
                JSONObject packet = find(((JSONObject) game).getJSONArray(kind), "id", packetId);
                if (packet != null) {
                    return packet;
                }
            }
        }
        return null;
    }

    private JSONObject find(String list, String key, String value) {
        return find(data.getJSONArray(list), key, value);
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (Object o : list) {
            if (((JSONObject) o).getString(key).equals(value)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static JSONObject ok(Object data) {
        JSONObject answer = fail("success");
        answer.put("code", 1);
        answer.put("data", data);
        return answer;
    }

    private static JSONObject fail(String message) {
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("message", message);
        return answer;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
