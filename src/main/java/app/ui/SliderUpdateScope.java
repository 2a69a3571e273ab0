/*
 * Stores the arguments of a SliderContent.renderSlider call so that invoke can repeat it with
 * whatever composer is passed in. value, fieldValue, modifier and onValueChange are passed in that
 * order, followed by the composer and two flag ints.
 */
package app.ui;

import X.Composer;
import X.W0_2;

import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SliderUpdateScope implements Function2 {
  public final int value;

  public final TextFieldValue fieldValue;

  public final Modifier modifier;

  public final Function1 onValueChange;

  public final int $changed;

  public final int $default;

  public SliderUpdateScope(int value, TextFieldValue fieldValue, Modifier modifier, Function1 onValueChange, int changed, int defaults) {
    this.value = value;
    this.fieldValue = fieldValue;
    this.modifier = modifier;
    this.onValueChange = onValueChange;
    this.$changed = changed;
    this.$default = defaults;
  }

  @Override
  public final Object invoke(Object composer, Object changed) {
    int flags = this.$changed;
    // $changed gets its lowest bit forced on before W0_2.a, so a stored 8 goes in as 9. $default
    // is passed unchanged as the last argument.
    int changedFlags = W0_2.a(flags | 1);
    int value = this.value;
    TextFieldValue fieldValue = this.fieldValue;
    Modifier modifier = this.modifier;
    Function1 onValueChange = this.onValueChange;
    flags = this.$default;
    SliderContent.renderSlider(value, fieldValue, modifier, onValueChange, (Composer) composer, changedFlags, flags);
    return Unit.INSTANCE;
  }
}
