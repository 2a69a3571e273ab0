/*
 * Restart lambda for SearchResultItem. It keeps a place search result, a marker type, an exit
 * action and the changed flags, and replays the call when Compose recomposes that scope.
 */
package app.map.callbacks;

import app.domain.MarkersType;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class SearchResultItemContent implements Function2 {
    public final PlaceSearchResult $route;
    public final MarkersType $remaining;
    public final Function0 $exit;
    public final int $$changed;

    public SearchResultItemContent(PlaceSearchResult route, MarkersType remaining, Function0 exit, int changedFlags) {
        this.$route = route;
        this.$remaining = remaining;
        this.$exit = exit;
        this.$$changed = changedFlags;
    }

    /**
     * The int Compose passes in is unboxed and ignored. The force bit set on the captured flags
     * makes the restart run in full.
     */
    @Override
    public final Object invoke(Object arg1, Object arg2) {
        ((Integer)arg2).intValue();
        MapSearchScreenKt.SearchResultItem(this.$route, this.$remaining, this.$exit, (Composer)arg1, RecomposeScopeImplKt.updateChangedFlags((int)(this.$$changed | 1)));
        return Unit.INSTANCE;
    }
}
