/*
 * Repeats a PageIndicatorKt.PageIndicator call with stored arguments, using the composer handed to
 * invoke. The names don't match the roles: previousRoute and currentRoute are the two leading
 * ints, navStackChanged is the Modifier, stateMatchesExpected supplies the changed flags, and
 * childSidePadding is the final int.
 */
package app.ui;

import X.Composer;
import X.W0_2;

import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModifierUpdateScope implements Function2 {
  public final int previousRoute;

  public final int currentRoute;

  public final Modifier navStackChanged;

  public final int stateMatchesExpected;

  public final int childSidePadding;

  public ModifierUpdateScope(int previousRoute, int currentRoute, Modifier navStackChanged, int stateMatchesExpected, int childSidePadding) {
    this.previousRoute = previousRoute;
    this.currentRoute = currentRoute;
    this.navStackChanged = navStackChanged;
    this.stateMatchesExpected = stateMatchesExpected;
    this.childSidePadding = childSidePadding;
  }

  @Override
  public final Object invoke(Object composer, Object changed) {
    int flags = this.stateMatchesExpected;
    // The lowest bit of stateMatchesExpected is forced on before W0_2.a, so a stored 6 goes in as
    // 7.
    int changedFlags = W0_2.a(flags | 1);
    Modifier modifier = this.navStackChanged;
    flags = this.childSidePadding;
    PageIndicatorKt.PageIndicator(previousRoute, currentRoute, modifier, (Composer) composer, changedFlags, flags);
    return Unit.INSTANCE;
  }
}
