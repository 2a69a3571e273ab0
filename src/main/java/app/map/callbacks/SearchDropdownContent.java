/*
 * Restart lambda for SearchDropdown. It keeps the text, the two Function1 callbacks, the
 * predictions list, the marker type and the changed flags. On recomposition it calls
 * SearchDropdown again with them, the composer it receives, and the flags with the force bit set.
 */
package app.map.callbacks;

import app.domain.MarkersType;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class SearchDropdownContent implements Function2 {
    public final String $title;
    public final Function1 $addActivityModeDiscourage;
    public final List $predictions;
    public final Function1 $addLocationsDiscourage;
    public final MarkersType $key;
    public final int $$changed;

    /**
     * The two Function1 callbacks have the same type, so swapping them compiles. The constructor
     * order must therefore match the order in the SearchDropdown call.
     */
    public SearchDropdownContent(String title, Function1 addActivityModeDiscourage, List predictions, Function1 addLocationsDiscourage, MarkersType key, int changedFlags) {
        this.$title = title;
        this.$addActivityModeDiscourage = addActivityModeDiscourage;
        this.$predictions = predictions;
        this.$addLocationsDiscourage = addLocationsDiscourage;
        this.$key = key;
        this.$$changed = changedFlags;
    }

    /**
     * The second argument is only cast to Integer and checked for null by getClass. A null there
     * throws before the composable runs.
     */
    @Override
    public final Object invoke(Object arg1, Object arg2) {
        ((Integer)arg2).getClass();
        MapSearchScreenKt.SearchDropdown(this.$title, this.$addActivityModeDiscourage, this.$predictions, this.$addLocationsDiscourage, this.$key, (Composer)arg1, RecomposeScopeImplKt.updateChangedFlags((int)(this.$$changed | 1)));
        return Unit.INSTANCE;
    }
}
