/*
 * Repeats JCSegmentedControl.SegmentedChoice with the stored item list and selection callback,
 * using the composer given to invoke.
 */
package app.ui;

import X.Composer;
import X.W0_2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListContentUpdateScope implements Function2 {
  public final int $changed;

  public final List items;

  public final Function1 $onSelect;

  public ListContentUpdateScope(int changed, List items, Function1 onSelect) {
    this.$changed = changed;
    this.items = items;
    this.$onSelect = onSelect;
  }

  @Override
  public final Object invoke(Object composer, Object changed) {
    int flags = this.$changed;
    // $changed gets its lowest bit set before W0_2.a, so a stored 0 goes in as 1. The result is
    // the only flags argument SegmentedChoice receives.
    int changedFlags = W0_2.a(flags | 1);
    List items = this.items;
    JCSegmentedControl.SegmentedChoice(items, this.$onSelect, (Composer) composer, changedFlags);
    return Unit.INSTANCE;
  }
}
