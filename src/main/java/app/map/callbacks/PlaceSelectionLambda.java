/*
 * Composable callback that captures a fragment, camera and zoom settings, marker and route lists,
 * stations, a place, a selected station and flags. On each call it passes them unchanged to the
 * fragment's placeSelection, together with the Composer and adjusted flags.
 */
package app.map.callbacks;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import app.dialog.BaseMessageDialogFragment;
import app.domain.MarkersType;
import app.domain.Station;
import com.jaltatia.screens.map.MapFragment;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.libraries.places.api.model.Place;

import java.util.List;

import kotlin.Unit;

public final class PlaceSelectionLambda implements kotlin.jvm.functions.Function2 {
    public final boolean $animated;
    public final CameraPosition $cameraPosition;
    public final int $$changed$8;
    public final MapFragment $this_onResume;
    public final MarkersType $type;
    public final List $userMarkers;
    public final List $userRoutes;
    public final float $zoomLevel;
    public final List $stations;
    public final Place $place;
    public final Station $selectedStation;

    /**
     * Apart from the fragment coming first, the parameters follow placeSelection's argument order;
     * callers must keep to it, because swapping the three List parameters would still compile but
     * pass the wrong lists.
     */
    public PlaceSelectionLambda(MapFragment mapFragment, boolean z, CameraPosition cameraPosition, float f, List list, MarkersType markersType, Place place, List list2, List list3, Station station, int i) {
        this.$this_onResume = mapFragment;
        this.$animated = z;
        this.$cameraPosition = cameraPosition;
        this.$zoomLevel = f;
        this.$userMarkers = list;
        this.$type = markersType;
        this.$place = place;
        this.$userRoutes = list2;
        this.$stations = list3;
        this.$selectedStation = station;
        this.$$changed$8 = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        BaseMessageDialogFragment.Tag tag = MapFragment.tag;
        // Bit 0 of the captured flags is set before updateChangedFlags, e.g. captured 10 becomes
        // 11.
        this.$this_onResume.placeSelection(this.$animated, this.$cameraPosition, this.$zoomLevel, this.$userMarkers, this.$type, this.$place, this.$userRoutes, this.$stations, this.$selectedStation, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed$8 | 1));
        return Unit.INSTANCE;
    }
}
