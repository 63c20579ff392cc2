package app.media.pool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Map holding a list of values for each key, with its entries kept in a linked order.
 *
 * @param <K> The key type.
 * @param <V> The individual element type.
 */
class GroupedLinkedMap<K extends Poolable, V> {

    /** Entries by key */
    private final Map<K, LinkedEntry<K, V>> entries = new HashMap<>();

    /** Sentinel of the entry list */
    private final LinkedEntry<K, V> head = new LinkedEntry<>();

    /**
     * Moves the entry of the {@code key} to the front of the list and takes a value from it.
     * {@return the item for the given {@code key}, or null}
     * @param key the key
     * */
    public V get(final K key) {
        LinkedEntry<K, V> entry = entries.get(key);

        // A missing key gets a new empty entry, so a miss still adds the key to the map and the
        // list.
        if (entry == null) {
            entry = new LinkedEntry<>(key);
            entries.put(key, entry);
        } else {
            // When an entry already exists, offer() is called on the passed key and the entry
            // keeps its original key.
            key.offer();
        }

        // Unlinks the entry first; a new entry links to itself, so this changes nothing for it.
        entry.prev.next = entry.next;
        entry.next.prev = entry.prev;

        (entry.next = (entry.prev = head).next).prev = entry;
        // Relinks the entry right after head, so the most recently read key is first.
        entry.prev.next = entry;
        // Returns null when the key holds no values.
        return entry.pop();
    }

    /**
     * Adds the {@code value} to the collection at the provided {@code key}
     * @param key the key
     * @param value the collected value
     * */
    public void put(final K key, final V value) {
        LinkedEntry<K, V> entry = entries.get(key);

        if (entry == null) {
            entry = new LinkedEntry<>(key);
            // A fresh entry is self-linked, so this unlink changes nothing; it is then inserted
            // right after head.
            entry.prev.next = entry.next;
            entry.next.prev = entry.prev;

            (entry.next = head.next).prev = entry;
            (entry.prev = head).next = entry;
            entries.put(key, entry);
        } else {
            key.offer();
        }

        // An existing key keeps its list position on put; only get moves an entry forward.
        entry.add(value);
    }

    /**
     * Walks the entries, dropping empty ones, until one yields a value.
     * {@return a value removed from the last non-empty entry, or null}
     */
    public V removeLast() {
        LinkedEntry<K, V> last = head;

        // Walks backward from head.prev, so entries nearest the back are tried first.
        while ((last = last.prev) != head) {
            final V removed = last.pop();

            if (removed != null) {
                return removed;
            }

            // An empty entry is unlinked and removed from the map. last keeps its prev pointer, so
            // the loop still advances.
            last.prev.next = last.next;
            last.next.prev = last.prev;
            entries.remove(last.key);
            last.key.offer();
        }

        return null;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("GroupedLinkedMap( ");

        boolean hadFirst = false;

        // Prints from head.prev backwards, from the back of the list to the front.
        for (LinkedEntry<K, V> current = head.prev; !current.equals(head); current = current.prev) {
            hadFirst = true;
            sb.append('{')
                    .append(current.key)
                    .append(':')
                    .append(current.size())
                    .append("}, ");
        }

        if (hadFirst) {
            // Drops the trailing ", " after the last entry.
            sb.delete(sb.length() - 2, sb.length());
        }

        sb.append(" )");
        return sb.toString();
    }

    /**
     * A list node holding the values stored under one key.
     *
     * @param <K> the key type
     * @param <V> the item type
     * */
    private static class LinkedEntry<K, V> {

        /** The key associated with this entry */
        final K key;

        /** Values stored under {@link #key} */
        private List<V> values;

        /** Next entry */
        LinkedEntry<K, V> next = this;

        /** Previous entry */
        LinkedEntry<K, V> prev = this;

        /**
         * Used only for the head sentinel; linking to itself makes an empty circular list.
         */
        LinkedEntry() {
            this(null);
        }

        LinkedEntry(K key) {
            this.key = key;
        }

        /**
         * Takes the most recently added value, so values under one key come back in LIFO order.
         */
        public V pop() {

            final int valueSize = size();
            return valueSize > 0 ? values.remove(valueSize - 1) : null;
        }

        public void add(final V value) {

            if (values == null) {
                values = new ArrayList<>();
            }

            values.add(value);
        }

        public int size() {
            return values != null ? values.size() : 0;
        }
    }
}
