/*
 * Singleton context with no elements: fold returns the initial value untouched, get yields null,
 * minusKey returns itself and plus returns the other context. It therefore leaves any context
 * unchanged when the two are combined.
 */
package app.coroutine;

import L1.p_2;

import java.io.Serializable;

public final class EmptyContext implements CoroutineContext, Serializable {

    public static final EmptyContext instance = new EmptyContext();

    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Private, so outside code uses the shared instance.
     */
    private EmptyContext() {
    }

    @Override
    public Object fold(Object initial, p_2 operation) {
        M1.g_2.e(operation, "operation");
        return initial;
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        M1.g_2.e(key, "key");
        return null;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        M1.g_2.e(key, "key");
        return this;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        M1.g_2.e(context, "context");
        return context;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }
}
