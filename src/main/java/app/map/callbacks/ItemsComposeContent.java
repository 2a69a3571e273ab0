/*
 * Restart lambda for the fragment's composeItems composable. It keeps the favourites, marker mode,
 * predictions and recent lists from the first composition. Each time Compose recomposes that
 * scope, it calls composeItems again with those lists, the composer passed in, and the saved flags
 * with the force bit set.
 */
package app.map.callbacks;

import app.dialog.BaseMessageDialogFragment;
import app.domain.MarkersType;
import com.jaltatia.screens.map.MapFragment;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ItemsComposeContent implements Function2 {
    public final int $$changed;
    public final List $chatPredictions;
    public final List $favorites;
    public final MarkersType $mode;
    public final List $recent;
    public final MapFragment screen;

    public ItemsComposeContent(MapFragment screen, List favorites, MarkersType mode, List chatPredictions, List recent, int changedFlags) {
        this.screen = screen;
        this.$favorites = favorites;
        this.$mode = mode;
        this.$chatPredictions = chatPredictions;
        this.$recent = recent;
        this.$$changed = changedFlags;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        ((Integer)arg2).intValue();
        BaseMessageDialogFragment.Tag tag = MapFragment.TAG;
        this.screen.composeItems(this.$favorites, this.$mode, this.$chatPredictions, this.$recent, (Composer)arg1, RecomposeScopeImplKt.updateChangedFlags((int)(this.$$changed | 1)));
        return Unit.INSTANCE;
    }
}
