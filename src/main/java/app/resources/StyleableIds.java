/*
 * Two public static int tables, of two and seven entries, whose array references are fixed.
 */
package app.resources;

public final class StyleableIds {
    public static final int[] cardAttrs = {2130903744, 2130904167};
    public static final int[] themeAttrs = {16842931, 2130903760, 2130903761, 2130903762, 2130903811, 2130903821, 2130903822};
}
