/*
 * Repeats StatusMessageKt.StatusMessage with the stored modifier, labelRes, text, colorRes and
 * TextColors, using the composer handed to invoke. labelRes and $colorRes are nullable Integers
 * and are forwarded as they are, null included.
 */
package app.ui;

import X.Composer;
import X.W0_2;

import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextFieldUpdateScope implements Function2 {
  public final Modifier modifier;

  public final Integer labelRes;

  public final String $text;

  public final Integer $colorRes;

  public final TextColors colors;

  public final int $changed;

  public final int $default;

  public TextFieldUpdateScope(Modifier modifier, Integer labelRes, String text, Integer colorRes, TextColors colors, int changed, int defaults) {
    this.modifier = modifier;
    this.labelRes = labelRes;
    this.$text = text;
    this.$colorRes = colorRes;
    this.colors = colors;
    this.$changed = changed;
    this.$default = defaults;
  }

  @Override
  public final Object invoke(Object composer, Object changed) {
    int flags = this.$changed;
    // $changed has its lowest bit set before W0_2.a, so a stored 0 becomes 1. $default follows
    // unchanged as the final argument.
    int changedFlags = W0_2.a(flags | 1);
    TextColors colors = this.colors;
    int defaults = this.$default;
    StatusMessageKt.StatusMessage(this.modifier, this.labelRes, this.$text, this.$colorRes, colors, (Composer) composer, changedFlags, defaults);
    return Unit.INSTANCE;
  }
}
