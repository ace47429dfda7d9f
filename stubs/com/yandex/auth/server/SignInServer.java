// Stands in for the sign-in, registration and social sign-in servers the account library calls: a
// local HTTPS server on 127.0.0.1 port 443 (the hosts the library's settings name) that keeps a small
// account table. OAuth tokens it gives are recorded for the app's local servers (localserver.Tokens).
package com.yandex.auth.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class SignInServer {
    public static final int PORT = 443;
    private static final String BASE = "https://127.0.0.1";
    private static final String[][] PROVIDERS = {{"fb", "Facebook"}, {"vk", "VKontakte"}, {"tw", "Twitter"}};
    private static final String[] QUESTIONS = {"Not selected", "Your pet's name", "Your favourite book"};
    private static SignInServer instance;

    private static final class Account {
        String login;
        String password;
        String uid;
        String name;
        int failures;
    }

    private static final class Track {
        String country;
        boolean captchaPassed;
        String phone;
        String code;
        boolean phoneConfirmed;
        Account account;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> xTokens = new ConcurrentHashMap<>();
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private final Map<String, Track> tracks = new ConcurrentHashMap<>();
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private int spritePort;

    /**
     * Starts the server once per process; waits while another process still holds the port. Each Robolectric
     * sandbox (as a graphics mode makes) loads this class anew: the process's one HTTPS server, kept in the
     * system properties, answers with the table of the sandbox that last called this.
     */
    public static synchronized SignInServer start() throws Exception {
        if (instance == null) {
            SignInServer server = new SignInServer();
            server.listen();
            instance = server;
        }
        HttpsServer https = (HttpsServer) System.getProperties().get(SignInServer.class.getName());
        https.removeContext("/");
        https.createContext("/", instance::handle);
        return instance;
    }

    /** An account of the table, as one made through registration. */
    public static void register(String login, String password) {
        instance.newAccount(login, password, login);
    }

    public static String captchaAnswer(String key) {
        return instance.captchas.get(key);
    }

    /** The confirmation code "sent by SMS" to the track's phone. */
    public static String confirmationCode(String trackId) {
        return instance.tracks.get(trackId).code;
    }

    /** Ends every x-token of the login, as a password change on another device does. */
    public static void expireTokens(String login) {
        instance.xTokens.values().removeIf(account -> account.login.equals(login));
    }

    /** The key comes from the JVM's trust store when that is set (the build makes it), else is made here. */
    private void listen() throws Exception {
        String trusted = System.getProperty("javax.net.ssl.trustStore");
        File store = trusted != null && new File(trusted).exists() ? new File(trusted) : File.createTempFile("signin", ".p12");
        if (!store.getPath().equals(trusted)) {
            store.delete();
            store.deleteOnExit();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keyalg", "RSA", "-alias", "local", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1,dns:localhost",
                    "-validity", "30", "-storetype", "PKCS12", "-storepass", "localpass", "-keystore", store.getPath())
                    .redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "localpass".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "localpass".toCharArray());
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "localpass");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = (HttpsServer) System.getProperties().get(SignInServer.class.getName());
        for (long deadline = System.currentTimeMillis() + 600_000; https == null; ) {
            try {
                https = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (BindException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                Thread.sleep(500);
                continue;
            }
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", this::handle);
            https.setExecutor(Executors.newCachedThreadPool(daemon()));
            https.start();
            System.getProperties().put(SignInServer.class.getName(), https);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(daemon()));
        http.start();
        spritePort = http.getAddress().getPort();
    }

    private static java.util.concurrent.ThreadFactory daemon() {
        return r -> {
            Thread thread = new Thread(r, "signin-server");
            thread.setDaemon(true);
            return thread;
        };
    }

    private String newToken() {
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            token.append(letters.charAt(random.nextInt(letters.length())));
        }
        return token.toString();
    }

    private static String key(String login) {
        return login.replace('.', '-').toLowerCase(Locale.US);
    }

    private Account newAccount(String login, String password, String name) {
        Account account = new Account();
        account.login = login;
        account.password = password;
        account.name = name;
        account.uid = String.valueOf(1000 + accounts.size());
        accounts.put(key(login), account);
        return account;
    }

    private String xToken(Account account) {
        String token = newToken();
        xTokens.put(token, account);
        return token;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> p = params(exchange);
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/1/token")) {
                token(exchange, p);
            } else if (path.startsWith("/1/")) {
                api(exchange, path.substring(3).replaceAll("/$", ""), p);
            } else {
                pages(exchange, path, p);
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes("UTF-8"));
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
        String query = exchange.getRequestURI().getRawQuery();
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** OAuth grants: password and session give the account's x-token, x-token gives an OAuth token. */
    private void token(HttpExchange exchange, Map<String, String> p) throws IOException, JSONException {
        String grant = p.get("grant_type");
        if (p.get("client_id") == null || p.get("client_id").isEmpty()) {
            json(exchange, 400, new JSONObject().put("error", "invalid_client").put("error_description", "Client not found"));
            return;
        }
        Account account;
        if ("password".equals(grant)) {
            account = accounts.get(key(p.getOrDefault("username", "")));
            if (account != null && account.failures >= 3 && !p.getOrDefault("x_captcha_answer", "").equals(captchas.get(p.get("x_captcha_key")))) {
                String captcha = newCaptcha();
                json(exchange, 403, new JSONObject().put("error", "403").put("error_description",
                        p.containsKey("x_captcha_key") ? "Wrong CAPTCHA answer" : "CAPTCHA required")
                        .put("x_captcha_key", captcha).put("x_captcha_url", BASE + "/captcha/image?key=" + captcha));
                return;
            }
            if (account == null || account.password == null || !account.password.equals(p.get("password"))) {
                if (account != null) {
                    account.failures++;
                }
                json(exchange, 400, new JSONObject().put("error", "invalid_grant").put("error_description", "login or password is not valid"));
                return;
            }
            account.failures = 0;
        } else if ("x-token".equals(grant) || "sessionid".equals(grant)) {
            account = ("x-token".equals(grant) ? xTokens : sessions).get(p.getOrDefault(grant.equals("x-token") ? "access_token" : "sessionid", ""));
            if (account == null) {
                json(exchange, 400, new JSONObject().put("error", "invalid_grant").put("error_description",
                        "x-token".equals(grant) ? "expired_token" : "Session not valid"));
                return;
            }
        } else {
            json(exchange, 400, new JSONObject().put("error", "unsupported_grant_type").put("error_description", grant));
            return;
        }
        JSONObject answer = new JSONObject().put("token_type", "bearer").put("uid", account.uid);
        if ("x-token".equals(grant)) {
            String oauth = newToken();
            localserver.Tokens.add(oauth, account.login);
            answer.put("access_token", oauth).put("expires_in", 3600);
        } else {
            answer.put("access_token", xToken(account));
        }
        json(exchange, 200, answer);
    }

    private String newCaptcha() {
        String key = newToken();
        // A real captcha never gives its answer out, but here the four-digit answer (1000 to 9999)
        // stays in captchas, where captchaAnswer lets a test read it.
        captchas.put(key, String.valueOf(1000 + random.nextInt(9000)));
        return key;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", "ok");
    }

    private static JSONObject error(String field, String code) throws JSONException {
        return new JSONObject().put("code", code).put("message", code).put("field", field);
    }

    private static JSONObject failed(String field, String code) throws JSONException {
        return new JSONObject().put("status", "error").put("errors", new JSONArray().put(error(field, code)));
    }

    /** The registration and account API under /1/. */
    private void api(HttpExchange exchange, String method, Map<String, String> p) throws IOException, JSONException {
        Track track = tracks.get(p.getOrDefault("track_id", ""));
        Account owner = xTokens.get(p.getOrDefault("token", p.getOrDefault("access_token", "")));
        JSONObject answer = ok();
        switch (method.startsWith("subscription/") ? "subscription" : method) {
            case "login":
            case "user_info":
                if (owner == null) {
                    answer = failed("token", "invalidtoken");
                } else {
                    answer.put("login", owner.login).put("uid", owner.uid).put("display_name", owner.name).put("default_avatar", "0");
                }
                break;
            case "subscription":
            case "checkin":
                String header = exchange.getRequestHeaders().getFirst("Ya-oauth-header");
                if (xTokens.get(header == null ? p.getOrDefault("access_token", "") : header.replace("OAuth ", "")) == null) {
                    answer = new JSONObject().put("status", "error").put("errors", new JSONArray().put("requiresaccountwithlogin"));
                }
                break;
            case "social_token":
                Account social = sessions.get(p.getOrDefault("sessionid", ""));
                if (social == null) {
                    json(exchange, 400, new JSONObject().put("error", "invalid_grant"));
                    return;
                }
                String[] names = social.name.split("@");
                answer = new JSONObject().put("oauth", new JSONObject().put("access_token", xToken(social)).put("token_type", "bearer").put("uid", social.uid))
                        .put("display_name", new JSONObject().put("name", names[0]).put("social", new JSONObject().put("provider", names[1])));
                break;
            case "track":
                String id = newToken();
                Track created = new Track();
                created.account = owner;
                tracks.put(id, created);
                answer.put("id", id);
                break;
            case "statbox":
                break;
            case "suggest/language":
                // the device locale the client names (language_country); the track keeps its country for suggest/country
                String[] locale = p.getOrDefault("language", "").toLowerCase(Locale.US).split("_");
                if (locale[0].isEmpty()) {
                    answer = failed("language", "empty");
                } else {
                    answer.put("language", locale[0]);
                    if (track != null && locale.length > 1) {
                        track.country = locale[1];
                    }
                }
                break;
            case "suggest/country":
                if (track == null || track.country == null) {
                    answer = failed("country", "notfound");
                } else {
                    answer.put("country", new JSONArray().put(track.country));
                }
                break;
            case "questions":
                JSONArray questions = new JSONArray();
                for (int i = 0; i < QUESTIONS.length; i++) {
                    questions.put(new JSONObject().put("id", i).put("value", QUESTIONS[i]));
                }
                answer.put("questions", questions.put(new JSONObject().put("id", 99).put("value", "Your own question")));
                break;
            case "suggest/login":
                JSONArray logins = new JSONArray();
                String base = (p.getOrDefault("firstname", "") + "." + p.getOrDefault("lastname", "")).toLowerCase(Locale.US).replaceAll("[^a-z0-9.]", "");
                for (int i = 0; logins.length() < 3; i++) {
                    if (!accounts.containsKey(key(base + (i == 0 ? "" : String.valueOf(i))))) {
                        logins.put(base + (i == 0 ? "" : String.valueOf(i)));
                    }
                }
                answer.put("suggested_logins", logins);
                break;
            case "validation/login":
                answer.put("validation_errors", new JSONArray(loginErrors(p.getOrDefault("login", ""))));
                break;
            case "validation/password":
                String password = p.getOrDefault("password", "");
                JSONArray errors = new JSONArray();
                if (password.length() < 6) {
                    errors.put(error("password", "tooshort"));
                } else if (password.equalsIgnoreCase(p.get("login"))) {
                    errors.put(error("password", "likelogin"));
                }
                answer.put("validation_errors", errors).put("validation_warnings", password.matches("[a-zA-Z]*|[0-9]*")
                        ? new JSONArray().put(error("password", "weak")) : new JSONArray());
                break;
            case "validation/hint":
                answer.put("validation_errors", p.getOrDefault("hint_answer", "").trim().isEmpty()
                        ? new JSONArray().put(error("hint_answer", "empty")) : new JSONArray());
                break;
            case "validation/phone_number":
                String digits = p.getOrDefault("phone_number", "").replaceAll("[^0-9]", "");
                if (digits.length() < 10) {
                    answer.put("validation_errors", new JSONArray().put(error("phone_number", "badphonenumber")));
                } else {
                    answer.put("phone_number", "+" + digits);
                }
                break;
            case "captcha/generate":
                String captcha = newCaptcha();
                answer.put("key", captcha).put("image_url", BASE + "/captcha/image?key=" + captcha);
                break;
            case "captcha/check":
                boolean correct = p.getOrDefault("answer", "").equals(captchas.get(p.getOrDefault("key", "")));
                if (track != null) {
                    track.captchaPassed = correct;
                }
                answer.put("correct", correct);
                break;
            // Unlike the real service, which texts the code to the number, nothing is sent here.
            // The four-digit code (1000 to 9999) is only kept on the track, where confirmationCode
            // reads it, and without a known track nothing is stored at all.
            case "phonenumber/send_confirmation_code":
                if (track != null) {
                    track.phone = p.get("number");
                    track.code = String.valueOf(1000 + random.nextInt(9000));
                }
                break;
            case "phonenumber/confirm":
                track.phoneConfirmed = track.code != null && track.code.equals(p.get("code"));
                answer.put("result", track.phoneConfirmed);
                break;
            case "account/register/simple":
            case "account/register/phone":
            case "account/register/phonish":
                answer = register(method, track, p);
                break;
            case "account/register/uncompleted/setpassword":
                if (track == null || track.account == null || !track.phoneConfirmed) {
                    answer = failed("null", "trackinvalid");
                } else {
                    track.account.password = p.get("password");
                }
                break;
            case "oauth/token":
                if (track == null || track.account == null) {
                    answer = failed("null", "unknowntrack");
                } else {
                    answer.put("oauth", new JSONObject().put("access_token", xToken(track.account)).put("token_type", "bearer").put("uid", track.account.uid));
                }
                break;
            default:
                json(exchange, 404, failed("null", "unknownmethod"));
                return;
        }
        json(exchange, 200, answer);
    }

    private String loginErrors(String login) throws JSONException {
        JSONArray errors = new JSONArray();
        if (login.isEmpty()) {
            errors.put(error("login", "empty"));
        } else if (accounts.containsKey(key(login))) {
            errors.put(error("login", "notavailable"));
        } else if (Character.isDigit(login.charAt(0))) {
            errors.put(error("login", "startswithdigit"));
        } else if (!login.matches("[a-zA-Z0-9.-]+")) {
            errors.put(error("login", "prohibitedsymbols"));
        } else if (login.length() > 30) {
            errors.put(error("login", "toolong"));
        }
        return errors.toString();
    }

    private JSONObject register(String method, Track track, Map<String, String> p) throws IOException, JSONException {
        if (track == null) {
            return failed("null", "unknowntrack");
        }
        boolean phonish = method.endsWith("phonish");
        String login = phonish ? p.get("phone_number") : p.getOrDefault("login", "");
        if (method.endsWith("simple") ? !track.captchaPassed : !track.phoneConfirmed) {
            return failed("null", method.endsWith("simple") ? "captchanotshown" : "phonenotconfirmed");
        }
        if (!phonish && new JSONArray(loginErrors(login)).length() > 0) {
            return failed("login", new JSONArray(loginErrors(login)).getJSONObject(0).getString("code"));
        }
        track.account = newAccount(login, phonish ? null : p.get("password"),
                phonish ? login : p.getOrDefault("firstname", "") + " " + p.getOrDefault("lastname", ""));
        if (!phonish) {
            localserver.Tokens.addNames(login, p.getOrDefault("firstname", ""), p.getOrDefault("lastname", ""));
        }
        return ok().put("uid", track.account.uid);
    }

    /** Pages: social providers and their sprite, the broker's sign-in page, captcha images. */
    private void pages(HttpExchange exchange, String path, Map<String, String> p) throws IOException, JSONException {
        if (path.equals("/social/providers2.json")) {
            JSONArray providers = new JSONArray();
            JSONObject sprites = new JSONObject();
            for (int i = 0; i < PROVIDERS.length; i++) {
                providers.put(new JSONObject().put("code", PROVIDERS[i][0]).put("name", PROVIDERS[i][1]).put("sprite_index", i + 1));
            }
            for (int size : new int[] {44, 66, 88, 132}) {
                sprites.put("flat" + size, "//127.0.0.1:" + spritePort + "/social/sprite/" + size + ".png");
            }
            json(exchange, 200, new JSONObject().put("providers", providers).put("icon_sprites", sprites));
        } else if (path.startsWith("/social/sprite/")) {
            int size = Integer.parseInt(path.replaceAll("[^0-9]", ""));
            send(exchange, 200, "image/png", png(size, PROVIDERS.length * (size + 10)));
        } else if (path.equals("/captcha/image")) {
            send(exchange, 200, "image/png", captcha(captchas.getOrDefault(p.getOrDefault("key", ""), "")));
        } else if (path.endsWith("/start")) {
            String page = "<html><body><form action=\"/broker/allow\"><input type=\"hidden\" name=\"provider\" value=\""
                    + p.get("provider") + "\"><input type=\"hidden\" name=\"retpath\" value=\"" + p.get("retpath")
                    + "\">Name: <input name=\"name\"><input type=\"submit\" value=\"Allow\"></form></body></html>";
            send(exchange, 200, "text/html", page.getBytes("UTF-8"));
        } else if (path.equals("/broker/allow")) {
            String login = p.getOrDefault("name", "user") + "@" + p.get("provider");
            Account account = accounts.containsKey(key(login)) ? accounts.get(key(login)) : newAccount(login, null, login);
            String session = newToken();
            sessions.put(session, account);
            exchange.getResponseHeaders().add("Set-Cookie", "Session_id=" + session + "; Path=/");
            exchange.getResponseHeaders().add("Location", p.get("retpath") + "?status=ok&provider=" + URLEncoder.encode(p.get("provider"), "UTF-8"));
            send(exchange, 302, "text/html", new byte[0]);
        } else {
            send(exchange, 200, "text/html", ("<html><body>" + path + "</body></html>").getBytes("UTF-8"));
        }
    }

    /**
     * Unlike real provider sprites, which hold each provider's icon, this gives one flat gray
     * image. Its height leaves a cell of size + 10 pixels for each provider, so the 44 sprite is
     * 44 by 3 * 54 = 162.
     */
    private static byte[] png(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, Color.GRAY.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The captcha's digits drawn dark on light as seven-segment figures (lines only, no font needed). */
    private static byte[] captcha(String answer) throws IOException {
        // Unlike a real captcha, which distorts its text against machine reading, the digits here
        // are plain rectangles. Each set bit s of a digit's mask draws segments[s] offset to x = 8
        // + 22 * i, so a four-digit answer gives a 96 by 40 image.
        int[] digits = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] segments = {{0, 0, 14, 3}, {11, 0, 3, 16}, {11, 15, 3, 16}, {0, 28, 14, 3}, {0, 15, 3, 16}, {0, 0, 3, 16}, {0, 14, 14, 3}};
        BufferedImage image = new BufferedImage(8 + 22 * answer.length(), 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        for (int i = 0; i < answer.length(); i++) {
            for (int s = 0; s < segments.length; s++) {
                if ((digits[answer.charAt(i) - '0'] >> s & 1) != 0) {
                    g.fillRect(8 + 22 * i + segments[s][0], 5 + segments[s][1], segments[s][2], segments[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void json(HttpExchange exchange, int code, JSONObject body) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", body.toString().getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
