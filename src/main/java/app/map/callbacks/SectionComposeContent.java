/*
 * Restart lambda for the fragment's composeSection composable. It captures the modifier, the item
 * count, the expanded flag, the list state, the interaction callback and two flag words. When
 * Compose recomposes that scope, it calls composeSection again with the composer passed in.
 */
package app.map.callbacks;

import androidx.compose.ui.Modifier;
import app.dialog.BaseMessageDialogFragment;
import com.jaltatia.screens.map.MapFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import lists.ListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class SectionComposeContent implements Function2 {
    public final MapFragment screen;
    public final Modifier $modifier;
    public final int $totalItems;
    public final boolean $expanded;
    public final ListState $listState;
    public final Function0 $onInteract;
    public final int $$changed;
    /**
     * $$default is passed through unchanged. Unlike $$changed it gets no force bit, because
     * Compose uses it to mark which parameters take their default values.
     */
    public final int $$default;

    public SectionComposeContent(MapFragment screen, Modifier modifier, int totalItems, boolean expanded, ListState listState, Function0 onInteract, int changedFlags1, int changedFlags2) {
        this.screen = screen;
        this.$modifier = modifier;
        this.$totalItems = totalItems;
        this.$expanded = expanded;
        this.$listState = listState;
        this.$onInteract = onInteract;
        this.$$changed = changedFlags1;
        this.$$default = changedFlags2;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        ((Integer)arg2).getClass();
        BaseMessageDialogFragment.Tag tag = MapFragment.TAG;
        // Only the first flag word gets the force bit. Adding it to $$default would make
        // composeSection treat another parameter as defaulted.
        this.screen.composeSection(this.$modifier, this.$totalItems, this.$expanded, this.$listState, this.$onInteract, (Composer)arg1, RecomposeScopeImplKt.updateChangedFlags((int)(this.$$changed | 1)), this.$$default);
        return Unit.INSTANCE;
    }
}
