/*
 * Handles picking the item at index. It first calls g on the shared selection state with index,
 * then reports the same index, boxed as an Integer, to onSelect.
 */
package app.ui;

import X.v0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SelectItemAction implements Function0 {
  public final int index;

  public final Function1 onSelect;

  public final v0_2 $selectionState;

  public SelectItemAction(int index, Function1 onSelect, v0_2 selectionState) {
    this.index = index;
    this.onSelect = onSelect;
    this.$selectionState = selectionState;
  }

  @Override
  public final Object invoke() {
    v0_2 selectionState = this.$selectionState;
    int index = this.index;
    selectionState.g(index);
    Function1 onSelect = this.onSelect;
    index = this.index;
    onSelect.invoke(Integer.valueOf(index));
    return Unit.INSTANCE;
  }
}
