/*
 * Stores the seventeen arguments of an InputTextField.TextInput call so that invoke can repeat the
 * call with a supplied composer. The field names don't follow the positions they fill. The
 * fourteen values from modifier through unavailableHint go, in order, to TextInput's leading
 * arguments. availabilityHint, placeholder and helperText feed the three int arguments that come
 * after the composer.
 */
package app.ui;

import X.Composer;
import X.W0_2;

import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContentUpdateScope implements Function2 {
  public final Integer modifier;

  public final int mode;

  public final TextFieldValue config;

  public final Modifier content;

  public final int label;

  public final boolean isDetecting;

  public final boolean availabilityText;

  public final Function2 onValueChange;

  public final int availability;

  public final boolean showUnavailableHint;

  public final boolean confirmAdd;

  public final Function0 hasCompletedInput;

  public final Function0 errorHint;

  public final Function1 unavailableHint;

  public final int availabilityHint;

  public final int placeholder;

  public final int helperText;

  public ContentUpdateScope(Integer modifier, int mode, TextFieldValue config, Modifier content, int label, boolean isDetecting, boolean availabilityText, Function2 onValueChange, int availability, boolean showUnavailableHint, boolean confirmAdd, Function0 hasCompletedInput, Function0 errorHint, Function1 unavailableHint, int availabilityHint, int placeholder, int helperText) {
    this.modifier = modifier;
    this.mode = mode;
    this.config = config;
    this.content = content;
    this.label = label;
    this.isDetecting = isDetecting;
    this.availabilityText = availabilityText;
    this.onValueChange = onValueChange;
    this.availability = availability;
    this.showUnavailableHint = showUnavailableHint;
    this.confirmAdd = confirmAdd;
    this.hasCompletedInput = hasCompletedInput;
    this.errorHint = errorHint;
    this.unavailableHint = unavailableHint;
    this.availabilityHint = availabilityHint;
    this.placeholder = placeholder;
    this.helperText = helperText;
  }

  @Override
  public final Object invoke(Object composer, Object changed) {
    int flags = this.availabilityHint;
    // availabilityHint gets its lowest bit set before W0_2.a, so a stored 0 goes in as 1. The
    // result becomes the first int after the composer.
    int changedFlags = W0_2.a(flags | 1);
    // placeholder goes through W0_2.a without the extra bit and becomes the second int after the
    // composer. helperText is passed raw as the last argument.
    flags = W0_2.a(this.placeholder);
    Integer modifier = this.modifier;
    int mode = this.mode;
    TextFieldValue config = this.config;
    Modifier content = this.content;
    int label = this.label;
    boolean isDetecting = this.isDetecting;
    boolean availabilityText = this.availabilityText;
    Function2 onValueChange = this.onValueChange;
    int availability = this.availability;
    boolean showUnavailableHint = this.showUnavailableHint;
    boolean confirmAdd = this.confirmAdd;
    Function0 hasCompletedInput = this.hasCompletedInput;
    Function0 errorHint = this.errorHint;
    Function1 unavailableHint = this.unavailableHint;
    int helperText = this.helperText;
    // This argument order must match TextInput's parameter list exactly. Swapping two values of
    // the same type, such as the booleans or the Function0 callbacks, would still compile but
    // would send them to the wrong parameters.
    InputTextField.TextInput(modifier, mode, config, content, label, isDetecting, availabilityText, onValueChange, availability, showUnavailableHint, confirmAdd, hasCompletedInput, errorHint, unavailableHint, (Composer) composer, changedFlags, flags, helperText);
    return Unit.INSTANCE;
  }
}
