/*
 * Supplies a new ScopeResult each time it is invoked, as a no-argument function.
 */
package app.resource;

import kotlin.jvm.functions.Function0;
import scope.ScopeResult;

public final class CloserFactory implements Function0 {
  @Override
  public final Object invoke() {
    return new ScopeResult();
  }
}
