/*
 * Captures the arguments of a LabeledSurfaceKt.LabeledSurface call, including a Function2 content
 * slot and an a_2 leadingIcon, and makes that call again on each invoke with the supplied n_2.
 */
package app.ui;

import androidx.compose.ui.d_2;

import f0.a_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import X.W0_2;
import X.n_2;

public final class FormUpdateLambda implements Function2 {
    public final int $changed;
    public final Integer $labelResId;
    public final Function2 content;
    public final boolean enabled;
    public final a_2 leadingIcon;
    public final d_2 modifier;
    public final int scope;

    public FormUpdateLambda(d_2 modifier, Integer labelResId, Function2 content, boolean enabled, a_2 leadingIcon, int changed, int scope) {
        this.modifier = modifier;
        this.$labelResId = labelResId;
        this.content = content;
        this.enabled = enabled;
        this.leadingIcon = leadingIcon;
        this.$changed = changed;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        n_2 composer = (n_2) p1;
        ((Number) p2).intValue();
        // $changed with its lowest bit forced on goes through W0_2.a, so 8 becomes 9. Scope is
        // passed after the flags untouched, and p2 must be a Number but is otherwise ignored.
        int updateChangedFlags = W0_2.a(this.$changed | 1);
        a_2 leadingIcon = this.leadingIcon;
        int scope = this.scope;
        LabeledSurfaceKt.LabeledSurface(this.modifier, this.$labelResId, this.content, this.enabled, leadingIcon, composer, updateChangedFlags, scope);
        return Unit.INSTANCE;
    }
}
