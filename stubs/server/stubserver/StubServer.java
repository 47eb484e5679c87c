// Part of the stand-in for the app's server: HTTP entry on this machine only, router, files, test hooks.
package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves a local-only HTTP imitation of the app's backend. The server binds to the loopback
 * address and sends every request through handle. GET requests return uploaded files, QR code PNGs
 * for users or groups, or a fixed shop page. Other methods are looked up in ROUTES by path. The
 * query string and the form or multipart body are merged into one Req, the Token header is
 * resolved to a user, and the PhoneCode header becomes the device. Each handler runs after
 * Money.sweep, and the reply is always sent as JSON with HTTP 200, with a Fail turned into its
 * code and msg. Shared data is only touched while holding the static LOCK, including by the static
 * hooks that tests call directly to read SMS codes, mark orders paid, credit money, publish
 * versions, revoke sessions or create users. The static initializer resets the data and registers
 * the routes, and start resets the data again, so each server begins empty.
 */
public class StubServer extends Store {
    private static final Object LOCK = new Object();
    private final HttpServer http;
    private final ExecutorService pool;

    private StubServer(HttpServer http, ExecutorService pool) {
        this.http = http;
        this.pool = pool;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
    }

    /** Starts a server with fresh data on 127.0.0.1:port. */
    public static StubServer start(int port) throws IOException {
        synchronized (LOCK) {
            reset();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", StubServer::handle);
        ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
        System.out.println("[stub-server] listening on http://localhost:" + port + "/");
        return new StubServer(http, pool);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // Test hooks: the only way to set test-only state.
    public static String lastSmsCode(String phone) {
        synchronized (LOCK) {
            return lastSms.get(phone);
        }
    }

    public static void markRechargePaid(String orderId) {
        synchronized (LOCK) {
            Money.order(orderId).paid = true;
        }
    }

    public static void addMoney(String loginname, String amount) {
        synchronized (LOCK) {
            Money.credit(Objects.requireNonNull(byLogin(loginname), loginname), new java.math.BigDecimal(amount).setScale(2), "充值", 1, null);
        }
    }

    /** Publishes a newer app version with its notes and download link. */
    public static void publishVersion(int verint, String vername, String content, String url) {
        synchronized (LOCK) {
            Accounts.publish(verint, vername, content, url);
        }
    }

    /** The reports submitted so far (appjubao/tijiao), oldest first. */
    public static List<Map<String, Object>> reports() {
        synchronized (LOCK) {
            return new ArrayList<>(Accounts.reports);
        }
    }

    /** Ends the account's sessions on the server: its tokens stop working and its IM userSig changes. */
    public static void revoke(String loginname) {
        synchronized (LOCK) {
            User u = Objects.requireNonNull(byLogin(loginname), loginname);
            tokens.values().removeIf(t -> t == u);
            tokenDevice.keySet().retainAll(tokens.keySet());
            u.userSig = hex(24);
        }
    }

    /** A registered account; answers its appuser/info fields plus userSig. */
    public static Map<String, Object> createUser(String loginname, String password, String nickname) {
        synchronized (LOCK) {
            if (byLogin(loginname) != null) throw new IllegalStateException("exists: " + loginname);
            User u = newUser(loginname, password, nickname);
            Map<String, Object> info = Accounts.info(u);
            info.put("userSig", u.userSig);
            return info;
        }
    }

    static {
        reset();
        Accounts.routes();
        Social.routes();
        Im.routes();
        Money.routes();
        Moments.routes();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "").trim();
            String host = ex.getRequestHeaders().getFirst("Host");
            byte[] body = ex.getRequestBody().readAllBytes();
            if ("GET".equals(ex.getRequestMethod())) {
                synchronized (LOCK) {
                    get(ex, path);
                }
                return;
            }
            Map<String, Object> reply;
            synchronized (LOCK) {
                base = "http://" + (host == null ? "localhost" : host) + "/";
                reply = call(ex, path, body);
            }
            if (!path.equals("im/poll")) System.out.println("[stub-server] " + path + " -> " + reply.get("code") + " " + reply.get("msg"));
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Map<String, Object> call(HttpExchange ex, String path, byte[] body) {
        Api api = ROUTES.get(path);
        if (api == null) return m("code", 404, "msg", "no such api: " + path);
        Req r = new Req();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        form(r, ex.getRequestURI().getRawQuery());
        if (ct.startsWith("multipart/")) multipart(r, body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        else form(r, new String(body, StandardCharsets.UTF_8));
        r.token = ex.getRequestHeaders().getFirst("Token");
        r.user = r.token == null ? null : tokens.get(r.token);
        String device = ex.getRequestHeaders().getFirst("PhoneCode");
        r.device = device == null ? "" : device;
        try {
            Money.sweep();
            return api.call(r);
        } catch (Fail f) {
            return m("code", f.code, "msg", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return m("code", 500, "msg", String.valueOf(e));
        }
    }

    private static void form(Req r, String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            r.p.computeIfAbsent(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), k -> new ArrayList<>())
                    .add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?<![a-z])name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\""),
            TYPE = Pattern.compile("(?i)content-type:\\s*(\\S+)");

    private static void multipart(Req r, byte[] b, String boundary) {
        byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, d, 0);
        while (pos >= 0 && pos + d.length + 2 <= b.length && b[pos + d.length] != '-') {
            int start = pos + d.length + 2, next = indexOf(b, d, start), head = indexOf(b, "\r\n\r\n".getBytes(), start);
            if (next < 0 || head < 0) return;
            String headers = new String(b, start, head - start, StandardCharsets.UTF_8);
            byte[] value = Arrays.copyOfRange(b, head + 4, next - 2);
            Matcher name = NAME.matcher(headers), file = FILE.matcher(headers), type = TYPE.matcher(headers);
            if (name.find()) {
                if (file.find()) r.files.add(new Upload(name.group(1), URLDecoder.decode(file.group(1), StandardCharsets.UTF_8),
                        type.find() ? type.group(1) : "application/octet-stream", value));
                else r.p.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(new String(value, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] b, byte[] d, int from) {
        outer:
        for (int i = from; i <= b.length - d.length; i++) {
            for (int j = 0; j < d.length; j++) if (b[i + j] != d[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Uploaded files, QR images and the shop page. */
    private static void get(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        if (parts.length >= 2 && parts[0].equals("files") && uploads.containsKey(parts[1])) {
            Upload f = uploads.get(parts[1]);
            send(ex, 200, f.type, f.bytes);
        } else if (path.matches("qr/[ug]\\d+\\.png")) {
            int id = Integer.parseInt(path.substring(4, path.length() - 4));
            User u = path.charAt(3) == 'u' ? users.get(id) : null;
            Group g = path.charAt(3) == 'g' ? groups.get(id) : null;
            if (u == null && g == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, "image/png", qr(u != null ? userQr(u) : groupQr(g)));
        } else if (path.equals("shop/index.html")) {
            send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>商城</title></head>"
                    + "<body><h3>商城</h3><p>商城暂未开放。</p><a href=\"http://www.back.com\">返回</a></body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes());
        }
    }

    private static byte[] qr(String text) throws IOException {
        try {
            BitMatrix bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) img.setRGB(x, y, bits.get(x, y) ? 0 : 0xFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (com.google.zxing.WriterException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}
