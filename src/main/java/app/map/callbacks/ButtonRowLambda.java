/*
 * Composable callback that redraws the title row by handing its two captured int values, its
 * captured action and adjusted captured flags to InfoBannerContent.drawTitleRow.
 */
package app.map.callbacks;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;

public final class ButtonRowLambda implements kotlin.jvm.functions.Function2 {
    public final int $$changed$8;
    public final kotlin.jvm.functions.Function0 $onAction1;
    public final int $text1;
    public final int $text2;

    public ButtonRowLambda(int i, int i2, kotlin.jvm.functions.Function0 function0, int i3) {
        this.$text1 = i;
        this.$text2 = i2;
        this.$onAction1 = function0;
        this.$$changed$8 = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // obj must be a Composer and obj2 an Integer, or the casts throw ClassCastException; the
        // Integer is only null-checked through getClass, which throws NullPointerException on
        // null, and its value is never used.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 forced on before updateChangedFlags: 12 becomes 13.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed$8 | 1);
        int i = this.$text2;
        kotlin.jvm.functions.Function0 function0 = this.$onAction1;
        InfoBannerContent.drawTitleRow(this.$text1, i, function0, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
