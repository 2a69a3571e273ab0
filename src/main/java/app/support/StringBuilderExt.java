/*
 * Mutates the builder; for example, "a=" with true and ',' returns "a=true,".
 */
package app.support;

public final class StringBuilderExt {
    public static String appendBooleanAndChar(StringBuilder builder, boolean boolVal, char charVal) {
        builder.append(boolVal);
        builder.append(charVal);
        return builder.toString();
    }
}
