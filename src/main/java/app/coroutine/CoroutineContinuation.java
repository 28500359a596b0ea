/*
 * Receives a coroutine's result through resumeWith and exposes its context.
 */
package app.coroutine;

public interface CoroutineContinuation {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
