/*
 * Composable callback that redraws a banner by passing its captured title, subtitle, enabled flag,
 * four actions and composable content, plus adjusted captured flags, to
 * InfoBannerContent.drawBanner.
 */
package app.map.callbacks;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.Unit;

public final class SectionContentLambda implements kotlin.jvm.functions.Function2 {
    public final boolean $enabled;
    public final kotlin.jvm.functions.Function0 $onAction1;
    public final kotlin.jvm.functions.Function0 $onAction2;
    public final kotlin.jvm.functions.Function0 $onAction3;
    public final kotlin.jvm.functions.Function0 $onAction4;
    public final ComposableLambda $routeSpec;
    public final String $subtitle;
    public final String $title;
    public final int $$changed$8;

    /**
     * The constructor takes title and subtitle first and the flags last; both are String, so
     * swapping them would compile but show each in the other's place.
     */
    public SectionContentLambda(String str, String str2, boolean z, kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function0 function02, kotlin.jvm.functions.Function0 function03, kotlin.jvm.functions.Function0 function04, ComposableLambda composableLambda, int i) {
        this.$title = str;
        this.$subtitle = str2;
        this.$enabled = z;
        this.$onAction1 = function0;
        this.$onAction2 = function02;
        this.$onAction3 = function03;
        this.$onAction4 = function04;
        this.$routeSpec = composableLambda;
        this.$$changed$8 = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is only null-checked through getClass, which throws
        // NullPointerException on null, and its value is discarded.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 forced on before updateChangedFlags: captured 8 becomes 9, captured 9 stays 9.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed$8 | 1);
        // Assigned to a Function2 variable, which compiles because ComposableLambda is usable as a
        // Function2; drawBanner receives it in that form.
        kotlin.jvm.functions.Function2 composableLambda = this.$routeSpec;
        InfoBannerContent.drawBanner(this.$title, this.$subtitle, this.$enabled, this.$onAction1, this.$onAction2, this.$onAction3, this.$onAction4, composableLambda, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
