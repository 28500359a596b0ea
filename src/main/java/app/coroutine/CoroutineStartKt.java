/*
 * Passes operation, obj and completion through F1.b_2.a and then F1.b_2.b, and calls resumeWith
 * once on the result.
 */
package app.coroutine;

import C1.m_2;
import C1.s_2;

import L1.p_2;

public abstract class CoroutineStartKt {
    public static final void startCoroutine(p_2 operation, Object obj, CoroutineContinuation completion) {
        M1.g_2.e(operation, "<this>");
        M1.g_2.e(completion, "completion");
        F1.b_2.b(F1.b_2.a(operation, obj, completion)).resumeWith(m_2.a(s_2.a));
    }
}
