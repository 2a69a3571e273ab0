/*
 * Holds a throwable's class name, message and stack trace as plain fields, with cause pointing to
 * another instance so a chain of causes can be kept.
 */
package app.trace;

public final class WrappedThrowable {
    public final String className;
    public final WrappedThrowable cause;
    public final String message;
    public final StackTraceElement[] stackTrace;

    public WrappedThrowable(String className, String message, StackTraceElement[] stackTrace, WrappedThrowable cause) {
        this.className = className;
        this.message = message;
        this.stackTrace = stackTrace;
        this.cause = cause;
    }
}
