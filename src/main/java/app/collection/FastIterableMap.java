/*
 * Keeps the parent's insertion-ordered linked list but adds a HashMap from key to node, so key
 * lookups skip the linear scan.
 */
package app.collection;

import java.util.HashMap;
import java.util.Map;

public class FastIterableMap extends SafeIterableMap {
    private HashMap entries = new HashMap();

    @Override
    protected SafeIterableMap.Entry find(Object k) {
        return (SafeIterableMap.Entry) this.entries.get(k);
    }

    @Override
    public Object put(Object k, Object v) {
        SafeIterableMap.Entry current = find(k);
        if (current != null) {
            return current.value;
        }
        this.entries.put(k, addNode(k, v));
        return null;
    }

    @Override
    public Object remove(Object key) {
        // super.remove finds the node through find, so the key must still be in entries here.
        Object old = super.remove(key);
        this.entries.remove(key);
        return old;
    }

    public boolean contains(Object k) {
        return this.entries.containsKey(k);
    }

    public Map.Entry getEntry(Object k) {
        if (contains(k)) {
            // Returns the node inserted just before k, or null when k is eldest.
            return ((SafeIterableMap.Entry) this.entries.get(k)).prev;
        }
        return null;
    }
}
