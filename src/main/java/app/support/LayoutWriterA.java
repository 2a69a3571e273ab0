package app.support;

import app.layout.SetCompositeKeyHash;

import androidx.compose.runtime.Composer;

public final class LayoutWriterA {
    /**
     * Same steps as LayoutWriterB, but typed to Composer rather than ComposerImpl.
     */
    public static void writeWithIndex(int id, Composer target, int index, SetCompositeKeyHash setter) {
        target.record(id);
        target.apply(index, setter);
    }
}
