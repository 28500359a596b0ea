/*
 * Base for a coroutine context element that carries its own key and passes plus, minusKey, get and
 * fold to the shared CoroutineContext.Element.ElementDefaults, giving each of them this element.
 */
package app.coroutine;

import L1.p_2;

public abstract class AbstractCoroutineElement implements CoroutineContext.Element {
    /**
     * Set once in the constructor and returned unchanged by getKey.
     */
    private final CoroutineContext.Key key;

    public AbstractCoroutineElement(CoroutineContext.Key key) {
        M1.g_2.e(key, "key");
        this.key = key;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.ElementDefaults.plus(this, context);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return CoroutineContext.Element.ElementDefaults.minusKey(this, key);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return CoroutineContext.Element.ElementDefaults.get(this, key);
    }

    @Override
    public CoroutineContext.Key getKey() {
        return key;
    }

    @Override
    public Object fold(Object initial, p_2 operation) {
        return CoroutineContext.Element.ElementDefaults.fold(this, initial, operation);
    }
}
