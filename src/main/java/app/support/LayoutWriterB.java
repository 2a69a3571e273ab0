/*
 * Same two steps as LayoutWriterA but typed to ComposerImpl: updateRememberedValue(id), then
 * apply(index, setter).
 */
package app.support;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.ComposerImpl;

public final class LayoutWriterB {
    public static void writeWithIndex(int id, ComposerImpl target, int index, Function2 setter) {
        target.updateRememberedValue(id);
        target.apply(index, setter);
    }
}
