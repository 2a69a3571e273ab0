/*
 * Restart lambda for MapSearchBar. It holds the text, the list, the marker type, two gym flags
 * with their change callbacks, two click actions and the changed flags. On recomposition it
 * replays the MapSearchBar call with these values in constructor order, plus the composer and the
 * flags with the force bit set.
 */
package app.map.callbacks;

import app.domain.MarkersType;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class MapSearchBarContent implements Function2 {
    public final String $body;
    public final List $connectedBadge;
    public final MarkersType $title;
    public final boolean $daysOnlyWithGym;
    public final boolean $onlyWithoutGym;
    public final Function1 $onDaysOnlyWithGymChange;
    public final Function1 $onDaysOnlyWithoutGymChange;
    public final Function0 $onStyleClick;
    public final Function0 $onYourBikes;
    public final int $$changed;

    /**
     * The two gym booleans and the two Function1 callbacks each share a type. If a caller swaps
     * them, the code still compiles and the filters are silently exchanged, so the order must
     * match the MapSearchBar call.
     */
    public MapSearchBarContent(String body, List connectedBadge, MarkersType title, boolean daysOnlyWithGym, boolean onlyWithoutGym, Function1 onDaysOnlyWithGymChange, Function1 onDaysOnlyWithoutGymChange, Function0 onStyleClick, Function0 onYourBikes, int changedFlags) {
        this.$body = body;
        this.$connectedBadge = connectedBadge;
        this.$title = title;
        this.$daysOnlyWithGym = daysOnlyWithGym;
        this.$onlyWithoutGym = onlyWithoutGym;
        this.$onDaysOnlyWithGymChange = onDaysOnlyWithGymChange;
        this.$onDaysOnlyWithoutGymChange = onDaysOnlyWithoutGymChange;
        this.$onStyleClick = onStyleClick;
        this.$onYourBikes = onYourBikes;
        this.$$changed = changedFlags;
    }

    /**
     * Setting bit 0 on $$changed is Compose's force flag. It makes the restarted call run fully
     * instead of being skipped when the arguments are equal.
     */
    @Override
    public final Object invoke(Object arg1, Object arg2) {
        ((Integer)arg2).intValue();
        MapSearchScreenKt.MapSearchBar(this.$body, this.$connectedBadge, this.$title, this.$daysOnlyWithGym, this.$onlyWithoutGym, this.$onDaysOnlyWithGymChange, this.$onDaysOnlyWithoutGymChange, this.$onStyleClick, this.$onYourBikes, (Composer)arg1, RecomposeScopeImplKt.updateChangedFlags((int)(this.$$changed | 1)));
        return Unit.INSTANCE;
    }
}
