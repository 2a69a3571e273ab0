/*
 * Closes the wrapped ManagedResource when invoked, as a one-argument callback whose argument is
 * ignored, and lets any exception from close() reach the caller unchanged.
 */
package app.resource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import managed.ManagedResource;

public final class ResourceCloser implements Function1 {
  public final ManagedResource resource;

  public ResourceCloser(ManagedResource resource) {
    this.resource = resource;
  }

  @Override
  public final Object invoke(Object throwable) {
    try {
      this.resource.close();
      return Unit.INSTANCE;
    } catch (Throwable thrown) {
      // sneakyThrow always throws itself; the outer throw only satisfies the compiler's need for a
      // return.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows any exception from close(), checked ones included, without wrapping it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
