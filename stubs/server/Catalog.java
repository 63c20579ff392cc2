package stubs.server;

import static stubs.server.BackendServer.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The catalog of the local stand-in backend and search service, read from the shipped
 * stubs/server/catalog.json. It turns catalog entries into the JSON the app reads: REST albums
 * (model/album), search hits (model/algolia) and the track fields both use.
 */
public final class Catalog {
    public final Map<String, JsonObject> categories = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> albums = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> clickTracks = new LinkedHashMap<>();
    public final List<Integer> albumArt = new ArrayList<>();

    /** Reads the resource stubs/server/catalog.json, else the file of system property backend.catalog or ./stubs/server/catalog.json. */
    public static Catalog load() throws IOException {
        InputStream in = Catalog.class.getResourceAsStream("/stubs/server/catalog.json");
        Path file = Paths.get(System.getProperty("backend.catalog", "stubs/server/catalog.json"));
        if (in == null) in = Files.newInputStream(file);
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Catalog(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    public Catalog(JsonObject root) {
        for (JsonElement e : root.getAsJsonArray("categories")) categories.put(str(e, "id", ""), e.getAsJsonObject());
        for (JsonElement e : root.getAsJsonArray("albums")) albums.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : root.getAsJsonArray("clickmix_tracks")) clickTracks.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : root.getAsJsonArray("album_art")) albumArt.add(e.getAsInt());
    }

    static String str(JsonElement o, String key, String fallback) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? fallback : v.getAsString();
    }

    static Integer num(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        return v == null || v.isJsonNull() ? null : v.getAsInt();
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonArray a = o.getAsJsonArray(key);
        if (a != null) for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    /** Track no (1-based) of an album, or null. */
    public JsonObject albumTrack(int albumId, int trackNo) {
        JsonObject album = albums.get(albumId);
        JsonArray tracks = album == null ? null : album.getAsJsonArray("tracks");
        return tracks == null || trackNo < 1 || trackNo > tracks.size() ? null : tracks.get(trackNo - 1).getAsJsonObject();
    }

    /** The category and every category below it. */
    public List<String> withDescendants(String id) {
        List<String> out = new ArrayList<>(List.of(id));
        for (int i = 0; i < out.size(); i++)
            for (JsonObject c : categories.values()) if (str(c, "parent", "").equals(out.get(i))) out.add(str(c, "id", ""));
        return out;
    }

    static String runtimeRaw(int seconds) {
        return seconds / 60 + ":" + String.format("%02d", seconds % 60);
    }

    /** Fields shared by REST AlbumTrack and search AlgoliaAlbumTrack. */
    public Map<String, Object> trackFields(int albumId, int trackNo) {
        JsonObject t = albumTrack(albumId, trackNo);
        return map("product_entity_id", albumId, "track_no", trackNo, "name", str(t, "name", ""),
                "original_artist", str(t, "artist", ""), "bpm", num(t, "bpm"), "runtime", num(t, "runtime"),
                "runtime_raw", runtimeRaw(num(t, "runtime")), "radio_edit_runtime", num(t, "radio_edit_runtime"),
                "file_name", albumId + "-" + trackNo + ".wav", "beatless", str(t, "beatless", "No"),
                "sr_code", "SR" + albumId + "-" + trackNo, "isrc", String.format("ZZBF%05d%02d", albumId, trackNo));
    }

    private List<Object> tracksOf(int albumId) {
        List<Object> out = new ArrayList<>();
        for (int no = 1; albumTrack(albumId, no) != null; no++) out.add(trackFields(albumId, no));
        return out;
    }

    /** REST Album (GET albums, customer/purchased-products). */
    public Map<String, Object> restAlbum(int id, String base) {
        JsonObject a = albums.get(id);
        return map("id", id, "name", str(a, "name", ""), "thumbnail_url", base + "images/album-" + id + ".png",
                "created_at", str(a, "created_at", null), "updated_at", str(a, "created_at", null),
                "is_exclusive", str(a, "exclusive", "No"), "partner_id", 0, "category_ids", strings(a, "categories"),
                "tracks", tracksOf(id));
    }

    /** Search hit of an album or video product (AlgoliaAlbumProduct). */
    public Map<String, Object> albumHit(int id, String base) {
        JsonObject a = albums.get(id);
        int lo = Integer.MAX_VALUE, hi = 0;
        for (JsonElement t : a.getAsJsonArray("tracks")) {
            int bpm = t.getAsJsonObject().get("bpm").getAsInt();
            lo = Math.min(lo, bpm);
            hi = Math.max(hi, bpm);
        }
        Map<String, Object> hit = map("objectID", String.valueOf(id), "name", str(a, "name", ""),
                "category_ids", strings(a, "categories"), "sku", "ALB-" + id, "url", base + "albums/" + id,
                "type_id", "bundle", "image_url", base + "images/album-" + id + ".png",
                "attribute_set", str(a, "type", "Album"), "album_bpm", lo == hi ? lo + " BPM" : lo + "-" + hi + " BPM",
                "created_at", str(a, "created_at", null), "is_exclusive", str(a, "exclusive", "No"), "partner_id", 0,
                "is_highlighted_on_mobile", a.has("featured") && a.get("featured").getAsBoolean() ? "Yes" : "No",
                "keywords", strings(a, "keywords"), "tracks", tracksOf(id),
                "app_album_description", strings(a, "description"), "app_album_choreography", null);
        if (a.has("choreography")) hit.put("app_album_choreography", base + str(a, "choreography", ""));
        // A video product's files (videos/..., choreography/...) are addresses on this server; the
        // trailer is a YouTube id.
        JsonObject video = a.getAsJsonObject("video");
        if (video != null) for (String k : video.keySet()) {
            String v = video.get(k).getAsString();
            hit.put(k, v.startsWith("videos/") || v.startsWith("choreography/") ? base + v : v);
        }
        return hit;
    }

    /** The album whose choreography PDF or video file is at this path (as the catalog names it), or null. */
    public JsonObject albumNaming(String path) {
        for (JsonObject a : albums.values()) {
            if (path.equals(str(a, "choreography", null))) return a;
            JsonObject video = a.getAsJsonObject("video");
            if (video != null) for (String k : video.keySet()) if (path.equals(video.get(k).getAsString())) return a;
        }
        return null;
    }

    /** Search hit of a clickmix track (AlgoliaTellanixTrack: parentId -> productEntityId, product_entity_id -> trackNo). */
    public Map<String, Object> trackHit(int id, String base) {
        JsonObject t = clickTracks.get(id);
        Integer radio = num(t, "radio_edit_runtime");
        return map("objectID", String.valueOf(id), "parentId", num(t, "parent"), "product_entity_id", id,
                "name", str(t, "name", ""), "sku", "TRK-" + id, "url", base + "tracks/" + id, "type_id", "simple",
                "image_url", base + "images/track-" + id + ".png", "attribute_set", "Track",
                "original_artist", str(t, "artist", ""), "mix_name", str(t, "mix", null), "bpm", num(t, "bpm"),
                "min_bpm", num(t, "min_bpm"), "max_bpm", num(t, "max_bpm"), "runtime", num(t, "runtime"),
                "runtime_raw", runtimeRaw(num(t, "runtime")), "radio_edit_runtime", radio,
                "has_radio_edit", radio != null ? "Yes" : "No", "file_name", id + ".wav",
                "beatless", str(t, "beatless", "No"), "sr_code", "SR" + id, "isrc", String.format("ZZBF%07d", id),
                "category_ids", strings(t, "categories"), "keywords", strings(t, "keywords"));
    }

    /** Search hit of a category (AlgoliaCategory). */
    public Map<String, Object> categoryHit(JsonObject c) {
        String id = str(c, "id", "");
        boolean parent = categories.values().stream().anyMatch(o -> str(o, "parent", "").equals(id));
        return map("objectID", id, "name", str(c, "name", ""), "level", num(c, "level"), "parent_id", str(c, "parent", ""),
                "is_parent", parent, "is_exclusive", "No", "is_hidden_on_mobile", "No",
                "is_highlighted_on_mobile", c.has("highlighted") && c.get("highlighted").getAsBoolean() ? "Yes" : "No",
                "partner_id", 0);
    }
}
