package app.support;

import app.layout.SetCompositeKeyHash;

import app.runtime.ComposerImpl;

public final class LayoutWriterB {
    /**
     * Same steps as LayoutWriterA, but typed to ComposerImpl rather than Composer.
     */
    public static void writeWithIndex(int id, ComposerImpl target, int index, SetCompositeKeyHash setter) {
        target.record(id);
        target.apply(index, setter);
    }
}
