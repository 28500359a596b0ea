/*
 * Key that links to a base key: topmostKey follows a chain of ElementKeys back to the first base
 * that is not an ElementKey, and matchesKey accepts either this key or that root.
 */
package app.coroutine;

import L1.l_2;

public abstract class ElementKey implements CoroutineContext.Key {
    private final l_2 safeCast;
    private final CoroutineContext.Key topmostKey;

    public ElementKey(CoroutineContext.Key baseKey, l_2 safeCast) {
        M1.g_2.e(baseKey, "baseKey");
        M1.g_2.e(safeCast, "safeCast");
        this.safeCast = safeCast;
        // With base A, new ElementKey(A) gets topmost A, and an ElementKey built on that one
        // copies its topmost, also A.
        this.topmostKey = baseKey instanceof ElementKey ? ((ElementKey) baseKey).topmostKey : baseKey;
    }

    public final boolean matchesKey(CoroutineContext.Key key) {
        M1.g_2.e(key, "key");
        return key == this || this.topmostKey == key;
    }

    public final CoroutineContext.Element tryCast(CoroutineContext.Element element) {
        M1.g_2.e(element, "element");
        return (CoroutineContext.Element) this.safeCast.g(element);
    }
}
