/*
 * Repeats a renderOptionalLabel call with the stored modifier and label, using the composer that
 * invoke receives.
 */
package app.ui;

import X.Composer;
import X.W0_2;

import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IconUpdateScope implements Function2 {
  public final Modifier modifier;

  public final Integer label;

  public final int $iconRes;

  public final int $default;

  public IconUpdateScope(Modifier modifier, Integer label, int iconRes, int defaults) {
    this.modifier = modifier;
    this.label = label;
    this.$iconRes = iconRes;
    this.$default = defaults;
  }

  @Override
  public final Object invoke(Object composer, Object changed) {
    int flags = this.$iconRes;
    // Despite its name, $iconRes supplies the changed flags. Its lowest bit is forced on before
    // W0_2.a, so a stored 2 goes in as 3, and $default is passed on as the default flags.
    int changedFlags = W0_2.a(flags | 1);
    flags = this.$default;
    Modifier modifier = this.modifier;
    OptionalLabelKt.renderOptionalLabel(modifier, this.label, (Composer) composer, changedFlags, flags);
    return Unit.INSTANCE;
  }
}
