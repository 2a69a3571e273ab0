/*
 * Composable callback that redraws the route banner by passing its three captured actions, title,
 * subtitle and adjusted captured flags to InfoBannerContent.drawRouteBanner.
 */
package app.map.callbacks;

import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.runtime.Composer;

import kotlin.Unit;

public final class SectionLambda implements kotlin.jvm.functions.Function2 {
    public final int $$changed$8;
    public final kotlin.jvm.functions.Function0 $onAction1;
    public final kotlin.jvm.functions.Function0 $onAction2;
    public final kotlin.jvm.functions.Function0 $onAction3;
    public final String $subtitle;
    public final String $title;

    /**
     * The actions come first and the strings after them, matching drawRouteBanner's argument
     * order.
     */
    public SectionLambda(kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function0 function02, kotlin.jvm.functions.Function0 function03, String str, String str2, int i) {
        this.$onAction1 = function0;
        this.$onAction2 = function02;
        this.$onAction3 = function03;
        this.$title = str;
        this.$subtitle = str2;
        this.$$changed$8 = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer and the second an Integer, or the casts throw
        // ClassCastException; the Integer's value is unused.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 forced on before updateChangedFlags, e.g. 2 becomes 3.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed$8 | 1);
        String str = this.$title;
        InfoBannerContent.drawRouteBanner(this.$onAction1, this.$onAction2, this.$onAction3, str, this.$subtitle, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
