/*
 * Holds every argument of one CountryCardKt.renderCountryCard call so that invoke can make that
 * call again with whatever composer it is given. Apart from the composer, each argument comes from
 * a final field that the constructor sets once.
 */
package app.ui;

import X.Composer;
import X.W0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import w0.d_2;

public final class ButtonUpdateScope implements Function2 {
  public final Integer isSubmitting;

  public final d_2 isEnabled;

  public final int interactionSource;

  public final boolean canSubmit;

  public final Integer onBack;

  public final Function0 isTransitioningToDetection;

  public final int $changed;

  public final int $default;

  public ButtonUpdateScope(Integer isSubmitting, d_2 isEnabled, int interactionSource, boolean canSubmit, Integer onBack, Function0 isTransitioningToDetection, int changed, int defaults) {
    this.isSubmitting = isSubmitting;
    this.isEnabled = isEnabled;
    this.interactionSource = interactionSource;
    this.canSubmit = canSubmit;
    this.onBack = onBack;
    this.isTransitioningToDetection = isTransitioningToDetection;
    this.$changed = changed;
    this.$default = defaults;
  }

  @Override
  public final Object invoke(Object composer, Object changed) {
    int flags = this.$changed;
    // The lowest bit of $changed is forced on before W0_2.a sees it, so a stored 4 goes in as 5.
    // The result becomes renderCountryCard's changed-flags argument, and $default is passed
    // through untouched.
    int changedFlags = W0_2.a(flags | 1);
    Function0 isTransitioningToDetection = this.isTransitioningToDetection;
    flags = this.$default;
    CountryCardKt.renderCountryCard(isSubmitting, isEnabled, interactionSource, canSubmit, onBack, isTransitioningToDetection, (Composer) composer, changedFlags, flags);
    return Unit.INSTANCE;
  }
}
