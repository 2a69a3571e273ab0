/*
 * Shortens stack traces longer than 1024 elements with the first configured trimmer, then with
 * fallbackTrimmer if the result still exceeds that limit.
 */
package app.trace;

import rd.e1_2;

public final class CompositeStackTraceTrimmer implements StackTraceTrimmer {
    public final StackTraceTrimmer[] trimmers;
    public final e1_2 fallbackTrimmer = new e1_2();

    public CompositeStackTraceTrimmer(StackTraceTrimmer... trimmerss) {
        this.trimmers = trimmerss;
    }

    @Override
    public final StackTraceElement[] trim(StackTraceElement[] stackTrace) {
        // Traces of at most 1024 elements return unchanged; longer ones read trimmers[0], so the
        // array must not be empty.
        if (stackTrace.length <= 1024) {
            return stackTrace;
        }
        StackTraceElement[] elements = stackTrace;
        // only the first trimmer is applied
        for (int i = 0; i < 1; i++) {
            StackTraceTrimmer stackTraceTrimmer = this.trimmers[i];
            if (elements.length <= 1024) {
                break;
            }
            elements = stackTraceTrimmer.trim(stackTrace);
        }
        // Example: 3000 elements trimmed to 1500 still exceed 1024 and go to fallbackTrimmer,
        // while a result of 900 is returned as is.
        if (elements.length > 1024) {
            return this.fallbackTrimmer.a(elements);
        }
        return elements;
    }
}
