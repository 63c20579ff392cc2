package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Local stand-in for the app's backend, listening on 127.0.0.1 (default port 8089, the app's
 * R.string.server_url). It serves, over in-memory state and the shipped catalog.json:
 * <ul>
 * <li>the REST API of core/network/api under /light/V1/ (accounts, devices, sync, albums,
 * playlists, clickmixes, favorites, play counts) and the track downloads under
 * /light/V1/download/ (short WAV tones);</li>
 * <li>the search service under /search/ (see SearchHandler);</li>
 * <li>the subscription web store page /tuneappnow/android?JWT=... (also /store/...), which answers
 * unpaid;</li>
 * <li>cover images /images/NAME.png;</li>
 * <li>the files the catalog names: a video's videos/NAME.mp4 (the shipped 1 s clip video.mp4) and
 * an album's choreography/ID.pdf (a one-page PDF naming the album).</li>
 * </ul>
 * Calls other than login, sign-up, password reset, samples, search and the store need the token
 * that login and sign-up send back in X-Access-Token, as "Authorization: Bearer TOKEN" (also
 * accepted: a bare Authorization value or an X-Access-Token header); else 401. Errors answer
 * {"message": "..."}. Every account starts unpaid and unverified, and nothing the server offers
 * changes that: test code may set {@link Account#paid} / {@link Account#verified} directly.
 */
public class BackendServer {
    public static final int DEFAULT_PORT = 8089;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    /** Accounts by lower-case email. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Issued tokens. */
    public final Map<String, Account> tokens = new ConcurrentHashMap<>();
    /** Emails that asked for a password reset (PUT customer/password). */
    public final List<String> passwordResets = new ArrayList<>();
    /** The query parameters of each search for products (search/products?...), in order. */
    public final List<Map<String, String>> productSearches = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final Catalog catalog;
    /** A clickmix turns from generating to generated after this many status polls ... */
    public int clickmixReadyAfterPolls = 2;
    /** ... or after this long, whichever comes first. */
    public long clickmixReadyAfterMillis = 3000;
    /** Devices per account; POST devices past it answers 409 (the app asks the user to remove one first). */
    public int maxDevices = 2;

    private final AtomicInteger ids = new AtomicInteger(1);
    private final byte[] secret = new byte[32];
    private final SearchHandler search;
    private HttpServer http;
    private ExecutorService executor;
    private String base;

    public BackendServer() throws IOException {
        this(Catalog.load());
    }

    public BackendServer(Catalog catalog) {
        this.catalog = catalog;
        this.search = new SearchHandler(catalog);
        new SecureRandom().nextBytes(secret);
    }

    /** Starts a server with the shipped catalog on 127.0.0.1:port (0 picks a free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer();
        server.listen(port);
        return server;
    }

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        executor = Executors.newSingleThreadExecutor();
        http.setExecutor(executor);
        http.start();
        base = "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Backend listening on " + server.baseUrl());
    }

    /** An error answer: status and {"message"}. */
    static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** What a handler answers: status, content type, body and extra headers. */
    private static final class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(Object json) {
            body = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        }

        Reply(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String method = ex.getRequestMethod();
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            byte[] raw = ex.getRequestBody().readAllBytes();
            JsonObject body = raw.length == 0 ? new JsonObject() : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
            if (path.equals("/search/products")) productSearches.add(query);
            if (path.startsWith("/light/V1/download/")) reply = download(ex, path.substring(19).split("/"), query);
            else if (path.startsWith("/light/V1/")) reply = rest(ex, method, path.substring(10).split("/"), body);
            else if (path.startsWith("/search/")) reply = new Reply(search.handle(path.substring(8), query, base));
            else if (path.startsWith("/tuneappnow/") || path.startsWith("/store/")) reply = store(path, query);
            else if (path.startsWith("/images/") && path.endsWith(".png")) reply = image(path);
            else if (catalog.albumNaming(path.substring(1)) != null) reply = media(path.substring(1));
            else if (path.equals("/")) reply = html("BelleFen", "<p>Local backend.</p>");
            else throw new HttpError(404, "Not found: " + path);
        } catch (HttpError e) {
            reply = new Reply(map("message", e.getMessage()));
            reply.status = e.status;
        } catch (RuntimeException e) {
            reply = new Reply(map("message", "Bad request: " + e));
            reply.status = 400;
        }
        byte[] out = reply.body;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (reply.status == 200 && range != null && range.matches("bytes=\\d+-\\d*") && reply.type.startsWith("audio")) {
            String[] r = range.substring(6).split("-", -1);
            int from = Math.min(Integer.parseInt(r[0]), out.length);
            int to = r[1].isEmpty() ? out.length - 1 : Math.min(Integer.parseInt(r[1]), out.length - 1);
            reply.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + out.length);
            out = java.util.Arrays.copyOfRange(out, from, Math.max(from, to + 1));
            reply.status = 206;
        }
        reply.headers.forEach(ex.getResponseHeaders()::set);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.type.startsWith("audio")) ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        boolean head = method.equals("HEAD");
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(out.length));
        ex.sendResponseHeaders(reply.status, head || out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) os.write(out);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    // ---- accounts and tokens ----

    private Account auth(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null) h = ex.getRequestHeaders().getFirst("X-Access-Token");
        Account a = h == null ? null : tokens.get(h.replaceFirst("(?i)^Bearer\\s+", "").trim());
        if (a == null) throw new HttpError(401, "The consumer isn't authorized to access resources.");
        return a;
    }

    /** A JWT (HS256) naming the account; the server keeps the tokens it issued. */
    private String issueToken(Account a) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String claims = b64.encodeToString(GSON.toJson(map("sub", a.id, "email", a.email, "iat", System.currentTimeMillis() / 1000,
                "jti", ids.getAndIncrement())).getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            String token = head + "." + claims + "." + b64.encodeToString(mac.doFinal((head + "." + claims).getBytes(StandardCharsets.UTF_8)));
            tokens.put(token, a);
            return token;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** NetworkCustomer JSON (plus verified / premium / entitlements / login, which the app also reads). */
    public Map<String, Object> customerJson(Account a) {
        return map("id", a.id, "email", a.email, "firstname", a.firstname, "lastname", a.lastname, "group_id", 1L,
                "created_in", "Android app", "is_subscribed", a.paid, "subscription_frequency", a.subscriptionFrequency,
                "partner_id", 0, "allow_categories", a.entitlements, "allow_exclusives", a.paid,
                "verified", a.verified, "premium", a.paid, "entitlements", a.entitlements, "login", a.email, "phone", a.phone);
    }

    private Reply withToken(Account a) {
        Reply r = new Reply(customerJson(a));
        r.headers.put("X-Access-Token", issueToken(a));
        return r;
    }

    private boolean entitled(Account a, int albumId) {
        List<String> cats = Catalog.strings(catalog.albums.get(albumId), "categories");
        return a.paid || a.verified || a.purchased.contains(albumId) || a.entitlements.stream().anyMatch(cats::contains);
    }

    private static String text(JsonObject o, String... keys) {
        for (String k : keys) if (o != null && o.has(k) && !o.get(k).isJsonNull()) return o.get(k).getAsString();
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static int id(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new HttpError(404, "No such id: " + s);
        }
    }

    private static void expect(String method, String... allowed) {
        if (!List.of(allowed).contains(method)) throw new HttpError(405, "Method " + method + " not allowed here");
    }

    // ---- REST /light/V1/ ----

    private Reply rest(HttpExchange ex, String m, String[] p, JsonObject body) {
        String sub = p.length > 1 ? p[1] : null;
        switch (p[0]) {
            case "login": {
                expect(m, "POST");
                Account a = accounts.get(String.valueOf(text(body, "email")).toLowerCase(Locale.ROOT));
                if (a == null || !a.password.equals(text(body, "password")))
                    throw new HttpError(401, "Invalid login or password.");
                return withToken(a);
            }
            case "customer":
                if (sub == null && m.equals("POST")) return signUp(body);
                if (sub == null) {
                    expect(m, "GET");
                    return new Reply(customerJson(auth(ex)));
                }
                if (sub.equals("password")) {
                    expect(m, "PUT");
                    String email = String.valueOf(text(body, "email")).toLowerCase(Locale.ROOT);
                    if (!accounts.containsKey(email)) throw new HttpError(404, "No account with this email address.");
                    passwordResets.add(email);
                    return new Reply(map());
                }
                if (sub.equals("purchased-products")) {
                    expect(m, "GET");
                    List<Object> out = new ArrayList<>();
                    for (int id : auth(ex).purchased) if (catalog.albums.containsKey(id)) out.add(catalog.restAlbum(id, base));
                    return new Reply(out);
                }
                break;
            case "devices":
                return devices(m, auth(ex), sub, body);
            case "albums": {
                expect(m, "GET");
                Account a = auth(ex);
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> e : a.sync.getOrDefault("albums", Map.of()).values())
                    out.add(catalog.restAlbum(((Number) e.get("product_entity_id")).intValue(), base));
                for (int id : a.purchased)
                    if (catalog.albums.containsKey(id) && !a.sync.getOrDefault("albums", Map.of()).containsKey(String.valueOf(id)))
                        out.add(catalog.restAlbum(id, base));
                return new Reply(out);
            }
            case "playlist":
                return playlist(m, auth(ex), sub, body);
            case "tellanix":
                return tellanix(m, auth(ex), p, body);
            case "tellanix_album_art": {
                expect(m, "GET");
                auth(ex);
                List<Object> out = new ArrayList<>();
                for (int id : catalog.albumArt) out.add(map("id", id, "path", artUrl(id)));
                return new Reply(out);
            }
            case "favorites": {
                Account a = auth(ex);
                if (sub == null) expect(m, "GET");
                else {
                    expect(m, "POST", "DELETE");
                    if (!sub.equals("product") || p.length < 3 || !catalog.clickTracks.containsKey(id(p[2])))
                        throw new HttpError(404, "No such product");
                    if (m.equals("POST")) a.favorites.add(p[2]);
                    else a.favorites.remove(p[2]);
                }
                return new Reply(new ArrayList<>(a.favorites));
            }
            case "track":
                if ("playcount".equals(sub)) {
                    expect(m, "POST");
                    Account a = auth(ex);
                    a.playcounts.add(GSON.fromJson(body, Map.class));
                    return new Reply(map("count", a.playcounts.size()));
                }
                break;
            default:
        }
        throw new HttpError(404, "Unknown endpoint");
    }

    private Reply signUp(JsonObject body) {
        JsonObject c = body.has("customer") && body.get("customer").isJsonObject() ? body.getAsJsonObject("customer") : new JsonObject();
        String email = text(c, "email"), password = text(body, "password");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new HttpError(400, "Please enter a valid email address.");
        if (password == null || password.length() < 6) throw new HttpError(400, "The password needs at least 6 characters.");
        if (accounts.containsKey(email.toLowerCase(Locale.ROOT))) throw new HttpError(400, "A customer with the same email address already exists.");
        Account a = new Account(accounts.size() + 1, email, password);
        a.firstname = text(c, "firstname", "firstName", "first_name");
        a.lastname = text(c, "lastname", "lastName", "last_name");
        accounts.put(email.toLowerCase(Locale.ROOT), a);
        return withToken(a);
    }

    // ---- devices and sync ----

    private static final List<String> SYNC_LISTS = List.of("albums", "album_tracks", "tellanix_tracks", "legacy_albums", "user_clickmixes");

    private Reply devices(String m, Account a, String sub, JsonObject body) {
        if (sub == null && m.equals("GET")) return new Reply(new ArrayList<>(a.devices.values()));
        if (sub == null) {
            expect(m, "POST");
            String id = text(body, "device_id", "deviceId", "uuid", "id");
            if (id == null) throw new HttpError(400, "device_id is required");
            if (!a.devices.containsKey(id) && a.devices.size() >= maxDevices) throw new HttpError(409, "Device limit reached.");
            a.devices.put(id, map("device_id", id, "name", text(body, "name", "device_name", "model"), "created_at", now()));
            return new Reply(List.of());
        }
        if (!sub.equals("sync")) {
            expect(m, "DELETE");
            if (a.devices.remove(sub) == null) throw new HttpError(404, "No such device");
            return new Reply(List.of());
        }
        if (m.equals("GET")) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (String list : SYNC_LISTS) {
                List<Object> entries = new ArrayList<>();
                for (Map<String, Object> e : a.sync.getOrDefault(list, Map.of()).values()) entries.add(withTracks(a, list, e));
                out.put(list, entries);
            }
            return new Reply(out);
        }
        expect(m, "POST", "DELETE");
        List<String> changed = new ArrayList<>();
        for (String list : SYNC_LISTS) {
            JsonArray items = body.has(list) && body.get(list).isJsonArray() ? body.getAsJsonArray(list) : new JsonArray();
            for (JsonElement item : items) {
                @SuppressWarnings("unchecked")
                Map<String, Object> e = GSON.fromJson(item, Map.class);
                String key = syncKey(list, item.getAsJsonObject());
                Map<String, Map<String, Object>> stored = a.sync.computeIfAbsent(list, k -> new LinkedHashMap<>());
                if (m.equals("DELETE")) {
                    if (stored.remove(key) != null) changed.add(list + ":" + key);
                    continue;
                }
                if (list.equals("albums")) {
                    int album = id(key);
                    if (!catalog.albums.containsKey(album)) throw new HttpError(404, "No such album: " + key);
                    if (!entitled(a, album)) throw new HttpError(403, "This album is not part of your subscription.");
                    e.put("product_entity_id", album);
                }
                if (list.equals("user_clickmixes")) {
                    if (!a.clickmixes.containsKey(id(key))) throw new HttpError(404, "No such clickmix: " + key);
                    e.put("tellanix_id", id(key));
                }
                stored.put(key, e);
                changed.add(list + ":" + key);
            }
        }
        return new Reply(changed);
    }

    private static String syncKey(String list, JsonObject o) {
        switch (list) {
            case "albums": return text(o, "product_entity_id");
            case "user_clickmixes": return text(o, "tellanix_id");
            case "album_tracks": return text(o, "product_entity_id") + "/" + text(o, "track_no");
            case "tellanix_tracks": return text(o, "id");
            default: return o.toString();
        }
    }

    /** A stored sync entry with the tracks to download filled in (albums and user clickmixes). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> withTracks(Account a, String list, Map<String, Object> e) {
        Map<String, Object> out = new LinkedHashMap<>(e);
        if (list.equals("album_tracks")) out.putIfAbsent("file_name", e.get("product_entity_id") + "-" + e.get("track_no") + ".wav");
        if (list.equals("tellanix_tracks")) out.putIfAbsent("file_name", e.get("id") + ".wav");
        List<Object> tracks = new ArrayList<>();
        if (list.equals("albums")) {
            int album = ((Number) e.get("product_entity_id")).intValue();
            for (int no = 1; catalog.albumTrack(album, no) != null; no++)
                tracks.add(map("product_entity_id", album, "track_no", no, "file_name", album + "-" + no + ".wav"));
        } else if (list.equals("user_clickmixes")) {
            Account.Clickmix c = a.clickmixes.get(((Number) e.get("tellanix_id")).intValue());
            if (c != null) for (Object t : (List<Object>) c.json.get("tracks")) {
                Map<String, Object> track = (Map<String, Object>) t;
                tracks.add(map("tellanix_id", track.get("tellanix_id"), "id", track.get("id"), "file_name", track.get("file_name")));
            }
        } else return out;
        out.put("tracks", tracks);
        return out;
    }

    // ---- playlists ----

    private Reply playlist(String m, Account a, String sub, JsonObject body) {
        if (sub == null) {
            expect(m, "GET", "POST");
            if (m.equals("GET")) return new Reply(new ArrayList<>(a.playlists.values()));
            int id = ids.getAndIncrement();
            Map<String, Object> pl = map("id", id, "created_at", now());
            fillPlaylist(a, pl, body);
            a.playlists.put(id, pl);
            return new Reply(pl);
        }
        expect(m, "PUT", "DELETE");
        Map<String, Object> pl = a.playlists.get(id(sub));
        if (pl == null) throw new HttpError(404, "No such playlist");
        if (m.equals("DELETE")) {
            a.playlists.remove(id(sub));
            return new Reply(List.of(sub));
        }
        fillPlaylist(a, pl, body);
        return new Reply(pl);
    }

    private void fillPlaylist(Account a, Map<String, Object> pl, JsonObject body) {
        JsonObject in = body.has("playlist") ? body.getAsJsonObject("playlist") : new JsonObject();
        String name = text(in, "name");
        if (name == null || name.isBlank()) throw new HttpError(400, "The playlist needs a name.");
        List<Object> tracks = new ArrayList<>();
        for (JsonObject t : sorted(in)) tracks.add(playlistTrack(a, (Integer) pl.get("id"), t));
        pl.put("name", name);
        pl.put("tracks", tracks);
        pl.put("updated_at", now());
    }

    /** The request's NetworkTrack list in sort_order. */
    private static List<JsonObject> sorted(JsonObject in) {
        List<JsonObject> out = new ArrayList<>();
        if (in.has("tracks") && in.get("tracks").isJsonArray()) for (JsonElement e : in.getAsJsonArray("tracks")) out.add(e.getAsJsonObject());
        out.sort((x, y) -> Integer.compare(Catalog.num(x, "sort_order") == null ? 0 : Catalog.num(x, "sort_order"),
                Catalog.num(y, "sort_order") == null ? 0 : Catalog.num(y, "sort_order")));
        return out;
    }

    /** PlaylistTrack JSON from a NetworkTrack: an album track (product_entity_id + track_no), a clickmix track (product_entity_id), a local file (file_path) or a gap. */
    private Map<String, Object> playlistTrack(Account a, int playlistId, JsonObject t) {
        Integer pid = Catalog.num(t, "product_entity_id"), no = Catalog.num(t, "track_no");
        Integer tempo = Catalog.num(t, "bpm") != null ? Catalog.num(t, "bpm") : Catalog.num(t, "tempo");
        Map<String, Object> out = map("id", ids.getAndIncrement(), "playlist_id", playlistId, "product_entity_id", pid == null ? 0 : pid,
                "track_no", no, "type", Catalog.num(t, "type"), "gap", Catalog.num(t, "gap"), "file_path", text(t, "file_path"),
                "name", text(t, "name") == null ? "" : text(t, "name"), "original_artist", text(t, "original_artist"),
                "file_name", "", "sr_code", "", "isrc", "", "purchased", false,
                "original_bpm", Catalog.num(t, "original_bpm") == null ? 0 : Catalog.num(t, "original_bpm"),
                "runtime", Catalog.num(t, "runtime") == null ? 0 : Catalog.num(t, "runtime"));
        Map<String, Object> src = null;
        if (pid != null && no != null && catalog.albumTrack(pid, no) != null) {
            src = catalog.trackFields(pid, no);
            out.put("purchased", entitled(a, pid));
        } else if (pid != null && catalog.clickTracks.containsKey(pid)) {
            src = catalog.trackHit(pid, base);
            out.put("purchased", a.paid || a.verified);
            for (String k : new String[]{"mix_name", "min_bpm", "max_bpm"}) out.put(k, src.get(k));
        } else if (pid != null && pid != 0) throw new HttpError(404, "No such track: " + pid + "/" + no);
        if (src != null) {
            for (String k : new String[]{"name", "original_artist", "file_name", "sr_code", "isrc", "radio_edit_runtime"}) out.put(k, src.get(k));
            out.put("original_bpm", src.get("bpm"));
            if (((Integer) out.get("runtime")) == 0) out.put("runtime", src.get("runtime"));
            if (tempo == null) tempo = (Integer) src.get("bpm");
        }
        out.put("bpm", tempo == null ? out.get("original_bpm") : tempo);
        return out;
    }

    // ---- clickmixes (tellanix) ----

    private String artUrl(int id) {
        return base + "images/art-" + id + ".png";
    }

    private Reply tellanix(String m, Account a, String[] p, JsonObject body) {
        if (p.length == 1) {
            expect(m, "GET", "POST");
            if (m.equals("GET")) {
                List<Object> out = new ArrayList<>();
                for (Account.Clickmix c : a.clickmixes.values()) out.add(refresh(c).json);
                return new Reply(out);
            }
            if (!a.paid && !a.verified) throw new HttpError(403, "Clickmixes need a subscription.");
            int id = ids.getAndIncrement();
            Account.Clickmix c = new Account.Clickmix(map("id", id, "created_at", now()));
            c.json.put("is_part_of_subscription", true);
            fillClickmix(c, body, true);
            a.clickmixes.put(id, c);
            return new Reply(c.json);
        }
        boolean status = p[1].equals("status"), subscription = p[1].equals("subscription");
        int id = id(status || subscription ? (p.length > 2 ? p[2] : "") : p[1]);
        Account.Clickmix c = a.clickmixes.get(id);
        if (c == null) throw new HttpError(404, "No such clickmix");
        if (status) {
            expect(m, "GET");
            c.polls++;
            return new Reply(refresh(c).status() == 2);
        }
        if (subscription) {
            expect(m, "PUT");
            if (!a.paid && !a.verified) throw new HttpError(403, "Clickmixes need a subscription.");
            fillClickmix(c, body, false);
            return new Reply(c.json);
        }
        expect(m, "PATCH", "DELETE");
        if (m.equals("DELETE")) {
            a.clickmixes.remove(id);
            a.sync.getOrDefault("user_clickmixes", new LinkedHashMap<>()).remove(String.valueOf(id));
            return new Reply(List.of(String.valueOf(id)));
        }
        JsonObject in = body.has("tellanix") ? body.getAsJsonObject("tellanix") : new JsonObject();
        if (text(in, "name") != null) c.json.put("name", text(in, "name"));
        setArt(c, in);
        c.json.put("updated_at", now());
        return new Reply(refresh(c).json);
    }

    private void setArt(Account.Clickmix c, JsonObject in) {
        Integer art = Catalog.num(in, "tellanix_album_art_id");
        if (art == null) return;
        if (!catalog.albumArt.contains(art)) throw new HttpError(404, "No such album art");
        c.json.put("tellanix_album_art_id", art);
        c.json.put("thumbnail_url", artUrl(art));
    }

    /** Name, art and (when given, or required on create) tracks from a CreateTellaNixRequestModel; new tracks restart generation. */
    private void fillClickmix(Account.Clickmix c, JsonObject body, boolean create) {
        JsonObject in = body.has("tellanix") ? body.getAsJsonObject("tellanix") : new JsonObject();
        String name = text(in, "name");
        if (create && (name == null || name.isBlank())) throw new HttpError(400, "The clickmix needs a name.");
        List<JsonObject> requested = sorted(in);
        if (create && requested.isEmpty()) throw new HttpError(400, "A clickmix needs at least one track.");
        int mixId = (Integer) c.json.get("id");
        List<Object> tracks = new ArrayList<>();
        for (JsonObject t : requested) {
            Integer pid = Catalog.num(t, "product_entity_id");
            if (pid == null || !catalog.clickTracks.containsKey(pid)) throw new HttpError(404, "No such clickmix track: " + pid);
            Map<String, Object> src = catalog.trackHit(pid, base);
            int bpm = Catalog.num(t, "bpm") != null ? Catalog.num(t, "bpm") : (Integer) src.get("bpm");
            if (bpm < (Integer) src.get("min_bpm") || bpm > (Integer) src.get("max_bpm"))
                throw new HttpError(400, src.get("name") + " plays between " + src.get("min_bpm") + " and " + src.get("max_bpm") + " BPM.");
            int trackId = ids.getAndIncrement();
            Map<String, Object> track = map("id", trackId, "tellanix_id", mixId, "product_entity_id", pid, "bpm", bpm,
                    "runtime", (Integer) src.get("runtime") * (Integer) src.get("bpm") / bpm, "file_name", mixId + "-" + trackId + ".wav",
                    "purchased", true, "gap", Catalog.num(t, "gap"));
            for (String k : new String[]{"name", "original_artist", "mix_name", "min_bpm", "max_bpm", "radio_edit_runtime", "beatless", "sr_code", "isrc"})
                track.put(k, src.get(k));
            tracks.add(track);
        }
        if (name != null) c.json.put("name", name);
        setArt(c, in);
        if (in.has("is_part_of_subscription")) c.json.put("is_part_of_subscription", in.get("is_part_of_subscription").getAsBoolean());
        if (create || !requested.isEmpty()) {
            c.json.put("tracks", tracks);
            c.json.put("status", 1);
            c.generatingSince = System.currentTimeMillis();
            c.polls = 0;
        }
        c.json.put("updated_at", now());
    }

    private Account.Clickmix refresh(Account.Clickmix c) {
        if (c.status() == 1 && (c.polls >= clickmixReadyAfterPolls || System.currentTimeMillis() - c.generatingSince >= clickmixReadyAfterMillis)) {
            c.json.put("status", 2);
            c.json.put("updated_at", now());
        }
        return c;
    }

    // ---- downloads ----

    /**
     * product/ALBUM/track/NO, product/CLICKMIX_TRACK, tellanix/MIX/tellanix_track/ID (need the token and access),
     * sample/product/ALBUM/track/NO and sample/tellanix_track/CLICKMIX_TRACK?bpm=N (open).
     */
    @SuppressWarnings("unchecked")
    private Reply download(HttpExchange ex, String[] p, Map<String, String> q) {
        boolean sample = p[0].equals("sample");
        if (sample) p = java.util.Arrays.copyOfRange(p, 1, p.length);
        if (p.length == 4 && p[0].equals("product") && p[2].equals("track")) {
            int album = id(p[1]), no = id(p[3]);
            JsonObject t = catalog.albumTrack(album, no);
            if (t == null) throw new HttpError(404, "Track not found.");
            if (!sample && !entitled(auth(ex), album)) throw new HttpError(403, "This album is not part of your subscription.");
            return wav(album * 100 + no, t.get("bpm").getAsInt(), sample ? 3 : 6);
        }
        if ((p.length == 2 && p[0].equals("product") && !sample) || (p.length == 2 && p[0].equals("tellanix_track") && sample)) {
            JsonObject t = catalog.clickTracks.get(id(p[1]));
            if (t == null) throw new HttpError(404, "Track not found.");
            if (!sample) {
                Account a = auth(ex);
                if (!a.paid && !a.verified) throw new HttpError(403, "Clickmix tracks need a subscription.");
            }
            return wav(id(p[1]), q.containsKey("bpm") ? id(q.get("bpm")) : t.get("bpm").getAsInt(), sample ? 3 : 6);
        }
        if (p.length == 4 && !sample && p[0].equals("tellanix") && p[2].equals("tellanix_track")) {
            Account.Clickmix c = auth(ex).clickmixes.get(id(p[1]));
            if (c == null) throw new HttpError(404, "Track not found.");
            if (refresh(c).status() != 2) throw new HttpError(409, "The clickmix is still being generated.");
            for (Object o : (List<Object>) c.json.get("tracks")) {
                Map<String, Object> t = (Map<String, Object>) o;
                if (((Number) t.get("id")).intValue() == id(p[3])) return wav(id(p[3]), (Integer) t.get("bpm"), 6);
            }
            throw new HttpError(404, "Track not found.");
        }
        throw new HttpError(404, "Track not found.");
    }

    /** A short mono 8 kHz 16-bit WAV: a tone whose pitch comes from key, accented on every beat at bpm. */
    static Reply wav(int key, int bpm, int seconds) {
        int rate = 8000, n = rate * seconds;
        double freq = 220 + Math.floorMod(key * 37, 48) * 12.5;
        int beat = rate * 60 / Math.max(30, bpm);
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 2 * n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(2 * n);
        for (int i = 0; i < n; i++) {
            double amp = i % beat < rate / 20 ? 0.9 : 0.25;
            b.putShort((short) (amp * 32767 * Math.sin(2 * Math.PI * freq * i / rate)));
        }
        return new Reply("audio/wav", b.array());
    }

    // ---- web store and images ----

    private static Reply html(String title, String content) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h1>" + title + "</h1>" + content + "</body></html>";
        return new Reply("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The subscription page the app's WebView opens. "Buy" leads to a success page; the account stays as it is. */
    private Reply store(String path, Map<String, String> q) {
        Account a = tokens.get(q.getOrDefault("JWT", ""));
        String jwt = java.net.URLEncoder.encode(q.getOrDefault("JWT", ""), StandardCharsets.UTF_8);
        if (path.endsWith("/success")) return html("Thank you", "<p>Your order was received. Your account is updated once the payment is confirmed.</p>"
                + "<p><a href=\"" + base + "\">Back to the app</a></p>");
        String who = a == null ? "<p>You are not signed in.</p>"
                : "<p>Signed in as " + escape(a.email) + ": " + (a.paid ? "subscribed" : "no active subscription") + ".</p>";
        return html("BelleFen subscription", who + "<h2>Monthly plan</h2><p>All albums and clickmixes, 9.99 per month.</p>"
                + "<p><a id=\"buy\" href=\"" + base + "tuneappnow/success?JWT=" + jwt + "\">Buy</a></p>"
                + "<p><a id=\"back\" href=\"" + base + "\">Not now</a></p>");
    }

    /** A file the catalog names: the video clip, or the album's choreography PDF. */
    private Reply media(String path) throws IOException {
        if (path.endsWith(".mp4")) {
            java.io.InputStream in = BackendServer.class.getResourceAsStream("/stubs/server/video.mp4");
            return new Reply("video/mp4", in != null ? in.readAllBytes() : java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/video.mp4")));
        }
        String text = "BT /F1 18 Tf 40 760 Td (Choreography: " + Catalog.str(catalog.albumNaming(path), "name", "").replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return new Reply("application/pdf", pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    private static Reply image(String path) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(Math.floorMod(path.hashCode(), 360) / 360f, 0.5f, 0.8f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Reply("image/png", out.toByteArray());
    }
}
