/*
 * Stores id as the composer's remembered value, then passes index and setter to Composer.apply, in
 * that order.
 */
package app.support;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

public final class LayoutWriterA {
    public static void writeWithIndex(int id, Composer target, int index, Function2 setter) {
        target.updateRememberedValue(id);
        target.apply(index, setter);
    }
}
