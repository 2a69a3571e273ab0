/*
 * Joins a prefix with the exception's string form; a null exception appends "null".
 */
package app.errors;

import java.io.IOException;

public final class ExceptionMessages {
    public static String withException(String prefix, IOException exception) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(exception);
        return builder.toString();
    }
}
