package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One account of the local stand-in backend (BackendServer): what the app's backend keeps for a
 * customer. The server creates every account unpaid and unverified and never changes
 * {@link #paid}, {@link #verified}, {@link #purchased} or {@link #entitlements}; only test code
 * may set them.
 */
public final class Account {
    public final long id;
    public final String email;
    public String password;
    public String firstname;
    public String lastname;
    public String phone;
    public boolean paid;
    public boolean verified;
    /** Sent as subscription_frequency (null while unpaid unless a test sets it). */
    public String subscriptionFrequency;
    /** Album ids bought one by one (GET customer/purchased-products). */
    public final Set<Integer> purchased = new LinkedHashSet<>();
    /** Category ids the account may use (allow_categories / entitlements). */
    public final List<String> entitlements = new ArrayList<>();
    /** device_id -> NetworkDevice JSON. */
    public final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
    /** SyncItems list name (albums, album_tracks, tellanix_tracks, legacy_albums, user_clickmixes) -> identity -> entry. */
    public final Map<String, Map<String, Map<String, Object>>> sync = new LinkedHashMap<>();
    /** id -> Playlist JSON. */
    public final Map<Integer, Map<String, Object>> playlists = new LinkedHashMap<>();
    /** id -> clickmix (TellanixAlbum JSON plus its generation progress). */
    public final Map<Integer, Clickmix> clickmixes = new LinkedHashMap<>();
    /** Favorite clickmix track product ids, as strings. */
    public final Set<String> favorites = new LinkedHashSet<>();
    /** Bodies of POST track/playcount, as received. */
    public final List<Object> playcounts = new ArrayList<>();

    public Account(long id, String email, String password) {
        this.id = id;
        this.email = email;
        this.password = password;
    }

    /** A user clickmix: generating (status 1) until enough status polls or time have passed, then generated (2). */
    public static final class Clickmix {
        public final Map<String, Object> json;
        public long generatingSince;
        public int polls;

        public Clickmix(Map<String, Object> json) {
            this.json = json;
        }

        public int status() {
            return ((Number) json.get("status")).intValue();
        }
    }
}
