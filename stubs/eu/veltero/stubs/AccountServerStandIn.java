// Stand-in for the account server that the app reaches over HTTPS (sign-in, sign-up, the licence
// check, database downloads, log and chart uploads). The real server can't be had here: this is a
// small working replacement on 127.0.0.1 for the tests and the start example. Its key pair is made
// at build time by keytool (target/standin.p12), which the test JVM also trusts.
package eu.veltero.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AccountServerStandIn {
    /** Result codes of the server's replies, as the app's ElmResponse reads them. */
    public static final int OK = 0, WRONG_CREDENTIALS = 1, TOKEN_NOT_ACTIVE = 3, EMAIL_IN_USE = 6,
            WRONG_CAPTCHA = 12, USER_DOES_NOT_EXIST = 14, WRONG_PASSWORD_WITH_CAPTCHA = 17;

    public static class Account {
        public final String name, email, password, googleToken, facebookToken;
        public String serial;
        public boolean captchaDemanded;

        Account(String name, String email, String password, String googleToken, String facebookToken) {
            this.name = name;
            this.email = email;
            this.password = password;
            this.googleToken = googleToken;
            this.facebookToken = facebookToken;
        }
    }

    /** One multipart upload as received: its text fields and its file part. */
    public static class Upload {
        public final String path;
        public final Map<String, String> fields;
        public final String fileField;
        public final byte[] file;

        Upload(String path, Map<String, String> fields, String fileField, byte[] file) {
            this.path = path;
            this.fields = fields;
            this.fileField = fileField;
            this.file = file;
        }
    }

    public final List<Account> accounts = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, Account> tokens = new ConcurrentHashMap<>();
    public final List<Upload> uploads = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    /** Files served by the database download, by name. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public String dbVersion = "2";
    private final HttpsServer server;

    public AccountServerStandIn() throws Exception {
        String store = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", this::handle);
        files.put("maxiElm.db", "main database, version 2\n".getBytes(StandardCharsets.US_ASCII));
        files.put("maxiElm.en.db", "english texts, version 2\n".getBytes(StandardCharsets.US_ASCII));
        server.start();
    }

    /** The address that the app's server setting must name. */
    public String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public Account register(String name, String email, String password) {
        Account account = new Account(name, email, password, null, null);
        accounts.add(account);
        return account;
    }

    private Account find(String login) {
        synchronized (accounts) {
            for (Account a : accounts) {
                if (login.equalsIgnoreCase(a.email) || login.equals(a.name) || login.equals(a.serial)) return a;
            }
        }
        return null;
    }

    private Account byExternalToken(String google, String facebook) {
        synchronized (accounts) {
            for (Account a : accounts) {
                if (!google.isEmpty() && google.equals(a.googleToken)) return a;
                if (!facebook.isEmpty() && facebook.equals(a.facebookToken)) return a;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        try {
            if (path.startsWith("/files/")) {
                byte[] file = files.get(path.substring("/files/".length()));
                if (file == null) {
                    reply(exchange, 404, "not found".getBytes(StandardCharsets.US_ASCII));
                } else {
                    reply(exchange, 200, file);
                }
                return;
            }
            Map<String, String> p;
            Upload upload = null;
            if (type != null && type.startsWith("multipart/form-data")) {
                upload = parseMultipart(path, body, type.substring(type.indexOf("boundary=") + 9));
                p = new HashMap<>(upload.fields);
            } else {
                p = parseForm(new String(body, StandardCharsets.US_ASCII));
            }
            p.put("_path", path);
            requests.add(p);
            Map<String, Object> answer = answer(path, p, upload);
            reply(exchange, answer == null ? 404 : 200, json(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            reply(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> answer(String path, Map<String, String> p, Upload upload) {
        Map<String, Object> r = new LinkedHashMap<>();
        Account account = tokens.get(p.getOrDefault("token", ""));
        switch (path) {
            case "/profile/device_authorization/": {
                String google = p.getOrDefault("gmail_token", ""), facebook = p.getOrDefault("facebook_token", "");
                Account a = google.isEmpty() && facebook.isEmpty()
                        ? find(p.getOrDefault("username", "")) : byExternalToken(google, facebook);
                if (a == null) return code(r, USER_DOES_NOT_EXIST);
                if (google.isEmpty() && facebook.isEmpty()) {
                    boolean captcha = !p.getOrDefault("recaptcha_response", "").isEmpty();
                    if (a.captchaDemanded && !captcha) return code(r, WRONG_CAPTCHA);
                    if (!a.password.equals(p.getOrDefault("password", ""))) {
                        // after one wrong password every further try must come with a captcha
                        int code = a.captchaDemanded ? WRONG_PASSWORD_WITH_CAPTCHA : WRONG_CREDENTIALS;
                        a.captchaDemanded = true;
                        return code(r, code);
                    }
                    a.captchaDemanded = false;
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, a);
                r.put("code", OK);
                r.put("token", token);
                r.put("user", a.email);
                return r;
            }
            case "/profile/device_registration/": {
                String google = p.getOrDefault("gmail_token", ""), facebook = p.getOrDefault("facebook_token", "");
                if (google.isEmpty() && facebook.isEmpty()) {
                    if (p.getOrDefault("recaptcha_response", "").isEmpty()) return code(r, WRONG_CAPTCHA);
                    if (find(p.getOrDefault("email", "")) != null) return code(r, EMAIL_IN_USE);
                    register(p.getOrDefault("name_or_company", ""), p.getOrDefault("email", ""), p.getOrDefault("password", ""));
                } else {
                    if (byExternalToken(google, facebook) != null) return code(r, EMAIL_IN_USE);
                    accounts.add(new Account("", "", "", google, facebook));
                }
                return code(r, OK);
            }
            case "/profile/device_check_for_update/": {
                // The licence check always refuses: the account is known, but no licence is held.
                if (account == null) return code(r, TOKEN_NOT_ACTIVE);
                String serial = p.get("hardware_serial");
                if (serial != null && !serial.isEmpty() && "True".equalsIgnoreCase(p.get("assign_interface_to_client"))) {
                    account.serial = serial;
                }
                r.put("code", OK);
                r.put("name", account.name);
                r.put("email", account.email);
                // no key: words that the engine stand-in refuses like any other
                r.put("lic1", "no");
                r.put("lic2", "licence");
                r.put("lic3", "held");
                r.put("db_version", dbVersion);
                return r;
            }
            case "/profile/device_download_database/": {
                if (account == null) return code(r, TOKEN_NOT_ACTIVE);
                String lang = "maxiElm." + p.getOrDefault("language", "en") + ".db";
                files.putIfAbsent(lang, (p.getOrDefault("language", "en") + " texts, version " + dbVersion + "\n")
                        .getBytes(StandardCharsets.US_ASCII));
                r.put("code", OK);
                r.put("db", url() + "/files/maxiElm.db");
                r.put("lang_db", url() + "/files/" + lang);
                r.put("db_size", files.get("maxiElm.db").length);
                r.put("lang_db_size", files.get(lang).length);
                return r;
            }
            case "/profile/token_for_url_login/":
                if (account == null) return code(r, TOKEN_NOT_ACTIVE);
                r.put("code", OK);
                r.put("token", UUID.randomUUID().toString().substring(0, 8));
                return r;
            case "/profile/device_token_deactivate/":
                if (tokens.remove(p.getOrDefault("token", "")) == null) return code(r, TOKEN_NOT_ACTIVE);
                return code(r, OK);
            case "/profile/device_send_logs/":
            case "/profile/device_chart_data/":
                if (account == null) return code(r, TOKEN_NOT_ACTIVE);
                uploads.add(upload);
                return code(r, OK);
            default:
                return null;
        }
    }

    private static Map<String, Object> code(Map<String, Object> r, int code) {
        r.put("code", code);
        return r;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    /** Splits the body at "--boundary" lines; the text before the first one is ignored. */
    private static Upload parseMultipart(String path, byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.US_ASCII);
        Map<String, String> fields = new HashMap<>();
        String fileField = null;
        byte[] file = null;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') break;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) break;
            byte[] part = java.util.Arrays.copyOfRange(body, partStart + 2, next);
            int headerEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII), 0);
            String headers = new String(part, 0, headerEnd, StandardCharsets.UTF_8);
            // each part ends with the CRLF that belongs to the next delimiter
            int contentEnd = part.length - 2;
            byte[] content = java.util.Arrays.copyOfRange(part, headerEnd + 4, Math.max(headerEnd + 4, contentEnd));
            String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                fileField = name;
                file = content;
            } else {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
        return new Upload(path, fields, fileField, file);
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String json(Map<String, Object> map) {
        StringBuilder s = new StringBuilder("{");
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if (s.length() > 1) s.append(',');
            s.append('"').append(e.getKey()).append("\":");
            Object v = e.getValue();
            if (v instanceof Number) {
                s.append(v);
            } else {
                s.append('"').append(String.valueOf(v).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
        }
        return s.append('}').toString();
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        // 0 would mean "chunked" to HttpServer; -1 sends an empty body with Content-Length: 0
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
