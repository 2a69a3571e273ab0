/*
 * Captures every argument of one MenuScaffold.ComplexMenuItem call so that the call can be
 * repeated later with a new n_2 from invoke. The stored values are passed unchanged except for the
 * flags.
 */
package app.ui;

import f0.a_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import X.W0_2;
import X.n_2;

public final class ComplexUpdateLambda implements Function2 {
    public final int $changed;
    public final Function3 content;
    public final int contentDescription;
    public final boolean enabled;
    public final boolean expanded;
    public final a_2 icon;
    public final boolean keyboard;
    public final Integer labelResId;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final int scope;
    public final boolean visible;

    /**
     * Field names follow the constructor's parameters. Invoke forwards them in this same order,
     * with changed feeding the flags and scope passed last.
     */
    public ComplexUpdateLambda(int contentDescription, boolean enabled, Integer labelResId, boolean expanded, Function0 onClick, Function0 onLongClick, boolean visible, boolean keyboard, Function3 content, a_2 icon, int changed, int scope) {
        this.contentDescription = contentDescription;
        this.enabled = enabled;
        this.labelResId = labelResId;
        this.expanded = expanded;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.visible = visible;
        this.keyboard = keyboard;
        this.content = content;
        this.icon = icon;
        this.$changed = changed;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be an n_2 and p2 a Number; p2 is read only for the cast, so its value is
        // ignored.
        n_2 composer = (n_2) p1;
        ((Number) p2).intValue();
        // The lowest bit of $changed is set before W0_2.a, so a stored 6 is passed as 7 and a
        // stored 7 stays 7.
        int updateChangedFlags = W0_2.a(this.$changed | 1);
        a_2 icon = this.icon;
        int scope = this.scope;
        MenuScaffold.ComplexMenuItem(this.contentDescription, this.enabled, this.labelResId, this.expanded, this.onClick, this.onLongClick, this.visible, this.keyboard, this.content, icon, composer, updateChangedFlags, scope);
        return Unit.INSTANCE;
    }
}
