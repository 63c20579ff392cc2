package stubs.server;

import static stubs.server.BackendServer.map;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Local stand-in for the app's search service (the hosted index that app.algolia.AlgoliaRepository
 * queries), over the shipped catalog. Hits have the fields the app's AlgoliaResponseParser and
 * SearchResponseMapper read. No token is needed. All GET, under /search/:
 *
 * <pre>
 * categories?main=Album|ClickMixed[&amp;page=0&amp;hitsPerPage=20]   top-level categories of a main category
 * categories?parent=ID[&amp;level=N][&amp;page][&amp;hitsPerPage]         children of category ID (optionally of level N)
 * products?[query=TEXT][&amp;category=ID][&amp;type=Album,Video|Track][&amp;featured=true][&amp;page=0][&amp;hitsPerPage=20]
 *     albums and videos (attribute_set "Album"/"Video") and clickmix tracks (attribute_set "Track");
 *     category matches ID or any category below it; every word of query must occur in the name,
 *     artists, mix name, keywords or category names (case-insensitive); featured = highlighted albums.
 * products/OBJECT_ID                                             one album, video or track; 404 {"message"} if unknown
 * objects?ids=ID,ID,...                                          {"results":[object or null, ...]} in the order asked
 *                                                                (album descriptions, favorite tracks)
 * </pre>
 *
 * Paged replies: {"hits":[...],"page":P,"nbPages":N,"nbHits":K,"hitsPerPage":H,"query":Q}; pages count from 0.
 */
final class SearchHandler {
    private final Catalog catalog;

    SearchHandler(Catalog catalog) {
        this.catalog = catalog;
    }

    Object handle(String path, Map<String, String> q, String base) {
        String[] p = path.split("/");
        switch (p[0]) {
            case "categories": {
                List<Object> hits = new ArrayList<>();
                for (JsonObject c : catalog.categories.values()) {
                    boolean match = q.containsKey("parent")
                            ? Catalog.str(c, "parent", "").equals(q.get("parent"))
                            && (!q.containsKey("level") || q.get("level").equals(Catalog.str(c, "level", "")))
                            : Catalog.str(c, "main", "").equals(q.getOrDefault("main", "Album")) && Catalog.num(c, "level") == 1;
                    if (match) hits.add(catalog.categoryHit(c));
                }
                return page(hits, q);
            }
            case "products":
                if (p.length > 1) {
                    Object hit = object(p[1], base);
                    if (hit == null) throw new BackendServer.HttpError(404, "ObjectID does not exist");
                    return hit;
                }
                return page(products(q, base), q);
            case "objects": {
                List<Object> results = new ArrayList<>();
                for (String id : q.getOrDefault("ids", "").split(",")) if (!id.isBlank()) results.add(object(id.trim(), base));
                return map("results", results);
            }
            default:
                throw new BackendServer.HttpError(404, "Unknown search endpoint");
        }
    }

    private Object object(String id, String base) {
        int n;
        try {
            n = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return null;
        }
        return catalog.albums.containsKey(n) ? catalog.albumHit(n, base)
                : catalog.clickTracks.containsKey(n) ? catalog.trackHit(n, base) : null;
    }

    @SuppressWarnings("unchecked")
    private List<Object> products(Map<String, String> q, String base) {
        String type = q.getOrDefault("type", "Album,Video,Track");
        List<String> cats = q.containsKey("category") ? catalog.withDescendants(q.get("category")) : null;
        List<Map<String, Object>> all = new ArrayList<>();
        for (int id : catalog.albums.keySet()) all.add(catalog.albumHit(id, base));
        for (int id : catalog.clickTracks.keySet()) all.add(catalog.trackHit(id, base));
        List<Object> hits = new ArrayList<>();
        for (Map<String, Object> hit : all) {
            List<String> hitCats = (List<String>) hit.get("category_ids");
            if (!type.contains((String) hit.get("attribute_set"))) continue;
            if (cats != null && hitCats.stream().noneMatch(cats::contains)) continue;
            if ("true".equals(q.get("featured")) && !"Yes".equals(hit.get("is_highlighted_on_mobile"))) continue;
            StringBuilder text = new StringBuilder().append(hit.get("name")).append(' ').append(hit.get("original_artist"))
                    .append(' ').append(hit.get("mix_name")).append(' ').append(hit.get("keywords"));
            if (hit.get("tracks") != null)
                for (Object t : (List<Object>) hit.get("tracks")) text.append(' ').append(((Map<String, Object>) t).get("original_artist"));
            for (String c : hitCats) if (catalog.categories.containsKey(c)) text.append(' ').append(Catalog.str(catalog.categories.get(c), "name", ""));
            String hay = text.toString().toLowerCase(Locale.ROOT);
            boolean ok = true;
            for (String word : q.getOrDefault("query", "").toLowerCase(Locale.ROOT).split("\\s+")) ok &= hay.contains(word);
            if (ok) hits.add(hit);
        }
        return hits;
    }

    private static Object page(List<Object> hits, Map<String, String> q) {
        int per = Math.max(1, Integer.parseInt(q.getOrDefault("hitsPerPage", "20")));
        int page = Math.max(0, Integer.parseInt(q.getOrDefault("page", "0")));
        int from = Math.min(hits.size(), page * per);
        return map("hits", hits.subList(from, Math.min(hits.size(), from + per)), "page", page,
                "nbPages", (hits.size() + per - 1) / per, "nbHits", hits.size(), "hitsPerPage", per,
                "query", q.getOrDefault("query", ""));
    }
}
