/*
 * Flips the Boolean held in the isLoading state each time it runs, so a stored false becomes true
 * and a stored true becomes false.
 */
package app.ui;

import X.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleCheckedAction implements Function0 {
  public final MutableState isLoading;

  public ToggleCheckedAction(MutableState isLoading) {
    this.isLoading = isLoading;
  }

  @Override
  public final Object invoke() {
    MutableState state = this.isLoading;
    // The cast and the unboxing require the state to hold a non-null Boolean; any other value
    // throws here before anything is written.
    Boolean value = (Boolean) state.getValue();
    state.setValue(Boolean.valueOf(value.booleanValue() ^ true));
    return Unit.INSTANCE;
  }
}
