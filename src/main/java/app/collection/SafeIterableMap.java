/*
 * Keeps key-value pairs in insertion order on a doubly linked list of Entry nodes, with linear
 * lookup by key, and allows removal during iteration. Each iterator handed out is held as a weak
 * key; remove calls onNodeRemoved on every live one before unlinking, so iterators can read the
 * removed node's neighbours and step past it. Entries are immutable, so put never replaces a
 * value.
 */
package app.collection;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class SafeIterableMap implements Iterable {
    /**
     * Incremented only when addNode links a new node, and decremented only on a successful remove.
     */
    private int count = 0;
    Entry head;
    /**
     * Weak keys let iterators that callers drop be collected, after which they get no removal
     * notices.
     */
    private WeakHashMap iterators = new WeakHashMap();
    private Entry tail;

    /**
     * Linear scan from head; stored keys must be non-null, since equals is called on each. Returns
     * null when no key matches.
     */
    protected Entry find(Object k) {
        Entry iter = this.head;
        while (iter != null && !iter.key.equals(k)) {
            iter = iter.next;
        }
        return iter;
    }

    /**
     * Appends at the tail; the first node in an empty map becomes both head and tail.
     */
    protected Entry addNode(Object k, Object v) {
        Entry newEntry = new Entry(k, v);
        this.count++;
        Entry entry = this.tail;
        if (entry == null) {
            this.head = newEntry;
            this.tail = newEntry;
            return newEntry;
        }
        entry.next = newEntry;
        newEntry.prev = entry;
        this.tail = newEntry;
        return newEntry;
    }

    /**
     * An existing key keeps its old value, which is returned; only an absent key is appended,
     * returning null. E.g. put(a,1) then put(a,2) leaves a=1 and returns 1.
     */
    public Object put(Object k, Object v) {
        Entry current = find(k);
        if (current != null) {
            return current.value;
        }
        addNode(k, v);
        return null;
    }

    public Object remove(Object key) {
        Entry toRemove = find(key);
        if (toRemove == null) {
            return null;
        }
        this.count--;
        // Notifying before the links change lets each iterator follow the removed node's next and
        // prev to its neighbours.
        if (!this.iterators.isEmpty()) {
            for (RemovalListener each : (Set<RemovalListener>) this.iterators.keySet()) {
                each.onNodeRemoved(toRemove);
            }
        }
        Entry prev = toRemove.prev;
        if (prev != null) {
            prev.next = toRemove.next;
        } else {
            this.head = toRemove.next;
        }
        Entry next = toRemove.next;
        if (next != null) {
            next.prev = prev;
        } else {
            this.tail = prev;
        }
        toRemove.next = null;
        toRemove.prev = null;
        return toRemove.value;
    }

    public int size() {
        return this.count;
    }

    @Override
    public Iterator iterator() {
        // Runs from head to the tail as it was at this call, so entries appended later are not
        // visited.
        AscendingIterator iterator = new AscendingIterator(this.head, this.tail);
        this.iterators.put(iterator, false);
        return iterator;
    }

    public Iterator descendingIterator() {
        DescendingIterator iterator = new DescendingIterator(this.tail, this.head);
        this.iterators.put(iterator, false);
        return iterator;
    }

    /**
     * Unlike the other iterators, it follows live next links from the current head, so it also
     * reaches entries added after it was created.
     */
    public HeadIterator headIterator() {
        HeadIterator iterator = new HeadIterator();
        this.iterators.put(iterator, false);
        return iterator;
    }

    public Map.Entry eldest() {
        return this.head;
    }

    public Map.Entry newest() {
        return this.tail;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap map = (SafeIterableMap) obj;
        // Equal only to another SafeIterableMap of the same size whose entries match pairwise in
        // iteration order.
        if (size() != map.size()) {
            return false;
        }
        Iterator<Map.Entry> iterator1 = iterator();
        Iterator<Map.Entry> iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry next1 = iterator1.next();
            Object next2 = iterator2.next();
            if ((next1 == null && next2 != null) || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }
        if (iterator1.hasNext() || iterator2.hasNext()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Sums entry hashes, so the result ignores order even though equals does not.
        int hash = 0;
        for (Map.Entry entry : (Iterable<Map.Entry>) this) {
            hash += entry.hashCode();
        }
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(((Map.Entry) iterator.next()).toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        return builder.append("]").toString();
    }

    /**
     * Immutable pair: key and value are final and setValue throws, while next and prev are
     * rewritten only by the owning map.
     */
    static class Entry implements Map.Entry {
        final Object key;
        Entry next;
        Entry prev;
        final Object value;

        Entry(Object key, Object value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public Object getKey() {
            return this.key;
        }

        @Override
        public Object getValue() {
            return this.value;
        }

        @Override
        public Object setValue(Object value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return this.key + "=" + this.value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Entry)) {
                return false;
            }
            Entry entry = (Entry) obj;
            // Keys and values must be non-null here and in hashCode, since equals and hashCode are
            // called on them directly.
            if (!this.key.equals(entry.key) || !this.value.equals(entry.value)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.key.hashCode() ^ this.value.hashCode();
        }
    }

    interface RemovalListener {
        void onNodeRemoved(Entry entry);
    }

    /**
     * Walks from nextEntry toward end, using backward to step on and forward to step back; each
     * subclass picks which link each means.
     */
    private static abstract class ListIterator implements Iterator, RemovalListener {
        Entry end;
        Entry nextEntry;

        abstract Entry forward(Entry entry);

        abstract Entry backward(Entry entry);

        ListIterator(Entry start, Entry expectedEnd) {
            this.end = expectedEnd;
            this.nextEntry = start;
        }

        @Override
        public boolean hasNext() {
            return this.nextEntry != null;
        }

        /**
         * Yields null once the entry just returned is end, which stops iteration there; a null end
         * means nothing is left.
         */
        private Entry nextNode() {
            Entry entry = this.nextEntry;
            Entry entry2 = this.end;
            if (entry == entry2 || entry2 == null) {
                return null;
            }
            return backward(entry);
        }

        @Override
        public Map.Entry next() {
            Entry entry = this.nextEntry;
            this.nextEntry = nextNode();
            return entry;
        }

        /**
         * E.g. ascending over A,B,C with nextEntry B and end C: removing C moves end back to B, so
         * B is the last entry returned; removing B instead advances nextEntry to C through B.next,
         * still linked at this point.
         */
        @Override
        public void onNodeRemoved(Entry entry) {
            Entry entry1 = this.end;
            if (entry1 == entry && entry == this.nextEntry) {
                this.nextEntry = null;
                this.end = null;
            }
            if (this.end == entry) {
                this.end = forward(entry1);
            }
            if (this.nextEntry == entry) {
                this.nextEntry = nextNode();
            }
        }
    }

    static class AscendingIterator extends ListIterator {
        AscendingIterator(Entry start, Entry end) {
            super(start, end);
        }

        @Override
        Entry forward(Entry entry) {
            return entry.prev;
        }

        @Override
        Entry backward(Entry entry) {
            return entry.next;
        }
    }

    private static class DescendingIterator extends ListIterator {
        DescendingIterator(Entry start, Entry end) {
            super(start, end);
        }

        @Override
        Entry forward(Entry entry) {
            return entry.next;
        }

        @Override
        Entry backward(Entry entry) {
            return entry.prev;
        }
    }

    private class HeadIterator implements Iterator, RemovalListener {
        private Entry cursor;
        /**
         * Set until the first next, which then starts at head.
         */
        private boolean beforeStart;

        HeadIterator() {
            this.beforeStart = true;
        }

        @Override
        public void onNodeRemoved(Entry entry) {
            // If the cursor's node is removed, the cursor steps back to its prev, so the following
            // next reaches the removed node's successor; with no prev, beforeStart makes next
            // restart from head.
            Entry entry2 = this.cursor;
            if (entry == entry2) {
                entry2 = entry2.prev;
                this.cursor = entry2;
                this.beforeStart = entry2 == null;
            }
        }

        @Override
        public Map.Entry next() {
            if (this.beforeStart) {
                this.beforeStart = false;
                this.cursor = SafeIterableMap.this.head;
            } else {
                Entry entry = this.cursor;
                this.cursor = entry != null ? entry.next : null;
            }
            return this.cursor;
        }

        @Override
        public boolean hasNext() {
            if (this.beforeStart) {
                return SafeIterableMap.this.head != null;
            }
            Entry entry = this.cursor;
            return entry != null && entry.next != null;
        }
    }
}
